/*
 * Reports app identity to the AppContext interface by mixing manifest data, which AppInfoUtil
 * reads from the held Context on every call, with fields of the SdkConfig given at construction.
 * The app id, channel and update version code come from the config, each with its own fallback.
 * The feedback key, AB, and device id getters return fixed null, zero or empty values.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.reader_apk.ApkChannelReader;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.StringUtil;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;
import com.bytedance.ttgame.sdk.module.utils.NumberUtils;
import com.ss.android.common.AppContext;

public class AppInfoProvider implements AppContext {


    private final Context context;
    private SdkConfig sdkConfig;

    public AppInfoProvider(Context context, SdkConfig sdkConfig) {
        this.context = context;
        this.sdkConfig = sdkConfig;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String getStringAppName() {
        return AppInfoUtil.getAppName(context);
    }

    @Override
    public String getAppName() {
        return sdkConfig.appName;
    }

    @Override
    public String getVersion() {
        return AppInfoUtil.getAppVersionName(context);
    }

    @Override
    public int getAid() {
        // NumberUtils.getInteger is handed 1807 as the value to use for appId when it yields no
        // integer, so this getter has a defined result even without a configured id.
        return NumberUtils.getInteger(sdkConfig.appId, 1807);
    }

    @Override
    public String getChannel() {
        //指定优先级 ApkChannelReader的channel优先级最高，其次是SdkConfig.channel_data、SdkConfig.channel，最后是GooglePlay
        String channel = ApkChannelReader.getChannel(context);
        // The channel read from the APK wins whenever it is non-empty, so config values are only
        // reached for APKs without one.
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (!TextUtils.isEmpty(sdkConfig.channel_data)){
            return sdkConfig.channel_data;
        }
        // A null or empty config channel ends in the literal "GooglePlay", so this getter is never
        // null unless a non-empty source yields null.
        return StringUtil.isNullOrEmpty(sdkConfig.channel) ? "GooglePlay" : sdkConfig.channel;
    }

    @Override
    public String getTweakedChannel() {
        //指定优先级 ApkChannelReader的channel优先级最高，其次是SdkConfig.channel_data、SdkConfig.channel，都没有时返回null
        String channel = ApkChannelReader.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (!TextUtils.isEmpty(sdkConfig.channel_data)){
            return sdkConfig.channel_data;
        }
        // Same lookup order as getChannel, but the last fallback is null instead of "GooglePlay",
        // so callers can tell that no channel was found anywhere.
        return StringUtil.isNullOrEmpty(sdkConfig.channel) ? null : sdkConfig.channel;
    }

    @Override
    public String getFeedbackAppKey() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return AppInfoUtil.getAppVersionCode(context);
    }

    @Override
    public int getUpdateVersionCode() {
        // Zero counts as unset: with updateVersionCode 0 and a manifest version code of 120 this
        // returns 120, while a configured 5 returns 5.
        return sdkConfig.updateVersionCode == 0 ? AppInfoUtil.getAppVersionCode(context) : sdkConfig.updateVersionCode;
    }

    @Override
    public String getAbVersion() {
        return null;
    }

    @Override
    public String getAbFeature() {
        return null;
    }

    @Override
    public long getAbFlag() {
        return 0;
    }

    @Override
    public String getAbClient() {
        return null;
    }

    @Override
    public String getAbGroup() {
        return null;
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public int getManifestVersionCode() {
        // Reads the same manifest value as getVersionCode, so both getters always agree.
        return AppInfoUtil.getAppVersionCode(context);
    }

    @Override
    public String getManifestVersion() {
        return AppInfoUtil.getAppVersionName(context);
    }

}
