/*
 * Holds static array a, filled once at class initialization with one instance each of zzc$zzco$1
 * and zzc$zzco$2.
 */
package com.google.android.gms.common;

final class zzc$zzco {

  // Known signature entries
  static final zzc$zza[] a =
  {
      new zzc$zzco$1(zzc$zza.a("")),
      new zzc$zzco$2(zzc$zza.a(""))
  };
}
