/*
 * Stand-in for the AlertView library's com.bigkoo.alertview.AlertView: an iOS-like alert or action sheet,
 * here an android.app.Dialog built in code (title, message, a place for an extra view, the buttons).
 *
 * Buttons and the position each tap reports to onItemClick(alertView, position), as in the library:
 * the destructive buttons, then the others, are numbered from 0; the cancel button reports -1. In an Alert
 * with fewer than two other buttons the cancel button stands first in one row with them; otherwise (and in
 * an ActionSheet) the buttons stand one under the other and cancel comes last. A tap closes the view.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int HORIZONTAL_BUTTONS_MAXCOUNT = 2;
    public static final int CANCELPOSITION = -1;

    private static final int COLOR_TEXT = 0xFF333333;
    private static final int COLOR_BUTTON = 0xFF007AFF;
    private static final int COLOR_DESTRUCTIVE = 0xFFFF3B30;

    private final Context context;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private final String cancel;
    private final List<String> mDestructive = new ArrayList<String>();
    private final List<String> mDatas = new ArrayList<String>();

    private final Dialog dialog;
    private final LinearLayout loAlertHeader;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others, Context context,
                     Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.style = style == null ? Style.Alert : style;
        this.onItemClickListener = onItemClickListener;
        this.cancel = cancel;
        if (destructive != null) {
            mDestructive.addAll(Arrays.asList(destructive));
            mDatas.addAll(mDestructive);
        }
        if (others != null) {
            mDatas.addAll(Arrays.asList(others));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        loAlertHeader = new LinearLayout(context);
        loAlertHeader.setOrientation(LinearLayout.VERTICAL);
        loAlertHeader.setPadding(dp(16), dp(12), dp(16), dp(12));
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = text(title, 18, COLOR_TEXT);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            loAlertHeader.addView(tvTitle);
        }
        if (!TextUtils.isEmpty(msg)) {
            loAlertHeader.addView(text(msg, 14, COLOR_TEXT));
        }
        root.addView(loAlertHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        boolean cancelInRow = this.style == Style.Alert && cancel != null && mDatas.size() < HORIZONTAL_BUTTONS_MAXCOUNT;
        LinearLayout buttons = new LinearLayout(context);
        if (cancelInRow || (this.style == Style.Alert && mDatas.size() <= HORIZONTAL_BUTTONS_MAXCOUNT)) {
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (cancelInRow) {
                addButton(buttons, cancel, CANCELPOSITION, true);
            }
            for (int i = 0; i < mDatas.size(); i++) {
                addButton(buttons, mDatas.get(i), i, true);
            }
        } else {
            buttons.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < mDatas.size(); i++) {
                addButton(buttons, mDatas.get(i), i, false);
            }
            if (cancel != null) {
                addButton(buttons, cancel, CANCELPOSITION, false);
            }
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The library's AlertView adds its view to the activity's content view rather than a
        // dialog, so it needs an Activity context, which this stub does not.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        if (this.style == Style.ActionSheet && dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView text(String value, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(value);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private void addButton(LinearLayout parent, String label, final int position, boolean inRow) {
        TextView tvAlert = text(label, 16, COLOR_BUTTON);
        tvAlert.setPadding(dp(8), dp(12), dp(8), dp(12));
        tvAlert.setClickable(true);
        if (position == CANCELPOSITION) {
            tvAlert.setTypeface(Typeface.DEFAULT_BOLD);
            tvAlert.setTextColor(COLOR_TEXT);
        } else if (mDestructive.contains(label)) {
            tvAlert.setTextColor(COLOR_DESTRUCTIVE);
        }
        tvAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        parent.addView(tvAlert, inRow
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a view (an input field, say) under the title and message. */
    public AlertView addExtView(View extView) {
        loAlertHeader.addView(extView);
        return this;
    }

    /** Whether a tap outside the view or the back key closes it (without a position). */
    public AlertView setCancelable(boolean isCancelable) {
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Shows the dialog at once, where the library's AlertView animates in, sliding up for an
     * ActionSheet.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
