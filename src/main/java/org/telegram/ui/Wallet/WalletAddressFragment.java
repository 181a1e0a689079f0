/*
 * Builds the transfer form: three single-line fields, a fee line and a Send button. Every edit
 * reads all three fields back in onInputChanged and drops any running fee preview. When the
 * address is non-empty and the amount is positive, it starts a new preview, whose answer sets
 * either fee or error. updateFee is the one place that renders the fee or error and enables Send;
 * it runs after each edit, each preview answer, each wallet state notification and each send
 * result. Send sets loading, calls WalletController.sendTransfer and passes the outcome to a
 * PasscodeResultCallback.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.ScreenViews;

import java.math.BigDecimal;

/**
 * The transfer screen: recipient address, amount and comment. While the address and the amount
 * are set, the fee of the transfer is previewed (WalletController.emulateSend); Send signs and sends
 * it, then closes the screen.
 */
public class WalletAddressFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    public WalletController wallet;
    public TLRPC.User user;
    public String address;
    public String memo;
    /**
     * Amount in nano units as parsed from the amount field; 0 means no usable amount.
     */
    public long amount;
    /**
     * -1 means no fee is known; every edit resets it to -1 until the new preview answers.
     */
    public long fee = -1;
    /**
     * True from a Send tap until the send result comes back; while set, Send stays disabled.
     */
    public boolean loading;
    /**
     * Error text from a preview or a send; it is shown in the fee line instead of the fee.
     */
    public String error;
    public EditText addressField;
    public EditText amountInput;
    public EditText memoField;
    public TextView feeView;
    public TextView doneButton;
    /**
     * The preview still in flight, if any; at most one runs, because a new one is only started
     * after cancelFeeRequest.
     */
    public EmulateSendTask feeRequest;
    /**
     * Set only when a send answers with a transaction.
     */
    public TL_wallet.walletTransaction sentTransaction;
    public String domain;
    // The field that gets the focus back when the window does (FocusRestoreListener).
    public EditText inputField;
    public boolean focusRequested;
    // The recipient's card that the pre-draw hook (PreDrawListener) fits between the recipient's
    // row and the bottom panel, and its reveal; this screen lays out none of them, so they stay null.
    public StickerCardHost hiddenCard;
    public View bottomPanel;
    public WalletPeerView logoView;
    public android.animation.ValueAnimator cardAnimator;
    /**
     * Used as the hidden card's alpha, so 1 shows it fully.
     */
    public float cardProgress = 1f;
    public final Runnable restoreFocusRunnable = () -> {
        // The keyboard opens only when the field actually took the focus; nothing happens while
        // inputField is null.
        if (inputField != null && inputField.requestFocus()) {
            AndroidUtilities.showKeyboard(inputField);
        }
    };

    public WalletAddressFragment() {
        super();
    }

    // The transfer screen with the recipient's address filled in.
    public WalletAddressFragment(String address) {
        super();
        this.address = address;
    }

    public WalletAddressFragment(int account, String address) {
        this(address);
        // Set after the constructor chain, so onFragmentCreate picks this account's controller.
        currentAccount = account;
    }

    // The recipient's domain name, shown under the address.
    public void setDomain(String domain) {
        // Must be called before createView, because the domain line is built only there and only
        // for a non-empty domain.
        this.domain = domain;
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    @Override
    public boolean onFragmentCreate() {
        wallet = WalletController.getInstance(currentAccount);
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.walletStateChanged);
        wallet.loadState();
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.walletStateChanged);
        // Marks any running preview cancelled when the screen goes away.
        cancelFeeRequest();
        super.onFragmentDestroy();
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        if (id == NotificationCenter.walletStateChanged) {
            updateFee();
        }
    }

    @Override
    public View createView(Context context) {
        ScreenViews.actionBar(this, LocaleController.getString(R.string.WalletSendMoney));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        layout.setPadding(AndroidUtilities.dp(21), AndroidUtilities.dp(16), AndroidUtilities.dp(21), AndroidUtilities.dp(16));
        fragmentView = layout;

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onInputChanged();
            }
        };
        addressField = addField(context, layout, R.string.WalletAddress, InputType.TYPE_CLASS_TEXT, null);
        if (address != null) {
            addressField.setText(address);
        }
        // The watcher is attached after the prefill because onInputChanged reads amountInput and
        // memoField, which do not exist yet at this point.
        addressField.addTextChangedListener(watcher);
        if (!TextUtils.isEmpty(domain)) {
            TextView domainView = new TextView(context);
            domainView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            domainView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
            domainView.setText(domain);
            layout.addView(domainView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 4, 0, 0, 8));
        }
        amountInput = addField(context, layout, R.string.WalletAmount, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, watcher);
        memoField = addField(context, layout, R.string.WalletComment, InputType.TYPE_CLASS_TEXT, watcher);

        feeView = new TextView(context);
        feeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        feeView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        layout.addView(feeView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 8, 0, 16));

        doneButton = new TextView(context);
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        doneButton.setGravity(Gravity.CENTER);
        doneButton.setTextColor(0xffffffff);
        doneButton.setBackground(Theme.createRoundRectDrawable(AndroidUtilities.dp(8), Theme.getColor(Theme.key_windowBackgroundWhiteBlueHeader)));
        doneButton.setText(LocaleController.getString(R.string.WalletSend));
        doneButton.setOnClickListener(v -> onSendClick());
        layout.addView(doneButton, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 44));
        // The focus goes to the address field when no address was given, and to the amount field
        // otherwise.
        inputField = TextUtils.isEmpty(address) ? addressField : amountInput;
        focusRequested = true;
        layout.getViewTreeObserver().addOnWindowFocusChangeListener(new FocusRestoreListener(this));
        // With fee at -1, this shows an empty fee line and a half-transparent, disabled Send.
        updateFee();
        return fragmentView;
    }

    /**
     * A null watcher is passed for the address field, so its listener can be added after the
     * prefill.
     */
    private EditText addField(Context context, LinearLayout layout, int hint, int inputType, TextWatcher watcher) {
        EditText field = new EditText(context);
        field.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        field.setHint(LocaleController.getString(hint));
        field.setInputType(inputType);
        field.setSingleLine(true);
        if (watcher != null) {
            field.addTextChangedListener(watcher);
        }
        layout.addView(field, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 0, 0, 0, 8));
        return field;
    }

    // The amount typed, in nano units; 0 when it is not a positive number of at most 9 decimals.
    /** Shows the hidden card as far as its reveal has come. */
    public void updateCardState() {
        if (hiddenCard != null) {
            hiddenCard.setAlpha(cardProgress);
        }
    }

    /**
     * Examples: "1.5" has scale 1 and gives 1500000000. "1.50000000000" strips to scale 1 and is
     * accepted. "0.0000000001" keeps scale 10 and gives 0. "-2" gives 0. Text that is not a
     * number, or a value too large for a long (longValueExact throws), also ends in the catch and
     * gives 0.
     */
    public static long parseAmount(String text) {
        try {
            BigDecimal value = new BigDecimal(text.trim());
            if (value.signum() <= 0 || value.stripTrailingZeros().scale() > 9) {
                return 0;
            }
            return value.movePointRight(9).longValueExact();
        } catch (Exception e) {
            return 0;
        }
    }

    public long getAmount() {
        // The value from the last onInputChanged; it is not re-read from the field here.
        return amount;
    }

    /**
     * fee and error are cleared and the old preview is cancelled before a new one starts, so a fee
     * from earlier input is never shown next to the new amount.
     */
    public void onInputChanged() {
        address = addressField.getText().toString().trim();
        amount = parseAmount(amountInput.getText().toString());
        memo = memoField.getText().toString();
        fee = -1;
        error = null;
        cancelFeeRequest();
        if (!TextUtils.isEmpty(address) && amount > 0) {
            feeRequest = wallet.emulateSend(address, amount, memo, null, (result, errorText) -> {
                // Clearing feeRequest first marks the preview as finished. A result other than a
                // transaction means errorText is taken as a String.
                feeRequest = null;
                if (result instanceof TL_wallet.walletTransaction) {
                    fee = ((TL_wallet.walletTransaction) result).fee;
                } else {
                    error = (String) errorText;
                }
                updateFee();
            });
        }
        // Shows the cleared state at once; the preview's answer calls updateFee again.
        updateFee();
    }

    private void cancelFeeRequest() {
        // The field is taken and cleared first, so feeRequest is already null while the task is
        // being cancelled.
        EmulateSendTask task = feeRequest;
        feeRequest = null;
        if (task != null) {
            // cancelled is set, and sendRequest is run and cleared, under the task's own monitor;
            // clearing it there means it runs at most once.
            synchronized (task) {
                task.cancelled = true;
                if (task.sendRequest != null) {
                    task.sendRequest.run();
                    task.sendRequest = null;
                }
            }
        }
    }

    public void updateFee() {
        // Returns early before createView, when the views do not exist yet.
        if (feeView == null) {
            return;
        }
        if (error != null) {
            feeView.setText(error);
        } else if (fee >= 0) {
            feeView.setText(LocaleController.formatString(null, R.string.WalletFee, WalletController.formatAmount(fee, false)));
        } else {
            feeView.setText("");
        }
        // Example: with a balance of 2000000000, an amount of 1500000000 and a fee of 5000000, the
        // total 1505000000 fits and Send is enabled. An amount of 1999000000 totals 2004000000, so
        // WalletNotEnoughGram replaces the fee and Send stays disabled.
        boolean enough = fee >= 0 && wallet.getBalance() >= amount + fee;
        if (fee >= 0 && !enough) {
            feeView.setText(LocaleController.getString(R.string.WalletNotEnoughGram));
        }
        doneButton.setEnabled(enough && !loading);
        doneButton.setAlpha(enough && !loading ? 1f : .5f);
    }

    public void onSendClick() {
        // Also stops a second tap while a send is running, since loading is already true.
        if (loading || fee < 0 || TextUtils.isEmpty(address) || amount <= 0) {
            return;
        }
        loading = true;
        // Disables Send at once, before the request goes out.
        updateFee();
        // On the send result, this lambda clears loading, stores the error text and re-renders.
        PasscodeResultCallback done = new PasscodeResultCallback(this, errorText -> {
            loading = false;
            error = (String) errorText;
            updateFee();
        }, 0);
        wallet.sendTransfer(address, amount, memo, (result, errorText) -> {
            if (result instanceof TL_wallet.walletTransaction) {
                sentTransaction = (TL_wallet.walletTransaction) result;
            }
            // Any transaction is stored before the result is passed on, so sentTransaction is
            // already set when the result callback runs.
            done.onResult(errorText);
        });
    }
}
