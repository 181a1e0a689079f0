/*
 * Defers one call as a Runnable that pairs a target object with two boolean flags and a selector.
 * run() casts the target to the type its selector expects and passes both flags on, in the order b
 * then c, to lock managers, a video player holder, voice-call classes, a sticker hint or settings
 * screens. Selectors 0 to 7 have their own branches, and any other value treats the target as the
 * lock-chats settings screen. A target of the wrong type throws only when run() executes.
 */
package androidx.media3.common.util;

import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.video.VideoPlayerHolderBase;
import org.telegram.messenger.voip.NativeInstance;
import org.telegram.messenger.voip.VoipAudioManager;
import org.telegram.ui.Components.StickerHintView;
import org.telegram.ui.TSettingsHiddenAccountsActivity;
import org.telegram.ui.TSettingsHiddenSectionActivity;
import org.telegram.ui.TSettingsLockChatsActivity;

// Deferred call: a selects the target d, b and c are its two flags.
public final class com6_2 implements Runnable {
    public final int a;
    public final Object d;
    public final boolean b;
    public final boolean c;

    /**
     * The flags are stored without change and reach every branch in the same b, c order.
     */
    public com6_2(Object target, boolean firstFlag, boolean secondFlag, int selector) {
        this.a = selector;
        this.d = target;
        this.b = firstFlag;
        this.c = secondFlag;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                WakeLockManager.c((WakeLockManager) this.d, this.b, this.c);
                return;
            case 1:
                WifiLockManager.c((WifiLockManager) this.d, this.b, this.c);
                return;
            case 2:
                VideoPlayerHolderBase.applyFlags((VideoPlayerHolderBase) this.d, this.b, this.c);
                return;
            case 3:
                NativeInstance.applyFlags((NativeInstance) this.d, this.b, this.c);
                return;
            case 4:
                VoipAudioManager.applyFlags((ResponseCallback) this.d, this.b, this.c);
                return;
            case 5: {
                StickerHintView hintView = (StickerHintView) this.d;
                boolean v = this.c;
                // The hint's first argument is always false here, so only the two stored flags
                // vary between calls.
                hintView.showStickerBanHint(false, this.b, v);
                return;
            }
            case 6: {
                TSettingsHiddenAccountsActivity settingsAccountsActivity = (TSettingsHiddenAccountsActivity) (this.d);
                // Shows (b) the next button of the lock screen, animated when c.
                settingsAccountsActivity.animateNextButton(this.b, this.c);
                return;
            }
            case 7: {
                TSettingsHiddenSectionActivity settingsSectionAccountsActivity = (TSettingsHiddenSectionActivity) (this.d);
                // Same call as the hidden-accounts branch, made on the hidden-section screen.
                settingsSectionAccountsActivity.animateNextButton(this.b, this.c);
                return;
            }
            default: {
                TSettingsLockChatsActivity lockChatsActivity = (TSettingsLockChatsActivity) (this.d);
                // This screen uses setNextButtonVisible instead of animateNextButton, but with the
                // same flag order.
                lockChatsActivity.setNextButtonVisible(this.b, this.c);
                return;
            }
        }
    }
}
