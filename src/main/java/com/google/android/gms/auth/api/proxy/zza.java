/*
 * Reads and writes ProxyGrpcRequest in the safe-parcel field format. createFromParcel loops over
 * tagged fields while the parcel position is below end, stores each known field number (1 to 5 and
 * 1000) in a typed local, and skips any other number. It builds the object only if reading stops
 * exactly at end. The static a() writes the same six numbers from fields b to f and a, so both
 * methods must agree on the number-to-field mapping and on the types.
 */
package com.google.android.gms.auth.api.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza$zza;

public class zza implements Parcelable.Creator {
    @Override
    public Object[] newArray(int i) {
        return new ProxyGrpcRequest[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.zza.b(parcel);
        String stringField1 = null;
        int intField2 = 0;
        long longField3 = 0;
        byte[] bytesField4 = null;
        String stringField5 = null;
        // A field absent from the parcel keeps its default here: null for the strings and bytes, 0
        // for the numbers and the version code.
        int versionCode = 0;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.zza.a(parcel);
            // Fields are matched by number, not by position, so they may arrive in any order; if a
            // number repeats, the last value read wins.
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
                    stringField5 = com.google.android.gms.common.internal.safeparcel.zza.i(parcel, header);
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
        // Ending exactly at end returns the object; ending past it throws zza$zza instead.
        if (parcel.dataPosition() == end) {
            return new ProxyGrpcRequest(versionCode, stringField1, intField2, longField3, bytesField4, stringField5);
        }
        throw new zza$zza("Overread allowed size end=" + end, parcel);
    }

    static void a(ProxyGrpcRequest request, Parcel parcel) {
        int start = com.google.android.gms.common.internal.safeparcel.zzb.a(parcel);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 1, request.b);
        // The mapping is 1 to b, 1000 to a, 2 to c, 3 to d, 4 to e and 5 to f; writing 1000 second
        // does not matter because the reader matches by number.
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 1000, request.a);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 2, request.c);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 3, request.d);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 4, request.e);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, 5, request.f);
        com.google.android.gms.common.internal.safeparcel.zzb.a(parcel, start);
    }
}
