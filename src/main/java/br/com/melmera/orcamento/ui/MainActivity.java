/*
 * Runs the main barcode screen: scanned products collect in an in-memory list shown in a reversed
 * RecyclerView, and a navigation drawer, two floating buttons and the options menu lead to other
 * screens, sharing and CSV export. Scan results from BarcodeSearch's listener or from
 * onActivityResult end in updateList, which rebuilds the adapter and toggles the empty view and
 * menu items. Creation also opens a billing connection; once both the in-app and the subscription
 * purchase queries answer, premium flags are saved and the toolbar subtitle updated. Most
 * navigation needs a logged-in user and sets the inherited loadInterstitialAd flag, which onResume
 * consumes on return.
 */
package br.com.melmera.orcamento.ui;

import android.Manifest;
import android.annotation.SuppressLint;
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

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.export.Export;
import br.com.melmera.orcamento.helpers.util.AnalyticsTracker;
import br.com.melmera.orcamento.helpers.util.CrashlyticsUtil;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.helpers.util.UnCaughtException;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.remote.firebase.FbUserAuth;
import br.com.melmera.orcamento.ui.barcode.BarcodeSearch;
import br.com.melmera.orcamento.ui.billing.BillingConstants;
import br.com.melmera.orcamento.ui.billing.PricingPlansActivity;
import br.com.melmera.orcamento.ui.contact.ContactActivity;
import br.com.melmera.orcamento.ui.inventory.ListInventoriesActivity;
import br.com.melmera.orcamento.ui.login.LoginActivity;
import br.com.melmera.orcamento.ui.order.ListOrdersActivity;
import br.com.melmera.orcamento.ui.place.ListPlacesActivity;
import br.com.melmera.orcamento.ui.product.ListProductsActivity;
import br.com.melmera.orcamento.ui.settings.SettingsActivity;
import br.com.melmera.orcamento.ui.stock.goods.ListGoodsActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Picasso;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Also serves as the drawer's item listener; mUser, loadInterstitialAd and the ad and log helpers
 * used throughout come from BaseActivity.
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Tag for the {@link Log}.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Request code accepted alongside IntentIntegrator.REQUEST_CODE when onActivityResult decides
     * whether a result is a barcode scan.
     */
    public final int CUSTOMIZED_REQUEST_CODE = 0x0000ffff;
    public final int CUSTOMIZED_NEW_ORDER = 1;

    /**
     * updateUIPRO null-checks this because startBilling runs in onCreate before the action bar is
     * assigned.
     */
    ActionBar actionBar;
    /**
     * These three options-menu items exist only after onCreateOptionsMenu; updateUI null-checks
     * them and shows them only when the list has rows.
     */
    protected MenuItem mActionClear;
    protected MenuItem mActionShare;
    protected MenuItem mActionExport;
    private RecyclerView recyclerView;

    /**
     * Scanner helper whose listener, built in onCreate, applies each found product to productList.
     */
    private BarcodeSearch mBarcodeSearch;
    /**
     * Replaced on every updateList, so an older reference stops matching what the RecyclerView
     * shows.
     */
    private RecyclerViewMainProductAdapter mAdapter;
    /**
     * Recreated with each adapter; setupRecyclerView detaches the previous one first.
     */
    private ItemTouchHelper mItemTouchHelper;
    private ExtendedFloatingActionButton fabNewShoppingList;
    private ExtendedFloatingActionButton fabNewInventory;
    private final Context mContext = this;
    private final Activity mActivity = this;
    private NavigationView mNavigationView;
    /**
     * Cleared when billing setup fails; the PRO menu entry then shows an error toast instead of
     * opening the pricing screen.
     */
    private boolean billingAvailable = true;
    private BillingClient billingClient;
    /**
     * Both lists accumulate every PURCHASED purchase and its product ids across the in-app and the
     * subscription query; managePurchaseList decides premium status from the ids once both queries
     * have answered.
     */
    private final List<Purchase> mPurchaseList = new ArrayList<>();
    private final List<String> mProductIdList = new ArrayList<>();
    /**
     * Each flag is set when its query's answer has been handled, failed or not; the premium
     * decision waits until both are true.
     */
    private boolean isQueryPurchaseInappLoaded = false;
    private boolean isQueryPurchaseSubsLoaded = false;
    /**
     * Skips the interstitial for the first successful scan; every later one shows it.
     */
    private boolean isFirstSearch = true;
    /**
     * The scanned rows in scan order; the adapter and BarcodeSearch are both handed this list, and
     * the reversed layout draws its last element at the top.
     */
    List<Product> productList = new ArrayList<>();

    /**
     * Screen chosen by onNavigationItemSelected; reset to null on each selection so items that
     * choose no screen launch nothing.
     */
    private Class activityClass = null;
    /**
     * Back closes an open drawer first; otherwise it asks for confirmation and then finishes this
     * activity and every activity below it in the task through finishAffinity. The home menu item
     * reuses this callback.
     */
    private final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            DrawerLayout mDrawer = findViewById(R.id.drawer_layout);
            if (mDrawer.isDrawerOpen(GravityCompat.START)) {
                mDrawer.closeDrawer(GravityCompat.START);
            } else {
                new AlertDialog.Builder(mContext).setTitle(getString(R.string.dialog_title_close_app))
                        .setMessage(getString(R.string.dialog_confirm_close_app))
                        .setPositiveButton(getString(R.string.btn_yes), (dialog, which) -> {
                            finish();
                            ActivityCompat.finishAffinity((Activity) mContext);
                        }).setNegativeButton(getString(R.string.btn_no), null).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is logged to Crashlytics and the activity finishes, so a
        // half-built screen is not left open.
        try {
            setContentView(R.layout.activity_main);
            // Installs UnCaughtException as the default handler for threads that have no handler
            // of their own.
            Thread.setDefaultUncaughtExceptionHandler(new UnCaughtException(this));
            App.setLastAdsDate(mContext, System.currentTimeMillis());

            // Registered with this activity as lifecycle owner, so the callback is removed when
            // the activity is destroyed.
            getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

            // Reward Ads
            super.loadRewardedAd(mActivity);

            // Loaded before startBilling because the billing setup callback checks mUser to decide
            // whether to query purchases.
            mUser = App.getUser(mContext);

            startBilling();

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // The rate prompt's button callback only logs which button was pressed.
            AppRate.with(this)
                    .setInstallDays(0)
                    .setLaunchTimes(3)
                    .setRemindInterval(2)
                    .setShowLaterButton(true)
                    .setDebug(false)
                    .setOnClickButtonListener(which -> Log.d(MainActivity.class.getName(), Integer.toString(which)))
                    .monitor();

            AppRate.showRateDialogIfMeetsConditions(this);

            mBarcodeSearch = new BarcodeSearch(mActivity, getSupportFragmentManager(), new BarcodeSearch.OnResultListener() {
                @Override
                public void onStart() {
                    Log.d(TAG, "BarcodeSearch onStart");
                }

                @Override
                public void onSuccess(Product product) {
                    Log.d(TAG, "BarcodeSearch onSuccess");

                    // The first successful scan shows no interstitial; later ones clear the
                    // pending flag and show one right away.
                    if (!isFirstSearch) {
                        loadInterstitialAd = false;
                        showInterstitial(mContext);
                    }
                    isFirstSearch = false;

                    // Collapses both floating buttons after a scan.
                    if (fabNewShoppingList.isExtended())
                        fabNewShoppingList.shrink();

                    if (fabNewInventory.isExtended())
                        fabNewInventory.shrink();

                    // Matching relies on Product.equals; indexOf finds the first equal row.
                    if (productList.contains(product)) {
                        Product p = productList.get(productList.indexOf(product));

                        // Example: rows [A, B, C] and A scanned in ADD mode with quantity 1: A's
                        // quantity becomes 2 and the list becomes [B, C, A], so A is drawn at the
                        // top.
                        if(mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.ADD) {
                            p.setQuantidade(p.getQuantidade() + 1);
                            // Moves the row to the end of the list, which the reversed layout
                            // draws at the top; the others keep their order.
                            productList.add(productList.remove(productList.indexOf(product)));
                        } else if(mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.REMOVE) {
                            // REMOVE mode decrements and moves the row the same way as ADD; at
                            // quantity 1 the row is dropped instead.
                            if(p.getQuantidade() > 1) {
                                p.setQuantidade(p.getQuantidade() - 1);
                                productList.add(productList.remove(productList.indexOf(product)));
                            } else {
                                int removedIndex = productList.indexOf(product);
                                productList.remove(removedIndex);
                                // Notifies the current adapter of the removal before updateList
                                // below replaces it.
                                mAdapter.notifyItemRemoved(removedIndex);
                            }
                        }
                    } else {
                        // An unknown product is added with quantity 1 only in ADD mode; in REMOVE
                        // mode a toast says it was not found.
                        if(mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.ADD) {
                            product.setQuantidade(1);
                            productList.add(product);
                        } else {
                            Util.showShortToastMessage(mContext, getString(R.string.product_not_found));
                        }
                    }

                    // With an empty list REMOVE mode has nothing to act on, so the scanner is
                    // switched back to ADD and its UI refreshed.
                    if(productList.size() <= 0) {
                        mBarcodeSearch.setReadyMode(BarcodeSearch.ReadyMode.ADD);
                        mBarcodeSearch.updateUI();
                    }

                    updateList();
                }


                @Override
                public void onError() {
                    Log.d(TAG, "BarcodeSearch onError");
                }
            });

            // Gives the scanner this list of rows.
            mBarcodeSearch.setProductList(productList);

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            // Any drawer state change asks the scanner to close the keyboard.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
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
            actionBar.setTitle(getString(R.string.title_barcode));
            actionBar.setSubtitle(getString(R.string.subtitle_master));

            // Requests write access to external storage with request code 2 when it is missing.
            if (!Util.checkPermissionExternalStorage(mContext))
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

            fabNewShoppingList = findViewById(R.id.fabNewShoppingList);
            fabNewInventory = findViewById(R.id.fabNewInventory);
            // Both buttons open their list screen only for a logged-in user, arming the
            // interstitial that onResume shows on return; guests get the login prompt instead.
            fabNewShoppingList.setOnClickListener(view -> {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    goToOrder();
                } else
                    createLogin();
            });

            fabNewInventory.setOnClickListener(view -> {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    goToInventory();
                } else
                    createLogin();
            });

            // Called after mUser is loaded, since the drawer header and login items depend on it.
            loadMenuInfo();

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());

            // Scrolling down (dy > 0) collapses both buttons and scrolling up (dy < 0) extends
            // them; each check skips a button already in that state, and dy of 0 changes nothing.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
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

            // First build of the adapter and empty view, while productList is still empty.
            updateList();
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
            finish();
        }
    }

    /**
     * Rebuilds the layout manager, adapter and drag helper over productList, then refreshes the
     * empty view and menu items; call it after any change to the list. Errors are only printed.
     */
    public void updateList() {
        try {
            Log.d(TAG, "updateList");
            setupRecyclerView(recyclerView);
            updateUI();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showNoResults() {
        try {
            // INVISIBLE keeps the list's space while the no-result layout is shown; showResults
            // hides that layout with GONE.
            recyclerView.setVisibility(View.INVISIBLE);
            findViewById(R.id.relativeLayoutNoResult).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showResults() {
        try {
            recyclerView.setVisibility(View.VISIBLE);

            findViewById(R.id.relativeLayoutNoResult).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the list and the clear, share and export actions only when productList has at least
     * one row; a null list counts as empty.
     */
    private void updateUI() {
        try {
            boolean valor = false;
            if (productList != null && productList.size() > 0) {
                showResults();
                valor = true;
            } else {
                showNoResults();
                valor = false;
            }

            // Menu items stay null until onCreateOptionsMenu runs.
            if (mActionClear != null)
                mActionClear.setVisible(valor);

            if (mActionShare != null)
                mActionShare.setVisible(valor);

            if (mActionExport != null)
                mActionExport.setVisible(valor);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        try {
            // Reverse layout stacked from the end draws the last element of productList at the
            // top.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);

            recyclerView.setLayoutManager(linearLayoutManager);

            // The adapter's drag handle starts a drag through mItemTouchHelper, which is assigned
            // below; the listener reads the field at drag time, so it always uses the current
            // helper.
            mAdapter = new RecyclerViewMainProductAdapter(mContext, productList, new br.com.melmera.orcamento.helpers.util.OnStartDragListener() {
                @Override
                public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                    mItemTouchHelper.startDrag(viewHolder);
                }
            });

            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new RecyclerViewMainProductAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View caller, int position) {

                }

                // Removes the row at the adapter position from productList and notifies just that
                // removal, so no full rebuild is needed; updateUI then hides the actions if the
                // list became empty.
                @Override
                public void onItemRemove(View caller, int position) {
                    try {
                        productList.remove(position);
                        mAdapter.notifyItemRemoved(position);
                        updateUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // Detaches the previous helper so its callback, bound to the replaced adapter, stops
            // handling touches on this RecyclerView.
            if (mItemTouchHelper != null)
                mItemTouchHelper.attachToRecyclerView(null);
            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);

            // Selection and clear events are only logged.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        Log.d(TAG, "==> onResume");
        super.onResume();

        try {
            // Rereads the user on every return, since a login or purchase screen may have changed
            // it, then refreshes the PRO subtitle and the scanner UI.
            mUser = App.getUser(mContext);
            updateUIPRO();
            if(mBarcodeSearch != null) {
                mBarcodeSearch.updateUI();
            }

            // Consumes the flag armed by navigation, so the interstitial shows once per trip away
            // and back.
            if (loadInterstitialAd) {
                loadInterstitialAd = false;
                showInterstitial(mContext);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Fills the drawer: settings always visible, login or logout depending on mUser, and for a
     * logged-in user the header photo, name and email, each hidden when empty.
     */
    private void loadMenuInfo() {
        try {
            Menu nav_Menu = mNavigationView.getMenu();
            nav_Menu.findItem(R.id.menu_nav_settings).setVisible(true);
            nav_Menu.findItem(R.id.menu_nav_logout).setVisible(true);
            nav_Menu.findItem(R.id.menu_nav_login).setVisible(false);

            View header = mNavigationView.getHeaderView(0);
            if (header != null) {
                TextView mVersion = header.findViewById(R.id.textViewVersionName);
                mVersion.setText("v2.6.6");

                if (mUser != null) {
                    if (mUser.getPhoto() != null) {
                        Log.d(TAG, "Foto: " + mUser.getPhoto().toString());
                        // Picasso loads the photo asynchronously into the header, showing the
                        // account icon until it arrives.
                        Picasso.get()
                                .load(mUser.getPhoto().toString())
                                .placeholder(R.drawable.ic_account)
                                .into((ImageView) header.findViewById(R.id.imageViewPhoto));
                    }

                    if (!Util.isNullOrEmpty(mUser.getName())) {
                        ((TextView) header.findViewById(R.id.textViewName)).setText(mUser.getName());
                        header.findViewById(R.id.textViewName).setVisibility(View.VISIBLE);
                    } else
                        header.findViewById(R.id.textViewName).setVisibility(View.GONE);

                    if (!Util.isNullOrEmpty(mUser.getEmail())) {
                        ((TextView) header.findViewById(R.id.textViewEmail)).setText(mUser.getEmail());
                        header.findViewById(R.id.textViewEmail).setVisibility(View.VISIBLE);
                    } else
                        header.findViewById(R.id.textViewEmail).setVisibility(View.GONE);

                } else {
                    // For a guest only the email view is hidden; the name view keeps its layout
                    // default.
                    header.findViewById(R.id.textViewEmail).setVisibility(View.GONE);

                    nav_Menu.findItem(R.id.menu_nav_logout).setVisible(false);
                    nav_Menu.findItem(R.id.menu_nav_login).setVisible(true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a drawer item to a screen, closes the drawer and launches the screen 200 ms later.
     * Items that need login open the login prompt when mUser is null and return early without
     * closing the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        try {
            int id = item.getItemId();
            // Reset so a previous selection is never relaunched.
            activityClass = null;

            if (id == R.id.menu_nav_list_orders) {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    activityClass = ListOrdersActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            }  else if (id == R.id.action_stock_goods) {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    activityClass = ListGoodsActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.action_stock_in) {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    activityClass = ListGoodsActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.action_stock_out) {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    activityClass = ListGoodsActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.menu_nav_contact) {
                // Contact and settings open without login; contact also sends an analytics event.
                AnalyticsTracker.sendEventAction(mContext, "Main", "menu contact");
                activityClass = ContactActivity.class;
            } else if (id == R.id.menu_nav_list_inventory) {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    activityClass = ListInventoriesActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.menu_nav_settings) {
                activityClass = SettingsActivity.class;
            } else if (id == R.id.menu_nav_pro_version) {
                // With billing unavailable a toast is shown and activityClass stays null, so the
                // drawer closes and nothing starts.
                if (billingAvailable)
                    activityClass = PricingPlansActivity.class;
                else
                    Util.showShortToastMessage(mActivity, getString(R.string.msg_error_complete_request));
            } else if (id == R.id.menu_nav_my_products) {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    activityClass = ListProductsActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.action_stock) {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    activityClass = ListGoodsActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.menu_nav_my_places) {
                if (mUser != null) {
                    loadInterstitialAd = true;
                    activityClass = ListPlacesActivity.class;
                } else {
                    createLogin();
                    return true;
                }
            } else if (id == R.id.menu_nav_login) {
                // Login and logout both call FbUserAuth.logout and return without closing the
                // drawer or starting a screen.
                FbUserAuth.logout(mContext);
                return true;
            } else if (id == R.id.menu_nav_logout) {
                FbUserAuth.logout(mContext);
                return true;
            }

            DrawerLayout drawer = findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);

            if (null != activityClass) {

                // Runs 200 ms after closeDrawer on the looper of the thread that built the
                // Handler, here the main thread.
                new Handler().postDelayed(() -> {
                    startActivity(new Intent(mContext, activityClass));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(@NonNull Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Keeps references to the three list actions and hides them; updateUI shows them once
        // productList has rows.
        mActionClear = menu.findItem(R.id.action_clear);
        mActionShare = menu.findItem(R.id.action_share);
        mActionExport = menu.findItem(R.id.action_export_csv);

        mActionClear.setVisible(false);
        mActionShare.setVisible(false);
        mActionExport.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home reuses the back logic: close the drawer or confirm exit.
        if (item.getItemId() == android.R.id.home) {
            backPressedCallback.handleOnBackPressed();
            return true;
        } else if (item.getItemId() == R.id.action_export_csv) {
            // CSV export and share both go through a rewarded ad first.
            exportOnRewardAd(true);

            return true;
        } else if (item.getItemId() == R.id.action_share) {
            exportOnRewardAd(false);

            return true;
        } else if (item.getItemId() == R.id.action_clear) {
            clearList();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation, then empties productList and rebuilds the list, which hides the list
     * actions again.
     */
    public void clearList() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_title_alert))
                .setMessage(getString(R.string.dialog_remove_all))
                .setPositiveButton(getString(R.string.btn_confirm), (dialog, which) -> {
                    productList.clear();
                    updateList();
                })
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .show();
    }

    /**
     * Prompts a guest to log in; only the positive button opens LoginActivity.
     */
    public void createLogin() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.dialog_title_alert))
                .setMessage(getString(R.string.dialog_create_user_list))
                .setPositiveButton(getString(R.string.btn_login), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    }
                })
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request codes 58 and 1 are dropped without reaching the superclass; other codes that are
        // not scan codes go to super.
        if (requestCode == 58) {
            // ignored request code
        } else if (requestCode == 1) {
            // ignored request code
        } else {
            try {
                // Both CUSTOMIZED_REQUEST_CODE and IntentIntegrator.REQUEST_CODE are treated as
                // scan results.
                if (requestCode == CUSTOMIZED_REQUEST_CODE || requestCode == IntentIntegrator.REQUEST_CODE) {

                    // if the intentResult is null then
                    // toast a message as "cancelled"
                    IntentResult intentResult =
                            IntentIntegrator.parseActivityResult(
                                    resultCode, data);
                    // A result with no contents counts as a cancelled scan.
                    if (intentResult.getContents() == null) {
                        Log.d("MainActivity", "Cancelled scan");

                        Toast.makeText(this, getString(R.string.label_action_cancelled),
                                Toast.LENGTH_LONG)
                                .show();
                    }

                    // otherwise look up the scanned barcode
                    else {
                        Log.d("MainActivity", "Scanned");
                        // Only text that passes the EAN check is passed to
                        // mBarcodeSearch.findProduct; anything else is shown as a long toast.
                        if (Util.isValidBarCodeEAN(intentResult.getContents())) {
                            mBarcodeSearch.findProduct(intentResult.getContents());
                        } else {
                            Log.d(TAG, intentResult.getContents());
                            Toast.makeText(this, intentResult.getContents(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the client with pending purchases enabled and a listener that only logs purchase
     * updates, then connects; the setup callback starts the purchase queries.
     */
    private void startBilling() {

        try {
            Log.d(TAG, "==> startBilling");

            billingClient = BillingClient.newBuilder(mContext)
                    .enablePendingPurchases()
                    .setListener((billingResult, list) -> Log.d(TAG, "==> onPurchasesUpdated"))
                    .build();

            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    try {
                        Log.d(TAG, "==> onBillingSetupFinished - " + billingResult);
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            billingAvailable = true;

                            // Queries both product types only when there is no user or the user is
                            // not yet premium; a premium user just gets the subtitle refreshed.
                            // managePurchaseList waits for both answers.
                            if (mUser == null || !mUser.isPremium()) {
                                queryPurchases(BillingClient.ProductType.INAPP);
                                queryPurchases(BillingClient.ProductType.SUBS);
                            } else
                                updateUIPRO();

                        } else {
                            // A failed setup marks billing unavailable, which the PRO menu entry
                            // checks.
                            billingAvailable = false;

                            updateUIPRO();
                        }

                    } catch (Exception ex) {
                        CrashlyticsUtil.logException(ex);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.d(TAG, "==> onBillingServiceDisconnected");

                    updateUIPRO();
                }
            });

        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * Asynchronous; the answer is handed to managePurchaseList on the UI thread, where its dialog
     * and action bar updates run. isINAPP is true only for the INAPP type, so any other type
     * counts as the subscription answer.
     */
    public void queryPurchases(String productType) {
        QueryPurchasesParams purchasesQueryParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
        billingClient.queryPurchasesAsync(purchasesQueryParams,
                (billingResult, purchases) -> runOnUiThread(() -> {
                    managePurchaseList(billingResult.getResponseCode(), purchases,
                            BillingClient.ProductType.INAPP.equals(productType));
                }));
    }

    public void managePurchaseList(int resultCode, List<Purchase> purchaseList, boolean isINAPP) {
        try {
            // A non-OK code shows the failure dialog but still counts as an answer below, so the
            // final decision uses whatever the other query found.
            if (resultCode != BillingClient.BillingResponseCode.OK) {
                purchaseFailed();
            } else if (!purchaseList.isEmpty()) {
                for (Purchase purchase : purchaseList) {
                    // Pending and other non-PURCHASED states are skipped.
                    if (Purchase.PurchaseState.PURCHASED == purchase.getPurchaseState()) {
                        mPurchaseList.add(purchase);
                        mProductIdList.addAll(purchase.getProducts());
                    }
                }
            }

            printLog(mContext, "isINAPP: " + isINAPP + " - Produtos: " + String.join(",", mProductIdList));

            if (isINAPP)
                isQueryPurchaseInappLoaded = true;
            else
                isQueryPurchaseSubsLoaded = true;

            // Example: INAPP returns one purchase of app_pro_feature and SUBS returns none: the
            // ids are [app_pro_feature], so the first flag is true, isPro is true, and
            // hasSignature is true only if that id is also in the SUBS SKU list.
            if (isQueryPurchaseInappLoaded && isQueryPurchaseSubsLoaded) {

                printLog(mContext, "Produtos comprados: " + String.join(",", mProductIdList));
                boolean isPro = mProductIdList.contains("app_pro_feature");
                Set<String> mSignature = new HashSet<String>(BillingConstants.getSkuList(BillingClient.ProductType.SUBS));
                boolean hasSignature = false;
                for(String skuId : mProductIdList) {
                    if(mSignature.contains(skuId)) {
                        hasSignature = true;
                        break;
                    }
                }

                // Arguments bind by position: the any-purchase check goes to the isPro parameter
                // and the app_pro_feature check to isLifetime.
                updateUserPremium((mProductIdList.size() > 0), isPro, hasSignature, mProductIdList);
            }
        } catch (Exception ex) {
            CrashlyticsUtil.logException(ex);
        }
    }

    /**
     * A logged-in user gets all three flags set and saved through App.setUser; a guest gets one
     * stored flag that is true when any of the three is true. Either way the subtitle is
     * refreshed.
     */
    private void updateUserPremium(boolean isPro, boolean isLifetime, boolean hasSignature, List<String> productList) {
        if (mUser != null) {
            mUser.setPro(isPro);
            mUser.setLifetime(isLifetime);
            mUser.setHasSignature(hasSignature);

            App.setUser(mContext, mUser);
        } else {
            if (isPro || isLifetime || hasSignature) {
                App.setIsProGuest(mContext, true);
            } else {
                App.setIsProGuest(mContext, false);
            }
        }
        updateUIPRO();
    }

    /**
     * Rereads the user; a logged-in user's isPremium decides, a guest falls back to the stored
     * guest flag, and PRO adds the label to the subtitle.
     */
    private void updateUIPRO() {
        Log.d(TAG, "===> updateUIPRO ");
        try {

            mUser = App.getUser(mContext);
            boolean IsPRO = App.getIsProGuest(mContext);
            if (mUser != null) {
                IsPRO = mUser.isPremium();
            }

            if (actionBar != null) {
                if (IsPRO) {
                    actionBar.setSubtitle(getString(R.string.subtitle_master) + " " + getString(R.string.label_pro));
                } else {
                    actionBar.setSubtitle(getString(R.string.subtitle_master));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows an OK-only dialog; called from managePurchaseList on the UI thread.
     */
    private void purchaseFailed() {
        Log.d(TAG, "==> purchaseFailed");
        AlertDialog deleteDialog = new AlertDialog.Builder(this)
                .setMessage("Falha ao fazer a compra da versão PRO")
                .setPositiveButton(android.R.string.ok, null)
                .create();
        deleteDialog.show();
    }

    /**
     * The export runs in both callbacks, so a failed or unavailable ad never blocks it.
     */
    private void exportOnRewardAd(boolean isExportToCSV) {
        super.showReward(mActivity, new RewardCallBack() {
            @Override
            public void onSuccess() {
                shareOrExportProducts(isExportToCSV);
            }

            @Override
            public void onError(String msg) {
                Log.d(getClass().getSimpleName(), "==> Error Ads: " + msg);
                shareOrExportProducts(isExportToCSV);
            }
        });
    }

    /**
     * true exports productList to CSV through Export, false shares it.
     */
    private void shareOrExportProducts(boolean isExportToCSV) {
        Export export = new Export(mActivity);
        if (isExportToCSV) {
            export.exportProductToCSV(productList, true);
        } else {
            export.shareProducts(productList);
        }
    }

    /**
     * Used by the floating buttons, which have already checked the user and armed the
     * interstitial.
     */
    private void goToInventory() {
        startActivity(new Intent(mContext, ListInventoriesActivity.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private void goToOrder() {
        startActivity(new Intent(mContext, ListOrdersActivity.class));
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
