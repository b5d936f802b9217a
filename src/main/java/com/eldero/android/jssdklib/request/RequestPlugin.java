/*
 * Bridges a JavaScript "request" call to an HTTP POST sent through Retrofit, and returns the
 * parsed reply to the page. execute copies the URL, body JSON and header JSON from args into
 * fields, then postRequest turns the two JSON strings into string maps and enqueues the call. The
 * reply arrives later in a Retrofit callback that resolves the same CallbackContext. postRequest
 * reads the fields before it returns, so a later execute that overwrites them does not change a
 * request already enqueued.
 */
package com.eldero.android.jssdklib.request;

import android.support.annotation.NonNull;

import com.eldero.android.utils.httputils.RequestService;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求数据插件
 */
public class RequestPlugin extends CordovaPlugin {
    /**
     * Hold the arguments of the most recent request; only postRequest reads them.
     */
    private String url;
    private String data;
    private String header;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        boolean flag = false;
        // Matches when "request" ends with the action string. Arguments 0 to 2 are the URL, data
        // JSON and header JSON, each trimmed; getString throws JSONException if any one is
        // missing.
        if ("request".endsWith(action)) {
            this.url = args.getString(0).trim();
            this.data = args.getString(1).trim();
            this.header = args.getString(2).trim();
            postRequest(callbackContext);
            flag = true;
        }
        return flag;
    }

    private void postRequest(final CallbackContext callbackContext) {
        Map<String, String> dataMap = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();

        // Both parses share one try, so a malformed data string also skips the header parse. Any
        // map not yet filled stays empty, and the request is still sent.
        try {
            if (data != null && !"".equals(data)) {
                JSONObject jsonObject = new JSONObject(data);
                dataMap = jsonObject2Map(jsonObject);
            }

            if (header != null && !"".equals(header)) {
                JSONObject jsonObject = new JSONObject(header);
                headerMap = jsonObject2Map(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestService requestService = RetrofitWrapper.intance.cerate(RequestService.class);
        Call<String> requestCall;
        // An empty header map, for example from "{}", takes the overload without headers.
        if (headerMap != null && headerMap.size() > 0) {
            requestCall = requestService.postRequest(headerMap, url, dataMap);
        } else {
            requestCall = requestService.postRequest(url, dataMap);
        }
        requestCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                try {
                    String mesg = response.body();
                    // Retrofit leaves the body null for unsuccessful responses, so those are
                    // reported as errors here.
                    if (mesg == null) {
                        callbackContext.error("获取数据失败");
                    } else {
                        // The reply's type is chosen from its first non-blank character. "[1,2]"
                        // goes back as a JSONArray, {"a":1} as a JSONObject, and anything else as
                        // plain text. Malformed JSON that begins with a bracket throws and is
                        // reported by the catch.
                        if (mesg.trim().startsWith("[")) {
                            callbackContext.success(new JSONArray(mesg));
                        } else if (mesg.trim().startsWith("{")) {
                            callbackContext.success(new JSONObject(mesg));
                        } else {
                            callbackContext.success(mesg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.error("获取数据失败" + e);
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                callbackContext.error("获取数据失败" + t);
            }
        });
    }


    /**
     * json转map
     */
    private Map<String, String> jsonObject2Map(JSONObject jsonObject) {
        // Every value is flattened with String.valueOf, so {"n":1,"o":{"x":2}} becomes n="1" and
        // o="{"x":2}". JSONObject.NULL becomes "null".
        Map<String, String> map = new HashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key;
            try {
                key = keys.next();
                map.put(key, String.valueOf(jsonObject.get(key)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
