/*
 * Fetches the cloud config record for the account module, hands it to a caller and caches it in a
 * local database. requestCloudInfo sends an asynchronous request keyed by channel op. On success
 * the caller receives the body's data and a login_initialization event is logged. Then, on
 * scheduler executor 1, the new data is compared with the cached row and stored. On any failure
 * the error is logged and the last cached row, possibly null, is read on the same executor and
 * passed to onFailed. When agreement URLs or versions change, checkProtocolUpdate sets a
 * persistent "updateProtocolTag" preference.
 */
package gsdk.impl.main.DEFAULT;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.core.scheduler.SchedulerService;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.util.SpUtil;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;
import com.bytedance.ttgame.module.account.api.IAccountAppLogTransfer;
import com.bytedance.ttgame.module.account.api.IAccountErrorHandleService;
import com.bytedance.ttgame.module.account.api.LoginLogger;
import com.bytedance.ttgame.module.cloud.CloudApi;
import com.bytedance.ttgame.module.cloud.RequestCloudResponse;
import com.bytedance.ttgame.module.database.api.IDatabaseService;
import com.bytedance.ttgame.module.database.api.RequestCloudDao;
import com.bytedance.ttgame.module.database.api.RequestCloudData;
import com.ttnet.org.chromium.base.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 请求 cloud 接口的仓库
 *
 */
class CloudRepository {

    /**
     * Set on every requestCloudInfo and lazily by getCloudDao. It is read from callbacks that run
     * on the executor thread.
     */
    private RequestCloudDao cloudDao;

    /**
     * Starts at 0 and is changed only through compareAndSetState; the meaning of its values is set
     * by callers.
     */
    private AtomicInteger stateFlag = new AtomicInteger(0);

    public void requestCloudInfo(final ICallback<RequestCloudData> callback){
        LoginLogger.d("CloudRepository", "requestCloudInfo");
        IRetrofit retrofit = ModuleManager.INSTANCE.getService(IRetrofitService.class).createAccountGsdkRetrofit();

        cloudDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).requestCloudDao();
        CloudApi cloudApi = retrofit.create(CloudApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("channel_id", ModuleManager.INSTANCE.getService(IMainInternalService.class).getSdkConfig().getChannelOp());
        // Both endpoints get the same channel_id map; the choice depends only on whether the
        // account privatization host is in use.
        Call<RequestCloudResponse> call = ModuleManager.INSTANCE.getService(IRetrofitService.class).useAccountPrivatizationHost() ? cloudApi.requestCloudWithCallPrivatization(map) : cloudApi.requestCloudWithCall(map);
        call.enqueue(new Callback<RequestCloudResponse>() {
            @Override
            public void onResponse(Call<RequestCloudResponse> call, SsResponse<RequestCloudResponse> response) {
                // Success needs all of these: a non-null response, HTTP success, a non-null body
                // and body.isSuccess(). An HTTP 200 whose body reports a failing code goes to the
                // failure branch.
                if (response != null && response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                    LoginLogger.d("CloudRepository", "fetch request cloud success");
                    final RequestCloudResponse body = response.body();
                    // The caller gets the data before the cache write, so it never waits on the
                    // database. reportLoginError(null, null) then logs error_code "0" with an
                    // empty message.
                    callback.onSuccess(body.data);
                    reportLoginError(null, null);
                    // The cache write runs on executor 1, keeping database work off the network
                    // callback thread.
                    SchedulerService.getInstance().getExecutor(1).execute(()-> cacheCloudData(body));
                }else {
                    LoginLogger.d("CloudRepository", "fetch request cloud failed");
                    // Only a failure that carries a body can report its code and message; a
                    // failure with no body sends no log from here.
                    if (response != null && response.body() != null) {
                        RequestCloudResponse cloudResponse = response.body();
                        reportLoginError(String.valueOf(cloudResponse.code), cloudResponse.message);
                        LoginLogger.d("CloudRepository", cloudResponse.message);
                    }
                    // Falls back to the last cached row so the caller can still proceed. data is
                    // null when nothing is cached or the read fails.
                    queryLastCloudData(data -> notifyFailed(callback, data));
                }
            }

            private void cacheCloudData(RequestCloudResponse response) {
                if (response.data == null) {
                    return;
                }
                try {
                    // Every stored response gets the same id, 1.
                    response.data.id = 1;
                    //和数据库中缓存的数据做比较
                    checkProtocolUpdate(response.data, cloudDao.getLastWithThread());
                    getCloudDao().insert(response.data);
                } catch (Exception e) {
                    Timber.tag("CloudRepository").e(e);
                    e.printStackTrace();
                    ModuleManager.INSTANCE.getService(IAccountAppLogTransfer.class)
                            .catchSQLiteException(Thread.currentThread().getName(), e);
                }
            }

            private void notifyFailed(ICallback<RequestCloudData> callback, RequestCloudData data) {
                if (callback != null) {
                    callback.onFailed(data);
                }
            }

            @Override
            public void onFailure(Call<RequestCloudResponse> call, Throwable t) {
                // Converts the throwable into a numeric network error code, which is reported as a
                // string.
                int networkErrorCode = ModuleManager.INSTANCE.getService(IAccountErrorHandleService.class).getNetworkError().getNetworkErrorCode(t);
                reportLoginError(networkErrorCode + "", t.getMessage());
                queryLastCloudData(data -> notifyRequestFailed(callback, data));
                LoginLogger.d("CloudRepository", t.getMessage());
            }

            private void notifyRequestFailed(ICallback<RequestCloudData> callback, RequestCloudData data) {
                if (callback != null) {
                    callback.onFailed(data);
                }
            }
        });
    }

    /**
     * Skips the check when there is no cached row or the new data lacks either URL. Once the tag
     * is true it returns early and never clears it. Example: cached policyUrlVersion "1.0.0"
     * against cloud "1.1.0" makes isVersionAtLeast false, so the tag is set.
     */
    private void checkProtocolUpdate(RequestCloudData cloudData, RequestCloudData dbData) {
        //如果没有数据返回，或者url为空的情况不进行比较
        if (dbData == null || TextUtils.isEmpty(cloudData.protocolUrl) || TextUtils.isEmpty(cloudData.policyUrl)) {
            return;
        }
        Context context = ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext();
        //如果已经设置更新过该字段，则跳过
        if (SpUtil.getSharedPreferences("updateProtocolTag", context, false)) {
            return;
        }
        //比较url是否一致以及版本号是否不低于云端版本，不满足则设置字段为true
        try {
            // A null cached URL, a null cloud version or a non-numeric version part throws here.
            // The catch below swallows it, and the tag stays unset.
            boolean compareUrl = dbData.policyUrl.equals(cloudData.policyUrl) && dbData.protocolUrl.equals(cloudData.protocolUrl);
            boolean compareVersion = isVersionAtLeast(dbData.policyUrlVersion, cloudData.policyUrlVersion) && isVersionAtLeast(dbData.protocolUrlVersion, cloudData.protocolUrlVersion);
            Logger.d("gsdk_protocol", "policyUrlVersion: " + dbData.policyUrlVersion + " cloudData.policyUrlVersion: " + cloudData.policyUrlVersion+
                    "dbData.protocolUrlVersion "+ dbData.protocolUrlVersion+" cloudData.protocolUrlVersion:"+ cloudData.protocolUrlVersion);
            Logger.d("gsdk_protocol", "compareUrl: " + compareUrl + " compareVersion: " + compareVersion);
            // The tag is set when either URL differs or either cached version is lower than the
            // cloud's.
            if (!(compareUrl && compareVersion)) {
                SpUtil.setSharedPreferences("updateProtocolTag", true, ModuleManager.INSTANCE.getService(IMainInternalService.class).getAppContext());
            }
        } catch (Exception e) {
            Timber.tag("CloudRepository").w(e);
        }
    }

    /**
     * The first dotted part of version1 that differs from the part at the same index of version2
     * decides: lower gives false, higher gives true. Only the parts of version1 are walked. A null
     * or empty version1 counts as "0.0.0". Example: "2.1.0" vs "2.0.0" gives true, "2.0.0" vs
     * "2.1.0" gives false at the second part, and "2.0.0" vs "1.5.0" gives true at the first.
     * Non-numeric parts throw NumberFormatException.
     */
    private boolean isVersionAtLeast(String version1, String version2) {
        if (version1 == null) {
            version1 = "0.0.0";
        } else if (TextUtils.isEmpty(version1)) {
            version1 = "0.0.0";
        }
        String[] v1 = version1.split("\\.");
        String[] v2 = version2.split("\\.");

        for (int i = 0; i < v1.length; i++) {
            int num1 = Integer.parseInt(v1[i]);
            // Because only v1's parts are walked, "1.2" vs "1.2.5" gives true. "1.2.3" vs "1.2"
            // throws ArrayIndexOutOfBoundsException at the third part, and a null version2 throws
            // NullPointerException at the split.
            int num2 = Integer.parseInt(v2[i]);

            if (num1 < num2) {
                return false;
            }
            if (num1 > num2) {
                return true;
            }
        }

        // Reached when every walked part is equal, so equal versions count as at least.
        return true;
    }

    /**
     * A null or empty code becomes "0" and a null or empty message becomes "". If a JSONException
     * occurs, the event is still sent with whatever fields were put before it.
     */
    private void reportLoginError(String errorCode, String errorMsg){
        JSONObject extraJo = new JSONObject();
        try {
            extraJo.put("error_code", TextUtils.isEmpty(errorCode) ? "0" : errorCode);
            extraJo.put("error_msg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
            extraJo.put("login_id", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getLoginId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog("login_initialization", extraJo);
    }


    /**
     * Atomically sets newValue only if the current value equals oldValue. From the initial 0, a
     * first call (0, 1) returns true and a repeat (0, 1) returns false.
     */
    public boolean compareAndSetState(int oldValue, int newValue){
        return stateFlag.compareAndSet(oldValue, newValue);
    }

    /**
     * The callback runs on executor 1, not on the calling thread. On any exception it receives
     * null, so callers must handle a null result.
     */
    public void queryLastCloudData(ResultCallback<RequestCloudData> callback){
        SchedulerService.getInstance().getExecutor(1).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestCloudData data = getCloudDao().getLastWithThread();
                    callback.onResult(data);
                } catch (Exception e) {
                    LoginLogger.e("CloudRepository", e.getMessage());
                    ModuleManager.INSTANCE.getService(IAccountAppLogTransfer.class).catchSQLiteException(Thread.currentThread().getName(), e);
                    callback.onResult(null);
                }
            }
        });
    }

    /**
     * Covers queryLastCloudData being called before any requestCloudInfo has set cloudDao.
     */
    private RequestCloudDao getCloudDao() {
        if (cloudDao == null) {
            cloudDao = ModuleManager.INSTANCE.getService(IDatabaseService.class).requestCloudDao();
        }
        return cloudDao;
    }

    public interface ResultCallback<T>{
        void onResult(T t);
    }
}
