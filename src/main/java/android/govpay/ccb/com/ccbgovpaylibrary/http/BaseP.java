/*
 * Wraps Retrofit calls for a screen presenter: post and get build a Call<BaseRP> from the NetUtils
 * API service, then call() enqueues it, while postNew builds a Call<String> that callNew enqueues.
 * Results go back through BaseV callbacks: data callbacks picked by requestCode, returnErrorBody
 * for errors, then httpFinish. mCall, mCallNew and errorBody are shared instance state, so each
 * new request replaces the stored call and destory can reach only the latest post/get call. Both
 * response handlers dismiss the CcbPayUtil loading dialog before reading the result.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.http;

import android.app.Activity;
import android.govpay.ccb.com.ccbgovpaylibrary.base.PayDataCenter;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.ErrorBody;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.TradeBillMessage;
import android.govpay.ccb.com.ccbgovpaylibrary.entity.TradeMessage;
import android.text.TextUtils;
import android.util.Log;

import com.ccb.ccbnetpay.util.CcbPayUtil;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseP {
    protected BaseV view;
    protected Activity mActivity;
    private Call<String>  mCallNew;
    private Call<BaseRP> mCall;
    private final Gson mGson;
    private Api apiService;
    /**
     * Reused across responses: if the stored error message cannot be parsed, the view receives
     * whatever this field held before, which is null on the first failure.
     */
    private ErrorBody errorBody;
    public BaseP(BaseV view, Activity activity) {
        this.view = view;
        mActivity = activity;
        mGson = new Gson();
    }

    /**
     * Never assigned here, so it stays null and UploadFile hands null to returnData as the list
     * argument.
     */
    private ArrayList<TradeMessage> nullArrayList;
    /**
     * Only validates and sends nothing: keys are checked in order, and the first whose map value
     * is empty or absent shows the toast for stringID at the same index, then stops. For example,
     * key {"a","b"} with a="x" and b="" shows the toast for stringID[1]. Map values for these keys
     * must be String or null, or the cast throws, and stringID must be at least as long as key.
     */
    public void post(final int requestCode, String url, Map<String, Object> map, String[] key, int[] stringID, Type type) {
        if (key != null) {
            for (int i = 0; i < key.length; i++) {
                if (TextUtils.isEmpty((String)map.get(key[i]))) {
                    view.showShortToast(mActivity.getString(stringID[i]));
                    return;
                }
            }
        }
    }
    /**
     * @param requestCode   请求码 识别用
     * @param url
     * @param map
     */
    public void post(final int requestCode, String url, Map<String, Object> map) {
        // Delegates with dialogShow true; the four-argument overload does not read that flag.
        post(requestCode, url, map, true);
    }
    public void postNew(final int requestCode, String url, Map<String, Object> map) {
        postNew(requestCode, url, map, true);
    }
    /**
     * The API service is fetched from the NetUtils singleton on every request, and mCallNew is
     * overwritten, so only the latest postNew call is held.
     */
    public void postNew(final int requestCode, String url, Map<String, Object> map, boolean dialogShow) {
        apiService = NetUtils.getInstance().apiService;
        mCallNew = apiService.executePostNew(url, map);
        callNew(requestCode);
    }
    /**
     * Overwrites mCall, so destory afterwards cancels this request rather than any earlier one.
     */
    public void post(final int requestCode, String url, Map<String, Object> map, boolean dialogShow) {
        apiService = NetUtils.getInstance().apiService;
        mCall = apiService.executePost(url, map);
        call(requestCode);
    }
    public void get(final int requestCode, String url, Map<String, Object> map) {
        get(requestCode, url, map,true);
    }
    /**
     * Same path as post but through executeGet; the result is parsed as BaseRP and dispatched by
     * call().
     */
    public void get(final int requestCode, String url, Map<String, Object> map, boolean dialogShow) {
        apiService = NetUtils.getInstance().apiService;
        mCall = apiService.executeGet(url, map);
        call(requestCode);
    }

    /**
     * The String body is re-serialized with Gson before being passed on, so the view gets it as a
     * quoted JSON string. A null body becomes "null". Failure shows a toast and finishes without
     * building an ErrorBody.
     */
    public void UploadFile(final int requestCode, String url, okhttp3.RequestBody Body) {
        apiService = NetUtils.getInstance().apiService;
        Call<String> cell = apiService.uploadFiles(url, Body);
        cell.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                view.returnData(requestCode, mGson.toJson(response.body()),nullArrayList);
                view.httpFinish(requestCode);
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                view.showShortToast("失败");
                LogUtils.d(t.toString()+call.toString());
                view.httpFinish(requestCode);
            }
        });
    }
    public void UploadFile(final int requestCode, String url, List<java.io.File> files){
        apiService = NetUtils.getInstance().apiService;
        filesToMultipartBody(files);
    }
    /**
     * Each file becomes a form part named "file" with type image/png and a filename built from the
     * current millisecond count plus ".png", so two files added within the same millisecond share
     * a filename. An empty list gives a builder with no parts, and OkHttp's build() throws
     * IllegalStateException in that case.
     */
    public static MultipartBody filesToMultipartBody(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody requestBody;
        for (File file : files) {
            requestBody=RequestBody.create(MediaType.parse("image/png"), file);
            builder.addFormDataPart("file", new Date().getTime() + ".png", requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }
    /**
     * Must run after post or get has set mCall; otherwise mCall is null and enqueue throws.
     */
    public void call(final int requestCode) {
        mCall.enqueue(new Callback<BaseRP>() {
            @Override
            public void onResponse(Call<BaseRP> call, Response<BaseRP> response) {
                String total;
                //隐藏加载框
                CcbPayUtil.getInstance().dismissLoadingDialog();
                LogUtils.d(new Gson().toJson((response.errorBody())));
                LogUtils.d(new Gson().toJson((response.body())));
                // A null body covers non-success responses and empty bodies. Error details are
                // then read from the message PayDataCenter holds, parsed as JSON with traceId and
                // errCode. A parse failure or a missing key is only logged.
                if (response.body() == null) {
                    try {
                        JSONObject json = new JSONObject(PayDataCenter.getInstance().getErrorMessage());
                        String traceId=json.getString("traceId");
                        String errCode =json.getString("errCode");
                        errorBody=new ErrorBody();
                        errorBody.setErrCode(errCode);
                        errorBody.setTraceId(traceId);

                    }catch (Exception e){
                        Log.d("asd",e.toString());
                    }

                    // The view gets the error body first, then httpfaile, then httpFinish below.
                    view.returnErrorBody(requestCode, errorBody);
                    view.httpfaile(requestCode);

                } else {
                    // All three values are read before dispatch whatever the request code, so each
                    // may be null when the response lacks that key.
                    total= response.body().getFee_Itm_Prj_Amt();
                    String payOrderno= response.body().getPy_Ordr_No();
                    String ebnkq_py_pqfc_url= response.body().getEbnkq_Py_Pqfc_Url();
                    //合计详单
                    if(requestCode==1){
                        // The cast holds when Gson filled the field, because Gson builds an
                        // ArrayList for a List-typed field by default.
                        ArrayList<TradeMessage> list=(ArrayList<TradeMessage>) response.body().getList();
                        view.returnData( requestCode,total, list);
                    }
                    //订单号与收银台地址
                    if (requestCode==2){
                        String url= response.body().getCshDk_URL();
                        view.returnData( requestCode,payOrderno, url);
                    }
                    //银行list
                    if (requestCode==3){

                        String titile= response.body().getAPP_Skp_Sprt_Ctlg();
                        ArrayList<TradeBillMessage> list=(ArrayList<TradeBillMessage>) response.body().getList1();
                        view.returnData( requestCode,titile, list);
                    }
                    //返回地址
                    if (requestCode==4){

                        view.returnUrl( requestCode,ebnkq_py_pqfc_url);
                    }
                    //校验返回数据
                    if (requestCode==0){
                        // Sgn_Ps_IndCd must be present: a null value throws here, and httpFinish
                        // is then never reached for this request.
                        String signed=response.body().getSgn_Ps_IndCd().toString();
                        view.returnUrl( requestCode,signed);
                    }

                }

                // Reached after both the error branch and the data branch, so the view can rely on
                // it to end its loading state.
                view.httpFinish(requestCode);
            }

            @Override
            public void onFailure(Call<BaseRP> call, Throwable t) {
                view.showShortToast("失败");
                CcbPayUtil.getInstance().dismissLoadingDialog();
                LogUtils.d(t.toString() + call.toString());
                ErrorBody errorBody=new ErrorBody();
                errorBody.setErrCode("网络请求超时");
                errorBody.setTraceId("-");
                view.returnErrorBody(requestCode, errorBody);
                view.httpFinish(requestCode);

            }
        });
    }
    /**
     * Same error handling as call(), but a non-null body is passed on as a raw string with no
     * requestCode dispatch. It needs postNew to have set mCallNew first.
     */
    public void callNew(final int requestCode) {
        mCallNew.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                //隐藏加载框
                CcbPayUtil.getInstance().dismissLoadingDialog();
                LogUtils.d(new Gson().toJson((response.errorBody())));
                LogUtils.d(new Gson().toJson((response.body())));
                if (response.body() == null) {
                    try {
                        JSONObject json = new JSONObject(PayDataCenter.getInstance().getErrorMessage());
                        String traceId=json.getString("traceId");
                        String errCode =json.getString("errCode");
                        errorBody=new ErrorBody();
                        errorBody.setErrCode(errCode);
                        errorBody.setTraceId(traceId);

                    }catch (Exception e){
                        Log.d("asd",e.toString());
                    }

                    view.returnErrorBody(requestCode, errorBody);
                    view.httpfaile(requestCode);

                } else {
                    String rtnXml=response.body().toString();
                    view.returnDataNew(requestCode,rtnXml);
                }

                view.httpFinish(requestCode);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                view.showShortToast("失败");
                CcbPayUtil.getInstance().dismissLoadingDialog();
                LogUtils.d(t.toString() + call.toString());
                ErrorBody errorBody=new ErrorBody();
                errorBody.setErrCode("网络请求超时");
                errorBody.setTraceId("-");
                view.returnErrorBody(requestCode, errorBody);
                view.httpFinish(requestCode);

            }
        });
    }
    /**
     * Cancels only the stored post/get call; calls started by postNew or UploadFile are not
     * cancelled here.
     */
    public void destory() {
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
