/*
 * Declares the statistics upload as one Retrofit form POST whose reply is read as a String.
 */
package com.eldero.android.utils.httputils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends a page's statistics: use (type 1), exit (type 2) or error (type 3).
 */
public interface CountService {

    /**
     * Each argument becomes one form field under the name in its annotation, and the full address
     * passed as url replaces the Retrofit base address. Numeric fields are always sent, while
     * Retrofit leaves out a String field that is passed as null.
     */
    @FormUrlEncoded
    @POST
    Call<String> check(@Url String url,
                       @Field("key") String key,
                       @Field("secret") String secret,
                       @Field("statisticstype") int statisticsType,
                       @Field("uuid") String uuid,
                       @Field("region") String region,
                       @Field("ostype") String osType,
                       @Field("network") String netWork,
                       @Field("networkoperators") String networkOperators,
                       @Field("source") String source,
                       @Field("ispreview") String isPreview,
                       @Field("pagenumber") int pageNumber,
                       @Field("starttime") long startTime,
                       @Field("endtime") long endTime,
                       @Field("errortype") int errorType,
                       @Field("errortime") long errorTime,
                       @Field("errorreason") String errorReason,
                       @Field("udid") String udid,
                       @Field("uniquecode") String timestamp,
                       @Field("tokenuuid") String signature);
}
