/*
 * Holds the Play Billing product identifiers and groups them into fixed arrays by billing type.
 * Callers pass a billing type to getSkuList for the regular catalogue or to getSkuAffiliateList
 * for the affiliate promo one. Both return the single in-app product for INAPP, and they differ
 * only in which subscription set they return for any other type.
 */
package br.com.melmera.orcamento.ui.billing;

import com.android.billingclient.api.BillingClient;

import java.util.Arrays;
import java.util.List;

public final class BillingConstants {
    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private BillingConstants() {
    }

    // FREE TRIAL
    public static final String SKU_FREE_TRIAL = "freetrial";
    // PRODUTS
    public static final String SKU_APP_PRO_FEATURES = "app_pro_feature";

    // SUBSCRIPTIONS
    public static final String SKU_PREMIUM_MONTHLY = "premium_upgrade_monthly";
    public static final String SKU_PREMIUM_SEMIANNUAL = "premium_upgrade_semiannual";
    public static final String SKU_PREMIUM_YEARLY = "premium_upgrade_yearly";

    // PROMO SUBSCRIPTIONS
    public static final String SKU_PREMIUM_AFFILIATE_MONTHLY = "premium_upgrade_affiliate_monthly";
    public static final String SKU_PREMIUM_AFFILIATE_YEARLY = "premium_upgrade_affiliate_yearly";

    private static final String[] IN_APP_SKU = {SKU_APP_PRO_FEATURES};
    private static final String[] SUBS_SKU = {SKU_PREMIUM_MONTHLY, SKU_PREMIUM_SEMIANNUAL, SKU_PREMIUM_YEARLY};
    private static final String[] SUBS_SKU_PROMO = {SKU_PREMIUM_AFFILIATE_MONTHLY, SKU_PREMIUM_AFFILIATE_YEARLY};

    public static List<String> getSkuList(String itemType) {
        // itemType must be non-null because equals is called on it; any value other than INAPP,
        // SUBS included, yields the three regular subscriptions. The list is backed by the private
        // array, so set() on it changes that array for later callers, and add() or remove() throw.
        return itemType.equals(BillingClient.SkuType.INAPP) ? Arrays.asList(IN_APP_SKU) : Arrays.asList(SUBS_SKU);
    }

    /**
     * Same rule as getSkuList, but non-INAPP types get the two affiliate subscriptions instead.
     */
    public static List<String> getSkuAffiliateList(String itemType) {
        return itemType.equals(BillingClient.SkuType.INAPP) ? Arrays.asList(IN_APP_SKU) : Arrays.asList(SUBS_SKU_PROMO);
    }
}
