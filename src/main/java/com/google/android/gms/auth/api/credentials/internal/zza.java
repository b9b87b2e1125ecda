/*
 * Gives both status callbacks of zzg$zza a default that throws UnsupportedOperationException, so a
 * subclass must override each callback it expects to receive.
 */
package com.google.android.gms.auth.api.credentials.internal;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;

public class zza extends zzg$zza {
    @Override
    public void a(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void a(Status status, Credential credential) {
        throw new UnsupportedOperationException();
    }
}
