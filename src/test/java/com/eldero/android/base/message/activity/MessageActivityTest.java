/*
 * Drives MessageActivity through its list, whose adapter is a HeaderViewListAdapter wrapping an
 * InfoListAdapter: the helpers unwrap it to read the pushes and take its last view to tap or read
 * the load-more footer. Each test builds a fresh activity and waits for the first page before
 * asserting. Two tests change the replies inside an answering block. The offline test points the
 * http.proxyPort property at a closed port so requests fail, and it restores the saved port in
 * finally so later tests reach the server again. Its steps must stay in order, because only the
 * online start between the two offline ones fills the cache.
 */
package com.eldero.android.base.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.article.activity.ArticleActivity;
import com.eldero.android.base.infolist.adapter.InfoListAdapter;
import com.eldero.android.base.infolist.mvp.InfoListEntity;

import java.net.ServerSocket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** "我的消息": pushinfolist.do's pushes, newest first, ten a page, cached for offline use. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends AppTestSupport {

    private static ListView list(MessageActivity activity) {
        return activity.findViewById(R.id.infolist);
    }

    private static InfoListAdapter rows(MessageActivity activity) {
        // The wrapping adapter also counts the pull header and the footer, so counts and rows are
        // read from the wrapped InfoListAdapter, where index 0 is the first push.
        return (InfoListAdapter) ((HeaderViewListAdapter) list(activity).getAdapter()).getWrappedAdapter();
    }

    private static MessageActivity start() {
        return Robolectric.buildActivity(MessageActivity.class, new Intent()).setup().get();
    }

    private static String titleId(MessageActivity activity, int row) {
        return rows(activity).getList().get(row).getInfoId();
    }

    /** Taps the load-more footer (the list's last view). */
    private static void loadMore(MessageActivity activity) {
        // The wrapper's count includes the header and the footer, so count - 1 is the footer: with
        // one header and ten pushes that is 12 views, and the footer sits at position 11.
        ListView lv = list(activity);
        ((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
    }

    private static String footerText(MessageActivity activity) {
        ListView lv = list(activity);
        // Reads the same last view as loadMore; the cast holds only while the footer is a
        // TextView.
        return ((TextView) ((HeaderViewListAdapter) lv.getAdapter()).getView(lv.getAdapter().getCount() - 1, null, lv))
                .getText().toString();
    }

    @Test
    public void tappingAMessageOpensItsArticle() {
        MessageActivity activity = start();
        waitFor("the first page of pushes", () -> rows(activity).getCount() == 10);
        assertEquals("2101", titleId(activity, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)); // no double click with an earlier tap
        ListView lv = list(activity);
        // Position 2 is the second push, because position 0 is the header, and id 2 is passed to
        // match the position.
        lv.performItemClick(null, 2, 2); // row 0 is the pull header
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1501", ((InfoListEntity.InfoEntity) article.getParcelableExtra("infoEntity")).getInfoId());
    }

    /** More asks for the pushes sent before the last row (type 2 by its sendtime) and appends them. */
    @Test
    public void moreAppendsTheOlderPushes() {
        MessageActivity activity = start();
        waitFor("the first page of pushes", () -> rows(activity).getCount() == 10);
        // The first page ends with the tenth push, 2108, and More must ask for the pushes that
        // come after it.
        assertEquals("2108", titleId(activity, 9));
        loadMore(activity);
        waitFor("the next page", () -> rows(activity).getCount() > 10);
        // The wait stops at any count over ten, so checking for exactly 12 also shows that the two
        // older pushes, 2109 and 2110, arrive together and are added after the first page, not
        // merged into it.
        assertEquals(12, rows(activity).getCount());
        assertEquals("2109", titleId(activity, 10));
        assertEquals("2110", titleId(activity, 11));
    }

    /** Replies it can't read end the refresh as failed: the empty view, added once however often it fails. */
    @Test
    public void unreadableRepliesEndTheRefreshWithOneEmptyView() throws Exception {
        // Inside this block the replies are {}, which the activity can't read, so each refresh
        // ends as failed.
        answering("{}", () -> {
            MessageActivity activity = start();
            waitFor("the empty view", () -> list(activity).getEmptyView() != null);
            ViewGroup parent = (ViewGroup) list(activity).getParent();
            // The child count is taken after the first failure has added the empty view, and the
            // second failure is compared against it.
            int views = parent.getChildCount();
            awaitAnswer("/jmportal/interfaces/pushinfolist.do", () -> {
                long t = SystemClock.uptimeMillis();
                // A drag down the list, from y 10 to y 600, pulls the header and starts a second
                // refresh, which must also fail.
                for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
                    list(activity).onTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
                }
            });
            // An unchanged child count means the second failure did not add another empty view.
            assertEquals(views, parent.getChildCount());
        });
    }

    /** A refresh whose reply holds several resources caches the items of each. */
    @Test
    public void refreshCachesTheItemsOfEveryResource() throws Exception {
        // One resource with a single push; it is filled twice, giving two resources: 2201 with
        // time "2" and 2202 with time "1".
        String item = "{\"resourceid\":\"push\",\"resourcetitle\":[{\"titleid\":\"%s\",\"time\":\"%s\"}]}";
        answering("{\"flag\":\"f\",\"resource\":[" + String.format(item, "2201", "2") + "," + String.format(item, "2202", "1") + "]}",
                () -> waitFor("the pushes", () -> rows(start()).getCount() == 2));
        // Two rows from the cache while offline show that the items of both resources were stored,
        // not only those of the first.
        offline(() -> assertEquals(2, rows(start()).getCount()));
    }

    /**
     * Offline: with nothing cached the failed refresh shows the empty view; once a refresh has cached the pushes,
     * a later start shows them newest first, keeps them when the refresh fails, and a failed more asks for a retry.
     */
    @Test
    public void offlineShowsTheCachedPushesOrTheEmptyView() throws Exception {
        String proxyPort = System.getProperty("http.proxyPort");
        int closed;
        // Binding port 0 gets a free port, and closing the socket at once leaves that port with
        // nothing listening, so requests sent through the proxy fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        try {
            System.setProperty("http.proxyPort", String.valueOf(closed));
            MessageActivity empty = start();
            // With nothing cached, the failed refresh leaves no rows and sets the empty view.
            waitFor("the empty view", () -> list(empty).getEmptyView() != null);
            assertEquals(0, rows(empty).getCount());

            System.setProperty("http.proxyPort", proxyPort);
            MessageActivity online = start();
            // With the real proxy port, this refresh succeeds and fills the cache that the next
            // start reads.
            waitFor("the pushes cached", () -> rows(online).getCount() == 10);

            System.setProperty("http.proxyPort", String.valueOf(closed));
            MessageActivity offline = start();
            // There is no wait here: the cached pushes are in the list as soon as setup returns,
            // before the failing refresh ends, and they stay in newest-first order.
            assertEquals(10, rows(offline).getCount());
            assertEquals("2101", titleId(offline, 0));
            assertEquals("2108", titleId(offline, 9));
            loadMore(offline);
            // The failed More changes the footer to its retry text.
            waitFor("the failed more", () -> footerText(offline).equals("加载失败，点击重试"));
            // The failed More adds nothing and removes none of the cached rows.
            assertEquals(10, rows(offline).getCount());
            // There are rows, so the failed refresh did not set the empty view.
            assertNull(list(offline).getEmptyView());
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
    }
}
