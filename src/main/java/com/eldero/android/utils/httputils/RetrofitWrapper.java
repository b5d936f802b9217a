package com.eldero.android.utils.httputils;

import android.os.Handler;
import android.os.Looper;

import com.eldero.android.utils.Constant;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The JS SDK's Retrofit, on the base address {@link Constant#JSSDK_HTTP_URL} (so it is made after
 * ElderoJSSDK.initJSSDK has set it); replies come as strings, and callbacks run on the main thread.
 */
public class RetrofitWrapper {

    /**
     * This instance is built when the class is first used. JSSDK_HTTP_URL must already be set by
     * then, and later changes are not seen. An empty base, or one not ending in "/", makes
     * Retrofit throw during that first use.
     */
    public static final RetrofitWrapper intance = new RetrofitWrapper();

    private final Retrofit retrofit;

    private RetrofitWrapper() {
        // The limits are 15 s to connect, 30 s per read and 60 s per write.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Callbacks of enqueued calls are posted to the main thread, so they may touch views.
        // Synchronous execute() is not affected.
        retrofit = new Retrofit.Builder()
                .baseUrl(Constant.JSSDK_HTTP_URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    /**
     * The implementation of the service interface {@code service}.
     */
    public <T> T cerate(Class<T> service) {
        // A new implementation is made on every call.
        return retrofit.create(service);
    }
}
