package org.telegram.ui;

import org.telegram.messenger.TextAcceptor;

/**
 * The acceptor that a scanner uses until it is given one: kind 8 takes any text that is not
 * blank.
 */
public class DefaultTextAcceptor implements TextAcceptor {
    public final int kind;

    public DefaultTextAcceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public Boolean accept(String text) {
        // Null, empty and whitespace-only text are rejected, and kind has no effect on the check.
        return text != null && !text.trim().isEmpty();
    }
}
