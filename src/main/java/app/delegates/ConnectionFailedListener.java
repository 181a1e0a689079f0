/*
 * Adapts a Google Play services connection-failure callback by forwarding the ConnectionResult
 * unchanged to the static mc.a; it keeps no state.
 */
package app.delegates;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.mc;

public final class ConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        mc.a(connectionResult);
    }
}
