/*
 * Binds the list_product layout: inflate loads it, optionally adds it to a parent, and passes the
 * root to bind, which finds seven child views by ID and builds an instance holding them with the
 * root. bind can also be called directly on a root inflated elsewhere. Either way a missing ID
 * ends in a NullPointerException naming it, and the root must be a RelativeLayout.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

public final class ListProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewDragDrop;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final RelativeLayout relativeLayoutBody;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPreco;

  @NonNull
  public final TextView textViewPrecoTotal;

  @NonNull
  public final TextView textViewQuantidade;

  /**
   * Only bind calls this, and only after all seven lookups succeeded, so every field is non-null.
   */
  private ListProductBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewDragDrop, @NonNull ImageView imageViewFoto,
      @NonNull RelativeLayout relativeLayoutBody, @NonNull TextView textViewName,
      @NonNull TextView textViewPreco, @NonNull TextView textViewPrecoTotal,
      @NonNull TextView textViewQuantidade) {
    this.rootView = rootView;
    this.imageViewDragDrop = imageViewDragDrop;
    this.imageViewFoto = imageViewFoto;
    this.relativeLayoutBody = relativeLayoutBody;
    this.textViewName = textViewName;
    this.textViewPreco = textViewPreco;
    this.textViewPrecoTotal = textViewPrecoTotal;
    this.textViewQuantidade = textViewQuantidade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root, not the parent,
    // and bind searches the right view; the parent only shapes the layout params.
    View root = inflater.inflate(R.layout.list_product, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListProductBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.imageViewDragDrop;
      ImageView imageViewDragDrop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDragDrop == null) {
        break missingId;
      }

      id = R.id.imageViewFoto;
      ImageView imageViewFoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFoto == null) {
        break missingId;
      }

      id = R.id.relativeLayoutBody;
      RelativeLayout relativeLayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutBody == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPreco;
      TextView textViewPreco = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreco == null) {
        break missingId;
      }

      id = R.id.textViewPrecoTotal;
      TextView textViewPrecoTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrecoTotal == null) {
        break missingId;
      }

      id = R.id.textViewQuantidade;
      TextView textViewQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantidade == null) {
        break missingId;
      }

      // The RelativeLayout cast is the last check: a root of another type throws
      // ClassCastException here.
      return new ListProductBinding((RelativeLayout) rootView, imageViewDragDrop, imageViewFoto,
          relativeLayoutBody, textViewName, textViewPreco, textViewPrecoTotal, textViewQuantidade);
    }
    // getResourceName gives the package:type/entry name of id, so the message ends in id/ followed
    // by the missing view's ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
