/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry serves
 * here. It connects at once and answers UNPAID. Its products are the store's listing, read from
 * store-listing.tsv beside this file (id, type, title, price in micros, currency); a product query
 * answers the listed ones. It holds no purchase, so a purchase query answers none and a buy flow
 * opens no payment screen and ends as cancelled by the user. Store state is kept in memory for the
 * whole process, as the Play Store would keep it; nothing here can make a purchase paid.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private ProductType() {
        }
    }

    /** Older name of ProductType, same values. */
    public static final class SkuType {
        public static final String INAPP = ProductType.INAPP;
        public static final String SUBS = ProductType.SUBS;

        private SkuType() {
        }
    }

    public static final class FeatureType {
        public static final String SUBSCRIPTIONS = "subscriptions";

        private FeatureType() {
        }
    }

    // The store: products on offer (by id) and purchases held, for the whole process.
    static final Map<String, ProductDetails> CATALOGUE = new LinkedHashMap<>();
    static final List<Purchase> PURCHASES = new ArrayList<>();
    static int nextToken = 1;

    static {
        try (BufferedReader listing = new BufferedReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("store-listing.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = listing.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t");
                CATALOGUE.put(f[0], new ProductDetails(f[0], f[1], f[2], Long.parseLong(f[3]), f[4]));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Store listing unreadable", e);
        }
    }

    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected.");
        }
        return FeatureType.SUBSCRIPTIONS.equals(feature)
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Unknown feature " + feature);
    }

    /** Answers the requested products that the store offers with that type, in request order. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        synchronized (CATALOGUE) {
            for (QueryProductDetailsParams.Product product : params.getProductList()) {
                ProductDetails details = CATALOGUE.get(product.getProductId());
                if (details != null && details.getProductType().equals(product.getProductType())) {
                    found.add(details);
                }
            }
        }
        post(() -> responseListener.onProductDetailsResponse(connectedResult(), connected ? found : new ArrayList<>()));
    }

    /** Answers the purchases held for the given product type. */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (CATALOGUE) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.getProductType().equals(params.getProductType())) {
                    found.add(purchase);
                }
            }
        }
        post(() -> responseListener.onQueryPurchasesResponse(connectedResult(), connected ? found : new ArrayList<>()));
    }

    /**
     * Opens no payment screen: a product already held is reported as owned, any other flow ends
     * as cancelled by the user, with no purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected.");
        }
        List<BillingFlowParams.ProductDetailsParams> list = params.getProductDetailsParamsList();
        if (list.isEmpty()) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "No product to buy.");
        }
        final String productId = list.get(0).getProductDetails().getProductId();
        final BillingResult flowResult = heldPurchase(productId) != null
                ? result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned.")
                : result(BillingResponseCode.USER_CANCELED, "User canceled.");
        post(() -> listener.onPurchasesUpdated(flowResult, null));
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult ackResult;
        synchronized (CATALOGUE) {
            Purchase held = null;
            for (Purchase purchase : PURCHASES) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    held = purchase;
                }
            }
            if (!connected) {
                ackResult = result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected.");
            } else if (held == null) {
                ackResult = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
            } else {
                held.acknowledged = true;
                ackResult = result(BillingResponseCode.OK, "");
            }
        }
        final BillingResult answer = ackResult;
        post(() -> responseListener.onAcknowledgePurchaseResponse(answer));
    }

    // ---- helpers ----

    private static Purchase heldPurchase(String productId) {
        synchronized (CATALOGUE) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.getProducts().contains(productId)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private BillingResult connectedResult() {
        return connected ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
