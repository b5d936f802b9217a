/*
 * Tests the home fragment of the main frame. The categories tree from cates.do is split into the
 * function strip, the hot grid, the banner and two news blocks, and taps on these start info lists
 * or web pages. openHome waits until the news text, the banner adapter and the grid adapter are
 * all in place before a test reads them. Pull-to-refresh is driven by raw touch events on the
 * swipe layout. Infos published for a test are withdrawn in finally.
 */
package com.eldero.android.base.frist.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;
import com.eldero.android.base.infolist.activity.InfoListActivity;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.platform.widget.AutoScrollViewPager;
import com.fenghj.android.utilslibrary.DoubleClickUtils;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PortalSite;

@RunWith(RobolectricTestRunner.class)
public class FristFragmentTest extends AppTestSupport {

    private IndexFrameActivity openHome() {
        IndexFrameActivity home = Robolectric.buildActivity(IndexFrameActivity.class).setup().get();
        // With nothing stored, the home page is built only when the channels' reply arrives.
        waitFor("the home columns", () -> {
            TextView working = home.findViewById(R.id.winking_info_01);
            AutoScrollViewPager banner = home.findViewById(R.id.banner_viewpager);
            GridView grid = home.findViewById(R.id.hot_light);
            // The grid and banner are read without null checks because they are part of the
            // layout, while the news text is still empty until the reply arrives.
            return working != null && working.getText().length() > 0 && banner.getAdapter() != null && grid.getAdapter() != null;
        });
        return home;
    }

    /** A tap past DoubleClickUtils' interval, so the screen takes it as a single one. */
    private static void tap(View view) {
        DoubleClickUtils.isDoubleClick();
        // idleFor moves the looper clock on by a second and runs whatever falls due, so the
        // interval passes on that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    @Test
    public void catesTreeBecomesBannerAppsAndNews() {
        IndexFrameActivity home = openHome();
        GridView strip = home.findViewById(R.id.function_gv);
        // The strip shows two apps and the hot grid one, as they are placed in the server's tree.
        assertEquals(2, strip.getAdapter().getCount());
        assertEquals("社保查询", ((ColumnEntity.ResourceEntity) strip.getAdapter().getItem(0)).getResourceName());
        GridView grid = home.findViewById(R.id.hot_light);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("不动产登记", ((ColumnEntity.ResourceEntity) grid.getAdapter().getItem(0)).getResourceName());
        assertEquals("居民身份证换领", ((TextView) home.findViewById(R.id.winking_info_01)).getText().toString());
        assertEquals("政策解读", ((TextView) home.findViewById(R.id.txt_title_01)).getText().toString());
        assertEquals("政务头条", ((TextView) home.findViewById(R.id.txt_title_02)).getText().toString());
        // Two banner items: the pager wraps round and the indicator shows.
        assertEquals(Integer.MAX_VALUE, ((AutoScrollViewPager) home.findViewById(R.id.banner_viewpager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.indicator).getVisibility());
    }

    /** Pulls the page down from its top, where a pull refreshes. */
    private static void pull(ViewGroup pull) {
        // The first child is scrolled to the top so the drag reaches the layout as a pull instead
        // of a scroll of the content.
        pull.getChildAt(0).scrollTo(0, 0);
        long t = SystemClock.uptimeMillis();
        // The pointer goes down at y=10, moves to 200 and then 600 over 100 ms, and lifts at 600,
        // a drag of 590 pixels.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void failedPullEndsAndALaterPullShowsNewItems() throws Exception {
        IndexFrameActivity home = openHome();
        ViewGroup layout = home.findViewById(R.id.swipe_refresh);
        offline(() -> {
            // The pull fails while offline, and the wait keeps the block open until the net_error
            // toast has shown.
            pull(layout);
            waitFor("the failure", () -> home.getString(R.string.net_error).equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(0f, layout.getChildAt(0).getTranslationY(), 0f); // the refreshing state ended

        PortalSite portal = server.site(PortalSite.class);
        // This info carries a later time than the stored news and belongs to column 13, so it
        // should head the news block after the next pull.
        portal.publish(JsonParser.parseString("{\"titleid\":\"1399\",\"resourceid\":\"13\",\"titletext\":\"营业执照变更\","
                + "\"time\":\"1799999999999\",\"orderid\":2,\"source\":\"市场监管局\"}").getAsJsonObject());
        try {
            pull(layout);
            TextView first = home.findViewById(R.id.winking_info_01);
            waitFor("the refreshed list", () -> "营业执照变更".contentEquals(first.getText()));
            // The item that was first before moves down to the second slot.
            assertEquals("居民身份证换领", ((TextView) home.findViewById(R.id.winking_info_02)).getText().toString());
            assertEquals(0f, layout.getChildAt(0).getTranslationY(), 0f);
        } finally {
            portal.withdraw("1399");
        }

        // A reply with nothing in it ("{}"): the pull ends on the stored page, with no failure shown.
        int toasts = ShadowToast.shownToastCount();
        // cates.do answers a bare {} during the pull, and awaitAnswer returns once that request
        // has been answered.
        answering("{}", () -> awaitAnswer("/jmportal/interfaces/cates.do", () -> pull(layout)));
        // An unchanged toast count shows the empty reply is not treated as a failure.
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(0f, layout.getChildAt(0).getTranslationY(), 0f);
    }

    @Test
    public void bannerItemOfInfotype5OpensItsUrlInTheWebScreen() {
        PortalSite portal = server.site(PortalSite.class);
        // The item is published before openHome, so the first load of the home page already
        // includes it in the banner.
        portal.publish(JsonParser.parseString("{\"titleid\":\"1699\",\"resourceid\":\"16\",\"titletext\":\"办事指南\",\"infotype\":\"5\","
                + "\"url\":\"http://zwfw.nmg.gov.cn/apps/bszn.html\",\"imageurl\":\"http://zwfw.nmg.gov.cn/jmportal/images/banner1.png\","
                + "\"time\":\"1799999999999\",\"orderid\":3}").getAsJsonObject());
        try {
            IndexFrameActivity home = openHome();
            AutoScrollViewPager banner = home.findViewById(R.id.banner_viewpager);
            // instantiateItem returns the page view at position 0, which is the view that takes
            // the tap.
            tap((View) banner.getAdapter().instantiateItem(banner, 0));
            Intent web = shadowOf(home).getNextStartedActivity();
            assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://zwfw.nmg.gov.cn/apps/bszn.html", web.getStringExtra(WebviewActivity.URL));
        } finally {
            portal.withdraw("1699");
        }
    }

    @Test
    public void tapsOpenInfoListOrWebPage() {
        IndexFrameActivity home = openHome();
        // This block opens column 15 as an info list, with the column passed under COLUMN.
        tap(home.findViewById(R.id.rl_news_meeting));
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("15", ((ColumnEntity.ResourceEntity) list.getParcelableExtra("COLUMN")).getResourceId());

        GridView strip = home.findViewById(R.id.function_gv);
        // performItemClick with the view from getView(1) stands for tapping the second app of the
        // strip.
        strip.performItemClick(strip.getAdapter().getView(1, null, strip), 1, 1);
        Intent app = shadowOf(home).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), app.getComponent().getClassName());
        assertEquals("http://zwfw.nmg.gov.cn/apps/gjj.html", app.getStringExtra(WebviewActivity.URL));

        GridView grid = home.findViewById(R.id.hot_light);
        // The grid's only app opens its own URL in the web screen.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("http://zwfw.nmg.gov.cn/apps/bdc.html", shadowOf(home).getNextStartedActivity().getStringExtra(WebviewActivity.URL));

        // The search page is the one the tree's "全文检索" column names.
        tap(home.findViewById(R.id.rl_left_search));
        assertEquals("http://zwfw.nmg.gov.cn/apps/search.html", shadowOf(home).getNextStartedActivity().getStringExtra(WebviewActivity.URL));
    }
}
