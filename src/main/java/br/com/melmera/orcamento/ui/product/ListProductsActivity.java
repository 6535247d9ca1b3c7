package br.com.melmera.orcamento.ui.product;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.ActivityListProductsBinding;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.repository.local.dao.DaoProduct;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;
import br.com.melmera.orcamento.ui.loadproduct.LoadProductActivity;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's own products (Firestore, through daoProduct). A row opens the product
 * form, its stock button the product's stock history; new products and a CSV import start from
 * the two buttons.
 */
public class ListProductsActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    public static final int CUSTOMIZED_PRODUCT = 986;

    Context mContext = this;
    Activity mActivity = this;
    DaoProduct daoProduct;
    ActionBar mActionBar;

    List<Product> productList = new ArrayList<>();
    private RecyclerViewProductAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private ActivityListProductsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "===> onCreate");

        try {
            super.onCreate(savedInstanceState);
            binding = ActivityListProductsBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mUser = App.getUser(mContext);
            super.loadRewardedAd(mActivity);

            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(getString(R.string.menu_nav_my_products));

            binding.progressBar.setColorSchemeResources(R.color.colorAccent);
            binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
            binding.swipeRefreshLayout.setOnRefreshListener(() -> {
                binding.swipeRefreshLayout.setRefreshing(false);
                daoProduct.queryUserProducts(true);
            });

            daoProduct = new DaoProduct(mActivity, new DaoProduct.OnResult() {
                @Override
                public void onStarted() {
                    runOnUiThread(() -> {
                        if (!binding.swipeRefreshLayout.isRefreshing()) {
                            binding.progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onQueryResult(List<Product> list) {
                    runOnUiThread(() -> {
                        // The adapter keeps the list it is built with, so updateList rebuilds it.
                        productList = list;
                        updateList();
                        hideProgress();
                    });
                }

                @Override
                public void onRemove() {
                    runOnUiThread(() -> {
                        mAdapter.notifyDataSetChanged();
                        updateUI();
                        hideProgress();
                    });
                }

                @Override
                public void onError(String message) {
                    Log.d(TAG, "DaoProduct: onError " + message);
                    runOnUiThread(() -> hideProgress());
                }

                @Override
                public void onError(String message, String codeEAN) {
                    onError(message);
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFinished(Product produto) {
                    runOnUiThread(() -> hideProgress());
                }

                @Override
                public void onSave(Product produto) {
                }

                @Override
                public void onStop() {
                }
            });

            daoProduct.queryUserProducts(true);

            binding.fabNewProduct.setOnClickListener(v -> addProductCheck());
            binding.fabImport.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, LoadProductActivity.class);
                startActivityForResult(intent, CUSTOMIZED_PRODUCT);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            });

            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (dy > 0 && binding.fabNewProduct.isExtended()) {
                        binding.fabNewProduct.shrink();
                        binding.fabImport.shrink();
                    } else if (dy < 0 && !binding.fabNewProduct.isExtended()) {
                        binding.fabNewProduct.extend();
                        binding.fabImport.extend();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void hideProgress() {
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    private void updateUI() {
        binding.relativeLayoutNoResult.setVisibility(productList != null && productList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    public void updateList() {
        try {
            setupRecyclerView(binding.recyclerView);
            updateUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        mAdapter = new RecyclerViewProductAdapter(mContext, productList, new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new RecyclerViewProductAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, ProductActivity.class);
                intent.putExtra(ProductActivity.EXTRA_PRODUCT, productList.get(position));
                startActivityForResult(intent, CUSTOMIZED_PRODUCT);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

            @Override
            public void onItemStock(View view, int position) {
                Intent intent = new Intent(mContext, ListStockActivity.class);
                intent.putExtra(ListStockActivity.EXTRA_PRODUCT, productList.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }

            @Override
            public void onItemRemove(View view, final int position) {
                final Product product = productList.get(position);
                new AlertDialog.Builder(mActivity)
                        .setTitle(getString(R.string.dialog_title_alert))
                        .setMessage(getString(R.string.dialog_remove))
                        .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Leaves the list at once; onRemove refreshes it when the delete is done.
                                daoProduct.removeUserProduct(product, true);
                                productList.remove(position);
                                mAdapter.notifyItemRemoved(position);
                                updateUI();
                            }
                        })
                        .setNegativeButton(getString(R.string.btn_no), null)
                        .show();
            }
        });

        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        mItemTouchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallback(mAdapter));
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A saved product or an import reloads the list.
        if (requestCode == CUSTOMIZED_PRODUCT && resultCode == Activity.RESULT_OK) {
            daoProduct.queryUserProducts(true);
        }
    }

    private void addProductCheck() {
        //free version shows a rewarded ad once there are App.MAX_PRODUCT or more products
        if (!isProEnabled(mContext, true) && productList.size() >= App.MAX_PRODUCT) {
            super.showReward(mActivity, new BaseActivity.RewardCallBack() {
                @Override
                public void onSuccess() {
                    goToProduct();
                }

                @Override
                public void onError(String error) {
                    // An ad error never blocks creating a product.
                    Log.d(TAG, "==> Error Ads: " + error);
                    goToProduct();
                }
            });
        } else {
            goToProduct();
        }
    }

    private void goToProduct() {
        Intent intent = new Intent(mContext, ProductActivity.class);
        startActivityForResult(intent, CUSTOMIZED_PRODUCT);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
