package com.google.android.gms.common;

// Stand-in for Play services' Feature (com.google.android.gms:play-services-basement): the type only.
public class Feature {
}
