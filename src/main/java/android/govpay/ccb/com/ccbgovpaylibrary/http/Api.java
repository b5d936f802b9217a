package android.govpay.ccb.com.ccbgovpaylibrary.http;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The gov-pay service's calls; each path is relative to Url.URL_Z and the fields go as a JSON body, or
 * as the query of a GET.
 */
public interface Api {
    @POST
    Call<BaseRP> executePost(@retrofit2.http.Url String url, @Body Map<String, Object> map);

    @GET
    Call<BaseRP> executeGet(@retrofit2.http.Url String url, @QueryMap Map<String, Object> map);

    /**
     * This returns the raw body as a String. That depends on the scalars converter that NetUtils
     * registers ahead of Gson.
     */
    @POST
    Call<String> executePostNew(@retrofit2.http.Url String url, @Body Map<String, Object> map);

    /**
     * The body is sent exactly as built by the caller, for example a multipart body.
     */
    @POST
    Call<String> uploadFiles(@retrofit2.http.Url String url, @Body RequestBody body);
}
