/*
 * Tests the main frame's bottom tabs. The tabs come from the channels of first.do, and each tab
 * shows one fragment. The stored channels survive both an unreachable server and an empty channel
 * list. Tests that empty the portal's channels put the saved array back in finally, so later tests
 * see four channels again.
 */
package com.eldero.android.base.indexFrame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.base.frist.fragment.FristFragment;
import com.eldero.android.base.light.fragment.LightFragment;
import com.eldero.android.base.user.fragment.UserHomeFragment;
import com.eldero.android.util.other.WaitDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.PortalSite;

@RunWith(RobolectricTestRunner.class)
public class IndexFrameActivityTest extends AppTestSupport {

    /** One bottom tab per channel of first.do; each tab shows its channel's fragment. */
    @Test
    public void oneTabPerChannelEachShowingItsFragment() {
        IndexFrameActivity frame = Robolectric.buildActivity(IndexFrameActivity.class).setup().get();
        LinearLayout bottom = frame.findViewById(R.id.home_bottom);
        // The tabs come from the reply, so the count is waited for before any tab is read.
        waitFor("the channels", () -> bottom.getChildCount() == 4);
        String[] names = {"首页", "资讯", "应用", "我的"};
        Class<?>[] shown = {FristFragment.class, ColumnScrollFragment.class, LightFragment.class, UserHomeFragment.class};
        // Fragment transactions are committed asynchronously; running the pending ones first makes
        // the shown fragment readable right away.
        frame.getSupportFragmentManager().executePendingTransactions();
        assertEquals("the first tab at start", FristFragment.class, visibleFragment(frame).getClass());
        // The tabs are visited in the order 1, 2, 3 and then back to 0, so switching back to the
        // first tab is checked as well.
        for (int i : new int[]{1, 2, 3, 0}) {
            View tab = bottom.getChildAt(i);
            assertEquals(names[i], ((TextView) tab.findViewById(R.id.txt_title)).getText().toString());
            tab.performClick();
            frame.getSupportFragmentManager().executePendingTransactions();
            assertEquals(names[i], shown[i], visibleFragment(frame).getClass());
        }
    }

    /** No channels: the retry panel; a retry once the server has channels again builds the tabs. */
    @Test
    public void noChannelsShowsRetryPanelAndRetryBuildsTabs() {
        PortalSite site = server.site(PortalSite.class);
        // replace returns the previous channels, which are kept here to restore them.
        JsonElement channels = site.replace("channels", new JsonArray());
        IndexFrameActivity frame;
        try {
            frame = Robolectric.buildActivity(IndexFrameActivity.class).setup().get();
            View retry = frame.findViewById(R.id.home_reload_re);
            waitFor("the retry panel", () -> retry.getVisibility() == View.VISIBLE);
            // All replies are waited out, so any dismissal of the wait dialog has already
            // happened.
            waitForReplies();
            assertTrue("the wait dialog is gone", ShadowDialog.getShownDialogs().stream()
                    .noneMatch(d -> d instanceof WaitDialog && d.isShowing()));
        } finally {
            site.replace("channels", channels);
        }
        LinearLayout bottom = frame.findViewById(R.id.home_bottom);
        // Restoring the channels does not build the tabs by itself; only the retry click does.
        assertEquals(0, bottom.getChildCount());
        frame.findViewById(R.id.home_reload_re).performClick();
        waitFor("the channels", () -> bottom.getChildCount() == 4);
        assertEquals(View.GONE, frame.findViewById(R.id.home_reload_re).getVisibility());
    }

    /** A later start shows the stored tabs at once; a server that can't be reached, or has no channels, leaves them in place. */
    @Test
    public void storedTabsShownAndKeptWhenServerUnreachableOrEmpty() throws Exception {
        // The first start is online, and it stores the four channels.
        LinearLayout first = Robolectric.buildActivity(IndexFrameActivity.class).setup().get().findViewById(R.id.home_bottom);
        waitFor("the channels", () -> first.getChildCount() == 4);
        offline(() -> {
            IndexFrameActivity frame = Robolectric.buildActivity(IndexFrameActivity.class).setup().get();
            LinearLayout bottom = frame.findViewById(R.id.home_bottom);
            // The tab count is read with no wait, so the tabs must come from storage.
            assertEquals(4, bottom.getChildCount());
            settle();
            // After settle the tabs are still there, and the retry panel stays hidden.
            assertEquals(4, bottom.getChildCount());
            assertEquals(View.GONE, frame.findViewById(R.id.home_reload_re).getVisibility());
        });
        PortalSite site = server.site(PortalSite.class);
        JsonElement channels = site.replace("channels", new JsonArray());
        try {
            LinearLayout bottom = Robolectric.buildActivity(IndexFrameActivity.class).setup().get().findViewById(R.id.home_bottom);
            waitForReplies();
            // An empty channel list from the server leaves the stored tabs in place.
            assertEquals(4, bottom.getChildCount());
        } finally {
            site.replace("channels", channels);
        }
        LinearLayout again = Robolectric.buildActivity(IndexFrameActivity.class).setup().get().findViewById(R.id.home_bottom);
        // A new start still shows the stored tabs, so the empty reply did not overwrite them.
        assertEquals("the stored channels stay", 4, again.getChildCount());
    }

    /**
     * Returns the only fragment that is added and not hidden. It fails if there is more than one,
     * and returns null if there is none.
     */
    private static Fragment visibleFragment(IndexFrameActivity frame) {
        Fragment visible = null;
        for (Fragment f : frame.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertTrue("one fragment visible", visible == null);
                visible = f;
            }
        }
        return visible;
    }
}
