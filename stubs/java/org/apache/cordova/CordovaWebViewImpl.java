/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaWebViewImpl, in the form of the fork the app
 * uses: it holds the static isvalid, the result of the JS SDK's app check (ElderoJSSDK sets it). It starts
 * false and nothing but that check sets it; while it is false the bridge refuses every call
 * (PluginManager.exec).
 */
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONObject;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {

    /** Whether this app may use the JS SDK (set by the JS SDK's app check). */
    public static boolean isvalid = false;

    /** The callbackFromNative status of a success (Cordova's PluginResult.Status.OK). */
    private static final int STATUS_OK = 1;
    /** The callbackFromNative status of an error (Cordova's PluginResult.Status.ERROR). */
    private static final int STATUS_ERROR = 9;

    private final SystemWebViewEngine engine;
    private PluginManager pluginManager;
    private CordovaInterface cordova;

    public CordovaWebViewImpl(SystemWebViewEngine cordovaWebViewEngine) {
        this.engine = cordovaWebViewEngine;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (this.cordova != null) {
            throw new IllegalStateException();
        }
        this.cordova = cordova;
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        engine.init(pluginManager, preferences);
        pluginManager.init();
    }

    @Override
    public boolean isInitialized() {
        return cordova != null;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public SystemWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        if (recreatePlugins && pluginManager != null && url != null && !url.startsWith("javascript:")) {
            pluginManager.init();
        }
        engine.loadUrl(url);
    }

    @Override
    public void sendPluginResult(String callbackId, boolean success, String jsonMessage) {
        // keepCallback is always false here, while Cordova passes on each result's own flag.
        engine.evaluateJavascript("window.cordova && cordova.callbackFromNative(" + JSONObject.quote(callbackId)
                + "," + success + "," + (success ? STATUS_OK : STATUS_ERROR) + ",[" + jsonMessage + "],false);");
    }
}
