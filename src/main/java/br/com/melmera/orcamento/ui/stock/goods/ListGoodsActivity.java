/*
 * Shows the signed-in user's product stock in a RecyclerView and lets the user open, add, import,
 * remove, export or share goods. FbProductStock is created in onCreate with a callback object
 * whose methods toggle the retry panel, the centre progress bar, the swipe spinner and the list.
 * goodsList is the state shared by the query result, the adapter, the remove dialog and the
 * export, and updateList builds a new adapter over it on every result. Screens opened with
 * CUSTOMIZED_PRODUCT lead to a fresh query when they return RESULT_OK.
 */
package br.com.melmera.orcamento.ui.stock.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.ActivityListGoodsBinding;
import br.com.melmera.orcamento.entity.ProductStock;
import br.com.melmera.orcamento.helpers.export.Export;
import br.com.melmera.orcamento.repository.remote.firebase.FbProductStock;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.loadproduct.LoadProductActivity;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's goods (product stock). All loading goes through daoProductStock, and
 * its callbacks drive the progress bar, the swipe spinner, the retry button and the list.
 */
public class ListGoodsActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    /**
     * Both alias this activity, one typed as Context and one as Activity, for calls that expect
     * each type.
     */
    Context mContext = this;
    Activity mActivity = this;
    FbProductStock daoProductStock;
    ActionBar mActionBar;

    /**
     * Replaced by reference on each query result, so the adapter, the item clicks and the export
     * all read the latest list.
     */
    List<ProductStock> goodsList = new ArrayList<>();
    private RecyclerViewGoodsAdapter mAdapter;
    private ActivityListGoodsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "===> onCreate");

        // Any exception during setup is printed and the activity finishes, so a failed start
        // closes the screen.
        try {
            super.onCreate(savedInstanceState);
            binding = ActivityListGoodsBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mUser = App.getUser(mContext);
            super.loadRewardedAd(mActivity);

            mActionBar = getSupportActionBar();
            // The action bar is read only after setSupportActionBar, so it is the toolbar's bar
            // that gets the up arrow and title.
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(getString(R.string.menu_nav_stock_goods));

            binding.progressBar.setColorSchemeResources(R.color.colorAccent);
            binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
            binding.swipeRefreshLayout.setOnRefreshListener(() -> {
                // The swipe spinner is cleared before querying, so onStarted shows the centre
                // progress bar instead.
                binding.swipeRefreshLayout.setRefreshing(false);
                daoProductStock.query();
            });
            // daoProductStock is assigned a few lines below; this listener and the swipe listener
            // only read it when triggered, after onCreate has set it.
            binding.raisedRetry.setOnClickListener(v -> daoProductStock.query());

            daoProductStock = new FbProductStock(mActivity, new FbProductStock.OnResult() {
                @Override
                public void onStarted() {
                    // The retry panel is hidden at each start; the centre bar shows only when no
                    // swipe spinner is running, so the two never show together.
                    runOnUiThread(() -> {
                        binding.linearLayoutRetry.setVisibility(View.GONE);
                        if (!binding.swipeRefreshLayout.isRefreshing()) {
                            binding.progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onQueryResult(List<ProductStock> itemObjs) {
                    runOnUiThread(() -> {
                        // The callback's list replaces goodsList as is, and updateList then builds
                        // a new adapter over that same list.
                        goodsList = itemObjs;
                        updateList();
                        binding.progressBar.setVisibility(View.INVISIBLE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                    });
                }

                @Override
                public void onLoad(ProductStock itemObj) {
                }

                @Override
                public void onSave(ProductStock item) {
                }

                @Override
                public void onFinished(String message) {
                    // Both spinners are stopped here, while the list and the panels are left
                    // unchanged.
                    runOnUiThread(() -> {
                        binding.progressBar.setVisibility(View.INVISIBLE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                    });
                }

                @Override
                public void onRemove() {
                    Log.d(TAG, "FbProductStock: onRemove");
                }

                @Override
                public void onError(String message) {
                    Log.d(TAG, "FbProductStock: onError " + message);
                    // A failed load offers the retry button instead of the empty state.
                    runOnUiThread(() -> {
                        binding.progressBar.setVisibility(View.INVISIBLE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.relativeLayoutNoResult.setVisibility(View.GONE);
                        binding.linearLayoutRetry.setVisibility(View.VISIBLE);
                    });
                }
            });

            // The first load is requested here, after the callbacks exist and before the buttons
            // are wired.
            daoProductStock.query();

            // A null product makes goToGoods open GoodsActivity with no product extra.
            binding.fabNewProduct.setOnClickListener(v -> goToGoods(null));
            binding.fabImport.setOnClickListener(v -> {
                startActivityForResult(new Intent(mContext, LoadProductActivity.class), GoodsActivity.CUSTOMIZED_PRODUCT);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            });

            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Scrolling down (dy > 0) shrinks the extended new-product button, and
                    // scrolling up extends it again; the isExtended checks keep the call from
                    // repeating on every scroll step.
                    if (dy > 0 && binding.fabNewProduct.isExtended()) {
                        binding.fabNewProduct.shrink();
                    } else if (dy < 0 && !binding.fabNewProduct.isExtended()) {
                        binding.fabNewProduct.extend();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_goods, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow reuses onBackPressed, so it gets the same RESULT_CANCELED and slide-out
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_export_csv) {
            // true asks shareOrExportGoods for a CSV file, false for a share.
            exportOnRewardAd(true);
            return true;
        } else if (id == R.id.action_share) {
            exportOnRewardAd(false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The caller gets RESULT_CANCELED whenever this screen is left by back or by the up arrow.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Export runs whether the rewarded ad succeeds or fails, as on the home list.
     */
    private void exportOnRewardAd(boolean isExportToCSV) {
        super.showReward(mActivity, new RewardCallBack() {
            @Override
            public void onSuccess() {
                shareOrExportGoods(isExportToCSV);
            }

            @Override
            public void onError(String msg) {
                Log.d(TAG, "==> Error Ads: " + msg);
                shareOrExportGoods(isExportToCSV);
            }
        });
    }

    private void shareOrExportGoods(boolean isExportToCSV) {
        Export export = new Export(mActivity);
        // Both branches pass the current goodsList, so rows removed on this screen are not
        // exported.
        if (isExportToCSV) {
            export.exportProductStockToCSV(goodsList, false);
        } else {
            export.shareProductStock(goodsList);
        }
    }

    //refresh the empty state
    private void updateUI() {
        // A null list is treated like an empty one, so a query that hands back null shows the
        // empty-state panel.
        if (goodsList != null && goodsList.size() > 0) {
            binding.relativeLayoutNoResult.setVisibility(View.GONE);
        } else {
            binding.relativeLayoutNoResult.setVisibility(View.VISIBLE);
        }
    }

    public void updateList() {
        try {
            // Every result replaces the layout manager and adapter rather than notifying the old
            // adapter.
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mAdapter = new RecyclerViewGoodsAdapter(mContext, goodsList);
            binding.recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new RecyclerViewGoodsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position comes from the tapped row and indexes goodsList, the same list
                    // the adapter holds.
                    goToGoods(goodsList.get(position));
                }

                @Override
                public void onItemRemove(View view, int position) {
                    // The product is captured before the dialog opens, so the remote removal acts
                    // on the row that was tapped.
                    final ProductStock productStock = goodsList.get(position);

                    new AlertDialog.Builder(mActivity)
                            .setTitle(getString(R.string.dialog_title_alert))
                            .setMessage(getString(R.string.dialog_remove))
                            .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The remote removal is requested, then the same index is
                                    // taken from goodsList; since the adapter holds this list,
                                    // notifyItemRemoved only animates the change, e.g. removing
                                    // position 1 of 3 leaves 2 rows and shifts the last one up,
                                    // and updateUI shows the empty panel once no row is left.
                                    daoProductStock.remove(productStock);
                                    goodsList.remove(position);
                                    mAdapter.notifyItemRemoved(position);
                                    updateUI();
                                }
                            })
                            .setNegativeButton(getString(R.string.btn_no), null)
                            .show();
                }
            });
            // Runs after each rebuild so the empty panel matches the new list.
            updateUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // GoodsActivity (new or edit) and the import share the request code; only RESULT_OK
        // reloads the list.
        if (requestCode == GoodsActivity.CUSTOMIZED_PRODUCT && resultCode == Activity.RESULT_OK) {
            daoProductStock.query();
        }
    }

    /**
     * A null product opens GoodsActivity for a new good.
     */
    private void goToGoods(ProductStock productStock) {
        Intent intent = new Intent(mContext, GoodsActivity.class);
        if (productStock != null) {
            // Only an existing product is put in the intent; for a new good the intent carries no
            // extra.
            intent.putExtra(GoodsActivity.EXTRA_PRODUCT, productStock);
        }
        // CUSTOMIZED_PRODUCT is the request code onActivityResult checks before reloading the
        // list.
        startActivityForResult(intent, GoodsActivity.CUSTOMIZED_PRODUCT);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
