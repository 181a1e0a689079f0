/*
 * Builds content URIs under the Phenotype provider authority, and on class load builds a
 * "Phenotype.API" Api from a new client key and client builder.
 */
package com.google.android.gms.phenotype;

import android.net.Uri;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.phenotype.zzd;
import com.google.android.gms.internal.phenotype.zze;

@KeepForSdk
public final class Phenotype {
    private static final Api.ClientKey<zze> a;
    private static final Api.AbstractClientBuilder<zze, Api.ApiOptions.NoOptions> b;

    static {
        Api.ClientKey<zze> clientKey = new Api.ClientKey<>();
        a = clientKey;
        b = new com3_2();
        new Api<>("Phenotype.API", b, clientKey);
        new zzd();
    }

    /**
     * Only static members are used, so instances cannot be created.
     */
    private Phenotype() {
    }

    @KeepForSdk
    public static Uri getContentProviderUri(String path) {
        String encodedPath = String.valueOf(Uri.encode(path));
        return Uri.parse(encodedPath.length() != 0 ? "content://com.google.android.gms.phenotype/".concat(encodedPath) : new String("content://com.google.android.gms.phenotype/"));
    }
}
