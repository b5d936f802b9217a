package android.govpay.ccb.com.ccbgovpaylibrary.http;

import android.govpay.ccb.com.ccbgovpaylibrary.entity.ErrorBody;

/**
 * What a screen gets back from BaseP: the reply's data by request code, or its error body.
 */
public interface BaseV {
    void showShortToast(Object string);

    /**
     * data and list are untyped, and the receiver casts them by request code. CheckDeskActivity,
     * for example, casts to String and ArrayList<TradeBillMessage>.
     */
    void returnData(int requestCode, Object data, Object list);

    void returnUrl(int requestCode, String url);

    void returnErrorBody(int requestCode, ErrorBody errorBody);

    void returnDataNew(int requestCode, Object data);

    void httpfaile(int requestCode);

    void httpFinish(int requestCode);
}
