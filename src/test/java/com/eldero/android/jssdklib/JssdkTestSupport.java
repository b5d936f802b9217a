package com.eldero.android.jssdklib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.utils.httputils.RetrofitWrapper;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;

/**
 * A JS SDK page (WebviewActivity) and its plugins as config.xml names them; a plugin is run by its own
 * execute (behind the app check), and its answer is read where the page gets it.
 */
public abstract class JssdkTestSupport extends AppTestSupport {

    /**
     * Default page; execute and executeOnBridge open it when no page is open yet.
     */
    protected static final String PAGE = "http://gov-portal.example/jmopen/page/index.html";

    protected Activity page;

    protected Activity openPage(String url, String title, String isgoback, String topType) {
        Intent intent = new Intent(app(), WebviewActivity.class)
                .putExtra(WebviewActivity.URL, url).putExtra(WebviewActivity.TITLE, title)
                .putExtra(WebviewActivity.ISGOBACK, isgoback).putExtra(WebviewActivity.TOP_TYOE, topType);
        // setup() runs create, start and resume, so CordovaActivity has built appView and its
        // plugins before any test looks one up.
        page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        return page;
    }

    protected CordovaWebView appView() {
        try {
            // appView is a field of CordovaActivity and is read by reflection; a lookup or access
            // failure fails the test as an AssertionError.
            Field f = CordovaActivity.class.getDeclaredField("appView");
            f.setAccessible(true);
            return (CordovaWebView) f.get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected WebView webView() {
        // The cast holds only for the system WebView engine; another engine's view would throw
        // ClassCastException.
        return (WebView) appView().getView();
    }

    /** Runs a plugin's own execute on the page (the plugin made as the bridge makes it). */
    protected boolean execute(String service, String action, String callbackId, Object... args) throws Exception {
        if (page == null) openPage(PAGE, "", "", "");
        CordovaPlugin plugin = appView().getPluginManager().getPlugin(service);
        // Each vararg becomes one JSONArray entry, and a JSONArray or JSONObject argument stays
        // nested; the new CallbackContext sends its answer to appView.
        return plugin.execute(action, new JSONArray(args), new CallbackContext(callbackId, appView()));
    }

    /** Runs execute as the page's bridge does, on a thread of its own; then the UI thread runs what it posted. */
    protected boolean executeOnBridge(String service, String action, String callbackId, Object... args) throws Exception {
        if (page == null) openPage(PAGE, "", "", "");
        // One slot carries either the Boolean or the thrown Exception out of the lambda, which can
        // only capture effectively final locals.
        Object[] result = new Object[1];
        Thread bridge = new Thread(() -> {
            try {
                result[0] = execute(service, action, callbackId, args);
            } catch (Exception e) {
                result[0] = e;
            }
        }, "JavaBridge");
        bridge.start();
        // Join before idling, so everything the bridge thread posts is queued before the main
        // looper runs it; an exception is rethrown here on the test thread.
        bridge.join();
        if (result[0] instanceof Exception) throw (Exception) result[0];
        shadowOf(Looper.getMainLooper()).idle();
        return (Boolean) result[0];
    }

    /** The page's last answer if it is for callbackId: "ok MESSAGE" or "error MESSAGE"; else null. */
    protected String answer(String callbackId) {
        String js = shadowOf(webView()).getLastEvaluatedJavascript();
        String head = "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ",";
        // Only the last evaluated script is read, so a later answer for another callback hides
        // this one; read each answer before the next call.
        if (js == null || !js.contains(head)) return null;
        String rest = js.substring(js.indexOf(head) + head.length());
        // Cordova status 1 is OK and 9 is ERROR. The payload between '[' and "],false);" is kept
        // verbatim: a string answer "保存成功" gives ok "保存成功", with its JSON quotes.
        return (rest.startsWith("true,1,") ? "ok " : rest.startsWith("false,9,") ? "error " : "? ")
                + rest.substring(rest.indexOf('[') + 1, rest.lastIndexOf("],false);"));
    }

    protected String awaitAnswer(String callbackId) {
        // The answer may come from a network callback, so this polls rather than reading once.
        waitFor("answer " + callbackId, () -> answer(callbackId) != null);
        return answer(callbackId);
    }

    /** The view of the latest dialog (which must be showing) that shows exactly this text. */
    protected static View dialogView(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        // Depth-first search for the whole text, not a substring; the first match in child order
        // wins, and null means none.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static OkHttpClient jssdkClient() throws Exception {
        Field f = RetrofitWrapper.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        // The OkHttpClient Retrofit was built with, taken from the shared RetrofitWrapper
        // instance, so the tests watch the same dispatcher the plugins use.
        return (OkHttpClient) ((Retrofit) f.get(RetrofitWrapper.intance)).callFactory();
    }

    /** Waits until the JS SDK's requests so far (the app check among them) have been answered. */
    protected static void awaitJssdkReplies() throws Exception {
        Dispatcher d = jssdkClient().dispatcher();
        // Running plus queued counts both enqueued calls and synchronous calls in flight; zero
        // means nothing is pending.
        waitFor("JS SDK replies", () -> d.runningCallsCount() + d.queuedCallsCount() == 0);
    }

    /** Runs the steps once the JS SDK's requests so far are answered, with its servers out of reach. */
    protected static void jssdkOffline(Steps steps) throws Exception {
        // Wait first, so the app check and earlier requests are not cut off by going offline.
        awaitJssdkReplies();
        // Drop pooled connections so that no kept-alive connection from earlier replies is reused
        // inside offline().
        jssdkClient().connectionPool().evictAll();
        offline(steps);
    }
}
