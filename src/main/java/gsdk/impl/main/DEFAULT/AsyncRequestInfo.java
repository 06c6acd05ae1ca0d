/*
 * An immutable holder: the three final fields are set once in the constructor and read back
 * through getters. Nothing here checks or enforces the timeout.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;

/** One waiting fetchDeviceInfo call: when it started, how long it may wait, whom to answer. */
public class AsyncRequestInfo {

    /**
     * When the request began, exactly as the caller passed it; this class fixes no clock or unit.
     */
    private final long requestStartTimestamp;
    private final long timeout;
    private final GSDKDeviceInfoUpdateCallback callback;

    public AsyncRequestInfo(long requestStartTimestamp, long timeout, GSDKDeviceInfoUpdateCallback callback) {
        this.requestStartTimestamp = requestStartTimestamp;
        this.timeout = timeout;
        this.callback = callback;
    }

    public long getRequestStartTimestamp() {
        return requestStartTimestamp;
    }

    public long getTimeout() {
        return timeout;
    }

    public GSDKDeviceInfoUpdateCallback getCallback() {
        return callback;
    }
}
