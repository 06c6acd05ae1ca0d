package gsdk.impl.main.DEFAULT;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.main.internal.net.ApiResponse;
import com.bytedance.ttgame.main.internal.net.IRetrofit;
import com.bytedance.ttgame.main.internal.net.IRetrofitService;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Clients of the SDK server at the SDK config's host. The leading flag of an API method adds the
 * device's common parameters.
 */
public class RetrofitService implements IRetrofitService {

    private volatile SdkConfig config;

    @Override
    public void initHost(SdkConfig config) {
        this.config = config;
    }

    @Override
    public IRetrofit createAccountGsdkRetrofit() {
        return new SdkRetrofit(createNewRetrofit(useAccountPrivatizationHost() ? config.privatizationHost : config.host));
    }

    @Override
    public IRetrofit createAccountBsdkRetrofit() {
        return createAccountGsdkRetrofit();
    }

    @Override
    public Retrofit createNewRetrofit(String baseUrl) {
        return new Retrofit(baseUrl, RetrofitService::commonParams);
    }

    @Override
    public boolean useAccountPrivatizationHost() {
        return !TextUtils.isEmpty(config.privatizationHost);
    }

    private static Map<String, String> commonParams() {
        IMainInternalService main = ModuleManager.INSTANCE.getService(IMainInternalService.class);
        Map<String, String> params = new HashMap<>();
        params.put("device_id", main.getDeviceId());
        params.put("install_id", main.getInstallId());
        params.put("aid", main.getSdkConfig().appId);
        return params;
    }

    /** Calls as the retrofit client makes them, and LiveData that makes the call when first observed. */
    private static class SdkRetrofit implements IRetrofit {

        private final Retrofit retrofit;

        SdkRetrofit(Retrofit retrofit) {
            this.retrofit = retrofit;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T create(Class<T> api) {
            return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                Type type = typeArgument(method.getGenericReturnType());
                if (method.getReturnType() == LiveData.class) {
                    return new CallLiveData<>(retrofit.newCall(method, args, typeArgument(type)));
                }
                return retrofit.newCall(method, args, type);
            });
        }

        private static Type typeArgument(Type type) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
    }

    private static class CallLiveData<T> extends LiveData<ApiResponse<T>> {

        private final Call<T> call;
        private final AtomicBoolean started = new AtomicBoolean(false);

        CallLiveData(Call<T> call) {
            this.call = call;
        }

        @Override
        protected void onActive() {
            if (started.compareAndSet(false, true)) {
                call.enqueue(new Callback<T>() {
                    @Override
                    public void onResponse(Call<T> call, SsResponse<T> response) {
                        setValue(response.isSuccessful()
                                ? new ApiResponse<>(response.body(), null, call.request().getUrl())
                                : new ApiResponse<>(null, new IOException("HTTP " + response.code()), call.request().getUrl()));
                    }

                    @Override
                    public void onFailure(Call<T> call, Throwable t) {
                        setValue(new ApiResponse<>(null, t, call.request().getUrl()));
                    }
                });
            }
        }
    }
}
