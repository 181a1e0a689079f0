package com.google.android.gms.internal.recaptchabase;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.recaptchabase.ExecuteResult;
import com.google.android.gms.recaptchabase.InitResult;

// Stand-in for reCAPTCHA's internal callback base zzd (shrunk name): the service's answers to an init
// (zzc) and to an execute (zzb).
public abstract class zzd {
    public abstract void zzc(Status status, InitResult result);

    public abstract void zzb(Status status, ExecuteResult result);
}
