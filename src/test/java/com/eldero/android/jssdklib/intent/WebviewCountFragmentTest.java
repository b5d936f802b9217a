/*
 * Robolectric tests of WebviewCountFragment, added to a bare FragmentActivity. The fragment asks
 * the licence server for a key and secret before it loads its URL. The tests check that a reply
 * without a key shows a refusal toast and loads nothing, that an unreachable lookup still loads
 * the page, and that the error panel hides once another page finishes.
 */
package com.eldero.android.jssdklib.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldero.android.jssdklib.JssdkTestSupport;
import com.eldero.android.jssdklib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebviewCountFragmentTest extends JssdkTestSupport {

    private WebviewCountFragment fragment;

    /**
     * The fragment is built with title "办事指南" and isgoback "0". commitNow attaches it at once, so
     * getView is already non-null when the cordova_webview inside it is returned.
     */
    private WebView show(String topType) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = WebviewCountFragment.newInstance(PAGE, "办事指南", "0", topType);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView().findViewById(R.id.cordova_webview);
    }

    /** The licence server gives the page no key and secret: the page is refused, not loaded. */
    @Test
    public void pageWithoutKeyIsRefused() {
        WebView web = show("1");
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.top_rl).getVisibility());
        // The refusal comes after the server's reply on another thread, so waitFor polls for the
        // toast text.
        waitFor("refusal", () -> "非法应用".equals(ShadowToast.getTextOfLatestToast()));
        // A null last-loaded URL shows that loadUrl was never called.
        assertNull(shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void errorPanelGoesWhenAnotherPageLoads() {
        WebView web = show("0");
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", PAGE);
        client.onPageFinished(web, PAGE);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.error_rl).getVisibility());
        client.onPageStarted(web, "http://gov-portal.example/jmopen/page/next.html", null);
        client.onPageFinished(web, "http://gov-portal.example/jmopen/page/next.html");
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.error_rl).getVisibility());
    }

    /** When the key lookup cannot be reached, the page loads anyway. */
    @Test
    public void pageLoadsWhenKeyLookupFails() throws Exception {
        // jssdkOffline first waits out earlier replies and evicts pooled connections, so the key
        // lookup must open a new connection and fail inside offline.
        jssdkOffline(() -> {
            WebView web = show("0");
            waitFor("page", () -> PAGE.equals(shadowOf(web).getLastLoadedUrl()));
            assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.top_rl).getVisibility());
        });
        // This is checked after the steps, and shows that no refusal toast followed the failed
        // lookup.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
