/*
 * Holds the context, API, options and settings that a Google API client is built from. The
 * constructor sets them once, and they are exposed as final public fields.
 */
package fpnv.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.logging.Logger;

/**
 * The phone-number verification API client (context, API, options, settings); its logger is the one
 * the binder callbacks log with.
 */
public class VerificationApiClient {
    /**
     * Created once when the class loads and shared by every instance and caller.
     */
    public static final Logger logger = new Logger("fpnvsdk", "FpnvCallbacks");

    public final Context context;
    public final Api api;
    public final Api.ApiOptions options;
    public final GoogleApi.Settings settings;

    public VerificationApiClient(Context context, Api api, Api.ApiOptions options, GoogleApi.Settings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
