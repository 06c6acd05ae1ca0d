/*
 * Builds the user agreement and privacy policy URLs for the current build. Each getter checks
 * three cases in order. The international flavor returns the account agreement string resource
 * unchanged. The CN flavor with channel op "bsdk" appends a query string to that same resource,
 * holding game id, app id, channel, app version, SDK version and download source. Every other case
 * returns the channel default resource. Config is read from services held by ModuleManager, so
 * those services must be registered before either getter is called.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.R;
import com.bytedance.ttgame.main.internal.ICoreInternalService;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil;

import java.util.Objects;

public class AgreementUrlHelper {

    /**
     * In the bsdk branch the result looks like
     * "<resource>?game_id=G&aid=A&channel_id=bsdk&app_version=V&sdk_version=S&g_download_source=D".
     * channel_id comes from getChannelOp, the same value isCnBsdkChannel has just matched against
     * "bsdk".
     */
    public static String getUserAgreementUrl(Context context) {
        if (FlavorUtilKt.isI18nFlavor()) {
            return context.getResources().getString(R.string.gsdk_account_default_user_pro);
        } else if (isCnBsdkChannel()) {
            StringBuffer sb = new StringBuffer();
            SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
            return sb
                    .append(context.getResources().getString(R.string.gsdk_account_default_user_pro))
                    .append("?game_id=")
                    .append(sdkConfig.gameId)
                    .append("&")
                    .append("aid=")
                    .append(sdkConfig.appId)
                    .append("&")
                    .append("channel_id=")
                    .append(sdkConfig.getChannelOp())
                    .append("&")
                    .append("app_version=")
                    .append(AppInfoUtil.getAppVersionName(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()))
                    .append("&")
                    .append("sdk_version=")
                    .append(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion())
                    .append("&")
                    .append("g_download_source=")
                    .append(getDownloadSource()).toString();
        }
        return context.getResources().getString(R.string.gsdk_channel_default_user_pro);
    }

    /**
     * Builds the same query string as getUserAgreementUrl, except that channel_id is taken from
     * the sdkConfig.channel field rather than from getChannelOp.
     */
    public static String getPrivacyPolicyUrl(Context context) {
        if (FlavorUtilKt.isI18nFlavor()) {
            return context.getResources().getString(R.string.gsdk_account_default_private_pro);
        } else if (isCnBsdkChannel()) {
            StringBuffer sb = new StringBuffer();
            SdkConfig sdkConfig = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig();
            return sb.append(context.getResources().getString(R.string.gsdk_account_default_private_pro))
                    .append("?game_id=")
                    .append(sdkConfig.gameId)
                    .append("&")
                    .append("aid=")
                    .append(sdkConfig.appId)
                    .append("&")
                    .append("channel_id=")
                    .append(sdkConfig.channel)
                    .append("&")
                    .append("app_version=")
                    .append(AppInfoUtil.getAppVersionName(ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext()))
                    .append("&")
                    .append("sdk_version=")
                    .append(ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion())
                    .append("&")
                    .append("g_download_source=")
                    .append(getDownloadSource()).toString();
        }
        return context.getResources().getString(R.string.gsdk_channel_default_private_pro);
    }


    /**
     * True only under the CN flavor when the channel op is exactly "bsdk". Because equals is
     * called on the literal, a null channel op gives false instead of throwing.
     */
    private static boolean isCnBsdkChannel() {
        if (FlavorUtilKt.isCnFlavor()) {
            final String channelOp = ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp();
            return "bsdk".equals(channelOp);
        }
        return false;
    }

    /**
     * Maps a null or empty downloadSource to "", so the URL ends in "g_download_source=" rather
     * than "null". requireNonNull throws NullPointerException if the core service is not
     * registered.
     */
    private static String getDownloadSource() {
        return TextUtils.isEmpty(Objects.requireNonNull(ModuleManager.INSTANCE.getService(ICoreInternalService.class)).getSdkConfig().downloadSource) ? "" : Objects.requireNonNull(ModuleManager.INSTANCE.getService(ICoreInternalService.class)).getSdkConfig().downloadSource;

    }
}
