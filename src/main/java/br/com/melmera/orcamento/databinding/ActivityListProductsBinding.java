/*
 * Binds the views of the activity_list_products layout, which holds two extended floating action
 * buttons alongside list, refresh, retry and no-result views, to typed final fields. inflate
 * builds the tree and hands its root to bind. bind resolves the ten child ids one after another
 * and returns a filled instance only when all ten are present; otherwise it throws, naming the
 * first one absent. The root view itself must be a CoordinatorLayout and is returned by getRoot.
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

public final class ActivityListProductsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * fabImport and fabNewProduct share a type, so only their ids tell them apart; swapping those
   * ids in the layout would swap which button each field refers to.
   */
  @NonNull
  public final ExtendedFloatingActionButton fabImport;

  @NonNull
  public final ExtendedFloatingActionButton fabNewProduct;

  @NonNull
  public final TextView lblAlert;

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

  @NonNull
  public final LinearLayout relativeLayoutNoResult;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Private: every argument arrives from bind already checked non-null.
   */
  private ActivityListProductsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabImport,
      @NonNull ExtendedFloatingActionButton fabNewProduct, @NonNull TextView lblAlert,
      @NonNull RelativeLayout linearLayoutContent, @NonNull LinearLayout linearLayoutRetry,
      @NonNull CircleProgressBar progressBar, @NonNull AppCompatButton raisedRetry,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout relativeLayoutNoResult,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fabImport = fabImport;
    this.fabNewProduct = fabNewProduct;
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
    return rootView;
  }

  @NonNull
  public static ActivityListProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed here even when attaching is wanted, so the inflater returns the layout root
    // rather than parent, and the addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_list_products, parent, false);
    // attachToParent true together with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListProductsBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fabImport;
      ExtendedFloatingActionButton fabImport = ViewBindings.findChildViewById(rootView, id);
      if (fabImport == null) {
        break missingId;
      }

      id = R.id.fabNewProduct;
      ExtendedFloatingActionButton fabNewProduct = ViewBindings.findChildViewById(rootView, id);
      if (fabNewProduct == null) {
        break missingId;
      }

      id = R.id.lblAlert;
      TextView lblAlert = ViewBindings.findChildViewById(rootView, id);
      if (lblAlert == null) {
        break missingId;
      }

      id = R.id.linearLayoutContent;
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

      // Only reached after all ten lookups succeed; casting rootView to CoordinatorLayout throws
      // ClassCastException when the given root is another kind of view.
      return new ActivityListProductsBinding((CoordinatorLayout) rootView, fabImport, fabNewProduct,
          lblAlert, linearLayoutContent, linearLayoutRetry, progressBar, raisedRetry, recyclerView,
          relativeLayoutNoResult, swipeRefreshLayout);
    }
    // The message carries the full resource name, e.g.
    // "br.com.melmera.orcamento:id/fabImport", rather than the raw int id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to recover from a mismatched layout must catch NullPointerException, since
    // that is the type thrown here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
