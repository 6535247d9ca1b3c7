/*
 * Base class for the app's screens that applies a locale wrapper to each subclass context and
 * gates paid features and ads. isProEnabled grants access to a premium user or a guest PRO, or,
 * when asked, to anyone with at least one crystal stored by App. One rewarded ad is held in a
 * static field shared by all instances: loadRewardedAd fills it, and showReward shows it, clears
 * it and starts the next load. Earning the reward adds a crystal and stamps the ad time.
 * showInterstitial opens CustomAdNativeActivity for non-PRO users when App.isAdsAllowed agrees.
 */
package br.com.melmera.orcamento.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.LocaleHelper;
import br.com.melmera.orcamento.ui.ads.CustomAdNativeActivity;
import br.com.melmera.orcamento.ui.billing.PricingPlansActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Built from the runtime class, so log tags name the concrete subclass.
     */
    private final String TAG = getClass().getSimpleName();

    public boolean loadInterstitialAd = false;
    /**
     * Static, so every activity shares one loaded ad; it is null while none is ready and again
     * after each use.
     */
    public static RewardedAd rewardedAd = null;

    // Objetos utilizados
    public User mUser;

    /**
     * The base context goes through LocaleHelper.changeAppLocale before the superclass stores it,
     * so every subclass resolves resources through the returned context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Log.d(TAG, "===> attachBaseContext");
        super.attachBaseContext(LocaleHelper.changeAppLocale(newBase));
    }

    public static void printLog(Context context, String message) {
        Log.d(context.getClass().getSimpleName(), "==> " + message);
    }

    /** Retorna se a versão é free ou PRO */
    public boolean isProEnabled(Context context, boolean crystals) {
        mUser = App.getUser(context);
        boolean isPro = (mUser != null && mUser.isPremium()) || App.getIsProGuest(context);
        if (!isPro && crystals) {
            if (App.getCrystals(context) >= 1) {
                return true;//At least one crystal unlocks the features
            }
            isPro = false;
        }
        return isPro;
    }

    /**
     * Skips the request while an ad is held, so callers must null the field before asking for a
     * new one; the result arrives later through the callback.
     */
    public void loadRewardedAd(Activity activity) {
        if (rewardedAd == null) {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(activity, App.AD_REWARD_UNIT_ID, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdLoaded(RewardedAd ad) {
                    Log.d(TAG, "==> onAdLoaded");
                    rewardedAd = ad;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.d(TAG, "==> onAdFailedToLoad: " + loadAdError.getMessage());
                    rewardedAd = null;
                }
            });
        }

    }

    /**
     * The buy button starts PricingPlansActivity through this activity rather than the one passed
     * in; close only dismisses the dialog.
     */
    public void rewardCancelDialog(final Activity activity) {
        try {
            new AlertDialog.Builder(activity)
                    .setTitle(activity.getText(R.string.label_help_free_ads))
                    .setMessage(activity.getText(R.string.reward_cancel_export_info))
                    .setPositiveButton(activity.getText(R.string.buy), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startActivity(new Intent(activity, PricingPlansActivity.class));
                        }
                    })
                    .setNegativeButton(activity.getText(R.string.btn_close), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PRO users and crystal holders succeed at once with no ad. Otherwise a held ad is shown and
     * success comes on dismissal; with no ad held, a load starts and the caller gets onError
     * straight away.
     */
    public void showReward(final Activity activity, final RewardCallBack rewardCallBack) {
        if (isProEnabled(activity, true)) {
            rewardCallBack.onSuccess();
            return;
        }

        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(TAG, "==> onAdShowedFullScreenContent");

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.d(TAG, "==> onAdFailedToShowFullScreenContent");
                    // Called when ad fails to show.
                    rewardedAd = null;
                    // Works only because the field was nulled just before, since loadRewardedAd
                    // skips while an ad is held; the caller's callback gets nothing on this path.
                    loadRewardedAd(activity);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d(TAG, "==> onAdDismissedFullScreenContent");

                    // Nulled before reloading for the same reason; onSuccess then fires on every
                    // dismissal, independent of the reward listener below.
                    rewardedAd = null;
                    loadRewardedAd(activity);

                    rewardCallBack.onSuccess();
                }
            });

            // The listener stamps the ad time, which holds back interstitials for 90 seconds
            // through App.isAdsAllowed. It also adds one crystal, so later isProEnabled(activity,
            // true) checks pass and skip the ad while the balance stays at 1 or more.
            rewardedAd.show(activity, item -> {
                // Handle the reward.
                Log.d(TAG, "==> The user earned the reward.");
                int rewardAmount = item.getAmount();
                String rewardType = item.getType();

                Log.d(TAG, "==> rewardAmount: " + rewardAmount);
                Log.d(TAG, "==> rewardType: " + rewardType);

                App.setLastAdsDate(activity, System.currentTimeMillis());
                App.addCrystals(activity, 1);
            });

        } else {
            Log.d(TAG, "==> The rewarded ad wasn't loaded yet.");
            loadRewardedAd(activity);

            rewardCallBack.onError("Anúncio ainda não carregado.");
        }
    }

    /**
     * Calls isProEnabled without crystals, so a crystal balance does not suppress this ad; guest
     * PRO is checked both there and again in App.isAdsAllowed.
     */
    public void showInterstitial(Context context) {
        try {
            if (!isProEnabled(context, false)) {
                if (App.isAdsAllowed(context)) {
                    startActivity(new Intent(context, CustomAdNativeActivity.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showReward reports onSuccess when access is granted, or onError with a message when no ad
     * was ready.
     */
    public interface RewardCallBack {
        void onSuccess();

        void onError(String message);
    }
}
