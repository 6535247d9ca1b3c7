package br.com.melmera.orcamento.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.ActivityInventoryBinding;
import br.com.melmera.orcamento.entity.Inventory;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.export.Export;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.local.dao.DaoInventory;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.barcode.BarcodeSearch;

import com.google.firebase.auth.FirebaseAuth;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * One inventory: its details, the products counted by barcode and their status. Opened by
 * ListInventoriesActivity with request code 58, with "extra-inventory" for a saved inventory or
 * without it for a new one. A save reports RESULT_OK on leaving.
 */
public class InventoryActivity extends BaseActivity {
    public static final String EXTRA_INVENTORY = "extra-inventory";
    private final String TAG = this.getClass().getSimpleName();
    Context mContext = this;
    Activity mActivity = this;
    List<Product> productList = new ArrayList<>();
    DaoInventory daoInventory;
    AlertDialogInventory alertDialogInventory;
    AlertDialogDuplicatedProduct alertDialogDuplicatedProduct;
    AlertDialogAddProductInventory alertDialogAddProductInventory;
    AlertDialogSaveUserProduct alertDialogSaveUserProduct;
    AlertDialogExitWithoutSaving alertDialogExitWithoutSaving;
    protected MenuItem mActionSave;
    protected MenuItem mActionShare;
    protected MenuItem mActionExport;
    FirebaseAuth mAuth;

    private ActivityInventoryBinding binding;
    private RecyclerViewProductInventoryAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private Inventory mInventory;
    private ActionBar actionBar;
    private BarcodeSearch mBarcodeSearch;
    private boolean isUpdate = false;
    private boolean hasChangeToSave = false;
    private Export mExport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            binding = ActivityInventoryBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_inventory));

            mExport = new Export(mActivity);
            mUser = App.getUser(mContext);
            mAuth = FirebaseAuth.getInstance();

            // A saved inventory comes from the list; without the extra a new one is created
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra(EXTRA_INVENTORY)) {
                mInventory = (Inventory) intent.getSerializableExtra(EXTRA_INVENTORY);
            }

            binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
            binding.progressBar.setColorSchemeResources(R.color.colorAccent);

            createDaoInventory();
            createBarcodeSearch();
            createDialogInventory();
            createDialogDuplicatedProduct();
            createDialogAddProduct();
            createDialogSaveUserProduct();
            super.loadRewardedAd(mActivity);

            updateInventory();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void updateInventory() {
        try {
            if (mInventory != null) {
                if (mInventory.getProdutoCompraList() != null)
                    productList = mInventory.getProdutoCompraList();
                updateTitle();
            } else {
                mInventory = new Inventory();
                mInventory.setUserUid(FirebaseAuth.getInstance().getUid());
                mInventory.setData(Util.getDateNow());
                alertDialogInventory.show(mInventory, false);
            }
            // The search looks in the list the screen really shows
            mBarcodeSearch.setProductList(productList);
            updateProductList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTitle() {
        actionBar.setTitle(Util.isNullOrEmpty(mInventory.getNome()) ? getString(R.string.title_activity_inventory) : mInventory.getNome());
        actionBar.setSubtitle(mInventory.getPlace() != null ? mInventory.getPlace().getName() + " " + mInventory.getPlace().getAddresss() : mInventory.getLocal());
    }

    private void createDaoInventory() {
        daoInventory = new DaoInventory(mActivity, new DaoInventory.OnResult() {
            @Override
            public void onStarted() {
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onQueryResult(List<Inventory> result) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadOrder(Inventory result) {
                binding.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinished(String message) {
                Log.d(TAG, "===> DaoInventory: onFinished " + message);
                isUpdate = true;
                Toast.makeText(mContext, getString(R.string.msg_save_success), Toast.LENGTH_SHORT).show();
                binding.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRemove() {
                isUpdate = true;
                binding.progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(String message) {
                Log.d(TAG, "===> DaoInventory: onError " + message);
                binding.progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void createBarcodeSearch() {
        mBarcodeSearch = new BarcodeSearch(mActivity, getSupportFragmentManager(), new BarcodeSearch.OnResultListener() {
            @Override
            public void onStart() {
                mBarcodeSearch.closeKeyboard();
            }

            @Override
            public void onSuccess(Product product) {
                try {
                    // One dialog at a time; scans that arrive meanwhile are ignored
                    if (alertDialogDuplicatedProduct.isShowing() || alertDialogAddProductInventory.isShowing())
                        return;

                    if (productList.contains(product)) {
                        alertDialogDuplicatedProduct.show(productList.get(productList.indexOf(product)));
                    } else if (mBarcodeSearch.getReadyMode() == BarcodeSearch.ReadyMode.REMOVE) {
                        Util.showShortToastMessage(mContext, getString(R.string.product_not_found));
                    } else {
                        product.setQuantidade(1);
                        alertDialogAddProductInventory.configModalProduct(product, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                mBarcodeSearch.closeKeyboard();
            }
        });
    }

    private void createDialogInventory() {
        alertDialogInventory = new AlertDialogInventory(mActivity, new AlertDialogInventory.OnResultListenner() {
            @Override
            public void onUpdate(Inventory inventory) {
                mInventory = inventory;
                updateTitle();
                hasChangeToSave = true;
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    private void createDialogDuplicatedProduct() {
        alertDialogDuplicatedProduct = new AlertDialogDuplicatedProduct(mActivity, new AlertDialogDuplicatedProduct.OnDialogListenner() {
            @Override
            public void onUpdate(Product product) {
                alertDialogAddProductInventory.configModalProduct(product, true);
            }

            @Override
            public void onNew(Product product) {
                alertDialogAddProductInventory.configModalProduct(product, false);
            }

            @Override
            public void onRemove(Product product) {
                productList.remove(product);
                hasChangeToSave = true;
                updateProductList();
            }
        });
    }

    private void createDialogAddProduct() {
        alertDialogAddProductInventory = new AlertDialogAddProductInventory(mActivity, new AlertDialogAddProductInventory.OnProductListenner() {
            @Override
            public void onAddProduct(Product product) {
                productList.add(product);
                hasChangeToSave = true;
                updateProductList();
                askSaveUserProduct(product);
            }

            @Override
            public void onUpdate(Product product) {
                hasChangeToSave = true;
                updateProductList();
                askSaveUserProduct(product);
            }

            @Override
            public void onRemove(Product product) {
                productList.remove(product);
                hasChangeToSave = true;
                updateProductList();
            }

            @Override
            public void onError(String error) {
                Util.showSnackbar(mActivity, error);
                updateProductList();
            }
        });
    }

    private void createDialogSaveUserProduct() {
        alertDialogSaveUserProduct = new AlertDialogSaveUserProduct(mActivity, new AlertDialogSaveUserProduct.OnDialogListenner() {
            @Override
            public void onUpdate(Product product) {
                // Saved as a found, active product of the user, so the next search finds it
                product.setAtivo(true);
                product.setNotFound(false);
                mBarcodeSearch.getDaoProduct().saveUserProduct(product, true);
                mBarcodeSearch.getDaoProduct().stopSearch();
            }

            @Override
            public void onNew(Product product) {
            }
        });
    }

    /**
     * A product that no search found is offered to the signed-in user's products.
     */
    private void askSaveUserProduct(Product product) {
        if (product.isNotFound() && mAuth.getCurrentUser() != null)
            alertDialogSaveUserProduct.show(product);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.inventory, menu);
        mActionSave = menu.findItem(R.id.action_save);
        mActionShare = menu.findItem(R.id.action_share);
        mActionExport = menu.findItem(R.id.action_export_csv);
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
            case R.id.action_save: {
                saveInventory();
                return true;
            }
            case R.id.action_settings: {
                alertDialogInventory.show(mInventory, true);
                return true;
            }
            case R.id.action_export_csv: {
                if (mExport != null) exportReward("csv");
                return true;
            }
            case R.id.action_share: {
                if (mExport != null) exportReward("share");
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void saveInventory() {
        if (productList != null && productList.size() > 0) {
            hasChangeToSave = false;
            mInventory.setProdutoCompraList(productList);
            mInventory.updateValues();
            daoInventory.create(mInventory);
        } else if (!Util.isNullOrEmpty(mInventory.getUid())) {
            // A saved inventory left without products is removed, as an empty order is
            hasChangeToSave = false;
            daoInventory.remove(mInventory);
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChangeToSave) {
            alertDialogExitWithoutSaving = new AlertDialogExitWithoutSaving(mActivity, new AlertDialogExitWithoutSaving.OnDialogListenner() {
                @Override
                public void onExit() {
                    exitScreen();
                }

                @Override
                public void onSaveExit() {
                    saveInventory();
                    exitScreen();
                }
            });
            alertDialogExitWithoutSaving.show();
        } else
            exitScreen();
    }

    private void exitScreen() {
        setResult(isUpdate ? RESULT_OK : RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new RecyclerViewProductInventoryAdapter(mContext, productList, new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new RecyclerViewProductInventoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                alertDialogAddProductInventory.configModalProduct(productList.get(position), true);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // The adapter cycles the line's status right after this call
                hasChangeToSave = true;
            }
        });

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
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
                hasChangeToSave = true;
            }
        });
    }

    public void updateProductList() {
        try {
            setupRecyclerView(binding.recyclerView);
            boolean hasProducts = productList != null && productList.size() > 0;
            if (mActionSave != null) mActionSave.setVisible(hasProducts);
            if (mActionShare != null) mActionShare.setVisible(hasProducts);
            if (mActionExport != null) mActionExport.setVisible(hasProducts);
            int quant = 0;
            if (hasProducts) {
                for (Product p : productList) {
                    quant = quant + p.getQuantidade();
                }
            }
            binding.textViewLabelQuantidade.setText(getString(R.string.label_total_itens) + " " + quant);
            mBarcodeSearch.closeKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void exportReward(final String exportType) {
        if (!Util.checkPermissionExternalStorage(mActivity)) {
            Permissions.check(mContext, "android.permission.WRITE_EXTERNAL_STORAGE", null, new PermissionHandler() {
                @Override
                public void onGranted() {
                    exportReward(exportType);
                }

                @Override
                public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                    mExport.dialogPermissionWrite(context);
                }
            });
        } else if ((mUser != null && mUser.isPremium()) || App.getCrystals(mContext) >= 1) {
            export(exportType);
        } else {
            super.showReward(mActivity, new BaseActivity.RewardCallBack() {
                @Override
                public void onSuccess() {
                    export(exportType);
                }

                @Override
                public void onError(String msg) {
                }
            });
        }
    }

    private void export(String exportType) {
        if (exportType.equals("csv"))
            mExport.exportInventoryToCSV(mInventory, productList);
        else
            mExport.shareInventory(mInventory, productList);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            mBarcodeSearch.closeKeyboard();
            mUser = App.getUser(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
