package com.eldero.android.jssdklib;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base of the JS SDK plugins that answer later (after a dialog, another screen or a request):
 * the call's CallbackContext is kept in {@link #mCallbackContext} before the plugin's
 * {@link #execute(String, JSONArray)} runs.
 */
public abstract class BaseCordovaPlugin extends CordovaPlugin {

    protected CallbackContext mCallbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Kept before execute so the subclass can answer later. A new call replaces it, so only
        // the latest call can be answered.
        this.mCallbackContext = callbackContext;
        return execute(action, args);
    }

    /**
     * Runs the action; false when the plugin has no such action.
     */
    protected abstract boolean execute(String action, JSONArray args) throws JSONException;
}
