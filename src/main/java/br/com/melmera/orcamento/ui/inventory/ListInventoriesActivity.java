/*
 * Shows the user's inventories in a list, loaded through a DaoInventory, and lets the user switch
 * between active and archived ones. onCreate builds the toolbar, progress bar and pull-to-refresh,
 * registers the DAO callback and runs the first query. Each query result replaces the shared
 * invetoryList and rebuilds the adapter through updateList and setupRecyclerView. updateUI then
 * matches the subtitle, archive icon and empty-state view to the archived flag and the list.
 * Archive and remove ask for confirmation, write through the DAO and drop the row by position,
 * while new or tapped inventories open InventoryActivity with request code 58, whose OK result
 * re-runs the query.
 */
package br.com.melmera.orcamento.ui.inventory;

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
import br.com.melmera.orcamento.entity.Inventory;
import br.com.melmera.orcamento.helpers.util.ItemTouchHelperViewHolder;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.repository.local.dao.DaoInventory;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ListInventoriesActivity extends BaseActivity {

    /**
     * Uses the runtime class's simple name, so log lines carry the name of whatever class is
     * actually running.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * 0x0000FFFF is 65535, the largest value that fits in the low 16 bits.
     */
    public final int CUSTOMIZED_REQUEST_CODE = 0x0000FFFF;

    ExtendedFloatingActionButton fabNewInventory;

    Context mContext = this;
    Activity mActivity = this;
    DaoInventory daoInventory;
    ActionBar mActionBar;

    protected MenuItem mActionNew;
    protected MenuItem mActionArchived;

    /**
     * Swapped for a new reference on every query result, and removed from in place by the archive
     * and remove dialogs. The adapter is built over this same reference, so those in-place
     * removals are what it displays.
     */
    List<Inventory> invetoryList = new ArrayList<>();
    private RecyclerViewInventoryAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    private CircleProgressBar progressBar;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Selects which set the DAO query returns. Flipped by the archive menu item, and drives the
     * subtitle and the archive icon in updateUI.
     */
    private boolean archived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "===> onCreate");

        try {

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_list_inventories);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // mUser comes from BaseActivity and is read again in onResume.
            mUser = App.getUser(mContext);
            super.loadRewardedAd(mActivity);

            mActionBar = getSupportActionBar();
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(getString(R.string.title_activity_inventories));
            fabNewInventory = findViewById(R.id.fabNewInventory);

            progressBar = findViewById(R.id.progressBar);
            progressBar.setColorSchemeResources(R.color.colorAccent);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            // The refresh spinner is stopped before querying, so when onStarted checks
            // isRefreshing it finds it false and shows the centre progress bar instead; only one
            // indicator is visible.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    swipeRefreshLayout.setRefreshing(false);
                    // daoInventory is assigned further down in onCreate, but this listener fires
                    // only on a user pull, after onCreate has finished.
                    daoInventory.query(archived);
                }
            });

            // Most of these callbacks post to the UI thread with runOnUiThread, because they touch
            // views and may be called from another thread.
            daoInventory = new DaoInventory(mActivity, new DaoInventory.OnResult() {
                @Override
                public void onStarted() {

                    Log.d(TAG, "DaoOrder: onStarted");

                    //show progressbar if is not refreshing
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!swipeRefreshLayout.isRefreshing()) {
                                ListInventoriesActivity.this.progressBar.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onQueryResult(List<Inventory> inventorySnapshot) {

                    Log.d(TAG, "DaoOrder: onQueryResult");

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Replaces the list reference rather than copying into it, which is
                            // why updateList builds a fresh adapter instead of only notifying the
                            // old one.
                            ListInventoriesActivity.this.invetoryList = inventorySnapshot;

                            updateList();
                            progressBar.setVisibility(View.INVISIBLE);
                            swipeRefreshLayout.setRefreshing(false);


                        }
                    });

                }

                @Override
                public void onLoadOrder(Inventory inventory) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ListInventoriesActivity.this.progressBar.setVisibility(View.INVISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onFinished(String message) {

                    Log.d(TAG, "DaoOrder: onFinished");

                    ListInventoriesActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            ListInventoriesActivity.this.progressBar.setVisibility(View.INVISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }

                @Override
                public void onRemove() {

                    Log.d(TAG, "DaoOrder: onRemove");


                    // Redraws the rows and re-checks the empty state after the DAO reports a
                    // removal.
                    mAdapter.notifyDataSetChanged();
                    updateUI();
                }

                @Override
                public void onError(String message) {
                    Log.d(TAG, "DaoOrder: onError");
                    ListInventoriesActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ListInventoriesActivity.this.progressBar.setVisibility(View.INVISIBLE);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                }
            });

            // First load; archived is still false here, so active inventories come first.
            daoInventory.query(archived);

            fabNewInventory = findViewById(R.id.fabNewInventory);
            fabNewInventory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addInventoryCheck();
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Scrolling down (dy > 0) shrinks the button to its icon and scrolling up
                    // extends it again. The isExtended checks stop the animation from restarting
                    // on every scroll event.
                    if (dy > 0 && fabNewInventory.isExtended()) {
                        fabNewInventory.shrink();
                    } else if (dy < 0 && !fabNewInventory.isExtended()) {
                        fabNewInventory.extend();
                    }

                }
            });


        } catch (Exception ex) {
            // Any failure while building the screen closes it rather than leaving a
            // half-initialised activity.
            ex.printStackTrace();
            finish();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.list_inventory, menu);

        // The menu may be created after the first updateUI call, which skipped the then-null
        // archive item, so updateUI runs again here to set the icon.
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
            addInventoryCheck();
            return true;
        }

        if (id == R.id.action_archived) {
            // The subtitle and icon change at once, but the empty-state view still reflects the
            // old list until the new query result arrives and updateList runs.
            archived = !archived;
            daoInventory.query(archived);
            updateUI();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_CANCELED to the caller and plays the reverse of the slide
        // used when opening screens.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    public void showNoResults() {

        try {

            findViewById(R.id.relativeLayoutNoResult).setVisibility(View.VISIBLE);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showResults() {
        try {
            findViewById(R.id.relativeLayoutNoResult).setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //refresh subtitle, archive icon and the empty state
    private void updateUI() {

        try {

            if (mActionBar != null) {
                mActionBar.setSubtitle(archived ? getString(R.string.label_archived_files) : "");
            }

            if (mActionArchived != null) {
                mActionArchived.setIcon(archived ? R.drawable.ic_archive_arrow_up : R.drawable.ic_archive_arrow_down);
            }

            // Also guards against a null list, since onQueryResult stores whatever the DAO
            // delivers.
            if (invetoryList != null && invetoryList.size() > 0) {
                showResults();
            } else {
                showNoResults();
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds a new layout manager, adapter and touch helper on each call, so it is safe to run
     * after every query. Reverse layout places position 0 at the bottom, so a list [A, B, C] is
     * shown top-down as C, B, A.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {

        try {

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
            linearLayoutManager.setReverseLayout(true);
            linearLayoutManager.setStackFromEnd(true);

            recyclerView.setLayoutManager(linearLayoutManager);
            mAdapter = new RecyclerViewInventoryAdapter(mContext, invetoryList, new OnStartDragListener() {
                @Override
                public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                    // mItemTouchHelper is created later in this method, but this runs only when a
                    // user starts a drag, after it has been assigned.
                    mItemTouchHelper.startDrag(viewHolder);
                }
            });
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new RecyclerViewInventoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {

                    try {

                        // The adapter position indexes invetoryList directly; this is valid
                        // because the adapter was given the same list reference.
                        Inventory inventory = invetoryList.get(position);

                        Intent intent = new Intent(mContext, InventoryActivity.class);
                        // Passing Inventory as an extra requires it to be Serializable or
                        // Parcelable.
                        intent.putExtra("extra-inventory", inventory);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // Request code 58 is the one onActivityResult listens for to reload the
                        // list.
                        startActivityForResult(intent, 58);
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

                        final Inventory inventory = invetoryList.get(position);

                        new AlertDialog.Builder(mActivity)
                                .setTitle(getString(R.string.dialog_title_alert))
                                .setMessage(getString(inventory.isArchived() ? R.string.dialog_unarchive_document : R.string.dialog_archive_document))
                                .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Flips the archive state and saves it through create. The
                                        // row then no longer belongs in the current view, so it is
                                        // removed. For example, archiving the item at position 2
                                        // in the active view removes index 2 and animates that
                                        // removal.
                                        inventory.setArchived(!inventory.isArchived());
                                        daoInventory.create(inventory);
                                        // position was captured when the dialog opened; the list
                                        // must not change before the user confirms, or the wrong
                                        // row would be dropped.
                                        invetoryList.remove(position);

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

                        final Inventory inventory = invetoryList.get(position);

                        new AlertDialog.Builder(mActivity)
                                .setTitle(getString(R.string.dialog_title_alert))
                                .setMessage(getString(R.string.dialog_remove))
                                .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes through the DAO first, then mirrors the change
                                        // locally so the row disappears without waiting for a new
                                        // query.
                                        daoInventory.remove(inventory);
                                        invetoryList.remove(position);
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

            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
            // The previous helper is detached before a new one is attached, so only one helper
            // handles drag and swipe after each rebuild.
            if (mItemTouchHelper != null) {
                mItemTouchHelper.attachToRecyclerView(null);
            }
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

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            Log.d(TAG, "onResume");
            // Re-reads the user on every return to this screen, so the state that BaseActivity
            // keeps in mUser stays current.
            mUser = App.getUser(mContext);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Called from onQueryResult on the UI thread once invetoryList holds the new result.
     */
    public void updateList() {

        try {
            Log.d(TAG, "updateList");
            setupRecyclerView(recyclerView);
            updateUI();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        try {

            Log.d(TAG, "===> requestCode:" + requestCode);
            Log.d(TAG, "===> resultCode:" + resultCode);

            // Only request code 58 is handled; any other result is logged and ignored.
            switch (requestCode) {

                case 58:

                    if (resultCode == Activity.RESULT_OK) {
                        Log.d(TAG, "onActivityResult -> CUSTOMIZED_INVENTORY -> RESULT_OK");
                        daoInventory.query(archived);
                    }
                    break;

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void addInventoryCheck() {

        //free version shows a rewarded ad once there are 10 or more inventories
        if (!isProEnabled(mContext, true) && invetoryList.size() >= 10) {

            super.showReward(mActivity, new BaseActivity.RewardCallBack() {
                @Override
                public void onSuccess() {
                    goToInventory();
                }

                @Override
                public void onError(String error) {
                    Log.d(getClass().getSimpleName(), "==> Error Ads: " + error);
                    goToInventory();
                }
            });


        } else {

            goToInventory();
        }
    }

    private void goToInventory() {

        Log.d(TAG, "==> goToInventory");

        // Unlike an item tap, no inventory extra is attached, and the same request code 58
        // triggers a reload on an OK result.
        Intent intent = new Intent(mContext, InventoryActivity.class);
        startActivityForResult(intent, 58);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

}
