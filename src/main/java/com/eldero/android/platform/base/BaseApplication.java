package com.eldero.android.platform.base;

import android.app.Application;

import org.xutils.x;

/**
 * The application base: initialises xUtils (http, image, view injection and database) for the
 * whole app.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run before any xUtils use, such as BaseActivity's view injection.
        x.Ext.init(this);
    }
}
