package com.google.android.gms.phenotype;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.phenotype.zze;

// Stand-in for Phenotype's client builder (com.google.android.gms:play-services-phenotype, shrunk
// name com3_2): it builds no client here.
final class com3_2 extends Api.AbstractClientBuilder<zze, Api.ApiOptions.NoOptions> {
}
