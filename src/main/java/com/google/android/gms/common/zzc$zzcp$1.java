/*
 * Subclass of zzc$zzc whose b() returns zzc$zza.a of a fixed literal, with the constructor bytes
 * passed to the superclass.
 */
package com.google.android.gms.common;

final class zzc$zzcp$1 extends zzc$zzc {

  zzc$zzcp$1(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return zzc$zza.a("");
  }
}
