package gsdk.impl.main.DEFAULT;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Lifecycle hook that retries device registration with type 1 when the app returns to the
 * foreground without a did. Both fields must be set before run, and wasInBackground needs at least
 * one element.
 */
public class DeviceInfoFetcher$2 implements Runnable {

    public boolean[] wasInBackground;

    public DeviceInfoFetcher fetcher;

    @Override
    public void run() {
        // Lifecycle observers must be added on the main thread.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            void onForeground() {
                DeviceInfoFetcher.logFrom(fetcher, Log.DEBUG, "App onForeground");

                // The first ON_START after launch finds the flag false, so only a real return from
                // background triggers a retry.
                if (wasInBackground[0]) {
                    String did = fetcher.getDeviceId();
                    if (TextUtils.isEmpty(did)) {
                        fetcher.sendAsyncRequest(1);
                    }
                }

                wasInBackground[0] = false;
            }
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            void onBackground() {
                wasInBackground[0] = true;

                DeviceInfoFetcher.logFrom(fetcher, Log.DEBUG, "App onBackground");
            }
        });
    }
}
