/*
 * Keeps the wallet screen's amount field and its owner in step as the user types. Each edit passes
 * first through onTextChanged, which flags when the text has just become a lone "0" and may
 * animate the amount icon. afterTextChanged then either appends a dot for that flagged case or
 * hands the new text to owner.onAmountChanged. beforeTextChanged records where the amount's line
 * started before the field is cleared.
 */
package org.telegram.ui.Wallet;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import org.telegram.messenger.MathHelper;

public final class AmountTextWatcher implements TextWatcher {
	public final WalletContext owner;
	public boolean ignoreChanges;
	public boolean appendDotPending;

	public AmountTextWatcher(WalletContext owner) {
		this.owner = owner;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typing that leaves exactly "0" gets a dot appended, so "0" becomes "0." and the user
		// continues with the fraction.
		if (appendDotPending) {
			appendDotPending = false;
			// The append fires this watcher again; ignoreChanges makes that nested onTextChanged
			// return early, and the finally clears the flag even if append throws.
			ignoreChanges = true;
			try {
				s.append('.');
			} finally {
				ignoreChanges = false;
			}
			owner.amountField.setSelection(s.length());
		} else {
			owner.onAmountChanged(s);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		var editText = owner.amountField;

		// Only a full clear matches: the removed span covers the whole non-empty text and nothing
		// replaces it.
		if (s.length() > 0 && count == s.length() && after == 0) {
			var layout = editText.getLayout();
			if (layout != null) {
				// track the left side of the full amount before it is cleared
				owner.amountLeft = layout.getLineLeft(0) - editText.getScrollX();
			}
		}
	}

	@Override
	public void onTextChanged(CharSequence seq, int start, int before, int added) {
		// Set before the early return so every edit, even one made while settingText, decides the
		// flag.
		appendDotPending = added > 0 && TextUtils.equals(seq, "0");

		if (owner.settingText || ignoreChanges || before == 0 && added == 0) {
			return;
		}
		BadgeView amountIcon = owner.amountIcon;
		// Counts as growing when characters were added and at least as many as were removed, e.g.
		// replacing "1" with "2".
		boolean growing = added > 0 && added >= before;
		if (amountIcon.animationsEnabled && amountIcon.shown && amountIcon.activeIndex == -1) {
			if (amountIcon.lottieIcon == null) {
				amountIcon.iconAngle = MathHelper.addWrapped(amountIcon.iconAngle, growing ? -160f : 160f, 360, -360);
			} else if (!amountIcon.lottieIcon.isPlaying()) {
				amountIcon.lottieIcon.setProgress(0f);
				amountIcon.lottieIcon.playAnimation();
			}
		}
	}
}
