/*
 * Shows the user's orders in a list and keeps it in step with DaoOrder. onCreate builds the views,
 * creates daoOrder with its callback and starts the first query. Each query result replaces
 * orderList and runs updateList, which rebuilds the adapter and touch helper; updateUI then
 * refreshes the subtitle, the archive icon and the empty state. The archived flag, flipped from
 * the menu, decides which set every later query, refresh and retry loads. Opening or creating an
 * order starts OrderActivity for a result, and a RESULT_OK return reloads the current set.
 */
package br.com.melmera.orcamento.ui.order;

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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.ActivityListOrdersBinding;
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.repository.local.dao.DaoOrder;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists shopping orders, either the active ones or the archived ones depending on the archived
 * flag. All loading goes through daoOrder, and its callbacks drive the progress bar, the swipe
 * spinner, the retry button and the list.
 */
public class ListOrdersActivity extends BaseActivity {

    /**
     * Taken from the runtime class name and used as the tag for every log line here.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * These two fields hold this activity, so the anonymous listeners below can pass it without
     * writing ListOrdersActivity.this.
     */
    Context mContext = this;
    Activity mActivity = this;
    DaoOrder daoOrder;
    ActionBar mActionBar;

    /**
     * Both stay null until onCreateOptionsMenu runs, which is why updateUI checks them before use.
     */
    protected MenuItem mActionNew;
    protected MenuItem mActionArchived;

    /**
     * Starts empty; onQueryResult later swaps in the list object DaoOrder delivers, and each
     * rebuilt adapter is handed whichever list this field holds at that moment.
     */
    List<Order> orderList = new ArrayList<>();
    private RecyclerViewOrderAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    private ActivityListOrdersBinding binding;

    /**
     * Selects which set every query loads: false for active orders, true for archived ones.
     */
    private boolean archived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "===> onCreate");

        // Any exception during setup prints its trace and closes the screen, so the user never
        // sees a half-built list.
        try {

            super.onCreate(savedInstanceState);
            binding = ActivityListOrdersBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mUser = App.getUser(mContext);
            // Called on BaseActivity with this activity; addOrderCheck later calls showReward when
            // the free limit is reached.
            super.loadRewardedAd(mActivity);

            mActionBar = getSupportActionBar();
            // getSupportActionBar is used right after setSupportActionBar; if it returned null,
            // the exception would reach the catch below and finish the activity.
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(getString(R.string.title_activity_orders));

            binding.progressBar.setColorSchemeResources(R.color.colorAccent);
            binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
            binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The spinner is cleared before querying, so onStarted sees isRefreshing false
                    // and shows the centre progress bar instead.
                    binding.swipeRefreshLayout.setRefreshing(false);
                    daoOrder.query(archived);
                }
            });

            // Each callback that changes views in place posts its work through runOnUiThread, so
            // DaoOrder may call it from another thread.
            daoOrder = new DaoOrder(mActivity, new DaoOrder.OnOrder() {
                @Override
                public void onStarted() {
                    Log.d(TAG, "DaoOrder: onStarted");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            binding.linearLayoutRetry.setVisibility(View.GONE);
                            // If the swipe spinner is already turning, the centre bar stays
                            // hidden, so only one loading indicator shows at a time.
                            if (!binding.swipeRefreshLayout.isRefreshing()) {
                                binding.progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onQueryResult(final List<Order> list) {
                    Log.d(TAG, "DaoOrder: onQueryResult");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // The field is replaced, not filled; updateList then builds a new
                            // adapter over the list that just arrived.
                            ListOrdersActivity.this.orderList = list;
                            updateList();
                            // Both indicators are cleared, because a load may have started from
                            // either the swipe gesture or the centre bar.
                            binding.progressBar.setVisibility(View.INVISIBLE);
                            binding.swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onLoadOrder(Order order) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            binding.progressBar.setVisibility(View.INVISIBLE);
                            binding.swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onFinished(String message) {
                    Log.d(TAG, "DaoOrder: onFinished");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            binding.progressBar.setVisibility(View.INVISIBLE);
                            binding.swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onRemove() {
                    Log.d(TAG, "DaoOrder: onRemove");
                    // The dialog handler has already removed the row from orderList, so this
                    // redraws the remaining rows, and updateUI shows the empty state once the last
                    // one is gone.
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    updateUI();
                }

                @Override
                public void onError(String message) {
                    Log.d(TAG, "DaoOrder: onError " + message);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed load offers a retry instead of the empty state.
                            binding.progressBar.setVisibility(View.INVISIBLE);
                            binding.swipeRefreshLayout.setRefreshing(false);
                            binding.relativeLayoutNoResult.setVisibility(View.GONE);
                            binding.linearLayoutRetry.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            // The first load brings active orders, since archived starts false.
            daoOrder.query(archived);

            binding.raisedRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads whichever set is selected at the moment, active or archived.
                    daoOrder.query(archived);
                }
            });

            binding.fabNewOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addOrderCheck();
                }
            });

            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A downward scroll (dy > 0) shrinks the button and an upward one (dy < 0)
                    // extends it; the isExtended checks make each direction change toggle it only
                    // once.
                    if (dy > 0 && binding.fabNewOrder.isExtended()) {
                        binding.fabNewOrder.shrink();
                    } else if (dy < 0 && !binding.fabNewOrder.isExtended()) {
                        binding.fabNewOrder.extend();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }

    }

    /**
     * The menu is built after onCreate, so updateUI runs here to give the archive icon the state
     * that matches archived.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_orders, menu);

        mActionNew = menu.findItem(R.id.action_new);
        mActionArchived = menu.findItem(R.id.action_archived);
        updateUI();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_new) {
            addOrderCheck();
            return true;
        }

        if (id == R.id.action_archived) {
            // The subtitle and icon change at once through updateUI, while the empty state still
            // reflects the old orderList until the new query result arrives.
            archived = !archived;
            daoOrder.query(archived);
            updateUI();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED tells the calling screen nothing was chosen; the slide animation mirrors
        // the one used when opening OrderActivity.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    //refresh subtitle, archive icon and the empty state
    private void updateUI() {
        try {
            if (mActionBar != null) {
                // The active set gets an empty subtitle, clearing the archived label when the user
                // switches back.
                mActionBar.setSubtitle(archived ? getString(R.string.label_archived_files) : "");
            }

            if (mActionArchived != null) {
                mActionArchived.setIcon(archived ? R.drawable.ic_archive_arrow_up : R.drawable.ic_archive_arrow_down);
            }

            // Null or empty shows the empty state: with 0 orders it becomes VISIBLE, with 3 it
            // becomes GONE.
            binding.relativeLayoutNoResult.setVisibility(orderList != null && orderList.size() > 0 ? View.GONE : View.VISIBLE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on every updateList, so each query result gets a new layout manager, adapter, click
     * listener and touch helper.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        try {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            // With reverseLayout and stackFromEnd both on, rows fill from the top and orderList
            // shows in reverse, its last element first.
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);

            recyclerView.setLayoutManager(linearLayoutManager);
            // The drag listener reads mItemTouchHelper when a drag starts; it is assigned further
            // down in this method, before any row can be dragged.
            mAdapter = new RecyclerViewOrderAdapter(mContext, orderList, new OnStartDragListener() {
                @Override
                public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                    mItemTouchHelper.startDrag(viewHolder);
                }
            });
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new RecyclerViewOrderAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    try {
                        // The layout only reverses the drawing, so the adapter position still
                        // indexes orderList directly.
                        Order order = orderList.get(position);

                        // OrderActivity loads the stored order by its id, so changes left unsaved
                        // there never reach the order held by this list.
                        Intent intent = new Intent(mContext, OrderActivity.class);
                        intent.putExtra(OrderActivity.EXTRA_ORDER_ID, order.getUid());
                        // Editing shares CUSTOMIZED_EDIT_ORDER with the new-order path, so
                        // onActivityResult handles both the same way.
                        startActivityForResult(intent, OrderActivity.CUSTOMIZED_EDIT_ORDER);
                        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }

                @Override
                public void onItemArchive(final View view, final int position) {
                    try {
                        // The order and position are captured now, and the confirm button acts on
                        // them later.
                        final Order order = orderList.get(position);

                        new AlertDialog.Builder(mActivity)
                                .setTitle(getString(R.string.dialog_title_alert))
                                .setMessage(getString(order.isArchived() ? R.string.dialog_unarchive_document : R.string.dialog_archive_document))
                                .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The row leaves the set on screen, active or archived.
                                        order.setArchived(!order.isArchived());
                                        // The flipped flag is written back through daoOrder.create
                                        // with the same order object.
                                        daoOrder.create(order);
                                        // The row is dropped locally without a new query;
                                        // notifyItemRemoved animates only that row.
                                        orderList.remove(position);
                                        mAdapter.notifyItemRemoved(position);
                                        updateUI();
                                    }
                                })
                                .setNegativeButton(getString(R.string.btn_no), null)
                                .show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onItemRemove(View view, final int position) {
                    try {
                        final Order order = orderList.get(position);

                        new AlertDialog.Builder(mActivity)
                                .setTitle(getString(R.string.dialog_title_alert))
                                .setMessage(getString(R.string.dialog_remove))
                                .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // After deleting, DaoOrder answers through onRemove, which
                                        // redraws the list and refreshes the empty state.
                                        daoOrder.remove(order);
                                        orderList.remove(position);
                                        mAdapter.notifyItemRemoved(position);
                                        updateUI();
                                    }
                                })
                                .setNegativeButton(getString(R.string.btn_no), null)
                                .show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // The old helper is detached before a new one is attached, so a rebuilt list never has
            // two helpers answering the same gestures.
            if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);
            // These selection hooks only log; dragging and swiping are handled by the callback
            // built above.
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

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The user is read again each time the screen returns to the foreground, not only in
            // onCreate.
            mUser = App.getUser(mContext);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called from onQueryResult on the UI thread, after orderList has been replaced.
     */
    public void updateList() {
        try {
            setupRecyclerView(binding.recyclerView);
            updateUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            // Editing and creating an order use the same request code; only RESULT_OK reloads.
            if (requestCode == OrderActivity.CUSTOMIZED_EDIT_ORDER && resultCode == Activity.RESULT_OK) {
                // Reloads the current set, so a saved new or edited order shows without a manual
                // refresh.
                daoOrder.query(archived);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void addOrderCheck() {
        //free version shows a rewarded ad once there are App.MAX_ORDER or more orders
        if (!isProEnabled(mContext, true) && orderList.size() >= App.MAX_ORDER) {

            // Both onSuccess and onError go on to goToOrder, so only the ad depends on this check,
            // never the creation of the order.
            super.showReward(mActivity, new BaseActivity.RewardCallBack() {
                @Override
                public void onSuccess() {
                    goToOrder();
                }

                @Override
                public void onError(String error) {
                    // An ad error never blocks creating an order.
                    Log.d(TAG, "==> Error Ads: " + error);
                    goToOrder();
                }
            });

        } else {
            // Reached for pro users or below the limit. orderList holds only the set on screen, so
            // in the archived view the count is of archived orders; with a limit of 5 and 5 orders
            // listed, the ad shows before the sixth.
            goToOrder();
        }
    }

    /**
     * Opens OrderActivity with no extras and the shared request code, so a saved order triggers
     * the reload in onActivityResult.
     */
    private void goToOrder() {
        Log.d(TAG, "==> goToOrder");
        // A new order: no id, so OrderActivity asks for the details of a new one.
        Intent intent = new Intent(mContext, OrderActivity.class);
        startActivityForResult(intent, OrderActivity.CUSTOMIZED_EDIT_ORDER);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
