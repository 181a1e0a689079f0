package com.android.billingclient.api;

// Stand-in for Play Billing's BillingResult (com.android.billingclient:billing): the type only; billing answers unpaid.
public class BillingResult {
}
