/*
 * Drives DeviceInfoFetcher on Robolectric's paused main looper, advancing virtual time so that
 * timeouts fire deterministically. First a DeviceRegisterListener is fed remote-config updates
 * until it sends the timeout broadcast. Then fetchDeviceInfo calls with different timeouts are
 * answered with the fail code while no device is registered. Finally Rocket.init registers the
 * device, and both a caller that was still waiting and a later caller get the same did and iid.
 */
package gsdk.impl.main.DEFAULT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.core.init.SdkEngineCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.RocketApplication;
import com.bytedance.ttgame.rocketapi.callback.GSDKDeviceInfoUpdateCallback;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device id for a game that asks before the SDK has registered the device. The SDK's start
 * alone runs (no game Application, so nobody has called Rocket.init yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RocketApplication.class)
public class DeviceInfoFetcherTest {

    /**
     * Records each answer as "ok did iid" or as the bare fail code, so comparing whole lists
     * checks both what was answered and that each caller was answered once.
     */
    private static class Answers implements GSDKDeviceInfoUpdateCallback {
        final List<String> answers = new ArrayList<>();

        @Override
        public void onSuccess(String did, String iid) {
            answers.add("ok " + did + " " + iid);
        }

        @Override
        public void onFail(int code, String message) {
            answers.add(String.valueOf(code));
        }
    }

    /**
     * Runs the main-looper tasks that fall due within the given virtual milliseconds; no real time
     * passes.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The receiver goes to LocalBroadcastManager, so only local broadcasts of that action are
     * recorded, in arrival order.
     */
    private static List<String> broadcasts(Context context, String action) {
        List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void timeoutBroadcastWaitingCallsAndAnswersOnceRegistered() {
        Context app = RuntimeEnvironment.getApplication();
        DeviceInfoFetcher fetcher = DeviceInfoFetcher.getInstance();
        List<String> timeouts = broadcasts(app, "GSDK_deviceInfo_timeout_notification");
        DeviceRegisterListener listener = new DeviceRegisterListener(new ICallback<SdkEngineCallback>() {
            @Override
            public void onSuccess(SdkEngineCallback result) {
            }

            @Override
            public void onFailed(SdkEngineCallback error) {
            }
        }, app);
        // Four updates send no timeout broadcast; after two more exactly one has been sent, so the
        // listener counts updates across calls.
        for (int i = 0; i < 4; i++) {
            listener.onRemoteConfigUpdate(false, true);
        }
        advance(10);
        assertTrue(timeouts.isEmpty());
        listener.onRemoteConfigUpdate(false, true);
        listener.onRemoteConfigUpdate(false, true);
        advance(10);
        assertEquals(1, timeouts.size());

        Answers early = new Answers();
        // With a 1000 ms timeout and no device registered, there is no answer at 500 ms and the
        // fail code has arrived by 1500 ms.
        fetcher.fetchDeviceInfo(1_000, early);
        advance(500);
        assertTrue(early.answers.isEmpty());
        advance(1_000);
        assertEquals(List.of("-902002"), early.answers);

        Answers quick = new Answers();
        // A 50 ms request has been failed exactly once by the time 31 s of virtual time have
        // passed.
        fetcher.fetchDeviceInfo(50, quick);
        advance(31_000);
        assertEquals(List.of("-902002"), quick.answers);

        Answers longer = new Answers();
        // A 45 s request is still unanswered after 31 s and fails by 46 s, so a timeout longer
        // than 31 s is kept.
        fetcher.fetchDeviceInfo(45_000, longer);
        advance(31_000);
        assertTrue(longer.answers.isEmpty());
        advance(15_000);
        assertEquals(List.of("-902002"), longer.answers);

        Answers waiting = new Answers();
        // This 20 s request is still pending when init registers the device 1 s later, so it gets
        // the success answer and not the fail code.
        fetcher.fetchDeviceInfo(20_000, waiting);
        // Registered after the earlier timeouts, so only the update broadcast caused by init is
        // recorded.
        List<String> updates = broadcasts(app, "GSDK_deviceInfo_update_notification");
        List<InitResult> inits = new ArrayList<>();
        // This is the first Rocket.init in this test application; its success result carries the
        // did that getDeviceID returns afterwards.
        Rocket.getInstance().init(app, new InitCallback() {
            @Override
            public void onSuccess(InitResult initResult) {
                inits.add(initResult);
            }

            @Override
            public void onFailed(GSDKError error) {
            }
        });
        advance(1_000);
        String did = Rocket.getInstance().getDeviceID(app);
        assertFalse(did.isEmpty());
        assertEquals(did, inits.get(0).did);
        assertEquals(List.of("GSDK_deviceInfo_update_notification"), updates);
        assertEquals(1, waiting.answers.size());
        assertTrue(waiting.answers.get(0).startsWith("ok " + did + " "));

        Answers now = new Answers();
        // Once the device is registered, even a zero timeout is answered before the call returns
        // with the stored ids, identical to the waiting caller's answer.
        fetcher.fetchDeviceInfo(0, now);
        assertEquals(waiting.answers, now.answers);
    }
}
