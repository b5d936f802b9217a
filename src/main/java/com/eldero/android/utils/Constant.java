package com.eldero.android.utils;

/**
 * The JS SDK's server addresses and switches.
 */
public class Constant {

    /**
     * Whether the app must pass the JS SDK licence check before pages may call the plugins. It
     * stays on.
     */
    public static final boolean APP_CHECK = true;

    /** Base address of the JS SDK interfaces, set by ElderoJSSDK.initJSSDK before initUrl(). */
    public static String JSSDK_HTTP_URL = "";

    /** Checks that the app (key, secret, package) may use the JS SDK. */
    public static String JSSDK_CHECK_APP = "";
    /** Exchanges the logged-in user's data for a ticket. */
    public static String JSSDK_GET_TICKET = "";
    /** Takes an uploaded video file. */
    public static String JSSDK_FILEUP = "";
    /** Takes the usage, exit and error statistics of a page. */
    public static String JSSDK_Count_Url = "";
    /** Gives the key and secret registered for a page address. */
    public static String JSSDK_get_keysecret = "";

    /**
     * Builds the interface addresses under {@link #JSSDK_HTTP_URL}.
     */
    public static void initUrl() {
        // The paths are appended with no separator, so JSSDK_HTTP_URL must end in "/". Until this
        // runs, every address stays empty. It must run again if the base changes.
        JSSDK_CHECK_APP = JSSDK_HTTP_URL + "interfaces/checkapp.do";
        JSSDK_GET_TICKET = JSSDK_HTTP_URL + "interfaces/getticket.do";
        JSSDK_FILEUP = JSSDK_HTTP_URL + "interfaces/fileupload.do";
        JSSDK_Count_Url = JSSDK_HTTP_URL + "interfaces/statistics.do";
        JSSDK_get_keysecret = JSSDK_HTTP_URL + "interfaces/getkeysecret.do";
    }
}
