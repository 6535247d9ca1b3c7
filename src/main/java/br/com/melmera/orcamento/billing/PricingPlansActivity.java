/*
 * Shows the store's subscription and one-time purchase offers as price cards and lets the user buy
 * one through the Google Play Billing client. On create it connects the billing client. Once
 * connected, it replays owned purchases so the stored user is flagged as pro, then queries
 * subscription and in-app details in parallel and fills each card, marking the plan with the
 * lowest per-month cost. Tapping a card queries that item's details again and launches the
 * purchase flow, whose results arrive in onPurchasesUpdated. There, purchased but unacknowledged
 * items are acknowledged, and a successful acknowledgement saves the user as pro and closes the
 * screen. The billing client, the loaded detail list and the two load flags are shared by these
 * callbacks.
 */
package br.com.melmera.orcamento.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.melmera.orcamento.App;
import br.com.melmera.orcamento.BaseActivity;
import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.ActivityPricingPlansBinding;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.util.AnalyticsTracker;
import br.com.melmera.orcamento.util.CrashlyticsUtil;
import br.com.melmera.orcamento.util.NetworkUtil;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Implements OnClickListener for the four plan cards and the subscriptions button. It also
 * implements PurchasesUpdatedListener, so the billing client built in startBilling delivers
 * purchase-flow results to onPurchasesUpdated(BillingResult, List).
 */
public class PricingPlansActivity extends BaseActivity implements View.OnClickListener,
        PurchasesUpdatedListener {
    /**
     * Product ids used both to query details and to launch purchases. The first is an in-app item
     * and the other three are subscriptions, so each must be queried with the matching SkuType, as
     * querySUBS, queryINAPP, buySignature and buyPro do.
     */
    private static final String SKU_UNLOCK_APP_PRO_FEATURES = "app_pro_feature";
    private static final String SKU_UNLIMITED_MONTHLY = "premium_upgrade_monthly";
    private static final String SKU_UNLIMITED_SEMIANNUAL = "premium_upgrade_semiannual";
    private static final String SKU_UNLIMITED_YEARLY = "premium_upgrade_yearly";

    /**
     * Taken from the runtime class's simple name and used as the log tag throughout.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Both references are this activity, so anonymous listeners and lambdas can pass it to billing
     * and view calls without writing PricingPlansActivity.this.
     */
    private final Activity mActivity = this;
    private final Context mContext = this;
    /**
     * Loaded from App in onCreate and written back through App.setUser once a purchase is seen.
     * Every use checks it for null first.
     */
    private User mUser;
    private ActivityPricingPlansBinding binding;
    private BillingClient billingClient;
    /**
     * Details gathered by loadSkuList from both the subscription and in-app queries. Each load
     * replaces it with a fresh list, and loadItens reads it after the load completes.
     */
    List<SkuDetails> skuDetailsList = new ArrayList<>();
    /**
     * Each flag is set when its own detail query has answered. Whichever query answers second
     * finds the other flag already true and fires the completion callback, so the callback runs
     * once per load.
     */
    boolean loadSubs=false;
    boolean loadInapp=false;

    /**
     * Created in startBilling and passed to acknowledgePurchase in handlePurchase; it decides what
     * happens after Play confirms an acknowledgement.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private String selectedPlan="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPricingPlansBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The screen name is sent before the connectivity check, so the visit is recorded even
        // when the screen is about to be left unusable offline.
        AnalyticsTracker.sendScreenName(this, "app / pricing plans");

        // Without a connection the method returns right after the dialog. On that path the
        // toolbar, the click listeners and the billing client are never set up.
        if (!NetworkUtil.hasInternetConnection(mContext)) {
            NetworkUtil.showDialogNotConected(this, false, true);
            return;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mUser = App.getUser(mContext);

        // Non-null here because the toolbar was installed as the support action bar just above.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getString(R.string.title_screen_pricing_plans));

        // Best-price badges start hidden; loadItens decides which one, if any, becomes visible
        // after prices load.
        binding.linearLayoutBadgeMonthy.setVisibility(View.GONE);
        binding.linearLayoutBadgeSemiannual.setVisibility(View.GONE);
        binding.linearLayoutBadgeAnnual.setVisibility(View.GONE);
        binding.linearLayoutBadgeOneTime.setVisibility(View.GONE);

        // All four cards share this activity as click handler; onClick tells them apart by
        // comparing the clicked view.
        binding.cardViewMonthyPlan.setOnClickListener(this);
        binding.cardViewSemiannualPlan.setOnClickListener(this);
        binding.cardViewAnnualPlan.setOnClickListener(this);
        binding.cardViewOneTimeFee.setOnClickListener(this);

        // plans are shown once their details are loaded
        binding.cardViewMonthyPlan.setVisibility(View.GONE);
        // Cards stay hidden until loadItens receives their details, and details load only after
        // billing setup succeeds. A card can therefore only be tapped once the client is
        // connected.
        binding.cardViewSemiannualPlan.setVisibility(View.GONE);
        binding.cardViewAnnualPlan.setVisibility(View.GONE);
        binding.cardViewOneTimeFee.setVisibility(View.GONE);

        // Opens the store's subscription management page instead of starting a purchase.
        binding.buttonSubscriptions.setOnClickListener(this);

        // Called last, after every view is configured, because its setup callback leads to
        // loadItens writing into those views.
        startBilling();


    }
    /**
     * Loads both detail lists, then fills each card present in the result with its title and
     * price, computes savings against the monthly price, and highlights the cheapest plan per
     * month. A card whose SKU is not returned stays hidden.
     */
    void loadItens(){
        loadSkuList(new QuerySkuListener() {
            @Override
            public void onComplete(List<SkuDetails> list) {
                // The detail callbacks come from the billing library, so the view work is posted
                // to the main thread.
                runOnUiThread(() -> {
                    try {
                        hideLoading();
                        // All four values are per-month costs in whole currency units, so the
                        // plans can be compared directly. A plan whose details are absent keeps 0,
                        // and that 0 still takes part in the best-price comparisons below.
                        float price1MonthPlan = 0,price12MonthPlan = 0,price6MonthPlan = 0,priceOneTimeMonth = 0;
                        float priceMoonthWithoutDesc = 0;
                        // A first pass finds the monthly price before the main loop. The
                        // semiannual and annual savings need it regardless of the order in which
                        // the details come back.
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails.getSku().equals(SKU_UNLIMITED_MONTHLY)) {
                                // getPriceAmountMicros is a long, so this is integer division
                                // giving whole units before conversion to float. For example,
                                // 9,990,000 micros gives 9.
                                priceMoonthWithoutDesc = skuDetails.getPriceAmountMicros() / 1000000;
                            }
                        }
                        Log.d(TAG,"#==> monthPriceBase:"+priceMoonthWithoutDesc);

                        for (SkuDetails skuDetails : skuDetailsList) {
                            Log.d(TAG,"#==> item title:"+skuDetails.getTitle());
                            Log.d(TAG,"#==> sku:"+skuDetails.getSku());
                            Log.d(TAG,"#==> description:"+skuDetails.getDescription());
                            Log.d(TAG,"#==> price:"+skuDetails.getPrice());
                            Log.d(TAG,"#==> json:"+skuDetails.getOriginalJson());

                            // The one-time price is spread over 12 months so it can be compared
                            // with the subscriptions. For example, 120,000,000 micros gives 120,
                            // then 120 / 12 = 10 per month.
                            if (skuDetails.getSku().equals(SKU_UNLOCK_APP_PRO_FEATURES)) {
                                Log.d(TAG,"===> INAPP: SKU_UNLOCK_APP_PRO_FEATURES");
                                priceOneTimeMonth = skuDetails.getPriceAmountMicros() / 1000000 / 12;

                                binding.cardViewOneTimeFee.setVisibility(View.VISIBLE);
                                binding.textViewOneTimeTitle.setText(skuDetails.getDescription());
                                // Shows the store's own formatted price string followed by the
                                // lower-cased label, for example "R$ 120,00 / one time fee".
                                binding.textViewOneTimeValue1.setText(String.format("%s / %s",
                                        skuDetails.getPrice(),
                                        getString(R.string.label_one_time_fee).toLowerCase()));
                            }
                            if (skuDetails.getSku().equals(SKU_UNLIMITED_MONTHLY)) {
                                Log.d(TAG,"===> SUBS: SKU_UNLIMITED_MONTHLY");
                                // The monthly plan is already per month, so its whole-unit price
                                // is used as is.
                                price1MonthPlan = skuDetails.getPriceAmountMicros() / 1000000;

                                binding.cardViewMonthyPlan.setVisibility(View.VISIBLE);
                                binding.textViewMonthyTitle.setText(skuDetails.getDescription());
                                binding.textViewMonthyValue1.setText(String.format("%s / %s",
                                        skuDetails.getPrice(),
                                        getString(R.string.label_month).toLowerCase()));
                            }
                            if (skuDetails.getSku().equals(SKU_UNLIMITED_SEMIANNUAL)) {
                                Log.d(TAG,"===> SUBS: SKU_UNLIMITED_SEMIANNUAL");
                                binding.cardViewSemiannualPlan.setVisibility(View.VISIBLE);
                                binding.textViewSemiannualTitle.setText(skuDetails.getDescription());
                                binding.textViewSemiannualValue1.setText(String.format("%s / 6 %s",
                                        skuDetails.getPrice(),
                                        getString(R.string.label_months).toLowerCase()));
                                // Currency.getInstance resolves the ISO code the store returns,
                                // and getSymbol renders it for the default locale. An unknown code
                                // throws, which the catch below absorbs.
                                String currency = Currency.getInstance(skuDetails.getPriceCurrencyCode()).getSymbol();
                                float priceSemiannual = (skuDetails.getPriceAmountMicros() / 1000000);
                                // Per-month cost of the semiannual plan. For example, a price of
                                // 48 gives 48 / 6 = 8.
                                price6MonthPlan = priceSemiannual / 6;
                                // Two decimals in the device locale, so the separator follows the
                                // user's settings, for example "8.00" or "8,00".
                                String calc =  String.format(Locale.getDefault(),"%.2f",price6MonthPlan);
                                binding.textViewSemiannualValue2.setText(String.format("%s%s %s / %s",
                                        currency,
                                        calc,
                                        skuDetails.getPriceCurrencyCode(),
                                        getString(R.string.label_month).toLowerCase()));

                                // saving in percent compared to six monthly payments
                                float priceMM = priceSemiannual * 100 / (6 * priceMoonthWithoutDesc);
                                // Turns the ratio into a saving. With a semiannual price of 48 and
                                // a monthly price of 10: 4800 / 60 = 80, then 80 - 100 = -20, then
                                // negated to 20, shown as "save 20%".
                                priceMM = priceMM - 100;
                                priceMM = priceMM * -1;

                                // Math.round yields an int for the %d placeholder; the doubled
                                // percent sign prints a literal "%".
                                binding.textViewSemiannualSave.setText(String.format(Locale.getDefault(),"%s %d%%",
                                        getString(R.string.label_save),Math.round(priceMM)));
                            }
                            if (skuDetails.getSku().equals(SKU_UNLIMITED_YEARLY)) {
                                Log.d(TAG,"===> SUBS: SKU_UNLIMITED_YEARLY");
                                binding.cardViewAnnualPlan.setVisibility(View.VISIBLE);
                                binding.textViewAnnualTitle.setText(skuDetails.getDescription());
                                binding.textViewAnnualValue1.setText(String.format("%s / %s",
                                        skuDetails.getPrice(),
                                        getString(R.string.label_year).toLowerCase()));
                                String currency = Currency.getInstance(skuDetails.getPriceCurrencyCode()).getSymbol();
                                float priceAnnual = (skuDetails.getPriceAmountMicros() / 1000000);
                                // Per-month cost of the annual plan. For example, a price of 96
                                // gives 96 / 12 = 8.
                                price12MonthPlan = priceAnnual / 12;
                                String calc =  String.format(Locale.getDefault(),"%.2f",price12MonthPlan);
                                binding.textViewAnnualValue2.setText(String.format("%s%s %s / %s",
                                        currency,calc,
                                        skuDetails.getPriceCurrencyCode(),
                                        getString(R.string.label_month).toLowerCase()));
                                // saving in percent compared to twelve monthly payments
                                float priceMM = priceAnnual * 100 / (12 * priceMoonthWithoutDesc);
                                // Same saving formula as the semiannual plan. With an annual price
                                // of 96 and a monthly price of 10: 9600 / 120 = 80, so the card
                                // shows a 20% saving.
                                priceMM = priceMM - 100;
                                priceMM = priceMM * -1;

                                binding.textViewAnnualSave.setText(String.format(Locale.getDefault(),"%s %d%%",
                                        getString(R.string.label_save),Math.round(priceMM)));
                            }
                        }
                        // Badges are hidden again before the comparison, so at most the one chosen
                        // below is visible after this pass.
                        binding.linearLayoutBadgeMonthy.setVisibility(View.GONE);
                        binding.linearLayoutBadgeSemiannual.setVisibility(View.GONE);
                        binding.linearLayoutBadgeAnnual.setVisibility(View.GONE);
                        binding.linearLayoutBadgeOneTime.setVisibility(View.GONE);

                        Log.d(TAG,"#==> priceMonthyPlan:"+price1MonthPlan);
                        Log.d(TAG,"#==> priceSemiannualPlan:"+price6MonthPlan);
                        Log.d(TAG,"#==> priceAnnualPlan:"+price12MonthPlan);
                        Log.d(TAG,"#==> priceProPlan:"+priceOneTimeMonth);

                        // Each test requires a strict win over all three other per-month values.
                        // At most one plan can pass, and a tie for lowest leaves every badge
                        // hidden. For example, per-month values of 10, 8, 8 and 10 highlight
                        // nothing.
                        if(price1MonthPlan < price12MonthPlan &&
                                price1MonthPlan < price6MonthPlan &&
                                price1MonthPlan < priceOneTimeMonth){
                            binding.linearLayoutBadgeMonthy.setVisibility(View.VISIBLE);
                            binding.cardViewMonthyPlan.setStrokeColor(ContextCompat.
                                    getColor(mContext,R.color.bestPriceColor));
                            // The winning card gets the best-price stroke color and a stroke width
                            // of 10 pixels.
                            binding.cardViewMonthyPlan.setStrokeWidth(10);
                        }
                        if(price6MonthPlan < price12MonthPlan &&
                                price6MonthPlan < priceOneTimeMonth &&
                                price6MonthPlan < price1MonthPlan){
                            binding.linearLayoutBadgeSemiannual.setVisibility(View.VISIBLE);
                            binding.cardViewSemiannualPlan.setStrokeColor(ContextCompat.
                                    getColor(mContext,R.color.bestPriceColor));
                            binding.cardViewSemiannualPlan.setStrokeWidth(10);
                        }
                        if(price12MonthPlan < price6MonthPlan &&
                                price12MonthPlan < priceOneTimeMonth &&
                                price12MonthPlan < price1MonthPlan){
                            binding.linearLayoutBadgeAnnual.setVisibility(View.VISIBLE);
                            binding.cardViewAnnualPlan.setStrokeColor(ContextCompat.
                                    getColor(mContext,R.color.bestPriceColor));
                            binding.cardViewAnnualPlan.setStrokeWidth(10);
                        }
                        // The one-time item competes using its price divided over 12 months, as
                        // computed above.
                        if(priceOneTimeMonth < price12MonthPlan &&
                                priceOneTimeMonth < price6MonthPlan &&
                                priceOneTimeMonth < price1MonthPlan){
                            binding.linearLayoutBadgeOneTime.setVisibility(View.VISIBLE);
                            binding.cardViewOneTimeFee.setStrokeColor(ContextCompat.
                                    getColor(mContext,R.color.bestPriceColor));
                            binding.cardViewOneTimeFee.setStrokeWidth(10);
                        }
                    } catch (Exception e) {
                        // Any failure while filling views is only reported to crash logging, so
                        // cards already updated keep their new values and the rest stay as they
                        // were.
                        CrashlyticsUtil.logException(e);
                    }
                });
            }

            // The completion logic in loadSkuList always calls onComplete, even when a query
            // errors, so this branch is not reached by the shown code.
            @Override
            public void onError() {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Branches are checked in order, and each view matches at most one of them.
        if(view.equals(binding.buttonSubscriptions)){
            openPlaystoreAccount();
        }else if(view.equals(binding.cardViewMonthyPlan)){
            // All three subscription cards go through buySignature with their own id; only the
            // one-time card uses buyPro.
            buySignature(SKU_UNLIMITED_MONTHLY);
        }else if(view.equals(binding.cardViewSemiannualPlan)){
            buySignature(SKU_UNLIMITED_SEMIANNUAL);
        }else if(view.equals(binding.cardViewAnnualPlan)){
            buySignature(SKU_UNLIMITED_YEARLY);
        }else if(view.equals(binding.cardViewOneTimeFee)){
            buyPro();
        }
    }
    private void openPlaystoreAccount(){
        try {
            // ACTION_VIEW hands the web address to whatever app handles it, such as the store app
            // or a browser. If nothing can handle it, the exception is caught and only printed.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?package=br.com.melmera.rotinadivertida"));
            startActivity(i);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow reuses the back behavior, so both paths log the same
                // event and play the same slide-out animation.
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Sends the analytics event, finishes the activity and applies the exit animation. The
        // animation must be set right after finish to replace the default transition.
        AnalyticsTracker.sendEvent(mContext, "parent", "password recover", "back");
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu is shown but has no items.
        return true;
    }

    /**
     * Posts to the main thread so it can be called from billing callbacks; the null check guards
     * against a layout without the progress bar.
     */
    private void showLoading() {
        runOnUiThread(() -> {
            if (binding.progressBarLoading != null)
                binding.progressBarLoading.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Posted to the main thread for the same reason as showLoading. The loadItens path calls it
     * from code that is already on the main thread, which is harmless.
     */
    private void hideLoading() {
        runOnUiThread(() -> {
            if (binding.progressBarLoading != null)
                binding.progressBarLoading.setVisibility(View.GONE);
        });
    }
    /**
     * Only logs the user's state: a signature is checked first, and pro is reported only when
     * there is no signature. It changes no views.
     */
    private void updateUIPRO() {
        Log.d(TAG, "===> updateUIPRO ");

        try {
            if (mUser != null) {
                if (mUser.hasSignature()) {
                    Log.d(TAG, "===> hasSignature ");
                } else if (mUser.isPro()) {
                    Log.d(TAG, "===> isPro ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void startBilling() {
        try {
            Log.d(TAG, "===> startBilling");

            // Pending purchases must be enabled for the builder to accept the client. Registering
            // this activity as listener routes every purchase-flow result to
            // onPurchasesUpdated(BillingResult, List).
            billingClient = BillingClient.newBuilder(mContext).
                    enablePendingPurchases().
                    setListener(this).
                    build();
            // The connection is asynchronous; nothing else on this screen queries the client until
            // onBillingSetupFinished reports OK.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.d(TAG, "===> onBillingSetupFinished code:" + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // queryPurchases returns the purchases the Play Store app has cached
                        // locally, without a network round trip. Both item types are read so owned
                        // subscriptions and the one-time item are both seen.
                        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        Purchase.PurchasesResult subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

                        Log.d(TAG, "===> purchasesResult.getPurchasesList():" + purchasesResult.getPurchasesList().size());
                        Log.d(TAG, "===> subsResult.getPurchasesList():" + subsResult.getPurchasesList().size());

                        // Both lists go through the int-based overload, which marks the stored
                        // user as pro for any owned plan before the prices are shown.
                        onPurchasesUpdated(purchasesResult.getResponseCode(), purchasesResult.getPurchasesList());
                        onPurchasesUpdated(purchasesResult.getResponseCode(), subsResult.getPurchasesList());

                        // Prices load only after setup succeeds, because every detail query needs
                        // a connected client.
                        loadItens();
                    } else {
                        // Without a working billing connection the screen has nothing to offer, so
                        // it closes.
                        finish();
                    }

                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "===> onBillingServiceDisconnected");
                    updateUIPRO();
                }
            });

            // Assigned after startConnection, but it is only used once a purchase flow reports
            // back, which requires a connected client.
            acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "===> acknowledgePurchaseResponseListener - OK");
                        Log.d(TAG, "===> " + billingResult.getDebugMessage());
                        if (mUser != null) {
                            // A confirmed acknowledgement marks the user as pro, persists it
                            // through App.setUser and closes the screen.
                            mUser.setPro(true);
                            App.setUser(mContext, mUser);
                        }
                        updateUIPRO();
                        finish();
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        Log.d(TAG, "===> acknowledgePurchaseResponseListener - USER_CANCELED");
                        updateUIPRO();
                    } else {
                        Log.d(TAG, "===> acknowledgePurchaseResponseListener - CODE" + billingResult.getResponseCode());
                        updateUIPRO();
                    }
                }
            };

        } catch (Exception e) {
            // Any failure while building or connecting the client closes the screen.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        try {
            Log.d(TAG, "==> onPurchasesUpdated");
            // An OK result with a null list matches none of the specific branches and ends in the
            // generic error toast.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.d(TAG, "==> ITEM_ALREADY_OWNED");
                Toast.makeText(mContext, getString(R.string.label_item_already_owned), Toast.LENGTH_LONG).show();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d(TAG, "==> USER_CANCELED");
            } else {
                Log.d(TAG, "==> billingResult.getResponseCode():" + billingResult.getResponseCode());
                Toast.makeText(mContext, getString(R.string.rest_msg_error_proccess_return), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges only purchases in the PURCHASED state that are not yet acknowledged. Pending
     * purchases and ones already acknowledged are left alone. Play Billing refunds purchases that
     * stay unacknowledged, and the pro flag is granted in the acknowledgement callback.
     */
    void handlePurchase(Purchase purchase) {
        try {
            Log.d(TAG, "==> handlePurchase");

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {

                    Log.d(TAG, "==> purchase.isAcknowledged");

                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Processes the locally cached purchases read in startBilling. Unlike the BillingResult
     * overload, it grants pro directly without acknowledging anything.
     */
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        try {
            Log.d(TAG, "===> onPurchasesUpdated size:" + purchases.size());

            // A failed purchase query shows the failure dialog instead of processing the list.
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                purchaseFailed();

            } else if (purchases != null) {
                for (Purchase purchase : purchases) {
                    Log.d(TAG, "===> purchase json: " + purchase.getOriginalJson());

                    // Pending or otherwise unfinished purchases are skipped, so only completed
                    // ones grant pro.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }

                    // All four SKU branches perform the same update: the user is flagged pro and
                    // saved. A purchase matching several ids simply repeats the same write.
                    if (purchase.getSkus().contains(SKU_UNLOCK_APP_PRO_FEATURES)) {
                        Log.d(TAG, "===> Purchase INAPP: SKU_UNLOCK_APP_PRO_FEATURES");

                        if (mUser != null) {
                            mUser.setPro(true);
                            App.setUser(mContext, mUser);
                        }
                        updateUIPRO();
                    }
                    if (purchase.getSkus().contains(SKU_UNLIMITED_MONTHLY)) {
                        Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_MONTHLY");

                        if (mUser != null) {
                            mUser.setPro(true);
                            App.setUser(mContext, mUser);
                        }
                        updateUIPRO();
                    }
                    if (purchase.getSkus().contains(SKU_UNLIMITED_SEMIANNUAL)) {
                        Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_SEMIANNUAL");

                        if (mUser != null) {
                            mUser.setPro(true);
                            App.setUser(mContext, mUser);
                        }
                        updateUIPRO();
                    }
                    if (purchase.getSkus().contains(SKU_UNLIMITED_YEARLY)) {
                        Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_YEARLY");

                        if (mUser != null) {
                            mUser.setPro(true);
                            App.setUser(mContext, mUser);
                        }
                        updateUIPRO();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a modal dialog with a fixed Portuguese message and a single OK button that just
     * dismisses it.
     */
    private void purchaseFailed() {
        Log.d(TAG, "==> purchaseFailed");

        new AlertDialog.Builder(this)
                .setMessage("Falha ao fazer a compra da versão PRO")
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    private void checkPurchases() {
        billingClient.queryPurchases(BillingClient.SkuType.INAPP);
    }

    /**
     * Queries all three subscription details, then launches the purchase flow for the one whose id
     * equals sku. If the device does not support subscriptions, nothing happens.
     */
    private void buySignature(String sku) {
        try {
            Log.d(TAG, "==> buySignature");
            if (areSubscriptionsSupported()) {
                Log.d(TAG, "==> areSubscriptionsSupported");

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                List<String> skuList = new ArrayList<>();

                skuList.add(SKU_UNLIMITED_MONTHLY);
                skuList.add(SKU_UNLIMITED_SEMIANNUAL);
                skuList.add(SKU_UNLIMITED_YEARLY);

                // Subscription ids must be queried with SkuType.SUBS; details for them are not
                // returned under INAPP.
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

                billingClient.querySkuDetailsAsync(params.build(),
                        (billingResult, skuDetailsList1) -> {

                            Log.d(TAG, "==> itens billingResult.getResponseCode():" + billingResult.getResponseCode());
                            Log.d(TAG, "==> itens size:" + skuDetailsList1.size());

                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                    && skuDetailsList1 != null) {

                                for (SkuDetails skuDetails : skuDetailsList1) {
                                    Log.d(TAG, "==> item title:" + skuDetails.getTitle());
                                    Log.d(TAG, "==> sku:" + skuDetails.getSku());
                                    Log.d(TAG, "==> description:" + skuDetails.getDescription());

                                    // Only the matching detail starts a flow, so one tap opens at
                                    // most one purchase sheet.
                                    if (skuDetails.getSku().equals(sku)) {
                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                                .setSkuDetails(skuDetails)
                                                .build();

                                        // The returned result only says whether the sheet opened.
                                        // The purchase outcome arrives later in
                                        // onPurchasesUpdated.
                                        BillingResult responseCode = billingClient.launchBillingFlow(mActivity, billingFlowParams);
                                        Log.d(TAG, "==> responseCode.getResponseCode():" + responseCode.getResponseCode());
                                    }
                                }
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs the subscription and in-app detail queries at the same time and merges their results
     * into the skuDetailsList field. The given listener is called once, by whichever query
     * finishes second, with that field.
     */
    @SuppressWarnings("ConstantConditions")
    private void loadSkuList(QuerySkuListener querySkuListener) {
        // Flags and list are reset before both queries start, so a reload does not combine with
        // results from an earlier one.
        loadSubs=false;
        loadInapp=false;
        skuDetailsList = new ArrayList<>();

        // the listener is called once both queries have finished
        querySUBS(new QuerySkuListener() {
            @Override
            public void onComplete(List<SkuDetails> skuDetailsList) {
                // The parameter shadows the field, so the field is reached through
                // PricingPlansActivity.this.
                PricingPlansActivity.this.skuDetailsList.addAll(skuDetailsList);
                loadSubs=true;
                if(loadInapp){
                    querySkuListener.onComplete(PricingPlansActivity.this.skuDetailsList);
                }
            }

            @Override
            public void onError() {
                // An error still counts as finished, so the other query's results are delivered on
                // their own.
                loadSubs=true;
                if(loadInapp){
                    querySkuListener.onComplete(PricingPlansActivity.this.skuDetailsList);
                }
            }
        });
        queryINAPP(new QuerySkuListener() {
            @Override
            public void onComplete(List<SkuDetails> skuDetailsList) {
                PricingPlansActivity.this.skuDetailsList.addAll(skuDetailsList);
                loadInapp=true;
                if(loadSubs){
                    querySkuListener.onComplete(PricingPlansActivity.this.skuDetailsList);
                }
            }

            @Override
            public void onError() {
                loadInapp=true;
                if(loadSubs){
                    querySkuListener.onComplete(PricingPlansActivity.this.skuDetailsList);
                }
            }
        });
    }

    /**
     * Queries details for the three subscription ids. The raw list is passed on whether or not the
     * response code is OK; the code check only gates the logging.
     */
    private void querySUBS(QuerySkuListener querySkuListener){
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();

        skuList.add(SKU_UNLIMITED_MONTHLY);
        skuList.add(SKU_UNLIMITED_SEMIANNUAL);
        skuList.add(SKU_UNLIMITED_YEARLY);

        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync( params.build(), (billingResult, list) -> {
            Log.d(TAG, "itens billingResult.getResponseCode():" + billingResult.getResponseCode());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && list != null) {
                Log.d(TAG, "itens size:" + list.size());
                for (SkuDetails object : list) {
                    Log.d(TAG, "item:" + object.getDescription());
                }
            }
            querySkuListener.onComplete(list);
        });
    }
    /**
     * Queries details for the single in-app id and passes the list on the same way as querySUBS.
     */
    private void queryINAPP(QuerySkuListener querySkuListener){

        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_UNLOCK_APP_PRO_FEATURES);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(), (billingResult, list) -> {
            Log.d(TAG, "itens billingResult.getResponseCode():" + billingResult.getResponseCode());


            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && list != null) {
                Log.d(TAG, "itens size:" + list.size());
                for (SkuDetails object : list) {
                    Log.d(TAG, "item:" + object.getDescription());
                }
            }
            querySkuListener.onComplete(list);
        });
    }
    /**
     * Queries the in-app item's details and launches a purchase flow for what is returned. Since
     * only one id is requested, at most one flow starts.
     */
    private void buyPro() {
        Log.d(TAG,"==> buyPro");

        List<String> skuList = new ArrayList<>();
        skuList.add(SKU_UNLOCK_APP_PRO_FEATURES);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(), (billingResult, list) -> {
            Log.d(TAG, "itens billingResult.getResponseCode():" + billingResult.getResponseCode());
            Log.d(TAG, "itens size:" + list.size());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && list != null) {

                // Each returned detail gets its own flow; with one requested id that means a
                // single purchase sheet.
                for (SkuDetails object : list) {
                    Log.d(TAG, "item:" + object.getDescription());

                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(object)
                            .build();

                    BillingResult responseCode = billingClient.launchBillingFlow(mActivity, billingFlowParams);
                    Log.d(TAG, "responseCode.getResponseCode():" + responseCode.getResponseCode());
                }
            }
        });
    }

    /**
     * Returns false when the client was never created. Otherwise it returns true only if the Play
     * Store reports subscription support with an OK code, logging any other code before returning.
     */
    private boolean areSubscriptionsSupported() {
        if (billingClient == null) {
            printLog(TAG, "Billing client was null and quitting");
            return false;
        }

        BillingResult billingResult = billingClient
                .isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            printLog(TAG, "areSubscriptionsSupported() got an error response: "
                    + billingResult.getResponseCode());
        }
        return (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
    }

    /**
     * Callback used to report the end of a detail query. onComplete receives the loaded details;
     * onError marks a failed load.
     */
    public interface QuerySkuListener {
        void onComplete(List<SkuDetails> skuDetailsList);
        void onError();
    }

}
