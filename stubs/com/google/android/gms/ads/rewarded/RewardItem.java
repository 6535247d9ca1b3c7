/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here):
 * RewardItem, the reward a watched rewarded ad gives.
 * The stand-in loads nothing: every load ends in "no fill".
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
