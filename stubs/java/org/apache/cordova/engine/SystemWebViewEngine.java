/*
 * Stand-in for Apache Cordova's org.apache.cordova.engine.SystemWebViewEngine (the app uses a forked
 * Cordova): drives the SystemWebView of a Cordova web view. init() turns on JavaScript and DOM storage,
 * appends the "AppendUserAgent" preference to the user agent, sets the default clients where the app set
 * none, and adds the JavaScript bridge (SystemExposedJsApi, "_cordovaNative").
 */
package org.apache.cordova.engine;

import android.annotation.SuppressLint;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginManager;

public class SystemWebViewEngine {
    /** The name the bridge has in the page's JavaScript. */
    public static final String BRIDGE_NAME = "_cordovaNative";

    protected final SystemWebView webView;

    public SystemWebViewEngine(SystemWebView webView) {
        this.webView = webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(PluginManager pluginManager, CordovaPreferences preferences) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Only AppendUserAgent is read; Apache Cordova first honours OverrideUserAgent, which
        // replaces the agent.
        String appendUserAgent = preferences == null ? null : preferences.getString("AppendUserAgent", null);
        if (appendUserAgent != null) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + appendUserAgent);
        }
        if (webView.viewClient == null) {
            webView.setWebViewClient(new SystemWebViewClient(this));
        }
        if (webView.chromeClient == null) {
            webView.setWebChromeClient(new SystemWebChromeClient(this));
        }
        webView.addJavascriptInterface(new SystemExposedJsApi(pluginManager), BRIDGE_NAME);
    }

    public View getView() {
        return webView;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Runs script in the page, on the main thread. */
    public void evaluateJavascript(final String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, null);
                }
            });
        }
    }
}
