package androidx.credentials;

import android.content.Context;

// Stand-in for androidx.credentials' CredentialManager (androidx.credentials:credentials): the manager
// of an app's credentials; with the credential providers' stand-ins behind it, it signs no one in.
public interface CredentialManager {

    /**
     * In this stub the manager has no operations, unlike androidx.credentials, whose manager
     * passes requests to a provider.
     */
    static CredentialManager create(Context context) {
        return new CredentialManager() {
        };
    }
}
