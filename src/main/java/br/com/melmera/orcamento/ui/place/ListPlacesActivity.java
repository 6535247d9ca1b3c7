/*
 * Shows the user's places and lets them add or remove one. onCreate builds the views, creates
 * daoPlace with its callback and starts the first query. Each query result replaces placeList, and
 * updateList rebuilds the adapter and touch helper before updateUI toggles the empty state.
 * newPlace collects a name and address and saves through daoPlace, whose onSave appends the place
 * and rebuilds the list. Removing a row drops it locally first, then asks daoPlace to delete it.
 */
package br.com.melmera.orcamento.ui.place;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.ActivityListPlacesBinding;
import br.com.melmera.orcamento.entity.Place;
import br.com.melmera.orcamento.helpers.util.OnStartDragListener;
import br.com.melmera.orcamento.helpers.util.SimpleItemTouchHelperCallback;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.local.dao.DaoPlace;
import br.com.melmera.orcamento.ui.App;
import br.com.melmera.orcamento.ui.BaseActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user's places. All loading goes through daoPlace, and its callbacks drive the
 * progress bar, the swipe spinner, the retry button and the list.
 */
public class ListPlacesActivity extends BaseActivity {

    /**
     * Taken from the runtime class name and used as the tag for every log line here.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * These two fields hold this activity for the lambdas and anonymous listeners below.
     */
    Context mContext = this;
    Activity mActivity = this;
    DaoPlace daoPlace;
    ActionBar mActionBar;
    ActivityListPlacesBinding binding;

    /**
     * Starts empty; onQueryResult swaps in the list DaoPlace delivers, and onSave appends to
     * whichever list is held at that moment.
     */
    List<Place> placeList = new ArrayList<>();
    private RecyclerViewPlaceAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "===> onCreate");

        // Any exception during setup prints its trace and closes the screen.
        try {

            super.onCreate(savedInstanceState);
            binding = ActivityListPlacesBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            mUser = App.getUser(mContext);

            mActionBar = getSupportActionBar();
            // Used right after setSupportActionBar; a null here would reach the catch and finish
            // the activity.
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(getString(R.string.menu_nav_my_places));

            binding.progressBar.setColorSchemeResources(R.color.colorAccent);
            binding.recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext).build());
            binding.swipeRefreshLayout.setOnRefreshListener(() -> {
                // Cleared first so onStarted shows the centre progress bar instead.
                binding.swipeRefreshLayout.setRefreshing(false);
                daoPlace.query(true);
            });

            daoPlace = new DaoPlace(mActivity, new DaoPlace.OnResult() {
                @Override
                public void onStarted() {
                    Log.d(TAG, "DaoPlace: onStarted");
                    // Each callback that changes views in place posts its work through
                    // runOnUiThread, so DaoPlace may call it from another thread.
                    runOnUiThread(() -> {
                        binding.linearLayoutRetry.setVisibility(View.GONE);
                        // If the swipe spinner is turning, the centre bar stays hidden, so only
                        // one loading indicator shows.
                        if (!binding.swipeRefreshLayout.isRefreshing()) {
                            binding.progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onLoad(Place item) {
                }

                @Override
                public void onQueryResult(List<Place> list) {
                    Log.d(TAG, "DaoPlace: onQueryResult");
                    runOnUiThread(() -> {
                        // The field is replaced, not filled, and updateList builds a new adapter
                        // over the list that just arrived.
                        ListPlacesActivity.this.placeList = list;
                        updateList();
                        hideProgress();
                    });
                }

                @Override
                public void onFinished(String msg) {
                    // Clears the loading indicators; the message is not shown.
                    runOnUiThread(() -> hideProgress());
                }

                @Override
                public void onError(String msg) {
                    Log.d(TAG, "DaoPlace: onError " + msg);
                    // A failure swaps the empty state for the retry button and shows the message
                    // as a toast.
                    runOnUiThread(() -> {
                        hideProgress();
                        binding.relativeLayoutNoResult.setVisibility(View.GONE);
                        binding.linearLayoutRetry.setVisibility(View.VISIBLE);
                        Util.showShortToastMessage(mActivity, msg);
                    });
                }

                @Override
                public void onRemove() {
                    Log.d(TAG, "DaoPlace: onRemove");
                    // Reached after a row was removed, and removal is only offered from a row, so
                    // the adapter exists by then.
                    mAdapter.notifyDataSetChanged();
                    updateUI();
                }

                @Override
                public void onSave(Place place) {
                    Log.d(TAG, "DaoPlace: onSave");
                    runOnUiThread(() -> {
                        hideProgress();
                        // The saved place is appended and the whole adapter is rebuilt rather than
                        // notified of one insert, so the empty state also updates through
                        // updateList.
                        placeList.add(place);
                        updateList();
                    });
                }
            });

            // Initial load. mAdapter stays null until the first onQueryResult runs updateList.
            daoPlace.query(true);

            // Retry runs the same query as the first load and the swipe refresh.
            binding.raisedRetry.setOnClickListener(v -> daoPlace.query(true));
            binding.fabNewPlace.setOnClickListener(v -> newPlace());

            binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A downward scroll shrinks the button and an upward one extends it; the
                    // isExtended checks make each direction change toggle it only once.
                    if (dy > 0 && binding.fabNewPlace.isExtended()) {
                        binding.fabNewPlace.shrink();
                    } else if (dy < 0 && !binding.fabNewPlace.isExtended()) {
                        binding.fabNewPlace.extend();
                    }
                }
            });

        } catch (Exception ex) {
            // Closes the screen rather than leaving it half built.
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
        // RESULT_CANCELED tells the calling screen nothing was chosen; the animation mirrors the
        // forward slide.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * Clears both loading indicators, because a load may have started from either the swipe
     * gesture or the centre bar.
     */
    private void hideProgress() {
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    //refresh the empty state
    private void updateUI() {
        try {
            // Null or empty shows the empty state: with 0 places it is VISIBLE, with 2 it is GONE.
            binding.relativeLayoutNoResult.setVisibility(placeList != null && placeList.size() > 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Called after placeList is replaced or extended, always on the UI thread.
     */
    public void updateList() {
        try {
            Log.d(TAG, "updateList");
            setupRecyclerView(binding.recyclerView);
            updateUI();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new layout manager and adapter on every call.
     */
    private void setupRecyclerView(RecyclerView recyclerView) {
        try {
            // A plain vertical layout, so places show in list order, first element at the top.
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            mAdapter = new RecyclerViewPlaceAdapter(mContext, placeList, new OnStartDragListener() {
                @Override
                public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                    // mItemTouchHelper is assigned further down in this method, before any row can
                    // be dragged.
                    mItemTouchHelper.startDrag(viewHolder);
                }
            });
            recyclerView.setAdapter(mAdapter);

            mAdapter.setOnItemClickListener(new RecyclerViewPlaceAdapter.OnItemClickListener() {
                // Tapping a place does nothing; removal is the only row action.
                @Override
                public void onItemClick(View view, int position) {
                }

                @Override
                public void onItemRemove(View view, final int position) {
                    try {
                        // The place and position are captured now, and the confirm button acts on
                        // them later.
                        final Place place = placeList.get(position);

                        new AlertDialog.Builder(mActivity)
                                .setTitle(getString(R.string.dialog_title_alert))
                                .setMessage(getString(R.string.dialog_remove))
                                .setPositiveButton(getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The row leaves the list and screen before the delete is
                                        // requested; DaoPlace then answers through onRemove or
                                        // onError.
                                        placeList.remove(position);
                                        mAdapter.notifyItemRemoved(position);
                                        daoPlace.remove(place);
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
            // The old helper is detached before a new one is attached, so a rebuilt list never has
            // two helpers answering the same gestures.
            if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
            mItemTouchHelper = new ItemTouchHelper(callback);
            mItemTouchHelper.attachToRecyclerView(recyclerView);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the name and address of a new place and saves it through daoPlace; onSave adds it to
     * the list.
     */
    private void newPlace() {
        View vPlace = LayoutInflater.from(mActivity).inflate(R.layout.custom_dialog_place, null);
        TextInputLayout textInputLayoutName = vPlace.findViewById(R.id.textInputLayoutName);
        TextInputEditText editTextName = vPlace.findViewById(R.id.editTextName);
        TextInputEditText editTextAddress = vPlace.findViewById(R.id.editTextAddress);

        // The androidx dialog is named in full because android.app.AlertDialog is the one imported
        // for the remove confirmation.
        androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(mActivity)
                .setTitle(getString(R.string.btn_new_place))
                .setView(vPlace)
                .setPositiveButton(getString(R.string.btn_save), null)
                .setNegativeButton(getString(R.string.btn_cancel), null)
                .show();

        // Attached after show(), so an empty name keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // The name is trimmed, so a name of only spaces counts as empty and is refused.
            String name = editTextName.getText().toString().trim();
            if (Util.isNullOrEmpty(name)) {
                textInputLayoutName.setError(getString(R.string.msg_error_required_field));
                return;
            }
            Util.hideKeyboard(mActivity, editTextName);
            Place place = new Place();
            place.setName(name);
            // The address is optional and may be saved empty.
            place.setAddresss(editTextAddress.getText().toString().trim());
            place.setEnable(true);
            daoPlace.save(place);
            // The dialog closes as soon as the save is requested, without waiting; the new place
            // appears through onSave, and a failure shows through onError.
            dialog.dismiss();
        });
    }
}
