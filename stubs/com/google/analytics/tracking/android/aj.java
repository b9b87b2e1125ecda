// Stand-in for the hit builder of the Google Analytics v3 SDK (com.google.analytics.tracking.android),
// which is not available here: builds the field map of a screen view or an event hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class aj {
    private final Map<String, String> map = new HashMap<String, String>();

    private aj set(String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
        return this;
    }

    /** A screen-view hit. */
    public static aj b() {
        return new aj().set("&t", "appview");
    }

    /** An event hit with category, action and label. */
    public static aj a(String category, String action, String label) {
        return new aj().set("&t", "event").set("&ec", category).set("&ea", action).set("&el", label);
    }

    /** The fields of the hit. */
    public Map<String, String> a() {
        return new HashMap<String, String>(map);
    }
}
