/*
 * Opens MyWebViewActivity through its static intentActivity helper from a plain launcher activity,
 * then builds the activity from the intent the helper started, so its extras are exactly what the
 * helper puts in. The tests call the WebViewClient callbacks by hand through Robolectric's WebView
 * shadow and count loaded URLs and reload calls instead of rendering pages.
 */
package com.eldero.android.base.webView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityTest extends AppTestSupport {

    /**
     * The address that every test opens.
     */
    private static final String PAGE = "http://gov-portal.example/jmopen/page/pay.html";

    /**
     * The launcher only catches the intent; the title is "缴费", followed by "0", "0" and the
     * caller's from value.
     */
    private ActivityController<MyWebViewActivity> open(String from) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebViewActivity.intentActivity(launcher, PAGE, "缴费", "0", "0", from);
        Intent started = shadowOf(launcher).getNextStartedActivity();
        // setup takes the activity through create, start and resume, which issues the first load
        // of PAGE.
        return Robolectric.buildActivity(MyWebViewActivity.class, started).setup();
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.cordova_webview);
    }

    @Test
    public void pageLoads() {
        MyWebViewActivity page = open("").get();
        assertEquals(PAGE, shadowOf(web(page)).getLastLoadedUrl());
        assertEquals("缴费", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
    }

    /** The error panel retries the failed address; once a page has loaded, refresh reloads it. */
    @Test
    public void errorPanelTapRetriesTheFailedAddress() {
        MyWebViewActivity page = open("").get();
        WebView web = web(page);
        WebViewClient client = shadowOf(web).getWebViewClient();
        String failing = "http://gov-portal.example/jmopen/page/down.html";
        // Sends the error and then the page finish for the same address; the error panel is
        // expected to be visible after both.
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", failing);
        client.onPageFinished(web, failing);
        View error = page.findViewById(R.id.error_rl);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(View.GONE, error.getVisibility());
        // Tapping the panel hides it and loads the failed address again, not the original PAGE.
        assertEquals(failing, shadowOf(web).getLastLoadedUrl());

        // A page finish with no error before it counts as a loaded page, after which refresh calls
        // reload.
        client.onPageFinished(web, failing);
        int reloads = shadowOf(web).getReloadInvocations();
        page.findViewById(R.id.top_refresh_r1).performClick();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }

    /** A page opened from "sc" reloads on coming back; a paid order (100/200) reloads with a note. */
    @Test
    public void reloadsOnReturnAndAfterPayment() {
        ActivityController<MyWebViewActivity> c = open("sc");
        WebView web = web(c.get());
        int reloads = shadowOf(web).getReloadInvocations();
        // Pausing and resuming stands for coming back to the page; with from "sc" this causes one
        // reload.
        c.pause().resume();
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());

        // Request 100 with RESULT_OK (-1) leaves the count unchanged; only result code 200 counts
        // as paid and reloads.
        c.get().onActivityResult(100, Activity.RESULT_OK, null);
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
        c.get().onActivityResult(100, 200, null);
        assertEquals(reloads + 2, shadowOf(web).getReloadInvocations());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
