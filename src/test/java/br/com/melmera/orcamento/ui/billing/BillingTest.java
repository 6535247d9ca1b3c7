/*
 * Checks the pricing plans screen and the restore of purchases at start, using the billing test
 * store and Firebase Remote Config defaults. Each test starts from an empty store, adds only the
 * purchases it needs, then opens the home screen or the plans screen as the program does and runs
 * the main looper. Assertions then read the stored user, the on-screen text and log lines. A
 * purchase must be in the store before the home screen is built for the restore at start to find
 * it, and a signed-in user must be stored for a paid purchase to change the user.
 */
package br.com.melmera.orcamento.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.MainActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.StoreTestSupport;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.NumberFormat;
import java.time.Duration;
import java.util.Currency;
import java.util.Collections;

/** Pricing plans, restore of purchases at start, on the billing stand-in (unpaid unless a test holds a purchase). */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Emptied before and after each test so a purchase added in one test is never seen by the
        // next.
        StoreTestSupport.clearStore();
        // Defaults are set asynchronously; the idle lets them apply before any screen reads them.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults);
        idle();
    }

    @After
    public void tearDown() {
        StoreTestSupport.clearStore();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Formats a price the way the screen is expected to, in the default locale with the BRL
     * currency; callers use startsWith, so text after the price on screen is allowed.
     */
    private static String brl(double price) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance("BRL"));
        return format.format(price);
    }

    private void signIn(String email) {
        User user = new User();
        user.setEmail(email);
        App.setUser(context, user);
    }

    /** Opens the plans from the home drawer, as the program does. */
    private PricingPlansActivity openPlans() {
        // The home screen runs its restore at start during setup, so any purchase must already be
        // in the store.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.menu_nav_pro_version));
        // Advances the looper clock by 300 ms; plain idle runs no delayed task, and the plans
        // screen opens only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent plans = shadowOf(home).getNextStartedActivity();
        assertEquals(PricingPlansActivity.class.getName(), plans.getComponent().getClassName());
        // The plans screen is built from the started Intent so it gets the same extras the home
        // screen sent.
        PricingPlansActivity activity = Robolectric.buildActivity(PricingPlansActivity.class, plans).setup().get();
        idle();
        return activity;
    }

    private String subtitle(MainActivity home) {
        // String.valueOf turns a null subtitle into "null", so a missing subtitle fails the
        // comparison instead of throwing.
        return String.valueOf(home.getSupportActionBar().getSubtitle());
    }

    // ---- pricing plans ----

    @Test
    public void plansShowStorePricesAndUnpaidBuyLeavesUserFree() {
        PricingPlansActivity plans = openPlans();

        // the store's listing (stubs/.../store-listing.tsv)
        assertEquals("Premium mensal", ((TextView) plans.findViewById(R.id.textViewMonthlyTitle)).getText().toString());
        assertTrue(((TextView) plans.findViewById(R.id.textViewMonthlyValue)).getText().toString().startsWith(brl(9.99)));
        assertTrue(((TextView) plans.findViewById(R.id.textViewAnnualValue)).getText().toString().startsWith(brl(89.99)));

        // No purchase is held, so the buy flow ends with a USER_CANCELED response, which the
        // screen logs; the test reads that log line.
        plans.findViewById(R.id.buttonGetPremium).performClick();
        idle();
        assertTrue(ShadowLog.getLogsForTag("PricingPlansActivity").stream().anyMatch(l -> l.msg.equals("==> USER_CANCELED")));
        assertFalse(plans.isFinishing());
        assertFalse(App.getIsProGuest(context));
        // With false, only a stored purchase could make the user pro, and none exists.
        assertFalse(plans.isProEnabled(context, false));
    }

    @Test
    public void invalidCouponShowsErrorAndDefaultCouponSwitchesToAffiliatePlans() {
        PricingPlansActivity plans = openPlans();
        EditText coupon = plans.findViewById(R.id.editTextCoupon);
        View apply = plans.findViewById(R.id.buttonCouponApply);
        TextView message = plans.findViewById(R.id.textViewDiscountCouponMessage);
        // The coupon field is shown as soon as the screen opens.
        assertEquals(View.VISIBLE, plans.findViewById(R.id.linearLayoutDiscountCoupon).getVisibility());

        coupon.setText("ERRADO10");
        apply.performClick();
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(plans.getString(R.string.label_discount_coupon_invalid), message.getText().toString());
        // A rejected coupon leaves the affiliate plans hidden and the regular ones in place.
        assertEquals(View.GONE, plans.findViewById(R.id.linearLayoutAffiliateSignatures).getVisibility());

        coupon.setText("ORCAMENTO10");
        apply.performClick();
        // The idle lets the work queued by applying the coupon finish before the layouts and
        // prices are checked.
        idle();
        assertEquals(plans.getString(R.string.label_discount_coupon_applied), message.getText().toString());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.linearLayoutAffiliateSignatures).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.linearLayoutSignatures).getVisibility());
        assertEquals("Premium anual parceiro", ((TextView) plans.findViewById(R.id.textViewAffiliateAnnualTitle)).getText().toString());
        assertTrue(((TextView) plans.findViewById(R.id.textViewAffiliateAnnualValue)).getText().toString().startsWith(brl(71.99)));
    }

    @Test
    public void couponDialogOnLeavingShowsOnce() {
        PricingPlansActivity plans = openPlans();

        // The first back press shows the coupon dialog instead of leaving.
        plans.getOnBackPressedDispatcher().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("ORCAMENTO10", ((TextView) dialog.findViewById(R.id.discountCoupon)).getText().toString());
        dialog.dismiss();

        // The second back press leaves; assertSame proves no new dialog was created.
        plans.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(plans.isFinishing());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void paidPurchaseIsAcknowledgedAndMakesUserPro() {
        // A stored user is needed so the purchase has someone to mark premium.
        signIn("billing-paid@example.com");
        PricingPlansActivity plans = openPlans();
        assertFalse(App.getUser(context).isPremium());

        // Test only: the store reports a paid purchase, as after a completed payment.
        Purchase paid = StoreTestSupport.addPurchase("premium_upgrade_yearly", "subs");
        // Acknowledgement completes through the looper, hence the idle before the checks.
        plans.handlePurchase(paid);
        idle();
        assertTrue(paid.isAcknowledged());
        assertTrue(App.getUser(context).isPremium());
        // Once the purchase is handled, the plans screen closes itself.
        assertTrue(plans.isFinishing());
    }

    // ---- restore at start ----

    @Test
    public void restoreAtStartWithoutPurchaseKeepsGuestFree() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertFalse(App.getIsProGuest(context));
        assertFalse(home.isProEnabled(context, false));
        // A free user gets the plain subtitle, with no pro label.
        assertEquals(home.getString(R.string.subtitle_master), subtitle(home));
    }

    @Test
    public void restoreAtStartWithPaidSubscriptionMarksStoredUserPro() {
        signIn("billing-restore@example.com");
        // Added before the home screen is built so the restore at start finds it.
        StoreTestSupport.addPurchase("premium_upgrade_monthly", "subs");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        User stored = App.getUser(context);
        // A regular subscription sets the signature flag but not lifetime.
        assertTrue(stored.isHasSignature());
        assertFalse(stored.isLifetime());
        // A pro user's subtitle is the plain one plus a space and the pro label.
        assertEquals(home.getString(R.string.subtitle_master) + " " + home.getString(R.string.label_pro), subtitle(home));
    }

    @Test
    public void managePurchaseListTellsLifetimeFromSubscription() {
        signIn("billing-rules@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();

        // An affiliate plan is paid but not among the listed subscriptions.
        home.managePurchaseList(BillingClient.BillingResponseCode.OK,
                Collections.singletonList(StoreTestSupport.addPurchase("premium_upgrade_affiliate_monthly", "subs")), false);
        // Pro status and the signature flag are separate: this purchase sets isPro while signature
        // and lifetime stay false.
        User stored = App.getUser(context);
        assertTrue(stored.isPro());
        assertFalse(stored.isHasSignature());
        assertFalse(stored.isLifetime());

        home.managePurchaseList(BillingClient.BillingResponseCode.OK,
                Collections.singletonList(StoreTestSupport.addPurchase("app_pro_feature", "inapp")), true);
        // Read again from App so the assertions see what the second call stored.
        stored = App.getUser(context);
        // An in-app product sets lifetime without setting the signature flag.
        assertTrue(stored.isLifetime());
        assertFalse(stored.isHasSignature());
    }
}
