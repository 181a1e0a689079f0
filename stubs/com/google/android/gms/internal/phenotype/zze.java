package com.google.android.gms.internal.phenotype;

// Stand-in for Phenotype's client (com.google.android.gms:play-services-phenotype, shrunk name zze): the type only.
public class zze {
}
