package com.google.android.gms.internal.phenotype;

// Stand-in for Phenotype's API implementation (com.google.android.gms:play-services-phenotype, shrunk
// name zzd): the type only.
public class zzd {
}
