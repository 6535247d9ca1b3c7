package br.com.melmera.orcamento.billing;

import java.util.Arrays;
import java.util.List;

/**
 * Constants for easy product changes.
 */
public final class BillingConstants {
    // SKU for a dependent
    public static final String SKU_BUY_DEPENDENT = "one_dependent";

    // SKU for our subscription (unlimited)
    public static final String SKU_UNLIMITED_MONTHLY = "premium_upgrade_monthly";
    public static final String SKU_UNLIMITED_SEMIANNUAL = "premium_upgrade_semiannual";
    public static final String SKU_UNLIMITED_YEARLY = "premium_upgrade_yearly";

    // SKU for the in-app purchase (unlock pro features)
    public static final String SKU_UNLOCK_APP_PRO_FEATURES = "app_pro_feature";

    /**
     * Arrays.asList returns fixed-size lists backed by these arrays, so setting an element changes
     * the constant.
     */
    private static final String[] IN_APP_SKU = {
            SKU_UNLOCK_APP_PRO_FEATURES
    };

    private static final String[] SUBSCRIPTIONS_SKU = {
            SKU_UNLIMITED_MONTHLY,
            SKU_UNLIMITED_SEMIANNUAL,
            SKU_UNLIMITED_YEARLY
    };

    private BillingConstants() {

    }

    /**
     * Get a list of SKUs for a given type.
     * @param itemType type of SKU.
     * @return list of SKUs.
     */
    public static List<String> getSkuList(String itemType) {
        // Any type other than "inapp" gets the subscription list. A null type throws.
        // SKU_BUY_DEPENDENT is in neither list.
        return itemType.equals("inapp") ?
                Arrays.asList(IN_APP_SKU) : Arrays.asList(SUBSCRIPTIONS_SKU);
    }
}
