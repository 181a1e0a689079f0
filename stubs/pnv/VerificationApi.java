// Stand-in for the Firebase phone-number verification SDK's API key object (com.google.firebase:firebase-pnv,
// under the tree's name pnv.VerificationApi): no client is built from it here.
package pnv;

import com.google.android.gms.common.api.Api;

public final class VerificationApi {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static final Api API = new Api("FirebasePhoneNumberVerification.API", new Api.AbstractClientBuilder() {
    }, new Api.ClientKey());
}
