/*
 * Stand-in for Apache Cordova's org.apache.cordova.engine.SystemExposedJsApi (the app uses a forked
 * Cordova): the JavaScript bridge object. SystemWebViewEngine adds it to the web view as "_cordovaNative";
 * the page calls
 *
 *   _cordovaNative.exec(service, action, callbackId, argsJson)
 *
 * (argsJson a JSON array) and gets its answer through
 * cordova.callbackFromNative(callbackId, success, status, [message], false).
 * While CordovaWebViewImpl.isvalid is false every call is answered with an error (PluginManager.exec).
 */
package org.apache.cordova.engine;

import android.webkit.JavascriptInterface;

import org.apache.cordova.PluginManager;

public class SystemExposedJsApi {
    private final PluginManager pluginManager;

    SystemExposedJsApi(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
    }

    @JavascriptInterface
    public void exec(String service, String action, String callbackId, String arguments) {
        pluginManager.exec(service, action, callbackId, arguments == null ? "[]" : arguments);
    }
}
