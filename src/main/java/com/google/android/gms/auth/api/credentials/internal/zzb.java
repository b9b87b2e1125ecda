/*
 * Pairs a Status with an optional Credential as a CredentialRequestResult; both values are fixed
 * at construction.
 */
package com.google.android.gms.auth.api.credentials.internal;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.Status;

/**
 * The credential may be null; a() returns the status and b() the credential.
 */
public final class zzb implements CredentialRequestResult {
    private final Status a;
    private final Credential b;

    /**
     * Neither argument is checked for null.
     */
    public zzb(Status status, Credential credential) {
        this.a = status;
        this.b = credential;
    }

    /**
     * Shortcut for a result with no credential: zzb.a(status).b() returns null.
     */
    public static zzb a(Status status) {
        return new zzb(status, null);
    }

    @Override
    public final Status a() {
        return this.a;
    }

    public final Credential b() {
        return this.b;
    }
}
