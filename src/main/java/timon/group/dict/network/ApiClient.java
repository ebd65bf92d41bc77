/*
 * Builds one shared Retrofit instance whose OkHttp client uses a 40-second connect timeout and
 * 60-second read and write timeouts. It converts bodies with Gson and stamps every outgoing
 * request with identification headers. Service interfaces are created from getRetrofit() after
 * getInstance() has built the client.
 */
package timon.group.dict.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timon.group.dict.utils.AesCrypto;
import timon.group.dict.utils.DateUtils;
import timon.group.dict.utils.PrefsHelper;

public class ApiClient {

    public static ApiClient instance;
    Retrofit retrofit;
    public ApiClient() {
        // The time is captured once, when the client is built, so every request made through this
        // instance carries the same time prefix and digest input.
        String currentTime = DateUtils.formatDate(System.currentTimeMillis(), "");
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);

        okHttpClient.addInterceptor(new Interceptor() {

            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // The header value is the time string followed by the SHA-256 hex digest of the
                // time joined with two stored preference values. The preferences are read again on
                // each request, but the time is not.
                builder.header("Authorization", currentTime + AesCrypto.sha256Hex(currentTime + PrefsHelper.getString("", "") + "" + PrefsHelper.getString("", "")));
                builder.header("DeviceType", "");
                builder.header("AppId", PrefsHelper.getString("", ""));
                builder.header("Version", "");
                return chain.proceed(builder.build());
            }
        });

        retrofit = new Retrofit.Builder()
                .baseUrl("https://backend.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient.build())
                .build();
    }

    /**
     * Creates the instance lazily. The second null check inside the class lock stops two threads
     * that race on the first call from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
