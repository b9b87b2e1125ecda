/*
 * Server side of the remote access interface: a Binder that subclasses extend to serve the calls,
 * plus asInterface to turn a binder into a usable interface. onTransact reads a transaction code,
 * checks the interface descriptor, unmarshals arguments in the order the proxy wrote them, calls
 * the matching abstract method and writes a no-exception marker followed by any result. Codes 1 to
 * 14 must stay in step with LineRemoteAccessServiceProxy.
 */
package jp.quatenex.line.android.common.access.remote;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import jp.quatenex.line.android.analytics.ga.GACustomDimensions;

public abstract class LineRemoteAccessServiceStub
        extends Binder
        implements ILineRemoteAccessService {

    public LineRemoteAccessServiceStub() {
        // Registering the descriptor lets queryLocalInterface in the same process find this
        // object, which asInterface relies on.
        attachInterface(this, "jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
    }

    /**
     * Returns null for a null binder, the object itself when the binder lives in this process so
     * calls skip marshalling, and otherwise a proxy that sends each call through transact.
     */
    public static ILineRemoteAccessService asInterface(IBinder binder) {
        ILineRemoteAccessService service = null;

        if (binder == null) return service;
        IInterface localInterface = binder.queryLocalInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
        if ((localInterface != null) && ((localInterface instanceof ILineRemoteAccessService)))
            service = (ILineRemoteAccessService) localInterface;
        else
            service = new LineRemoteAccessServiceProxy(binder);

        return service;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean handled = false;
        switch (code) {
            // This code is answered with the descriptor string alone, without checking the
            // request's descriptor or reading arguments.
            case 1598968902:
                reply.writeString("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                handled = true;
                break;
            case 1:
                // Throws SecurityException when the request's descriptor differs, before the
                // method runs.
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                String themeName = getThemeName();
                reply.writeNoException();
                reply.writeString(themeName);
                handled = true;
                break;
            case 2:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                // Java evaluates arguments left to right, so the first readString gets target and
                // the second gets extra, the order the proxy wrote them.
                Intent intent = getLaunchIntent(data.readString(), data.readString());
                reply.writeNoException();
                if (intent != null) {
                    reply.writeInt(1);
                    // The 1 before the intent tells the proxy to parse one; 0 alone means null.
                    intent.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                handled = true;
                break;
            case 3:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                openMainScreen();
                reply.writeNoException();
                handled = true;
                break;
            case 4:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                openChats();
                reply.writeNoException();
                handled = true;
                break;
            case 5:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                openSettings();
                reply.writeNoException();
                handled = true;
                break;
            case 6:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                openNotifications();
                reply.writeNoException();
                handled = true;
                break;
            case 7:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                openSearch();
                reply.writeNoException();
                handled = true;
                break;
            case 8:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                boolean enabled = isPasscodeEnabled();
                reply.writeNoException();
                // Booleans travel as ints, and the proxy reads any non-zero value as true.
                reply.writeInt(enabled ? 1 : 0);
                handled = true;
                break;
            case 9:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                // The reply list is written with writeTypedList, so the implementation must return
                // Parcelable items the proxy can rebuild as SimpleContactDto.
                List contacts = getContacts(data.createStringArrayList());
                reply.writeNoException();
                reply.writeTypedList(contacts);
                handled = true;
                break;
            case 10:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                String value = getConfigValue(data.readString());
                reply.writeNoException();
                reply.writeString(value);
                handled = true;
                break;
            case 11:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                List ids = getIdsFor(data.readString());
                reply.writeNoException();
                reply.writeStringList(ids);
                handled = true;
                break;
            case 12:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                openRoom(data.readString());
                reply.writeNoException();
                handled = true;
                break;
            case 13:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                // Reads screenName, then the presence flag, then the dimensions only if the flag
                // is non-zero, then extra; for example, a flag of 0 passes null dimensions on.
                trackScreen(data.readString(), data.readInt() != 0 ? (GACustomDimensions) GACustomDimensions.CREATOR.createFromParcel(data) : null, data.readString());
                reply.writeNoException();
                handled = true;
                break;
            case 14:
                data.enforceInterface("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
                // Same layout as trackScreen with category, action and label first; a non-zero
                // flag makes GACustomDimensions.CREATOR consume its fields before extra is read.
                trackEvent(data.readString(), data.readString(), data.readString(), data.readInt() != 0 ? (GACustomDimensions) GACustomDimensions.CREATOR.createFromParcel(data) : null, data.readString());
                reply.writeNoException();
                handled = true;
                break;
            default:
                // Codes not listed here fall back to Binder's own onTransact handling.
                handled = super.onTransact(code, data, reply, flags);
        }

        return handled;
    }
}
