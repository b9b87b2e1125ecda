/*
 * Subclass of zzc$zzc that hands its byte array to the superclass and overrides b() to return
 * zzc$zza.a of a fixed literal.
 */
package com.google.android.gms.common;

final class zzc$zzce$1 extends zzc$zzc {
    zzc$zzce$1(byte[] array) {
        super(array);
    }

    @Override
    protected final byte[] b() {
        return zzc$zza.a("");
    }
}
