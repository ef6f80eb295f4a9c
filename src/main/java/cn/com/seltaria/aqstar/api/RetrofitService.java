package cn.com.seltaria.aqstar.api;

import android.os.Handler;
import android.os.Looper;

import cn.com.seltaria.aqstar.BuildConfig;
import cn.com.seltaria.aqstar.MyApplication;

import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP services. The base URL is the system property "aqstar.baseUrl", or
 * BuildConfig.BASE_URL when it is unset.
 */
public class RetrofitService {

    private static Retrofit retrofit;
    private static String retrofitBaseUrl;

    /**
     * The returned service looks the Retrofit up on every call, so a changed base URL reaches
     * services created before the change.
     */
    @SuppressWarnings("unchecked")
    public static <T> T cteateService(Class<T> cls) {
        return (T) Proxy.newProxyInstance(cls.getClassLoader(), new Class<?>[]{cls},
                (proxy, method, args) -> method.invoke(getRetrofit().create(cls), args));
    }

    private static synchronized Retrofit getRetrofit() {
        String baseUrl = System.getProperty("aqstar.baseUrl", BuildConfig.BASE_URL);
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            // The token is read per request, so a login takes effect on the very next call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        String token = MyApplication.getApplication().getAuthToken();
                        if (token != null) {
                            builder.header("Authorization", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainHandler::post)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
