package com.nhncorp.nelo2.android;

/**
 * How the crash handler behaves when the app crashes: SLIENT reports the crash without showing
 * anything to the user.
 */
public enum SilentMode {
    SLIENT
}
