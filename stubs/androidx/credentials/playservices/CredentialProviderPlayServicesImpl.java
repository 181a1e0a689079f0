package androidx.credentials.playservices;

import androidx.credentials.CredentialManagerCallback;

// Stand-in for the Play services credential provider (androidx.credentials:credentials-play-services-auth): a
// sign-in service that signs no one in, so the callbacks it would answer on the main thread get nothing.
public class CredentialProviderPlayServicesImpl {
    public static void $r8$lambda$5b_NZniORttBMkbFQZx_nT7Z9tM(CredentialManagerCallback callback) {
    }

    public static void $r8$lambda$VaWGKHMq8i7_ItapkC_lFK107fk(CredentialManagerCallback callback) {
    }

    public static void $r8$lambda$DfT1zIu2fR0eiSNwtnuBSJy7kq8(CredentialManagerCallback callback) {
    }

    public static void $r8$lambda$4jXvrTRoERmCISXRfwXYkLdVeEA(CredentialManagerCallback callback) {
    }

    public static void $r8$lambda$33t67ADGbdHQ3I8DmDG2pssxk8c(CredentialManagerCallback callback) {
    }

    public static void $r8$lambda$AHEPAGD45_gIS5fVQxoF8ULId_Y(CredentialManagerCallback callback) {
    }

    public static void $r8$lambda$CzTvhVIglA1BRk85Mc5RmIPn_9A(CredentialManagerCallback callback) {
    }

    public static void $r8$lambda$YStfLpvTYNV4aBlhmDn_sDCQbtg(CredentialManagerCallback callback, Exception e) {
    }

    public static Object $r8$lambda$ZTOmcSIYlhRw0U7DeRTc4rOhVj0(Exception e, java.util.concurrent.Executor executor, CredentialManagerCallback callback) {
        return null;
    }

    public static void $r8$lambda$tIQ_94nlPLWxMFpmDORzVOSqrss(android.os.CancellationSignal signal, java.util.concurrent.Executor executor, CredentialManagerCallback callback, Exception e) {
    }

    public static void $r8$lambda$6hgEWG45v25sqOSwyxD9AA8BabI(CredentialManagerCallback callback, kotlin.jvm.internal.Ref.ObjectRef error) {
    }

    public static Object $r8$lambda$Jp6F_38VqvEs6gDaslAQ8y_YdwY(java.util.concurrent.Executor executor, CredentialManagerCallback callback, kotlin.jvm.internal.Ref.ObjectRef error) {
        return null;
    }
}
