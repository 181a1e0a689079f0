package org.telegram.messenger;

import java.util.HashSet;
import java.util.Set;

/** The gift slugs whose style the account may put on its wallet card (AccountHolder.giftStyles). */
public final class GiftSlugState {
    public final Set<String> slugs = new HashSet<>();

    /** The account's gift styles: availableSlugs.value holds its GiftSlugState. */
    public static final class Styles {
        /**
         * Starts with an empty set, so there are no styles until slugs are added.
         */
        public final Slot availableSlugs = new Slot(new GiftSlugState());
    }

    public static final class Slot {
        /**
         * volatile, so a value set on one thread is seen by readers on other threads.
         */
        public volatile Object value;

        Slot(Object value) {
            this.value = value;
        }
    }
}
