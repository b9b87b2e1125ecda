// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult (result codes
// of the Play-services availability check); only the codes the app reads.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_INVALID = 9;

    private ConnectionResult() {
    }
}
