package org.telegram.tgnet.tl;

import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;


// Payments: affiliate programs of bots.
public class TL_payments {

    public static class starRefProgram extends TLObject {
        public int flags;
        public long bot_id;
        /**
         * Parts per thousand: 25 means 2.5% of the amount.
         */
        public int commission_permille;
        public int duration_months;
    }

    public static class connectedBotStarRef extends TLObject {
        public int flags;
        public String url;
        public long bot_id;
        public TLRPC.User user;
        /**
         * Typed as TLObject, so any object fits here.
         */
        public TLObject bot_info;
        public starRefProgram starref_program;
    }
}
