/*
 * Serves remote access calls by delegating to the AccessManager, ThemeManager and PasscodeManager
 * singletons. The stub's onTransact calls these methods, so calls from other processes arrive on a
 * binder thread; openMainScreen, openChats, openSettings and openNotifications move their work to
 * the main thread through a Handler. Whatever these methods return is what the stub writes back to
 * the caller.
 */
package jp.quatenex.line.android.common.access.remote;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import jp.quatenex.line.android.analytics.ga.GACustomDimensions;
import jp.quatenex.line.android.common.access.AccessManager;
import jp.quatenex.line.android.common.passlock.PasscodeManager;
import jp.quatenex.line.android.common.theme.ThemeManager;

public final class LineRemoteAccessServiceImpl
        extends LineRemoteAccessServiceStub {
    @Override
    public final String getThemeName() {
        return ThemeManager.getInstance().getThemeName();
    }

    @Override
    public final Intent getLaunchIntent(String target, String extra) {
        // target and extra are not used; the intent comes from AccessManager alone, and a null
        // result reaches the caller as null.
        return AccessManager.getInstance().getLaunchIntent();
    }

    @Override
    public final void openMainScreen() {
        // Comparing thread ids tells whether this is the main thread; off it, the work is posted
        // to the main looper and the method returns before it runs, so the caller never waits for
        // it.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    AccessManager.getInstance();
                }
            });
            return;
        }

        AccessManager.getInstance();
    }

    @Override
    public final void openChats() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    AccessManager.getInstance();
                }
            });
            return;
        }

        AccessManager.getInstance();
    }

    @Override
    public final void openRoom(String mid) {
        // Unlike openMainScreen, this and openSearch run on the calling thread with no hand-off.
        AccessManager.getInstance();
    }

    @Override
    public final void openSettings() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    AccessManager.getInstance();
                }
            });
            return;
        }

        AccessManager.getInstance();
    }

    @Override
    public final void openNotifications() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    AccessManager.getInstance();
                }
            });
            return;
        }

        AccessManager.getInstance();
    }

    @Override
    public final void openSearch() {
        AccessManager.getInstance();
    }

    @Override
    public final boolean isPasscodeEnabled() {
        return PasscodeManager.getInstance().isEnabled();
    }

    @Override
    public final List getContacts(List ids) {
        // The stub writes this list with writeTypedList, so its elements must be Parcelable,
        // matching the SimpleContactDto entries the proxy rebuilds.
        return AccessManager.getInstance().getContacts(ids);
    }

    @Override
    public final String getConfigValue(String key) {
        return AccessManager.getInstance().getConfigValue(key);
    }

    @Override
    public final List getIdsFor(String key) {
        return AccessManager.getInstance().getIdsFor(key);
    }

    @Override
    public final void trackScreen(String screenName, GACustomDimensions dimensions, String extra) {
        // Returns nothing, so the caller's reply carries only the no-exception marker.
        AccessManager.getInstance();
    }

    @Override
    public final void trackEvent(String category, String action, String label, GACustomDimensions dimensions, String extra) {
        AccessManager.getInstance();
    }
}
