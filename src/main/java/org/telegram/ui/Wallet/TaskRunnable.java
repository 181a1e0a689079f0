/*
 * Runs one of many small deferred actions, chosen by kind, against the target and payload objects
 * given to the constructor. Each case casts both objects to the types it expects, so the creator
 * must pair a kind with matching objects or the cast throws ClassCastException. The cases cover
 * wallet settings, bot and referral sheets, web list and instant view loading, long-press
 * detection, camera release and flip animation, and frame rendering. Kind values with no case of
 * their own fall through to the render task branch. The objects' state is read when the task runs,
 * not when it is built.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.R;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.CameraEventRelay;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.ResultCallback;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_account;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_payments;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.ActionBarMenuItem2;
import org.telegram.ui.ActionBar.AlertDialog$Builder;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Components.CameraFlipContainer;
import org.telegram.ui.Components.EaseInterpolators;
import org.telegram.ui.Components.IndexedUpdateListener;
import org.telegram.ui.Components.Notice;
import org.telegram.ui.Components.PlaceholderImageView;
import org.telegram.ui.PendingListUpdate;
import org.telegram.ui.Stories.StoryShareData;
import org.telegram.ui.TopicFragment;
import org.telegram.ui.WebResultFragment;
import org.telegram.ui.bots.BotAppSheet;
import org.telegram.ui.bots.BotButtonController;
import org.telegram.ui.bots.BotStarRefSheet;
import org.telegram.ui.bots.ConnectedBotsFragment;
import org.telegram.ui.bots.StarRefProgramFragment;
import org.telegram.ui.community.CommunityFragment;
import org.telegram.ui.community.CommunitySheet;
import org.telegram.ui.web.BotWebViewContainer$BotWebViewProxy;
import org.telegram.ui.web.InstantViewLoader;
import org.telegram.ui.web.LoadedCallback;
import org.telegram.ui.web.WebEntry;
import org.telegram.ui.web.WebExceptionsFragment;
import org.telegram.ui.web.WebListFragment;
import org.telegram.ui.web.WebViewHost;
import app.attach.IndexedAnimatorListener;
import app.attach.IndexedClickListener;
import app.camera.CameraController;
import app.camera.CameraSession;
import app.camera.Facing;
import app.camera.RoundVideoRecorder;
import app.chat.views.UserEntry;
import gesture.LongPressListener;
import gesture.LongPressTracker;

public final class TaskRunnable implements Runnable {
  public final int kind;
  public final Object payload;
  public final Object target;

  public TaskRunnable(Object target, Object payload, int kind) {
    this.kind = kind;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        WalletSettingsFragment target = (WalletSettingsFragment) this.target;
        WalletOption payload = (WalletOption) this.payload;
        // Flips the option before refreshing, so the adapter rebuilds its rows with the new value.
        payload.toggle();
        target.listView.adapter.update(true);
        return;
      }
      case 1: {
        WalletSettingsFragment target = (WalletSettingsFragment) this.target;
        WalletController payload = (WalletController) this.payload;
        Context context = target.getContext();
        org.telegram.ui.ActionBar.ResourcesProvider resourceProvider = target.getResourceProvider();
        AlertDialog$Builder builder = new AlertDialog$Builder(context, 0, resourceProvider);
        String val = LocaleController.getString(R.string.WalletDisableBackupTitle, null);
        builder.dialog.title = val;
        String val0 = LocaleController.getString(R.string.WalletDisableBackupExistingPhraseInfo, null);
        builder.dialog.message = val0;
        builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
        // Confirming hands both the fragment and the controller to an IndexedClickListener with
        // kind 28; Cancel only closes the dialog.
        builder.setPositiveButton(LocaleController.getString(R.string.WalletDisable, null), new IndexedClickListener(target, payload, 28));
        builder.highlightButton(-1);
        builder.show();
        return;
      }
      case 2: {
        ActionBarDialog[] target = (ActionBarDialog[]) this.target;
        Runnable payload = (Runnable) this.payload;
        // The dialog in slot 0 of the array is dismissed before the follow-up runs, so the
        // follow-up already sees it closed.
        target[0].dismiss();
        payload.run();
        return;
      }
      case 3: {
        WalletOverlayController target = (WalletOverlayController) this.target;
        ((ViewGroup) this.payload).removeView(target.overlay);
        return;
      }
      case 4: {
        StarRefProgramFragment target = (StarRefProgramFragment) this.target;
        TLRPC.UserFull payload = (TLRPC.UserFull) this.payload;
        // A null user info skips the program setup but still refreshes the rows.
        if (payload != null) {
          target.isNewProgram = false;
          target.program = payload.starref_program;
          // With no existing program, a default one is created and marked new, and there is no
          // edited copy.
          if (target.program == null) {
            target.isNewProgram = true;
            target.program = target.createDefaultProgram();
            target.editedProgram = null;
          } else {
            // Otherwise edits go to a separate copy seeded with the loaded commission and
            // duration, leaving the loaded program unchanged.
            TL_payments.starRefProgram program = new TL_payments.starRefProgram();
            target.editedProgram = program;
            program.commission_permille = target.program.commission_permille;
            program.duration_months = target.program.duration_months;
          }
        }
        target.updateRows(true);
        return;
      }
      case 5: {
        BotAppSheet target = (BotAppSheet) this.target;
        TLRPC.UserFull payload = (TLRPC.UserFull) this.payload;
        // User info, bot info and app settings must each be present, or nothing is applied.
        if (payload == null) return; if (payload.bot_info == null) return; if (payload.bot_info.app_settings == null) return;
        target.applyAppSettings(payload.bot_info.app_settings, true);
        return;
      }
      case 6: {
        BotAppSheet target = (BotAppSheet) this.target;
        TLRPC.TL_error payload = (TLRPC.TL_error) this.payload;
        if (target.dismissed) return;
        // An error closes the sheet, while success schedules reloadRunnable after 60000 ms (one
        // minute); a dismissed sheet ignores both.
        if (payload != null) {
          target.close(false);
        } else {
          AndroidUtilities.runDelayed(60000L, target.reloadRunnable);
        }
        return;
      }
      case 7: {
        BotAppSheet target = (BotAppSheet) this.target;
        String payload = (String) this.payload;
        FrameLayout webViewContainer = target.container;
        org.telegram.ui.ActionBar.ResourcesProvider resourcesProvider = target.resourcesProvider;
        BulletinBuilder builder = new BulletinBuilder(webViewContainer, resourcesProvider);
        // Shows the text as rich text in a simple notice attached to the web view container, kept
        // for 5000 ms.
        Notice layout = builder.createSimpleNotice(R.raw.contact_check, 36, AndroidUtilities.toRichText(payload));
        layout.duration = 5000;
        layout.show(true);
        return;
      }
      case 8: {
        ConnectedBotsFragment target = (ConnectedBotsFragment) this.target;
        TLRPC.User payload = (TLRPC.User) this.payload;
        // Opens the given user's chat or profile through the messages controller, tied to this
        // fragment's class guid.
        target.getMessagesController().openChatOrProfile(null, payload, null, target.getClassGuid(), null, false, false);
        return;
      }
      case 9: {
        ConnectedBotsFragment target = (ConnectedBotsFragment) this.target;
        TL_payments.connectedBotStarRef payload = (TL_payments.connectedBotStarRef) this.payload;
        target.presentFragment(TopicFragment.of(payload.bot_id));
        return;
      }
      case 10: {
        BotStarRefSheet target = (BotStarRefSheet) this.target;
        TLRPC.TL_error payload = (TLRPC.TL_error) this.payload;
        // Same flow as kind 6 for the star referral sheet: an error dismisses the sheet, success
        // schedules reloadRunnable one minute later, and a dismissed sheet ignores both.
        if (target.dismissed) return;
        if (payload != null) {
          target.sheet.dismiss();
        } else {
          AndroidUtilities.runDelayed(60000L, target.reloadRunnable);
        }
        return;
      }
      case 11: {
        BotStarRefSheet target = (BotStarRefSheet) this.target;
        String payload = (String) this.payload;
        org.telegram.ui.ActionBar.SheetContainer container = target.sheet.getContainer();
        org.telegram.ui.ActionBar.ResourcesProvider resourcesProvider = target.resourcesProvider;
        BulletinBuilder builder = new BulletinBuilder(container, resourcesProvider);
        // Same notice as kind 7, but anchored in the sheet's container.
        Notice layout = builder.createSimpleNotice(R.raw.contact_check, 36, AndroidUtilities.toRichText(payload));
        layout.duration = 5000;
        layout.show(true);
        return;
      }
      case 12: {
        CommunityFragment target = (CommunityFragment) this.target;
        UserEntry payload = (UserEntry) this.payload;
        target.presentFragment(TopicFragment.of(payload.user.id));
        return;
      }
      case 13: {
        CommunitySheet target = (CommunitySheet) this.target;
        UserEntry payload = (UserEntry) this.payload;
        // Presents through parentFragment rather than the sheet itself, unlike kind 12.
        target.parentFragment.presentFragment(TopicFragment.of(payload.user.id));
        return;
      }
      case 14: {
        WebViewHost target = (WebViewHost) this.target;
        StoryShareData payload = (StoryShareData) this.payload;
        // Forces the bot button hidden and refreshes it before the story is applied.
        BotButtonController controller = target.buttonController; controller.forceHidden = true;
        controller.refresh();
        target.applyStory(payload);
        return;
      }
      case 15: {
        BotWebViewContainer$BotWebViewProxy target = (BotWebViewContainer$BotWebViewProxy) this.target;
        ArrayList payload = (ArrayList) this.payload;
        // Stops quietly when the proxy, its container or the container's delegate is missing.
        if (target == null) return; if (target.container == null) return; if (target.container.delegate == null) return;
        target.container.delegate.onListResult(payload);
        return;
      }
      case 16: {
        ArrayList target = (ArrayList) this.target;
        android.util.LongSparseArray payload = (android.util.LongSparseArray) this.payload;
        // Loaded items are inserted at the front of the shared static list, ahead of anything
        // already there. Each key and value of the map is then copied into the id lookup.
        storage.LayoutHelper.items.addAll(0, target);
        int i = 0;
        while (i < payload.size()) {
          storage.LayoutHelper.itemsById.put(payload.keyAt(i), (WebEntry) payload.valueAt(i));
          i += 1;
        }
        // The state is marked loaded and not loading before the callbacks are notified, so code a
        // callback runs sees the finished state.
        storage.LayoutHelper.loaded = true;
        storage.LayoutHelper.loading = false;
        ArrayList layoutCallbacks = storage.LayoutHelper.callbacks;
        if (layoutCallbacks != null) {
          // Each queued callback receives the list loaded in this pass, not the combined list. The
          // queue is then set to null, so every queued callback is called once.
          int callbacksCount = layoutCallbacks.size();
          int j = 0;
          while (j < callbacksCount) {
            Object ResultCallback = layoutCallbacks.get(j);
            j += 1;
            ((ResultCallback) ResultCallback).onResult(target);
          }
          storage.LayoutHelper.callbacks = null;
        }
        return;
      }
      case 17: {
        PendingListUpdate target = (PendingListUpdate) this.target;
        ArrayList payload = (ArrayList) this.payload;
        WebListFragment fragment = (WebListFragment) target.fragment;
        // Replaces the fragment's items wholesale and clears loading even when the view is not
        // built; only the adapter refresh needs listView.
        fragment.items.clear();
        fragment.items.addAll(payload);
        fragment.loading = false;
        if (fragment.listView == null) return;
        fragment.listView.adapter.update(true);
        return;
      }
      case 18: {
        ActionBarMenuItem2 target = (ActionBarMenuItem2) this.target;
        // The button is enabled only when the loader has a page; a disabled button fades to half
        // opacity and an enabled one to full opacity.
        boolean payload = ((InstantViewLoader) this.payload).getPage() != null;
        target.setEnabled(payload);
        android.view.ViewPropertyAnimator animator = target.animate();
        boolean enabled = target.isEnabled();
        float alpha = !enabled ? 0.5f : 1.0f;
        animator.alpha(alpha);
        return;
      }
      case 19: {
        WebResultFragment target = (WebResultFragment) this.target;
        Integer payload = (Integer) this.payload;
        // Forwards the integer straight to the fragment's result callback.
        target.resultCallback.onResult(payload);
        return;
      }
      case 20: {
        WebExceptionsFragment target = (WebExceptionsFragment) this.target;
        String payload = (String) this.payload;
        org.telegram.messenger.AccountHolder messagesController = target.getMessagesController();
        // Builds a request that deletes the exception for this URL and sends it. The list adapter
        // is refreshed right away, without waiting for the reply.
        TL_account.toggleWebBrowserSettingsException addTOOutgoingBuffer = new TL_account.toggleWebBrowserSettingsException();
        addTOOutgoingBuffer.url = payload;
        addTOOutgoingBuffer.delete = true;
        messagesController.getConnectionsManager().sendRequestTyped(addTOOutgoingBuffer, new org.telegram.messenger.MessagesRequestCallback(messagesController, 5));
        target.listView.adapter.update(true);
        return;
      }
      case 21: {
        InstantViewLoader target = (InstantViewLoader) this.target;
        TLObject payload = (TLObject) this.payload;
        int account = target.account;
        // Marks the loader loaded first. webPage is then kept only from a messages wrapper, or
        // from a bare web page whose cached page is an instant view page.
        target.loaded = true;
        if (payload instanceof TLRPC.TL_messages_webPage) {
          TLRPC.TL_messages_webPage val0 = (TLRPC.TL_messages_webPage) payload;
          // Users and chats carried by the wrapper are stored in the account's cache before the
          // page is kept.
          org.telegram.messenger.AccountHolder.getInstance(account).putUsers(val0.users, false);
          org.telegram.messenger.AccountHolder.getInstance(account).putChats(val0.chats, false);
          target.webPage = val0.webpage;
        } else if (payload instanceof TLRPC.TL_webPage) {
          TLRPC.TL_webPage webpage = (TLRPC.TL_webPage) payload;
          if (webpage.cached_page instanceof TL_iv.TL_page) {
            target.webPage = webpage;
          } else {
            target.webPage = null;
          }
        } else {
          target.webPage = null;
        }
        // A page without a cached page is dropped, so webPage stays non-null only when cached
        // content exists.
        if (target.webPage != null && target.webPage.cached_page == null) {
          target.webPage = null;
        }
        // onLoaded runs only when there is a page and the passcode lock is off; notifyLoaded runs
        // in every case.
        if (! org.telegram.messenger.PasscodeManager.isLocked && target.webPage != null) {
          LoadedCallback onLoaded = target.onLoaded;
          if (onLoaded != null) {
            onLoaded.run();
          }
        }
        target.notifyLoaded();
        return;
      }
      case 22: {
        InstantViewLoader target = (InstantViewLoader) this.target;
        TaskRunnable taskRunnable = (TaskRunnable) this.payload;
        // Removes the given task from the loader's pending list.
        target.pendingTasks.remove(taskRunnable);
        return;
      }
      case 23: {
        LongPressTracker target = (LongPressTracker) this.target;
        View payload = (View) this.payload;
        LongPressListener aux = target.listener;
        // Bit 2 of flags marks a pending long press; without it nothing happens.
        if ((target.flags & 2) == 0) return;
        // If the listener accepts the press at the down coordinates, that point is stored as the
        // long-press position and haptic feedback is played.
        if (aux.onLongPressRequestedAt(payload, target.downX, target.downY)) {
          target.flags &= ~2;
          target.pendingEvent = null;
          float x = target.downX;
          float y = target.downY;
          target.longPressX = x;
          target.longPressY = y;
          // Constant 0 is HapticFeedbackConstants.LONG_PRESS. When the listener asks to ignore the
          // settings, flag 2 (FLAG_IGNORE_GLOBAL_SETTING) is passed only if it also forces
          // vibration.
          if (aux.ignoreHapticFeedbackSettings(x, y)) {
            boolean forceVibration = aux.forceEnableVibration();
            if (payload != null) {
              payload.performHapticFeedback(0, !forceVibration ? 0 : 2);
            }
          } else {
            payload.performHapticFeedback(0);
          }
          // Sets bit 4 and clears bits 2 and 8 together: for flags 10 (bits 2 and 8) the value
          // becomes 14, then is masked to 4.
          target.flags = (target.flags | 4) & ~0xa;
          target.pendingEvent = null;
          return;
        } else {
          // A refused request sets bit 8 and leaves bit 2 as it was.
          target.flags |= 8;
          return;
        }
      }
      case 24: {
        CameraSession target = (CameraSession) this.target;
        Facing payload = (Facing) this.payload;
        target.switchCamera(payload);
        return;
      }
      case 25: {
        CameraSession target = (CameraSession) this.target;
        android.os.HandlerThread payload = (android.os.HandlerThread) this.payload;
        // Stops capture first, then closes the camera and releases the encoder.
        target.stopCapture();
        if (target.encoder != null) {
          long lastPts = target.encoder.getLastTimestampUs();
          // When the encoder's last timestamp is not Long.MAX_VALUE, it is floored at zero,
          // multiplied by 1000 and stored as the camera's start time: 2,500,000 becomes
          // 2,500,000,000, and -10 becomes 0. The camera's pending timeout is also removed.
          if (target.camera != null && lastPts != Long.MAX_VALUE) {
            CameraController camera = target.camera;
            camera.startTimestampNs = Math.max(0L, lastPts) * 1000L;
            if (camera.handler != null) {
              Handler handler = camera.handler;
              Runnable runnable = camera.timeoutRunnable;
              handler.removeCallbacks(runnable);
            }
          }
        }
        target.closeCamera();
        if (target.encoder != null) {
          target.encoder.release();
          target.encoder = null;
        }
        // While camera opens are still outstanding, the handler thread is parked in
        // pendingQuitThread instead of quitting. Otherwise it quits safely, finishing the messages
        // already due.
        if (target.pendingOpens > 0) {
          target.log.info("release waits for camera open results: pending=" + target.pendingOpens);
          target.pendingQuitThread = payload;
        } else {
          payload.quitSafely();
        }
        return;
      }
      case 26: {
        CameraController target = (CameraController) this.target;
        CountDownLatch payload = (CountDownLatch) this.payload;
        try {
          // opened is set only after open returns. A RuntimeException is stored in openError and
          // the controller is released. The latch is counted down in finally, so a waiting thread
          // is released whether open succeeds or fails.
          target.open();
          target.opened = true;
        } catch (RuntimeException runtimeException) {
          target.openError = runtimeException;
          target.release();
        } finally {
          payload.countDown();
        }
        return;
      }
      case 27: {
        CameraEventRelay target = (CameraEventRelay) this.target;
        Facing payload = (Facing) this.payload;
        RoundVideoRecorder recorder = (RoundVideoRecorder) target.listener;
        // Counts the switch and marks the recorder as switching before the flip view starts.
        recorder.switchCount++;
        recorder.switching = true;
        recorder.log.info("camera switch started: target=" + payload);
        CameraFlipContainer flipContainer = (CameraFlipContainer) recorder.viewHost.view;
        android.view.View cameraFlipView = flipContainer.cameraView;
        // Bumping the token and passing its new value to both listeners ties them to this flip.
        // The previous animator loses its listeners before it is cancelled, so its cancel and end
        // callbacks reach none of them.
        flipContainer.flipToken++;
        Animator animator = flipContainer.flipAnimator;
        if (animator != null) {
          animator.removeAllListeners();
          flipContainer.flipAnimator.cancel();
          flipContainer.flipAnimator = null;
        }
        // Resets the flip state and hides the preview. If a last frame exists, it is shown fully
        // opaque in the placeholder during the flip.
        flipContainer.flipping = true;
        flipContainer.firstFrameReceived = false;
        flipContainer.previewSwapped = false;
        flipContainer.flipEnded = false;
        flipContainer.flipStartTime = SystemClock.elapsedRealtime();
        PlaceholderImageView placeholder = flipContainer.placeholderView;
        flipContainer.setPreviewVisible(false);
        if (flipContainer.lastFrame != null) {
          placeholder.setImageBitmap(flipContainer.lastFrame);
          flipContainer.placeholderShown = true;
          placeholder.animate().cancel();
          placeholder.setAlpha(1f);
        }
        // Cancels any running rotation and starts from 0 degrees. Camera distance is eight times
        // the measured height, so a 300 px tall view gets 2400.
        cameraFlipView.animate().cancel();
        cameraFlipView.setRotationY(0.0f);
        int i = cameraFlipView.getMeasuredHeight();
        cameraFlipView.setCameraDistance((float) (8 * i));
        int cameraFlipToken = flipContainer.flipToken;
        // The animator runs from 0 to 1 over 580 ms with ease-in-out, the same duration the log
        // line reports as the minimum.
        flipContainer.flipAnimator = ValueAnimator.ofFloat(0f, 1f);
        flipContainer.flipAnimator.setDuration(580L);
        flipContainer.flipAnimator.setInterpolator(EaseInterpolators.easeInOut);
        flipContainer.flipAnimator.addUpdateListener(new IndexedUpdateListener(flipContainer, cameraFlipToken, 3));
        flipContainer.flipAnimator.addListener(new IndexedAnimatorListener(flipContainer, cameraFlipToken, 5));
        flipContainer.flipAnimator.start();
        FileLog.d("RoundVideo camera flip started: facing=" + payload + ", minimumDurationMs=580");
        flipContainer.invalidateState();
        recorder.updateState();
        return;
      }
      case 28: {
        render.FrameRenderer target = (render.FrameRenderer) this.target;
        render.FrameCallback payload = (render.FrameCallback) this.payload;
        // Sets capturing, builds the vertex buffer for the current bounds and stores it with those
        // bounds as the pending frame. It then invalidates and runs the callback.
        target.capturing = true;
        ByteBuffer vertexBuffer = (ByteBuffer) target.buildVertices(target.getBounds(), true, false, false).buffer;
        RectF bounds = target.getBounds();
        Object source = target.config.source;
        target.pendingFrame = new frame.PixelFrame(vertexBuffer, 0, bounds);
        target.invalidate(false);
        payload.run();
        return;
      }
      default: {
        render.RenderView target = (render.RenderView) this.target;
        Runnable payload = (Runnable) this.payload;
        render.RenderTask value = target.task;
        // Acts only on an existing task that is ready: the task is finished first, then the
        // callback runs.
        if (value == null || !value.ready) return;
        render.RenderTask.finish(value);
        payload.run();
        return;
      }
    }
  }
}
