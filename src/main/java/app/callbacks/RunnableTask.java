/*
 * Holds a kind code and up to four untyped argument slots. On run() it casts the slots to the
 * types that kind needs and forwards them to one static call or an inline body. The constructors
 * differ only in how their parameters map onto target, arg1, arg2 and arg3, so a slot's meaning
 * depends on the kind. A wrong pairing of kind and arguments shows up only as a ClassCastException
 * inside run(). Kinds 23, 27, 28 and the default branch carry their own logic: queueing a delayed
 * request, merging a fetched theme, loading a theme file, and replacing a business chat link.
 */
package app.callbacks;

import app.preload.PreloadListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.car.app.IOnDoneCallback;
import androidx.car.app.utils.RemoteUtils;
import androidx.lifecycle.Lifecycle;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinAdViewDisplayErrorCode;
import com.applovin.adview.AppLovinAdViewEventListener;
import com.applovin.adview.AppLovinFullscreenAdViewObserver;
import com.applovin.impl.adview.a_2;
import com.applovin.impl.f2_2;
import com.applovin.impl.g1_2;
import com.applovin.impl.g2_2;
import com.applovin.impl.i_2;
import com.applovin.impl.j;
import com.applovin.impl.m0_2;
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;
import com.applovin.impl.p2_2;
import com.applovin.impl.s1_2;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.impl.sdk.d;
import com.applovin.impl.sdk.l_2;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.impl.v2_2;
import com.applovin.sdk.AppLovinAd;
import com.google.android.ump.FormError;
import com.inmobi.media.ub;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import app.attach.PageBlockRow;
import app.attach.PendingRequest;
import app.attach.ChatController;

import io.appmetrica.analytics.StartupParamsCallback;
import io.appmetrica.analytics.impl.I0;
import io.appmetrica.analytics.impl.O0;
import io.appmetrica.analytics.impl.Q0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.requests.DelayedHost;
import app.requests.DelayedPayload;
import app.requests.PickerResultListener;

import org.json.JSONObject;
import org.telegram.messenger.FileLoader;
import org.telegram.messenger.camera.CameraController;
import org.telegram.messenger.camera.CameraSession;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.video.VideoAds;
import org.telegram.tgnet.RequestTimeDelegate;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ThemeColorsNotifier;
import org.telegram.ui.ActionBar.ThemeFileCallback;
import org.telegram.ui.ActionBar.ThemeVariant;
import org.telegram.ui.ActionBar.ThemeEntry;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Business.IntentHandler;
import org.telegram.ui.Components.ViewerDelegate;

/** Runnable that performs one of several deferred calls, selected by its kind */
public final class RunnableTask implements Runnable {

  /**
   * Selects the branch in run(). Values 0 to 28 have their own cases, and any other value falls
   * through to the business-link default.
   */
  public final int kind;
  /**
   * These slots are untyped. Each kind casts them in its own order, so the same field can hold a
   * Context for one kind and a String or a listener for another.
   */
  public final Object target;
  public final Object arg2;
  public final Object arg1;
  public final Object arg3;

  /**
   * General form. The String parameter goes into arg1 even though target is passed second, and
   * second and third go into arg2 and arg3.
   */
  public RunnableTask(int kind, String first, Object target, Object second, Object third) {
    this.kind = kind;
    this.target = target;
    this.arg2 = second;
    this.arg1 = first;
    this.arg3 = third;
  }

  /**
   * Fixes kind 6. The JSONObject is stored in arg2 and the callback in arg3, which is the order
   * run() reads them back for kind 6.
   */
  public RunnableTask(g2_2 artifact, String value, f2_2 callback, JSONObject listener) {
    super();
    this.kind = 6;
    this.target = artifact;
    this.arg1 = value;
    this.arg3 = callback;
    this.arg2 = listener;
  }

  /**
   * Fixes kind 8. The ad object sits in arg1 and the Context in target, matching the argument
   * order that run() uses for kind 8.
   */
  public RunnableTask(MaxFullscreenAdImpl adImpl, Activity impl, Context context, i_2 listener) {
    this.kind = 8;
    this.arg1 = adImpl;
    this.arg2 = impl;
    this.target = context;
    this.arg3 = listener;
  }

  /**
   * Takes the first object before target and kind last. Only kind and the four objects are kept in
   * fields.
   */
  public RunnableTask(Object first, Object target, Object second, Object third, boolean flag, int kind) {
    super();
    this.kind = kind;
    this.arg1 = first;
    this.target = target;
    this.arg2 = second;
    this.arg3 = third;
  }

  /**
   * Target-first form with kind given last. The slots map in the same order as the parameters.
   */
  public RunnableTask(Object target, Object first, Object second, Object third, int kind) {
    this.kind = kind;
    this.target = target;
    this.arg1 = first;
    this.arg2 = second;
    this.arg3 = third;
  }

  @Override
  public void run() {
    // Slot order is not uniform across cases. For example, kind 1 passes arg2 before arg1, and
    // kind 20 passes arg1 before target, so each case must match the constructor that built it.
    switch (kind) {
      case 0:
        InMobiSdk.a((Context) target, (String) arg1, (JSONObject) arg2, (SdkInitializationListener) arg3);
        break;
      case 1:
        RemoteUtils.a((Lifecycle) target, (IOnDoneCallback) this.arg2, (String) this.arg1, (RemoteUtils.HostCall) this.arg3);
        break;
      case 2:
        BasePreloadManager.i((BasePreloadManager) target, (MediaItem) this.arg1, (PreloadListener) this.arg2, (PreloadException) this.arg3);
        break;
      case 3:
        BasePreloadManager.j((BasePreloadManager) target, (MediaSource) this.arg1, (PreloadListener) this.arg2, (PreloadException) this.arg3);
        break;
      case 4:
        g1_2.c((g1_2) target, (AppLovinNativeAdImpl) this.arg1, (Activity) this.arg2, (Uri) this.arg3);
        break;
      case 5:
        g1_2.d((g1_2) target, (a_2) this.arg1, (Activity) this.arg2, (Uri) this.arg3);
        break;
      case 6:
        g2_2.a((g2_2) target, (String) this.arg1, (f2_2) this.arg3, (JSONObject) this.arg2);
        break;
      case 7:
        j.a((j) target, (j.b_2) this.arg2, (String) this.arg1, (String) this.arg3);
        break;
      case 8:
        MaxFullscreenAdImpl.r((MaxFullscreenAdImpl) this.arg1, (Activity) this.arg2, (Context) target, (i_2) this.arg3);
        break;
      case 9:
        MaxFullscreenAdImpl.m((MaxFullscreenAdImpl) target, (String) this.arg1, (String) this.arg2, (Activity) this.arg3);
        break;
      case 10:
        p2_2.d((p2_2) target, (Activity) this.arg2, (AppLovinFullscreenAdViewObserver) this.arg3, (ViewGroup) this.arg1);
        break;
      case 11:
        com.applovin.impl.privacy.cmp.a_2.f((m0_2) this.arg2, (com.applovin.impl.privacy.cmp.a_2.a_3) this.arg3, (com.applovin.impl.privacy.cmp.a_2) target, (FormError) this.arg1);
        break;
      case 12:
        s1_2.e((s1_2) target, (String) this.arg1, (String) this.arg2, (Throwable) this.arg3);
        break;
      case 13:
        EventServiceImpl.b((EventServiceImpl) target, (String) this.arg1, (Map) this.arg2, (Map) this.arg3);
        break;
      case 14:
        d.b((d) target, (File) this.arg1, (d.c) this.arg2, (d.a_2) this.arg3);
        break;
      case 15:
        ImageViewUtils.c((String) this.arg1, (l_2) target, (ImageView) this.arg2, (Uri) this.arg3);
        break;
      case 16:
        v2_2.y((AppLovinAdViewEventListener) target, (AppLovinAd) this.arg1, (AppLovinAdView) this.arg2, (AppLovinAdViewDisplayErrorCode) this.arg3);
        break;
      case 17:
        ChatController.bindPageBlock((ChatController) target, (PageBlockRow) this.arg1, (TL_iv.PageBlock) this.arg2, (ViewerDelegate) this.arg3);
        break;
      case 18:
        I0.a((I0) target, (String) this.arg1, (String) this.arg2, (String) this.arg3);
        break;
      case 19:
        O0.a((O0) target, (String) this.arg1, (String) this.arg2, (PluginErrorDetails) this.arg3);
        break;
      case 20:
        Q0.a((Q0) this.arg1, (Context) target, (StartupParamsCallback) this.arg2, (List) this.arg3);
        break;
      case 21:
        Q0.a((Q0) target, (String) this.arg1, (String) this.arg2, (Throwable) this.arg3);
        break;
      case 22:
        ub.a((ub) target, (String) this.arg1, (String) this.arg2, (String) this.arg3);
        break;
      case 23: {
        DelayedHost delayedHost = (DelayedHost) target;
        PendingRequest request = (PendingRequest) this.arg1;
        PickerResultListener listener = (PickerResultListener) this.arg2;
        RequestTimeDelegate requestTimeDelegate = (RequestTimeDelegate) this.arg3;

        ((ArrayDeque) delayedHost.queue).addLast(new DelayedPayload(request, listener, requestTimeDelegate));
        delayedHost.processQueue();
        break;
      }
      case 24:
        CameraController.startPreviewInternal((CameraSession) target, (Runnable) this.arg1, (SurfaceTexture) this.arg2, (Runnable) this.arg3);
        break;
      case 25:
        CameraController.closeSessionInternal((Runnable) target, (CameraSession) this.arg1, (CountDownLatch) this.arg2, (Runnable) this.arg3);
        break;
      case 26:
        VideoAds.showSponsoredVideo((VideoAds) this.arg1, (Context) target, (TLRPC.TL_sponsoredMessage) this.arg2, (ViewerDelegate) this.arg3);
        break;
      case 27: {
        TLObject response = (TLObject) target;
        ThemeVariant theme = (ThemeVariant) this.arg1;
        ThemeEntry wallpaper = (ThemeEntry) this.arg2;
        TLRPC.TL_theme existingTheme = (TLRPC.TL_theme) this.arg3;

        boolean wallpaperChanged = false;
        // The pending-load counter drops for every response, including ones that are not themes.
        // The final block runs only when the counter reaches zero.
        Theme.loadingCount--;
        if (response instanceof TLRPC.TL_theme) {
          TLRPC.TL_theme tlTheme = (TLRPC.TL_theme) response;
          TLRPC.ThemeSettings themeSettings = null;
          // Only the first settings entry is used. With an empty list, themeSettings stays null
          // and the document-comparison branch is taken instead.
          if (tlTheme.settings.size() > 0) {
            themeSettings = tlTheme.settings.get(0);
          }
          if (theme != null && themeSettings != null) {
            boolean newThisThemeColors = !ThemeEntry.hasSameSettings(theme, themeSettings);

            if (newThisThemeColors) {
              wallpaperChanged = true;

              // The variant's cached file is deleted before the new settings are applied to it.
              File file = theme.getFile();
              if (file != null) {
                file.delete();
              }

              ThemeEntry.applySettings(theme, themeSettings);

              // The active theme is refreshed only when the wallpaper entry is the current theme
              // and this variant is the selected one. The night flag passed to applyTheme is
              // whether the current theme is also the night theme.
              if (Theme.currentTheme == wallpaper && Theme.currentTheme.currentVariantId == theme.id) {
                Theme.refreshThemeColors(false, false);
                Theme.reloadWallpaper(ApplicationLoader.applicationContext, false);
                Theme.applyTheme(Theme.currentTheme, Theme.currentNightTheme == Theme.currentTheme, -1, null);
              }
              ThemeColorsNotifier.notifyChanged(true);
            }

            // Motion is recomputed whether or not the colors changed. It is false when the
            // wallpaper or its settings are absent.
            theme.motion = themeSettings.wallpaper != null && themeSettings.wallpaper.settings != null && themeSettings.wallpaper.settings.motion;
          } else if (tlTheme.document != null && tlTheme.document.id != existingTheme.document.id) {
            wallpaperChanged = true;
            // With a variant, the new remote theme is only recorded. Without one, the entry's
            // loaded flag and cached images are reset, two notifications are posted, and the new
            // document is requested through FileLoader.
            if (theme != null) {
              theme.remoteTheme = tlTheme;
            } else {
              wallpaper.remoteTheme = tlTheme;
              wallpaper.loaded = false;
              wallpaper.cachedThumb = null;
              wallpaper.cachedPattern = null;

              NotificationCenter.getInstance(wallpaper.account).postObjectNotification(wallpaper, 173);
              NotificationCenter.getInstance(wallpaper.account).postObjectNotification(wallpaper, 174);
              FileLoader.getInstance(wallpaper.account).loadFile(wallpaper.remoteTheme.document, wallpaper.remoteTheme, 1, 1);
            }
          }
        }
        // Once no loads remain, the time is stored in whole seconds (12345 ms becomes 12) and
        // listeners are told whether a change occurred. The flag reflects only this response.
        if (Theme.loadingCount == 0) {
          Theme.lastLoadTime = (int) (System.currentTimeMillis() / 1000);
          Theme.onRemoteThemesLoaded(wallpaperChanged);
        }
        break;
      }
      case 28:
        ((ThemeFileCallback) target).onLoaded(Theme.loadThemeFromFile((File) this.arg2, (String) this.arg1, (String[]) this.arg3));
        break;
      default: {
        // Every kind without its own case lands here, so any value outside 0 to 28 is treated as a
        // business-link update.
        final IntentHandler contextCall = (IntentHandler) target;
        TLObject response = (TLObject) this.arg1;
        final TL_account.TL_businessChatLink responseLink = (TL_account.TL_businessChatLink) this.arg2;
        final Runnable callback = (Runnable) this.arg3;
        final ArrayList<TL_account.TL_businessChatLink> links = contextCall.links;

        // Responses that are not links are ignored. The old link is found with indexOf, which
        // compares by equals, and is replaced in place only if it is still in the list.
        if (response instanceof TL_account.TL_businessChatLink) {
          final TL_account.TL_businessChatLink link = (TL_account.TL_businessChatLink) response;
          final int i = links.indexOf(responseLink);
          if (i != -1) {
            links.set(i, link);
            // Observers are notified and the optional callback runs before the updated list is
            // saved.
            NotificationCenter.getInstance(contextCall.account).postNotification(156);
            if (callback != null) {
              callback.run();
            }
            contextCall.saveLinks();
          }
        }
      }
    }
  }
}
