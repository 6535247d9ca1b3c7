/*
 * Binds the list_inventory layout: a RelativeLayout root holding four ImageViews, two
 * LinearLayouts, a nested RelativeLayout body and six TextViews, thirteen children in all. inflate
 * builds the tree and passes its root to bind. bind finds each child by id, one after another, and
 * constructs the binding only when all thirteen are present. The first id that resolves to nothing
 * ends the search and throws a NullPointerException with that id's resource name. Once the binding
 * exists, each public field is non-null and fixed for its lifetime.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

/**
 * Every field is final and assigned only by the private constructor. A binding can be created only
 * through bind or inflate, and its view references never change afterwards.
 */
public final class ListInventoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageButtonArchived;

  @NonNull
  public final ImageView imageButtonDelete;

  @NonNull
  public final ImageView imageViewDragDrop;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final LinearLayout linearLayoutButtons;

  @NonNull
  public final LinearLayout linearLayoutQuantidade;

  @NonNull
  public final RelativeLayout relativeLayoutBody;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewLocal;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPreco;

  @NonNull
  public final TextView textViewQuantity;

  private ListInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageButtonArchived, @NonNull ImageView imageButtonDelete,
      @NonNull ImageView imageViewDragDrop, @NonNull ImageView imageViewFoto,
      @NonNull LinearLayout linearLayoutButtons, @NonNull LinearLayout linearLayoutQuantidade,
      @NonNull RelativeLayout relativeLayoutBody, @NonNull TextView textViewDate,
      @NonNull TextView textViewLocal, @NonNull TextView textViewName, @NonNull TextView textViewNote,
      @NonNull TextView textViewPreco, @NonNull TextView textViewQuantity) {
    this.rootView = rootView;
    this.imageButtonArchived = imageButtonArchived;
    this.imageButtonDelete = imageButtonDelete;
    this.imageViewDragDrop = imageViewDragDrop;
    this.imageViewFoto = imageViewFoto;
    this.linearLayoutButtons = linearLayoutButtons;
    this.linearLayoutQuantidade = linearLayoutQuantidade;
    this.relativeLayoutBody = relativeLayoutBody;
    this.textViewDate = textViewDate;
    this.textViewLocal = textViewLocal;
    this.textViewName = textViewName;
    this.textViewNote = textViewNote;
    this.textViewPreco = textViewPreco;
    this.textViewQuantity = textViewQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation: no layout params come from a container, and the root stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so that attaching is controlled below. A true attachToParent
    // with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.list_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListInventoryBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      // Each step stores the id before searching, so on a break id names exactly the view that was
      // not found. With thirteen checks in a row, only the earliest missing one is reported.
      id = R.id.imageButtonArchived;
      ImageView imageButtonArchived = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonArchived == null) {
        break missingId;
      }

      id = R.id.imageButtonDelete;
      ImageView imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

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

      id = R.id.linearLayoutButtons;
      LinearLayout linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtons == null) {
        break missingId;
      }

      id = R.id.linearLayoutQuantidade;
      LinearLayout linearLayoutQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutQuantidade == null) {
        break missingId;
      }

      id = R.id.relativeLayoutBody;
      RelativeLayout relativeLayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutBody == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewLocal;
      TextView textViewLocal = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocal == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNote;
      TextView textViewNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.textViewPreco;
      TextView textViewPreco = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreco == null) {
        break missingId;
      }

      id = R.id.textViewQuantity;
      TextView textViewQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantity == null) {
        break missingId;
      }

      // The unchecked cast runs only after every lookup has succeeded. A root of another type
      // yields ClassCastException instead of the missing-view message.
      return new ListInventoryBinding((RelativeLayout) rootView, imageButtonArchived,
          imageButtonDelete, imageViewDragDrop, imageViewFoto, linearLayoutButtons,
          linearLayoutQuantidade, relativeLayoutBody, textViewDate, textViewLocal, textViewName,
          textViewNote, textViewPreco, textViewQuantity);
    }
    // Example: if a layout lacks textViewPreco but has all the views checked before it, id equals
    // R.id.textViewPreco here, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
