package com.google.android.gms.common;

final class zzc$zzd {
   /**
    * Static array of two zzc$zza entries, zzc$zzd$1 and zzc$zzd$2, created once at class
    * initialization.
    */
   static final zzc$zza[] a = new zzc$zza[]{new zzc$zzd$1(zzc$zza.a("")), new zzc$zzd$2(zzc$zza.a(""))};
}
