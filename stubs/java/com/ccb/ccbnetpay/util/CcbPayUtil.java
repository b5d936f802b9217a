/*
 * Stand-in for CcbPayUtil of the bank's payment SDK (com.ccb.ccbnetpay), which can't be had here:
 * only the loading dialog that the bill-payment library shows while a request runs, a real
 * ProgressDialog on the screen last set with setmContext.
 */
package com.ccb.ccbnetpay.util;

import android.app.ProgressDialog;
import android.content.Context;

public class CcbPayUtil {
    private static CcbPayUtil instance;
    private Context mContext;
    private ProgressDialog loadingDialog;

    public static synchronized CcbPayUtil getInstance() {
        if (instance == null) {
            instance = new CcbPayUtil();
        }
        return instance;
    }

    public void setmContext(Context context) {
        mContext = context;
    }

    public void showLoadingDialog() {
        dismissLoadingDialog();
        loadingDialog = new ProgressDialog(mContext);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
