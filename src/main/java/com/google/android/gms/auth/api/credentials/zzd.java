/*
 * Reads and writes IdToken parcels with three fields: account type at 1, token at 2 and version at
 * 1000. createFromParcel fills locals in whatever order headers arrive and rejects a read that
 * stops off its recorded end, while a writes them in 1, 1000, 2 order.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza$zza;

public class zzd implements Parcelable.Creator {
    @Override
    public Object[] newArray(final int size) {
        return new IdToken[size];
    }

    @Override
    public Object createFromParcel(final Parcel source) {
        // Absent fields stay null, or 0 for the version, and reach the IdToken constructor that
        // way.
        String idToken = null;
        String accountType = null;
        int versionCode = 0;
        int end = com.google.android.gms.common.internal.safeparcel.zza.b(source);

        while (source.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.zza.a(source);
            switch (com.google.android.gms.common.internal.safeparcel.zza.a(header)) {
                case 1:
                    accountType = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 2:
                    idToken = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.zza.c(source, header);
                    break;
                default:
                    // Any other number is handed to this helper so the loop can go on to the next
                    // header.
                    com.google.android.gms.common.internal.safeparcel.zza.a(source, header);
            }
        }
        if (source.dataPosition() != end) {
            throw new zza$zza("Overread allowed size end=" + end, source);
        }
        return new IdToken(versionCode, accountType, idToken);
    }

    static void a(final IdToken object, final Parcel dest) {
        int start = com.google.android.gms.common.internal.safeparcel.zzb.a(dest);
        // Field 1 comes from the getter a() while 1000 comes from the field a; on IdToken these
        // two names hold different values.
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1, object.a());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1000, object.a);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 2, object.b());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, start);
    }
}
