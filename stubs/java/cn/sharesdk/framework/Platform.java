/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (a third-party sign-in platform). No such service
 * is reachable here: a platform never holds an authorization, and authorize() answers the listener's
 * onError.
 */
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    /** Whether a sign-in is held; never here. */
    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    /**
     * Ignored here; in ShareSDK true turns client single sign-on off.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in; answers onError, since no sign-in service is reachable here. */
    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING,
                    new UnsupportedOperationException(getName() + " sign-in is not available"));
        }
    }
}
