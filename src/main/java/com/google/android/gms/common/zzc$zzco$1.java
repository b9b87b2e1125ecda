/*
 * Subclass of zzc$zzc that hands its constructor bytes to the superclass and whose b() returns
 * zzc$zza.a applied to a fixed literal.
 */
package com.google.android.gms.common;

final class zzc$zzco$1 extends zzc$zzc {

  zzc$zzco$1(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return zzc$zza.a("");
  }
}
