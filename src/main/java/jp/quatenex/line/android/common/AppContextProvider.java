/*
 * Holds the Application in static state for code that has no Context. init stores it and clears
 * the pending UI state and the initialized flag. Every getter goes through getApplication, which
 * throws until init has set a non-null application.
 */
package jp.quatenex.line.android.common;

import android.app.Application;

import unnamed.UiState;

public final class AppContextProvider {
    private static Application application;
    /**
     * Starts true, so a lookup before init reports the application as detached; init sets it to
     * false.
     */
    private static boolean detached = true;
    private static UiState pendingUi = null;
    private static boolean initialized = false;
    public static String sessionToken = null;

    public static synchronized void init(Application app) {
        detached = false;
        application = app;
        initialized = false;
        pendingUi = null;
    }

    public static Application getContext() {
        return getApplication();
    }

    public static Application getInstance() {
        return getApplication();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized Application getApplication() {
        if (application != null) {
            return application;
        }
        if (detached) {
            throw new RuntimeException("Application was detached.");
        }
        // Reached only after init was called with a null application, because init clears
        // detached.
        throw new RuntimeException("Application is not loaded.");
    }
}
