/*
 * One-button message dialog. The caller sets the message and optionally the button text and a
 * listener before showing it, and onCreate puts them into the pay_my_dialog layout.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.utils;

import android.app.Dialog;
import android.content.Context;
import android.govpay.ccb.com.ccbgovpaylibrary.R;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A message with one button, shown when a value is refused.
 */
public class MyDialog extends Dialog {
    private String messageStr;
    private String yesStr;
    private onYesOnclickListener yesOnclickListener;

    public MyDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        messageStr = message;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        // A null str keeps the layout's own button text, and the listener is replaced either way,
        // so passing null removes it.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_my_dialog);
        // Outside taps are ignored, so the message is closed with the button's listener or the
        // back key.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.pay_dialog_message)).setText(messageStr);
        Button yes = (Button) findViewById(R.id.pay_dialog_yes);
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        // Tapping the button neither closes the dialog nor does anything else unless a listener
        // was set.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }
}
