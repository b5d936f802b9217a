/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaWebView (the app uses a forked Cordova): a web
 * view with Cordova's plugins and JavaScript bridge.
 */
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;

public interface CordovaWebView {

    /** Sets up the plugins and the bridge; once only. */
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    SystemWebViewEngine getEngine();

    PluginManager getPluginManager();

    /** Loads a page; recreatePlugins drops the plugins of the page before. */
    void loadUrlIntoView(String url, boolean recreatePlugins);

    /**
     * Answers the page's callback: success or not, with the message as JSON text. The page receives
     * cordova.callbackFromNative(callbackId, success, status, [message], false).
     */
    void sendPluginResult(String callbackId, boolean success, String jsonMessage);
}
