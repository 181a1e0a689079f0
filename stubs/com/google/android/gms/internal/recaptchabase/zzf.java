package com.google.android.gms.internal.recaptchabase;

import com.google.android.gms.recaptchabase.ExecuteRequest;
import com.google.android.gms.recaptchabase.InitRequest;

// Stand-in for reCAPTCHA's internal service interface zzf (shrunk name): execute (zzc) and init (zzd)
// requests answered through a callback.
public interface zzf {
    void zzc(zzd callback, ExecuteRequest request);

    void zzd(zzd callback, InitRequest request);
}
