/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaPlugin (the app uses a forked Cordova): the base
 * of a plugin that the page's JavaScript calls through the web view's bridge. Subclasses override one of
 * the execute forms; the bridge calls the String form, which passes the parsed arguments on.
 */
package org.apache.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;
    private String serviceName;

    /** Called by the PluginManager right after the plugin is made. */
    public final void privateInitialize(String serviceName, CordovaInterface cordova) {
        this.serviceName = serviceName;
        // No initialize or pluginInitialize call follows here, while Cordova runs both once these
        // fields are set.
        this.cordova = cordova;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Runs an action the page asked for.
     *
     * @param rawArgs the arguments as the page sent them, a JSON array
     * @return whether the action is known (false is answered as an invalid action)
     */
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        JSONArray args = new JSONArray(rawArgs);
        return execute(action, args, callbackContext);
    }

    /** Runs an action the page asked for; false when this plugin knows no such action. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    /** The result of an activity started with cordova.startActivityForResult(this, ...). */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    /** The answer to cordova.requestPermission(s)(this, requestCode, ...). */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }
}
