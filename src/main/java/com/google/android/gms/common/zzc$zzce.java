/*
 * Holds a static two-element array, one zzc$zzce$1 and one zzc$zzce$2, built once when the class
 * initializes.
 */
package com.google.android.gms.common;

final class zzc$zzce {
   /**
    * Storing zzc$zzc subclasses in a zzc$zza[] requires zzc$zzc to be a subtype of zzc$zza.
    */
   static final zzc$zza[] a = {new zzc$zzce$1(zzc$zza.a("")), new zzc$zzce$2(zzc$zza.a(""))};
}
