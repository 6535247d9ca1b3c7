package com.android.billingclient.api;

/** Test only: holds a paid purchase in the billing stand-in's store, or empties what it holds. */
public final class StoreTestSupport {
    private StoreTestSupport() {
    }

    /** Holds a paid (PURCHASED, not yet acknowledged) purchase of a product. */
    public static Purchase addPurchase(String productId, String productType) {
        synchronized (BillingClient.CATALOGUE) {
            Purchase purchase = new Purchase(productId, productType, "token-" + BillingClient.nextToken++,
                    Purchase.PurchaseState.PURCHASED);
            BillingClient.PURCHASES.add(purchase);
            return purchase;
        }
    }

    /** Empties the store of purchases; its listing stays. */
    public static void clearStore() {
        synchronized (BillingClient.CATALOGUE) {
            BillingClient.PURCHASES.clear();
        }
    }
}
