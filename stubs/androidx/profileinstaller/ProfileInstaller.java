package androidx.profileinstaller;

// Stand-in for ProfileInstaller (androidx.profileinstaller:profileinstaller): its diagnostics callback
// and the two short-named calls that hand a diagnostic (a) or a result (b) to it.
public class ProfileInstaller {

    public interface DiagnosticsCallback {
        void onDiagnosticReceived(int code, Object data);

        void onResultReceived(int code, Object data);
    }

    public static void a(DiagnosticsCallback callback, int code, Object data) {
        callback.onDiagnosticReceived(code, data);
    }

    public static void b(DiagnosticsCallback callback, int code, Object data) {
        callback.onResultReceived(code, data);
    }
}
