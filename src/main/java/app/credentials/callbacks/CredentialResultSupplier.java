/*
 * Kotlin Function0 that, when invoked, passes a stored exception, executor and callback to one of
 * four static methods selected by id and returns that method's result. This lets failure delivery
 * wait until the holder decides to run it.
 */
package app.credentials.callbacks;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

public final class CredentialResultSupplier implements Function0 {
    public final int id;
    public final CredentialManagerCallback callback;
    public final Exception exception;
    public final Executor executor;

    /**
     * General constructor; the id picks the target exactly as in invoke.
     */
    public CredentialResultSupplier(Executor executor, CredentialManagerCallback credentialManagerCallback, Exception exc, int i) {
        this.id = i;
        this.executor = executor;
        this.callback = credentialManagerCallback;
        this.exception = exc;
    }

    /**
     * Shorthand for id 2, the provider implementation's handler. Its parameter order (exception,
     * executor, callback) differs from the general constructor's.
     */
    public CredentialResultSupplier(Exception exc, Executor executor, CredentialManagerCallback credentialManagerCallback) {
        this.id = 2;
        this.exception = exc;
        this.executor = executor;
        this.callback = credentialManagerCallback;
    }

    @Override // spanWrapper.Supplier
    public final Object invoke() {
        // Ids 0, 1 and 2 map to create-restore, get-restore and the provider implementation; any
        // other value reaches the digital-credential controller.
        switch (this.id) {
            case 0:
                return CredentialProviderCreateRestoreCredentialController.k(this.exception, this.executor, this.callback);
            case 1:
                return CredentialProviderGetRestoreCredentialController.e(this.exception, this.executor, this.callback);
            case 2:
                return CredentialProviderPlayServicesImpl.$r8$lambda$ZTOmcSIYlhRw0U7DeRTc4rOhVj0(this.exception, this.executor, this.callback);
            default:
                return CreateDigitalCredentialController.j(this.exception, this.executor, this.callback);
        }
    }
}
