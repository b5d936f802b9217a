// Stand-in for fenghj utilslibrary's PhoneUtils.
package com.fenghj.android.utilslibrary;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class PhoneUtils {
    private PhoneUtils() {
    }

    /** The SIM operator's MCC+MNC (e.g. "46000"), "" when there is none. */
    public static String getSimOperatorCode() {
        TelephonyManager tm = (TelephonyManager) UtilsInit.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String code = tm == null ? null : tm.getSimOperator();
        return code == null ? "" : code;
    }
}
