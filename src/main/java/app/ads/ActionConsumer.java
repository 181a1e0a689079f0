/*
 * Acts as one callback whose behavior is fixed by an integer kind set at construction. accept
 * casts its argument to the type that kind expects and acts on it. Depending on the kind, it opens
 * a profile or posts a boosts task for a user id, releases a surface texture, resets view
 * transforms, pastes clipboard text into an input field, saves the translation exclusion set and
 * refreshes every account's translator, refreshes or unchecks check cells, flags message cells for
 * update, or calls a widget's primary or secondary action. A value of the wrong type for the
 * chosen kind throws ClassCastException.
 */
package app.ads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.view.View;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.AddressFormatter;
import org.telegram.messenger.AddressFormatterHolder;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.AccountConstants;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ActionBarMetrics;
import org.telegram.ui.ActionBar.ActionBarState;
import org.telegram.ui.Business.BusinessCheckCell;
import org.telegram.ui.Cells.CellMetrics;
import org.telegram.ui.Cells.MessageCell;
import org.telegram.ui.Components.Premium.boosts.BoostsTask;
import org.telegram.ui.Components.TextInputField;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PhotoViewer;
import org.telegram.ui.ProfileActivity;
import org.telegram.ui.Wallet.WidgetCallback;
import org.telegram.ui.Wallet.WalletDialogs;
import org.telegram.ui.TranslationSettings;
import org.telegram.ui.SessionScreen;
import org.telegram.ui.web.WebCheckCell;

public final class ActionConsumer implements ResultCallback {

    /**
     * Chooses the branch in accept. There is no range check, so any value without its own case
     * takes the default branch, which acts like kind 28.
     */
    public final int kind;

    public ActionConsumer(int value) {
        this.kind = value;
    }

    /**
     * Fixes kind 8, whose branch passes each accepted view to the static SessionScreen.updateView;
     * the session argument itself is not kept.
     */
    public ActionConsumer(SessionScreen session) {
        this.kind = 8;
    }

    /**
     * Each branch reads value only as its own type. Branches guarded by instanceof skip views of
     * other classes rather than throwing.
     */
    @Override
    public final void accept(Object value) {

        switch (this.kind) {
            case 14:
                final Long userId = (Long) value;
                // A null id or Long.MAX_VALUE counts as no user, so a BoostsTask of kind 11 is
                // posted to the UI thread instead of opening a profile. With a real id the profile
                // is pushed onto the last fragment, and nothing happens when there is no fragment.
                if (userId != null && userId.longValue() != Long.MAX_VALUE) {
                    final BaseFragment fragment = LaunchActivity.getLastFragment();
                    if (fragment != null) {
                        fragment.presentFragment(ProfileActivity.newInstance(userId.longValue()));
                    }
                } else {
                    AndroidUtilities.runOnUIThread(new BoostsTask(11));
                }

                break;
            case 15:

                SurfaceTexture surface = (SurfaceTexture) value;

                Drawable[] drawables = PhotoViewer.drawables;

                // Releasing frees the texture's buffers, and the texture cannot be used
                // afterwards; a null surface is skipped rather than dereferenced.
                if (surface != null) {
                    surface.release();
                }

                break;
            case 16:

                SurfaceTexture surface2 = (SurfaceTexture) value;
                Drawable[] drawables2 = PhotoViewer.drawables;

                break;
            case 17:

                Boolean value2 = (Boolean) value;
                RectF rect = ProfileActivity.sharedRect;

                break;
            case 18:

                HashSet<String> excludedLanguages = (HashSet<String>) value;
                String language = LocaleController.getInstance().currentLocale.languageCode;
                // The passed set is changed in place: the restricted languages are merged into it
                // before it is saved.
                excludedLanguages.addAll(TranslationSettings.getRestrictedLanguages());

                SharedPreferences.Editor editor = AccountHolder.getGlobalSettings().edit();

                // An empty set removes the key instead of storing an empty set, for example when
                // both sets are still empty after the merge.
                if (excludedLanguages.size() == 0) {
                    editor.remove("translate_button_restricted_languages");
                } else {
                    editor.putStringSet("translate_button_restricted_languages", excludedLanguages);
                }

                // The version is written as 2 on both paths, and apply commits to memory at once
                // while writing to disk in the background.
                editor.putInt("translate_button_restricted_languages_version", 2).apply();
                // Marks the cached translation settings invalid so that the copy from before this
                // change is not reused.
                TranslationSettings.cacheValid = false;

                // Each activated account's translator is refreshed in its own try block, so an
                // exception from one account is ignored and the loop goes on to the next.
                for (int i = 0; i < AccountConstants.getActivatedAccountsCount(); i++) {
                    int accountId = AccountConstants.getAccountAt(i);
                    try {
                        AccountHolder.getInstance(accountId).translator.refresh();
                    } catch (Exception ignored) {
                    }
                }

                break;
            // Kinds 19, 20 and 21 restore view properties to neutral values: scale 1, or alpha 1
            // with zero translation, or zero vertical translation.
            case 19:

                ((View) value).setScaleX(1.0f);
                ((View) value).setScaleY(1.0f);

                break;
            case 20:

                ((View) value).setAlpha(1f);
                ((View) value).setTranslationX(0.0f);
                ((View) value).setTranslationY(0.0f);

                break;
            case 21:

                ((View) value).setTranslationY(0.0f);

                break;
            case 22:

                ((View) value).invalidate();

                break;
            case 23:

                // Kinds 23 and 24 run the same paste: the text of the first clipboard item
                // replaces the field's text and is then selected in full.
                TextInputField editTextSettingsCell = (TextInputField) value;
                android.content.Context context = ApplicationLoader.applicationContext;

                try {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData primaryClip = clipboard.getPrimaryClip();
                    // An empty clipboard gives a null clip, which requireNonNull turns into an
                    // exception; the catch below logs it and leaves the field unchanged.
                    Objects.requireNonNull(primaryClip);

                    CharSequence paste = primaryClip.getItemAt(0).getText();
                    editTextSettingsCell.getEditText().setText(paste);
                    editTextSettingsCell.getEditText().selectAll();
                } catch (Exception e) {
                    FileLog.e(e);
                }

                break;
            case 24:

                TextInputField editTextSettingsCell2 = (TextInputField) value;
                android.content.Context context2 = ApplicationLoader.applicationContext;

                try {
                    ClipboardManager clipboard = (ClipboardManager) context2.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData primaryClip = clipboard.getPrimaryClip();
                    Objects.requireNonNull(primaryClip);

                    CharSequence paste = primaryClip.getItemAt(0).getText();
                    editTextSettingsCell2.getEditText().setText(paste);
                    editTextSettingsCell2.getEditText().selectAll();
                } catch (Exception e) {
                    FileLog.e(e);
                }

                break;
            case 25:

                String slug2 = (String) value;
                ArrayList requests = WalletDialogs.activeRequests;

                break;
            case 0:
                final Long lastUpdateTime = (Long) value;
                int loaded = ConfigState.loadedCount;
                break;
            case 1:
                final String result = (String) value;
                AddressFormatter addressFormatter = AddressFormatterHolder.instance;
                break;
            case 2: {
                ((View) value).invalidate();
                break;
            }
            case 3: {
                final Boolean action = (Boolean) value;
                HashMap cachedValues = ActionBarState.cachedValues;
                break;
            }
            case 4: {
                final Boolean action = (Boolean) value;
                int count = ActionBarMetrics.count;
                break;
            }
            case 5: {
                final View v = (View) value;
                // Views that are not a BusinessCheckCell are ignored; kind 6 applies the same
                // check before it unchecks the cell.
                if (v instanceof BusinessCheckCell) {
                    BusinessCheckCell checkCell = (BusinessCheckCell) v;
                    checkCell.refresh();
                }
                break;
            }
            case 6: {
                final View v = (View) value;
                if (v instanceof BusinessCheckCell) {
                    BusinessCheckCell checkCell = (BusinessCheckCell) v;
                    checkCell.setChecked(false, true);
                }
                break;
            }
            case 7: {
                final ArrayList<Long> ids = (ArrayList<Long>) value;
                int rows = CellMetrics.rowCount;
                break;
            }
            case 8: {
                SessionScreen.updateView((View) value);
                break;
            }
            case 9: {
                final View v = (View) value;
                // Kind 9 only sets forceUpdate on the cell's message, while kind 10 also sets
                // reactionsChanged. A cell with no message object is skipped.
                if (v instanceof MessageCell) {
                    MessageCell cell = (MessageCell) v;
                    MessageObject messageObject = cell.getMessageObject();
                    if (messageObject != null) {
                        messageObject.forceUpdate = true;
                    }
                }
                break;
            }
            case 10: {
                final View v = (View) value;
                if (v instanceof MessageCell) {
                    MessageCell cell = (MessageCell) v;
                    MessageObject messageObject = cell.getMessageObject();
                    if (messageObject != null) {
                        messageObject.forceUpdate = true;
                        messageObject.reactionsChanged = true;
                    }
                }
                break;
            }
            case 11: {
                final TLRPC.TL_error error = (TLRPC.TL_error) value;
                break;
            }
            case 12: {
                final Boolean canceled = (Boolean) value;
                break;
            }
            case 13: {
                final Integer start = (Integer) value;
                break;
            }
            // Kind 26 calls the callback's secondary action and kind 27 its primary one; a null
            // callback throws NullPointerException.
            case 26: {
                final org.telegram.ui.Wallet.WidgetCallback callback = (org.telegram.ui.Wallet.WidgetCallback) value;
                callback.onSecondary();
                break;
            }
            case 27: {
                final org.telegram.ui.Wallet.WidgetCallback callback = (org.telegram.ui.Wallet.WidgetCallback) value;
                callback.onPrimary();
                break;
            }
            case 28: {
                final View v = (View) value;
                if (v instanceof WebCheckCell) {
                    WebCheckCell cell = (WebCheckCell) v;
                    cell.setChecked(false);
                }
                break;
            }
            // Any kind without its own case lands here and, like kind 28, unchecks a WebCheckCell
            // while ignoring every other view.
            default: {
                final View v = (View) value;
                if (v instanceof WebCheckCell) {
                    WebCheckCell cell = (WebCheckCell) v;
                    cell.setChecked(false);
                }
                break;
            }
        }
    }
}
