/*
 * Shows one wallet transfer as a fixed 64dp row: a title, an amount with a sign and colour, and a
 * subtitle of date or pending status plus comment. bind copies a transaction's fields into the
 * three text views, using a ShortNameResolver for the peer's name, and records whether a divider
 * is wanted. onDraw paints that divider along the bottom edge. A cell can be rebound any number of
 * times, because each bind sets every view it shows.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of the wallet's history: the peer's short address (or the transfer's status), the amount
 * signed by its direction, and the date with the comment.
 */
public class TransactionCell extends FrameLayout {

    public final int currentAccount;
    public final ResourcesProvider resourcesProvider;
    public final TextView titleView;
    public final TextView amountView;
    public final TextView subtitleView;
    /**
     * Public and set by bind; nothing in this class reads it afterwards.
     */
    public TL_wallet.walletTransaction transaction;
    private boolean divider;

    public TransactionCell(Context context, int currentAccount, ResourcesProvider resourcesProvider) {
        super(context);
        this.currentAccount = currentAccount;
        this.resourcesProvider = resourcesProvider;
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite, resourcesProvider));
        // FrameLayout skips onDraw by default; turning that off lets the divider be drawn.
        setWillNotDraw(false);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        titleView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText, resourcesProvider));
        // The 130dp right margin keeps the title clear of the amount. Middle ellipsizing keeps
        // both ends of a long address visible.
        addView(titleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 21, 10, 130, 0));

        amountView = new TextView(context);
        amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        amountView.setSingleLine(true);
        amountView.setGravity(Gravity.RIGHT);
        addView(amountView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP, 0, 10, 21, 0));

        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        subtitleView.setSingleLine(true);
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText, resourcesProvider));
        // The 35dp top margin places the subtitle below the title, which starts 10dp down.
        addView(subtitleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP, 21, 35, 21, 10));
    }

    public void bind(TL_wallet.walletTransaction tx, ShortNameResolver names, boolean divider) {
        this.transaction = tx;
        this.divider = divider;
        // With no peer the resolver is not called. A null or empty short name falls through to the
        // direction label.
        String peer = tx.peer == null ? null : names.getShortName(tx.peer.address);
        // Failure comes first: a failed transfer is titled as failed even when its peer is known.
        if (tx.failed) {
            titleView.setText(LocaleController.getString(R.string.WalletTransferStatusFailed));
        } else if (!TextUtils.isEmpty(peer)) {
            titleView.setText(peer);
        } else {
            titleView.setText(LocaleController.getString(tx.incoming ? R.string.WalletTransferStatusReceived : R.string.WalletTransferStatusSent));
        }
        // The sign comes from incoming, not from the stored value. Outgoing amounts of -1500 and
        // 1500 both show as a minus sign before the formatted 1500.
        long amount = Math.abs(tx.amount);
        amountView.setText((tx.incoming ? "+" : "\u2212") + WalletController.formatAmount(amount, false));
        // Red when failed, a fixed green when incoming, and the normal text colour for outgoing
        // transfers.
        amountView.setTextColor(tx.failed ? Theme.getColor(Theme.key_text_RedBold, resourcesProvider)
                : tx.incoming ? 0xff26a65b : Theme.getColor(Theme.key_windowBackgroundWhiteBlackText, resourcesProvider));
        // tx.date is in seconds, so it is multiplied by 1000L in long arithmetic. The US locale
        // keeps month names in English whatever the device language, while the time zone is the
        // device default.
        String when = tx.pending ? LocaleController.getString(R.string.WalletPending)
                : new SimpleDateFormat("MMM d, HH:mm", Locale.US).format(new Date(tx.date * 1000L));
        // A comment, when present, follows the date after a middle dot.
        subtitleView.setText(TextUtils.isEmpty(tx.comment) ? when : when + " \u00b7 " + tx.comment);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always 64dp whatever the parent asks; the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divider) {
            // Drawn 1 px above the bottom edge, from 21dp in, matching the text's left margin, to
            // the full width.
            canvas.drawLine(AndroidUtilities.dp(21), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
