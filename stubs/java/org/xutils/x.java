// Stand-in for xUtils 3 (3.3 API) entry point org.xutils.x: application, http, image, view injection, database.
package org.xutils;

import android.app.Application;

import org.xutils.db.DbManagerImpl;

/**
 * Static access to the managers and the application; Ext.init here just stores the application,
 * replacing any earlier one, where xUtils also registers its task controller.
 */
public final class x {

    private x() {
    }

    /** The application given to {@link Ext#init}; before that, the process's current application. */
    public static Application app() {
        if (Ext.app == null) {
            try {
                Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (current instanceof Application) {
                    return (Application) current;
                }
            } catch (Exception ignored) {
            }
            throw new IllegalStateException("call x.Ext.init(app) in Application#onCreate()");
        }
        return Ext.app;
    }

    public static HttpManager http() {
        return HttpManager.INSTANCE;
    }

    public static ImageManager image() {
        return ImageManager.INSTANCE;
    }

    public static ViewInjector view() {
        return ViewInjector.INSTANCE;
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(daoConfig);
    }

    public static class Ext {
        private static Application app;

        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }
    }
}
