package app.delegates;

import com.inmobi.media.V;

import spanWrapper.Supplier;

/**
 * Mode 0 calls V.c on the delegate; any other mode calls V.b.
 */
public final class VSupplier implements Supplier {
    public final int mode;
    public final V delegate;

    public VSupplier(V delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return V.c(delegate);
            default: return V.b(delegate);
        }
    }
}
