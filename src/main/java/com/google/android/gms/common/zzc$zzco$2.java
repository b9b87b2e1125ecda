/*
 * Same shape as zzc$zzco$1: constructor bytes go to zzc$zzc, and b() returns zzc$zza.a of a fixed
 * literal.
 */
package com.google.android.gms.common;

final class zzc$zzco$2 extends zzc$zzc {

  zzc$zzco$2(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected final byte[] b() {
    return zzc$zza.a("");
  }
}
