package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLMethod;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;

// Account requests and types.
public class TL_account {

    /**
     * The nested classes of TL_account are not in the TLFields registry, so their ids read as
     * unknown there.
     */
    public static class Password extends TLObject {
        public int flags;
    }

    /**
     * The answer of this request is typed as Password.
     */
    public static class getPassword extends TLMethod<Password> {
    }

    public static class passwordInputSettings extends TLObject {
        public int flags;
    }

    public static class TL_businessChatLink extends TLObject {
        public String link;
        public String message;
        public String title;
        public int views;
    }

    public static class TL_connectedBot extends TLObject {
        public int flags;
        public long bot_id;
    }

    public static class toggleWebBrowserSettingsException extends TLMethod<TLRPC.Bool> {
        public boolean delete;
        public String url;
    }
}
