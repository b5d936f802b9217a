/*
 * Stand-in for Apache Cordova's org.apache.cordova.ConfigXmlParser (the app uses a forked Cordova).
 * Reads res/xml/config.xml in Cordova's usual form:
 *
 *   <widget>
 *     <feature name="Notification">
 *       <param name="android-package" value="com.eldero.android.jssdklib.notification.NotificationPlugin"/>
 *       <param name="onload" value="false"/>          (optional)
 *     </feature>
 *     <preference name="AppendUserAgent" value="..."/>
 *   </widget>
 *
 * Each <feature> becomes a PluginEntry (service = its name, class = its "android-package" param), each
 * <preference> a value of the CordovaPreferences. Other elements are skipped.
 */
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

public class ConfigXmlParser {
    private static final String TAG = "ConfigXmlParser";

    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<PluginEntry>(20);

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    /** Parses res/xml/config.xml of the context's package (or, failing that, of the application's). */
    public void parse(Context action) {
        int id = action.getResources().getIdentifier("config", "xml", action.getClass().getPackage().getName());
        if (id == 0) {
            id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
            if (id == 0) {
                Log.e(TAG, "res/xml/config.xml is missing!");
                return;
            }
        }
        XmlResourceParser xml = action.getResources().getXml(id);
        try {
            parse(xml);
        } finally {
            xml.close();
        }
    }

    public void parse(XmlPullParser xml) {
        String service = null;
        String pluginClass = "";
        boolean onload = false;
        try {
            int eventType = xml.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("feature".equals(name)) {
                        service = xml.getAttributeValue(null, "name");
                        pluginClass = "";
                        onload = false;
                    } else if (service != null && "param".equals(name)) {
                        String paramType = xml.getAttributeValue(null, "name");
                        if ("android-package".equals(paramType) || "package".equals(paramType)) {
                            pluginClass = xml.getAttributeValue(null, "value");
                        } else if ("onload".equals(paramType)) {
                            onload = "true".equals(xml.getAttributeValue(null, "value"));
                        }
                    } else if ("preference".equals(name)) {
                        String prefName = xml.getAttributeValue(null, "name");
                        String value = xml.getAttributeValue(null, "value");
                        if (prefName != null && value != null) {
                            prefs.set(prefName, value);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    // A feature without a class param is dropped here, while Cordova adds an entry
                    // for every feature.
                    if (service != null && pluginClass != null && !pluginClass.isEmpty()) {
                        pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    }
                    service = null;
                }
                eventType = xml.next();
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "config.xml could not be read", e);
        }
    }
}
