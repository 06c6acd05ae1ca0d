package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.sdk.module.utils.ProcessUtils;
import com.ss.android.common.applog.TeaAgent;

/** The SDK API behind Rocket: init runs the whole start-up chain. */
public class RocketApiImpl implements IRocketApi {

    @Override
    public void init(Context context, InitCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("gsdk_init", Context.MODE_PRIVATE);
        int coldStartCount = sp.getInt("cold_start_count", 0) + 1;
        sp.edit().putInt("cold_start_count", coldStartCount).apply();
        GameSdkInitializer.getInstance().performInit(context, callback, ProcessUtils.isInMainProcess(context), coldStartCount);
    }

    @Override
    public String getDeviceID(Context context) {
        return TeaAgent.getServerDeviceId();
    }
}
