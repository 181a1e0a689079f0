package ads2;

import app.media.trim.MediaHelper;

/**
 * Runnable that reports a native ad event to MediaHelper for the loader's ad type. Mode 0 records
 * a shown ad; any other mode records an error, marks the loader finished and passes the failure
 * on.
 */
public final class NativeAdTask implements Runnable {
  public final int mode;
  public final NativeAdRequestListener loader;

  public NativeAdTask(NativeAdRequestListener nativeAdLoader, int i) {
    this.mode = i;
    this.loader = nativeAdLoader;
  }

  @Override
  public final void run() {
    switch (this.mode) {
      case 0:
        MediaHelper.recordAdShown(loader.adType);
        break;
      default:
        NativeAdRequestListener nativeAdLoader = loader;
        MediaHelper.recordError(nativeAdLoader.adType);
        // Set before the callback runs, so the failure handler can start a new load through
        // NativeAdManager.
        nativeAdLoader.finished = true;
        nativeAdLoader.callback.onAdFailedToLoad();
    }
  }
}
