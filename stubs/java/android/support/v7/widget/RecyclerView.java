// Stand-in for the recyclerview library's android.support.v7.widget.RecyclerView: a scrolling list whose
// Adapter makes a ViewHolder per item (created and bound for every item on each data change; no recycling),
// placed by the LayoutManager (GridLayoutManager). Scrolls by drags along its orientation.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int VERTICAL = 1;

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> observers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            // Rebuilds at once, inside this call; the library only marks its data stale and
            // rebinds in the next layout pass.
            for (RecyclerView rv : new ArrayList<>(observers)) rv.rebuild();
        }

        void register(RecyclerView rv) {
            observers.add(rv);
        }

        void unregister(RecyclerView rv) {
            observers.remove(rv);
        }
    }

    /** Measures and places the item views; the content size along the scrolling direction comes back. */
    public abstract static class LayoutManager {
        abstract int orientation();

        /** Measures each child and stores its place in its LayoutParams; returns the content extent. */
        abstract int measureChildren(RecyclerView rv, int innerWidth, int innerHeight, int heightMode);
    }

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder holder;
        int left;
        int top;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private int contentExtent;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastPos;
    private boolean dragging;

    /**
     * Only this two-argument constructor exists here; the library also has (Context) and (Context,
     * AttributeSet, int).
     */
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.unregister(this);
        this.adapter = adapter;
        if (adapter != null) adapter.register(this);
        scrollTo(0, 0);
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** The holder of the item at position, null if there is none. */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Finds holders of off-screen items too, since every item has one here; the library
        // returns null for an item that is not laid out.
        return position >= 0 && position < holders.size() ? holders.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        holders.clear();
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                int type = adapter.getItemViewType(i);
                ViewHolder holder = adapter.onCreateViewHolder(this, type);
                holder.position = i;
                adapter.onBindViewHolder(holder, i);
                holders.add(holder);
                addView(holder.itemView);
                ((LayoutParams) holder.itemView.getLayoutParams()).holder = holder;
            }
        }
        requestLayout();
        invalidate();
    }

    private boolean vertical() {
        return layoutManager == null || layoutManager.orientation() == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int wMode = MeasureSpec.getMode(widthSpec);
        int hMode = MeasureSpec.getMode(heightSpec);
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        int innerW = Math.max(0, w - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, h - getPaddingTop() - getPaddingBottom());
        contentExtent = layoutManager == null ? 0 : layoutManager.measureChildren(this, innerW, innerH, hMode);
        int width = w;
        int height = h;
        if (vertical()) {
            int want = contentExtent + getPaddingTop() + getPaddingBottom();
            if (hMode == MeasureSpec.UNSPECIFIED) height = want;
            else if (hMode == MeasureSpec.AT_MOST) height = Math.min(h, want);
        } else {
            int want = contentExtent + getPaddingLeft() + getPaddingRight();
            if (wMode == MeasureSpec.UNSPECIFIED) width = want;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.left;
            int top = getPaddingTop() + lp.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        scrollToOffset(vertical() ? getScrollY() : getScrollX());
    }

    private int maxScroll() {
        return vertical()
                ? Math.max(0, contentExtent + getPaddingTop() + getPaddingBottom() - getHeight())
                : Math.max(0, contentExtent + getPaddingLeft() + getPaddingRight() - getWidth());
    }

    private void scrollToOffset(int offset) {
        int o = Math.max(0, Math.min(maxScroll(), offset));
        // Moves the view's own scroll offset, so getScrollX and getScrollY report it; the
        // library's RecyclerView offsets its children instead and leaves the View scroll at 0.
        if (vertical()) scrollTo(0, o);
        else scrollTo(o, 0);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return vertical() ? contentExtent : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return vertical() ? super.computeHorizontalScrollRange() : contentExtent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastPos = vertical() ? downY : downX;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float along = vertical() ? ev.getY() - downY : ev.getX() - downX;
                float across = vertical() ? ev.getX() - downX : ev.getY() - downY;
                if (!dragging && Math.abs(along) > touchSlop && Math.abs(along) > Math.abs(across)) {
                    dragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pos = vertical() ? ev.getY() : ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastPos = pos;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Drags scroll one pixel per pixel moved and stop at both ends.
                scrollToOffset((vertical() ? getScrollY() : getScrollX()) + (int) (lastPos - pos));
                lastPos = pos;
                return true;
            default:
                // Release or cancel only ends the drag and no fling follows, unlike the library,
                // which flings with the release velocity.
                dragging = false;
                return true;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return vertical() ? new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
