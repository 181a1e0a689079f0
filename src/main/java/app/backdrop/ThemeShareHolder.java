/*
 * Mutable pair of a shared theme and its id, unset until assigned.
 */
package app.backdrop;

import org.telegram.tgnet.TLRPC;

public final class ThemeShareHolder {
    public TLRPC.ShareTheme theme;
    public long themeId;
}
