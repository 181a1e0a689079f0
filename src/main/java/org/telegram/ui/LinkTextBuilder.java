package org.telegram.ui;

import org.telegram.messenger.LocaleController;

/** Builds the "link copied" text: the string, the separator, then the row's link number. */
public final class LinkTextBuilder {

    private LinkTextBuilder() {
    }

    /**
     * The builder is appended to, not cleared, so pass an empty one. Text "Link", separator " #"
     * and id 7 give "Link #7".
     */
    public static String build(int resId, int linkId, Object unused, String separator, StringBuilder sb) {
        sb.append(LocaleController.getString(resId, null));
        sb.append(separator);
        sb.append(linkId);
        return sb.toString();
    }
}
