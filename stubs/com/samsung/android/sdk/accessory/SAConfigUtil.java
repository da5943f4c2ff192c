/*
 * Stand-in for SAConfigUtil of the Samsung Accessory SDK (its jar is served by no registry),
 * written from its callers: the app's accessory services, read from the xml resource that the
 * application's meta-data AccessoryServicesLocation names ("/res/xml/<name>.xml"), one
 * serviceProfile element with a serviceImpl class name per service.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public final class SAConfigUtil {
    private static final String TAG = "SAConfigUtil";
    private final List<String> serviceClassNames = new ArrayList<String>();

    private SAConfigUtil(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String location = info.metaData != null ? info.metaData.getString("AccessoryServicesLocation") : null;
            if (location == null) {
                return;
            }
            String name = location.substring(location.lastIndexOf('/') + 1).replaceFirst("\\.xml$", "");
            XmlResourceParser parser = context.getResources().getXml(context.getResources().getIdentifier(name, "xml", context.getPackageName()));
            try {
                for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "serviceProfile".equals(parser.getName())) {
                        serviceClassNames.add(parser.getAttributeValue(null, "serviceImpl"));
                    }
                }
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "accessory services config unreadable", e);
        }
    }

    public static SAConfigUtil getDefultInstance(Context context) {
        return new SAConfigUtil(context);
    }

    /** The service classes of the app's accessory services. */
    public List<String> getServiceClassNames() {
        return serviceClassNames;
    }

    /** The service classes that attach and detach intents go to: the same services. */
    public List<String> getIntentServiceClassNames() {
        return serviceClassNames;
    }
}
