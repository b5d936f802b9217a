/*
 * Checks the column channel of the main frame, which is reached by tapping the second bottom tab.
 * Its ViewPager gets one page per column of the chancates.do reply, with a fragment chosen by each
 * column's type. The second test edits the stored resource table directly, so that stored rows can
 * be told apart from server rows. It then changes the stored flag and the server's answer to see
 * when the stored columns are replaced.
 */
package com.eldero.android.base.column.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.application.MyApplication;
import com.eldero.android.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;
import com.eldero.android.base.infolist.fragment.InfoListBannerFragment;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.base.singleinfo.fragment.SingleInfoFragment;
import com.fenghj.android.utilslibrary.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class ColumnScrollFragmentTest extends AppTestSupport {

    /** Opens the main frame and taps its second tab, the "资讯" column channel. */
    private static ViewPager openColumnChannel() {
        IndexFrameActivity home = Robolectric.buildActivity(IndexFrameActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.home_bottom);
        // The tabs are built from the channel reply, so clicking before all four exist would reach
        // a missing child.
        waitFor("the bottom tabs", () -> tabs.getChildCount() == 4);
        tabs.getChildAt(1).performClick();
        // Idling runs the fragment switch the click posted, so that column_vp is there to be
        // found.
        ShadowLooper.idleMainLooper();
        return home.findViewById(R.id.column_vp);
    }

    @Test
    public void oneTabPerColumnWithTheFragmentItsTypePicks() {
        ViewPager pager = openColumnChannel();
        waitFor("the columns", () -> pager.getAdapter() != null);
        ColumnScrollAdapter adapter = (ColumnScrollAdapter) pager.getAdapter();
        // The test server has three columns, and each one's fragment class follows its type.
        assertEquals(3, adapter.getCount());
        assertEquals("政务要闻", adapter.getPageTitle(0));
        assertEquals("图片新闻", adapter.getPageTitle(1));
        assertEquals("机构简介", adapter.getPageTitle(2));
        assertEquals(InfoListFragment.class, adapter.getItem(0).getClass());
        assertEquals(InfoListBannerFragment.class, adapter.getItem(1).getClass());
        assertEquals(SingleInfoFragment.class, adapter.getItem(2).getClass());
        // The TabLayout sits in the pager's parent, and its tab count and texts mirror the
        // adapter's titles.
        TabLayout tabs = ((ViewGroup) pager.getParent()).findViewById(R.id.column_tl);
        assertEquals(3, tabs.getTabCount());
        assertEquals("图片新闻", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void storedColumnsShowFirstAndAreReplacedOnlyWhenTheFlagChanges() throws Exception {
        ViewPager first = openColumnChannel();
        waitFor("the columns", () -> first.getAdapter() != null);
        // The stored row for resource 21 is renamed, so a page title of 旧栏目 can only come from the
        // database.
        x.getDb(MyApplication.daoConfig).getDatabase().execSQL(
                "update resource set resourcename = ? where resourceid = ?", new Object[]{"旧栏目", "21"});

        // Same flag: the stored rows show at once and the reply leaves them.
        ViewPager again = openColumnChannel();
        PagerAdapter stored = again.getAdapter();
        // This is read without waiting, because the stored rows are in place as soon as the
        // channel opens.
        assertEquals("旧栏目", stored.getPageTitle(0));
        settle();
        assertSame(stored, again.getAdapter());
        assertEquals("旧栏目", again.getAdapter().getPageTitle(0));

        // Another flag: the reply replaces the stored rows and the tabs are built anew.
        SPUtils.init().put("chancates_2", "-1");
        ViewPager third = openColumnChannel();
        // The test waits until the server's column name replaces the renamed one.
        waitFor("the new columns", () -> "政务要闻".contentEquals(third.getAdapter().getPageTitle(0)));

        // An error reply carries no flag: the stored rows stay for the next start offline.
        answering("{\"modecode\":\"404\",\"message\":\"栏目不存在\"}",
                () -> awaitAnswer("/jmportal/interfaces/chancates.do", ColumnScrollFragmentTest::openColumnChannel));
        offline(() -> assertEquals(3, openColumnChannel().getAdapter().getCount()));
    }
}
