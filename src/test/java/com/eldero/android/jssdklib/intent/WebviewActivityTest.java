/*
 * Robolectric tests that open WebviewActivity through openPage and check what it does with its
 * intent extras. They check that the page URL is loaded with a user agent suffix and the
 * _cordovaNative bridge registered, and that the top bar follows the extras. They also check how
 * the WebViewClient routes links, how a failed load shows the error panel and how refresh retries
 * it. One test shows that a refused app check makes every bridge call answer with an error instead
 * of running the plugin.
 */
package com.eldero.android.jssdklib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.jssdklib.JssdkTestSupport;
import com.eldero.android.jssdklib.R;

import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemExposedJsApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest extends JssdkTestSupport {

    @Test
    public void pageLoadsWithTitleAndBridge() {
        // Empty isgoback and topType leave the top bar visible, and the title extra is shown in
        // webview_title.
        openPage(PAGE, "办事指南", "", "");
        WebView web = webView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" eldero_1.4.2"));
        assertTrue(shadowOf(web).getJavascriptInterface("_cordovaNative") instanceof SystemExposedJsApi);
        assertEquals("办事指南", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.top_rl).getVisibility());

        // This drives the client's page-start and page-finish callbacks for a good load, so the
        // panels can be checked in their after-load state.
        shadowOf(web).performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.GONE, page.findViewById(R.id.error_rl).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.top_close_r1).getVisibility());
    }

    /** The app check (MyApplication) is refused by the licence server, so the page's calls get an error. */
    @Test
    public void bridgeRefusesPluginCallsWhileAppUnchecked() throws Exception {
        openPage(PAGE, "", "", "");
        // The app check is an HTTP request, so isvalid is read only after the RetrofitWrapper
        // client's dispatcher has no running or queued calls; reading it earlier would race with
        // the reply.
        awaitJssdkReplies();
        assertFalse(CordovaWebViewImpl.isvalid);

        SystemExposedJsApi bridge = (SystemExposedJsApi) shadowOf(webView()).getJavascriptInterface("_cordovaNative");
        // The call goes in through the exposed JS interface as the page would make it, with the
        // arguments as a JSON array string. answer reads the last evaluated callbackFromNative;
        // "error" means Cordova status 9, followed by INVALID_APP quoted as JSON.
        bridge.exec("Storage", "setItem", "Storage1", "[\"token\",\"abc\"]");
        assertEquals("error " + org.json.JSONObject.quote(PluginManager.INVALID_APP), answer("Storage1"));
        // setItem never ran, so jssdk_sp holds no token key.
        assertFalse(page.getSharedPreferences("jssdk_sp", Context.MODE_PRIVATE).contains("token"));
    }

    @Test
    public void linksOfThePage() {
        openPage(PAGE, "", "", "");
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        // False lets the WebView load the link itself. True means the client took it: an image
        // link leaves the page open, a pdf link raises the download question, and the back link
        // finishes the activity.
        assertFalse(client.shouldOverrideUrlLoading(webView(), "http://gov-portal.example/jmopen/page/next.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView(), "http://gov-portal.example/a/photo.jpg"));
        assertFalse(page.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(webView(), "http://gov-portal.example/files/guide.pdf"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否下载此附件？", shadowOf(dialog).getTitle().toString());

        assertTrue(client.shouldOverrideUrlLoading(webView(), "http://gov-portal.example/jmopen/back"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void failedLoadShowsErrorPanelAndRefreshRetriesIt() {
        // With topType "1" the top bar is hidden.
        openPage(PAGE, "", "1", "1");
        assertEquals(View.GONE, page.findViewById(R.id.top_rl).getVisibility());
        WebView web = webView();
        WebViewClient client = shadowOf(web).getWebViewClient();
        String failing = "http://gov-portal.example/jmopen/page/down.html";
        // An error reported for the URL before onPageFinished of the same URL is what makes the
        // finish show error_rl.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", failing);
        client.onPageFinished(web, failing);
        assertEquals(View.VISIBLE, page.findViewById(R.id.error_rl).getVisibility());

        // Refresh reloads the URL that failed, not the PAGE first opened.
        page.findViewById(R.id.top_refresh_r1).performClick();
        assertEquals(failing, shadowOf(web).getLastLoadedUrl());

        // it fails again; the user follows a link instead, and that page shows
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", failing);
        client.onPageFinished(web, failing);
        // A fresh start and finish of a different URL clears the failure, so the panel goes away.
        client.onPageStarted(web, PAGE, null);
        client.onPageFinished(web, PAGE);
        assertEquals(View.GONE, page.findViewById(R.id.error_rl).getVisibility());

        // The back control finishes the activity even with isgoback "1".
        page.findViewById(R.id.top_back_rl).performClick();
        assertTrue(page.isFinishing());
    }
}
