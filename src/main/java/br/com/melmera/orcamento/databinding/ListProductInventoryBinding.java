/*
 * Binds the list_product_inventory layout, which holds five named child views under a
 * RelativeLayout root. Both inflate overloads end in bind, which finds the children by ID and
 * throws a NullPointerException naming the first ID it cannot find. Otherwise it wraps the root
 * and children in an instance whose fields are final.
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

public final class ListProductInventoryBinding implements ViewBinding {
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
  public final TextView textViewQuantidade;

  /**
   * Private constructor; bind is its only caller and passes only views it has found.
   */
  private ListProductInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewDragDrop, @NonNull ImageView imageViewFoto,
      @NonNull RelativeLayout relativeLayoutBody, @NonNull TextView textViewName,
      @NonNull TextView textViewQuantidade) {
    this.rootView = rootView;
    this.imageViewDragDrop = imageViewDragDrop;
    this.imageViewFoto = imageViewFoto;
    this.relativeLayoutBody = relativeLayoutBody;
    this.textViewName = textViewName;
    this.textViewQuantidade = textViewQuantidade;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListProductInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListProductInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps inflate returning the layout root even when a parent
    // is given; attaching happens separately, so bind never receives the parent itself.
    View root = inflater.inflate(R.layout.list_product_inventory, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListProductInventoryBinding bind(@NonNull View rootView) {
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

      id = R.id.textViewQuantidade;
      TextView textViewQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantidade == null) {
        break missingId;
      }

      // Reached only with all five views found; the root must be a RelativeLayout or the cast
      // throws ClassCastException.
      return new ListProductInventoryBinding((RelativeLayout) rootView, imageViewDragDrop,
          imageViewFoto, relativeLayoutBody, textViewName, textViewQuantidade);
    }
    // Resolves the numeric id to its resource name so the exception text reads as an ID name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
