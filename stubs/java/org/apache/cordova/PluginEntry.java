/*
 * Stand-in for Apache Cordova's org.apache.cordova.PluginEntry (the app uses a forked Cordova): one
 * <feature> of res/xml/config.xml, the JS service name and the plugin class that answers it.
 */
package org.apache.cordova;

public class PluginEntry {

    /** The name the page's JavaScript calls (the feature's name). */
    public final String service;

    /** The full name of the CordovaPlugin subclass (the "android-package" param). */
    public final String pluginClass;

    /** Whether the plugin is created when the web view starts instead of on its first call. */
    public final boolean onload;

    public PluginEntry(String service, String pluginClass, boolean onload) {
        this.service = service;
        this.pluginClass = pluginClass;
        this.onload = onload;
    }
}
