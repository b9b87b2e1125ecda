/*
 * Subclass of zzc$zzc whose b() calls zzc$zza.a again on every invocation instead of caching the
 * result.
 */
package com.google.android.gms.common;

final class zzc$zzcf$1 extends zzc$zzc {
    zzc$zzcf$1(byte[] array) {
        super(array);
    }

    @Override
    protected final byte[] b() {
        return zzc$zza.a("");
    }
}
