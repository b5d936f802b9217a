// Stand-in for the recyclerview library's android.support.v7.widget.GridLayoutManager: vertical rows of
// spanCount equal columns; the SpanSizeLookup says how many columns each item takes (an item that does not
// fit in what is left of a row starts the next row).
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    private final int spanCount;
    private SpanSizeLookup spanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        if (spanCount < 1) throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        // A null lookup falls back to one span per item here, while the library stores null as
        // given.
        this.spanSizeLookup = lookup == null ? new DefaultSpanSizeLookup() : lookup;
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    @Override
    int orientation() {
        // Always vertical in this stub; the library's GridLayoutManager can also be built
        // horizontal or reversed.
        return RecyclerView.VERTICAL;
    }

    @Override
    int measureChildren(RecyclerView rv, int innerWidth, int innerHeight, int heightMode) {
        int columnWidth = innerWidth / spanCount;
        int rowTop = 0;
        int rowHeight = 0;
        int usedSpans = 0;
        // Measures and places every child, not only those on screen, since every item has a view
        // here; the library lays out just the visible items.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = lp.holder == null ? i : lp.holder.getAdapterPosition();
            // Span sizes outside 1..spanCount are clamped here, so a 5-span item in a 3-span grid
            // takes the whole row; the library throws IllegalArgumentException when an item asks
            // for more spans than spanCount.
            int span = Math.max(1, Math.min(spanCount, spanSizeLookup.getSpanSize(position)));
            if (usedSpans + span > spanCount) {
                rowTop += rowHeight;
                rowHeight = 0;
                usedSpans = 0;
            }
            int hMargins = lp.leftMargin + lp.rightMargin;
            int vMargins = lp.topMargin + lp.bottomMargin;
            int cellWidth = span == spanCount ? innerWidth - usedSpans * columnWidth : span * columnWidth;
            if (child.getVisibility() != View.GONE) {
                int wSpec = lp.width == ViewGroup.LayoutParams.WRAP_CONTENT
                        ? View.MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - hMargins), View.MeasureSpec.AT_MOST)
                        : ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY), hMargins, lp.width);
                child.measure(wSpec, ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), vMargins, lp.height));
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + vMargins);
            }
            lp.left = usedSpans * columnWidth + lp.leftMargin;
            lp.top = rowTop + lp.topMargin;
            usedSpans += span;
        }
        return rowTop + rowHeight;
    }
}
