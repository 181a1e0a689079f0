/*
 * Play services task failure listener that routes the exception, along with the cancellation
 * signal, executor and callback captured at construction, to one of four static handlers selected
 * by id. It does no work itself beyond choosing the target, and its state is limited to these
 * final fields.
 */
package app.credentials.callbacks;

import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.Executor;

public final class CredentialFailureListener implements OnFailureListener {
    public final int id;
    public final CredentialManagerCallback callback;
    public final CancellationSignal cancellationSignal;
    public final Executor executor;

    /**
     * The argument order (signal, executor, callback, id) differs from the field order, so the id
     * passed here must match the intended handler in onFailure.
     */
    public CredentialFailureListener(CancellationSignal cancellationSignal, Executor executor, CredentialManagerCallback credentialManagerCallback, int i) {
        this.id = i;
        this.cancellationSignal = cancellationSignal;
        this.executor = executor;
        this.callback = credentialManagerCallback;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        // Ids 0, 1 and 2 pick the create-restore, get-restore and provider-implementation
        // handlers; any other id, negatives included, reaches the digital-credential controller.
        switch (this.id) {
            case 0:
                CredentialProviderCreateRestoreCredentialController.c(this.cancellationSignal, this.executor, this.callback, exc);
                return;
            case 1:
                CredentialProviderGetRestoreCredentialController.h(this.cancellationSignal, this.executor, this.callback, exc);
                return;
            case 2:
                CredentialProviderPlayServicesImpl.$r8$lambda$tIQ_94nlPLWxMFpmDORzVOSqrss(this.cancellationSignal, this.executor, this.callback, exc);
                return;
            default:
                CreateDigitalCredentialController.f(this.cancellationSignal, this.executor, this.callback, exc);
                return;
        }
    }
}
