/*
 * Modal dialog for a failed request. The caller sets a title, the errCode and traceId, and
 * optionally the button text and a listener, then shows it. onCreate copies these into the
 * pay_http_dialog layout when the dialog is first created.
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
 * Shows a failed request: a title, and the errCode and traceId of the reply's body.
 */
public class HttpDialog extends Dialog {
    private String titleStr;
    private String errCodeStr;
    private String traceIdStr;
    private String yesStr;
    private onYesOnclickListener yesOnclickListener;

    public HttpDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setMessage(String errCode, String traceId) {
        errCodeStr = errCode;
        traceIdStr = traceId;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        // A null str keeps the button text from the layout.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pay_http_dialog);
        // Tapping outside does not dismiss it, but the back key still can, since the dialog stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.pay_dialog_title)).setText(titleStr);
        ((TextView) findViewById(R.id.pay_dialog_errcode)).setText(getContext().getString(R.string.pay_err_code, errCodeStr));
        ((TextView) findViewById(R.id.pay_dialog_traceid)).setText(getContext().getString(R.string.pay_trace_id, traceIdStr));
        Button yes = (Button) findViewById(R.id.pay_dialog_yes);
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        // The click does not close the dialog by itself, so the listener has to dismiss it, and
        // with no listener the tap does nothing.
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
