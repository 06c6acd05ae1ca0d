package gsdk.impl.main.DEFAULT;

import android.util.Log;

import com.bytedance.ttgame.main.internal.lifecycle.ILifecycleService;

/** Hooks that run once the SDK is initialized. */
public class LifecycleService implements ILifecycleService {

    @Override
    public void afterSdkInitialized() {
        Log.d("gsdk_init", "after sdk initialized");
    }
}
