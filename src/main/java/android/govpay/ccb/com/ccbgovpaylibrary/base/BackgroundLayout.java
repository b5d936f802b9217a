package android.govpay.ccb.com.ccbgovpaylibrary.base;

import android.app.Activity;
import android.content.Context;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The frame BaseActivity puts every screen in: the title bar (main_layout, with the back button and
 * tv_title) on top, the screen's own layout added below it.
 */
public class BackgroundLayout extends LinearLayout {
    private View back;

    public BackgroundLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // With this as root the title bar becomes the first child. Because the orientation is
        // VERTICAL, the screen's layout added later sits below it.
        inflate(context, R.layout.pay_title_bar, this);
        back = findViewById(R.id.pay_back);
        // The back button finishes the screen that holds this layout. The context must be an
        // Activity, or this cast fails.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setPaddingWithParent(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
    }

    /**
     * This takes View.VISIBLE, INVISIBLE or GONE and affects only the back button.
     */
    public void setMetalBackVisibility(int visibility) {
        back.setVisibility(visibility);
    }
}
