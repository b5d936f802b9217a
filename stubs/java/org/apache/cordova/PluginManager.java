/*
 * Stand-in for Apache Cordova's org.apache.cordova.PluginManager (the app uses a forked Cordova): makes
 * the plugins named in config.xml (one instance per service, on its first call or at start when
 * "onload") and runs the page's calls on them. While CordovaWebViewImpl.isvalid is false (the JS SDK's
 * app check has not passed) every call is refused with an error and no plugin runs.
 */
package org.apache.cordova;

import android.util.Log;

import org.json.JSONException;

import java.util.Collection;
import java.util.LinkedHashMap;

public class PluginManager {
    private static final String TAG = "PluginManager";

    /** The error a page's call gets while the app has not passed the JS SDK check. */
    public static final String INVALID_APP = "invalid app: the JS SDK may not be used";

    private final LinkedHashMap<String, CordovaPlugin> pluginMap = new LinkedHashMap<String, CordovaPlugin>();
    private final LinkedHashMap<String, PluginEntry> entryMap = new LinkedHashMap<String, PluginEntry>();
    private final CordovaInterface ctx;
    private final CordovaWebView app;

    public PluginManager(CordovaWebView cordovaWebView, CordovaInterface cordova, Collection<PluginEntry> pluginEntries) {
        this.ctx = cordova;
        this.app = cordovaWebView;
        if (pluginEntries != null) {
            for (PluginEntry entry : pluginEntries) {
                entryMap.put(entry.service, entry);
            }
        }
    }

    /** Drops the plugins made so far and makes the "onload" ones again (a new page starts). */
    public void init() {
        // The old plugins get no onPause or onDestroy here, while Cordova calls both before
        // clearing them.
        pluginMap.clear();
        for (PluginEntry entry : entryMap.values()) {
            if (entry.onload) {
                getPlugin(entry.service);
            }
        }
    }

    /**
     * Runs one call from the page: service and action name it, rawArgs is a JSON array, and the answer
     * goes to the page's callback callbackId.
     */
    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, app);
        if (!CordovaWebViewImpl.isvalid) {
            callbackContext.error(INVALID_APP);
            return;
        }
        CordovaPlugin plugin = getPlugin(service);
        // Every refusal here carries the plain error status, while Cordova uses its
        // class-not-found, invalid-action and JSON-exception statuses instead.
        if (plugin == null) {
            Log.d(TAG, "exec() call to unknown plugin: " + service);
            callbackContext.error("Class not found: " + service);
            return;
        }
        try {
            boolean wasValidAction = plugin.execute(action, rawArgs, callbackContext);
            if (!wasValidAction) {
                callbackContext.error("Invalid action: " + action);
            }
        } catch (JSONException e) {
            callbackContext.error("JSON error: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Uncaught exception from plugin " + service, e);
            callbackContext.error(String.valueOf(e));
        }
    }

    /** The plugin of a service, made on first use; null when config.xml names no such service. */
    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = pluginMap.get(service);
        if (plugin == null) {
            PluginEntry entry = entryMap.get(service);
            if (entry == null) {
                return null;
            }
            try {
                plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "Error adding plugin " + entry.pluginClass, e);
                return null;
            }
            plugin.privateInitialize(service, ctx);
            pluginMap.put(service, plugin);
        }
        return plugin;
    }
}
