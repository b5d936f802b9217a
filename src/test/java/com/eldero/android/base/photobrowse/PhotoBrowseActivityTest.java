/*
 * Opens PhotoBrowseActivity through its two static intent helpers. One takes an info entity, whose
 * pictures are then fetched from pic.do; the other takes a list of picture URLs, a title, an
 * abstract and a start position. In both cases a plain Activity makes the call, and the intent it
 * started, taken from its shadow, builds the browser. The tests check that the "current/total"
 * counter and the texts follow the pager, that saving the shown picture writes a file and
 * announces it to the media scanner, and that an unreachable server shows the network error toast
 * and disables saving and sharing.
 */
package com.eldero.android.base.photobrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.base.photobrowse.activity.PhotoBrowseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoBrowseActivityTest extends AppTestSupport {

    /**
     * The prefix of the picture URLs passed in the list-based test.
     */
    private static final String IMAGES = "http://zwfw.nmg.gov.cn/jmportal/images/";

    /** A picture info opened through PhotoBrowseActivity.intent: its pictures come from pic.do. */
    private static PhotoBrowseActivity openInfo(String resourceId, String titleId) {
        InfoListEntity.InfoEntity info = new InfoListEntity.InfoEntity();
        info.setResourceId(resourceId);
        info.setInfoId(titleId);
        // A bare Activity stands in as the caller, only so that the intent sent by
        // PhotoBrowseActivity.intent can be caught through its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoBrowseActivity.intent(list, info, "");
        return Robolectric.buildActivity(PhotoBrowseActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void picturesOfTheInfoSwipeWithTheCounterAndTheShownOneIsSaved() {
        PhotoBrowseActivity activity = openInfo("16", "1601");
        ViewPager pager = activity.findViewById(R.id.picture_viewPager);
        // The pager stays empty until pic.do answers, so the exact count is checked only after
        // that.
        waitFor("pic.do", () -> pager.getAdapter().getCount() > 0);
        assertEquals(2, pager.getAdapter().getCount());
        // The counter is the position plus one over the count: item 0 of 2 shows "1/2".
        assertEquals("1/2", text(activity, R.id.picture_count));
        assertEquals("草原冬景", text(activity, R.id.picture_title));
        assertEquals("雪原", text(activity, R.id.picture_text));

        // The counter and the caption are checked right after setCurrentItem, with no wait, so
        // they are updated by the page change itself.
        pager.setCurrentItem(1);
        assertEquals("2/2", text(activity, R.id.picture_count));
        assertEquals("牧场", text(activity, R.id.picture_text));

        activity.findViewById(R.id.picture_down).performClick();
        // String.valueOf guards against a null latest toast while the save is still running.
        waitFor("saved picture", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存路径为："));
        // The path is whatever follows the fixed prefix in the toast text.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("保存路径为：".length()));
        assertTrue(saved.getPath().contains("/Pictures/com.eldero.android/"));
        assertEquals(79, saved.length());
        // The gallery is told of the new picture.
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(saved.getPath(), scan.getData().getPath());
    }

    @Test
    public void browserOpenedFromAnArticleStartsAtTheTappedPicture() {
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> pics = new ArrayList<>(Arrays.asList(IMAGES + "a.png", IMAGES + "b.png", IMAGES + "logo.png"));
        // Position 1 of three pictures, so the counter starts at "2/3".
        PhotoBrowseActivity.intent(article, pics, "标题", "摘要", 1);
        PhotoBrowseActivity activity = Robolectric.buildActivity(PhotoBrowseActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.picture_viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(activity, R.id.picture_count));
        assertEquals("标题", text(activity, R.id.picture_title));
        // Opened from a list of URLs, the browser hides its share button.
        assertEquals(View.GONE, activity.findViewById(R.id.picture_share).getVisibility());
        pager.setCurrentItem(2);
        assertEquals("3/3", text(activity, R.id.picture_count));
    }

    @Test
    public void unreachableServerShowsTheNetworkErrorAndDisablesSaveAndShare() throws Exception {
        offline(() -> {
            PhotoBrowseActivity activity = openInfo("16", "1601");
            // Any toast ends the wait, and the next line checks that it is the network error text.
            waitFor("pic.do", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(activity.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.findViewById(R.id.picture_down).isEnabled());
            assertFalse(activity.findViewById(R.id.picture_share).isEnabled());
        });
    }
}
