/*
 * Converts Credential objects to and from a Parcel as numbered fields: createFromParcel routes
 * each header's number to a local until it reaches end, then calls the Credential constructor,
 * while the static a writes the same numbers from Credential's getters, so both sides must agree
 * on each number's type.
 */
package com.google.android.gms.auth.api.credentials;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.zza$zza;

import java.util.ArrayList;

public class zza implements Parcelable.Creator {
    @Override
    public Object[] newArray(final int size) {
        return new Credential[size];
    }

    @Override
    public Object createFromParcel(final Parcel source) {
        // Every local starts null or 0, so a field absent from the parcel reaches the constructor
        // as null, or as version code 0.
        String familyName = null;
        String givenName = null;
        String id = null;
        String name = null;
        Uri profilePictureUri = null;
        ArrayList idTokens = null;
        String password = null;
        String accountType = null;
        String firstLetter = null;
        String jsonZip = null;
        int versionCode = 0;
        // end is captured once before the loop; the loop runs while the position is below it and
        // must stop exactly on it.
        int end = com.google.android.gms.common.internal.safeparcel.zza.b(source);

        while (source.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.zza.a(source);
            // Numbers 1 to 8 carry the main values and 1000 to 1002 the version and the two name
            // strings; a repeated number simply overwrites the earlier value.
            switch (com.google.android.gms.common.internal.safeparcel.zza.a(header)) {
                case 1:
                    id = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 2:
                    name = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 3:
                    profilePictureUri = (Uri) com.google.android.gms.common.internal.safeparcel.zza
                        .a(source, header, Uri.CREATOR);
                    break;
                case 4:
                    idTokens = com.google.android.gms.common.internal.safeparcel.zza
                        .c(source, header, IdToken.CREATOR);
                    break;
                case 5:
                    password = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 6:
                    accountType = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 7:
                    firstLetter = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 8:
                    jsonZip = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 1000:
                    versionCode = com.google.android.gms.common.internal.safeparcel.zza.c(source, header);
                    break;
                case 1001:
                    familyName = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                case 1002:
                    givenName = com.google.android.gms.common.internal.safeparcel.zza.i(source, header);
                    break;
                default:
                    // Any number without a case, for example 9, lands here and goes to a separate
                    // helper instead of raising an error.
                    com.google.android.gms.common.internal.safeparcel.zza.a(source, header);
            }
        }
        // Stopping past end means a read ran beyond the object's space, so the method throws
        // zza$zza rather than return a Credential built from misread data.
        if (source.dataPosition() != end) {
            throw new zza$zza("Overread allowed size end=" + end, source);
        }
        return new Credential(versionCode, familyName, givenName, id, name, profilePictureUri, idTokens, password,
            accountType, firstLetter, jsonZip);
    }

    static void a(final Credential object, final Parcel dest, final int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.zzb.a(dest);
        // Fields are written out of numeric order (1001, 1, 1000, 2, 3, 1002, then 4 to 8); the
        // reader tolerates this because it dispatches on each header, not on position.
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1001, object.a());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1, object.c());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1000, object.a);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 2, object.d());
        // Only the Uri at field 3 receives flags; the token list at 4 goes through zzb.b without
        // them.
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 3, object.e(), flags);
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 1002, object.b());
        com.google.android.gms.common.internal.safeparcel.zzb.b(dest, 4, object.f());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 5, object.g());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 6, object.i());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 7, object.h());
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, 8, object.j());
        // Must stay last, paired with the start value captured at the top, so every field write
        // sits between the two calls.
        com.google.android.gms.common.internal.safeparcel.zzb.a(dest, start);
    }
}
