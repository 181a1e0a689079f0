package org.telegram.messenger.regular;

/**
 * Holds generated resource ids; the values are fixed at build time and must match the packaged
 * resources.
 */
public final class R$raw {
    public static int strings_discard = 2131755315;

    private R$raw() {
    }
}
