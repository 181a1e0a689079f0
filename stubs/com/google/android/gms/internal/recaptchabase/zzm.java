package com.google.android.gms.internal.recaptchabase;

// Stand-in for reCAPTCHA's internal client zzm (shrunk name): its connected service.
public class zzm {
    public Object service;
}
