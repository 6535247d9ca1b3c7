/*
 * Flow runs from onCreate, which starts an asynchronous AdLoader request, to its callbacks: the ad
 * callback stores the ad in nativeAd, which onDestroy later releases, and the listener's failure
 * and close callbacks end the screen.
 */
package br.com.melmera.orcamento.ui.ads;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Full-screen native ad shown in place of an interstitial. It asks for one native ad and closes
 * when none comes. The ad time is recorded on opening, so App.isAdsAllowed holds the next one back.
 */
public class CustomAdNativeActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    private Context mContext = this;

    private NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_ad_native);

        // The stamp is written before the request, so a load that fails still counts as a shown
        // ad.
        App.setLastAdsDate(mContext, System.currentTimeMillis());

        AdLoader adLoader = new AdLoader.Builder(mContext, App.AD_CUSTOM_UNIT_ID)
                .forNativeAd(ad -> {
                    Log.d(TAG, "==> onNativeAdLoaded");
                    // The ad can arrive after the activity is gone; onDestroy has then already run
                    // and would never release it, so it is destroyed here.
                    if (isDestroyed()) {
                        ad.destroy();
                        return;
                    }
                    nativeAd = ad;
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(TAG, "==> onAdFailedToLoad: " + loadAdError.getMessage());
                        finish();
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad also ends this screen.
                        finish();
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        // Null when no ad arrived, or when it arrived after destruction.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
