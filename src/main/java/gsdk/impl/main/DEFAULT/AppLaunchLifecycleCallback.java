/*
 * Reports how long the app took to reach its first resumed activity and tracks how many activities
 * are currently started. When registered as an activity lifecycle callback, the first
 * onActivityResumed subtracts the uptime recorded by SdkInitializer from the current uptime and
 * sends it as an "app_launch" log, with the login id when the config service exists. Any later
 * resume unregisters the callback. Start and stop events adjust a shared counter.
 * isAppInForeground asks ActivityManager about running processes instead of using that counter.
 */
package gsdk.impl.main.DEFAULT;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import timber.log.Timber;

// 记录 app 启动时间
public class AppLaunchLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Set once by the first resume; compareAndSet below lets only one caller send the launch log,
     * and the flag is never reset.
     */
    private final AtomicBoolean launchReported = new AtomicBoolean(false);
    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped only.
     */
    int activityCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    /**
     * Counts started activities minus stopped ones; create and destroy events do not change it.
     */
    public int getActivityCount() {
        return activityCount;
    }

    /**
     * Returns true on the first running process with IMPORTANCE_FOREGROUND; a missing service,
     * null context or any exception (including a null process list in the loop) gives false.
     */
    public boolean isAppInForeground() {
        try {
            IMainInternalService mainInternalService = ModuleManager.INSTANCE.getService(IMainInternalService.class);
            if (mainInternalService != null) {
                Context   appContext = mainInternalService.getAppContext();
                if (appContext!= null) {
                    ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
                    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                    for (ActivityManager.RunningAppProcessInfo app : appProcesses) {
                        if (app != null && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // 只做 app 启动时间的上报
        if (launchReported.get()) {
            // The callback stays registered until the resume after the reported one, which removes
            // it.
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            return;
        }

        // Only the caller that flips false to true reports, so concurrent resumes send at most one
        // log.
        if (launchReported.compareAndSet(false, true)) {
            try {
                 // For example, an app start uptime of 1000 and a current uptime of 3500 give 2500
                 // ms.
                 long launchTime = SystemClock.uptimeMillis() - SdkInitializer.INSTANCE.getAppStartUptime();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("time", launchTime);
                IGameSdkConfigService gameSdkConfigService = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
                if (gameSdkConfigService != null) {
                    jsonObject.put("login_id", gameSdkConfigService.getLoginId());
                }
                // Any exception from here is caught below; the flag is already set, so no later
                // resume retries the report.
                ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("app_launch", jsonObject);
                Timber.tag("gsdk_init").d("app launch time ", launchTime);
            } catch (Throwable throwable) {
                Timber.tag("gsdk_init").e("StartLifecycleCallback failed", throwable.toString());
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
