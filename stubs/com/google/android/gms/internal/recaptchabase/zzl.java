package com.google.android.gms.internal.recaptchabase;

// Stand-in for reCAPTCHA's internal zzl (shrunk name): the constant its calls read first.
public final class zzl {
    public static final Object zza = new Object();
}
