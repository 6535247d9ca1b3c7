/*
 * Checks the ad rules through the real screens: an interstitial launched from the home screen, a
 * rewarded ad shown from it, the pro check, and the time window between ads. Each test sets
 * preferences through App, drives the activities with Robolectric and runs the main looper where
 * results arrive asynchronously. A shown ad stamps the last-ads date, which blocks the next ad for
 * about 90 seconds. Crystals from a watched reward can stand in for pro access and let a later
 * reward succeed without an ad.
 */
package br.com.melmera.orcamento.ui.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Rewarded ad and interstitial on the AdMob stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * App reads and writes its ad date, crystals, user and pro flags through this application
     * context; the last test shows ads are allowed at first, so no earlier ad date is present when
     * a test starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks already queued on the main looper; results such as the reward callback are
     * only delivered once this has run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The most recent Intent the home screen started (null if none); older ones are dropped. */
    private static Intent nextStarted(MainActivity home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        shadowOf(home).clearNextStartedActivities();
        return next;
    }

    @Test
    public void interstitialOpensNativeAdScreenThatClosesWithoutFillAndHoldsTheNextBack() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Drops whatever the home screen started during setup, so the next read sees only the
        // interstitial.
        nextStarted(home.get());
        // 91 s ago is just past the 90 s window, so the first interstitial is allowed.
        App.setLastAdsDate(context, System.currentTimeMillis() - 91_000);

        // Back from a list screen, the home screen shows one interstitial.
        home.get().loadInterstitialAd = true;
        // Pause then resume runs the home screen's resume path, which reads the flag set just
        // above.
        home.pause().resume();
        Intent started = nextStarted(home.get());
        assertEquals(CustomAdNativeActivity.class.getName(), started.getComponent().getClassName());

        CustomAdNativeActivity ad = Robolectric.buildActivity(CustomAdNativeActivity.class, started).setup().get();
        idle();
        // With no ad to fill it, the screen finishes at once, yet the last-ads date is already
        // stamped, so ads are now blocked.
        assertTrue(ad.isFinishing());
        assertFalse(App.isAdsAllowed(context));

        home.get().loadInterstitialAd = true;
        home.pause().resume();
        // Inside the new window the same flag opens no ad screen.
        assertNull(nextStarted(home.get()));
    }

    @Test
    public void aWatchedRewardAddsACrystalAndSucceedsOnDismissalAndACrystalSkipsTheAd() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        final String[] result = new String[1];
        BaseActivity.RewardCallBack callBack = new BaseActivity.RewardCallBack() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onError(String message) {
                result[0] = message;
            }
        };

        assertNotNull(BaseActivity.rewardedAd);
        home.showReward(home, callBack);
        // The result is not delivered synchronously; it arrives only after the queued looper work
        // runs.
        assertNull(result[0]);
        idle();
        assertEquals("ok", result[0]);
        assertEquals(1, App.getCrystals(context));
        assertFalse(App.isAdsAllowed(context));
        assertNotNull(BaseActivity.rewardedAd); // the next one is loaded

        result[0] = null;
        // With one crystal held, the callback succeeds at once without idling and the count stays
        // at 1.
        home.showReward(home, callBack);
        assertEquals("ok", result[0]);
        assertEquals(1, App.getCrystals(context));
    }

    @Test
    public void isProEnabledCountsCrystalsOnlyWhenAskedAndAPurchaseAlways() {
        BaseActivity screen = Robolectric.buildActivity(CustomAdNativeActivity.class).create().get();
        // A new app holds no crystals and no user, so the check fails in either mode.
        assertFalse(screen.isProEnabled(context, true));

        App.addCrystals(context, 1);
        assertTrue(screen.isProEnabled(context, true));
        // With false, crystals are ignored, and only a user with a signature passes.
        assertFalse(screen.isProEnabled(context, false));

        User user = new User();
        user.setHasSignature(true);
        App.setUser(context, user);
        assertTrue(screen.isProEnabled(context, false));
    }

    @Test
    public void adsAllowedOnlyNinetySecondsAfterTheLastAndNeverForAProGuest() {
        assertTrue(App.isAdsAllowed(context));
        // 10 s ago falls inside the 90 s window.
        App.setLastAdsDate(context, System.currentTimeMillis() - 10_000);
        assertFalse(App.isAdsAllowed(context));
        App.setLastAdsDate(context, System.currentTimeMillis() - 91_000);
        assertTrue(App.isAdsAllowed(context));
        App.setIsProGuest(context, true);
        assertFalse(App.isAdsAllowed(context));
    }
}
