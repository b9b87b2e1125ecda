// Stand-in for Google Play services' com.google.android.gms.common.GooglePlayServicesUtil; a() is
// the availability check (isGooglePlayServicesAvailable). There is no Play services here: the
// check reports SUCCESS so that push registration runs against the stand-in InstanceID.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int a(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
