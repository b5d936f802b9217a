/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (third-party sharing and sign-in). Sharing and
 * sign-in are not rebuilt here: the platforms exist, but none ever signs in (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

public class ShareSDK {

    /** Sets the SDK up; there is no service to connect to here. */
    public static void initSDK(Context ctx) {
    }

    /** The platform of that name (SinaWeibo.NAME, QQ.NAME), or null for one this SDK does not know. */
    public static Platform getPlatform(String name) {
        if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        return null;
    }

    /** Whether sign-in cookies are dropped on the next authorization; no sign-in happens here. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
