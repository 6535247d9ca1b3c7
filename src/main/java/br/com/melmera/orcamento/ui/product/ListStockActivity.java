/*
 * Shows the stock movements of one product for one month at a time, and lets the user add
 * movements and export or share the list. onCreate builds an FbStock whose callbacks drive the
 * screen: filterDate stores the chosen month and queries it, onQueryResult replaces stockList, and
 * updateList rebuilds the adapter and toggles the empty view and the export/share menu items. A
 * new movement is entered through AlertDialogStock and saved with daoStock.save, and onSave
 * queries the stored month again. Adding products and exporting are free for premium users or
 * users with crystals; otherwise a rewarded ad must succeed first.
 */
package br.com.melmera.orcamento.ui.product;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.ui.ads.CustomAdNativeActivity;
import br.com.melmera.orcamento.repository.remote.firebase.FbStock;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.Stock;
import br.com.melmera.orcamento.entity.StockType;
import br.com.melmera.orcamento.helpers.export.Export;
import br.com.melmera.orcamento.ui.loadproduct.LoadProductActivity;
import br.com.melmera.orcamento.helpers.util.DateUtil;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.MonthYearPickerDialog;
import br.com.melmera.orcamento.helpers.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.helpers.util.Util;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ListStockActivity extends BaseActivity {

    /**
     * Uses the runtime class's simple name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    public static final String EXTRA_PRODUCT = "extra-product";
    public final int CUSTOMIZED_REQUEST_CODE = 0x0000ffff;

    private ItemTouchHelper mItemTouchHelper;

    ExtendedFloatingActionButton fabNewProduct;

    /**
     * Starts empty so the size check in addProductCheck works before the first query returns; each
     * query result replaces this reference rather than filling it.
     */
    List<Stock> stockList = new ArrayList<>();
    ActionBar actionBar;
    private RecyclerViewStockAdapter mAdapter;
    private RecyclerView recyclerView;
    private CircleProgressBar progressBar;
    FbStock daoStock;
    /**
     * Both fields hold this activity, so anonymous listeners can reach it without
     * ListStockActivity.this.
     */
    Context mContext = this;
    Activity mActivity = this;
    /**
     * Set in onCreate and cleared by the first onResume, so the interstitial runs at most once per
     * creation of the activity.
     */
    private boolean loadInterstitialAd = false;
    private Product mProduct;
    /**
     * Last month passed to filterDate; onSave reloads it and updateUI prints it in the subtitle.
     */
    int yearSelected, monthSelected;
    /**
     * Query bounds in the form year, two-digit month, then "00", filled by filterDate.
     */
    private String startDate = "", endDate = "";

    private Export mExport;
    protected MenuItem mActionShare;
    protected MenuItem mActionExport;


    private void filterDate(int year, int month) {

        yearSelected = year;
        monthSelected = month;

        // Example: year 2019 and month 3 give startDate "20190300" and endDate "20190400", so
        // every day of month 3 falls between the two strings.
        startDate = year + String.format("%02d", month) + "00";
        // December wraps to January of the next year. In year + 1 + "0100" the two numbers are
        // added before the string is joined, so 2019 becomes "20200100" and not "201910100".
        if (month >= 12) {
            endDate = year + 1 + "0100";
        } else {
            endDate = year + String.format("%02d", month + 1) + "00";
        }
        Log.d(TAG, "==> filterDate startDate: " + startDate + " endDate: " + endDate);

        // Runs asynchronously; the rows arrive later through onQueryResult. mProduct is passed as
        // read from the intent and may be null.
        daoStock.query(startDate, endDate, mProduct);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure while setting up the screen is printed and the activity closes instead of
        // showing a half-built screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_list_stock);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            mExport = new Export(mActivity);

            mUser = App.getUser(mContext);
            // May be null when the extra is missing; addStock only copies product fields when it
            // is present.
            mProduct = (Product) getIntent().getSerializableExtra(EXTRA_PRODUCT);
            loadInterstitialAd = true;
            super.loadRewardedAd(mActivity);


            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.action_stock_history));
            // Every callback that touches views posts the change with runOnUiThread, so the views
            // are only changed on the main thread.
            daoStock = new FbStock(mActivity, new FbStock.OnResult() {
                @Override
                public void onStarted() {
                    Log.d(TAG, "daoStock: onStarted");
                    runOnUiThread(() -> progressBar.setVisibility(View.VISIBLE));
                }

                @Override
                public void onFinished(String smsg) {
                    Log.d(TAG, "daoStock: onFinished");
                    runOnUiThread(() -> progressBar.setVisibility(View.INVISIBLE));
                }

                @Override
                public void onError(String smsg) {
                    Log.d(TAG, "daoStock: onError");
                    runOnUiThread(() -> progressBar.setVisibility(View.INVISIBLE));
                }

                @Override
                public void onRemove() {
                    Log.d(TAG, "DaoPlace: onRemove");
                }

                @Override
                public void onLoad(Stock stock) {
                }

                @Override
                public void onSave(Stock stock) {
                    // Reloads the month on screen so the new movement is listed.
                    runOnUiThread(() -> filterDate(yearSelected, monthSelected));
                }

                @Override
                public void onQueryResult(List<Stock> listStock) {
                    runOnUiThread(() -> {
                        // The list is replaced, not merged, so rows from the previously shown
                        // month disappear.
                        stockList = listStock;
                        updateList();
                        progressBar.setVisibility(View.INVISIBLE);
                    });
                }
            });

            // The callbacks above use progressBar, so it has to be assigned before the first query
            // starts at the filterDate call below.
            progressBar = findViewById(R.id.progressBar);
            progressBar.setColorSchemeResources(R.color.colorAccent);
            recyclerView = findViewById(R.id.recyclerView);

            //Setup recyclerview
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());

            // The first load is the current month, taken as strings from DateUtil. A non-numeric
            // value would throw here and end in the catch that finishes the activity.
            filterDate(Integer.parseInt(DateUtil.getYear()), Integer.parseInt(DateUtil.getMonth()));

            fabNewProduct = findViewById(R.id.fabNewProduct);
            fabNewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addProductCheck();
                }
            });
            // Scrolling down collapses the button and scrolling up expands it again; the
            // isExtended checks avoid repeating the animation on every scroll event.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    if (dy > 0 && fabNewProduct.isExtended()) {
                        fabNewProduct.shrink();
                    } else if (dy < 0 && !fabNewProduct.isExtended()) {
                        fabNewProduct.extend();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void addProductCheck() {
        // Free when the user is premium, has at least one crystal, or the loaded month has fewer
        // than 10 movements. Example: a non-premium user with 0 crystals and 10 movements must
        // watch a rewarded ad.
        if (mUser.isPremium() || App.getCrystals(mContext) > 0 || stockList.size() < 10) {
            goToCreateProduct();
        } else {
            // The product list opens only when the reward succeeds; a failed or skipped ad does
            // nothing.
            super.showReward(mActivity, new RewardCallBack() {
                @Override
                public void onSuccess() {
                    goToCreateProduct();
                }

                @Override
                public void onError(String message) {
                }
            });
        }
    }

    private void goToCreateProduct() {
        Intent intent = new Intent(mContext, ListProductsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public void showNoResults() {
        try {
            findViewById(R.id.relativeLayoutNoResult).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showResults() {
        try {
            findViewById(R.id.relativeLayoutNoResult).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.stock, menu);
        mActionExport = menu.findItem(R.id.action_export_csv);
        mActionShare = menu.findItem(R.id.action_share);
        // Both items stay hidden until updateUI finds at least one movement. updateUI checks these
        // fields for null because a query can finish before the menu exists.
        mActionExport.setVisible(false);
        mActionShare.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_new:
                Intent intent = new Intent(mContext, ProductActivity.class);
                startActivityForResult(intent, ListProductsActivity.CUSTOMIZED_PRODUCT);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return true;

            case R.id.action_file_import:
                intent = new Intent(mContext, LoadProductActivity.class);
                startActivityForResult(intent, ListProductsActivity.CUSTOMIZED_PRODUCT);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return true;

            case R.id.action_filter:
                showFilter();
                return true;

            // The three stock actions differ only in the StockType given to the dialog.
            case R.id.action_stock_in:
                addStock(StockType.STOCKIN);
                return true;
            case R.id.action_stock_out:
                addStock(StockType.STOCKOUT);
                return true;
            case R.id.action_stock_balance:
                addStock(StockType.BALANCE);
                return true;

            case R.id.action_export_csv:
                // Both export actions go through exportReward, which handles the storage
                // permission and the premium or reward check.
                if (mExport != null) {
                    exportReward("csv");
                }
                return true;
            case R.id.action_share:
                if (mExport != null) {
                    exportReward("share");
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Asks quantity and notes for a movement of this screen's product and saves it through
     * daoStock; onSave then reloads the month.
     */
    private void addStock(StockType stockType) {
        Stock stock = new Stock();
        // The type picked in the menu is set before the dialog opens. The barcode and name are
        // filled only when the screen was opened with a product.
        stock.setStockType(stockType);
        if (mProduct != null) {
            stock.setProductBarcode(mProduct.getCodigoBarra());
            stock.setProductName(mProduct.getNome());
        }
        new AlertDialogStock(mActivity, new AlertDialogStock.OnResultListenner() {
            @Override
            public void onSuccess(Stock stock) {
                // The dialog hands back the stock to be saved; the list is then refreshed by the
                // onSave callback.
                daoStock.save(stock);
            }

            @Override
            public void onError(String msgError) {
            }
        }).show(stock);
    }

    public void showFilter() {
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is passed to the dialog as 0.
        MonthYearPickerDialog pd = new MonthYearPickerDialog(
                mActivity, 2019
                ,
                1,
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH));
        pd.setListener((year, month) -> {
            Log.d(TAG, "==> selectedMonth : " + month + " selectedYear : " + year);
            // The picked year and month go straight to filterDate, which also stores them for
            // reloads and the subtitle.
            filterDate(year, month);
        });

        pd.build().show();

    }



    @Override
    public void onBackPressed() {
        // Reports RESULT_CANCELED to the calling screen on every back press and plays the reverse
        // of the opening animation.
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Called for every query result, so a new layout manager, adapter and touch helper are built
     * each time, all on the current stockList.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            // With both flags set, the last element of stockList is shown at the top and the first
            // at the bottom.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerViewStockAdapter(mContext, stockList);
            recyclerView.setAdapter(mAdapter);

            //Listeners
            mAdapter.setOnItemClickListener(new RecyclerViewStockAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }

                @Override
                public void onItemRemove(View view, int position) {
                }
            });

            ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mAdapter);
            // Detaches the previous helper first, so a rebuilt list never has two helpers reacting
            // to the same gestures.
            if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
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
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Reloaded on every return to the screen, so later premium and crystal checks use the
        // current user.
        mUser = App.getUser(mContext);
        if (loadInterstitialAd) {
            loadInterstitialAd = false;
            showInterstitial();
        }
    }

    private void showInterstitial() {
        try {
            // Premium users and users for whom App.isAdsAllowed is false see no ad; everyone else
            // gets CustomAdNativeActivity opened as a separate screen.
            if ((mUser != null && mUser.isPremium()) || !App.isAdsAllowed(mContext)) {
                Log.d(TAG, "===> MobileAds User PRO");
            } else {
                Intent intent = new Intent(mContext, CustomAdNativeActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the list first and then the subtitle, empty view and menu items, so both always
     * reflect the same stockList.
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

    private void updateUI() {
        try {
            actionBar.setSubtitle(getString(R.string.label_year) + " " + yearSelected + " " + getString(R.string.label_month) + " " + monthSelected);
            // A null or empty list counts as no results, which hides export and share and shows
            // the empty layout.
            if (stockList == null || stockList.size() <= 0) {
                if (mActionExport != null) {
                    mActionExport.setVisible(false);
                }
                if (mActionShare != null) {
                    mActionShare.setVisible(false);
                }
                showNoResults();
            } else {
                if (mActionExport != null) {
                    mActionExport.setVisible(true);
                }
                if (mActionShare != null) {
                    mActionShare.setVisible(true);
                }
                showResults();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exportReward(String type) {
        Log.d(TAG, "==> exportReward");
        // Without storage permission the export waits for the permission dialog. On grant, this
        // method runs again with the same type and then takes the export branch; on denial, Export
        // explains why writing is needed.
        if (!Util.checkPermissionExternalStorage(mActivity)) {
            Log.d(TAG, "checkPermissionFile:false");
            Permissions.check(mContext/*context*/, Manifest.permission.WRITE_EXTERNAL_STORAGE, null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    exportReward(type);
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    mExport.dialogPermissionWrite(context);
                }
            });
        } else {

            // The && binds before the ||, so the test is (user present and premium) or at least
            // one crystal; a user with one or more crystals exports even when mUser is null.
            if (mUser != null && mUser.isPremium() || App.getCrystals(mContext) >= 1) {

                Log.d(TAG, "The rewarded ad wasn't loaded yet.");

                // Only the exact string "csv" writes a CSV file; any other type shares the list.
                if (type.equals("csv")) {
                    mExport.exportStockToCSV(stockList);
                } else {
                    mExport.shareStock(stockList);
                }
            } else {
                // Without premium or crystals, the same export runs only after the rewarded ad
                // succeeds; an error does nothing.
                super.showReward(mActivity, new RewardCallBack() {
                    @Override
                    public void onSuccess() {
                        if (type.equals("csv")) {
                            mExport.exportStockToCSV(stockList);
                        } else {
                            mExport.shareStock(stockList);
                        }
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
            }
        }
    }
}
