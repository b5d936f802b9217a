package com.eldero.android.base.light.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.AppTestSupport;
import com.eldero.android.R;
import com.eldero.android.base.indexFrame.activity.IndexFrameActivity;
import com.eldero.android.jssdklib.intent.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The light apps tab of the main frame: cates.do's tree of channel 3 ("应用") as a grouped grid. */
@RunWith(RobolectricTestRunner.class)
public class LightFragmentTest extends AppTestSupport {

    /** Opens the main frame, taps the apps tab and waits for the grid built from the reply. */
    private RecyclerView openLightTab(IndexFrameActivity activity) {
        LinearLayout tabs = activity.findViewById(R.id.home_bottom);
        // The tab bar is filled from the channel reply; tapping before all four tabs exist would
        // hit a missing child or the wrong one. Index 2 is the third tab.
        waitFor("the channel tabs", () -> tabs.getChildCount() == 4);
        tabs.getChildAt(2).performClick();
        // The recycler view can exist before the reply is in, so this waits for a non-empty
        // adapter, not just the view.
        waitFor("the light app grid", () -> {
            RecyclerView grid = activity.findViewById(R.id.recyclerview);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        return activity.findViewById(R.id.recyclerview);
    }

    @Test
    public void tappingAnAppOpensItsWebPage() {
        IndexFrameActivity activity = Robolectric.buildActivity(IndexFrameActivity.class, new Intent()).setup().get();
        RecyclerView grid = openLightTab(activity);
        shadowOf(activity).getNextStartedActivity(); // anything the home tab started
        // Position 2 is the first app after the hot strip (row 0) and the first category header
        // (row 1).
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://zwfw.nmg.gov.cn/apps/hj.html", web.getStringExtra(WebviewActivity.URL));
        assertEquals("户籍办理", web.getStringExtra(WebviewActivity.TITLE));
    }

    /**
     * The first hot-app category is the full-width strip of its apps; each category of inventtype "1" with apps is a
     * full-width header followed by its apps, one per column; a category without apps (法人服务) is left out.
     */
    @Test
    public void gridGroupsAppsUnderTheirCategoriesAfterTheHotStrip() {
        IndexFrameActivity activity = Robolectric.buildActivity(IndexFrameActivity.class, new Intent()).setup().get();
        RecyclerView grid = openLightTab(activity);
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(4, adapter.getItemCount());
        // Row types: -3 is the hot strip, -1 a category header, -2 an app. The strip and headers
        // take both spans; each app takes one.
        int[] types = {-3, -1, -2, -2};
        int[] widths = {2, 2, 1, 1};
        for (int i = 0; i < 4; i++) {
            assertEquals("type of row " + i, types[i], adapter.getItemViewType(i));
            assertEquals("span of row " + i, widths[i], spans.getSpanSize(i));
        }
        assertEquals("个人服务", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.title)).getText().toString());
        assertEquals("出入境", ((TextView) grid.findViewHolderForAdapterPosition(3).itemView
                .findViewById(R.id.title)).getText().toString());

        GridView strip = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.light_grid);
        assertEquals(1, strip.getAdapter().getCount());
        // Drains anything started so far, so the next call returns what the strip tap started.
        shadowOf(activity).getNextStartedActivity();
        // No view or id is passed, so the strip's click handling has to work from the position
        // alone. Position 0 is its only app.
        strip.performItemClick(null, 0, 0);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://zwfw.nmg.gov.cn/apps/wz.html", web.getStringExtra(WebviewActivity.URL));
    }
}
