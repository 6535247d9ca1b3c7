/*
 * Stand-in for Google Play Billing's PurchasesResponseListener (com.android.billingclient:billing, not served
 * here): told the purchases held of one product type.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
