package com.eldero.android.base.singleinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenghj.android.utilslibrary.SPUtils;
import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.infolist.activity.InfoListActivity;
import com.eldero.android.base.photobrowse.activity.PhotoBrowseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SingleInfoFragmentTest extends AppTestSupport {

    private static final String IMAGES = "http://zwfw.nmg.gov.cn/jmportal/images/";

    /** A column of common type 3 opened from the home screen: InfoListActivity hosts a SingleInfoFragment. */
    private static InfoListActivity open(String resourceId) {
        ColumnEntity.ResourceEntity column = new ColumnEntity.ResourceEntity();
        column.setResourceId(resourceId);
        column.setResourceName("机构简介");
        column.setCommonType("3");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        InfoListActivity.intent(home, column);
        return Robolectric.buildActivity(InfoListActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    private static WebView page(Activity a) {
        ViewGroup holder = a.findViewById(R.id.webview_linearlayout);
        // The WebView exists only after the content has arrived, so null here means the page has
        // not been built, or there is no info to build it from.
        return holder.getChildCount() == 0 ? null : (WebView) holder.getChildAt(0);
    }

    @Test
    public void columnsNewestInfoIsBuiltIntoThePageAndATappedImageOpensTheBrowserAtIt() {
        // The font position is stored before the page opens, so the zoom applied when the page
        // finishes comes from it.
        SPUtils.init().put("font_pos", 0);
        InfoListActivity activity = open("23");
        waitFor("infocontent.do", () -> page(activity) != null);
        WebView webView = page(activity);
        ShadowWebView web = shadowOf(webView);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(">内蒙古自治区政务服务局简介</div>"));
        assertTrue(html.contains("<p><p>负责全区政务服务工作。</p>"));
        assertEquals(View.GONE, activity.findViewById(R.id.content_progressbarloading).getVisibility());

        // The chosen font size (0: large) is applied once the page is loaded.
        web.getWebViewClient().onPageFinished(webView, "");
        // Font position 0 becomes a 20px doZoom call, run as a javascript: URL.
        assertEquals("javascript:doZoom('20px')", web.getLastLoadedUrl());

        // The page's script: every image followed by ";", then the tapped one and "subtitle;title".
        List<String> srcs = new ArrayList<>();
        Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(html);
        StringBuilder list = new StringBuilder();
        while (m.find()) {
            srcs.add(m.group(1));
            list.append(m.group(1)).append(';');
        }
        Matcher need = Pattern.compile("var picBrowseNeed = '([^']*)'").matcher(html);
        assertTrue(need.find());
        String tap = "js://webview?arg1=" + list + "&arg2=" + srcs.get(1) + "&arg3=" + Uri.encode(need.group(1), ";");
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, tap));

        Intent photos = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoBrowseActivity.class.getName(), photos.getComponent().getClassName());
        Bundle pic = photos.getBundleExtra(PhotoBrowseActivity.PIC);
        // The trailing ";" of arg1 adds no empty entry: two images give a list of two.
        assertEquals(Arrays.asList(IMAGES + "a.png", IMAGES + "b.png"), pic.getStringArrayList(PhotoBrowseActivity.PIC_IMGS));
        // Tapping the second image starts the browser at index 1.
        assertEquals(1, pic.getInt(PhotoBrowseActivity.CUR_POSITION));
        assertEquals("内蒙古自治区政务服务局简介", pic.getString(PhotoBrowseActivity.PIC_TITLE));

        // A link that no app takes changes nothing.
        shadowOf(app()).checkActivities(true);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/officialaccounts"));
    }

    @Test
    public void columnWithoutInfoShowsTheNoDataText() {
        InfoListActivity activity = open("98");
        // Column 98 has no info, so the wait is for the no-data text instead of a page.
        waitFor("infocontent.do", () -> activity.findViewById(R.id.nodata_tv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.content_progressbarloading).getVisibility());
        assertEquals(null, page(activity));
    }
}
