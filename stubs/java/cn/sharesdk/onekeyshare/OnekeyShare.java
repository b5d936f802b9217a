/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (the share panel). Sharing is not rebuilt
 * here: the share's fields are kept, and show() opens nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    /** Would open the share panel; no sharing service is reachable here, so nothing opens. */
    public void show(Context context) {
    }
}
