/*
 * Converts ProxyRequest to and from the safe-parcel layout. createFromParcel reads tagged fields
 * while the parcel position is below end, stores numbers 1 to 5 and 1000 in typed locals and skips
 * all other numbers. It returns a ProxyRequest only when reading finishes exactly at end;
 * otherwise it throws zza$zza. The static a() writes fields k to o and j under the same numbers.
 */
package com.google.android.gms.auth.api.proxy;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza$zza;

public class zzb implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return new ProxyRequest[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.zza.b(parcel);
        String stringField1 = null;
        int intField2 = 0;
        long longField3 = 0;
        byte[] bytesField4 = null;
        Bundle bundle = null;
        // Any number missing from the parcel leaves its default: null for the string, the bytes
        // and the Bundle, and 0 for the int, the long and the version code.
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.zza.a(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.zza.a(header)) {
                case 1:
                    stringField1 = com.google.android.gms.common.internal.safeparcel.zza.i(parcel, header);
                    break;
                case 2:
                    intField2 = com.google.android.gms.common.internal.safeparcel.zza.c(parcel, header);
                    break;
                case 3:
                    longField3 = com.google.android.gms.common.internal.safeparcel.zza.d(parcel, header);
                    break;
                case 4:
                    bytesField4 = com.google.android.gms.common.internal.safeparcel.zza.l(parcel, header);
                    break;
                case 5:
                    // Field 5 is read as a Bundle here, whereas the ProxyGrpcRequest reader takes
                    // a String for the same number.
                    bundle = com.google.android.gms.common.internal.safeparcel.zza.k(parcel, header);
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
            // Constructor order is version code first, then fields 1 to 5, even though the version
            // code uses number 1000.
            return new ProxyRequest(versionCode, stringField1, intField2, longField3, bytesField4, bundle);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    static void a(ProxyRequest request, Parcel parcel) {
        int start = com.google.android.gms.common.internal.safeparcel.zzb.a(parcel);
        // The mapping is 1 to k, 1000 to j, 2 to l, 3 to m, 4 to n and 5 to o; the reader matches
        // by number, so writing 1000 second changes nothing on read.
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 1, request.k);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 1000, request.j);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 2, request.l);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 3, request.m);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 4, request.n);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 5, request.o);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, start);
    }
}
