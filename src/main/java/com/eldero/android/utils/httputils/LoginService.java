package com.eldero.android.utils.httputils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Exchanges the logged-in user's data (its top-level fields as form fields) for a ticket.
 */
public interface LoginService {

    /**
     * Every map entry becomes a form field next to uuid, uniquecode and tokenuuid. Retrofit
     * rejects null keys and null values in the map.
     */
    @FormUrlEncoded
    @POST
    Call<String> getTicket(@Url String url,
                           @FieldMap Map<String, String> userinfo,
                           @Field("uuid") String uuid,
                           @Field("uniquecode") String time,
                           @Field("tokenuuid") String tokenuuid);
}
