// Stand-in for Play Core's IHsdpService proxy (under the tree's name remote): holds the remote binder and its descriptor.
package remote;

import android.os.IBinder;

public class PendingQuery implements BannerEvent {
    public final IBinder remote;
    public final String descriptor;

    public PendingQuery(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
