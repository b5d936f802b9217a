/*
 * Stand-in for Apache Cordova's org.apache.cordova.CallbackContext (the app uses a forked Cordova): the
 * answer to one call from the page. The first success or error goes back to the page's callback (see
 * CordovaWebViewImpl.sendPluginResult); later ones are dropped, as in Cordova.
 */
package org.apache.cordova;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackContext {
    private static final String TAG = "CordovaPlugin";

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success(String message) {
        send(true, quote(message));
    }

    public void success(JSONObject message) {
        send(true, message == null ? "null" : message.toString());
    }

    public void success(JSONArray message) {
        send(true, message == null ? "null" : message.toString());
    }

    public void error(String message) {
        send(false, quote(message));
    }

    private static String quote(String message) {
        return message == null ? "null" : JSONObject.quote(message);
    }

    private void send(boolean success, String jsonMessage) {
        synchronized (this) {
            if (finished) {
                Log.w(TAG, "Attempted to send a second callback for ID: " + callbackId);
                return;
            }
            // Every result ends the callback here, while Cordova keeps it open for a result sent
            // with keepCallback set.
            finished = true;
        }
        webView.sendPluginResult(callbackId, success, jsonMessage);
    }
}
