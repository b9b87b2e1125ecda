package com.google.android.gms.common;

final class zzc$zzcs {
   /**
    * Static array of two zzc$zza entries, zzc$zzcs$1 and zzc$zzcs$2, created once at class
    * initialization.
    */
   static final zzc$zza[] a = new zzc$zza[]{new zzc$zzcs$1(zzc$zza.a("")), new zzc$zzcs$2(zzc$zza.a(""))};
}
