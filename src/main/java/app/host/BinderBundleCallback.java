package app.host;

import bundles.BundleCallback;

/**
 * A binder callback (fpnv.internal.FpnvServiceStub of a version other than 0) that takes the
 * bundles delivered to it.
 */
public interface BinderBundleCallback extends BundleCallback {
}
