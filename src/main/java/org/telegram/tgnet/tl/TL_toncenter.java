package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLMethod;
import org.telegram.tgnet.TLObject;

// Requests passed through to the TON HTTP API.
public class TL_toncenter {

    /**
     * The endpoint and query go out as strings. The answer is a plain TLObject, for the caller to
     * cast.
     */
    public static class performApiRequest extends TLMethod<TLObject> {
        public String endpoint;
        public String query;
    }

    public static class getOnrampProviders extends TLMethod<TLObject> {
    }
}
