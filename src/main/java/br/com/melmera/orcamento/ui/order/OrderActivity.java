/*
 * Runs the screen where the user builds and saves one shopping order. The order comes from the
 * static `order` field, is loaded by id through DaoOrder, or is created new, and `updateOrder`
 * then fills the title, subtitle, note and `productList` from it. Products are added, counted up
 * or down and removed in three places: barcode results in `createBarcodeSearch`, the product
 * dialogs, and row clicks in the list. Every change ends in `updateProductList`, which rebuilds
 * the reversed RecyclerView, updates the totals and toggles the menu items. `saveOrder` writes
 * through DaoOrder, and the `hasChangeToSave` and `isUpdate` flags decide the exit prompt and the
 * activity result. Export and share need storage permission plus a premium user, a crystal or a
 * watched rewarded ad.
 */
package br.com.melmera.orcamento.ui.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.ui.ads.CustomAdNativeActivity;
import br.com.melmera.orcamento.ui.barcode.BarcodeSearch;
import br.com.melmera.orcamento.repository.local.dao.DaoOrder;
import br.com.melmera.orcamento.repository.remote.firebase.FbProduct;
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.helpers.export.Export;
import br.com.melmera.orcamento.ui.inventory.AlertDialogDuplicatedProduct;
import br.com.melmera.orcamento.ui.inventory.AlertDialogExitWithoutSaving;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.helpers.util.Util;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
    public static final String EXTRA_ORDER = "extra-mOrder";
    /**
     * Intent extra holding the id of a stored order; onCreate reads it and createDaoOrder queries
     * it when no order was handed over in the static field.
     */
    public static final String EXTRA_ORDER_ID = "extra-mOrder-id";
    public static final int CUSTOMIZED_EDIT_ORDER = 58;
    // A request code's purpose is to match the result of a "startActivityForResult" with
    // the type of the original request.
    public static final int CUSTOMIZED_REQUEST_CODE = 0x0000ffff;
    /**
     * Read once in onCreate and reset to null in onDestroy, so a later launch without it falls
     * back to the id extra or a new order.
     */
    public static  Order order;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Field initializers run before onCreate, so both references point at this activity for the
     * whole lifecycle.
     */
    Context mContext = this;
    Activity mActivity = this;
    /**
     * Replaced as a whole in several places (loaded order, clear action, updateOrder). The adapter
     * and the barcode search only see the new list once updateProductList has run again.
     */
    List<Product> productList = new ArrayList<>();
    DaoOrder daoOrder;
    AlertDialogOrder alertDialogOrder;
    AlertDialogDuplicatedProduct alertDialogDuplicatedProduct;
    AlertDialogAddProduct alertDialogAddProduct;
    AlertDialogExitWithoutSaving alertDialogExitWithoutSaving;
    protected MenuItem mActionSave;
    protected MenuItem mActionClear;
    protected MenuItem mActionShare;
    protected MenuItem mActionExport;
    FirebaseAuth mAuth;

    private User mUser;
    private RecyclerView mRecyclerView;
    private RecyclerViewProductAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private Order mOrder;
    private String mOrderId;
    private ActionBar actionBar;
    private BarcodeSearch mBarcodeSearch;
    private LinearLayout linearLayoutTotalList;
    private TextView textViewListQuantity;
    private TextView textViewListValorTotal;
    private CircleProgressBar progressBar;
    /**
     * Becomes true after a successful save or remove through DaoOrder. It decides the crystal
     * charge in onFinished and exitScreen and the result code returned to the caller.
     */
    private boolean isUpdate = false;
    private boolean isFinished = false;
    /**
     * Set in onCreate and consumed in onResume, so the interstitial opens once per screen
     * creation.
     */
    private boolean loadInterstitialAd = false;
    /**
     * Marks edits not yet written. It is set by every list change and cleared only when saveOrder
     * writes a non-empty list; onBackPressed uses it to ask before leaving.
     */
    private boolean hasChangeToSave = false;
    private ImageButton imageButtonNote;
    private TextInputLayout textInputLayoutNote;
    private TextView editTextNote;
    private Export mExport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception while building the screen closes it, which also covers a layout without a
        // toolbar, where getSupportActionBar returns null.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_order);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            // Take the order passed through the static field
            mOrder = order;
            if (mOrder != null)
                printLog(mContext, "===> static order " + mOrder.getUid());

            // Show the Up button in the action bar.
            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_order));

            mExport = new Export(mActivity);
            mUser = App.getUser(mContext);

            Intent intent = getIntent();
            if (intent != null) {
                if (intent.hasExtra(EXTRA_ORDER_ID)) {
                    mOrderId = intent.getStringExtra(EXTRA_ORDER_ID);
                }
            }

            // Set up the recyclerView
            mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            // Adds horizontal divider lines between product rows using the builder's defaults.
            HorizontalDividerItemDecoration divider = new HorizontalDividerItemDecoration.Builder(mContext).build();
            mRecyclerView.addItemDecoration(divider);

            progressBar = (CircleProgressBar) findViewById(R.id.progressBar);
            progressBar.setColorSchemeResources(R.color.colorAccent);

            // The order dialog must exist before createDaoOrder, because that call can reach
            // updateOrder, which opens the dialog for a new order.
            createDialogOrder();
            createDaoOrder();
            createBarcodeSearch();
            createDialogDuplicatedProduct();
            createDialogAddProduct();
            // Read and cleared in onResume, which shows the interstitial right after this first
            // creation.
            loadInterstitialAd = true;
            // Loads the rewarded ad early so exportReward can show it later without waiting.
            super.loadRewardedAd(mActivity);
            mAuth = FirebaseAuth.getInstance();

            linearLayoutTotalList = (LinearLayout) findViewById(R.id.linearLayoutTotalList);
            textViewListQuantity = (TextView) findViewById(R.id.textViewListQuantity);
            textViewListValorTotal = (TextView) findViewById(R.id.textViewListValorTotal);
            imageButtonNote = (ImageButton) findViewById(R.id.imageButtonNote);
            textInputLayoutNote = (TextInputLayout) findViewById(R.id.textInputLayoutNote);
            editTextNote = (TextView) findViewById(R.id.editTextNote);
            // Each tap toggles the note field between shown and hidden.
            imageButtonNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        updateUINote();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // An order opened by id is set up by onLoadOrder once it has loaded.
            if (mOrder != null) updateOrder();
            // updateUINote flips the current visibility, so the note field starts in the opposite
            // state to the one declared in the layout.
            updateUINote();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Binds mOrder to the screen, or creates a new order when none exists. It is called from
     * onCreate, from createDaoOrder and after an order loads by id.
     */
    private void updateOrder(){
        try {
            // Existing order; otherwise a new one is created
            if (mOrder != null) {
                // The screen now uses the order's own list object, so edits to productList change
                // the order's list directly until saveOrder sets it again.
                productList = mOrder.getProdutoCompraList();
                actionBar.setTitle(Util.isNullOrEmpty(mOrder.getNome()) ? getString(R.string.title_activity_order) : mOrder.getNome());
                // The subtitle is the place's name and address when a place is set, otherwise the
                // free-text local field.
                actionBar.setSubtitle(mOrder.getPlace() != null ? mOrder.getPlace().getName() + " " + mOrder.getPlace().getAddresss() : mOrder.getLocal());
            } else {
                // A new order gets the signed-in user's uid, empty text fields, the current date
                // and time, and the current productList reference.
                mOrder = new Order(FirebaseAuth.getInstance().getUid(), "", "", "", Util.getDateNow(),
                        Util.getTime(), productList);

                // Show Modal Order
                alertDialogOrder.configModal(mOrder, false);
            }
            // Update note
            editTextNote.setText(mOrder.getNote());
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    private void createBarcodeSearch() {
        // The listener handles every product the barcode search resolves, and the current ready
        // mode (ADD or REMOVE) decides what happens to the list.
        mBarcodeSearch = new BarcodeSearch(mActivity, getSupportFragmentManager(), new BarcodeSearch.OnResultListener() {
            @Override
            public void onStart() {
                mBarcodeSearch.closeKeyboard();
            }

            @Override
            public void onSuccess(Product product) {
                try {
                    // Scans are ignored while a product dialog is open, so one dialog's product is
                    // not replaced or duplicated by a second scan.
                    if (alertDialogDuplicatedProduct.isShowing()) return;
                    else if (alertDialogAddProduct.isShowing()) return;

                    // Set before the branches, so even a scan that ends in "not found" marks the
                    // screen as changed.
                    hasChangeToSave = true;
                    // Matching relies on Product.equals through contains and indexOf, so a scanned
                    // instance finds its list entry even when it is a different object.
                    if (productList.contains(product)) { // Verify if have product on list
                        Product p = productList.get(productList.indexOf(product));
                        if (mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.ADD) { // Duplicated
                            p.setQuantidade(p.getQuantidade() + 1);
                            // The target index is the last position, which the reversed layout
                            // draws at the top. For example, scanning A in [A, B, C] raises A's
                            // quantity and moves it to index 2, the first visible row.
                            mAdapter.onItemMove(productList.indexOf(product), productList.size() - 1); // move p to 0position
                        } else if (mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.REMOVE) {
                            // REMOVE mode takes away one unit at a time. Only at quantity 1 is the
                            // row deleted.
                            if (p.getQuantidade() > 1) {
                                // Remove 1 of quantity
                                p.setQuantidade(p.getQuantidade() - 1);
                                mAdapter.onItemMove(productList.indexOf(product), productList.size() - 1); // move p to 0position
                            } else {
                                // Remove the product from the list
                                int removedIndex = productList.indexOf(product);
                                productList.remove(p);
                                mAdapter.notifyItemRemoved(removedIndex);
                            }
                        }
                    } else if (mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.ADD) {
                        // A new product always enters with quantity 1.
                        product.setQuantidade(1);
                        // A product with no positive price goes through the add-product dialog,
                        // and onAddProduct adds it later; a priced product is appended at once.
                        if (product.getPreco() <= 0) {
                            if (alertDialogDuplicatedProduct.isShowing()) {

                            } else if (alertDialogAddProduct.isShowing()) {

                            } else {
                                alertDialogAddProduct.configModalProduct(product, false);
                            }
                        } else {
                            productList.add(product);
                        }
                    } else {
                        // Not on the list and not in add mode
                        Util.showShortToastMessage(mContext, getString(R.string.product_not_found));
                    }
                    // With an empty list there is nothing left to remove, so the search is forced
                    // back to ADD mode and its UI refreshed.
                    if (productList.size() <=0){
                        mBarcodeSearch.setReadyMode(BarcodeSearch.ReadyMode.ADD);
                        mBarcodeSearch.updateUI();
                    }
                    updateProductList();
                    // An interstitial may open after every handled scan, limited only by the
                    // premium and ads-allowed checks in showInterstitial.
                    showInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                mBarcodeSearch.closeKeyboard();
            }
        });
        // Gives the search the initial list. updateProductList hands it each later replacement.
        mBarcodeSearch.setProductList(productList);
    }

    private void createDialogDuplicatedProduct() {
        // Handles the choice made in the duplicated-product dialog.
        alertDialogDuplicatedProduct = new AlertDialogDuplicatedProduct(mActivity, new AlertDialogDuplicatedProduct.OnDialogListenner() {
            @Override
            public void onUpdate(Product product) {
                // Looks up the list's own instance equal to the product, so the add dialog edits
                // the entry already in the list rather than a copy.
                for (Product p : productList) {
                    if(product.equals(p)){
                        alertDialogAddProduct
                                .configModalProduct(p, true);
                        break;
                    }
                }

            }

            @Override
            public void onNew(Product product) {
                alertDialogAddProduct
                        .configModalProduct(product, false);
            }

            @Override
            public void onRemove(Product product) {
                Log.d(TAG, "alertDialogDuplicatedProduct: onRemove");
                // Removal is saved immediately. If this empties the list, saveOrder deletes the
                // stored order instead.
                productList.remove(product);
                updateProductList();
                isFinished = false;
                hasChangeToSave = true;
                saveOrder();
            }
        });
    }

    private void createDialogAddProduct() {
        try {
            // Callbacks from the add/edit product dialog, opened from scans, duplicate handling
            // and row clicks.
            alertDialogAddProduct = new AlertDialogAddProduct(mActivity, new AlertDialogAddProduct.OnProductListenner() {

                @Override
                public void onAddProduct(Product product) {
                    try {
                        Log.d(TAG, "AlertDialogAddProduct: onAddProduct");
                        // The product is stored as the user's own only when someone is signed in
                        // and it was either not found in the catalogue or already belongs to that
                        // user.
                        if(mAuth.getCurrentUser() != null && !Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                            // Verify automatically way of dao product
                            if (product.isNotFound() || mAuth.getCurrentUser().getUid()
                                    .equals(product.getUserUid())) {
                                // The product is marked active and found before saving, so the
                                // stored copy no longer counts as a not-found placeholder.
                                product.setAtivo(true);
                                product.setNotFound(false);
                                mBarcodeSearch.getDaoProduct().saveUserProduct(product, true);
                                mBarcodeSearch.getDaoProduct().stopSearch();
                            }
                        }

                        // The product is appended whether or not it was saved to the user's
                        // catalogue.
                        productList.add(product);
                        updateProductList();
                        isFinished = false;
                        hasChangeToSave = true;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemove(Product product) {
                    Log.d(TAG, "AlertDialogAddProduct: onRemove");
                    productList.remove(product);
                    updateProductList();
                    isFinished = false;
                    hasChangeToSave = true;
                }

                @Override
                public void onUpdate(Product product) {
                    Log.d(TAG, "AlertDialogAddProduct: onUpdate");
                    // The list already holds the edited instance, so a refresh is enough to show
                    // the new values and totals.
                    updateProductList();
                    if(mAuth.getCurrentUser() != null && !Util.isNullOrEmpty(mAuth.getCurrentUser().getUid())) {
                        // Verify automatically way of dao product
                        if (product.isNotFound() || mAuth.getCurrentUser().getUid()
                                .equals(product.getUserUid())) {
                            // The same ownership rule as in onAddProduct decides whether the edit
                            // is written to the user's products.
                            FbProduct.saveUserProduct(product);
                        }
                    }
                    isFinished = false;
                    hasChangeToSave = true;
                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, "AlertDialogAddProduct: onError");
                    // Shows the dialog's message and refreshes the list in case the dialog changed
                    // a product before failing.
                    Util.showSnackbar(mActivity, msg);
                    updateProductList();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void createDaoOrder() {
        // Callbacks for the asynchronous DaoOrder operations; each one drives the progress bar and
        // the flags on this screen.
        daoOrder = new DaoOrder(mActivity, new DaoOrder.OnOrder() {
            @Override
            public void onStarted() {
                try {
                    if(mBarcodeSearch != null) mBarcodeSearch.closeKeyboard();
                    progressBar.setVisibility(View.VISIBLE);
                    Log.d(TAG, "===> DaoOrder: onStarted");
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onQueryResult(List<Order> orderList) {
                try {
                    Log.d(TAG, "===> DaoOrder: onQueryResult");
                    progressBar.setVisibility(View.INVISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadOrder(final Order order) {
                try {
                    // View updates are posted with runOnUiThread, so they run on the UI thread
                    // whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "===> DaoOrder: onLoadOrder");
                            // A null result, such as an id with no stored order, leaves mOrder
                            // null, so updateOrder creates a new order and opens its settings
                            // dialog.
                            if (order != null) {
                                mOrder = order;
                                productList = mOrder.getProdutoCompraList();
                                updateProductList();
                            }

                            updateOrder();
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });

                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished(String msg) {
                try {
                    Log.d(TAG, "===> DaoOrder: onFinished " + msg);
                    // Only the first successful save on this screen charges one crystal here.
                    // exitScreen charges one more when isUpdate is set.
                    if (!isUpdate) {
                        App.removeCrystals(mContext, 1);
                    }
                    isUpdate = true;
                    Toast.makeText(mContext, getString(R.string.msg_save_success), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.INVISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onRemove() {
                try {
                    Log.d(TAG, "===> DaoOrder: onRemove");
                    isUpdate = true;
                    progressBar.setVisibility(View.INVISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                try {
                    Log.d(TAG, "===> DaoOrder: onError " + msg);
                    progressBar.setVisibility(View.INVISIBLE);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Picks the load path: the static order is bound at once, an id triggers an asynchronous
        // query answered in onLoadOrder, and with neither a new order is created.
        if (mOrder == null) {
            Log.d(TAG, "===> DaoOrder mOrderId: " + mOrderId);
            if (!Util.isNullOrEmpty(mOrderId)) {
                daoOrder.query(mOrderId);
            } else {
                updateOrder();
            }
        } else
            updateOrder();
    }

    private void createDialogOrder() {
        try {
            // Applies the edits made in the order settings dialog.
            alertDialogOrder = new AlertDialogOrder(mActivity, new AlertDialogOrder.OnOrderListenner() {
                @Override
                public void onUpdate(Order order) {
                    mOrder = order;
                    actionBar.setTitle(Util.isNullOrEmpty(mOrder.getNome()) ? getString(R.string.title_activity_order) : mOrder.getNome());
                    actionBar.setSubtitle(mOrder.getPlace() != null ? mOrder.getPlace().getName() + " " + mOrder.getPlace().getAddresss() : mOrder.getLocal());
                    // The order is written only when it has products, so an empty new order is not
                    // stored by editing its details.
                    if (productList != null && productList.size() > 0) {
                        mOrder.setProdutoCompraList(productList);
                        mOrder.updateValues();
                        daoOrder.create(mOrder);
                    }
                    editTextNote.setText(order.getNote());
                }

                @Override
                public void onError(String msg) {
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateUINote(){
        try {
            // Collapsing the note also hides the keyboard, so typing cannot continue into a hidden
            // field.
            if (textInputLayoutNote.getVisibility() == View.VISIBLE) {
                textInputLayoutNote.setVisibility(View.GONE);
                imageButtonNote.setImageResource(R.drawable.ic_note_arrow_up);
                if (mActivity != null && editTextNote != null) Util.hideKeyboard(mActivity, editTextNote);
            } else {
                textInputLayoutNote.setVisibility(View.VISIBLE);
                imageButtonNote.setImageResource(R.drawable.ic_note_arrow_down);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.order, menu);

        mActionSave = menu.findItem(R.id.action_save);
        mActionClear = menu.findItem(R.id.action_clear);
        mActionShare = menu.findItem(R.id.action_share);
        mActionExport = menu.findItem(R.id.action_export_csv);
        // Every action starts hidden; the updateProductList call below shows them when the list
        // already has products, because the menu may be built after the order has loaded.
        mActionSave.setVisible(false);
        mActionClear.setVisible(false);
        mActionShare.setVisible(false);
        mActionExport.setVisible(false);

        updateProductList();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }

            case R.id.action_clear: {
                // Asks for confirmation before emptying the list.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.dialog_title_alert))
                        .setMessage(getString(R.string.dialog_remove_all))
                        .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Uses a fresh empty list rather than clearing the old one, so the
                                // order's own list object stays as it was.
                                productList = new ArrayList<>();
                                updateProductList();
                                // Only an order with a uid is deleted from storage; a never-saved
                                // order has nothing stored.
                                if (!Util.isNullOrEmpty(mOrder.getUid())) {
                                    daoOrder.remove(mOrder);
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.btn_no), null).show();
                return true;
            }

            case R.id.action_export_csv: {
                if(mExport != null) exportReward("csv");
                return true;
            }

            case R.id.action_save: {
                isFinished = true;
                saveOrder();
                return true;
            }

            case R.id.action_settings: {
                // Reopens the settings dialog for the current order; onUpdate in createDialogOrder
                // saves the result when products exist.
                alertDialogOrder.configModal(mOrder, false);
                return true;
            }

            case R.id.action_share:{
                if(mExport != null) exportReward("share");
                return true;
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Expects mOrder to be set. A null productList does nothing.
     */
    private void saveOrder() {
        if (productList != null) {
            if (productList.size() > 0) {
                // Only this branch clears the pending-change flag. Removing the order for an empty
                // list leaves it as it was.
                hasChangeToSave = false;
                mOrder.setProdutoCompraList(productList);
                // Values are recomputed after the list is attached, so the stored totals match the
                // products.
                mOrder.updateValues();
                if (editTextNote != null) mOrder.setNote(editTextNote.getText().toString());
                daoOrder.create(mOrder);
            } else {
                // An empty list deletes the stored order rather than saving one without products.
                daoOrder.remove(mOrder);
            }
        }
    }

    private void exportCSV(String action){
        if(!Util.checkPermissionFile(mContext)){
            Log.d(TAG, "checkPermissionFile:true");
            Util.requestPermissionFile(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 2 is the storage permission request. On grant, the CSV export runs
            // right away.
            case 2: { // WRITE_EXTERNAL_STORAGE
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mExport != null) mExport.exportOrderToCSV(mOrder, productList);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "===> isUpdate:" + isUpdate);
        Log.d(TAG, "===> hasChangeToSave:" + hasChangeToSave);
        // With unsaved edits, the user chooses between leaving and saving first. Otherwise the
        // screen closes directly.
        if (hasChangeToSave) {
            alertDialogExitWithoutSaving = new AlertDialogExitWithoutSaving(mActivity, new AlertDialogExitWithoutSaving.OnDialogListenner() {
                @Override
                public void onExit() {
                    exitScreen();
                }

                @Override
                public void onSaveExit() {
                    saveOrder();
                    exitScreen();
                }
            });
            alertDialogExitWithoutSaving.show();
        } else
            exitScreen();
    }

    private void exitScreen(){
        try {
            // RESULT_OK tells the caller the order was saved or removed here. The same case
            // charges one crystal on exit.
            if (isUpdate) {
                App.removeCrystals(mContext, 1);
                setResult(RESULT_OK);
            } else {
                setResult(RESULT_CANCELED);
            }
            this.finish();
            // Applies the slide-out animation to this finish.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called on every updateProductList, so it rebuilds the layout manager, adapter and touch
     * helper around the current productList reference.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        // Reverse layout with stack-from-end shows the last list item at the top and starts the
        // view at that end, so the newest or most recently moved product is seen first.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewProductAdapter(mContext, productList, new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // mItemTouchHelper is assigned below, before any drag can start.
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerViewProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the edit dialog on the list's own instance, so its changes apply in place.
                alertDialogAddProduct.configModalProduct(productList.get(position), true);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Detaches the previous helper first, so gestures are not handled by two helpers on the
        // same RecyclerView.
        if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mAdapter.setItemTouchHelperViewHolder(new ItemTouchHelperViewHolder() {
            @Override
            public void onItemSelected() {
                Log.d(TAG, "onItemSelected");
            }

            @Override
            public void onItemClear() {
                Log.d(TAG, "onItemClear");
                // Saves the order each time the adapter reports that a touched item was cleared.
                saveOrder();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 49374 is the request code used by the barcode scanner
        if (requestCode == CUSTOMIZED_REQUEST_CODE || requestCode == 49374) {
            if (requestCode == CUSTOMIZED_REQUEST_CODE) Toast.makeText(this, "REQUEST_CODE = " + requestCode, Toast.LENGTH_LONG).show();
            IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, intent);
            // A null result means the intent did not hold scanner data, so nothing happens. Null
            // contents means the user cancelled the scan.
            if (scanResult != null) {
                // handle scan result
                if (scanResult.getContents() == null) {
                    Log.d(TAG, "Cancelled scan");
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {
                    Log.d(TAG, "Scanned");
                    // Only a valid EAN code is searched. Any other content is shown to the user
                    // as-is.
                    if (Util.isValidBarCodeEAN(scanResult.getContents())) {
                        mBarcodeSearch.findProduct(scanResult.getContents());
                    } else {
                        Log.d(TAG, scanResult.getContents());
                        Toast.makeText(this, scanResult.getContents(), Toast.LENGTH_LONG).show();
                    }
                }
            }

        } else
            super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            Log.d(TAG, "onResume");
            // The user is read again on every resume, so a premium upgrade made elsewhere takes
            // effect in the ad and export checks.
            mBarcodeSearch.closeKeyboard();
            mUser = App.getUser(mContext);
            // loadInterstitialAd is set in onCreate and cleared here, so the ad shows once and not
            // again when its screen closes.
            if (loadInterstitialAd) {
                loadInterstitialAd = false;
                showInterstitial();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the handed-over order, so the next launch does not reuse it.
        order = null;
    }

    private void showInterstitial(){
        try {
            // Premium users, or a device where ads are not allowed, get no interstitial; everyone
            // else gets the native ad activity.
            if ((mUser != null && mUser.isPremium()) || !App.isAdsAllowed(mContext)) { // if user has premium
                Log.d(TAG, "===> MobileAds User PRO");
            } else {
                Intent loginIntent = new Intent(mContext, CustomAdNativeActivity.class);
                startActivity(loginIntent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Public refresh used after every list change. It rebuilds the list view, syncs the barcode
     * search, updates the totals and sets the visibility of the four actions.
     */
    public void updateProductList(){
        try {
        Log.d(TAG, "updateList");
        setupRecyclerView(mRecyclerView);
        // Hands over the current reference, because productList may have been replaced since the
        // last call.
        mBarcodeSearch.setProductList(productList);
        double valorTotal = 0;
        int quant = 0;
        // The menu items may still be null before onCreateOptionsMenu runs, hence each null check.
        if (productList!= null && productList.size() > 0) {
            if (mActionSave != null) mActionSave.setVisible(true);
            if (mActionClear != null) mActionClear.setVisible(true);
            if (mActionShare != null) mActionShare.setVisible(true);
            if (mActionExport != null) mActionExport.setVisible(true);
            // Sums quantities and line totals. For example, a row of quantity 3 with total 6.0
            // plus a row of quantity 1 with total 2.5 shows 4 and 8.5.
            for (Product p : productList) {
                quant = quant + p.getQuantidade();
                valorTotal += p.getTotal();
            }
        } else {
            if (mActionSave != null) mActionSave.setVisible(false);
            if (mActionClear != null) mActionClear.setVisible(false);
            if (mActionShare != null) mActionShare.setVisible(false);
            if (mActionExport != null) mActionExport.setVisible(false);
        }

        // A null or empty list shows 0 and a total of zero.
        textViewListQuantity.setText(String.valueOf(quant));
        textViewListValorTotal.setText(String.valueOf(Util.doubleToMoney(valorTotal)));
        mBarcodeSearch.closeKeyboard();
    } catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Runs a CSV export or a share of the order, selected by exportType ("csv" or any other value
     * for share).
     */
    private void exportReward(final String exportType){
        Log.d(TAG, "==> exportReward");
        if (!Util.checkPermissionExternalStorage(mActivity)) {
            Log.d(TAG, "checkPermissionFile:false");
            // Asks for storage permission. On grant the method calls itself again, and the check
            // now passes on to the premium/crystal test.
            Permissions.check(mContext
                    /*context*/, "android.permission.WRITE_EXTERNAL_STORAGE"
                    /*permission*/, null/*rationale*/, new PermissionHandler() {
                        @Override public void onGranted() {
                            exportReward(exportType);
                        }

                        @Override
                        public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                            // On denial, Export shows its explanation dialog and no export
                            // happens.
                            mExport.dialogPermissionWrite(context);
                        }
                    });

        } else if ((mUser != null && mUser.isPremium()) || App.getCrystals(mContext) >= 1){
            Log.d(TAG, "The rewarded ad wasn't loaded yet.");
            if (exportType.equals("csv"))
                mExport.exportOrderToCSV(mOrder, productList);
            else
                mExport.shareOrder(mOrder, productList);
        }  else {
            // Everyone else must watch the rewarded ad loaded in onCreate, and the export runs
            // only in its onSuccess. An ad error does nothing.
            super.showReward(mActivity, new BaseActivity.RewardCallBack() {
                @Override
                public void onSuccess() {
                    if (exportType.equals("csv"))
                        mExport.exportOrderToCSV(mOrder, productList);
                    else
                        mExport.shareOrder(mOrder, productList);
                }

                @Override
                public void onError(String msg) {

                }
            });
        }


    }
}
