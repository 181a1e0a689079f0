package org.telegram.PhoneFormat;

/**
 * Formats phone numbers for display. The per-country rules file is not in this tree, so a number
 * is shown as "+" and its digits, unchanged.
 */
public class PhoneFormat {
    private static volatile PhoneFormat instance;

    public static PhoneFormat getInstance() {
        if (instance == null) {
            instance = new PhoneFormat();
        }
        return instance;
    }

    public String format(String phone) {
        if (phone == null) {
            // null formats as the empty string.
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            // Only digits pass, plus a '+' if nothing has been kept yet: "+1 (555) 01" gives
            // "+155501".
            if (Character.isDigit(c) || (c == '+' && out.length() == 0)) {
                out.append(c);
            }
        }
        return out.toString();
    }
}
