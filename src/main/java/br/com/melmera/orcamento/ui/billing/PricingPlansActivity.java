/*
 * Runs the premium plan screen, which loads plan prices from Google Play Billing, shows them on
 * cards, applies an optional discount coupon and starts the purchase flow. In onCreate the screen
 * reads coupon flags from Firebase Remote Config, wires click and text listeners and connects the
 * billing client. On a successful connection it either loads product prices directly for a premium
 * user, or first queries owned in-app and subscription purchases to update the stored user and
 * then loads prices. A valid coupon switches the queries and cards to the affiliate products and
 * reloads prices. Completed purchases are acknowledged through one shared listener, which marks
 * the user as pro and closes the screen.
 */
package br.com.melmera.orcamento.ui.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.ActivityPricingPlansBinding;
import br.com.melmera.orcamento.databinding.CustomDialogDiscountCouponBinding;
import br.com.melmera.orcamento.entity.PurchasePrice;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.util.AnalyticsTracker;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.LocaleHelper;
import br.com.melmera.orcamento.helpers.util.NetworkUtil;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Acts as the click listener for every card and button and as the billing client's purchase
 * listener. Most state lives in fields that several asynchronous billing callbacks read and write;
 * those callbacks switch to the UI thread before they touch views.
 */
public class PricingPlansActivity extends BaseActivity implements View.OnClickListener, PurchasesUpdatedListener {

    private final String TAG = getClass().getSimpleName();

    private BillingClient billingClient;

    private final Activity mActivity = this;
    private final Context mContext = this;

    /**
     * These two flags are set by managePurchaseList. The user's premium status is rebuilt only
     * after both purchase types have reported.
     */
    private boolean isQueryPurchaseInappLoaded = false;
    private boolean isQueryPurchaseSubsLoaded = false;

    /**
     * Purchased product ids gathered from both purchase queries. Only PURCHASED entries are added.
     * This list decides the pro, lifetime and signature flags.
     */
    private final List<String> mProductIdList = new ArrayList<>();
    /**
     * Replaced by a new list on each price load and filled by both product-detail queries.
     * buySignature searches it, so a purchase can only start after a load has finished.
     */
    private List<ProductDetails> mProductDetailsList = new ArrayList<>();
    boolean loadSubs = false;
    boolean loadInapp = false;

    /**
     * Keyed by product id. Each load writes the formatted price, the micros amount and the
     * currency of the first paid phase.
     */
    private final Map<String, PurchasePrice> mProductsPriceMap = new HashMap<>();

    /**
     * Starts as the annual plan, so the first tap on the annual card counts as a second selection
     * and launches the purchase right away.
     */
    private String selectedPlan = "premium_upgrade_yearly";
    /**
     * Once set to true it stays true, and the back handler then never offers the coupon dialog.
     */
    boolean isProSigned = false;

    private ActivityPricingPlansBinding binding;

    private User mUser;

    /**
     * isCouponApplied decides whether queries use the affiliate product list and which group of
     * cards is shown. appliedCoupon only decides the analytics event name.
     */
    private boolean isCouponApplied = false;
    private String appliedCoupon = "";
    /**
     * Regular plan prices from the latest load that returned them. Affiliate cards use them as the
     * crossed-out "before" price and to work out the discount. They keep their old values when a
     * load has only affiliate products.
     */
    private double priceNormalMonthly = 0;
    private double priceNormalAnnual = 0;
    private String priceNormalMonthlyFormatted = "";
    private String priceNormalAnnualFormatted = "";

    /**
     * Defaults used when onCreate returns early for lack of connection. Otherwise Remote Config
     * overwrites them. discountCoupon is the only code that validateCouponDiscount accepts.
     */
    boolean enableDiscountCoupon = true;
    boolean showDialogDiscountCoupon = true;
    String discountCoupon = "";
    boolean couponDialogShowed = false;
    private String mNotificationCoupon = "";

    /**
     * Tracks the last keyboard state that was seen, so the scroll to top runs only when the
     * keyboard goes from open to closed.
     */
    private boolean isKeyboardOpened = false;

    /**
     * Completion flags for the two queryPurchases calls. Product prices are loaded only once both
     * are true, whatever the order in which the callbacks arrive.
     */
    private boolean inAppPurchasesQueried = false;
    private boolean subsPurchasesQueried = false;

    /**
     * Enabled from the start and registered at the end of onCreate, so both system back and the
     * close button pass through it.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            // Checks premium status here, at back-press time, because mUser can change after
            // billing results arrive.
            if (mUser != null && mUser.isPremium())
                isProSigned = true;

            // Mostra dialog para usar cupom de desconto
            if (!isCouponApplied && showDialogDiscountCoupon && !couponDialogShowed && !isProSigned) {
                // The dialog sets couponDialogShowed, so a second back press closes the screen
                // instead of showing the dialog again.
                showDiscountCouponDialog();
            } else {
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        }
    };

    /**
     * Everything after super.onCreate is wrapped in one try. An exception logs to Crashlytics and
     * leaves the screen only partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            binding = ActivityPricingPlansBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            LocaleHelper.changeAppLocale(mContext);

            // Registrar o evento no GA
            AnalyticsTracker.logEventViewCart(this);
            AnalyticsTracker.sendScreenName(this, "app / pricing plans");

            // Without a connection the method returns before the toolbar, listeners, billing and
            // back callback are set up, so only the not-connected dialog is handled.
            if (!NetworkUtil.hasInternetConnection(mContext)) {
                NetworkUtil.showDialogNotConected(this, false, true);
                return;
            }

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            mUser = App.getUser(mContext);

            // Get Firebase remote config
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // These Remote Config values replace the field defaults. An empty coupon string is
            // left as it is and is not checked here.
            enableDiscountCoupon = firebaseRemoteConfig.getBoolean("android_enable_discount_coupon");
            showDialogDiscountCoupon = firebaseRemoteConfig.getBoolean("android_show_dialog_discount_coupon");
            discountCoupon = firebaseRemoteConfig.getString("pro_discount_coupon");

            if(enableDiscountCoupon){
                binding.linearLayoutDiscountCoupon.setVisibility(View.VISIBLE);
            }

            // Initialize the toolbar
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setTitle(getString(R.string.title_screen_pricing_plans));
            }

            binding.linearLayoutBadgeMonthly.setVisibility(View.GONE);
            binding.linearLayoutBadgeAnnual.setVisibility(View.GONE);

            binding.cardViewMonthlyPlan.setOnClickListener(this);
            binding.cardViewAnnualPlan.setOnClickListener(this);
            binding.cardViewAffiliateMonthlyPlan.setOnClickListener(this);
            binding.cardViewAffiliateAnnualPlan.setOnClickListener(this);

            binding.buttonCouponApply.setOnClickListener(this);
            binding.buttonGetPremium.setOnClickListener(this);
            binding.buttonClose.setOnClickListener(this);
            binding.buttonSubscriptions.setOnClickListener(this);

            setCouponListener();

            // Verifica se o teclado está aberto e ajusta o scroll para manter o botão visível
            checkKeyboardStatus();

            // Billing starts after the listeners exist, because its callbacks can call
            // validateCouponDiscount and loadProductItems, which use the coupon views.
            startBilling();

            // Adiciona o OnBackPressedCallback ao dispatcher
            getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Offers the remote coupon before the user leaves. Declining closes the screen, and redeeming
     * puts the code in the field and runs the normal validation, which reloads prices on success.
     */
    private void showDiscountCouponDialog() {

        final AlertDialog.Builder alert = new AlertDialog.Builder(mActivity);
        final CustomDialogDiscountCouponBinding customDialogBinding = CustomDialogDiscountCouponBinding.inflate(getLayoutInflater());
        customDialogBinding.discountCoupon.setText(discountCoupon);
        alert.setView(customDialogBinding.getRoot());

        final AlertDialog dialog = alert.create();
        // The title feature is requested before show(), which is the point after which window
        // features can no longer be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(R.drawable.bg_rounded_corner_dialog);

        // Exibir diálogo
        dialog.show();
        // Set right after show() so the back handler does not offer the dialog again even if it is
        // dismissed some other way.
        couponDialogShowed = true;

        // Ao clicar no botão Não obrigado
        customDialogBinding.buttonClose.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        });

        // Ao clicar no botão resgatar
        customDialogBinding.buttonRedeem.setOnClickListener(v -> {
            try {
                dialog.dismiss();
                // requestFocus moves the view to the coupon field. validateCouponDiscount then
                // compares the text that was just set with discountCoupon.
                binding.editTextCoupon.setText(discountCoupon);
                binding.editTextCoupon.requestFocus();
                validateCouponDiscount();

            } catch (Exception e) {
                CrashlyticsUtil.logException(e);
            }
        });
    }

    /**
     * The two checks overlap at length 3. For "AB" the apply button is disabled and the styling is
     * reset, for "ABC" it is enabled and reset, and for "ABCD" it is enabled and the current
     * message and colors are kept.
     */
    private void setCouponListener() {
        binding.editTextCoupon.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String coupon = s.toString().trim();

                int len = coupon.length();

                // Re-enables the apply button that showCouponDiscountMessage disables, as soon as
                // the user edits the text again.
                binding.buttonCouponApply.setEnabled(len >= 3);

                // Limpa msg de erro
                if (len <= 3) {
                    // Brings back the neutral colors and hides the message that
                    // showCouponDiscountMessage set for short inputs.
                    int newColor = ContextCompat.getColor(mContext, R.color.colorPrimary);
                    binding.textInputLayoutCoupon.setBoxStrokeColor(newColor);
                    binding.cardViewDiscountCoupon.setStrokeColor(ContextCompat.getColor(mContext, R.color.grey));
                    binding.textViewDiscountCouponMessage.setVisibility(View.GONE);
                    binding.textInputLayoutCoupon.setDefaultHintTextColor(ColorStateList.valueOf(newColor));
                }
            }
        });
    }

    /**
     * Runs on every global layout pass. The keyboard height is inferred from how much of the root
     * view lies below the visible window frame.
     */
    private void checkKeyboardStatus() {
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            binding.getRoot().getWindowVisibleDisplayFrame(r);
            int screenHeight = binding.getRoot().getRootView().getHeight();
            // Example: a root height of 2000 px with a visible bottom of 1200 gives 800 px. That
            // is above 15% (300 px), so the keyboard is counted as open.
            int keypadHeight = screenHeight - r.bottom;

            if (keypadHeight > screenHeight * 0.15) { // Se o teclado está aberto
                isKeyboardOpened = true;
            } else if (isKeyboardOpened) { // Teclado foi fechado
                isKeyboardOpened = false;
                // Posted so the scroll runs after the layout that the keyboard change triggered.
                // Scrolling inside the listener itself could be overridden by that pass.
                binding.scrollViewPlans.post(() -> binding.scrollViewPlans.fullScroll(View.FOCUS_UP)); // Scroll para o topo
            }
        });
    }

    /**
     * A first tap on a card only records the plan, and a second tap on the same card starts the
     * purchase. The current value is compared before it is replaced, which makes this work.
     */
    void setSelectedPlan(String selectedPlan) {

        // appliedCoupon is set before applyCoupon calls this method, so coupon selections log
        // "select_promotion".
        if (appliedCoupon.length() > 0)
            AnalyticsTracker.sendEvent(mContext, "select_promotion", selectedPlan);
        else
            AnalyticsTracker.sendEvent(mContext, "select_item", selectedPlan);

        if (selectedPlan.equals(this.selectedPlan)){
            buySignature(this.selectedPlan);
        }

        this.selectedPlan = selectedPlan;
    }

    /**
     * Each plan card tap also sets the stroke width and color of both cards in its group. Only the
     * group that matches the coupon state is visible.
     */
    @Override
    public void onClick(View v) {

        try {

            if (v.equals(binding.cardViewMonthlyPlan)) {

                setSelectedPlan("premium_upgrade_monthly");

                binding.cardViewMonthlyPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_selected));
                binding.cardViewMonthlyPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.buttonBlue));

                binding.cardViewAnnualPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_unselected));
                binding.cardViewAnnualPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.md_blue_100));

            } else if (v.equals(binding.cardViewAnnualPlan)) {

                setSelectedPlan("premium_upgrade_yearly");

                binding.cardViewMonthlyPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_unselected));
                binding.cardViewMonthlyPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.md_blue_100));

                binding.cardViewAnnualPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_selected));
                binding.cardViewAnnualPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.buttonBlue));

            } else if (v.equals(binding.cardViewAffiliateMonthlyPlan)) {

                setSelectedPlan("premium_upgrade_affiliate_monthly");

                binding.cardViewAffiliateMonthlyPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_selected));
                binding.cardViewAffiliateMonthlyPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.bestPriceColor));

                binding.cardViewAffiliateAnnualPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_unselected));
                binding.cardViewAffiliateAnnualPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.md_amber_200));

            } else if (v.equals(binding.cardViewAffiliateAnnualPlan)) {

                setSelectedPlan("premium_upgrade_affiliate_yearly");

                binding.cardViewAffiliateMonthlyPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_unselected));
                binding.cardViewAffiliateMonthlyPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.md_amber_200));

                binding.cardViewAffiliateAnnualPlan.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.premium_plan_selected));
                binding.cardViewAffiliateAnnualPlan.setStrokeColor(ContextCompat.getColor(mContext, R.color.bestPriceColor));

            } else if (v.equals(binding.buttonCouponApply)) {
                validateCouponDiscount();
            } else if (v.equals(binding.buttonSubscriptions)) {
                openPlayStoreAccount();
            } else if (v.equals(binding.buttonClose)) {
                // Goes through the back callback so the close button shows the coupon dialog under
                // the same conditions as system back.
                backPressedCallback.handleOnBackPressed();
            } else if (v.equals(binding.buttonGetPremium)) {
                // Hides the keyboard before the purchase sheet opens.
                Util.hideKeyboard(mActivity, binding.editTextCoupon);
                printLog(mContext, "selectedPlan:" + selectedPlan);
                buySignature(selectedPlan);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Opens the Google Play subscription management page with an implicit VIEW intent. If no app
     * can handle it, the exception is only printed.
     */
    private void openPlayStoreAccount() {
        try {
            String url = "https://play.google.com/store/account/subscriptions?package=com.example.app";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home button is reached only if another piece of code enables it, because onCreate sets
     * up-navigation off. onBackPressed passes the event to the registered back callback.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true without inflating anything, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Uses runOnUiThread because billing callbacks can call this from threads other than the UI
     * thread.
     */
    private void showLoading() {
        try {
            runOnUiThread(() -> binding.progressBarLoading.setVisibility(View.VISIBLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        try {
            runOnUiThread(() -> binding.progressBarLoading.setVisibility(View.GONE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs. It is called after connection loss, cancelled acknowledgement and successful
     * acknowledgement.
     */
    private void updateUIPRO() {

        Log.d(TAG, "===> updateUIPRO ");

        try {
            if (mUser != null && mUser.isPremium()) {
                Log.d(TAG, "===> isPremium ");
            }

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds the client with this activity as the purchase listener, starts the connection and
     * assigns the acknowledgement listener that handlePurchase later uses.
     */
    private void startBilling() {

        try {
            Log.d(TAG, "===> startBilling");

            billingClient = BillingClient.newBuilder(mContext).enablePendingPurchases().setListener(this).build();

            billingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "===> onBillingServiceDisconnected");
                    updateUIPRO();
                }

                @Override
                public void onBillingSetupFinished(BillingResult responseCode) {

                    Log.d(TAG, "==> onBillingSetupFinished code:" + responseCode.getResponseCode());

                    // A premium user skips the purchase queries and goes straight to prices. Other
                    // users get both purchase queries first, and the second one to finish triggers
                    // loadProductItems.
                    if (responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        // O app consulta o status da assinatura de clientes
                        if (mUser != null && mUser.isPremium()) {
                            loadProductItems();
                        } else {
                            // Consultar compras inapp
                            queryPurchases("inapp");

                            // Consultar assinaturas
                            queryPurchases("subs");
                        }
                    } else {
                        // Any setup result other than OK closes the screen, since no prices or
                        // purchases can be loaded.
                        finish();
                    }
                }
            });

            // Assigned after startConnection returns. It is used only by acknowledgePurchase
            // calls, which happen after a purchase has gone through the connected client.
            acknowledgePurchaseResponseListener = billingResult -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    Log.d(TAG, "===> acknowledgePurchaseResponseListener - OK");
                    Log.d(TAG, "===> " + billingResult.getDebugMessage());

                    try {

                        // The pro flag is saved on the logged-in user if there is one. The guest
                        // flag is set in every OK case, so a guest cannot buy a second time.
                        if (mUser != null) {
                            mUser.setPro(true);
                            App.setUser(mContext, mUser);
                            updateUIPRO();
                        }

                        // Se o usuário ainda não estiver logado, vamos setar o status para garantir que o ele não compre duas vezes
                        App.setIsProGuest(mContext, true);
                    } catch (Exception e) {
                        CrashlyticsUtil.logException(e);
                    }
                    // The screen closes only when the acknowledgement succeeds. On cancellation or
                    // another error it stays open.
                    finish();

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Log.d(TAG, "===> acknowledgePurchaseResponseListener - USER_CANCELED");
                    updateUIPRO();

                } else {
                    Log.d(TAG, "===> acknowledgePurchaseResponseListener - CODE" + billingResult.getResponseCode());
                    updateUIPRO();
                }
            };

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
            finish();
        }
    }

    /**
     * The result goes to the UI thread because managePurchaseList can show a dialog and
     * loadProductItems changes views.
     */
    public void queryPurchases(String productType) {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                (billingResult, purchases) -> runOnUiThread(() -> {

                    // The in-app flag is derived from the type string. Any type other than "inapp"
                    // is treated as subscriptions by managePurchaseList.
                    managePurchaseList(billingResult.getResponseCode(), purchases, "inapp".equals(productType));

                    // Marcar a consulta de compras como concluída
                    if("inapp".equals(productType)) {
                        inAppPurchasesQueried = true;
                    } else if("subs".equals(productType)) {
                        subsPurchasesQueried = true;
                    }

                    // Prices load once, when the second of the two purchase queries completes.
                    if (inAppPurchasesQueried && subsPurchasesQueried) {
                        loadProductItems();
                    }
                }));
    }

    /**
     * Returns the first phase with a price above zero from the first non-"freetrial" offer that
     * has one. Products without subscription offers, such as in-app items, return null, and
     * callers then skip them.
     */
    private ProductDetails.PricingPhase getPricingPhase(ProductDetails productDetails){

        try {
            List<ProductDetails.SubscriptionOfferDetails> offers = productDetails.getSubscriptionOfferDetails();

            if (offers != null && offers.size() > 0) {

                for (ProductDetails.SubscriptionOfferDetails offerDetails : offers) {

                    // The free-trial offer is skipped here because its phases would show a trial
                    // price rather than the regular price.
                    if ("freetrial".equals(offerDetails.getOfferId()))
                        continue;

                    List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                    int pPhaseSize = pricingPhases.size();

                    if (pPhaseSize > 0) {
                        for (ProductDetails.PricingPhase phase : pricingPhases) {
                            // Free phases have 0 micros. For an offer with a free week and then
                            // 9.99 per month, the 9.99 phase is returned.
                            if (phase.getPriceAmountMicros() > 0) {
                                // Primeira fase paga da oferta
                                return phase;
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            CrashlyticsUtil.logException(e);
        }

        return null;
    }

    /**
     * Either applies a coupon that was delivered by notification, which reloads through
     * applyCoupon, or queries product details and fills the plan cards once both queries have
     * answered.
     */
    private void loadProductItems() {

        try {
            // Exibe cupom promocional enviado via notification
            if (!isCouponApplied && !Util.isNullOrEmpty(mNotificationCoupon)) {
                // Validation calls applyCoupon on a match. applyCoupon sets isCouponApplied and
                // calls this method again, so the second call takes the loading branch.
                binding.editTextCoupon.setText(mNotificationCoupon);
                validateCouponDiscount();
            } else {

                showLoading();

                // onComplete runs on the UI thread through loadProductList, so views can be
                // updated directly here.
                loadProductList(new QueryProductListener() {
                    @Override
                    public void onComplete(List<ProductDetails> productDetailsList) {

                        Log.d(TAG, "==> onComplete");

                        try {

                            // Exibe ou oculta as assinaturas de acordo com o cupom de desconto
                            binding.linearLayoutSignatures.setVisibility(isCouponApplied ? View.GONE : View.VISIBLE);
                            // Exactly one card group is visible: the regular plans without a
                            // coupon, the affiliate plans with one.
                            binding.linearLayoutAffiliateSignatures.setVisibility(isCouponApplied ? View.VISIBLE : View.GONE);

                            // monthPriceBase -> Valor do plano mensal, utilizado para calcular o desconto do plano anual.
                            double monthPriceBase = 0;
                            // A first pass finds the monthly price before the annual case in the
                            // next loop needs it, because the products can come back in any order.
                            for (ProductDetails productDetails : productDetailsList) {

                                if (productDetails.getProductId().equalsIgnoreCase(isCouponApplied ? "premium_upgrade_affiliate_monthly" : "premium_upgrade_monthly")) {

                                    ProductDetails.PricingPhase pricingPhase = getPricingPhase(productDetails);

                                    if(pricingPhase != null){
                                        monthPriceBase = Util.valueMillisToDouble(pricingPhase.getPriceAmountMicros());
                                    }
                                }
                            }

                            Log.d(TAG, "#==> monthPriceBase:" + monthPriceBase);

                            double priceMonthlyPlan = 0;
                            double priceAnnualPlan = 0;

                            for (ProductDetails productDetails : productDetailsList) {

                                Log.d(TAG, "#==> item title:" + productDetails.getTitle());
                                Log.d(TAG, "#==> ProductId:" + productDetails.getProductId());
                                Log.d(TAG, "#==> description:" + productDetails.getDescription());

                                ProductDetails.PricingPhase phase = getPricingPhase(productDetails);

                                // Products with no paid subscription phase, including in-app
                                // products, are skipped and are left out of the price map.
                                if(phase == null)
                                    continue;

                                switch (productDetails.getProductId()) {
                                    case "premium_upgrade_monthly":

                                        priceMonthlyPlan = Util.valueMillisToDouble(phase.getPriceAmountMicros());
                                        // Kept in fields so that a later affiliate load can show
                                        // these regular prices as the crossed-out value.
                                        priceNormalMonthly = priceMonthlyPlan;

                                        binding.textViewMonthlyTitle.setText(productDetails.getName());
                                        binding.textViewMonthlyValue.setText(String.format("%s / %s", phase.getFormattedPrice(), getString(R.string.label_month).toLowerCase()));

                                        priceNormalMonthlyFormatted = phase.getFormattedPrice();

                                        break;

                                    case "premium_upgrade_yearly":

                                        priceAnnualPlan = Util.valueMillisToDouble(phase.getPriceAmountMicros());
                                        priceNormalAnnual = priceAnnualPlan;

                                        binding.textViewAnnualTitle.setText(productDetails.getName());
                                        binding.textViewAnnualValue.setText(String.format("%s / %s", phase.getFormattedPrice(), getString(R.string.label_year).toLowerCase()));

                                        // Example: a base of 10 per month and an annual price of
                                        // 90 give 120. The difference is -((90 - 120) / 120 * 100)
                                        // = 25, so the label shows a 25% saving.
                                        double valueAnnual = (monthPriceBase * 12);
                                        // If no monthly price was found the base is 0. The
                                        // division then gives negative infinity, which is not
                                        // above 0, so the label is hidden.
                                        double diffAnnual = -(((priceAnnualPlan - valueAnnual) / valueAnnual) * 100);

                                        if (diffAnnual > 0) {
                                            binding.textViewAnnualSave.setText(String.format(Locale.getDefault(), "%s %d%%", getString(R.string.label_save), Math.round(diffAnnual)));
                                        } else {
                                            binding.textViewAnnualSave.setVisibility(View.GONE);
                                        }

                                        priceNormalAnnualFormatted = phase.getFormattedPrice();
                                        // Shows the base price times 12, struck through, as the
                                        // "before" value for the annual plan. It is formatted in
                                        // the currency of the annual phase.
                                        binding.textViewAnnualLastValue.setText(formatCurrencyValue(phase.getPriceCurrencyCode(), (monthPriceBase * 12)));
                                        binding.textViewAnnualLastValue.setPaintFlags(binding.textViewAnnualLastValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;

                                    case "premium_upgrade_affiliate_monthly":

                                        binding.textViewAffiliateMonthlyTitle.setText(productDetails.getName());
                                        binding.textViewAffiliateMonthlyValue.setText(String.format("%s / %s", phase.getFormattedPrice(), getString(R.string.label_month).toLowerCase()));

                                        // Calcula a diferença percentual (de desconto)
                                        double priceAffiliateMonthly = Util.valueMillisToDouble(phase.getPriceAmountMicros());
                                        // Compares with the regular monthly price that an earlier
                                        // load stored. If none was stored it is 0, and
                                        // setDiscountTextOnPlan hides the label.
                                        setDiscountTextOnPlan(binding.textViewAffiliateMonthlySave, priceNormalMonthly, priceAffiliateMonthly);

                                        binding.textViewMonthlyLastValue.setText(priceNormalMonthlyFormatted);
                                        binding.textViewMonthlyLastValue.setPaintFlags(binding.textViewMonthlyLastValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                                        break;

                                    case "premium_upgrade_affiliate_yearly":

                                        binding.textViewAffiliateAnnualTitle.setText(productDetails.getName());
                                        binding.textViewAffiliateAnnualValue.setText(String.format("%s / %s", phase.getFormattedPrice(), getString(R.string.label_year).toLowerCase()));

                                        // Calcula a diferença percentual (de desconto)
                                        double priceAffiliateAnnually = Util.valueMillisToDouble(phase.getPriceAmountMicros());
                                        // Uses the regular annual price from an earlier load in
                                        // the same way as the monthly affiliate case.
                                        setDiscountTextOnPlan(binding.textViewAffiliateAnnualSave, priceNormalAnnual, priceAffiliateAnnually);

                                        binding.textViewAffiliateAnnualLastValue.setText(priceNormalAnnualFormatted);
                                        binding.textViewAffiliateAnnualLastValue.setPaintFlags(binding.textViewAffiliateAnnualLastValue.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        break;
                                }

                                // Salvar os dados na lista.
                                try {
                                    // A failure here is logged for this product only. The loop
                                    // goes on with the remaining products.
                                    mProductsPriceMap.put(productDetails.getProductId(),
                                            new PurchasePrice(phase.getFormattedPrice(), phase.getPriceAmountMicros(),
                                                    phase.getPriceCurrencyCode()));
                                } catch (Exception e) {
                                    CrashlyticsUtil.logException(e);
                                }
                            }

                            binding.linearLayoutBadgeMonthly.setVisibility(View.GONE);
                            binding.linearLayoutBadgeAnnual.setVisibility(View.GONE);

                            Log.d(TAG, "#==> priceMonthlyPlan:" + priceMonthlyPlan);
                            Log.d(TAG, "#==> priceAnnualPlan:" + priceAnnualPlan);

                        } catch (Exception e) {
                            CrashlyticsUtil.logException(e);
                        }

                        hideLoading();
                    }

                    // Only hides the loader. loadProductList reports failed queries through
                    // onComplete, so no failure path here reaches this method.
                    @Override
                    public void onError() {
                        hideLoading();
                    }
                });
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Called by the billing client after launchBillingFlow. Only an OK result with a purchase list
     * leads to acknowledgement, and the other codes only inform the user.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        try {
            Log.d(TAG, "==> onPurchasesUpdated");

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                Log.d(TAG, "==> ITEM_ALREADY_OWNED");
                Toast.makeText(mContext, getString(R.string.label_item_already_owned), Toast.LENGTH_LONG).show();
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                Log.d(TAG, "==> USER_CANCELED");
            } else {
                // Handle any other error codes.
                Log.d(TAG, "==> billingResult.getResponseCode():" + billingResult.getResponseCode());
                Toast.makeText(mContext, getString(R.string.rest_msg_error_proccess_return), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acknowledges only purchases that are PURCHASED and not yet acknowledged. Pending or already
     * acknowledged purchases are left alone, and Google Play refunds purchases that are never
     * acknowledged.
     */
    void handlePurchase(Purchase purchase) {
        try {
            Log.d(TAG, "==> handlePurchase");

            // Confirma a compra concluída que ainda não foi reconhecida
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {

                    Log.d(TAG, "==> purchase.isAcknowledged");

                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    // The result arrives on the shared listener set in startBilling, which marks
                    // the user as pro and closes the screen.
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until startBilling runs past startConnection.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    /**
     * Runs once per purchase type. Ids are collected into the shared list, and the user's flags
     * are worked out only when both types have reported.
     */
    public void managePurchaseList(int responseCode, List<Purchase> purchases, boolean isINAPP) {

        try {

            if (responseCode == BillingClient.BillingResponseCode.OK) {
                // Assumes a non-null list when the response is OK. A null list would throw, and
                // the catch block only logs it, so neither loaded flag is set on that path.
                if (!purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                            mProductIdList.addAll(purchase.getProducts());
                        }
                    }
                }
            } else {
                // A failed query shows the dialog but still marks its type as loaded, so the other
                // type's results can still update the user.
                purchaseFailed();
            }

            printLog(mContext, "isINAPP: " + isINAPP + " - Produtos: " + String.join(",", mProductIdList));

            if (isINAPP) {
                isQueryPurchaseInappLoaded = true;
            } else {
                isQueryPurchaseSubsLoaded = true;
            }

            // Example: purchases of "app_pro_feature" and one subscription id give pro, lifetime
            // and signature all true. With no purchases all three are false.
            if (isQueryPurchaseInappLoaded && isQueryPurchaseSubsLoaded) {

                printLog(mContext, "Produtos comprados: " + String.join(",", mProductIdList));

                // Matches one fixed product id exactly. Signature status is instead matched
                // against the whole subscription list from BillingConstants.
                boolean isLIFETIME = mProductIdList.contains("app_pro_feature");
                boolean hasSignature = false;

                // Verifica se o usuário possui assinatura
                // Adiciona todos os SKUs válidos de subscriptions a um conjunto
                Set<String> validSkuSet = new HashSet<>(BillingConstants.getSkuList("subs"));

                // Verifica se algum SKU comprado está no conjunto de SKUs válidos
                for (String sku : mProductIdList) {
                    if (validSkuSet.contains(sku)) {
                        hasSignature = true;
                        break;
                    }
                }

                // Pro means the user owns any purchased product of either type.
                boolean updatePro = mProductIdList.size() > 0;

                updateUserPremium(updatePro, isLIFETIME, hasSignature, mProductIdList);
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Only a logged-in user is updated and saved. For guests nothing is stored here.
     */
    private void updateUserPremium(boolean updatePro, boolean isLifetime, boolean hasSignature, List<String> productList) {

        // Se o usuário já estiver logado, atualizar o status dele
        if (mUser != null) {
            mUser.setPro(updatePro);
            mUser.setLifetime(isLifetime);
            mUser.setHasSignature(hasSignature);
            App.setUser(mContext, mUser);
        }
    }

    /**
     * Shown when a purchase query returns a code other than OK. The message is a fixed Portuguese
     * string and not a string resource.
     */
    private void purchaseFailed() {

        Log.d(TAG, "==> purchaseFailed");

        new AlertDialog.Builder(this)
                .setMessage("Falha ao fazer a compra da versão PRO")
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
    }

    /**
     * Starts the purchase flow for the product whose id matches the given plan, ignoring case.
     * Nothing happens if subscriptions are unsupported, if products have not loaded yet, or if the
     * product has no offer token.
     */
    private void buySignature(String skuType) {

        try {
            Log.d(TAG, "==> buySignature");

            if (areSubscriptionsSupported()) {

                // Only products from the latest loadProductList call are searched, so a coupon
                // plan can be bought only after the affiliate products have loaded.
                for (ProductDetails productDetails : mProductDetailsList) {

                    if (skuType.equalsIgnoreCase(productDetails.getProductId())) {

                        String selectedOfferToken = getOfferToken(productDetails);

                        // In-app products have no subscription offers, so getOfferToken returns
                        // null and no flow starts for them.
                        if (selectedOfferToken != null) {

                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .setOfferToken(selectedOfferToken)
                                                    .build()
                                    );

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                            BillingResult responseCode = billingClient.launchBillingFlow(mActivity, billingFlowParams);

                            // Esperar que onPurchasesUpdated() seja chamado depois de um resultado OK
                            Log.d(TAG, "==> responseCode.getResponseCode():" + responseCode.getResponseCode());
                        }

                        // Stops at the first matching product whether or not a flow was launched.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Prefers the offer whose id is "freetrial" and otherwise uses the first offer. It returns
     * null when the product has no subscription offers.
     */
    private String getOfferToken(ProductDetails selectedProductDetails) {

        String offerToken = null;
        List<ProductDetails.SubscriptionOfferDetails> offers = selectedProductDetails.getSubscriptionOfferDetails();

        if (offers != null && offers.size() > 0) {

            for (ProductDetails.SubscriptionOfferDetails offerDetails : offers) {

                if ("freetrial".equals(offerDetails.getOfferId())) {
                    offerToken = offerDetails.getOfferToken();
                    break;
                }
            }

            if (offerToken == null) {
                offerToken = offers.get(0).getOfferToken();
            }
        }

        return offerToken;
    }

    /**
     * Callback for product-detail queries. The same type is used for each single query and for the
     * combined result of loadProductList.
     */
    public interface QueryProductListener {
        void onComplete(List<ProductDetails> subsList);

        void onError();
    }

    /**
     * Runs the in-app and subscription detail queries in parallel and reports once, with the
     * merged list, after both have answered.
     */
    private void loadProductList(QueryProductListener listener) {
        try {
            mProductDetailsList = new ArrayList<>();

            // A one-element array lets the anonymous listener change the counter, since captured
            // locals must be effectively final.
            final int[] completedCount = {0}; // Para rastrear quantas consultas foram concluídas

            QueryProductListener completionListener = new QueryProductListener() {
                @Override
                public void onComplete(List<ProductDetails> skuDetailsList) {
                    // Locks the listener object because the two query callbacks may run on
                    // different threads. The count and the list add must not interleave.
                    synchronized (this) {
                        mProductDetailsList.addAll(skuDetailsList);
                        completedCount[0]++;
                        if (completedCount[0] == 2) {
                            runOnUiThread(() -> listener.onComplete(mProductDetailsList));
                        }
                    }
                }

                // A failed query still counts toward the two, and the caller then gets onComplete
                // with whatever the other query returned, which may be an empty list.
                @Override
                public void onError() {
                    synchronized (this) {
                        completedCount[0]++;
                        if (completedCount[0] == 2) {
                            runOnUiThread(() -> listener.onComplete(mProductDetailsList));
                        }
                    }
                }
            };

            // Both queries share the same completionListener, so its counter sees both results.
            queryProductDetails("inapp", completionListener);
            queryProductDetails("subs", completionListener);

        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Builds one product-detail query for the given type. The product ids come from the affiliate
     * list while a coupon is applied and from the regular list otherwise.
     */
    public void queryProductDetails(String productType, QueryProductListener listener) {

        List<String> skuList = isCouponApplied ? BillingConstants.getSkuAffiliateList(productType) : BillingConstants.getSkuList(productType);
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        for(String productId: skuList){
            productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build());
        }

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        // The callback may arrive off the UI thread. loadProductList's listener moves the final
        // result to the UI thread.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {

            Log.d(TAG, "==> productDetailsList: " + productDetailsList.size());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                listener.onComplete(productDetailsList);
            } else {
                listener.onError();
            }
        });
    }

    /**
     * Returns false when the client was never built or when the feature check returns any code
     * other than OK. The error code is logged.
     */
    private boolean areSubscriptionsSupported() {
        if (billingClient == null) {
            BaseActivity.printLog(mContext, "Billing client was null and quitting");
            return false;
        }
        BillingResult billingResult =
                billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            BaseActivity.printLog(mContext, "areSubscriptionsSupported() got an error response: " + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * The flag is set before the plan selection and the reload, so the analytics event, the
     * product query and the visible card group all use the coupon state.
     */
    private void applyCoupon(String coupon) {

        hideLoading();

        this.isCouponApplied = true;
        this.appliedCoupon = coupon;

        showCouponDiscountMessage(false);
        // Preselects the affiliate annual plan. If that plan was already selected, this call
        // starts its purchase at once.
        setSelectedPlan("premium_upgrade_affiliate_yearly");
        loadProductItems();
    }

    /**
     * Resets the message styling and then compares the trimmed field text with the Remote Config
     * coupon. The match is exact and case-sensitive, and a match applies the coupon.
     */
    private void validateCouponDiscount() {

        try {
            //Oculta mensagem de erro
            binding.textViewDiscountCouponMessage.setVisibility(View.GONE);
            binding.cardViewDiscountCoupon.setStrokeColor(ContextCompat.getColor(mContext, R.color.greyLight));

            // requireNonNull throws if the field has no Editable. The catch block below then only
            // logs it.
            String coupon = Objects.requireNonNull(binding.editTextCoupon.getText()).toString().trim();

            // Valida o cupom de desconto
            if (Util.isNullOrEmpty(coupon)) {
                showCouponDiscountMessage(true);
            } else {
                // Fecha o teclado se ele estiver aberto
                Util.hideKeyboard(mActivity);

                if (discountCoupon.equals(coupon)) {
                    applyCoupon(coupon);
                } else {
                    // Exibe mensagem de cupom inválido
                    showCouponDiscountMessage(true);
                }
            }
        } catch (Exception e) {
            CrashlyticsUtil.logException(e);
        }
    }

    /**
     * Shows the red invalid or green applied message. The apply button is disabled in both cases
     * until the text changes, and after a success the field is locked so the coupon cannot be
     * changed.
     */
    void showCouponDiscountMessage(boolean isInvalid) {

        String message = isInvalid ? getString(R.string.label_discount_coupon_invalid) : getString(R.string.label_discount_coupon_applied);
        int color = ContextCompat.getColor(mContext, isInvalid ? R.color.red : R.color.green);

        if (isInvalid) {
            binding.textInputLayoutCoupon.setBoxStrokeColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            binding.textInputLayoutCoupon.setBoxStrokeColor(ContextCompat.getColor(mContext, R.color.green));
            binding.editTextCoupon.setEnabled(false);
        }

        binding.buttonCouponApply.setEnabled(false);
        binding.textViewDiscountCouponMessage.setText(message);
        binding.textViewDiscountCouponMessage.setTextColor(color);
        binding.textInputLayoutCoupon.setDefaultHintTextColor(ColorStateList.valueOf(color));
        binding.cardViewDiscountCoupon.setStrokeColor(color);
        binding.textViewDiscountCouponMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Formats an amount with the currency's symbol and the number style of a locale chosen for
     * that currency. For example "USD" with 120.0 gives "$120.00". An unknown currency code makes
     * Currency.getInstance throw IllegalArgumentException.
     */
    public static String formatCurrencyValue(String currencyCode, double value) {

        // Obtenha a localidade com base na moeda
        Locale locale = findLocaleByCurrency(currencyCode);

        // Obtenha a instância de Currency para a moeda
        Currency currency = Currency.getInstance(currencyCode);

        // Configure o NumberFormat para a moeda específica
        NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(locale);
        // Sets the currency explicitly because the default-locale fallback may carry a different
        // currency than the price.
        currencyFormatter.setCurrency(currency);

        return currencyFormatter.format(value);
    }

    /**
     * Covers only three currency codes. Any other code uses the device's default locale for number
     * style.
     */
    private static Locale findLocaleByCurrency(String currencyCode) {
        // Mapeamento básico de moeda para localidade
        if ("USD".equals(currencyCode)) {
            return Locale.US;
        } else if ("BRL".equals(currencyCode)) {
            return new Locale("pt", "BR");
        } else if ("EUR".equals(currencyCode)) {
            return Locale.FRANCE; // Exemplo para a Zona Euro
        }
        return Locale.getDefault(); // Localidade padrão se nenhuma correspondência foi encontrada
    }

    /**
     * Shows a rounded saving percentage, or hides the label when there is no positive saving.
     */
    private void setDiscountTextOnPlan(TextView textView, double priceBefore, double priceAfter) {
        // Example: 100 before and 70 after give -((70 - 100) / 100 * 100) = 30, so the label shows
        // 30%. A before price of 0 gives negative infinity or NaN, and the label is hidden.
        double discountPercentage = -(((priceAfter - priceBefore) / priceBefore) * 100);

        if (discountPercentage > 0) {
            textView.setText(String.format(Locale.getDefault(), "%s %d%%", getString(R.string.label_save), Math.round(discountPercentage)));
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
