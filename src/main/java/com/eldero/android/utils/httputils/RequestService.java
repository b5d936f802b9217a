package com.eldero.android.utils.httputils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The JS SDK's request plugin: posts a page's form data to the page's address.
 */
public interface RequestService {

    /**
     * The page's own address is used as it stands. The JS SDK base applies only to relative
     * addresses.
     */
    @FormUrlEncoded
    @POST
    Call<String> postRequest(@Url String url, @FieldMap Map<String, String> data);

    /** As above, with the page's headers. */
    @FormUrlEncoded
    @POST
    Call<String> postRequest(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, String> data);
}
