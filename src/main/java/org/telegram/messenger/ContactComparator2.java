/*
 * Sorting with this comparator keeps no state of its own: the one controller given at construction
 * decides every ordering. The composition methods below only forward to the interface defaults, so
 * composed comparators still start from this compare.
 */
package org.telegram.messenger;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

import org.telegram.tgnet.TLRPC;

/**
 * Orders TLRPC.TL_contact entries by handing each pair to ContactsController.compareContacts.
 * It is a java.util.Comparator.
 */
public final class ContactComparator2 implements Comparator {
    /**
     * Set once in the constructor and used by every compare call, so any change in contact order
     * has to come from compareContacts; compare adds no tie-breaking of its own.
     */
    public final ContactsController contactsController;

    public ContactComparator2(ContactsController contactsController) {
        this.contactsController = contactsController;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast without a check, so a list holding anything other than
        // TL_contact throws ClassCastException during the sort instead of skipping that element.
        return this.contactsController.compareContacts((TLRPC.TL_contact) obj, (TLRPC.TL_contact) obj2);
    }

    @Override // java.util.Comparator
    public java.util.Comparator reversed() {
        // The default combinators are routed through the java.util.Comparator defaults, so composed comparators still
        // call this compare.
        return Comparator.super.reversed();
    }

    /**
     * As with reversed, the returned default comparator calls this compare first and applies the
     * given key or comparator only when it returns 0.
     */
    @Override // java.util.Comparator
    public java.util.Comparator thenComparing(Function function) {
        return Comparator.super.thenComparing(function);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparing(Function function, java.util.Comparator comparator) {
        return Comparator.super.thenComparing(function, comparator);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparing(java.util.Comparator comparator) {
        return Comparator.super.thenComparing(comparator);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        return Comparator.super.thenComparingDouble(toDoubleFunction);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparingInt(ToIntFunction toIntFunction) {
        return Comparator.super.thenComparingInt(toIntFunction);
    }

    @Override // java.util.Comparator
    public java.util.Comparator thenComparingLong(ToLongFunction toLongFunction) {
        return Comparator.super.thenComparingLong(toLongFunction);
    }
}
