/*
 * Holds a single Credential plus a version code as a SafeParcelable, delegating parcel writes to
 * zzi.a and using a zzi instance as CREATOR.
 */
package com.google.android.gms.auth.api.credentials.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

public final class SaveRequest implements SafeParcelable {
    public static final Parcelable.Creator CREATOR = new zzi();
    final int a;
    private final Credential b;

    /**
     * The version code is kept as given; the public one-argument constructor sets it to 1.
     */
    SaveRequest(int versionCode, Credential credential) {
        this.a = versionCode;
        this.b = credential;
    }

    public SaveRequest(Credential credential) {
        this(1, credential);
    }

    public final Credential a() {
        return this.b;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Passes the flags through to zzi.a unchanged.
        zzi.a(this, parcel, i);
    }
}
