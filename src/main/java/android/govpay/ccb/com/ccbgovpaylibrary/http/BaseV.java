package android.govpay.ccb.com.ccbgovpaylibrary.http;

import android.govpay.ccb.com.ccbgovpaylibrary.entity.ErrorBody;

/**
 * What a screen gets back from BaseP: the reply's data by request code, or its error body.
 */
public interface BaseV {
    void showShortToast(Object string);

    void returnData(int inte, Object o, Object o1);

    void returnUrl(int i, String url);

    void returnErrorBody(int inte, ErrorBody errorBody);

    void returnDataNew(int inte, Object errorBody);

    void httpfaile(int inte);

    void httpFinish(int inte);
}
