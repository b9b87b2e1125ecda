/*
 * Client side of the remote access interface, used when asInterface gets a binder from another
 * process. Each method obtains a request and a reply Parcel, writes the interface descriptor and
 * its arguments, makes a blocking transact with that method's code, rethrows any exception the
 * service reported, reads the result and recycles both parcels. Codes and argument order must
 * match LineRemoteAccessServiceStub.onTransact exactly; a mismatch makes the service run the wrong
 * method or read the wrong fields.
 */
package jp.quatenex.line.android.common.access.remote;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import jp.quatenex.line.android.analytics.ga.GACustomDimensions;

final class LineRemoteAccessServiceProxy
        implements ILineRemoteAccessService {
    /**
     * Binder of the service; every call goes through it.
     */
    private IBinder remote;

    LineRemoteAccessServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final String getThemeName()
            throws RemoteException {
        // Parcels come from Android's pool and go back in the finally block, so they are returned
        // even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The descriptor comes first so the stub's enforceInterface can check that the request
            // is meant for this interface before reading arguments.
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            // Code 1 selects getThemeName in the stub; flag 0 makes this a two-way call that
            // blocks until the reply is filled.
            this.remote.transact(1, data, reply, 0);
            // Throws here if the service wrote an exception instead of the no-exception marker,
            // before any result is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final Intent getLaunchIntent(String target, String extra) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            // Arguments go in parameter order, and the stub reads them back in the same order:
            // target, then extra.
            data.writeString(target);
            data.writeString(extra);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // The stub writes 1 and then the Intent, or 0 alone for null, so a 0 yields null here
            // without reading an Intent.
            return reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void openMainScreen()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            this.remote.transact(3, data, reply, 0);
            // Void calls still wait for the reply so that an exception thrown in the service
            // reaches the caller.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void openChats()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            this.remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void openSettings()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            this.remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void openNotifications()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            this.remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void openSearch()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            this.remote.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean isPasscodeEnabled()
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            // The stub sends true as 1 and false as 0.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final List getContacts(List ids) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            // A null list is written so that the stub's createStringArrayList reads it back as
            // null.
            data.writeStringList(ids);
            this.remote.transact(9, data, reply, 0);
            reply.readException();
            // Each element is rebuilt with SimpleContactDto.CREATOR, the counterpart of the stub's
            // writeTypedList.
            return reply.createTypedArrayList(SimpleContactDto.CREATOR);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final String getConfigValue(String key) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            data.writeString(key);
            this.remote.transact(10, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final List getIdsFor(String key) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            data.writeString(key);
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            return reply.createStringArrayList();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void openRoom(String mid)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            data.writeString(mid);
            // Code 12 follows getIdsFor's 11 rather than the interface's declaration order, so
            // codes can't be derived from that order.
            this.remote.transact(12, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void trackScreen(String screenName, GACustomDimensions dimensions, String extra)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            data.writeString(screenName);
            // dimensions may be null: a 1 flag precedes its fields, a 0 flag stands alone, and the
            // stub reads the flag before deciding whether to parse them. For example, a null
            // dimensions sends screenName, 0, extra.
            if (dimensions != null) {
                data.writeInt(1);
                dimensions.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeString(extra);
            this.remote.transact(13, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void trackEvent(String category, String action, String label, GACustomDimensions dimensions, String extra)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("jp.quatenex.line.android.common.access.remote.ILineRemoteAccessService");
            data.writeString(category);
            data.writeString(action);
            data.writeString(label);
            if (dimensions != null) {
                data.writeInt(1);
                dimensions.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeString(extra);
            // Code 14; no result follows, so the reply only carries the exception marker checked
            // below.
            this.remote.transact(14, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
