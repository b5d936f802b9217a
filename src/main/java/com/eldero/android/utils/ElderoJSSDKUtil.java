package com.eldero.android.utils;

import com.fenghj.android.utilslibrary.SPUtils;

/**
 * Hands the app's logged-in user to the JS SDK: LoginPlugin reads the "user_info" preferences,
 * "userinfo" (the user's JSON) and "type" (the user type).
 */
public class ElderoJSSDKUtil {

    private static final String SP_NAME = "user_info";

    /**
     * Stores the logged-in user for the JS SDK.
     *
     * @param userJson the user's data as a JSON object
     * @param type     the user type
     */
    public static void TransmittingUserInfo(String userJson, int type) {
        // The two keys must stay the ones LoginPlugin reads. LoginOut removes the same pair.
        SPUtils.init(SP_NAME).putString("userinfo", userJson);
        SPUtils.init(SP_NAME).put("type", type);
    }

    /**
     * Forgets the user, so the JS SDK sees nobody logged in.
     */
    public static void LoginOut() {
        // Both keys are removed, so neither a stale user nor a stale type is left behind.
        SPUtils.init(SP_NAME).remove("userinfo");
        SPUtils.init(SP_NAME).remove("type");
    }
}
