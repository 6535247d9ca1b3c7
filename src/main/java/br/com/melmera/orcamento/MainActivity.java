/*
 * Runs the app's home screen: a list of products built by barcode scans, a navigation drawer to
 * the other list screens, two extended floating buttons, menu actions to clear, export or share
 * the list, and Google Play Billing that marks the stored user as PRO. Each scan result reaches
 * onActivityResult, goes to BarcodeSearch, and its success callback changes productList;
 * updateList then rebuilds the adapter and switches between the list and the empty view. Billing
 * connects in onCreate and sends both existing and new purchases to handlers that save the PRO
 * flag through App. updateUIPRO shows that flag in the title, and the same stored user decides
 * whether ads are shown and whether an export needs a rewarded ad.
 */
package br.com.melmera.orcamento;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.orcamento.ads.CustomAdNativeActivity;
import br.com.melmera.orcamento.barcode.BarcodeSearch;
import br.com.melmera.orcamento.billing.PricingPlansActivity;
import br.com.melmera.orcamento.contact.ContactActivity;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.export.Export;
import br.com.melmera.orcamento.inventory.ListInventoriesActivity;
import br.com.melmera.orcamento.login.LoginActivity;
import br.com.melmera.orcamento.order.ListOrdersActivity;
import br.com.melmera.orcamento.place.ListPlacesActivity;
import br.com.melmera.orcamento.product.ListProductsActivity;
import br.com.melmera.orcamento.product.ListStockActivity;
import br.com.melmera.orcamento.settings.SettingsActivity;
import br.com.melmera.orcamento.stock.goods.ListGoodsActivity;
import br.com.melmera.orcamento.util.AnalyticsTracker;
import br.com.melmera.orcamento.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.util.OnStartDragListener;
import br.com.melmera.orcamento.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.util.UnCaughtException;
import br.com.melmera.orcamento.util.Util;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.squareup.picasso.Picasso;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Listens to drawer item clicks for navigation, and acts as the PurchasesUpdatedListener that
 * startBilling registers on the billing client, so new purchases are reported straight to this
 * activity.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Scan request code; onActivityResult sends results with this code, or with one other fixed
     * code, to the ZXing parser.
     */
    public final int CUSTOMIZED_REQUEST_CODE = 0x0000ffff;
    /**
     * Results carrying this request code are dropped by onActivityResult before any parsing.
     */
    public final int CUSTOMIZED_NEW_ORDER = 1;
    Context mContext = this;
    Activity mActivity = this;
    /**
     * Set true when billing setup returns a non-OK code and false when it returns OK.
     */
    private boolean billingUnavailable = false;
    /**
     * Lets the first successful scan in this activity instance pass without an ad; every later
     * success opens the ad screen.
     */
    private boolean isFirstSearch = true;
    /**
     * Scanned products with their quantities. Each setupRecyclerView call wraps whatever list this
     * field holds at that moment, and BarcodeSearch is given the reference once, in onCreate.
     */
    List<Product> productList = new ArrayList<>();
    private NavigationView mNavigationView;
    ActionBar actionBar;
    private Export mExport;
    private BarcodeSearch mBarcodeSearch;
    private RecyclerView recyclerView;
    FirebaseAuth mAuth;
    ExtendedFloatingActionButton fabNewInventory, fabNewShoppingList;
    /**
     * Created in startBilling and passed to every acknowledgePurchase call, so it stays null until
     * startBilling has run.
     */
    AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    //region recyclerview
    private RecyclerViewMainProductAdapter mAdapter;
    /**
     * Kept so the previous helper can be detached before setupRecyclerView attaches a new one.
     */
    private ItemTouchHelper mItemTouchHelper;
    private CircleProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    //endregion
    protected MenuItem mActionClear;
    protected MenuItem mActionShare;
    protected MenuItem mActionExport;
    /**
     * Screen chosen by onNavigationItemSelected. It is a field because the delayed Runnable reads
     * it after that method has returned.
     */
    Class activityClass = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try block; any exception ends the activity through finish
        // rather than leaving a half-built screen.
        try {
            setContentView(R.layout.activity_main);
            // Installed before the rest of setup so that later uncaught exceptions on any thread
            // go to the UnCaughtException handler.
            Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
            // Stores the current time as the last ads date in App each time this screen is
            // created.
            App.setLastAdsDate(mContext, System.currentTimeMillis());
            Log.d(TAG, "===> MainActivity - onCreate");
            // Loaded before startBilling so that billing callbacks which grant PRO have a user
            // object to update and save.
            mUser = App.getUser(mContext);
            startBilling();
            // Preloads the rewarded ad through BaseActivity; exportReward later shows it through
            // showReward.
            super.loadRewardedAd(mActivity);
            mExport = new Export(mActivity);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Sets up the rating prompt: no waiting period after install, at least three launches,
            // and a remind interval of 2 once the user picks later. The button callback only logs
            // which button was pressed.
            AppRate.with(this)
                    .setInstallDays(0)
                    .setLaunchTimes(3)
                    .setRemindInterval(2)
                    .setShowLaterButton(true)
                    .setDebug(false)
                    .setOnClickButtonListener(new OnClickButtonListener() {
                        @Override
                        public void onClickButton(int which) {
                            Log.d(MainActivity.class.getName(), Integer.toString(which));
                        }
                    })
                    .monitor();
            // Shows the rating dialog only when the conditions set above are met.
            AppRate.showRateDialogIfMeetsConditions(this);

            mAuth = FirebaseAuth.getInstance();

            // BarcodeSearch reports lookup results here. onStart and onError only log; onSuccess
            // applies the current ready mode to productList.
            mBarcodeSearch = new BarcodeSearch(mActivity, getSupportFragmentManager(),
                    new BarcodeSearch.OnResultListener() {
                        @Override
                        public void onStart() {
                            Log.d(TAG, "BarcodeSearch onStart");
                        }

                        @Override
                        public void onSuccess(Product product) {
                            Log.d(TAG, "BarcodeSearch onSuccess");
                            // Skips the ad on the first success only. Afterwards it sets the
                            // inherited loadInterstitialAd flag, which also makes onResume show
                            // the ad again when the user returns.
                            if (!isFirstSearch) {
                                loadInterstitialAd = true;
                                showInterstitial();
                            }
                            isFirstSearch = false;

                            // Collapses both floating buttons to icons once a product arrives, the
                            // same way scrolling down collapses them.
                            if (fabNewShoppingList.isExtended()) {
                                fabNewShoppingList.shrink();
                            }
                            if (fabNewInventory.isExtended()) {
                                fabNewInventory.shrink();
                            }
                            // The match uses Product equality, so rescanning a product that
                            // compares equal changes the existing entry instead of adding a
                            // duplicate.
                            if (productList.contains(product)) {
                                Product svFinded = productList.get(productList.indexOf(product));
                                // In ADD mode the quantity goes up by one and the entry is moved
                                // to the last index. Example: three items with the scanned one at
                                // index 0 and quantity 2 gives quantity 3, and the adapter moves
                                // it from 0 to 2.
                                if(mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.ADD) {
                                    svFinded.setQuantidade(svFinded.getQuantidade() + 1);
                                   mAdapter.onItemMove(productList.indexOf(product), productList.size() -1);
                                }else if(mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.REMOVE) {
                                    // In REMOVE mode a quantity above one is decreased and the
                                    // entry is moved to the end. At quantity 1 the entry is
                                    // removed instead, so quantity never drops to zero.
                                    if(svFinded.getQuantidade() > 1) {
                                        svFinded.setQuantidade(svFinded.getQuantidade() - 1);
                                        mAdapter.onItemMove(productList.indexOf(product), productList.size() -1);
                                    }else{
                                        // The index is taken before removal, because afterwards
                                        // indexOf would return -1 and the adapter would be told
                                        // the wrong position.
                                        int removedIndex = productList.indexOf(svFinded);
                                        productList.remove(svFinded);
                                        mAdapter.notifyItemRemoved(removedIndex);
                                    }
                                }
                            } else {
                                // A product not yet in the list is added with quantity 1 only in
                                // ADD mode. In REMOVE mode an unknown product just shows a
                                // not-found toast.
                                if (mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.ADD) {
                                    product.setQuantidade(1);
                                    productList.add(product);
                                } else {
                                    Util.showShortToastMessage(mContext, getString(R.string.product_not_found));
                                }
                            }
                            // When the list is empty the search goes back to ADD mode and its UI
                            // is refreshed, so the next scan adds a product instead of trying to
                            // remove one from an empty list.
                            if (productList.size() <= 0) {
                                mBarcodeSearch.setReadyMode(BarcodeSearch.ReadyMode.ADD);
                                mBarcodeSearch.updateUI();
                            }
                            // Rebuilds the adapter, so quantity changes made in place are redrawn
                            // as well.
                            updateList();
                        }

                        @Override
                        public void onError() {
                            Log.d(TAG, "BarcodeSearch onError");
                        }
                    });
            // Gives BarcodeSearch the list reference held at this moment.
            mBarcodeSearch.setProductList(productList);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                // Any drawer state change (dragging, settling, idle) closes the search keyboard so
                // it doesn't stay over the drawer.
                @Override
                public void onDrawerStateChanged(int newState) {
                    mBarcodeSearch.closeKeyboard();
                }
            };
            drawer.addDrawerListener(toggle);
            toggle.syncState();
            mNavigationView = findViewById(R.id.nav_view);
            mNavigationView.setNavigationItemSelectedListener(this);
            actionBar = getSupportActionBar();
            actionBar.setTitle(getString(R.string.app_name));

            // Asks for storage write permission at startup when it is missing. exportReward asks
            // again through the Permissions helper if it is still not granted when exporting.
            if(!Util.checkPermissionExternalStorage(mContext)) {
                ActivityCompat.requestPermissions(mActivity,
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        2);
            }

            fabNewShoppingList = findViewById(R.id.fabNewShoppingList);
            fabNewInventory = findViewById(R.id.fabNewInventory);

            // Both floating buttons need a non-empty Firebase uid; without one they show the login
            // prompt. With one, they set the ad flag so the ad screen appears when the user comes
            // back to onResume.
            fabNewShoppingList.setOnClickListener(v -> {
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    loadInterstitialAd = true;
                    goToOrder();
                } else {
                    createLogin();
                }
            });

            fabNewInventory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isNullOrEmpty(mAuth.getUid())) {
                        loadInterstitialAd = true;
                        goToInventory();
                    } else {
                        createLogin();
                    }
                }
            });

            // Runs after mAuth is set, because the header and the login/logout items depend on the
            // current Firebase user.
            this.loadMenuInfo();
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A positive dy means the list moved toward later content, so the buttons
                    // shrink; a negative dy extends them again. Each button is checked on its own,
                    // so both end up in the same state.
                    if (dy > 0 && fabNewInventory.isExtended()) {
                        fabNewInventory.shrink();
                    } else if (dy < 0 && !fabNewInventory.isExtended()) {
                        fabNewInventory.extend();
                    }
                    if (dy > 0 && fabNewShoppingList.isExtended()) {
                        fabNewShoppingList.shrink();
                    } else if (dy < 0 && !fabNewShoppingList.isExtended()) {
                        fabNewShoppingList.extend();
                    }
                }
            });
            // First fill with the list still empty, which shows the no-results view.
            updateList();
        }catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    /**
     * Rebuilds adapter and touch helper over the current productList, then updates the empty view
     * and the menu action visibility.
     */
    public void updateList() {
        try {
            Log.d(TAG, "updateList");
            setupRecyclerView(recyclerView);
            updateUI();
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses INVISIBLE, so the list keeps its layout space while the empty view is shown.
     */
    public void showNoResults() {
        try {
            recyclerView.setVisibility(View.INVISIBLE);
            findViewById(R.id.relativeLayoutNoResult).setVisibility(View.VISIBLE);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the empty view with GONE so it takes no space while results are shown.
     */
    public void showResults() {
        try {
            recyclerView.setVisibility(View.VISIBLE);
            findViewById(R.id.relativeLayoutNoResult).setVisibility(View.GONE);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ret is true only for a non-null, non-empty list, and that one flag shows or hides the
     * results and all three list actions together.
     */
    private void updateUI() {
        boolean ret = false;
        try {
            if (productList != null && productList.size() > 0) {
                ret = true;
                showResults();
            }else {
                showNoResults();
            }
            if (mActionClear != null)
                mActionClear.setVisible(ret);
            if (mActionShare != null)
                mActionShare.setVisible(ret);
            if (mActionExport != null)
                mActionExport.setVisible(ret);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        try {
            LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext());
            // With a reversed layout, higher indices are drawn above lower ones. Items appended or
            // moved to the last index therefore show up on top.
            llm.setReverseLayout(true);
            llm.setStackFromEnd(true);
            recyclerView.setLayoutManager(llm);
            // Creates a new adapter over the current productList on every call. Drag starts are
            // passed to mItemTouchHelper, which is assigned further down before any drag can
            // happen.
            recyclerView.setAdapter(mAdapter = new RecyclerViewMainProductAdapter(mContext, productList, new OnStartDragListener() {
                @Override
                public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                    mItemTouchHelper.startDrag(viewHolder);
                }
            }));

            mAdapter.setOnItemClickListener(new RecyclerViewMainProductAdapter.OnItemClickListener() {
                // Plain item clicks do nothing on this screen.
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onItemRemove(View view, int position) {
                    // Removes by position, notifies the adapter, then runs updateUI so that
                    // removing the last item switches to the empty view and hides the actions.
                    try {
                        productList.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        updateUI();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Detaches the helper built by the previous call so that only one helper handles
            // touches on the list.
            if (mItemTouchHelper != null) {
                mItemTouchHelper.attachToRecyclerView(null);
            }
            // Drag and swipe gestures go through SimpleItemTouchHelperCallback, which calls back
            // into the new adapter.
            ItemTouchHelper.Callback callback =
                    new SimpleItemTouchHelperCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
            // Selection and clear events of dragged rows are only logged.
            mAdapter.setItemTouchHelperViewHolder(new ItemTouchHelperViewHolder() {
                @Override
                public void onItemSelected() {
                    Log.d(TAG, "onItemSelected");
                }

                @Override
                public void onItemClear() {
                    Log.d(TAG, "onItemClear");
                }
            });
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    //PRO
    @Override
    public void onResume() {
        Log.d(TAG, "==> onResume");
        super.onResume();
        try {
            // Reloads the stored user each time the screen returns, for example after a purchase
            // screen, so the title's PRO label stays current.
            updateUIPRO();
            if(mBarcodeSearch != null) {
                mBarcodeSearch.updateUI();
            }
            // The flag is set by the floating buttons, gated drawer items and repeat scans before
            // they open another screen or finish a search.
            if (loadInterstitialAd) {
                showInterstitial();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void showInterstitial() {
        try {
            // The ad screen opens only for a missing or non-premium user, and then only if
            // App.isAdsAllowed agrees. A premium user never sees it from here.
            if (mUser == null || mUser.isPremium() == false) {
                if (App.isAdsAllowed(mContext)){
                    Intent intent = new Intent(mContext, CustomAdNativeActivity.class);
                    startActivity(intent);
                } else {
                    Log.d(TAG, "===> MobileAds User PRO");
                }

            } else {
                Log.d(TAG, "===> MobileAds User PRO");
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMenuInfo() {
        try {

            Menu nav_Menu = mNavigationView.getMenu();
            // Starts with the signed-in state (settings and logout visible, login hidden); the
            // branch below changes it when there is no current user.
            nav_Menu.findItem(R.id.menu_nav_settings).setVisible(true);
            nav_Menu.findItem(R.id.menu_nav_logout).setVisible(true);
            nav_Menu.findItem(R.id.menu_nav_login).setVisible(false);

            // Header view at index 0 of the navigation view; the null check skips the header
            // entirely if it is absent.
            View navigationViewHeaderView = mNavigationView.getHeaderView(0);

            if (navigationViewHeaderView != null) {
                TextView textViewVersionName = navigationViewHeaderView.findViewById(R.id.textViewVersionName);
                textViewVersionName.setText("v2.6.2");
                // For a signed-in user, the photo loads with an account placeholder shown
                // meanwhile. Name and email are each shown only when not empty and hidden
                // otherwise.
                if (mAuth != null && mAuth.getCurrentUser() != null) {
                    if (mAuth.getCurrentUser().getPhotoUrl() != null) {
                        Log.d(TAG, "Foto: " + mAuth.getCurrentUser().getPhotoUrl().toString());
                        Picasso.get()
                                .load(mAuth.getCurrentUser().getPhotoUrl().toString())
                                .placeholder(R.drawable.ic_account)
                                .into((ImageView) navigationViewHeaderView.findViewById(R.id.imageViewPhoto));
                    }

                    if (!Util.isNullOrEmpty(mAuth.getCurrentUser().getDisplayName())) {
                        ((TextView) navigationViewHeaderView.findViewById(R.id.textViewName))
                                .setText(mAuth.getCurrentUser().getDisplayName());
                        navigationViewHeaderView.findViewById(R.id.textViewName).setVisibility(View.VISIBLE);
                    } else {
                        navigationViewHeaderView.findViewById(R.id.textViewName).setVisibility(View.GONE);
                    }

                    if (!Util.isNullOrEmpty(mAuth.getCurrentUser().getEmail())) {
                        ((TextView) navigationViewHeaderView.findViewById(R.id.textViewEmail))
                                .setText(mAuth.getCurrentUser().getEmail());
                        navigationViewHeaderView.findViewById(R.id.textViewEmail).setVisibility(View.VISIBLE);
                    } else {
                        navigationViewHeaderView.findViewById(R.id.textViewEmail).setVisibility(View.GONE);
                    }
                } else {
                    // Without a user, the email view is hidden and login replaces logout; the name
                    // view is not changed here.
                    navigationViewHeaderView.findViewById(R.id.textViewEmail).setVisibility(View.GONE);
                    nav_Menu.findItem(R.id.menu_nav_logout).setVisible(false);
                    nav_Menu.findItem(R.id.menu_nav_login).setVisible(true);
                }
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            // Items that need an account check for a non-empty Firebase uid. Without one they show
            // the login prompt and return before the drawer is closed.
            int id = item.getItemId();
            // Cleared first so that a choice from an earlier tap can't be launched for an item
            // that opens nothing.
            activityClass = null;
            // Here the ad flag is set before the uid check, so it is set even when the login
            // prompt is shown.
            if (id == R.id.menu_nav_list_orders) {
                loadInterstitialAd = true;
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    activityClass = ListOrdersActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.action_stock_goods) {
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    loadInterstitialAd = true;
                    activityClass = ListGoodsActivity.class;
                }else {
                    createLogin();
                    return true;
                }
            }else if (id == R.id.action_stock_in) {
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    loadInterstitialAd = true;
                    activityClass = ListGoodsActivity.class;
                }else {
                    createLogin();
                    return true;
                }
            }else if (id == R.id.action_stock_out) {
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    loadInterstitialAd = true;
                    activityClass = ListGoodsActivity.class;
                }else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.menu_nav_contact) {
                // Contact needs no login. It records an analytics event, opens directly, and
                // returns false, so the item is not marked as selected and the drawer is not
                // closed by this method.
                AnalyticsTracker.sendEventAction(mContext, "Main", "menu contact");
                Intent intent = new Intent(mContext, ContactActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return false;
            } else if (id == R.id.menu_nav_list_inventory) {
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    loadInterstitialAd = true;
                    activityClass = ListInventoriesActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.menu_nav_settings) {
                // Settings need neither login nor the ad flag.
                activityClass = SettingsActivity.class;
            } else if (id == R.id.menu_nav_pro_version) {
                // The pricing screen needs a login but does not set the ad flag.
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    activityClass = PricingPlansActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            }else if (id == R.id.action_stock) {
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    loadInterstitialAd = true;
                    activityClass = ListStockActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.menu_nav_my_products) {
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    loadInterstitialAd = true;
                    activityClass = ListProductsActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            }else if (id == R.id.menu_nav_my_places) {
                if (!Util.isNullOrEmpty(mAuth.getUid())) {
                    loadInterstitialAd = true;
                    activityClass = ListPlacesActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.menu_nav_login) {
                UserAuth.logout(mContext);
                return true;
            } else if (id == R.id.menu_nav_logout) {
                UserAuth.logout(mContext);
                return true;
            }
            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // The drawer closes first and the chosen screen starts 200 ms later, so the drawer
            // begins closing before the slide-in animation starts.
            drawer.closeDrawer(GravityCompat.START);
            if (activityClass != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent mainIntent = new Intent(mContext,activityClass);
                        startActivity(mainIntent);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                        }
                }, 200);
            }

        }catch(Exception e) {
            e.printStackTrace();
        }
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Kept so updateUI can show these items once there are products.
        mActionClear = (MenuItem) menu.findItem(R.id.action_clear);
        mActionShare = (MenuItem) menu.findItem(R.id.action_share);
        mActionExport = (MenuItem) menu.findItem(R.id.action_export_csv);

        // Hidden at first; updateUI makes them visible only while productList has entries.
        mActionClear.setVisible(false);
        mActionShare.setVisible(false);
        mActionExport.setVisible(false);
        mAuth = FirebaseAuth.getInstance();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_clear:
                // Replaces the field with a new empty list, then rebuilds, so the new adapter
                // wraps that empty list and the empty view is shown.
                productList = new ArrayList<>();
                updateList();
                return true;
            case R.id.action_export_csv:

                // Export and share both go through exportReward, which handles permission and the
                // reward gate; the type string picks CSV export or sharing.
                if(mExport != null) {
                    exportReward("csv");
                }
                return true;
            case R.id.action_share:
                if(mExport != null) {
                    exportReward("share");
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void createLogin() {
        // Login prompt: the positive button opens LoginActivity with the slide animation, and
        // cancel only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_alert));
        builder.setMessage(getString(R.string.dialog_create_user_list));
        builder.setPositiveButton(getString(R.string.btn_login), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

            }
        });

        builder.setNegativeButton(getString(R.string.btn_cancel), null);
        builder.show();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first; only when the drawer is closed does it ask for
        // confirmation before exiting.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.dialog_title_close_app));
            alert.setMessage(getString(R.string.dialog_confirm_close_app));
            alert.setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Yes finishes this activity, and finishAffinity also finishes the activities
                    // below it in the same task.
                    finish();
                    ActivityCompat.finishAffinity((Activity) mContext);
                    return;
                }
            });
            alert.setNegativeButton(getString(R.string.btn_no), null);
            alert.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results with this request code and with CUSTOMIZED_NEW_ORDER are ignored.
        if(requestCode == 58) {
            return;
        }
        if (requestCode == CUSTOMIZED_NEW_ORDER) {
            return;
        }
        try {
            // Either scan code is parsed as a ZXing result; any other code goes to the superclass.
            if(requestCode == CUSTOMIZED_REQUEST_CODE || requestCode == 49374) {
                IntentResult result = IntentIntegrator.parseActivityResult(resultCode, intent);

                // Null contents means the scan was cancelled or returned nothing, shown as a long
                // toast.
                if(result.getContents() == null) {
                    Log.d("MainActivity", "Cancelled scan");
                    Toast.makeText(this, getString(R.string.label_action_cancelled), Toast.LENGTH_LONG).show();

                } else {
                    Log.d("MainActivity", "Scanned");
                    // A valid EAN code starts a product lookup, whose outcome comes back through
                    // the listener set up in onCreate. Any other content is just shown in a toast.
                    if(Util.isValidBarCodeEAN(result.getContents())) {
                        mBarcodeSearch.findProduct(result.getContents());
                    }else {
                        Log.d(TAG, result.getContents());
                        Toast.makeText(this, result.getContents(), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }catch(Exception ex) {
            ex.printStackTrace();
            }
    }

    //region { In-App Billing }

    private BillingClient billingClient;

    private void startBilling() {
        try {
            Log.d(TAG, "===> startBilling");
            // The client calls this activity's onPurchasesUpdated for new purchases.
            // enablePendingPurchases allows purchases to arrive in a pending state, and
            // handlePurchase skips those.
            billingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases()
                    .setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Once connected, it queries the cached in-app purchases and subscriptions and
                    // sends both lists to the int overload, which restores PRO from purchases made
                    // earlier.
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        billingUnavailable = false;
                        Log.d(TAG, "===> onBillingSetupFinished");
                        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        Purchase.PurchasesResult subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);

                        Log.d(TAG, "===> purchasesResult.getPurchasesList():" + purchasesResult.getPurchasesList().size());
                        Log.d(TAG, "===> subsResult.getPurchasesList():" + subsResult.getPurchasesList().size());

                        onPurchasesUpdated(purchasesResult.getResponseCode() , purchasesResult.getPurchasesList());
                        // The subscription list is passed together with the response code of the
                        // in-app query.
                        onPurchasesUpdated(purchasesResult.getResponseCode() , subsResult.getPurchasesList());
                    }else {
                        // A failed setup only records the state and refreshes the title from the
                        // stored user.
                        billingUnavailable = true;
                        updateUIPRO();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    // A disconnect only refreshes the title from the stored user.
                    Log.d(TAG, "===> onBillingServiceDisconnected");
                    updateUIPRO();
                }
            });
            // Only an OK acknowledgement grants PRO and saves it through App; every other code
            // just refreshes the title.
            acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.d(TAG, "===> acknowledgePurchaseResponseListener - OK");
                        if (mUser != null) {
                            mUser.setPro(true);
                            App.setUser(mContext, mUser);
                        }
                        updateUIPRO();
                    } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        Log.d(TAG, "===> acknowledgePurchaseResponseListener - USER_CANCELED");
                        updateUIPRO();
                    } else {
                        Log.d(TAG, "===> acknowledgePurchaseResponseListener - CODE" + billingResult.getResponseCode());
                        updateUIPRO();
                    }
                }
            };

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        try {
            Log.d(TAG, "==> onPurchasesUpdated");

            // Library callback for purchases made while connected. On OK with a list, each
            // purchase is passed to handlePurchase; a cancelled flow or other codes are ignored
            // here.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Handle an error caused by a user cancelling the purchase flow.

            } else {
                // Handle any other error codes.
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
    void handlePurchase(Purchase purchase) {
        try {
            Log.d(TAG, "==> handlePurchase");
            // Only purchases in the PURCHASED state that are not yet acknowledged are
            // acknowledged, using their token; pending ones are left alone. PRO is granted only
            // when the acknowledgement comes back OK.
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
        }catch(Exception e) {
            e.printStackTrace();
        }
    }
   private void updateUIPRO() {
        Log.d(TAG, "===> updateUIPRO ");
        // Runs on the UI thread so billing callbacks can call it whatever thread they arrive on.
        // The stored user is read again each time.
        runOnUiThread(() -> {
            try {
                mUser = App.getUser(mContext);
                if (actionBar != null) {
                    // The title gets the PRO label only when the reloaded user reports premium;
                    // otherwise it shows the plain app name.
                    if (mUser != null && mUser.isPremium()) {
                        actionBar.setTitle(getString(R.string.app_name) + " " + getString(R.string.label_pro));
                    } else {
                        actionBar.setTitle(getString(R.string.app_name));
                    }
                }
            }catch(Exception e) {
                e.printStackTrace();
            }
        });
    }


    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        try {
            Log.d(TAG, "===> onPurchasesUpdated size:" + purchases.size());
            // Restore path. On OK, purchases that are not in the PURCHASED state are skipped, and
            // any purchase carrying one of the four PRO product ids marks the user PRO, saves it
            // and refreshes the title. Any non-OK code, cancel included, shows the failure dialog.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        Log.d(TAG, "===> purchase json: " + purchase.getOriginalJson());
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }
                        // The four product checks are independent, so a purchase listing several
                        // matching ids simply repeats the same save.
                        if (purchase.getSkus().contains("app_pro_feature")) {
                            Log.d(TAG, "===> Purchase INAPP: SKU_UNLOCK_APP_PRO_FEATURES");
                            if (mUser != null) {
                                mUser.setPro(true);
                                App.setUser(mContext, mUser);
                            }
                        updateUIPRO();
                        }
                        if (purchase.getSkus().contains("premium_upgrade_monthly")) {
                            Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_MONTHLY");
                            if (mUser != null) {
                                mUser.setPro(true);
                                App.setUser(mContext, mUser);
                            }
                            updateUIPRO();
                        }
                        if (purchase.getSkus().contains("premium_upgrade_semiannual")) {
                            Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_SEMIANNUAL");
                            if (mUser != null) {
                                mUser.setPro(true);
                                App.setUser(mContext, mUser);
                            }
                            updateUIPRO();
                        }
                        if (purchase.getSkus().contains("premium_upgrade_yearly")) {
                            Log.d(TAG, "===> Purchase INAPP: SKU_UNLIMITED_YEARLY");
                            if (mUser != null) {
                                mUser.setPro(true);
                                App.setUser(mContext, mUser);
                            }
                            updateUIPRO();
                        }
                    }
                }
            } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                purchaseFailed();
            } else {
                purchaseFailed();
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void purchaseFailed() {
        // Shows a message dialog with a single OK button that only closes it.
        Log.d(TAG, "==> purchaseFailed");
        new android.app.AlertDialog.Builder(this)
                .setMessage("Falha ao fazer a compra da vers\u00e3o PRO")
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    //endregion

    private void exportReward(String exportType) {
        // Export gate: storage permission first, then either a direct export or a rewarded ad.
        Log.d(TAG, "==> exportReward");
        if (!Util.checkPermissionExternalStorage(mActivity)) {
            Log.d(TAG, "checkPermissionFile:false");
            // Without permission it asks through the Permissions helper and stops. On grant it
            // calls itself again to rerun the checks; on denial Export shows its own permission
            // dialog.
            Permissions.check(/*context*/mContext, /*permission*/WRITE_EXTERNAL_STORAGE, /*rationaleMessage*/null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    exportReward(exportType);
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    // permission denied, block the feature.
                    mExport.dialogPermissionWrite(context);
                }
            });
            return;
        }
        // Because && binds tighter than ||, this reads as (premium user) or (at least 1 crystal).
        // Example: a null user with 1 crystal exports directly, and a non-premium user with 0
        // crystals sees the rewarded ad.
        if (mUser != null && mUser.isPremium() || App.getCristals(mContext) >= 1) {
            Log.d(TAG, "The rewarded ad wasn't loaded yet.");
            if (exportType.equals("csv")) {
                mExport.exportProductToCSV(productList,
                        true);
            } else {
                mExport.shareProducts(productList);
            }
        } else {
            // The export runs only after the rewarded ad reports success, with the same csv/share
            // choice as above.
            super.showReward(mActivity, new RewardCallBack() {
                @Override
                public void onSuccess() {
                    if (exportType.equals("csv")) {
                        mExport.exportProductToCSV(productList,
                                true);
                    } else {
                        mExport.shareProducts(productList);
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    private void goToInventory() {
        // Opens the inventory list with the same slide-in animation used by the drawer entries.
        Intent intent = new Intent(mContext, ListInventoriesActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void goToOrder() {
        // Opens the order list with the same slide-in animation.
        Intent intent = new Intent(mContext, ListOrdersActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

}
