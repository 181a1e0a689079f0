/*
 * Holds three untyped references and a boolean, and forwards them to whichever interface method is
 * invoked, each casting them to the types it needs. The same fields therefore mean different
 * things per entry point: a track-info factory in create, a request error handler in onError,
 * dialog button handling in onClick (further split by kind), and a long-result callback in run.
 * The first three constructors differ only in argument order, and the last fixes kind to 2.
 * Callers must store objects of the types the invoked method casts to, or a ClassCastException
 * follows.
 */
package androidx.media3.exoplayer.trackselection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.core.util.Consumer;
import androidx.media3.common.TrackGroup;

import app.attach.TableOptions;

import host.DelayedHost;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import markers.Marker;

import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.HapticEffect;
import org.telegram.messenger.LongDelegate;
import org.telegram.messenger.ResponseCallback;
import org.telegram.messenger.ResultDelegate;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.ui.ActionBar.ActionBarCallback;
import org.telegram.ui.ActionBar.ActionBarDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.InputField;
import org.telegram.ui.Components.SubmitCompletion;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.Stories.ThemeProvider;
import org.telegram.ui.TopicFragment;
import org.telegram.ui.community.CommunityFragment;

public final class nul_2 implements DefaultTrackSelector.TrackInfo.Factory, ActionBarCallback, Marker, ResultDelegate, LongDelegate {
    // Selects which callback body runs in onClick.
    public final int kind;
    /**
     * First reference; each entry point casts it to its own type, such as DefaultTrackSelector in
     * create or CommunityFragment in run.
     */
    public final Object target;
    public final Object secondary;
    public final Object tertiary;
    /**
     * Flag passed into the callbacks; in onClick it picks between the confirm and cancel paths for
     * kind 1, the settings and consumer paths for kind 4, and the theme of the progress dialog in
     * the default branch.
     */
    public final boolean enabled;

    /**
     * Stores the objects positionally: obj as target, obj2 as secondary, obj3 as tertiary.
     */
    public nul_2(Object obj, Object obj2, Object obj3, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
        this.enabled = z;
    }

    @Override
    public boolean onError(TLRPC.TL_error tL_error) {
        // The result is whatever onRequestError reports for this error, given the stored profile
        // screen, boolean array, flag and fragment.
        return ProfileActivity.onRequestError((ProfileActivity) this.target, (boolean[]) this.secondary, this.enabled, (BaseFragment) this.tertiary, tL_error);
    }

    @Override
    public List create(int i, TrackGroup trackGroup, int[] iArr) {
        // Builds the track info list by passing the captured selector, its parameters, the flag
        // and the stored int array along with the caller's int, group and int array.
        return DefaultTrackSelector.a((DefaultTrackSelector) this.target, (DefaultTrackSelector.Parameters) this.secondary, this.enabled, (int[]) this.tertiary, i, trackGroup, iArr);
    }

    @Override
    public void onClick(ActionBarDialog actionBarDialog, int i) {
        // Any kind other than 1, 3 or 4 takes the default branch.
        switch (this.kind) {
            case 1: {
                boolean z = this.enabled;
                com.applovin.impl.sdk.prn_2 cancelAction = (com.applovin.impl.sdk.prn_2) this.target;
                EditText editText = (EditTextBoldCursor) this.secondary;
                TableOptions options = (TableOptions) this.tertiary;
                int index = options.buttonIndex;
                // A false flag makes the click a cancel: the stored action runs and any entered
                // text is ignored.
                if (!z) {
                    cancelAction.run();
                } else {
                    String text = editText.getText().toString().trim();
                    // Input that is empty after trim leaves the button untouched.
                    if (!TextUtils.isEmpty(text)) {
                        TL_iv.pageBlockButtonRow row = options.getButtonRow();
                        TL_keyboard.PageButton button;
                        // The bounds check keeps a stale or negative index from throwing; with 2
                        // buttons, index 2 yields null.
                        if (row != null && index >= 0 && index < row.buttons.size()) {
                            button = row.buttons.get(index);
                        } else {
                            button = null;
                        }
                        TL_keyboard.InlineButtonType type = button == null ? null : button.type;
                        // Only a user-profile button type yields an id; any other type or a
                        // missing button gives 0, which the next check treats as nothing to
                        // update.
                        long userId = type instanceof TL_keyboard.TL_inlineButtonTypeUserProfile
                                ? ((TL_keyboard.TL_inlineButtonTypeUserProfile) type).user_id : 0L;
                        if (userId > 0L) {
                            // A new profile type object is built and given the user id read from
                            // the row a second time.
                            TL_keyboard.TL_inlineButtonTypeUserProfile profile = new TL_keyboard.TL_inlineButtonTypeUserProfile();
                            TL_iv.pageBlockButtonRow row2 = options.getButtonRow();
                            TL_keyboard.PageButton button2;
                            if (row2 != null && index >= 0 && index < row2.buttons.size()) {
                                button2 = row2.buttons.get(index);
                            } else {
                                button2 = null;
                            }
                            TL_keyboard.InlineButtonType type2 = button2 == null ? null : button2.type;
                            profile.user_id = type2 instanceof TL_keyboard.TL_inlineButtonTypeUserProfile
                                    ? ((TL_keyboard.TL_inlineButtonTypeUserProfile) type2).user_id : 0L;
                            // Hands the trimmed text and the new profile type to the options.
                            options.setButton(text, profile);
                        }
                    }
                }
                return;
            }
            case 3: {
                TopicFragment topicFragment = (TopicFragment) this.target;
                AccountHolder accountHolder = (AccountHolder) this.secondary;
                // Forwards the text held in tertiary, the account holder and the flag to the topic
                // screen's handler.
                TopicFragment.onTextConfirmed(topicFragment, (CharSequence) this.tertiary, accountHolder, this.enabled);
                return;
            }
            case 4: {
                boolean z = this.enabled;
                Context context = (Context) this.target;
                AtomicBoolean handled = (AtomicBoolean) this.secondary;
                Consumer consumer = (Consumer) this.tertiary;
                // A true flag opens this app's system details settings page; false marks the
                // request handled and reports true to the consumer.
                if (z) {
                    try {
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.parse("package:" + ApplicationLoader.applicationContext.getPackageName()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        FileLog.e(e);
                    }
                } else {
                    // The flag is set before the consumer runs, so code that reads it during
                    // accept already sees true.
                    handled.set(true);
                    consumer.accept(Boolean.TRUE);
                }
                return;
            }
            default: {
                InputField field = (InputField) this.target;
                ResponseCallback callback = (ResponseCallback) this.secondary;
                Context context = (Context) this.tertiary;
                boolean z = this.enabled;
                String text = field.getText().toString().trim();
                // Text must stay non-empty both after trim and after normalizeText, so text that
                // normalizes to empty is rejected as well.
                if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(AndroidUtilities.normalizeText(text.toString()))) {
                    AndroidUtilities.hideKeyboard(field);
                    // The progress dialog gets a new ThemeProvider only when the flag is false,
                    // and is shown with a 250 ms delay.
                    ActionBarDialog progressDialog = new ActionBarDialog(context, 3, !z ? new ThemeProvider() : null);
                    progressDialog.showDelayed(250L);
                    // The completion object receives the progress dialog, the clicked dialog and
                    // the field, so whatever finishes the submit can reach all three.
                    callback.onResult(text, new SubmitCompletion(progressDialog, actionBarDialog, field));
                } else {
                    // Rejected input is signalled four ways: error text, a shake of the field, an
                    // error vibration and the keyboard reopened on the field.
                    field.setErrorText(".");
                    AndroidUtilities.shakeView(-6.0F, field, null);
                    HapticEffect.APP_ERROR.vibrate();
                    AndroidUtilities.showKeyboard(field);
                }
                return;
            }
        }
    }

    @Override
    public void run(long j) {
        CommunityFragment fragment = (CommunityFragment) this.target;
        ActionBarDialog actionBarDialog = (ActionBarDialog) this.secondary;
        String str = (String) this.tertiary;
        // Dismissed before the id check, so the dialog closes even when the result is 0.
        actionBarDialog.dismiss();
        // A zero id stops here without touching the fragment.
        if (j == 0) {
            return;
        }
        // The stored dialog id is the negated value while the chat lookup uses the positive one; j
        // = 123 gives dialogId -123 and getChat(123).
        fragment.dialogId = -j;
        fragment.chat = fragment.getMessagesController().getChat(j);
        fragment.proceed(str, this.enabled);
    }

    /**
     * Same fields as the first constructor, with the boolean taken third and the third object
     * last.
     */
    public nul_2(Object obj, Object obj2, boolean z, Object obj3, int i) {
        this.kind = i;
        this.target = obj;
        this.secondary = obj2;
        this.enabled = z;
        this.tertiary = obj3;
    }

    /**
     * Same fields, with the boolean taken first.
     */
    public nul_2(boolean z, Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.enabled = z;
        this.target = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Typed constructor that fixes kind to 2 and stores the host, the fragment and the map.
     */
    public nul_2(DelayedHost host, boolean z, BaseFragment baseFragment, HashMap hashMap) {
        this.kind = 2;
        this.target = host;
        this.enabled = z;
        this.secondary = baseFragment;
        this.tertiary = hashMap;
    }

}
