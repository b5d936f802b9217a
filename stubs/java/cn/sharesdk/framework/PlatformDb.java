/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform (empty
 * here, since no platform signs in).
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;
    private String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void removeAccount() {
        userId = null;
        userName = null;
        userIcon = null;
    }
}
