/*
 * One editor-action listener serving three targets chosen by kind: 0 casts the target to
 * SearchFieldView, 1 to WalletAddressFragment, and any other value to PasteField. A mismatched
 * target and kind throws ClassCastException. For the paste field, the Next action or an Enter key
 * release either accepts the typed word or completes it to the first wordlist entry it prefixes,
 * then posts onWordCompleted. When neither works, the field is flagged as an error.
 */
package org.telegram.ui.Wallet;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
	public final Object target;
	public final int kind;


	public EditorActionHandler(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}


	@Override
	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		Runnable onWordCompleted;
		boolean handled = false;
		switch(this.kind) {
			case 0: {
				boolean searchHandled = false;
				SearchFieldView searchFieldView = (SearchFieldView) this.target;
				// 3 is EditorInfo.IME_ACTION_SEARCH; it only hides the keyboard and consumes the
				// action.
				if (actionId == 3) {
					AndroidUtilities.hideKeyboard(searchFieldView.searchField);
					return true;
				}
				return searchHandled;
			}
			case 1: {
				WalletAddressFragment walletAddressFragment = (WalletAddressFragment) this.target;
				// 6 is IME_ACTION_DONE; it becomes a click on the done button only while that
				// button is enabled, otherwise default handling runs.
				if (actionId == 6) {
					TextView doneButton = walletAddressFragment.doneButton;
					if (doneButton.isEnabled()) {
						doneButton.performClick();
						return true;
					}
					return handled;
				} else {
					return handled;
				}
			}
			default: {
				handled = false;
				PasteField pasteField = (PasteField) this.target;
				EditText editText = pasteField.editText;
				boolean isEnterPress = keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER || keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER);
				// 5 is IME_ACTION_NEXT; any other action that is not an Enter key passes through
				// unhandled.
				if (actionId != 5 && !isEnterPress) {
					return handled;
				}
				// Key down and cancelled events are consumed without committing, so one Enter
				// press commits at most once.
				if (keyEvent != null && (keyEvent.getAction() != KeyEvent.ACTION_UP || keyEvent.isCanceled())) {
					return true;
				}
				// Trimmed and lowercased before matching, e.g. "  Ab " becomes "ab".
				String input = editText.getText().toString().trim().toLowerCase();
				if (!input.isEmpty() && pasteField.isValidWord()) {
					pasteField.setError(false);
					pasteField.commitWord();
					onWordCompleted = pasteField.onWordCompleted;
					if (onWordCompleted != null) {
						// Posted rather than run, so the callback executes after this editor
						// action has returned.
						editText.post(onWordCompleted);
					}
					return true;
				}
				String match = null;
				if (!input.isEmpty()) {
					// complete the input to the first mnemonic word it is a prefix of
					for (String word : WalletEngine.getMnemonicWordlist()) {
						if (word.startsWith(input)) {
							match = word;
							break;
						}
					}
				}
				if (match != null) {
					editText.setText(match);
					editText.setSelection(match.length());
					pasteField.setError(false);
					pasteField.commitWord();
					onWordCompleted = pasteField.onWordCompleted;
					if (onWordCompleted != null) {
						editText.post(onWordCompleted);
					}
				} else {
					// Reached for empty input or when no word has the prefix; the action is still
					// consumed.
					pasteField.setError(true);
				}
				return true;
			}
		}
	}
}
