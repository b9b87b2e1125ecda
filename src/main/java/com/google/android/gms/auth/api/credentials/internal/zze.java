/*
 * Configures a zzj subclass for credentials. It passes the fixed value 68 and the caller's
 * settings and listeners to the superclass, and turns an IBinder into the zzh interface through
 * zzh$zza.a. It also supplies two fixed strings from a() and b() and builds the extra arguments in
 * c() from the stored options.
 */
package com.google.android.gms.auth.api.credentials.internal;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth$AuthCredentialsOptions;
import com.google.android.gms.common.api.GoogleApiClient$ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient$OnConnectionFailedListener;
import com.google.android.gms.common.internal.zzj;

public final class zze extends zzj {
    private final Auth$AuthCredentialsOptions d;

    @Override
    protected final IInterface a(IBinder binder) {
        return zzh$zza.a(binder);
    }

    public zze(Context context, Looper looper, com.google.android.gms.common.internal.zzf settings,
            Auth$AuthCredentialsOptions options, GoogleApiClient$ConnectionCallbacks callbacks,
            GoogleApiClient$OnConnectionFailedListener listener) {
        super(context, looper, 68, settings, callbacks, listener);
        // May be null; c() checks for that before reading it.
        this.d = options;
    }

    @Override
    protected final String a() {
        // Returned unchanged on every call; the string is fixed and not built from the options.
        return "com.google.android.gms.auth.api.credentials.service.START";
    }

    @Override
    protected final String b() {
        return "com.google.android.gms.auth.api.credentials.internal.ICredentialsService";
    }

    // Extra connection arguments; empty when no options were given.
    @Override
    protected final Bundle c() {
        return this.d == null ? new Bundle() : this.d.a();
    }
}
