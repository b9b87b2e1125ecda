/*
 * Parcels ProxyResponse in the safe-parcel format. createFromParcel walks tagged fields until the
 * parcel position reaches end, reading numbers 1 to 5 and 1000 into typed locals and skipping
 * unknown numbers. It returns a ProxyResponse only if the position then equals end; otherwise it
 * throws zza$zza. The static a() writes fields b to f and a under those numbers, and unlike the
 * two request writers it takes the flags argument.
 */
package com.google.android.gms.auth.api.proxy;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza$zza;

public class zzc implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return new ProxyResponse[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.zza.b(parcel);
        // Locals are declared out of number order; the switch, not declaration order, ties each
        // number to its local, and numbers that were not sent keep null or 0.
        int intField3 = 0;
        int versionCode = 0;
        PendingIntent pendingIntent = null;
        Bundle bundle = null;
        byte[] bytesField5 = null;
        int intField1 = 0;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.zza.a(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.zza.a(header)) {
                case 1:
                    intField1 = com.google.android.gms.common.internal.safeparcel.zza.c(parcel, header);
                    break;
                case 2:
                    // Number 2 is read as a nested Parcelable through PendingIntent.CREATOR and
                    // cast; it stays null if that number is absent.
                    pendingIntent = (PendingIntent) com.google.android.gms.common.internal.safeparcel.zza.a(parcel,
                            header, PendingIntent.CREATOR);
                    break;
                case 3:
                    intField3 = com.google.android.gms.common.internal.safeparcel.zza.c(parcel, header);
                    break;
                case 4:
                    bundle = com.google.android.gms.common.internal.safeparcel.zza.k(parcel, header);
                    break;
                case 5:
                    bytesField5 = com.google.android.gms.common.internal.safeparcel.zza.l(parcel, header);
                    break;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.zza.c(parcel, header);
                    break;
                default:
                    // Skip fields that are not known here.
                    com.google.android.gms.common.internal.safeparcel.zza.a(parcel, header);
                    break;
            }
        }
        if (parcel.dataPosition() == end) {
            // Arguments go in as version code, then fields 1 to 5 in order: intField1,
            // pendingIntent, intField3, bundle, bytesField5.
            return new ProxyResponse(versionCode, intField1, pendingIntent, intField3, bundle, bytesField5);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    static void a(ProxyResponse response, Parcel parcel, int i) {
        int start = com.google.android.gms.common.internal.safeparcel.zzb.a(parcel);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 1, response.b);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 1000, response.a);
        // Only the PendingIntent write receives the flags i; the other fields are plain values.
        // The mapping is 1 to b, 1000 to a, 2 to c, 3 to d, 4 to e and 5 to f.
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 2, response.c, i);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 3, response.d);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 4, response.e);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 5, response.f);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, start);
    }
}
