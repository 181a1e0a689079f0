/*
 * Runnable that hands a stored exception to a handler, to be run on an executor after a failure;
 * the id picks one of four static methods that each take the callback and the exception.
 */
package app.credentials.callbacks;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

public final class CredentialFailureRunnable implements Runnable {
    public final int id;
    public final CredentialManagerCallback callback;
    public final Exception exception;

    public CredentialFailureRunnable(CredentialManagerCallback credentialManagerCallback, Exception exc, int i) {
        this.id = i;
        this.callback = credentialManagerCallback;
        this.exception = exc;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Same id mapping as CredentialFailureListener: 0 create-restore, 1 get-restore, 2 the
        // provider implementation, and any other value the digital-credential controller. Keep the
        // two in step when adding an id.
        switch (this.id) {
            case 0:
                CredentialProviderCreateRestoreCredentialController.d(this.callback, this.exception);
                return;
            case 1:
                CredentialProviderGetRestoreCredentialController.k(this.callback, this.exception);
                return;
            case 2:
                CredentialProviderPlayServicesImpl.$r8$lambda$YStfLpvTYNV4aBlhmDn_sDCQbtg(this.callback, this.exception);
                return;
            default:
                CreateDigitalCredentialController.d(this.callback, this.exception);
                return;
        }
    }
}
