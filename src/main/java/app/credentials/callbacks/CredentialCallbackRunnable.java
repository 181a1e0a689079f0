/*
 * Runnable that delivers a finished credential-creation result by passing the stored callback and
 * response to one of two controllers' static methods, chosen by id. It holds everything it needs,
 * so it can be posted to an executor and run later.
 */
package app.credentials.callbacks;

import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;

public final class CredentialCallbackRunnable implements Runnable {
    public final int id;
    public final CredentialManagerCallback creationCallback;
    public final CreateCredentialResponse creationResult;

    public CredentialCallbackRunnable(CredentialManagerCallback credentialManagerCallback, CreateCredentialResponse createCredentialResponse, int i) {
        this.id = i;
        this.creationCallback = credentialManagerCallback;
        this.creationResult = createCredentialResponse;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Id 0 goes to the restore-credential controller; every other id, not only 1, falls
        // through to the public-key controller.
        switch (this.id) {
            case 0:
                CredentialProviderCreateRestoreCredentialController.e(this.creationCallback, this.creationResult);
                return;
            default:
                CreatePublicKeyCredentialController.n(this.creationCallback, this.creationResult);
                return;
        }
    }
}
