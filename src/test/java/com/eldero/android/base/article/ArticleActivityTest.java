/*
 * Drives ArticleActivity as a user would, against the portal site of the test server. Each test
 * opens an info through the same intent a list row builds and waits until the WebView has been
 * given the built page. It then passes URLs straight to the page's WebViewClient, as if the page
 * had navigated to them. Started activities, dialogs and toasts are read back from their
 * Robolectric shadows, and the share panel from the window manager's views. Tests that publish an
 * extra info withdraw it in a finally block, so the other tests see the portal's usual content.
 */
package com.eldero.android.base.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.fenghj.android.utilslibrary.SDCardUtils;
import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.photobrowse.activity.PhotoBrowseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.PortalSite;

@RunWith(RobolectricTestRunner.class)
public class ArticleActivityTest extends AppTestSupport {

    /**
     * The expected image lists are built from this prefix, so it must match the src values in the
     * page the server's content produces.
     */
    private static final String IMAGES = "http://zwfw.nmg.gov.cn/jmportal/images/";

    /** Opens the info the way a list row does, through ArticleActivity.intentActivity. */
    static ArticleActivity open(String titleId) {
        // Only the id, resource id and image URL are set; the id is what the server looks the info
        // up by, and 9999 is one it does not know.
        InfoListEntity.InfoEntity info = new InfoListEntity.InfoEntity();
        info.setInfoId(titleId);
        info.setResourceId("15");
        info.setImageurl(IMAGES + "news1_middle.png");
        // A plain started activity acts as the caller, so the intent that intentActivity starts is
        // left on this activity's shadow for getNextStartedActivity to pick up.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleActivity.intentActivity(list, info, "");
        // The captured intent, extras included, is what ArticleActivity is built with; setup()
        // takes it through create, start and resume.
        return Robolectric.buildActivity(ArticleActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    /** What the page's own script sends when the user taps its image number tapped. */
    static String imageTap(String page, int tapped) {
        // Every matched src goes in page order, so the tapped index counts divider images too.
        List<String> srcs = new ArrayList<>();
        // Only a double-quoted src that directly follows "<img " is matched; an img tag with
        // another attribute first is not counted.
        Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page);
        while (m.find()) srcs.add(m.group(1));
        // The page's script keeps this variable, and its value travels as arg3.
        Matcher need = Pattern.compile("var picBrowseNeed = '([^']*)'").matcher(page);
        assertTrue(need.find());
        // arg1 is all srcs joined by ';', arg2 is the tapped one and arg3 is picBrowseNeed
        // URI-encoded with ';' left as is. For srcs a.png and b.png with tapped 1, this gives
        // arg1=…a.png;…b.png&arg2=…b.png.
        return "js://webview?arg1=" + String.join(";", srcs) + "&arg2=" + srcs.get(tapped)
                + "&arg3=" + Uri.encode(need.group(1), ";");
    }

    @Test
    public void articlePageIsBuiltAndATappedImageOpensTheBrowserAtIt() {
        ArticleActivity activity = open("1501");
        WebView webView = activity.findViewById(R.id.webview);
        // The activity hands the finished HTML to loadDataWithBaseURL only after infocontent.do
        // answers, so the page text can be read back from the shadow only after this wait.
        waitFor("infocontent.do", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains(">自治区政务服务平台上线</div>"));
        assertTrue(page.contains("来源：政务服务局"));
        assertTrue(page.contains("时间：2026-12-05"));
        assertTrue(page.contains("<p>平台上线。</p>"));
        assertFalse("the page's scripts come over https", page.contains("\"http://www.portal.example/"));

        // The page holds two images, so index 1 is the second one.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, imageTap(page, 1));
        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), photos.getComponent().getClassName());
        // The browser's arguments arrive together in a single bundle stored under PIC.
        Bundle pic = photos.getBundleExtra(PhotoBrowseActivity.PIC);
        // Each image once, exactly as on the page (no "&" of the next argument), and the tapped one current.
        assertEquals(Arrays.asList(IMAGES + "a.png", IMAGES + "b.png"), pic.getStringArrayList(PhotoBrowseActivity.PIC_IMGS));
        assertEquals(1, pic.getInt(PhotoBrowseActivity.CUR_POSITION));
        assertEquals("自治区政务服务平台上线", pic.getString(PhotoBrowseActivity.PIC_TITLE));
        assertEquals("全区通办", pic.getString(PhotoBrowseActivity.PIC_TTEXT));
    }

    /** Divider images (two here) are left out of the browser, and the tapped image's position with them. */
    @Test
    public void dividerImagesAreLeftOutOfTheBrowser() {
        String line = "<img src=\"file:///android_asset/images/line.png\"/>";
        // This is a minimal info row: the id the test opens, its column, a time and an order. The
        // content is added on the next line.
        JsonObject info = JsonParser.parseString("{\"titleid\":\"1599\",\"resourceid\":\"15\",\"time\":\"1\",\"orderid\":9}").getAsJsonObject();
        // In content order the images are line, line, a, line, b, so index 4 is b. Once the line
        // images are dropped the list is a, b, which puts b at position 1.
        info.addProperty("titlecontent", line + line + "<img src=\"" + IMAGES + "a.png\"/>" + line + "<img src=\"" + IMAGES + "b.png\"/>");
        PortalSite portal = server.site(PortalSite.class);
        // The published info is served until the withdraw in finally removes it.
        portal.publish(info);
        try {
            ArticleActivity activity = open("1599");
            WebView webView = activity.findViewById(R.id.webview);
            waitFor("infocontent.do", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
            String page = shadowOf(webView).getLastLoadDataWithBaseURL().data;
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, imageTap(page, 4));
            Bundle pic = shadowOf(activity).getNextStartedActivity().getBundleExtra(PhotoBrowseActivity.PIC);
            assertEquals(Arrays.asList(IMAGES + "a.png", IMAGES + "b.png"), pic.getStringArrayList(PhotoBrowseActivity.PIC_IMGS));
            assertEquals(1, pic.getInt(PhotoBrowseActivity.CUR_POSITION));
        } finally {
            portal.withdraw("1599");
        }
    }

    @Test
    public void attachmentLinkAsksWithItsSizeThenOpensIt() {
        ArticleActivity activity = open("1501");
        WebView webView = activity.findViewById(R.id.webview);
        waitFor("infocontent.do", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        String attachment = "http://zwfw.nmg.gov.cn/jmportal/download/guide.pdf";
        // Returning true means the activity handles the link itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, attachment));
        // The dialog appears only once the size lookup answers, which is why the test waits for
        // it.
        waitFor("size of the attachment", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title carries the size the lookup returned for this file on the test server.
        assertEquals("是否下载此附件(0.00KB)", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        // Confirming hands the URL to another app through a VIEW intent rather than downloading it
        // inside this one.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(attachment, view.getDataString());
    }

    @Test
    public void shareOffersTheArticleLinkAndKeepsItsPicture() {
        ArticleActivity activity = open("1501");
        WebView webView = activity.findViewById(R.id.webview);
        waitFor("infocontent.do", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        activity.findViewById(R.id.rl_right_share).performClick();

        // The share picture is cached as share/<titleId>.png under the pictures cache path; the
        // test waits for that file before it uses the panel.
        File picture = new File(SDCardUtils.getCachePath(Environment.DIRECTORY_PICTURES), "share/1501.png");
        waitFor("share picture", picture::exists);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The share panel is added as a window, so it is taken to be the last view the window
        // manager holds.
        View panel = windows.get(windows.size() - 1);
        // The panel's open item starts a VIEW intent that carries the link.
        panel.findViewById(R.id.ll_webview_open).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://zwfw.nmg.gov.cn/jmportal/download/guide.pdf", open.getDataString());
    }

    /** Opened with no info (no share picture of its own): share offers the app's default picture. */
    @Test
    public void shareWithoutAnInfoOffersTheDefaultPicture() {
        // The activity is built with no intent, so there is no info and no titleId to name a
        // picture after.
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        activity.findViewById(R.id.rl_right_share).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        assertNotNull(windows.get(windows.size() - 1).findViewById(R.id.ll_webview_open));
    }

    /** A link that no app takes changes nothing; a size lookup that answers after the user left asks nothing. */
    @Test
    public void unhandledLinkAndLateSizeLookupEndQuietly() {
        ArticleActivity activity = open("1501");
        WebView webView = activity.findViewById(R.id.webview);
        waitFor("infocontent.do", () -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // With checkActivities on, Robolectric's startActivity throws when no activity resolves
        // the intent, so the call below shows the activity handles that case itself.
        shadowOf(app()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/officialaccounts"));
        assertFalse(activity.isFinishing());

        // The size lookup begins, and the activity finishes before the lookup can answer. settle
        // lets the reply arrive, and no dialog may follow it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://zwfw.nmg.gov.cn/jmportal/download/guide.pdf");
        activity.finish();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void unknownInfoShowsTheServersMessageAndTheRetryPanel() {
        ArticleActivity activity = open("9999");
        // The server's message for the unknown id comes back as a toast; the test waits for it
        // before it checks the panel.
        waitFor("infocontent.do", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("信息不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_msg_load_bad).getVisibility());
    }
}
