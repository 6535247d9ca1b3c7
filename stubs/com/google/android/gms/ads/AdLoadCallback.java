/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served here):
 * AdLoadCallback, told whether a full-screen ad loaded.
 * The stand-in loads nothing: every load ends in "no fill".
 */
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
