/*
 * Lets callers wait, each with its own timeout, for a device id (did) and install id that come
 * from asynchronous device registration. A process-wide singleton queues each caller as an
 * AsyncRequestInfo. It starts one shared 30 s countdown that ticks every 500 ms and sends at most
 * one registration attempt at a time through AppLog.tryUpdateDeviceId. Completion comes either
 * from the registration callback or from a tick that finds a did already present. Both paths
 * notify every queued caller and clear the queue. Ticks also fail callers whose own timeout has
 * passed and stretch the countdown to the longest remaining timeout.
 */
package gsdk.impl.main.DEFAULT;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.ttgame.core.init.CoreModuleIniter;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.log.IGLogService;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.ss.android.common.applog.AppLog;
import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.LinkedList;
import java.util.List;

public class DeviceInfoFetcher {
    private final IGLogService logService;
    private final IMainInternalService mainInternalService;

    /**
     * Set when an attempt is sent. Cleared on success, on failure, on the final countdown tick, or
     * when a tick finds a did. While it is set, sendAsyncRequest does nothing.
     */
    private boolean isRequestingDeviceInfo;

    /**
     * Wall-clock time of the first attempt. It is set only while still 0 and is never reset here.
     * The network-failure branch measures its 30 s retry window from it.
     */
    private long retryStartTime = 0L;
    /**
     * elapsedRealtime when the last attempt ended. asyncRegisterDevice waits until 1000 ms after
     * it before sending another attempt.
     */
    private long lastRequestEndTime;

    /**
     * Pending callers in arrival order, guarded by synchronizing on this list. Timed-out entries
     * are set to null rather than removed, so indexes recorded during a tick stay valid. The list
     * is cleared on success or failure.
     */
    private final List<AsyncRequestInfo> asyncRequestList = new LinkedList<>();

    /**
     * Parallel to timeoutIndexes and filled during a single tick: position i in both lists refers
     * to the same timed-out request.
     */
    private final List<GSDKDeviceInfoUpdateCallback> pendingTimeoutCallbacks = new LinkedList<>();
    private final List<Integer> timeoutIndexes = new LinkedList<>();

    private static DeviceInfoFetcher instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Delayed sends run on the looper of the thread that first created the instance, which need
     * not be the main thread.
     */
    private final Handler threadHandler = new Handler(Looper.myLooper());

    private final CountdownTimer countdownTimer;

    /**
     * Type of the latest attempt: 1 from the foreground hook, 2 from asyncRegisterDevice. It is
     * reported to CoreModuleIniter only when registration succeeds.
     */
    private int didType = 0;

    /**
     * Registration result handler. The two-string method is success: it stops the countdown and
     * notifies every queued caller. The Throwable method is failure. Both mark the attempt ended
     * so a later send is allowed.
     */
    private final DeviceRegisterManager.b deviceRegisterCallback = new DeviceRegisterManager.b() {

        @Override
        public void a(String did, String iid) {
            log(Log.DEBUG, "DeviceRegister request onDeviceInfoLoad, did: "+ did + " iid: " + iid);

            CoreModuleIniter.INSTANCE.setDidType(didType);
            countdownTimer.cancel();
            processRegisterSuccess(did, iid);

            lastRequestEndTime = SystemClock.elapsedRealtime();
            isRequestingDeviceInfo = false;

            log(Log.DEBUG, "DeviceRegister request onDeviceInfoLoad, lastRequestEndTime: " + lastRequestEndTime + " " +
                    "isRequestingDeviceInfo: " + isRequestingDeviceInfo);
        }

        @Override
        public void a(Throwable throwable) {
            log(Log.ERROR, "DeviceRegister request onFailure");

            String errorMsg = throwable.getMessage();

            // A true result means the error is treated as temporary. The queue and countdown are
            // left running, so a later tick can still find a did or time the callers out. Any
            // other error fails every caller at once with -902003.
            if (!preProcessDeviceRegisterRequestFail(errorMsg)) {
                countdownTimer.cancel();
                processFailCallbacks(throwable.getMessage());
            }

            lastRequestEndTime = SystemClock.elapsedRealtime();
            isRequestingDeviceInfo = false;

            log(Log.ERROR, "DeviceRegister request onFailure, lastRequestEndTime: " + lastRequestEndTime + " " +
                    "isRequestingDeviceInfo: " + isRequestingDeviceInfo);
        }
    };

    /**
     * Lazily creates the single shared instance on first call. The creating thread's looper
     * becomes the looper of threadHandler.
     */
    public static DeviceInfoFetcher getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoFetcher.class) {
                if (instance == null) {
                    instance = new DeviceInfoFetcher();
                }
            }
        }
        return instance;
    }

    private DeviceInfoFetcher() {
        logService = ModuleManager.INSTANCE.getService(IGLogService.class);
        mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        // 30000 ms countdown with a 500 ms tick. onFinish is handled as a tick with 0 ms left,
        // which fails every caller still queued if no did has appeared.
        countdownTimer = new CountdownTimer(30 * 1000L, 500L) {
            @Override
            public void onTick(long millisUntilFinished) {
                log(Log.DEBUG, "onTick: " + millisUntilFinished);
                onCountdownTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                log(Log.DEBUG, "onFinish");
                onCountdownTick(0);
            }
        };
        // Foreground hook: retries device registration with type 1 when the app returns to the
        // foreground without a did.
        final boolean[] wasInBackground = new boolean[1];
        // Lifecycle observers must be added on the main thread, so registration of the observer is
        // posted there even when the constructor runs on another thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    void onForeground() {
                        log(Log.DEBUG, "App onForeground");

                        // wasInBackground starts false, so the first ON_START after creation sends
                        // nothing. Only a return from the background without a did triggers an
                        // attempt.
                        if (wasInBackground[0]) {
                            String did = getDeviceId();
                            if (TextUtils.isEmpty(did)) {
                                sendAsyncRequest(1);
                            }
                        }

                        wasInBackground[0] = false;
                    }
                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    void onBackground() {
                        wasInBackground[0] = true;

                        log(Log.DEBUG, "App onBackground");
                    }
                });
            }
        });
    }

    /**
     * A tick with no did checks the per-request timeouts, and on the final tick (0 ms) it also
     * marks the attempt ended. A tick that finds a did finishes exactly like a registration
     * success.
     */
    private void onCountdownTick(long millisUntilFinished) {
        String currentDid = getDeviceId();

        if (TextUtils.isEmpty(currentDid)) {
            processUnfetchedDeviceInfo(millisUntilFinished);

            if (millisUntilFinished == 0) {
                lastRequestEndTime = SystemClock.elapsedRealtime();
                isRequestingDeviceInfo = false;
            }
        } else {
            String currentIid = getInstallId();
            processFetchedDeviceInfo(currentDid, currentIid);

            lastRequestEndTime = SystemClock.elapsedRealtime();
            isRequestingDeviceInfo = false;
        }
    }

    private void processFetchedDeviceInfo(String currentDid, String currentIid) {
        log(Log.DEBUG, "processDidAlreadyFetched, did: " + currentDid + " iid: " + currentIid);

        countdownTimer.cancel();
        processRegisterSuccess(currentDid, currentIid);
    }

    /**
     * For each live entry, remaining = timeout - (now - start). Example: timeout 10000 started
     * 12000 ms ago gives -2000, so its callback is collected for a -902002 failure. On the final
     * tick every live entry is collected regardless of its remaining time.
     */
    private void processUnfetchedDeviceInfo(long millisUntilFinished) {
        log(Log.DEBUG, "processDidNotFetched: " + millisUntilFinished);

        synchronized (asyncRequestList) {
            for(int i = 0; i < asyncRequestList.size(); i++) {
                AsyncRequestInfo currentRequestInfo = asyncRequestList.get(i);
                if (currentRequestInfo != null) {
                    if (millisUntilFinished > 0) {
                        long requestStartTimeStamp = currentRequestInfo.getRequestStartTimestamp();
                        long requestTimeout = currentRequestInfo.getTimeout();
                        long requestTimeoutMillisLeft = requestTimeout - (SystemClock.elapsedRealtime() -
                                requestStartTimeStamp);

                        log(Log.DEBUG, "currentRequestInfo is requestStartTimeStamp: " + requestStartTimeStamp + " " +
                                "requestTimeout: " + requestTimeout + " requestTimeoutMillisLeft: "
                                + requestTimeoutMillisLeft);

                        if (requestTimeoutMillisLeft <= 0) {
                            pendingTimeoutCallbacks.add(currentRequestInfo.getCallback());
                            timeoutIndexes.add(i);

                            log(Log.DEBUG, "currentRequest is timeout, millisLeft: " + millisUntilFinished + " currentRequestIndex: " + i);
                        }

                        // The shared countdown is stretched to cover the longest caller timeout.
                        // Example: 45000 ms left on a request and 20000 ms on the countdown moves
                        // the end to 45000 ms from now, 25000 ms later.
                        if (requestTimeoutMillisLeft > millisUntilFinished) {
                            long addMillisInFuture = requestTimeoutMillisLeft - millisUntilFinished;
                            countdownTimer.updateEndTime(requestTimeoutMillisLeft);

                            log(Log.DEBUG, "countdownTimer addMillisInFuture: " + addMillisInFuture);
                        }
                    } else {
                        pendingTimeoutCallbacks.add(currentRequestInfo.getCallback());
                        timeoutIndexes.add(i);
                    }
                }
            }
            // Called while holding the list lock because it writes null into asyncRequestList
            // slots.
            processTimeoutCallbacks();
        }
    }

    private boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Calls back directly when already on the main thread and otherwise posts to it, so callbacks
     * from this helper and notifyFail run on the main thread.
     */
    private void notifySuccess(final GSDKDeviceInfoUpdateCallback callback, final String did, final String iid) {
        if (isMainThread()) {
            callback.onSuccess(did, iid);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(did, iid);
                }
            });
        }
    }

    private void notifyFail(final GSDKDeviceInfoUpdateCallback callback, final int errorCode, final String errorMsg) {
        if (isMainThread()) {
            callback.onFail(errorCode, errorMsg);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFail(errorCode, errorMsg);
                }
            });
        }
    }


    /**
     * Notifies each non-null entry and then empties the list. Null slots belong to callers that
     * already timed out, so none of them gets both a failure and a success.
     */
    private void processRegisterSuccess(String did, String iid) {
        log(Log.DEBUG, "DeviceRegister request success, did: " + did + " iid: " + iid);

        synchronized (asyncRequestList) {
            for (int i = 0; i < asyncRequestList.size(); i++) {
                AsyncRequestInfo currentRequestInfo = asyncRequestList.get(i);
                if (currentRequestInfo != null) {
                    GSDKDeviceInfoUpdateCallback callback = currentRequestInfo.getCallback();

                    if (callback != null) {
                        notifySuccess(callback, did, iid);
                    }
                }
            }
            asyncRequestList.clear();
        }
    }

    /**
     * Fails each collected callback with -902002 and nulls its slot, then resets both parallel
     * lists for the next tick. Callers must hold the asyncRequestList lock.
     */
    private void processTimeoutCallbacks() {
        log(Log.DEBUG, "processTimeoutCallbacks");

        for (int i = 0; i < pendingTimeoutCallbacks.size(); i++) {
            GSDKDeviceInfoUpdateCallback callback = pendingTimeoutCallbacks.get(i);
            if (callback != null) {
                notifyFail(callback, -902002, "Device register request is timeout");
            }
            int index = timeoutIndexes.get(i);
            asyncRequestList.set(index, null);
        }

        pendingTimeoutCallbacks.clear();
        timeoutIndexes.clear();
    }

    /**
     * Fails every live caller with -902003 and the registration's error message, then empties the
     * queue.
     */
    private void processFailCallbacks(String errorMsg) {
        log(Log.DEBUG, "processFailCallbacks, errorMsg: " + errorMsg);

        synchronized (asyncRequestList) {
            for(int i = 0; i < asyncRequestList.size(); i++) {
                AsyncRequestInfo currentRequestInfo = asyncRequestList.get(i);
                if (currentRequestInfo != null) {
                    GSDKDeviceInfoUpdateCallback callback = currentRequestInfo.getCallback();
                    if (callback != null) {
                        notifyFail(callback, -902003, errorMsg);
                    }
                }
            }
            asyncRequestList.clear();
        }
    }

    public String getDeviceId() {
        return mainInternalService.getDeviceId();
    }

    private String getInstallId() {
        return mainInternalService.getInstallId();
    }

    private boolean isDeviceRegisterOptimizationEnabled() {
        return mainInternalService.getSdkConfig().deviceRegisterOptimization;
    }

    /**
     * When a did is already known it answers at once on the caller's thread. Otherwise it queues
     * the caller only if device_register_optimization is enabled in the SDK config, and fails with
     * -902004 if not. A null callback is ignored.
     */
    public void fetchDeviceInfo(long timeout, GSDKDeviceInfoUpdateCallback callback) {
        log(Log.DEBUG, "fetchDeviceInfo, timeout: " + timeout);

        if (callback == null) {
            log(Log.DEBUG, "fetchDeviceInfo, callback is null");
            return;
        }

        String currentDid = getDeviceId();
        String currentIid = getInstallId();
        if (!TextUtils.isEmpty(currentDid)) {
            log(Log.DEBUG, "fetchDeviceInfo callback success, did: " + currentDid + " iid: " + currentIid);
            callback.onSuccess(currentDid, currentIid);
        } else {
            if (isDeviceRegisterOptimizationEnabled()) {
                asyncRegisterDevice(timeout, callback);
            } else {
                log(Log.ERROR, "FetchDeviceInfo cant be used without device_register_optimization enable");
                callback.onFail(-902004, "FetchDeviceInfo cant be used without device_register_optimization enable");
            }
        }
    }

    /**
     * A timeout under 100 ms is answered immediately: success if a did exists, else -902002.
     * Otherwise the countdown is started if idle, the caller is queued, and an attempt is sent no
     * sooner than 1000 ms after the previous one ended.
     */
    public void asyncRegisterDevice(long timeout, GSDKDeviceInfoUpdateCallback callback) {
        log(Log.DEBUG, "asyncRegisterDevice, timeout: " + timeout);

        if (timeout<100) {
            if (TextUtils.isEmpty(getDeviceId())) {
                log(Log.DEBUG, "asyncRegisterDevice, callback onFail errorMsg: Device register request is timeout");
                callback.onFail(-902002, "Device register request is timeout");
            } else {
                log(Log.DEBUG, "asyncRegisterDevice, callback onSuccess did: " + getDeviceId());
                callback.onSuccess(getDeviceId(), getInstallId());
            }
            return;
        }

        if (!countdownTimer.isRunning()) {
            countdownTimer.start();

            if (retryStartTime == 0L) {
                retryStartTime = System.currentTimeMillis();
            }

            log(Log.DEBUG, "asyncRegisterDevice, countdownTimer start");
        }

        synchronized (asyncRequestList) {
            long requestStartTimeStamp = SystemClock.elapsedRealtime();
                asyncRequestList.add(new AsyncRequestInfo(requestStartTimeStamp, timeout, callback));

                log(Log.DEBUG, "asyncRequestList add AsyncRequestInfo, requestStartTimestamp: " + requestStartTimeStamp + " timeout: " + timeout);

                // Example: the last attempt ended 300 ms ago, so delay is 700 and the send is
                // posted 700 ms later. While lastRequestEndTime is still 0, the time since boot
                // normally exceeds 1000 ms and the send happens now.
                long delay = 1000 - (SystemClock.elapsedRealtime() - lastRequestEndTime);
                if (delay > 0) {
                    log(Log.DEBUG, "sendAsyncRequest " + delay + " ms later");
                    threadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendAsyncRequest(2);
                        }
                    }, delay);
                } else {
                    log(Log.DEBUG, "sendAsyncRequest now");
                    sendAsyncRequest(2);
                }
        }
    }

    /**
     * Ignored while an attempt is in flight, so repeated calls collapse into one. The flag is set
     * before tryUpdateDeviceId, so a callback that arrives during that call still clears it.
     */
    public void sendAsyncRequest(int type) {
        if (isRequestingDeviceInfo) {
            log(Log.DEBUG, "sendAsyncRequest, isRequestingDeviceInfo");
            return;
        }

        didType = type;

        isRequestingDeviceInfo = true;

        AppLog.tryUpdateDeviceId(deviceRegisterCallback);

        long currentTimeMillis = System.currentTimeMillis();
        if (retryStartTime == 0L) {
            retryStartTime = currentTimeMillis;
        }
        log(Log.ERROR, "sendAsyncRequest");
    }

    /**
     * Returns true for transient failures: the first four known messages, and network
     * unavailability less than 30 s after retryStartTime. Example: network errors starting 40 s
     * ago give 40000 >= 30000, so SdkInitializer is told of the timeout and false is returned.
     * Empty or unrecognised messages map to index 5 and also return false.
     */
    private boolean preProcessDeviceRegisterRequestFail(String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "DeviceRegister unknown fail";
        }

        log(Log.ERROR, "preProcessDeviceRegisterRequestFail, errorMsg: " + errorMsg);

        int msgIndex = 5;

        switch (errorMsg) {
            case "device id is loading":
                msgIndex = 0;
                break;

            case "not init":
                msgIndex = 1;
                break;

            case "drm not init":
                msgIndex = 2;
                break;

            case "is loading online config":
                msgIndex = 3;
                break;

            case "network is not available":
                msgIndex = 4;
                break;
        }

        switch (msgIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;

            case 4: {
                long currentTimeMillis = System.currentTimeMillis();
                if (retryStartTime == 0L) {
                    retryStartTime = currentTimeMillis;
                }

                if (currentTimeMillis-retryStartTime >= 30*1000) {
                    SdkInitializer.INSTANCE.notifyDeviceInfoTimeout();
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Only DEBUG and ERROR are written. If the log service is absent, Android Log is used with the
     * same tag.
     */
    private void log(int priority, String msg) {
        switch (priority) {
            case Log.DEBUG:
                if (logService != null) {
                    logService.d("gsdk_init", msg);
                } else {
                    Log.d("gsdk_init", msg);
                }
                break;
            case Log.ERROR:
                if (logService != null) {
                    logService.e("gsdk_init", msg);
                } else {
                    Log.e("gsdk_init", msg);
                }
        }
    }
}
