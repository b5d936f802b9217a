package com.eldero.android.utils.httputils;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

/**
 * Uploads files (the parts in {@code files}) as a multipart form; the reply is JSON with "result"
 * and "videojson".
 */
public interface FileUploadService {

    /**
     * Each map key becomes a part's form name, and each RequestBody brings its own content type.
     * The String parts are sent as plain text through the scalars converter.
     */
    @Multipart
    @POST
    Call<String> upload(@Url String url,
                        @Part("uuid") String uuid,
                        @Part("uniquecode") String time,
                        @Part("tokenuuid") String tokenuuid,
                        @PartMap Map<String, RequestBody> files);
}
