// Stand-in for the Play services Task that Firebase Remote Config's calls return (not served here):
// always already complete; a completion listener is called at once.
package async.tasks.core.api.result;

public class RemoteConfigValue {
    public interface CompletionListener {
        void onComplete(RemoteConfigValue task);
    }

    private final boolean successful;

    public RemoteConfigValue(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public RemoteConfigValue addCompletionListener(CompletionListener listener) {
        // Runs at once on the caller's thread; Play services calls it on the main thread.
        listener.onComplete(this);
        return this;
    }
}
