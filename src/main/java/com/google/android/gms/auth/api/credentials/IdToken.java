/*
 * Immutable holder of a version code, an account type and a token string, parceled through a zzd
 * instance as CREATOR and zzd.a on write; zzd puts the account type under field 1, the token under
 * 2 and the version under 1000.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Identity provider-specific representation of an ID token.
 */
public final class IdToken implements SafeParcelable {
    public static final Parcelable.Creator CREATOR = new zzd();

    final int a;
    private final String b;
    private final String c;

    IdToken(final int versionCode, final String accountType, final String idToken) {
        this.a = versionCode;
        this.b = accountType;
        this.c = idToken;
    }

    public final String a() {
        return this.b;
    }

    public final String b() {
        return this.c;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        zzd.a(this, dest);
    }
}
