/*
 * One callback class serving two response handlers, chosen by the constructor that built it and
 * stored in kind. Kind 0 handles an image result for a view: it ignores stale responses, tints and
 * possibly shakes the icon, and toggles a button and a scroll view. Any other kind handles a
 * wallet transaction preview and shows either the fee or an error bulletin. Fields hold different
 * types for each kind, so run casts them back according to kind.
 */
package app.attach;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.ResponseCallback;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Stories.recorder.ActionButton;
import org.telegram.ui.Wallet.PendingWalletRequest;
import org.telegram.ui.Wallet.TransferCallback2;
import org.telegram.ui.Wallet.WalletConfirmer;
import org.telegram.ui.Wallet.WalletPagerDialog;

public final class ResultCallback implements ResponseCallback {

    /**
     * 0 selects the image handler; 1, and any other value, takes the wallet branch in run.
     */
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object target;
    public final Object extra;
    public final KeyEvent.Callback container;
    public final ActionButton editor;
    public final boolean[] flags;
    public final boolean reversed;
    public final ResourcesProvider theme;

    public ResultCallback(String value, String[] values, ImageView view, ResourcesProvider theme, boolean reversed, int[] offsets, ActionButton buttonView, HorizontalScrollView scroll, boolean[] data) {
        kind = 0;
        primary = value;
        secondary = values;
        target = view;
        this.theme = theme;
        this.reversed = reversed;
        extra = offsets;
        editor = buttonView;
        container = scroll;
        flags = data;
    }

    public ResultCallback(boolean[] ok, PendingWalletRequest request, boolean[] values, ActionButton buttonView, boolean reversed, TransferCallback2 b, TextView textView, WalletPagerDialog dialog, ResourcesProvider provider) {
        kind = 1;
        flags = ok;
        primary = request;
        secondary = values;
        editor = buttonView;
        this.reversed = reversed;
        target = b;
        extra = textView;
        container = dialog;
        theme = provider;
    }

    @Override
    public final void run(Object arg0, Object arg1) {
        switch (kind) {
            default: {
                WalletPagerDialog dialog;
                TextView textView;
                TransferCallback2 b;
                boolean[] booleans;
                PendingWalletRequest pendingWalletRequest;
                pendingWalletRequest = (PendingWalletRequest) primary;
                booleans = (boolean[]) secondary;
                b = (TransferCallback2) target;
                textView = (TextView) extra;
                dialog = (WalletPagerDialog) container;
                TL_wallet.walletTransaction transaction = (TL_wallet.walletTransaction) arg0;
                String error = (String) arg1;
                // Results that arrive after flags[0] is set, or after the request was sent or
                // finished, are dropped.
                if (flags[0] || pendingWalletRequest.sent || pendingWalletRequest.done) {
                    return;
                }
                // values[0] copies the request's failed flag, and the same value sets whether the
                // button is enabled.
                booleans[0] = pendingWalletRequest.failed;
                editor.setEnabled(booleans[0]);
                // The fee line is shown only when reversed is false; it uses the wording with
                // currency when formatCurrency returns non-empty text.
                if (booleans[0] && !reversed) {
                    SpannableStringBuilder amount = TransferCallback2.formatAmount(transaction.fee, true);
                    CharSequence currency = b.formatCurrency(transaction.fee, true);
                    textView.setText(
                        TextUtils.isEmpty(currency)
                            ? LocaleController.formatString(null, null, R.string.WalletFeeAmount, amount)
                            : LocaleController.formatString(null, null, R.string.WalletFeeAmountWithCurrency, amount, currency)
                    );
                } else if (!booleans[0]) {
                    // Without a server error a generic message is shown, and only that fallback is
                    // reported to WalletConfirmer under the preview tag.
                    String message = error != null ? error : LocaleController.getString(R.string.WalletTransactionSimulationFailed, null);
                    if (error == null) {
                        WalletConfirmer.reportError("preview", message);
                    }
                    BulletinBuilder.showBulletin(message, dialog.topBulletinContainer, theme);
                }
                return;
            }
            case 0: {
                String src1 = (String) primary;
                String[] srcs = (String[]) secondary;
                Bitmap bitmap = (Bitmap) arg0;
                Boolean flag = (Boolean) arg1;
                // srcs[0] holds the value of the latest request, so results for an older value are
                // ignored.
                if (TextUtils.equals(src1, srcs[0])) {
                    if (flag == true) {
                        ThemeDescription.setImageColor((ImageView) target, Theme.key_iconError, theme, PorterDuff.Mode.SRC_IN);
                        if (!reversed) {
                            int[] offsets = (int[]) extra;
                            // The stored offset is negated before each shake, so successive shakes
                            // alternate direction: 10, then -10, then 10.
                            AndroidUtilities.shakeView(offsets[0] = -offsets[0], (ImageView) target, null);
                        }
                    } else {
                        ThemeDescription.setImageColor((ImageView) target, Theme.key_iconDefault, theme, PorterDuff.Mode.SRC_IN);
                    }
                    if (bitmap != null) {
                        ((ImageView) target).setImageBitmap(bitmap);
                    }
                    // The button stays disabled while the flag is true, the scroll view is shown
                    // only when a bitmap arrived, and the flag is saved into flags[0].
                    editor.setEnabled(flag != true);
                    ((HorizontalScrollView) container).setVisibility(bitmap != null ? View.VISIBLE : View.GONE);
                    flags[0] = flag;
                }

                break;
            }
        }
    }
}
