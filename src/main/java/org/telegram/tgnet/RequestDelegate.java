package org.telegram.tgnet;

public interface RequestDelegate {
    /**
     * ConnectionsManager passes either a response with a null error, or a null response with the
     * error.
     */
    void run(TLObject response, TLRPC.TL_error error);
}
