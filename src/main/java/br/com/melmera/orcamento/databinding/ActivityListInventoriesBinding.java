/*
 * Binds the inventories list layout: a CoordinatorLayout root with one extended floating action
 * button, an alert label, content and retry containers, a progress bar, a retry button, a
 * RecyclerView, a no-result container and a SwipeRefreshLayout. inflate produces the tree and
 * defers to bind. bind fetches the nine children by ID in a fixed order and builds the instance
 * only when all of them exist; otherwise it throws, naming the first missing ID.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public final class ActivityListInventoriesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabNewInventory;

  @NonNull
  public final TextView lblAlert;

  /**
   * Typed RelativeLayout, so layout params set on its children must be RelativeLayout ones.
   */
  @NonNull
  public final RelativeLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutRetry;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final AppCompatButton raisedRetry;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed LinearLayout, matching the view found under R.id.relativeLayoutNoResult in this layout.
   */
  @NonNull
  public final LinearLayout relativeLayoutNoResult;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Only bind constructs this, so the nine view fields are non-null for the life of the instance.
   */
  private ActivityListInventoriesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabNewInventory, @NonNull TextView lblAlert,
      @NonNull RelativeLayout linearLayoutContent, @NonNull LinearLayout linearLayoutRetry,
      @NonNull CircleProgressBar progressBar, @NonNull AppCompatButton raisedRetry,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout relativeLayoutNoResult,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fabNewInventory = fabNewInventory;
    this.lblAlert = lblAlert;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutRetry = linearLayoutRetry;
    this.progressBar = progressBar;
    this.raisedRetry = raisedRetry;
    this.recyclerView = recyclerView;
    this.relativeLayoutNoResult = relativeLayoutNoResult;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same object bind received and cast, typed as CoordinatorLayout.
    return rootView;
  }

  @NonNull
  public static ActivityListInventoriesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so adding getRoot() to the screen is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListInventoriesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. The root is attached by addView below and
    // then bound, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_list_inventories, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListInventoriesBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the error.
    int id;
    missingId: {
      // Checks run in the order the fields are declared, so a layout lacking both lblAlert and
      // recyclerView fails at lblAlert.
      id = R.id.fabNewInventory;
      ExtendedFloatingActionButton fabNewInventory = ViewBindings.findChildViewById(rootView, id);
      if (fabNewInventory == null) {
        break missingId;
      }

      id = R.id.lblAlert;
      TextView lblAlert = ViewBindings.findChildViewById(rootView, id);
      if (lblAlert == null) {
        break missingId;
      }

      id = R.id.linearLayoutContent;
      // The lookup's type follows the variable. If the view under this ID is not a RelativeLayout,
      // the assignment throws ClassCastException instead of reaching the missing-ID path.
      RelativeLayout linearLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayoutRetry;
      LinearLayout linearLayoutRetry = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRetry == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.raisedRetry;
      AppCompatButton raisedRetry = ViewBindings.findChildViewById(rootView, id);
      if (raisedRetry == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutNoResult;
      LinearLayout relativeLayoutNoResult = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutNoResult == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Casting the root to CoordinatorLayout throws ClassCastException if the layout's root is
      // another type.
      return new ActivityListInventoriesBinding((CoordinatorLayout) rootView, fabNewInventory,
          lblAlert, linearLayoutContent, linearLayoutRetry, progressBar, raisedRetry, recyclerView,
          relativeLayoutNoResult, swipeRefreshLayout);
    }
    // Reachable only via a break. id still holds the failed ID, and getResourceName renders it as
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
