/*
 * Stand-in for Apache Cordova's org.apache.cordova.engine.SystemWebChromeClient (the app uses a forked
 * Cordova): the WebChromeClient of a Cordova web view; the page's dialogs, title and progress are left to
 * android.webkit.WebChromeClient.
 */
package org.apache.cordova.engine;

import android.webkit.WebChromeClient;

public class SystemWebChromeClient extends WebChromeClient {

    /**
     * parentEngine is ignored; Apache Cordova's client answers alert, confirm and prompt itself.
     */
    public SystemWebChromeClient(SystemWebViewEngine parentEngine) {
    }
}
