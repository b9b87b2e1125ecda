// Stand-in for the app-wide tracker of the Google Analytics v3 SDK (com.google.analytics.tracking.android),
// which is not available here: one tracker per process.
package com.google.analytics.tracking.android;

import android.content.Context;

public class o extends av {
    private static o instance;

    /** Returns the process-wide tracker, creating it on first use. */
    public static synchronized o a(Context context) {
        if (instance == null) {
            instance = new o();
        }
        return instance;
    }
}
