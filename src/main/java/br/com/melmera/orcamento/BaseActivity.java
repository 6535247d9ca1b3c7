/*
 * Lays a shared base under the app's activities: every activity's context is wrapped by
 * LocaleHelper before attachment, and all activities share one cached rewarded ad through a static
 * field. loadRewardedAd fills that field only when it is empty. showReward displays the cached ad,
 * then clears and reloads it after dismissal or a failed show. When the user earns a reward it
 * credits them through App, and it reports the outcome to a RewardCallBack. rewardCancelDialog
 * offers a route to the pricing plans screen.
 */
package br.com.melmera.orcamento;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.melmera.orcamento.billing.PricingPlansActivity;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.util.LocaleHelper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public abstract class BaseActivity extends AppCompatActivity  {

    /**
     * Uses the runtime subclass's simple name, so logs from loadRewardedAd and showReward carry
     * the concrete activity's name, e.g. "SplashActivity".
     */
    private final String TAG = getClass().getSimpleName();
    public User mUser;
    public boolean loadInterstitialAd = false;
    /**
     * Static, so one ad is shared across every BaseActivity instance; null means no ad is ready to
     * show. Only the load callback sets it, and showing or failing to show resets it to null.
     */
    public static RewardedAd rewardedAd;

    /**
     * Prefixes the text with "===> ", so printLog("X", "hi") logs "===> hi" at debug level under
     * tag X.
     */
    public static void printLog(String key, String txt) {
        String log = "===> " + txt;
        Log.d(key, log);
    }

    @Override
    protected void attachBaseContext(Context base) {
        printLog(TAG, "attachBaseContext");
        // The locale is applied before super so that the resources this activity reads come from
        // the changed context.
        super.attachBaseContext(LocaleHelper.changeAppLocale(base));
    }

    public void loadRewardedAd(Activity activity) {
        // Requests an ad only when none is cached, so calling this repeatedly while an ad is ready
        // has no effect.
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity,
                    "YOUR_REWARDED_AD_UNIT_ID",
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            Log.d(TAG, "==> onAdLoaded");
                            rewardedAd = ad;
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(TAG, "==> onAdFailedToLoad: " + loadAdError.getMessage());
                            // Leaving the field null lets the next loadRewardedAd or showReward
                            // call start a new request.
                            rewardedAd = null;
                        }
                    });
        }
    }

    /**
     * Any exception while building or showing the dialog is printed and swallowed, so the caller
     * gets no signal that the dialog failed.
     */
    public void rewardCancelDialog(final Activity activity) {
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getText(R.string.label_help_free_ads))
                    .setMessage(activity.getText(R.string.reward_cancel_export_info))
                    .setPositiveButton(activity.getText(R.string.buy), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The Intent is built from the passed activity, but startActivity runs
                            // on this activity instance.
                            startActivity(new Intent(activity, PricingPlansActivity.class));
                        }
                    }).setNegativeButton(activity.getText(R.string.btn_close), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If no ad is cached, this starts a load and calls onError at once, so the caller must try
     * again later rather than wait for this call.
     */
    public void showReward(final Activity activity, final RewardCallBack rewardCallBack) {

        if (rewardedAd != null) {
            // The callback is set before show so that dismissal and show-failure events reach it.
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    Log.d(TAG, "==> onAdShowedFullScreenContent");
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "==> onAdFailedToShowFullScreenContent");
                    // Called when ad fails to show.
                    rewardedAd = null;
                    // The field is cleared first because loadRewardedAd only requests a new ad
                    // when rewardedAd is null.
                    loadRewardedAd(activity);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.d(TAG, "==> onAdDismissedFullScreenContent");
                    // Called when ad is dismissed.
                    // Set the ad reference to null so you don't show the ad a second time.
                    rewardedAd = null;
                    loadRewardedAd(activity);
                    // Runs on every dismissal, whether or not onUserEarnedReward ran, and only
                    // after the next load has been started.
                    rewardCallBack.onSuccess();
                }
            });
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(TAG, "==> The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    Log.d(TAG, "==> rewardAmount: " + rewardAmount);
                    Log.d(TAG, "==> rewardType: " + rewardType);

                    // Records the time of the last ad and adds exactly 1 crystal per earned
                    // reward; rewardItem's amount is only logged, so an amount of 10 still adds 1.
                    App.setLastAdsDate(activity, System.currentTimeMillis());
                    App.addCristals(activity, 1L);
                }
            });
        } else {
            Log.d(TAG, "==> The rewarded ad wasn't loaded yet.");
            loadRewardedAd(activity);
            rewardCallBack.onError("Anúncio ainda não carregado.");
        }
    }

    /**
     * onSuccess arrives after the ad is closed; onError arrives with a message when no ad was
     * ready.
     */
    public interface RewardCallBack{
        void onSuccess();
        void onError(String error);
    }
}
