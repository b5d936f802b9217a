// Stand-in for the recyclerview library's android.support.v7.widget.LinearLayoutManager: items one after the
// other, top to bottom (VERTICAL) or left to right (HORIZONTAL).
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    int orientation() {
        return orientation;
    }

    @Override
    int measureChildren(RecyclerView rv, int innerWidth, int innerHeight, int heightMode) {
        int offset = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == View.GONE) {
                lp.left = lp.leftMargin;
                lp.top = offset + lp.topMargin;
                continue;
            }
            int hMargins = lp.leftMargin + lp.rightMargin;
            int vMargins = lp.topMargin + lp.bottomMargin;
            if (orientation == VERTICAL) {
                child.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(innerWidth, View.MeasureSpec.EXACTLY), hMargins, lp.width),
                        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), vMargins, lp.height));
                lp.left = lp.leftMargin;
                lp.top = offset + lp.topMargin;
                offset += child.getMeasuredHeight() + vMargins;
            } else {
                int hSpecMode = heightMode == View.MeasureSpec.UNSPECIFIED ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY;
                child.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), hMargins, lp.width),
                        ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(innerHeight, hSpecMode), vMargins, lp.height));
                lp.left = offset + lp.leftMargin;
                lp.top = lp.topMargin;
                offset += child.getMeasuredWidth() + hMargins;
            }
        }
        return offset;
    }
}
