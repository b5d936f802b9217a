/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaInterface, in the form of the fork the app
 * uses (no getContext()): what a plugin may ask of the screen that hosts it.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {

    /** Starts an activity; its result goes to command.onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    /** Sets the plugin that receives the next activity result. */
    void setActivityResultCallback(CordovaPlugin plugin);

    Activity getActivity();

    /** A message from a plugin to the host; returns the host's answer or null. */
    Object onMessage(String id, Object data);

    /** A pool for plugins' background work. */
    ExecutorService getThreadPool();

    /** Asks for one permission; the answer goes to plugin.onRequestPermissionResult(requestCode, ...). */
    void requestPermission(CordovaPlugin plugin, int requestCode, String permission);

    /** Asks for permissions; the answer goes to plugin.onRequestPermissionResult(requestCode, ...). */
    void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions);

    boolean hasPermission(String permission);
}
