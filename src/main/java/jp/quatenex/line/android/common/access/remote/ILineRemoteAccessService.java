/*
 * Binder interface for theme, launch-intent, screen-opening, passcode, contact, config and
 * analytics calls between processes. LineRemoteAccessServiceStub serves it and
 * LineRemoteAccessServiceProxy calls it, each mapping every method to a fixed transaction code, so
 * all three must change together. Every method may throw RemoteException when the call crosses
 * processes.
 */
package jp.quatenex.line.android.common.access.remote;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import jp.quatenex.line.android.analytics.ga.GACustomDimensions;

public abstract interface ILineRemoteAccessService
        extends IInterface {

    public abstract List getContacts(List ids)
            throws RemoteException;

    public abstract String getThemeName()
            throws RemoteException;

    public abstract Intent getLaunchIntent(String target, String extra)
            throws RemoteException;

    public abstract void openMainScreen()
            throws RemoteException;

    public abstract void openChats()
            throws RemoteException;

    public abstract void openRoom(String mid)
            throws RemoteException;

    public abstract void openSettings()
            throws RemoteException;

    public abstract void openNotifications()
            throws RemoteException;

    public abstract void openSearch()
            throws RemoteException;

    public abstract boolean isPasscodeEnabled()
            throws RemoteException;

    public abstract List getIdsFor(String key)
            throws RemoteException;

    public abstract String getConfigValue(String key)
            throws RemoteException;

    /**
     * Parameter order is the order the proxy writes and the stub reads; dimensions go as a
     * presence flag followed by its fields.
     */
    public abstract void trackEvent(String category, String action, String label, GACustomDimensions dimensions, String extra)
            throws RemoteException;

    public abstract void trackScreen(String screenName, GACustomDimensions dimensions, String extra)
            throws RemoteException;
}
