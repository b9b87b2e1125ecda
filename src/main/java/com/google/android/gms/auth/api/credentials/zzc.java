/*
 * Converts CredentialRequest objects to and from a Parcel: createFromParcel collects a boolean
 * (1), a string array (2), two CredentialPickerConfig values (3 and 4) and the version (1000),
 * then builds the request, and the static a writes the same numbers. Nested configs are read
 * through CredentialPickerConfig.CREATOR, so their inner layout is handled by zzb.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza$zza;

public class zzc implements Parcelable.Creator {
    @Override
    public Object[] newArray(final int size) {
        return new CredentialRequest[size];
    }

    @Override
    public Object createFromParcel(final Parcel source) {
        CredentialPickerConfig idTokenPickerConfig = null;
        CredentialPickerConfig credentialPickerConfig = null;
        String[] accountTypes = null;
        // Missing fields default to false, null and 0; a parcel lacking field 1 therefore reads as
        // false.
        boolean supportsPasswordLogin = false;
        int versionCode = 0;
        int end = com.google.android.gms.common.internal.safeparcel.zza.b(source);

        while (source.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.zza.a(source);
            switch (com.google.android.gms.common.internal.safeparcel.zza.a(header)) {
                case 1:
                    supportsPasswordLogin = com.google.android.gms.common.internal.safeparcel.zza.b(source, header);
                    break;
                case 2:
                    accountTypes = com.google.android.gms.common.internal.safeparcel.zza.t(source, header);
                    break;
                case 3:
                    credentialPickerConfig = (CredentialPickerConfig) com.google.android.gms.common.internal.safeparcel.zza
                        .a(source, header, CredentialPickerConfig.CREATOR);
                    break;
                case 4:
                    // Both nested configs share one reader, so only the field number decides which
                    // argument each becomes; swapping 3 and 4 here or in a would swap the two
                    // configs.
                    idTokenPickerConfig = (CredentialPickerConfig) com.google.android.gms.common.internal.safeparcel.zza
                        .a(source, header, CredentialPickerConfig.CREATOR);
                    break;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.zza.c(source, header);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.zza.a(source, header);
            }
        }
        if (source.dataPosition() != end) {
            throw new zza$zza("Overread allowed size end=" + end, source);
        }
        // The constructor takes field 3 before field 4, the reverse of the declaration order of
        // the locals above.
        return new CredentialRequest(versionCode, supportsPasswordLogin, accountTypes, credentialPickerConfig,
            idTokenPickerConfig);
    }

    static void a(final CredentialRequest object, final Parcel dest, final int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.zzb.a(dest);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1, object.a());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1000, object.a);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 2, object.b());
        // Only the two nested configs receive flags; the version at 1000 is written between fields
        // 1 and 2, which the switch-based reader tolerates.
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 3, object.c(), flags);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 4, object.d(), flags);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, start);
    }
}
