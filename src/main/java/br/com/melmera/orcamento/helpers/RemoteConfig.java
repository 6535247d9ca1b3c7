/*
 * Holds string keys for remote configuration entries: a discount coupon and two Android switches
 * tied to it.
 */
package br.com.melmera.orcamento.helpers;

public class RemoteConfig {

    public static final String PRO_DISCOUNT_COUPON = "pro_discount_coupon";

    public static final String ANDROID_ENABLE_DISCOUNT_COUPON = "android_enable_discount_coupon";
    public static final String ANDROID_SHOW_DIALOG_DISCOUNT_COUPON = "android_show_dialog_discount_coupon";

}
