package com.google.android.gms.recaptchabase;

// Stand-in for reCAPTCHA's ExecuteResult (com.google.android.recaptcha:recaptcha, Play services base): the type only.
public class ExecuteResult {
}
