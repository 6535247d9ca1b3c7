/*
 * Binds the views of the activity_list_stock layout to typed final fields: a floating action
 * button, list, retry and no-result views, plus a header layout with two text views. inflate
 * creates the tree and passes its root to bind. bind looks up the eleven child ids in order and
 * builds an instance only if every one resolves; otherwise it throws, naming the first missing id.
 * Unlike the places and products bindings in this package, it holds no SwipeRefreshLayout, so a
 * caller has no refresh view to use on this screen.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public final class ActivityListStockBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires this view to be a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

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

  /**
   * relativeLayoutHeader, textViewDescricao and textViewLabelQuantidade are the three views this
   * binding adds beyond the list, retry and no-result views; each is checked like the rest.
   */
  @NonNull
  public final RelativeLayout relativeLayoutHeader;

  /**
   * Typed as LinearLayout, so it offers LinearLayout members whatever its name suggests.
   */
  @NonNull
  public final LinearLayout relativeLayoutNoResult;

  @NonNull
  public final TextView textViewDescricao;

  /**
   * A plain TextView; any text it shows is set through this field or by the layout.
   */
  @NonNull
  public final TextView textViewLabelQuantidade;

  /**
   * Private; bind supplies all eleven views after checking each is non-null.
   */
  private ActivityListStockBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabNewProduct, @NonNull TextView lblAlert,
      @NonNull RelativeLayout linearLayoutContent, @NonNull LinearLayout linearLayoutRetry,
      @NonNull CircleProgressBar progressBar, @NonNull AppCompatButton raisedRetry,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayoutHeader,
      @NonNull LinearLayout relativeLayoutNoResult, @NonNull TextView textViewDescricao,
      @NonNull TextView textViewLabelQuantidade) {
    this.rootView = rootView;
    this.fabNewProduct = fabNewProduct;
    this.lblAlert = lblAlert;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutRetry = linearLayoutRetry;
    this.progressBar = progressBar;
    this.raisedRetry = raisedRetry;
    this.recyclerView = recyclerView;
    this.relativeLayoutHeader = relativeLayoutHeader;
    this.relativeLayoutNoResult = relativeLayoutNoResult;
    this.textViewDescricao = textViewDescricao;
    this.textViewLabelQuantidade = textViewLabelQuantidade;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns this layout's root; a non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_list_stock, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListStockBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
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

      id = R.id.relativeLayoutHeader;
      RelativeLayout relativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutHeader == null) {
        break missingId;
      }

      id = R.id.relativeLayoutNoResult;
      LinearLayout relativeLayoutNoResult = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutNoResult == null) {
        break missingId;
      }

      id = R.id.textViewDescricao;
      TextView textViewDescricao = ViewBindings.findChildViewById(rootView, id);
      if (textViewDescricao == null) {
        break missingId;
      }

      id = R.id.textViewLabelQuantidade;
      TextView textViewLabelQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabelQuantidade == null) {
        break missingId;
      }

      // Only reached once all eleven lookups succeed; casting rootView throws ClassCastException
      // if it is not a CoordinatorLayout.
      return new ActivityListStockBinding((CoordinatorLayout) rootView, fabNewProduct, lblAlert,
          linearLayoutContent, linearLayoutRetry, progressBar, raisedRetry, recyclerView,
          relativeLayoutHeader, relativeLayoutNoResult, textViewDescricao, textViewLabelQuantidade);
    }
    // The message gives the full resource name, e.g.
    // "br.com.melmera.orcamento:id/textViewDescricao", so the absent id is readable without a
    // lookup table.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so callers must catch that type to handle a
    // layout that lacks one of these ids.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
