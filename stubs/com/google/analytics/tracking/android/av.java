// Stand-in for the analytics tracker of the Google Analytics v3 SDK (com.google.analytics.tracking.android),
// which is not available here. Keeps the fields it is given and drops the hits it is asked to send.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class av {
    private final Map<String, String> fields = new HashMap<String, String>();

    /** Sets a field that later hits carry (for example "&cd", the screen name). */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** Sends one hit; the stand-in has no collector to send it to. */
    public void a(Map<String, String> hit) {
    }
}
