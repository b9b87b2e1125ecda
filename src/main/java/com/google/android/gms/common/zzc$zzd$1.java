/*
 * Subclass of zzc$zzc that hands its constructor bytes to the superclass and overrides b to return
 * zzc$zza.a applied to a fixed literal.
 */
package com.google.android.gms.common;

final class zzc$zzd$1 extends zzc$zzc {
   zzc$zzd$1(byte[] obfuscatedBytes) {
      super(obfuscatedBytes);
   }

   @Override
   protected final byte[] b() {
      return zzc$zza.a("");
   }
}
