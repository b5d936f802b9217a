package com.eldero.android.utils.httputils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Asks the JS SDK server whether the app may use the JS SDK; the reply is JSON with "isvalid".
 */
public interface CheckValidService {

    @FormUrlEncoded
    @POST
    Call<String> check(@Url String url,
                       @Field("appid") String appId,
                       @Field("appsecret") String appSecret,
                       @Field("packagename") String packageName,
                       @Field("source") int source,
                       @Field("uuid") String uuid,
                       @Field("uniquecode") String time,
                       @Field("tokenuuid") String tokenuuid);
}
