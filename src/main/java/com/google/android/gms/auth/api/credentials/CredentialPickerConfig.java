/*
 * Holds an immutable version code and two picker flags, built either from three direct values or
 * from a builder, and uses a zzb instance as its CREATOR and zzb.a in writeToParcel.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

/**
 * Config for selector page.
 */
public final class CredentialPickerConfig implements SafeParcelable {
    public static final Parcelable.Creator CREATOR = new zzb();

    final int a;
    private final boolean b;
    private final boolean c;

    CredentialPickerConfig(final int versionCode, final boolean showCancelButton,
        final boolean showAddAccountButton) {
        this.a = versionCode;
        this.b = showCancelButton;
        this.c = showAddAccountButton;
    }

    private CredentialPickerConfig(final CredentialPickerConfig$Builder builder) {
        // The builder path always stamps version 1, so a default builder, with a false and b true,
        // yields b false and c true here.
        this(1, builder.a, builder.b);
    }

    CredentialPickerConfig(final CredentialPickerConfig$Builder builder, final byte ignored) {
        this(builder);
    }

    public final boolean a() {
        return this.b;
    }

    public final boolean b() {
        return this.c;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The flags argument is not forwarded to zzb.a.
        zzb.a(this, dest);
    }
}
