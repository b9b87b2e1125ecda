/*
 * Runs a call against a zze client: the client is cast to zze, j() is called on it, and then the
 * result of l(), cast to zzh, goes to the subclass's a(zzh); any other client type fails the cast.
 */
package com.google.android.gms.auth.api.credentials.internal;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api$zzb;

abstract class zzd extends com.google.android.gms.common.api.zzc$zza {
    @Override
    protected final void a(Api$zzb client) throws RemoteException {
        zze credentialsClient = (zze) client;
        credentialsClient.j();
        a((zzh) credentialsClient.l());
    }

    protected abstract void a(zzh service) throws RemoteException;

    protected zzd() {
        super(null, null);
    }
}
