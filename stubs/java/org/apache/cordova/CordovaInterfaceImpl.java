/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaInterfaceImpl (the app uses a forked Cordova):
 * the CordovaInterface of an activity. The activity passes its onActivityResult and
 * onRequestPermissionsResult here (CordovaActivity does), and they reach the plugin that asked.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import org.json.JSONException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CordovaInterfaceImpl implements CordovaInterface {
    private static final String SAVED_CALLBACK_SERVICE = "callbackService";

    protected Activity activity;
    protected ExecutorService threadPool;
    protected PluginManager pluginManager;
    protected CordovaPlugin activityResultCallback;
    protected String initCallbackService;

    /** Permission requests in flight: the request code given to the activity -> plugin and its own code. */
    private final SparseArray<Object[]> permissionRequests = new SparseArray<Object[]>();
    private int nextPermissionRequestCode = 0;

    public CordovaInterfaceImpl(Activity activity) {
        this(activity, Executors.newCachedThreadPool());
    }

    public CordovaInterfaceImpl(Activity activity, ExecutorService threadPool) {
        this.activity = activity;
        this.threadPool = threadPool;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
        setActivityResultCallback(command);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        // A plugin still waiting is replaced without notice here, while Cordova first gives it
        // RESULT_CANCELED.
        activityResultCallback = plugin;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Object onMessage(String id, Object data) {
        // The "exit" message is ignored here, while Cordova finishes the activity on it.
        return null;
    }

    @Override
    public ExecutorService getThreadPool() {
        return threadPool;
    }

    /** Called once the web view's plugins exist: a result callback saved before a restart is found again. */
    public void onCordovaInit(PluginManager pluginManager) {
        this.pluginManager = pluginManager;
        if (initCallbackService != null && pluginManager != null) {
            activityResultCallback = pluginManager.getPlugin(initCallbackService);
            initCallbackService = null;
        }
    }

    /** Passes an activity result to the plugin that started the activity; false when none waits. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        CordovaPlugin callback = activityResultCallback;
        activityResultCallback = null;
        // A result that arrives after a restart, before the plugin exists, is dropped here, while
        // Cordova holds it until then.
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(requestCode, resultCode, intent);
        return true;
    }

    public void onSaveInstanceState(Bundle outState) {
        if (activityResultCallback != null) {
            outState.putString(SAVED_CALLBACK_SERVICE, activityResultCallback.getServiceName());
        }
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        initCallbackService = savedInstanceState.getString(SAVED_CALLBACK_SERVICE);
    }

    /** Passes the activity's permission answer to the plugin that asked. */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
        Object[] request = permissionRequests.get(requestCode);
        if (request == null) {
            return;
        }
        permissionRequests.remove(requestCode);
        ((CordovaPlugin) request[0]).onRequestPermissionResult((Integer) request[1], permissions, grantResults);
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        requestPermissions(plugin, requestCode, new String[]{permission});
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        int mappedRequestCode = nextPermissionRequestCode++;
        permissionRequests.put(mappedRequestCode, new Object[]{plugin, requestCode});
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, mappedRequestCode);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        return Build.VERSION.SDK_INT < 23
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
