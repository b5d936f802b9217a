/*
 * Sends usage statistics to a remote counting endpoint through Retrofit. Each of the three public
 * methods passes a fixed statisticsType (1, 2 or 3), zeroes or blanks the fields that don't belong
 * to its event, and delegates to requestCount. requestCount signs the request and enqueues it
 * asynchronously. The result is only logged, so callers never learn whether it succeeded.
 */
package com.eldero.android.jssdklib.intent;

import com.fenghj.android.utilslibrary.EncryptUtils;
import com.fenghj.android.utilslibrary.JLog;
import com.eldero.android.utils.Constant;
import com.eldero.android.utils.httputils.CountService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CountModel {

    public void countUseInfo(String key, String secret, String uuid, String region,String netWork, String networkoperators,String isPreview, long starttime) {
        // Type 1 carries the region and network fields. The page number, end time and all error
        // fields are sent as zero or empty.
        requestCount(key,secret,1,uuid,region,netWork,networkoperators,isPreview,0,starttime,0L,0,0L,"");
    }

    public void countExitInfo(String key, String secret, String uuid, String isPreview, int pageNumber, long starttime, long endtime) {
        // Type 2 sends the page count and both times but blanks the region and network fields.
        requestCount(key,secret,2,uuid,"","","",isPreview,pageNumber,starttime,endtime,0,0L,"");
    }

    public void countErrorInfo(String key, String secret, String uuid, String isPreview, int errorType,long errorTime,String errorReason) {
        // Type 3 sends only the error fields. Both page times are zero.
        requestCount(key,secret,3,uuid,"","","",isPreview,0,0L,0L,errorType,errorTime,errorReason);
    }

    public void requestCount(String key, String secret,int statisticsType, String uuid, String region,String netWork, String networkoperators,String isPreview, int pageNumber, long starttime,long endtime, int errorType,long errorTime,String errorReason) {
        String udid = "863654024080715";
        // The one timestamp value is both sent as a string and hashed into the signature, so the
        // two always agree.
        long timestamp = System.currentTimeMillis();
        // request signature: MD5 of timestamp + salt + device id
        String signature = EncryptUtils.encryptMD5ToString(timestamp+"YOUR_SIGN_SALT"+udid);
        CountService countService = RetrofitWrapper.intance.cerate(CountService.class);
        final Call<String> call = countService.check(Constant.JSSDK_Count_Url,key,secret,statisticsType,uuid,region,"2",netWork,networkoperators,"3",isPreview,pageNumber,starttime,endtime,errorType,errorTime,errorReason,udid,String.valueOf(timestamp),signature);
        // enqueue returns at once and runs the call off the caller's thread. Failures are logged
        // and not retried.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                JLog.v("==request==" + response.toString());
                JLog.v("==onResponse==" + response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                JLog.v("==onFailure==" + t);
            }
        });
    }
}
