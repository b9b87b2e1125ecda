/*
 * Wraps one Credential and a version code as a SafeParcelable; writing to a parcel is handed to
 * zzf.a, and CREATOR is a zzf instance.
 */
package com.google.android.gms.auth.api.credentials.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class DeleteRequest implements SafeParcelable {
    public static final Parcelable.Creator CREATOR = new zzf();
    final int a;
    private final Credential b;

    /**
     * Stores the version code unchanged; the public constructor always passes 1.
     */
    DeleteRequest(int versionCode, Credential credential) {
        this.a = versionCode;
        this.b = credential;
    }

    public DeleteRequest(Credential credential) {
        this(1, credential);
    }

    /**
     * No null check is made on construction, so this can return null.
     */
    public final Credential a() {
        return this.b;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        zzf.a(this, parcel, i);
    }
}
