package com.google.android.gms.recaptchabase;

// Stand-in for reCAPTCHA's ExecuteRequest (com.google.android.recaptcha:recaptcha, Play services base): the type only.
public class ExecuteRequest {
}
