package picker;

/**
 * Hears one full-screen ad: it starts, finishes (shown or not) or is cancelled.
 */
public interface ActionCallback {
    void onStart();

    void onComplete();

    void onCancel();

    void onDismiss();
}
