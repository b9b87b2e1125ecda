/*
 * Reads and writes PasswordSpecification parcels: a string at 1, two lists at 2 and 3, two ints at
 * 4 and 5 and the version at 1000. The reader gathers them by field number, checks it stopped
 * exactly at end, then calls the six-argument constructor, while the writer reads fields c through
 * h straight off the object rather than through getters.
 */
package com.google.android.gms.auth.api.credentials;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza$zza;

import java.util.ArrayList;

public class zze implements Parcelable.Creator {
    @Override
    public Object[] newArray(final int size) {
        return new PasswordSpecification[size];
    }

    @Override
    public Object createFromParcel(final Parcel source) {
        String string = null;
        int versionCode = 0;
        // Both int limits default to 0 when their field is missing, and the two lists default to
        // null.
        int minimumNumberOfCharacterSets = 0;
        int maximumRepeatedCharacters = 0;
        ArrayList minimumNumberOfCharactersFromEachSet = null;
        ArrayList allowedCharacters = null;
        int end = com.google.android.gms.common.internal.safeparcel.zza.b(source);

        while (source.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.zza.a(source);
            switch (com.google.android.gms.common.internal.safeparcel.zza.a(header)) {
                case 1:
                    string = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 2:
                    // Fields 2 and 3 go through different readers, v and u; keep each number
                    // paired with its reader, since on the write side Java picks the zzb.a
                    // overload from each field's declared type.
                    minimumNumberOfCharactersFromEachSet = com.google.android.gms.common.internal.safeparcel.zza
                        .v(source, header);
                    break;
                case 3:
                    allowedCharacters = com.google.android.gms.common.internal.safeparcel.zza.u(source, header);
                    break;
                case 4:
                    minimumNumberOfCharacterSets = com.google.android.gms.common.internal.safeparcel.zza
                        .c(source, header);
                    break;
                case 5:
                    maximumRepeatedCharacters = com.google.android.gms.common.internal.safeparcel.zza
                        .c(source, header);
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
        // Argument order is version, the string from 1, list 2, list 3, then ints 4 and 5.
        return new PasswordSpecification(versionCode, string, minimumNumberOfCharactersFromEachSet, allowedCharacters,
            minimumNumberOfCharacterSets, maximumRepeatedCharacters);
    }

    static void a(final PasswordSpecification object, final Parcel dest) {
        int start = com.google.android.gms.common.internal.safeparcel.zzb.a(dest);
        // Field d goes to number 1 and c, the version, to 1000; e through h map to 2 through 5 in
        // sequence.
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1, object.d);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1000, object.c);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 2, object.e);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 3, object.f);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 4, object.g);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 5, object.h);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, start);
    }
}
