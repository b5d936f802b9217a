package com.eldero.android.widget;

import android.app.Activity;

import com.eldero.android.util.other.WaitDialog;

/**
 * The JS SDK's loading indicator: the app's {@link WaitDialog} with the page's text.
 */
public class PreloaderDialog extends WaitDialog {

    /**
     * The title is shown as the dialog's content text.
     */
    public PreloaderDialog(Activity activity, String title) {
        super(activity);
        setContent(title);
    }
}
