/*
 * Builds the library's single Retrofit client for Url.URL_Z on first use. It uses OkHttp with
 * 30-second connect and read timeouts, an interceptor that stores the body of every non-2xx reply
 * in PayDataCenter, and a callback executor that runs Retrofit callbacks on the main thread.
 * Callers reach the generated Api through getInstance().apiService.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.http;

import android.govpay.ccb.com.ccbgovpaylibrary.base.PayDataCenter;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the one Retrofit service for Url.URL_Z. A failed reply's body is recorded in
 * PayDataCenter (errorMessage), where BaseP reads its errCode and traceId.
 */
public class NetUtils {
    private static NetUtils netUtils;
    public Api apiService;

    private NetUtils() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        if (!response.isSuccessful()) {
                            // peekBody copies the body without consuming it, so Retrofit can still
                            // read the error body afterwards, and Long.MAX_VALUE puts no size
                            // limit on the copy. Successful replies leave the stored message as it
                            // was.
                            PayDataCenter.getInstance().setErrorMessage(response.peekBody(Long.MAX_VALUE).string());
                        }
                        return response;
                    }
                })
                .build();
        // Replies are handed to the screens on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Scalars is registered before Gson so Call<String> methods get the raw text, while BaseRP
        // replies fall through to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Url.URL_Z)
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(Api.class);
    }

    public static NetUtils getInstance() {
        if (netUtils == null) {
            netUtils = new NetUtils();
        }
        return netUtils;
    }
}
