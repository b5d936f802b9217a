/*
 * Tests InfoListActivity against the portal site. A column opened through InfoListActivity.intent
 * lists its infos in pages of ten and loads more from the footer. A pull on the header refreshes
 * it, cached rows stay when the server is offline, and a banner column shows a banner header. The
 * list's adapter wraps the rows with header and footer views, so rows() unwraps it, and positions
 * given to performItemClick count the headers.
 */
package com.eldero.android.base.infolist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.column.mvp.ColumnEntity;
import com.eldero.android.base.infolist.activity.InfoListActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.mvp.InfoListEntity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.PortalSite;

@RunWith(RobolectricTestRunner.class)
public class InfoListActivityTest extends AppTestSupport {

    /** Opens the column the way the home screen does, through InfoListActivity.intent. */
    private static InfoListActivity open(String id, String commonType, String bannerId) {
        ColumnEntity.ResourceEntity column = new ColumnEntity.ResourceEntity();
        column.setResourceId(id);
        column.setResourceName("栏目" + id);
        // commonType "1" with no bannerid gives a plain column; "2" with bannerid "16" is the
        // banner column in the last test.
        column.setCommonType(commonType);
        column.setBannerid(bannerId);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        InfoListActivity.intent(home, column);
        return Robolectric.buildActivity(InfoListActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
    }

    private static SingleLayoutListView list(Activity a) {
        return a.findViewById(R.id.infolist);
    }

    private static InfoListAdapter rows(SingleLayoutListView lv) {
        // The list view's adapter is a HeaderViewListAdapter; the wrapped InfoListAdapter holds
        // only the info rows.
        return (InfoListAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static String title(SingleLayoutListView lv, int row) {
        return rows(lv).getList().get(row).getInfotitle();
    }

    private static void pullToRefresh(SingleLayoutListView lv) {
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp, and a single move drags down 590 pixels, far
        // enough to take the header into its refreshing state.
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 600, 0));
        lv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    private static TextView footer(SingleLayoutListView lv) {
        // The footer sits at the last position of the wrapped adapter, after every row.
        return (TextView) lv.getAdapter().getView(lv.getCount() - 1, null, lv);
    }

    private static TextView header(SingleLayoutListView lv) {
        // Position 0 of the wrapped adapter is the pull header, whose text shows the refresh
        // state.
        return (TextView) lv.getAdapter().getView(0, null, lv);
    }

    /** Taps may not come within DoubleClickUtils' interval of each other. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void columnListsItsInfosAndATapOpensTheArticle() {
        InfoListActivity activity = open("21", "1", "");
        assertEquals("栏目21", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        SingleLayoutListView lv = list(activity);
        waitFor("infolist.do", () -> rows(lv).getCount() > 0);
        // The first page holds ten rows, so the request asks for ten at a time.
        assertEquals(10, rows(lv).getCount());
        assertEquals("自治区召开常务会议", title(lv, 0));
        // A row shows the server's millisecond time as a date.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("2026-12-10", ((TextView) row.findViewById(R.id.infolist_item_time)).getText().toString());

        later();
        // The pull header sits at position 0, so position 2 is the second row, info 2102.
        lv.performItemClick(row, 2, 2);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("2102", ((InfoListEntity.InfoEntity) article.getParcelableExtra("infoEntity")).getInfoId());
    }

    @Test
    public void loadMoreAsksForThePageAfterTheLastItemUntilNoneIsLeft() {
        SingleLayoutListView lv = list(open("21", "1", ""));
        waitFor("first page", () -> rows(lv).getCount() == 10);
        footer(lv).performClick();
        waitFor("second page", () -> rows(lv).getCount() > 10);
        // Column 21 has twelve infos on the server, so the second page adds only the last two.
        assertEquals(12, rows(lv).getCount());
        assertEquals("阿拉善政务公开", title(lv, 11));

        footer(lv).performClick();
        // The third request returns no rows: the toast shows, the count stays at 12 and the footer
        // returns to its idle text.
        waitFor("empty page", () -> "暂无更多".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(lv).getCount());
        assertEquals("加载更多", footer(lv).getText().toString());
    }

    @Test
    public void offlineTheCachedRowsStayAndRefreshAndLoadMoreFail() throws Exception {
        SingleLayoutListView online = list(open("21", "1", ""));
        waitFor("first page", () -> rows(online).getCount() == 10);

        offline(() -> {
            SingleLayoutListView lv = list(open("21", "1", ""));
            // These rows are read without waiting, because the cached page shows even while
            // offline.
            assertEquals(10, rows(lv).getCount());
            assertEquals("自治区召开常务会议", title(lv, 0));

            // Earlier replies are waited out first, so the refresh failure observed below is the
            // pull's own.
            waitForReplies();
            pullToRefresh(lv);
            // On release the header switches to its refreshing text at once, before any reply
            // arrives.
            assertEquals("正在刷新...", header(lv).getText().toString());
            // When the refresh fails, the header goes back to its pull text and the cached rows
            // stay.
            waitFor("refresh failed", () -> "下拉刷新".equals(header(lv).getText().toString()));
            assertEquals(10, rows(lv).getCount());

            footer(lv).performClick();
            // A failed load more changes the footer text and adds no rows.
            waitFor("load more failed", () -> footer(lv).getText().toString().startsWith("加载失败"));
            assertEquals(10, rows(lv).getCount());
        });
    }

    @Test
    public void refreshAfterANewInfoIsPublishedPromptsTheUpdateCount() {
        InfoListActivity activity = open("21", "1", "");
        SingleLayoutListView lv = list(activity);
        waitFor("first page", () -> rows(lv).getCount() == 10);
        View prompt = activity.findViewById(R.id.list_topmessage);
        assertEquals(View.GONE, prompt.getVisibility());

        PortalSite portal = server.site(PortalSite.class);
        // Its order 99 and newer time put 2199 at the top of column 21 after the refresh.
        portal.publish(JsonParser.parseString("{\"titleid\":\"2199\",\"resourceid\":\"21\",\"titletext\":\"新发布\","
                + "\"time\":\"1799000000000\",\"orderid\":99,\"titlecontent\":\"<p>新</p>\"}").getAsJsonObject());
        try {
            pullToRefresh(lv);
            waitFor("refresh", () -> "新发布".equals(title(lv, 0)));
        } finally {
            portal.withdraw("2199");
        }
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // The refresh brought one new row, which the prompt counts as one update.
        assertEquals("有1条数据更新", ((TextView) ((LinearLayout) prompt).getChildAt(0)).getText().toString());
        // The prompt hides again after three seconds of looper time have passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void bannerColumnShowsItsBannerAboveTheListAndOpensTheirArticles() {
        InfoListActivity activity = open("22", "2", "16");
        SingleLayoutListView lv = list(activity);
        // Position 1, after the pull header at 0, is the banner header that holds the pager and
        // the dots.
        ViewGroup head = (ViewGroup) lv.getAdapter().getView(1, null, lv);
        android.support.v4.view.ViewPager banner = head.findViewById(R.id.infolist_banner_viewpager);
        waitFor("banner and list", () -> banner.getAdapter().getCount() > 0 && rows(lv).getCount() > 0);
        // Two banner infos: an endless pager with a dot for each.
        assertEquals(Integer.MAX_VALUE, banner.getAdapter().getCount());
        // The dots container gets one child per banner info.
        assertEquals(2, ((ViewGroup) head.findViewById(R.id.dian)).getChildCount());
        assertEquals("图片新闻：那达慕", title(lv, 0));

        later();
        ((View) banner.getAdapter().instantiateItem(banner, 1)).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("1602", ((InfoListEntity.InfoEntity) article.getParcelableExtra("infoEntity")).getInfoId());
        // The list's rows come after both headers.
        later();
        // The pull header is at 0 and the banner at 1, so position 2 is row 0.
        lv.performItemClick(null, 2, 2);
        article = shadowOf(activity).getNextStartedActivity();
        assertEquals("2201", ((InfoListEntity.InfoEntity) article.getParcelableExtra("infoEntity")).getInfoId());
    }
}
