package gsdk.impl.main.DEFAULT;

import android.content.Context;

import com.ss.android.common.applog.TeaConfigBuilder;

/** The event log sends unencrypted in this build. */
public class EncryptConfigProvider implements TeaConfigBuilder.EncryptConfig {

    public EncryptConfigProvider(Context context) {
    }

    @Override
    public boolean isEncrypt() {
        return false;
    }
}
