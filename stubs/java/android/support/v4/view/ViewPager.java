// Stand-in for the support library's android.support.v4.view.ViewPager: pages side by side, one screen wide,
// the current one scrolled into view. Keeps the pages within the offscreen limit instantiated, follows the
// adapter's data changes, and pages by horizontal drags (past a quarter of the width) or setCurrentItem.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Unlike the library's ViewPager, every move is instant: there is no scroller, fling velocity,
 * edge effect or adjustable offscreen limit, and the settling state is entered and left within one
 * call.
 */
public class ViewPager extends ViewGroup {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private static final class ItemInfo {
        Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int curItem;
    /**
     * Matches the library's default of one page on each side, but it cannot be changed because
     * there is no setOffscreenPageLimit.
     */
    private final int offscreenPageLimit = 1;
    private int scrollState = SCROLL_STATE_IDLE;
    private boolean firstLayout = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }

        @Override
        public void onInvalidated() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            adapter.startUpdate(this);
            for (ItemInfo ii : items) {
                adapter.destroyItem(this, ii.position, ii.object);
            }
            adapter.finishUpdate(this);
            items.clear();
            curItem = 0;
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        firstLayout = true;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Jumps straight to the page; the library animates there once the first layout has passed.
     */
    public void setCurrentItem(int item) {
        setCurrentItemInternal(item);
    }

    /**
     * smoothScroll is ignored, so the page is always shown at once.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item);
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    private List<OnPageChangeListener> allListeners() {
        return new ArrayList<>(listeners);
    }

    private void dispatchPageSelected(int position) {
        for (OnPageChangeListener l : allListeners()) l.onPageSelected(position);
    }

    private void dispatchPageScrolled(int position, float offset, int offsetPixels) {
        for (OnPageChangeListener l : allListeners()) l.onPageScrolled(position, offset, offsetPixels);
    }

    private void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        for (OnPageChangeListener l : allListeners()) l.onPageScrollStateChanged(state);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void setCurrentItemInternal(int item) {
        if (adapter == null || adapter.getCount() <= 0) return;
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        // When the item is unchanged, the view still scrolls back to that page; the library
        // returns without moving. Drag release relies on this to snap back.
        if (!changed && !items.isEmpty()) {
            scrollTo(item * pageWidth(), 0);
            return;
        }
        curItem = item;
        populate();
        scrollTo(item * pageWidth(), 0);
        if (changed) dispatchPageSelected(item);
        dispatchPageScrolled(item, 0f, 0);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) if (ii.position == position) return ii;
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) if (adapter.isViewFromObject(child, ii.object)) return ii;
        return null;
    }

    /** Instantiates the pages within the offscreen limit around the current one and destroys the rest. */
    void populate() {
        if (adapter == null) return;
        // The library throws IllegalStateException when the count has changed without
        // notifyDataSetChanged; this stub just uses the new count.
        int count = adapter.getCount();
        if (curItem >= count) curItem = Math.max(0, count - 1);
        int start = Math.max(0, curItem - offscreenPageLimit);
        int end = Math.min(count - 1, curItem + offscreenPageLimit);
        adapter.startUpdate(this);
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < start || ii.position > end) {
                it.remove();
                adapter.destroyItem(this, ii.position, ii.object);
            }
        }
        for (int pos = start; pos <= end; pos++) {
            if (infoForPosition(pos) == null) {
                items.add(new ItemInfo(adapter.instantiateItem(this, pos), pos));
            }
        }
        items.sort((a, b) -> a.position - b.position);
        ItemInfo primary = infoForPosition(curItem);
        adapter.setPrimaryItem(this, curItem, primary == null ? null : primary.object);
        adapter.finishUpdate(this);
        requestLayout();
        invalidate();
    }

    private void dataSetChanged() {
        int count = adapter.getCount();
        boolean needPopulate = items.size() < offscreenPageLimit * 2 + 1 && items.size() < count;
        int newCurr = curItem;
        boolean updating = false;
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            int newPos = adapter.getItemPosition(ii.object);
            if (newPos == PagerAdapter.POSITION_UNCHANGED) continue;
            if (newPos == PagerAdapter.POSITION_NONE) {
                it.remove();
                if (!updating) {
                    adapter.startUpdate(this);
                    updating = true;
                }
                adapter.destroyItem(this, ii.position, ii.object);
                needPopulate = true;
                if (curItem == ii.position) newCurr = Math.max(0, Math.min(curItem, count - 1));
                continue;
            }
            if (ii.position != newPos) {
                if (ii.position == curItem) newCurr = newPos;
                ii.position = newPos;
                needPopulate = true;
            }
        }
        if (updating) adapter.finishUpdate(this);
        if (count == 0 || curItem >= count) needPopulate = true;
        if (needPopulate) {
            boolean changed = newCurr != curItem;
            curItem = newCurr;
            populate();
            scrollTo(curItem * pageWidth(), 0);
            if (changed) dispatchPageSelected(curItem);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int ws = MeasureSpec.makeMeasureSpec(Math.max(0, w), MeasureSpec.EXACTLY);
        int hs = MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) child.measure(ws, hs);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pw = pageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            int left = getPaddingLeft() + (ii == null ? 0 : ii.position * pw);
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
        if (!dragging) scrollTo(curItem * pw, 0);
        if (firstLayout && !items.isEmpty()) {
            firstLayout = false;
            dispatchPageScrolled(curItem, 0f, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) startDrag();
                if (dragging) {
                    int pw = Math.max(1, pageWidth());
                    int max = (adapter.getCount() - 1) * pw;
                    int x = (int) Math.max(0, Math.min(max, getScrollX() + (lastX - ev.getX())));
                    scrollTo(x, 0);
                    int position = x / pw;
                    int pixels = x - position * pw;
                    dispatchPageScrolled(position, pixels / (float) pw, pixels);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int pw = Math.max(1, pageWidth());
                    float moved = ev.getX() - downX;
                    int target = curItem;
                    // Only the drag distance decides the target, and it moves at most one page;
                    // the library also weighs fling velocity and a minimum fling distance.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > pw / 4f) {
                        target = moved < 0 ? curItem + 1 : curItem - 1;
                    }
                    // Settling and idle are reported back to back, with no animation in between,
                    // unlike the library, which reports idle only after the scroll ends.
                    setScrollState(SCROLL_STATE_SETTLING);
                    setCurrentItemInternal(target);
                    setScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return true;
        }
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(curItem * pageWidth(), 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        firstLayout = true;
    }
}
