package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.bytedance.ttgame.core.SdkConfig;

/** A/B test settings of the SDK. */
public class AbTestManager {

    public static final AbTestManager instance = new AbTestManager();

    public void init(String name, Context context, SdkConfig config) {
    }
}
