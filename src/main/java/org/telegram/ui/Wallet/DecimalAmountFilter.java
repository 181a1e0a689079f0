/*
 * Android input filter that checks each edit to an amount field against the text the edit would
 * produce. It refuses an edit by returning the replaced slice unchanged when the new text has too
 * many decimals, exceeds a ceiling, holds two separators or starts with "00". Returning null lets
 * the edit through. When the separator is typed at the very start, a '0' is put in front of it. If
 * the owning screen uses a rate, the ceiling and the decimal limit both come from that rate.
 */
package org.telegram.ui.Wallet;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;

public final class DecimalAmountFilter implements InputFilter {

    public final AmountInputScreen owner;

    public DecimalAmountFilter(AmountInputScreen fragment) {
        this.owner = fragment;
    }

    @Override
    public CharSequence filter(CharSequence snippet, int start, int end, Spanned existing, int dstart, int dend) {
        String before = existing.subSequence(0, dstart).toString();
        String replacement = snippet.subSequence(start, end).toString();
        String after = existing.subSequence(dend, existing.length()).toString();
        String resulting = before + replacement + after;

        int maxDecimals = 9;
        // The ceiling is Long.MAX_VALUE read with 9 decimal places, which is the largest amount a
        // long can hold in units of 1e-9. With a rate, that ceiling is multiplied by the rate.
        BigDecimal largeDecimal = BigDecimal.valueOf(Long.MAX_VALUE, 9);
        if (owner.useRate) {
            BigDecimal ticker = owner.getRate();
            largeDecimal = largeDecimal.multiply(ticker);
            maxDecimals = AmountInputScreen.decimalsOf(ticker);
        }

        // Whichever of '.' or ',' is present gives the separator index. For example, "1.2345" with
        // maxDecimals 3 has 4 digits after index 1, so the edit is refused.
        int sep = Math.max(resulting.indexOf('.'), resulting.indexOf(','));
        if (sep >= 0 && resulting.length() - sep - 1 > maxDecimals) {
            return existing.subSequence(dstart, dend);
        }

        if (AmountInputScreen.parseAmount(resulting).compareTo(largeDecimal) > 0) {
            return existing.subSequence(dstart, dend);
        }

        // The remaining checks run only when text is being inserted; a pure deletion has an empty
        // replacement and skips them.
        if (start != end) {
            boolean dot = false;
            for (int i = 0; i < resulting.length(); i++) {
                char c = resulting.charAt(i);
                if (c == '.' || c == ',') {
                    if (dot) {
                        return existing.subSequence(dstart, dend);
                    }
                    dot = true;
                }
            }
            if (dstart == 0 && (resulting.startsWith(".") || resulting.startsWith(","))) {
                return "0" + snippet.subSequence(start, end);
            }
            if (resulting.startsWith("00")) {
                return existing.subSequence(dstart, dend);
            }
        }
        return null;
    }
}
