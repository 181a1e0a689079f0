package com.google.android.gms.recaptchabase;

// Stand-in for reCAPTCHA's InitRequest (com.google.android.recaptcha:recaptcha, Play services base): the type only.
public class InitRequest {
}
