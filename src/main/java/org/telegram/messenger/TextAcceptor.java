package org.telegram.messenger;

/** Says whether a text (a scanned code, a link) is one that the caller takes. */
public interface TextAcceptor {
    /**
     * A boxed result: unboxing a null to boolean would throw.
     */
    Boolean accept(String text);
}
