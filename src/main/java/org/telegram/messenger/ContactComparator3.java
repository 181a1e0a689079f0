/*
 * Orders TLRPC.TL_contact objects by casting both arguments and delegating to
 * StringUtils.compareContacts, with the private constructor leaving INSTANCE as the only object.
 */
package org.telegram.messenger;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

public final class ContactComparator3 implements Comparator {
    public final static ContactComparator3 INSTANCE = new ContactComparator3();

    private ContactComparator3() {
        // do not create instances
    }

    @Override
    public final int compare(Object object, Object object1) {
        return StringUtils.compareContacts((TLRPC.TL_contact) object, (TLRPC.TL_contact) object1);
    }
}
