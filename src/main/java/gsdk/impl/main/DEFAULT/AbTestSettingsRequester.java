/*
 * Fetches A/B test settings from the SDK server in one blocking call and turns the reply into the
 * d result that the settings library expects through interface c. request builds a Retrofit call
 * that carries the unique id and user creation time from the config service, then runs it. A
 * successful response goes to parseSettingsResponse. Any other outcome gives a d with success
 * false. Parsing turns the settings and vid info strings into JSON objects and uses an empty
 * object when a string is absent.
 */
package gsdk.impl.main.DEFAULT;

import com.bytedance.news.common.settings.api.c;
import com.bytedance.news.common.settings.api.d;
import com.bytedance.news.common.settings.api.f;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.core.cache.SettingsResponse;
import com.bytedance.ttgame.core.sdkmonitor.ModuleLogger;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.main.internal.sdkmonitor.IModuleLogger;
import com.bytedance.ttgame.module.abtest.impl.api.UpdateSettingsApi;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;

import org.json.JSONObject;

import timber.log.Timber;

public class AbTestSettingsRequester implements c {

    private static final IModuleLogger logger = new ModuleLogger("gsdk_abtest_service");

    @Override
    public d request() {
        logger.d("SettingsRequestServiceImpl", "start");

        // A new Retrofit client for the SDK server URL is built on every request, and both
        // identity values are read from the config service at call time.
        Call<SettingsResponse> call = ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
                .create(UpdateSettingsApi.class)
                .fetchSettings(true,  ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUniqueId(),
                        ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getUserCreateTime());

        SettingsResponse response = null;
        // execute blocks the calling thread. Any exception, network failures included, leaves
        // response null, and the code falls through to the failure branch.
        try {
            response = call.execute().body();
            Timber.tag("gsdk_abtest_service").i("perfrom request abtest settings success.");
        } catch (Exception ex) {
            logger.e("SettingsRequestServiceImpl","error:" + ex.getCause() + " " + ex.getLocalizedMessage());
        }

        if (response != null && response.isSuccess()) {
            // This can still return null even though the response reported success, because
            // parseSettingsResponse returns null when getData is null.
            return  parseSettingsResponse(response);
        } else {
            logger.d("SettingsRequestServiceImpl", "failed");
            d data = new d();
            data.success = false;
            return data;
        }
    }

    private d parseSettingsResponse(SettingsResponse response) {
        if (response == null
                || response.getData() == null) {
            return null;
        }
        d data = new d();
        // A malformed JSON string throws inside this try and the exception is only printed. Fields
        // set before the failure are kept, later ones stay unset, and data is still returned. For
        // example, bad settings JSON leaves success, settingsData and vidInfo unset.
        try {
            JSONObject settingJson;
            if (response.getData().getSettings() != null) {
                settingJson = new JSONObject(response.getData().getSettings());
            } else {
                settingJson = new JSONObject();
            }
            data.success = response.isSuccess();
            data.settingsData = new f(settingJson, null);

            JSONObject vids;
            if (response.getData().getVidInfos() != null) {
                vids = new JSONObject(response.getData().getVidInfos());
            } else {
                vids = new JSONObject();
            }
            data.vidInfo = vids;
            logger.d("SettingsRequestServiceImpl", "settingJson:" + settingJson + " vids:" + vids);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return data;
    }
}
