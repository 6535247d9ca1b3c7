/*
 * Binds the inventory layout: a CoordinatorLayout root plus a LinearLayout, a CircleProgressBar, a
 * RecyclerView and two TextViews, exposed as public final fields. inflate creates the view tree
 * and hands it to bind. bind resolves the five children by ID in a fixed order and either returns
 * a fully populated instance or throws, naming the first ID it could not find. An instance only
 * holds references and changes nothing in the views.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public final class ActivityInventoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed LinearLayout here, while the list layouts bind the same R.id.linearLayoutContent to a
   * RelativeLayout, because resource IDs are shared across layouts.
   */
  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textViewDescricao;

  @NonNull
  public final TextView textViewLabelQuantidade;

  /**
   * Only bind calls this, after checking each view, so no field is ever null.
   */
  private ActivityInventoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout linearLayoutContent, @NonNull CircleProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textViewDescricao,
      @NonNull TextView textViewLabelQuantidade) {
    this.rootView = rootView;
    this.linearLayoutContent = linearLayoutContent;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.textViewDescricao = textViewDescricao;
    this.textViewLabelQuantidade = textViewLabelQuantidade;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params, and attaching is done explicitly below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInventoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.linearLayoutContent;
      LinearLayout linearLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The cast expects the layout's root to be a CoordinatorLayout; any other root type fails
      // here with a ClassCastException.
      return new ActivityInventoryBinding((CoordinatorLayout) rootView, linearLayoutContent,
          progressBar, recyclerView, textViewDescricao, textViewLabelQuantidade);
    }
    // Reached only through a break. getResourceName turns the last assigned id into a full
    // resource name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
