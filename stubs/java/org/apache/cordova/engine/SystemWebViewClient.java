/*
 * Stand-in for Apache Cordova's org.apache.cordova.engine.SystemWebViewClient (the app uses a forked
 * Cordova): the WebViewClient of a Cordova web view. Web addresses (http, https, file, about, data,
 * javascript) load in the web view; any other scheme (tel:, mailto:, an app's scheme ...) is handed to the
 * system with ACTION_VIEW.
 */
package org.apache.cordova.engine;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SystemWebViewClient extends WebViewClient {
    private static final String TAG = "SystemWebViewClient";

    public SystemWebViewClient(SystemWebViewEngine parentEngine) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Fixed schemes; Apache Cordova asks plugins and the allow-list instead.
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "about".equals(scheme) || "data".equals(scheme) || "javascript".equals(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            view.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Error loading url " + url, e);
        }
        return true;
    }
}
