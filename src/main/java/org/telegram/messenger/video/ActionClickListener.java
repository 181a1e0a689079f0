package org.telegram.messenger.video;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import calendars.LocalCalendar;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.CallConfig;
import org.telegram.messenger.IntCallback;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.RequestSender;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.PopupHolder;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.PickerDialog;
import org.telegram.ui.Components.VideoAdOverlay;
import org.telegram.ui.Components.WheelPicker;
import org.telegram.ui.GroupCallActivity;
import org.telegram.ui.GroupCallScheduleCallback;
import org.telegram.ui.GroupCallScheduleHelper;
import org.telegram.ui.Stories.recorder.ActionButton;
import org.telegram.ui.Wallet.WalletSheet;
import org.telegram.ui.Wallet.WalletCallback;
import org.telegram.ui.Wallet.WalletEditText;

/**
 * One click listener shared by four actions; mode decides how the seven untyped fields are cast,
 * so each constructor must store objects of the matching types.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object chat;
    public final Object message;
    public final Object context;
    public final Object holder;
    public final Object layout;
    public final Object extra;

    public ActionClickListener(Object owner, Object chat, Object message, Object context, Object holder, Object layout, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.chat = chat;
        this.message = message;
        this.context = context;
        this.holder = holder;
        this.layout = layout;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoAds.onAdClick((VideoAds) this.owner, (VideoAdOverlay) this.chat, (TLRPC.TL_sponsoredMessage) this.message, (Context) this.context, (ResourcesProvider) this.holder, (VideoAds.AdLayout) this.layout, (SponsoredMessageCallback) this.extra, view);
                return;
            case 1:
                WheelPicker dayPicker = (WheelPicker) this.owner;
                WheelPicker monthPicker = (WheelPicker) this.chat;
                WheelPicker yearPicker = (WheelPicker) this.message;
                LocalCalendar localCalendar = (LocalCalendar) this.context;
                IntCallback dateCallback = (IntCallback) this.holder;
                // The popup is read from a holder at click time, so the holder may be filled in
                // after this listener is built.
                ActionBarPopupWindow popupWindow = (ActionBarPopupWindow) ((PopupHolder) this.layout).popup;
                Calendar calendar = (Calendar) this.extra;
                // Pickers are brought into a consistent state before their values are read.
                PickerDialog.checkPickers(dayPicker, monthPicker, yearPicker);
                if (LocaleController.getInstance().usesAlternateCalendar()) {
                    localCalendar.setDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
                    // Calendar fields 12, 11 and 13 are minute, hour of day and second; zeroing
                    // them yields the start of the chosen day.
                    localCalendar.set(12, 0);
                    localCalendar.set(11, 0);
                    localCalendar.set(13, 0);
                    // The callback takes seconds, so milliseconds are divided by 1000 and narrowed
                    // to int.
                    dateCallback.run((int) (localCalendar.getTimeInMillis() / 1000));
                    ActionBarPopupWindow.access$4800(popupWindow).run();
                    return;
                }
                // Fields 1, 2 and 5 are year, month and day of month; the month picker value goes
                // in unchanged, so it must use the zero-based month Calendar expects.
                calendar.set(1, yearPicker.getValue());
                calendar.set(2, monthPicker.getValue());
                calendar.set(5, dayPicker.getValue());
                calendar.set(12, 0);
                calendar.set(11, 0);
                calendar.set(13, 0);
                dateCallback.run((int) (calendar.getTimeInMillis() / 1000));
                ActionBarPopupWindow.access$4800(popupWindow).run();
                return;
            case 2:
                GroupCallActivity.onScheduleClick((GroupCallActivity) this.owner, (WheelPicker) this.chat, (GroupCallScheduleHelper) this.message, (GroupCallScheduleCallback) this.context, (TLRPC.Chat) this.holder, (CallConfig) this.layout, (TLRPC.InputPeer) this.extra, view);
                return;
            default:
                ActionButton actionButton = (ActionButton) this.owner;
                EditText editText = (EditTextBoldCursor) this.chat;
                RequestSender sender = (RequestSender) this.message;
                String[] texts = (String[]) this.context;
                boolean[] flags = (boolean[]) this.layout;
                WalletSheet[] popupItems = (WalletSheet[]) this.extra;
                ResourcesProvider resourcesProvider = (ResourcesProvider) this.holder;
                // While a request is loading, further clicks do nothing, so one send is in flight
                // at a time.
                if (!actionButton.isLoading()) {
                    // Text over 960 UTF-8 bytes is rejected with a shake, and nothing is sent; a
                    // null edit text skips this check.
                    if (editText != null && editText.getText().toString().getBytes(StandardCharsets.UTF_8).length > 960) {
                        AndroidUtilities.shakeView(editText);
                        return;
                    } else {
                        actionButton.setLoading(true);
                        // Only the first element of each array is sent; the arrays act as mutable
                        // holders shared with the code that created them.
                        sender.send(texts[0], flags[0], new WalletCallback(actionButton, popupItems, resourcesProvider, 5));
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Builds the send action (mode 3); the edit text may be null, which disables the length check.
     */
    public ActionClickListener(ActionButton actionButton, WalletEditText editText, RequestSender sender, String[] texts, boolean[] flags, WalletSheet[] popupItems, ResourcesProvider resourcesProvider) {
        this.mode = 3;
        this.owner = actionButton;
        this.chat = editText;
        this.message = sender;
        this.context = texts;
        this.layout = flags;
        this.extra = popupItems;
        this.holder = resourcesProvider;
    }
}
