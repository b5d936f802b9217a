package com.eldero.android.application.uitls;

import android.app.Activity;

import com.eldero.android.jssdklib.intent.WebviewActivity;

/**
 * App helpers.
 */
public class MyUtils {

    /**
     * Opens {@code url} in the JS SDK's web screen, with its title bar, the page's own title and
     * back going back in the page first.
     */
    public static void intentSDKWebViewActivity(Activity activity, String url) {
        // The two flags are passed as the strings "0", not as numbers.
        WebviewActivity.intentActivity(activity, url, "", "0", "0");
    }
}
