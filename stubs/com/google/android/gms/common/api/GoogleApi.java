package com.google.android.gms.common.api;

// Stand-in for Play services' GoogleApi (com.google.android.gms:play-services-base): its settings type.
public abstract class GoogleApi {

    public static final class Settings {
        public static final Settings DEFAULT_SETTINGS = new Settings();
    }
}
