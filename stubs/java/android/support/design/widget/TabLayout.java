// Stand-in for the design library's android.support.design.widget.TabLayout: a horizontally scrolling row of
// text tabs with an underline under the selected one. setupWithViewPager() makes one tab per page from the
// adapter's page titles; a tab click turns the pager and the pager's page selects the tab.
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    public final class Tab {
        private CharSequence text;
        private int position = -1;
        final TextView view;

        Tab() {
            view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            int pad = dp(12);
            view.setPadding(pad, 0, pad, 0);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setOnClickListener(v -> select());
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            view.setText(text);
            return this;
        }

        public CharSequence getText() {
            return text;
        }

        /**
         * This stub selects even a tab that is in no TabLayout, unlike the design library, whose
         * select() throws IllegalArgumentException for a tab that is not attached.
         */
        public void select() {
            selectTab(this);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final Strip strip;
    private Tab selected;
    /**
     * Both text colours are fixed here, while the design library takes them from the tabTextColors
     * attribute or style.
     */
    private final int normalColor = 0xFF666666;
    private final int selectedColor = 0xFF1E6FD9;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < tabs.size() && selected != tabs.get(position)) {
                selectTab(tabs.get(position));
            }
        }
    };
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    /** The row of tabs; draws the indicator under the selected one. */
    private final class Strip extends LinearLayout {
        private final Paint paint = new Paint();

        Strip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(selectedColor);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (selected != null && selected.view.getWidth() > 0) {
                paint.setColor(selectedColor);
                canvas.drawRect(selected.view.getLeft(), getHeight() - dp(2), selected.view.getRight(), getHeight(), paint);
            }
        }
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new Strip(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public Tab newTab() {
        return new Tab();
    }

    /**
     * This stub adds a tab from any TabLayout, whereas the library's addTab throws
     * IllegalArgumentException for a tab that belongs to a different TabLayout.
     */
    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        tab.view.setTextColor(normalColor);
        if (setSelected) selectTab(tab);
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    void selectTab(Tab tab) {
        Tab old = selected;
        if (old == tab) {
            return;
        }
        selected = tab;
        if (old != null) {
            old.view.setSelected(false);
            old.view.setTextColor(normalColor);
        }
        if (tab != null) {
            tab.view.setSelected(true);
            tab.view.setTextColor(selectedColor);
            final View v = tab.view;
            post(() -> smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0));
            if (viewPager != null && viewPager.getCurrentItem() != tab.position) {
                viewPager.setCurrentItem(tab.position);
            }
        }
        strip.invalidate();
    }

    /** One tab per page of the pager's adapter, titled by getPageTitle, kept in step with the pager. */
    public void setupWithViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
            pagerAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            pagerAdapter = pager.getAdapter();
            if (pagerAdapter != null) pagerAdapter.registerDataSetObserver(adapterObserver);
        }
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        if (pagerAdapter == null) return;
        ViewPager pager = viewPager;
        viewPager = null; // adding tabs must not turn the pager
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(pagerAdapter.getPageTitle(i)), false);
        }
        viewPager = pager;
        if (count > 0 && pager != null) {
            int cur = pager.getCurrentItem();
            if (cur >= 0 && cur < count) selectTab(tabs.get(cur));
        }
    }
}
