package com.eldero.android.utils.httputils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Asks for the JS SDK key and secret registered for a page address; the reply is JSON with "key"
 * and "secret".
 */
public interface GetAppSecretService {

    @FormUrlEncoded
    @POST
    Call<String> check(@Url String url,
                       @Field("url") String pageUrl,
                       @Field("uuid") String udid,
                       @Field("uniquecode") String time,
                       @Field("tokenuuid") String tokenuuid);
}
