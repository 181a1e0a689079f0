package com.android.billingclient.api;

// Stand-in for Play Billing's Purchase (com.android.billingclient:billing): the type only; billing answers unpaid.
public class Purchase {
}
