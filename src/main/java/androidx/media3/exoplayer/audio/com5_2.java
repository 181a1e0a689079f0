/*
 * Deferred action that holds one target object and one long and, when run, switches on an int kind
 * to choose what to do with them. Kinds 0, 1, 4, 5, 6 and 16 pass both values to a static helper
 * of the target's class; the rest work on the target directly, opening pickers, trimming selection
 * sets, deleting stored stories, restoring a recorder draft, starting a recording, tearing down a
 * widget session or showing gift bulletins. Every case casts the target without checking, so the
 * kind must match its class or a ClassCastException is thrown. Unlisted kinds, negative ones
 * included, take the default branch.
 */
package androidx.media3.exoplayer.audio;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.Trace;
import android.view.View;

import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import actions.FragmentCallback;

import attach.ArticleHost;
import app.attach.ArticleView;

import callbacks.AlertCallback;

import gifts.GiftsScreen;

import java.util.HashSet;
import java.util.Locale;

import org.telegram.SQLite.SQLiteDatabase;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.EventLogger;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesStore;
import org.telegram.messenger.PasscodeManager;
import org.telegram.messenger.R$raw;
import org.telegram.messenger.R$string;
import org.telegram.messenger.voip.GroupCallMessagesController;
import org.telegram.messenger.voip.VideoCapturerDevice;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.SheetParams;
import org.telegram.ui.Adapters.DialogsSearchAdapter;
import org.telegram.ui.ChatInfoFragment;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Components.AlertHost;
import org.telegram.ui.Components.PickerDialog;
import org.telegram.ui.Components.Premium.boosts.RecipientSelectorSheet;
import org.telegram.ui.Components.Premium.boosts.SelectorCallback;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.Stories.DelayedStoryTask;
import org.telegram.ui.Stories.DeleteStoriesTask;
import org.telegram.ui.Stories.OpenProfileTask;
import org.telegram.ui.Stories.StoriesCallback;
import org.telegram.ui.Stories.StoriesStateCallback;
import org.telegram.ui.Stories.recorder.DraftSession;
import org.telegram.ui.Stories.recorder.DraftStore;
import org.telegram.ui.Stories.recorder.PreviewPlayer;
import org.telegram.ui.Stories.recorder.RecorderPanel;
import org.telegram.ui.Stories.recorder.RecorderSheet;
import org.telegram.ui.Stories.recorder.RecorderTask;
import org.telegram.ui.Stories.recorder.RecorderWindow;
import org.telegram.ui.Stories.recorder.SeekTask;
import org.telegram.ui.TopicFragment;
import org.telegram.ui.community.CommunityListListener;
import org.telegram.ui.community.CommunityListState;
import org.telegram.ui.community.CommunitySheet;
import org.telegram.ui.web.BrowserFragment;
import org.telegram.utils.recorder.audio.AudioRecordingSession;
import org.telegram.utils.recorder.audio.RecorderState;
import org.telegram.utils.twidget.WidgetEngine;
import org.telegram.utils.twidget.WidgetEngineCallbackStub;
import org.telegram.utils.twidget.WidgetSandbox;
import org.telegram.utils.twidget.WidgetSession;

import tasks.RecorderStartTask;

/** Runs one of several actions on {@link #c} with the long {@link #b}, selected by {@link #a}. */
public final class com5_2 implements Runnable {
  public final int a;
  /**
   * Its required class depends on a; the default branch needs a ChatInfoFragment.
   */
  public final Object c;
  /**
   * Depending on a, it is used as a timestamp in ms, an identifier or key, a seek position, a
   * token or a count.
   */
  public final long b;

  /**
   * Arguments come as target, value, kind; all fields are final, so one instance always performs
   * the same action.
   */
  public com5_2(Object target, long value, int kind) {
    a = kind;
    c = target;
    b = value;
  }

  @Override
  public final void run() {
    switch (a) {
      case 0:
        AudioRendererEventListener.EventDispatcher.f((AudioRendererEventListener.EventDispatcher) c, b);
        break;
      case 1:
        PreloadMediaSource.e((PreloadMediaSource) c, b);
        break;
      // Opens a PickerDialog over the host's parent activity, passing b, with results going to an
      // AlertCallback of kind 21 bound to the host.
      case 2: {
        AlertHost host = (ArticleHost) c;
        PickerDialog.showForDialog(
            host.parent.fragment.getParentActivity(), b, new AlertCallback(host, 21), host.resourcesProvider);
        break;
      }
      // Same picker as case 2, but built from the fragment's own activity and resource provider
      // with a FragmentCallback of kind 18.
      case 3: {
        BaseFragment fragment = (ArticleView) c;
        PickerDialog.showForDialog(
            fragment.getParentActivity(), b, new FragmentCallback(fragment, 18), fragment.getResourceProvider());
        break;
      }
      case 4:
        GroupCallMessagesController.applyValue((GroupCallMessagesController) c, b);
        break;
      case 5:
        VideoCapturerDevice.applyValue((VideoCapturerDevice) c, b);
        break;
      case 6:
        DialogsSearchAdapter.applyValue((DialogsSearchAdapter) c, b);
        break;
      // b is boxed to Long for remove, so only an equal Long entry is dropped; the list view is
      // then refreshed from that same set before updateList runs.
      case 7: {
        RecipientSelectorSheet sheet = (RecipientSelectorSheet) c;
        HashSet selectedIds = sheet.selectedIds;
        selectedIds.remove(b);
        sheet.listView.update(true, selectedIds, new SelectorCallback(sheet, 5), null);
        sheet.updateList(true, false);
        break;
      }
      case 8: {
        StoriesCallback callback = (StoriesCallback) c;
        callback.storiesView.selectDialog(b, false);
        break;
      }
      // Zero or negative b marks the view empty: b = 0 gives setEmpty(true), while b = 3 gives
      // setEmpty(false).
      case 9: {
        StoriesStateCallback callback = (StoriesStateCallback) c;
        callback.view.setEmpty(b <= 0L);
        break;
      }
      // If b is 200 ms in the past, the delay is 500 - 200 = 300 ms; if it is 800 ms in the past,
      // 500 - 800 is negative and max clamps it to 0, so the task is posted with no delay.
      case 10: {
        DelayedStoryTask task = (DelayedStoryTask) c;
        // Runs the task no earlier than 500 ms after the time in b.
        AndroidUtilities.postDelayed(Math.max(0L, 500L - (System.currentTimeMillis() - b)), task);
        break;
      }
      // The chat is fetched by -b, so b = -100 looks up chat 100 on the task's account. Nothing is
      // shown without a last fragment; while the recorder window is open the result opens as a
      // full-screen sheet, otherwise it is presented normally.
      case 11: {
        OpenProfileTask task = (OpenProfileTask) c;
        BaseFragment profile =
            ChatInfoFragment.create(AccountHolder.getInstance(task.account).getChat(-b), true);
        BaseFragment lastFragment = LaunchActivity.getLastFragment();
        if (lastFragment != null) {
          if (RecorderWindow.isOpen()) {
            SheetParams params = new SheetParams();
            params.fullScreen = true;
            lastFragment.showAsSheet(profile, params);
          } else {
            lastFragment.presentFragment(profile);
          }
        }
        break;
      }
      // b is concatenated into the statement, e.g. b = -42 gives DELETE FROM stories WHERE
      // dialog_id = -42. Any Throwable from building, stepping or disposing the statement goes to
      // the store's handleError with true.
      case 12: {
        DeleteStoriesTask task = (DeleteStoriesTask) c;
        MessagesStore storage = task.storage;
        SQLiteDatabase database = storage.database;
        try {
          Locale locale = Locale.US;
          database.executeFast("DELETE FROM stories WHERE dialog_id = " + b).stepThis().dispose();
        } catch (Throwable e) {
          storage.handleError(e, true);
        }
        break;
      }
      // Opens a picker over the recorder sheet's attached fragment, handing it an aux_2 from the
      // upstream.experimental package built from the panel and b.
      case 13: {
        RecorderPanel panel = (RecorderPanel) c;
        Context context = panel.getContext();
        RecorderSheet sheet = panel.sheet;
        PickerDialog.showWithFragment(
            context,
            sheet.attachedFragment,
            RecorderSheet.getResourcesProvider(sheet),
            new androidx.media3.exoplayer.upstream.experimental.aux_2(panel, b));
        break;
      }
      // The current session is released and cleared before the restore, so the old one is never
      // left attached once a new one replaces it.
      case 14: {
        RecorderWindow window = (RecorderWindow) c;
        DraftSession previous = window.session;
        if (previous != null) {
          previous.release(true);
          window.session = null;
        }
        // Without a draft store the session stays null and all draft setup below is skipped, but
        // the recorder still opens at the end.
        DraftStore store = window.draftStore;
        DraftSession session;
        if (store != null) {
          session = store.restore(b);
        } else {
          session = null;
        }
        window.session = session;
        // Mode, transform and state are copied from the restored session before apply() is called
        // on it.
        if (session != null) {
          window.mode = session.mode;
          window.controls.reset();
          View view = window.backgroundView;
          int mode = window.mode;
          // Modes 0 and 1 use a transparent background.
          view.setBackgroundColor(mode != 1 && mode != 0 ? -14737633 : 0);
          window.transform.set(window.session.transform);
          DraftSession current = window.session;
          window.state = current.state;
          current.apply();
          if (PasscodeManager.getCount() > 1) {
            EventLogger.log(360928);
          }
        }
        // The store is dropped after one restore, so running this case again finds no store and
        // restores nothing.
        window.draftStore = null;
        Activity activity = window.activity;
        // Inside a LaunchActivity the next step is posted to the root view as RecorderTask kind 5
        // and runs later from its message queue; any other activity opens the recorder
        // immediately.
        if (activity instanceof LaunchActivity) {
          ((LaunchActivity) activity).rootView.post(new RecorderTask(window, 5));
        } else {
          window.openRecorder(true);
        }
        break;
      }
      // Does nothing when the task has no player; otherwise seeks to position b with false as the
      // second argument.
      case 15: {
        SeekTask task = (SeekTask) c;
        PreviewPlayer player = task.player;
        if (player != null) {
          player.seekTo(b, false);
        }
        break;
      }
      case 16:
        CommunitySheet.applyValue((CommunitySheet) c, b);
        break;
      // pendingRequest is cleared and the boxed b removed, the revision bumped and the list
      // rebuilt before the listener is told, so onChanged sees the updated state.
      case 17: {
        CommunityListState state = (CommunityListState) c;
        state.pendingRequest = null;
        state.itemIds.remove(b);
        state.revision++;
        state.rebuild();
        CommunityListListener listener = state.listener;
        if (listener != null) {
          listener.onChanged();
        }
        break;
      }
      case 18: {
        BaseFragment fragment = (BrowserFragment) c;
        fragment.presentFragment(TopicFragment.of(b));
        break;
      }
      case 19: {
        RecorderStartTask task = (RecorderStartTask) c;
        AudioRecordingSession session = (AudioRecordingSession) task.session;
        // Only start if the request still belongs to the current session run.
        if (b == session.startToken) {
          // ERROR, RELEASED and COMPLETED sessions are left untouched even when the token matches.
          RecorderState state = session.state;
          if (state != RecorderState.ERROR
              && state != RecorderState.RELEASED
              && state != RecorderState.COMPLETED) {
            SystemClock.elapsedRealtime();
            // starting is cleared before the state becomes RECORDING, and onStarted and the log
            // line follow in that order.
            session.starting = false;
            session.setState(RecorderState.RECORDING);
            session.onStarted();
            session.logger.info(
                "recording started: retainedDurationMs="
                    + AudioRecordingSession.formatDuration(session.retainedDuration));
          }
        }
        break;
      }
      // The trace section is closed in finally, so it ends even if removal or destroy throws an
      // unchecked exception.
      case 20: {
        WidgetSession widgetSession = (WidgetSession) c;
        Trace.beginSection("WidgetSandbox:Destroy");
        try {
          WidgetSandbox sandbox = widgetSession.sandbox;
          // The session is removed under Long.valueOf(b); an unknown key yields null and nothing
          // else happens.
          WidgetEngineCallbackStub stub =
              (WidgetEngineCallbackStub) sandbox.sessions.remove(Long.valueOf(b));
          if (stub != null) {
            WidgetEngine engine = stub.getEngine();
            if (engine != null) {
              // A RemoteException from destroy is swallowed so the slot below is still released.
              try {
                engine.destroy(stub.id);
              } catch (RemoteException e) {
              }
            }
            // The slot is released under sandbox.lock, while the map removal above does not take
            // that lock.
            synchronized (sandbox.lock) {
              sandbox.releaseSlot(stub.slot);
            }
          }
        } finally {
          Trace.endSection();
        }
        break;
      }
      // b is cast to int for the plural, keeping only its low 32 bits; b = 3 formats the
      // Gift2Converted plural for 3.
      case 21: {
        GiftsScreen screen = (GiftsScreen) c;
        BulletinBuilder.of(screen)
            .createBulletin(
                R$raw.stars_topup,
                LocaleController.getString(R$string.Gift2ConvertedTitle, null),
                LocaleController.formatPlural("Gift2Converted", (int) b, ','))
            .show(true);
        break;
      }
      // Any other kind, negative included, ends here; the bulletin matches kind 21 except that it
      // uses the Gift2ConvertedChannel plural.
      default: {
        ChatInfoFragment fragment = (ChatInfoFragment) c;
        BulletinBuilder.of(fragment)
            .createBulletin(
                R$raw.stars_topup,
                LocaleController.getString(R$string.Gift2ConvertedTitle, null),
                LocaleController.formatPlural("Gift2ConvertedChannel", (int) b, ','))
            .show(true);
        break;
      }
    }
  }
}
