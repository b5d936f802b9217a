package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A one-line prompt shown over the top of a list (for example "N new items"); the caller shows
 * and hides the view itself.
 */
public class TopPromptMessage extends LinearLayout {

    private final TextView textView;

    public TopPromptMessage(Context context) {
        this(context, null);
    }

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // 8 dp on every side, converted to pixels for the screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the message.
     *
     * @param bgColorRes   colour resource of the background
     * @param bgDrawableRes drawable resource of the background instead of the colour, 0 for none
     * @param message      the text
     * @param textColorRes colour resource of the text
     * @param textSizeSp   text size in sp, 0 keeps the current size
     */
    public void showview(int bgColorRes, int bgDrawableRes, String message, int textColorRes, int textSizeSp) {
        // The drawable wins over the colour; with both 0 the background stays as it was.
        if (bgDrawableRes != 0) {
            setBackgroundResource(bgDrawableRes);
        } else if (bgColorRes != 0) {
            // Takes a colour resource id, not a colour value.
            setBackgroundColor(getResources().getColor(bgColorRes));
        }
        // With 0, the text keeps its current colour.
        if (textColorRes != 0) {
            textView.setTextColor(getResources().getColor(textColorRes));
        }
        if (textSizeSp != 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        textView.setText(message);
    }
}
