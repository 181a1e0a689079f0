package app.delegates;

import com.inmobi.media.Ed;

import spanWrapper.Supplier;

/**
 * Mode 0 calls Ed.b; every other mode value falls through to Ed.a.
 */
public final class EdSupplier implements Supplier {
    public final int mode;
    public final Ed delegate;

    public EdSupplier(Ed delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0: return Ed.b(delegate);
            default: return Ed.a(delegate);
        }
    }
}
