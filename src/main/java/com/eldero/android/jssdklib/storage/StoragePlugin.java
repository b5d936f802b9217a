/*
 * Gives JavaScript a private SharedPreferences store and AES string encryption. execute dispatches
 * on the action name. setItem, getItem and removeItem each open the same preferences file and
 * resolve the callback at once. encrypt and decrypt transform each value of a JSON object key by
 * key with one fixed key and IV, so the output of encrypt can be fed back into decrypt. execute
 * returns true whatever the action.
 */
package com.eldero.android.jssdklib.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenghj.android.utilslibrary.EncryptUtils;

import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储服务插件,SharedPreferences
 */
public class StoragePlugin extends CordovaPlugin {

    /**
     * All three storage actions open this one file, so keys written by setItem are the ones
     * getItem and removeItem see.
     */
    private final String FILE_NAME = "jssdk_sp";
    /**
     * encrypt and decrypt pass the same key and IV, which is what lets values round-trip between
     * them.
     */
    private final String AES_KEY = "AES_KEY_16_BYTES";
    private final String AES_IV = "AES_IV__16_BYTES";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Each branch matches when its literal name ends with the action string.
        if ("setItem".endsWith(action)) {
            setItem(args.getString(0), args.getString(1),callbackContext);
        }else if ("getItem".endsWith(action)){
            getItem(args.getString(0),callbackContext);
        }else if ("removeItem".endsWith(action)){
            removeItem(args.getString(0),callbackContext);
        }else if ("encrypt".endsWith(action)){
            encrypt(args.optJSONObject(0),callbackContext);
        }else if ("decrypt".endsWith(action)){
            decrypt(args.optJSONObject(0),callbackContext);
        }
        return true;
    }

    private void setItem(String key, String value, CallbackContext callbackContext) {
        SharedPreferences sp = cordova.getActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply writes to disk asynchronously, so success is reported before the write finishes.
        // The new value is already visible in memory to a following getItem.
        editor.putString(key, value).apply();
        callbackContext.success("保存成功");
    }

    private void getItem(String key,CallbackContext callbackContext) {
        SharedPreferences sp = cordova.getActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // A missing key yields an empty string rather than an error, so a stored "" looks the same
        // as an absent key.
        String result = sp.getString(key,"");
        callbackContext.success(result);
    }

    private void removeItem(String key,CallbackContext callbackContext) {
        SharedPreferences sp = cordova.getActivity().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key).apply();
        callbackContext.success("删除成功");
    }

    /**
     * The result keeps the input's keys: {"a":"x"} becomes {"a": Base64 ciphertext of "x"}.
     * Android's getString turns numbers and booleans into their text first. Any exception is only
     * logged, and then no callback is sent.
     */
    private void encrypt(JSONObject jsonObject,CallbackContext callbackContext){
        try {
            JSONObject rstJsonObject = new JSONObject();
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next().toString();
                String encryptValue = EncryptUtils.encryptAES2Base64(jsonObject.getString(key),AES_KEY,AES_IV);
                rstJsonObject.put(key,encryptValue);
            }
            callbackContext.success(rstJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each value must be Base64 ciphertext made with the same key and IV. Because success is sent
     * only after the loop, a failure on any one key drops the whole result.
     */
    private void decrypt(JSONObject jsonObject,CallbackContext callbackContext){
        try {
            JSONObject rstJsonObject = new JSONObject();
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()){
                String key = iterator.next().toString();
                String encryptValue = EncryptUtils.decryptBase64AES(jsonObject.getString(key),AES_KEY,AES_IV);
                rstJsonObject.put(key,encryptValue);
            }
            callbackContext.success(rstJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
