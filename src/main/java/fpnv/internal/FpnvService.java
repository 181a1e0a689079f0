package fpnv.internal;

import android.os.IInterface;

/**
 * The verification service's binder interface (com.google.firebase.pnv.internal.IFpnvService).
 */
public interface FpnvService extends IInterface {
}
