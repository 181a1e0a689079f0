// Stand-in for Play Core's IHsdpService binder interface (under the tree's name remote); the service is not on this device.
package remote;

import android.os.IInterface;

public interface BannerEvent extends IInterface {
}
