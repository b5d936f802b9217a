/*
 * Stand-in for Apache Cordova's org.apache.cordova.CordovaPreferences (the app uses a forked Cordova):
 * the <preference name=".." value=".."/> entries of res/xml/config.xml, names compared without case;
 * the launching intent's extras, once set, take precedence.
 */
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;

public class CordovaPreferences {
    private final HashMap<String, String> prefs = new HashMap<String, String>(20);
    private Bundle preferencesBundleExtras;

    public void setPreferencesBundle(Bundle extras) {
        preferencesBundleExtras = extras;
    }

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public String getString(String name, String defaultValue) {
        name = name.toLowerCase(Locale.ENGLISH);
        if (preferencesBundleExtras != null) {
            Object bundleValue = preferencesBundleExtras.get(name);
            if (bundleValue != null) {
                return bundleValue.toString();
            }
        }
        String value = prefs.get(name);
        return value != null ? value : defaultValue;
    }
}
