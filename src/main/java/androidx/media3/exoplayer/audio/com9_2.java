/*
 * Deferred action that holds one target object and one boolean and, when run, switches on an int
 * kind to decide what to do with them. Kinds 0 to 2, 4 to 13 and 22 pass both values to a static
 * helper, kind 28 passes the flag to setEnabled, and the rest act on UI parts directly: language
 * picking, opening a menu, switching theme mode, hiding views, starting a press, fanning out
 * keyboard size changes and opening premium previews. Every case casts the target without
 * checking, so its class must match the kind. Unlisted kinds, negative included, treat the target
 * as a View and show or hide it.
 */
package androidx.media3.exoplayer.audio;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.webkit.WebView;

import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.preload.PreCacheHelper;

import com.applovin.impl.adview.a_2;
import com.applovin.impl.n4_2;
import com.applovin.impl.p8;
import com.inmobi.media.ni;

import io.appmetrica.analytics.impl.Bb;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R$string;
import org.telegram.messenger.camera.CameraController;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.messenger.voip.VoIPService;
import org.telegram.messenger.voip.VoipAudioManager;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarMenuButton;
import org.telegram.ui.ActionBar.ChatThemeOption;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeInfo;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.EditorLayout;
import org.telegram.ui.Components.EditorPanel;
import org.telegram.ui.Components.HintLayout;
import org.telegram.ui.Components.KeyboardSizeLayout;
import org.telegram.ui.Components.KeyboardSizeLinearLayout;
import org.telegram.ui.Components.OverlayLayout;
import org.telegram.ui.Components.PanelLayout;
import org.telegram.ui.Components.PressableContainer;
import org.telegram.ui.Components.PressableView;
import org.telegram.ui.Components.ResizableLayout;
import org.telegram.ui.Components.SizeChangeListener;
import org.telegram.ui.Components.SpeedPremiumHint;
import org.telegram.ui.Components.ThemeItem;
import org.telegram.ui.Components.ThemePickerAdapter;
import org.telegram.ui.Components.ThemePickerSheet;
import org.telegram.ui.Components.ToggleLayout;
import org.telegram.ui.Components.TransitionLayout;
import org.telegram.ui.PremiumPreviewFragment;

import pager.BotPreviewsLayout;
import pager.LanguageCallback;
import pager.LanguagePickerDialog;
import pager.LanguageSelector;

/** Runs one of several actions on {@link #c} with the flag {@link #b}, selected by {@link #a}. */
public final class com9_2 implements Runnable {
  public final int a;
  public final Object c;
  public final boolean b;

  /**
   * Argument order is kind, target, flag, unlike com5_2's constructor.
   */
  public com9_2(int kind, Object target, boolean flag) {
    a = kind;
    c = target;
    b = flag;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0:
        AudioRendererEventListener.EventDispatcher.a((AudioRendererEventListener.EventDispatcher) c, this.b);
        break;
      case 1:
        DownloadHelper.d((DownloadHelper) c, this.b);
        break;
      case 2:
        PreCacheHelper.c((PreCacheHelper) c, this.b);
        break;
      // True opens a LanguagePickerDialog titled with the ProfileBotPreviewLanguageChoose string,
      // whose result goes to a LanguageCallback of kind 0 on the selector; false selects the
      // layout's current language directly.
      case 3:
        BotPreviewsLayout layout = (BotPreviewsLayout) c;
        LanguageSelector selector = layout.languageSelector;
        if (this.b) {
          new LanguagePickerDialog(selector.context, LocaleController.getString(R$string.ProfileBotPreviewLanguageChoose, null), new LanguageCallback(selector, 0)).show();
        } else {
          selector.select(layout.current.language);
        }
        break;
      case 4:
        a_2.b((a_2) c, this.b);
        break;
      case 5:
        n4_2.r((n4_2) c, this.b);
        break;
      case 6:
        p8.e((WebView) c, this.b);
        break;
      case 7:
        Bb.a((Bb) c, this.b);
        break;
      case 8:
        ni.a((Context) c, this.b);
        break;
      case 9:
        CameraController.applyFlag((CameraController) c, this.b);
        break;
      case 10:
        VideoCapturerDevice.applyFlag((VideoCapturerDevice) c, this.b);
        break;
      case 11:
        VoIPService.applyFlag((VoIPService) c, this.b);
        break;
      case 12:
        VoipAudioManager.applyFlag((AudioManager) c, this.b);
        break;
      case 13:
        ConnectionsManager.applyFlag((ConnectionsManager) c, this.b);
        break;
      // pendingAction is cleared first, and the parent is asked not to intercept touches so the
      // gesture stays with the button while the menu opens. Haptic feedback plays only for true,
      // and menuShown is set after showMenu returns.
      case 14:
        ActionBarMenuButton menuButton = (ActionBarMenuButton) c;
        menuButton.pendingAction = null;
        if (menuButton.getParent() != null) {
          menuButton.getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (this.b) {
          menuButton.performHapticFeedback(0);
        }
        menuButton.showMenu(null, null);
        menuButton.menuShown = true;
        break;
      // Runs only while the adapter and its items exist and the sheet is not dismissed; b is the
      // dark-mode flag applied to the sheet, passed to setCurrentTheme and used to pick the global
      // theme.
      case 15:
        ThemePickerSheet sheet = (ThemePickerSheet) c;
        ThemePickerAdapter adapter = sheet.adapter;
        if (adapter != null && adapter.items != null && !sheet.isDismissed()) {
          sheet.applyDarkMode(this.b, true);
          if (sheet.selectedItem != null) {
            sheet.changed = true;
            // The wallpaper is null while resetting, otherwise it is the delegate's current one; a
            // default option passes a null theme.
            TLRPC.WallPaper wallPaper = sheet.isResettingWallpaper() ? null : sheet.themeDelegate.wallpaper;
            ChatThemeOption option = sheet.selectedItem.option;
            if (option.isDefault) {
              sheet.themeDelegate.setCurrentTheme(null, wallPaper, false, this.b, false);
            } else {
              sheet.themeDelegate.setCurrentTheme(option, wallPaper, false, this.b, false);
            }
          }
          // The global theme changes only when switching is allowed and getThemeFor(b) gives a
          // theme other than the current one; switchingMode records whether b differs from isDark.
          if (AndroidUtilities.isThemeSwitchAllowed(false)) {
            ThemeInfo theme = ThemePickerSheet.getThemeFor(this.b);
            if (theme != null && theme != Theme.currentTheme) {
              sheet.switchingMode = this.b != sheet.isDark;
              sheet.applyTheme(theme);
            }
          }
          // Each item gets themeIndex 1 for true and 0 for false, then the whole list is redrawn.
          if (adapter.items != null) {
            for (int i = 0; i < sheet.adapter.items.size(); i++) {
              ((ThemeItem) sheet.adapter.items.get(i)).themeIndex = this.b ? 1 : 0;
            }
            adapter.notifyDataSetChanged();
          }
        }
        break;
      // Cases 16, 18, 23, 24 and 25 share one rule: false sets the view GONE (8), and true leaves
      // its visibility as it is rather than showing it.
      case 16:
        HintLayout hintLayout = (HintLayout) c;
        if (!this.b) {
          hintLayout.hintView.setVisibility(8);
        }
        break;
      case 17:
        ToggleLayout toggleLayout = (ToggleLayout) c;
        toggleLayout.setChecked(toggleLayout.currentItem, this.b);
        break;
      case 18:
        OverlayLayout overlayLayout = (OverlayLayout) c;
        if (!this.b) {
          overlayLayout.overlayView.setVisibility(8);
        }
        break;
      // Ignored while locked. A failing haptic call is caught so the press still proceeds; true
      // sets duration to maxDuration and false to 0, startTime is taken now, then state and
      // drawing are refreshed and notification 186 is posted with the key and false.
      case 19:
        PressableView pressable = ((PressableContainer) c).pressable;
        if (!pressable.locked) {
          try {
            pressable.performHapticFeedback(3, 2);
          } catch (Exception ignored) {
          }
          AndroidUtilities.prepareActivity(pressable.fragment.getParentActivity());
          pressable.duration = this.b ? pressable.maxDuration : 0;
          pressable.startTime = System.currentTimeMillis();
          pressable.pressed = true;
          pressable.updateState();
          pressable.invalidate();
          NotificationCenter notificationCenter = NotificationCenter.getInstance(pressable.currentAccount);
          int eventId = NotificationCenter.updateEvent;
          notificationCenter.postNotification(186, pressable.key, Boolean.FALSE);
        }
        break;
      // b picks the reason string passed to updateVisibility; the second argument is false in both
      // cases.
      case 20:
        ResizableLayout resizableLayout = (ResizableLayout) c;
        resizableLayout.updateVisibility(this.b ? "shown after a change away" : "shown, height differs", false);
        break;
      // True opens the premium preview with source upload_speed, false with download_speed.
      case 21:
        ((SpeedPremiumHint) c).fragment.presentFragment(new PremiumPreviewFragment(0, this.b ? "upload_speed" : "download_speed"));
        break;
      case 22:
        TransitionLayout.applyFlag((TransitionLayout) c, this.b);
        break;
      case 23:
        PanelLayout panelLayout = (PanelLayout) c;
        if (!this.b) {
          panelLayout.panelView.setVisibility(8);
        }
        break;
      case 24:
        EditorLayout editorLayout = (EditorLayout) c;
        if (!this.b) {
          editorLayout.container.footerView.setVisibility(8);
        }
        break;
      case 25:
        EditorPanel editorPanel = (EditorPanel) c;
        if (!this.b) {
          editorPanel.container.footerView.setVisibility(8);
        }
        break;
      // The delegate is called before the listeners, and each listener gets the same
      // keyboardHeight and b in list order; size() is read on every pass, so a listener added
      // during the loop is called too.
      case 26:
        KeyboardSizeLayout sizeLayout = (KeyboardSizeLayout) c;
        ArrayList<SizeChangeListener> listeners = sizeLayout.listeners;
        SizeChangeListener delegate = sizeLayout.delegate;
        if (delegate != null) {
          delegate.onSizeChanged(sizeLayout.keyboardHeight, this.b);
        }
        for (int i = 0; i < listeners.size(); i++) {
          listeners.get(i).onSizeChanged(sizeLayout.keyboardHeight, this.b);
        }
        break;
      // Same fan-out as case 26, on the linear layout's delegate and listeners.
      case 27:
        KeyboardSizeLinearLayout linearLayout = (KeyboardSizeLinearLayout) c;
        ArrayList<SizeChangeListener> linearListeners = linearLayout.listeners;
        SizeChangeListener linearDelegate = linearLayout.delegate;
        if (linearDelegate != null) {
          linearDelegate.onSizeChanged(linearLayout.keyboardHeight, this.b);
        }
        for (int i = 0; i < linearListeners.size(); i++) {
          linearListeners.get(i).onSizeChanged(linearLayout.keyboardHeight, this.b);
        }
        break;
      case 28:
        ((UItemAdapter) c).setEnabled(this.b);
        break;
      // Unlisted kinds treat c as a View: true makes it VISIBLE and false GONE, so unlike cases 16
      // and 18 this branch can also show it.
      default:
        View view = (View) c;
        view.setVisibility(this.b ? View.VISIBLE : View.GONE);
        break;
    }
  }
}
