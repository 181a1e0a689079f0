package com.google.android.gms.recaptchabase;

// Stand-in for reCAPTCHA's InitResult (com.google.android.recaptcha:recaptcha, Play services base): the type only.
public class InitResult {
}
