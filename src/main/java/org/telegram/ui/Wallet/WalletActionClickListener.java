/*
 * One click listener serves several wallet buttons, and the action code decides what the untyped
 * target, callback and extra fields hold. Action 0 asks the user to confirm deleting the wallet.
 * Action 1 puts an ActionButton into loading and starts a ResultCallback request. Action 2 builds
 * a dialog about a user's linked wallet address. Any other code starts an AsyncAction unless the
 * button is already loading. Each branch casts the fields directly, so callers must pass objects
 * that fit the action or the click throws ClassCastException.
 */
package org.telegram.ui.Wallet;

import org.telegram.messenger.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.UserObject;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeColor;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.PressedColorShapeDrawable;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Stories.recorder.ActionButton;
import org.telegram.ui.Components.LayoutHelper;
import helpers.PressScaleAnimator;

public final class WalletActionClickListener implements View.OnClickListener {

    public final int action;
    /**
     * target, callback and extra are typed Object because their real types depend on action. The
     * casts in onClick define what each one must be.
     */
    public final Object target;
    public final Object callback;
    public final Object extra;
    public final ResourcesProvider resourcesProvider;

    /**
     * The parameter types match the casts of action 1: the loading button, the request source, and
     * the popup handed on to ButtonResultCallback.
     */
    public WalletActionClickListener(ActionButton target, ResultCallback callback, ActionBarPopupWindow extra, ResourcesProvider resourcesProvider, int action) {
        this.action = action;
        this.target = target;
        this.callback = callback;
        this.extra = extra;
        this.resourcesProvider = resourcesProvider;
    }

    /**
     * A general constructor with a Runnable callback, which matches actions 0 and 2 where callback
     * is cast to Runnable.
     */
    public WalletActionClickListener(Object target, ResourcesProvider resourcesProvider, Runnable callback, Object extra, int action) {
        this.action = action;
        this.target = target;
        this.resourcesProvider = resourcesProvider;
        this.callback = callback;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        final int action = this.action;
        final ResourcesProvider resourcesProvider = this.resourcesProvider;
        final Object extra = this.extra;
        final Object target = this.target;
        final Object callback = this.callback;
        switch (action) {
            case 0: {
                // For action 0, target is the dialog's Context, callback the delete action, and
                // extra the popup window.
                Context context = (Context) target;
                Runnable run = (Runnable) callback;
                ActionBarPopupWindow windowSheet = (ActionBarPopupWindow) extra;
                AlertDialog.Builder builder = new AlertDialog.Builder(context, 0, resourcesProvider);
                AlertDialog alertDialog = builder.alertDialog;
                alertDialog.title = LocaleController.getString(R.string.WalletDeleteWalletTitle, null);
                alertDialog.message = LocaleController.getString(R.string.WalletDeleteWalletInfo, null);
                // Cancel has no listener, so it only closes the dialog.
                builder.setNegativeButton(LocaleController.getString(R.string.Cancel, null), null);
                // Delete hands both the delete runnable and the popup to a DialogButtonListener
                // with code 27.
                builder.setPositiveButton(LocaleController.getString(R.string.Delete, null), new DialogButtonListener(run, windowSheet, 27));
                builder.setButtonDestructive(-1);
                builder.show();
                return;
            }
            case 1:
                final ActionButton progressView = (ActionButton) target;
                final ActionBarPopupWindow actionSheet = (ActionBarPopupWindow) extra;
                // The button switches to loading before the request starts. ButtonResultCallback
                // (code 1) receives the same button, popup and resources provider to use when the
                // result comes back.
                progressView.setLoading(true);
                ((ResultCallback) callback).request(new ButtonResultCallback(progressView, actionSheet, resourcesProvider, 1));
                return;
            case 2:
                // For action 2, target is the peer view, callback a close runnable, and extra a
                // runnable passed to the address click handler.
                WalletPeerView peerView = (WalletPeerView) target;
                Runnable close = (Runnable) callback;
                Runnable openBrowser = (Runnable) extra;
                // rp is the peer view's own provider and is used only for the address background
                // colors. The other views bind colors through this listener's resourcesProvider.
                ResourcesProvider rp = ((WalletPeerView) target).resourcesProvider;
                // A click is ignored unless the peer has both an address and a user.
                if (TextUtils.isEmpty(peerView.address) || peerView.user == null) return;
                // A one-element array lets the link and address listeners be created before the
                // dialog exists. They reach the dialog through slot 0 once show() fills it.
                final AlertDialog[] dialog0 = new AlertDialog[1];
                LinearLayout linearLayout = new LinearLayout(peerView.getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(AndroidUtilities.dp(18), 0, AndroidUtilities.dp(18), 0);

                if (peerView.user != null) {
                    String fullName = UserObject.getUserName(peerView.user);
                    LinearLayout titleRow = new LinearLayout(peerView.getContext());
                    titleRow.setOrientation(LinearLayout.HORIZONTAL);
                    titleRow.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    BackupImageView imageView = new BackupImageView(peerView.getContext());
                    // A 15dp radius on a 30dp image makes the avatar round.
                    imageView.setRoundRadius(AndroidUtilities.dp(15));
                    AvatarDrawable avatarDrawable = new AvatarDrawable();
                    avatarDrawable.setInfo(peerView.user);
                    imageView.setForUserOrChat(peerView.user, avatarDrawable);
                    titleRow.addView(imageView, LayoutHelper.createLinear(30, 30, Gravity.CENTER_VERTICAL));

                    TextView title = new TextView(peerView.getContext());
                    ThemeDescription.bindTextColor(title, Theme.keyPrimaryText, resourcesProvider);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                    // The title is the WalletUserWallet string filled with the user's full name.
                    title.setText(LocaleController.formatString(null, null, R.string.WalletUserWallet, fullName));
                    title.setTypeface(AndroidUtilities.getBoldTypeface());
                    title.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    titleRow.addView(title, LayoutHelper.createLinearWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL, 9, 0, 0, 0));
                    linearLayout.addView(titleRow, LayoutHelper.createLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 55));

                    LinkSpanDrawable.LinksTextView subtitle = new LinkSpanDrawable.LinksTextView(peerView.getContext());
                    ThemeDescription.bindTextColor(subtitle, Theme.keyPrimaryText, resourcesProvider);
                    ThemeDescription.bindLinkColor(subtitle, Theme.keyLinkText, resourcesProvider);
                    subtitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    subtitle.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                    // The subtitle text is formatted with the user's first name and passed to
                    // replaceLinkTag together with a TaskRunnable over dialog0 and close (code 2).
                    subtitle.setText(AndroidUtilities.replaceLinkTag(LocaleController.formatString(null, null, R.string.WalletAddressLinkedToUser, UserObject.getFirstName(peerView.user)), new TaskRunnable(dialog0, close, 2)));
                    linearLayout.addView(subtitle, LayoutHelper.createLinearWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 55, 0, 14, 0, 0));
                }

                FrameLayout addressLayout = new FrameLayout(peerView.getContext());
                addressLayout.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
                TextView addressView = new TextView(peerView.getContext());
                addressView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                ThemeDescription.bindTextColor(addressView, Theme.keyPrimaryText, resourcesProvider);
                // The address is formatted by AddressFormatter and shown centered in a monospace
                // font.
                addressView.setText(AddressFormatter.format(peerView.address));
                addressView.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(12), AndroidUtilities.dp(10), AndroidUtilities.dp(12));
                addressView.setTypeface(AndroidUtilities.getTypeface("fonts/rmono.ttf", true));
                int radius = 10;
                // The normal state uses the field background. The pressed state blends the pressed
                // overlay into it, and both have radius 10.
                PressedColorShapeDrawable background = Theme.createRoundRectSelector(
                        Theme.getColor(Theme.keyFieldBackground, rp),
                        Theme.blendColors(
                                Theme.getColor(Theme.keyFieldBackground, rp),
                                Theme.getColor(Theme.keyPressedOverlay, rp)
                        ),
                        radius,
                        radius
                );
                ThemeColor colors = ThemeDescription.colorOf(Theme.keyFieldBackground);
                ThemeColor linkColorsRunnable = ThemeDescription.blendedColorOf(Theme.keyFieldBackground, Theme.keyPressedOverlay);
                addressView.setBackground(background);
                // colors and linkColorsRunnable name the theme keys behind the selector's two
                // states and are bound to the view together with the drawable.
                ThemeDescription.bindBackground(addressView, background, colors, linkColorsRunnable, resourcesProvider);
                addressView.setGravity(Gravity.CENTER);
                addressLayout.addView(addressView, LayoutHelper.createFrame(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 7, 0, 0, 0, 0));
                linearLayout.addView(addressLayout, LayoutHelper.createLinearWithMargins(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 55, 0, 14, 0, 0));
                PressScaleAnimator.apply(addressView, 0.02f, 1.2f);
                // Tapping the address runs an amountColor listener built from the peer view, the
                // dialog holder and openBrowser, with code 2.
                addressView.setOnClickListener(new amountColor(peerView, dialog0, openBrowser, 2));

                AlertDialog.Builder builder = new AlertDialog.Builder(peerView.getContext(), 0, resourcesProvider);
                builder.setView(linearLayout);
                builder.setPositiveButton(LocaleController.getString(R.string.OK, null), null);
                // show() returns the dialog, and it is stored so the listeners above can reach it.
                dialog0[0] = builder.show();
                return;
            default:
                final ActionButton loader = (ActionButton) target;
                final WalletSheet popupItem = (WalletSheet) extra;
                // Skips the call if the button is still loading, so repeated taps during a pending
                // run start nothing more.
                if (!loader.isLoading()) {
                    loader.setLoading(true);
                    ((AsyncAction) callback).start(new WalletCallback(loader, popupItem, resourcesProvider, 9));
                }
                return;
        }
    }
}
