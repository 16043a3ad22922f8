/*
 * Builds a Retrofit client for a JSON API and exposes the generated KmallInterface through
 * kmallInterface. Each instance creates its own OkHttpClient with fixed timeouts. Its interceptor
 * forces JSON headers and a User-Agent built from the constructor's device values.
 */
package allelin.kmall.network;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KmallConnection {

    Retrofit retrofit;
    private static String URL = "https://api.service.example:8444";
    private static int N_CONN_TIME_OUT_SEC = 5;
    private static int N_RECV_TIME_OUT_SEC = 12;
    private String userAgent = "";
    private int androidVersion = 0;
    private String versionName = "";
    private String modelName = "";

    // 기본 생성자
    public KmallConnection() {
        super();
    }

    public KmallConnection(int androidVersion, String versionName, String modelName) {
        this.androidVersion = androidVersion;
        this.versionName = versionName;
        this.modelName = modelName;
    }

    /**
     * Field initializers run before the constructor body. The interceptor reads the device fields
     * only when a request is sent, so the constructor's values still reach the header.
     */
    OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(N_CONN_TIME_OUT_SEC, TimeUnit.SECONDS)
            .readTimeout(N_RECV_TIME_OUT_SEC, TimeUnit.SECONDS)
            .writeTimeout(N_RECV_TIME_OUT_SEC, TimeUnit.SECONDS)
            .addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    // okhttp autoheader 제거
                    userAgent = "{ Android " +
                            androidVersion +
                            "; AppVersion " +
                            versionName +
                            "; Model " +
                            modelName +
                            "}";

                    Request.Builder builder = chain.request().newBuilder();
                    // Removing first leaves a single Content-Type header instead of a second,
                    // appended one.
                    builder.removeHeader("Content-Type");
                    builder.addHeader("Content-Type", "application/json;charset=UTF-8");
                    builder.addHeader("Accept", "application/json");
                    builder.removeHeader("User-Agent").addHeader("User-Agent", userAgent);
                    return chain.proceed(builder.build());
                }
            })
            .build();

    /**
     * Field initializers run in source order, so this must stay below httpClient. Moving it above
     * would hand the builder a null client.
     */
    public KmallInterface kmallInterface = (retrofit = new Retrofit.Builder()
            .baseUrl(URL)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build())
            .create(KmallInterface.class);
}
