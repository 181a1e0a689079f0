// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common, under the tree's name
// firebase.FirebaseApp): the application context and the app's options.
package firebase;

import android.content.Context;

public class FirebaseApp {
    public final Context applicationContext;
    public final Options options;

    public FirebaseApp(Context context, Options options) {
        this.applicationContext = context.getApplicationContext();
        this.options = options;
    }

    public static final class Options {
        public final String applicationId;
        public final String apiKey;

        /**
         * An empty applicationId passes; FirebaseOptions throws.
         */
        public Options(String applicationId, String apiKey) {
            this.applicationId = applicationId;
            this.apiKey = apiKey;
        }
    }
}
