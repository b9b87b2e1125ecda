/*
 * Same shape as zzc$zzce$1: passes the bytes upward, and b() returns zzc$zza.a of a literal.
 */
package com.google.android.gms.common;

final class zzc$zzce$2 extends zzc$zzc {
    zzc$zzce$2(byte[] array) {
        super(array);
    }

    @Override
    protected final byte[] b() {
        return zzc$zza.a("");
    }
}
