package org.telegram.messenger;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

/**
 * Orders TLRPC.TL_contact entries by handing each pair to ContactsController.compareContacts. It
 * implements both the platform Comparator and the j$ Comparator, so either API can take it.
 */
public final class ContactComparator2 implements Comparator, j$.util.Comparator {
    public final ContactsController contactsController;

    public ContactComparator2(ContactsController contactsController) {
        this.contactsController = contactsController;
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments must be TLRPC.TL_contact, or the cast throws ClassCastException. How ties
        // and nulls are ordered is up to compareContacts.
        return this.contactsController.compareContacts((TLRPC.TL_contact) obj, (TLRPC.TL_contact) obj2);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public java.util.Comparator reversed() {
        // The default combinators are routed through Comparator$_CC, so composed comparators still
        // call this compare.
        return Comparator$_CC.$default$reversed(this);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public java.util.Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public java.util.Comparator thenComparing(Function function, java.util.Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public java.util.Comparator thenComparing(java.util.Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public java.util.Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator$_CC.$default$thenComparingDouble(this, toDoubleFunction);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public java.util.Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator$_CC.$default$thenComparingInt(this, toIntFunction);
    }

    @Override // java.util.Comparator, j$.util.Comparator
    public java.util.Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator$_CC.$default$thenComparingLong(this, toLongFunction);
    }
}
