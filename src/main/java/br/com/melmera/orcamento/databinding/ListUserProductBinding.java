/*
 * Binds the list_user_product layout to typed fields. inflate builds the view tree from the layout
 * resource, attaches it to a parent if asked, then hands the root to bind. bind looks up nine
 * child views by id under the root, casts the root to RelativeLayout and passes everything to the
 * private constructor, so a binding exists only when every view was found. If a lookup fails, bind
 * throws a NullPointerException naming the first missing id. The public final fields then keep the
 * same views for the binding's lifetime.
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

public final class ListUserProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageButtonDelete;

  @NonNull
  public final ImageView imageButtonStock;

  @NonNull
  public final ImageView imageViewDragDrop;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final LinearLayout linearLayoutActions;

  @NonNull
  public final RelativeLayout relativeLayoutBody;

  @NonNull
  public final TextView textViewBarcode;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewQuantity;

  /**
   * Private, so bind is the only way to create an instance; it receives views already checked to
   * be non-null.
   */
  private ListUserProductBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageButtonDelete, @NonNull ImageView imageButtonStock,
      @NonNull ImageView imageViewDragDrop, @NonNull ImageView imageViewFoto,
      @NonNull LinearLayout linearLayoutActions, @NonNull RelativeLayout relativeLayoutBody,
      @NonNull TextView textViewBarcode, @NonNull TextView textViewName,
      @NonNull TextView textViewQuantity) {
    this.rootView = rootView;
    this.imageButtonDelete = imageButtonDelete;
    this.imageButtonStock = imageButtonStock;
    this.imageViewDragDrop = imageViewDragDrop;
    this.imageViewFoto = imageViewFoto;
    this.linearLayoutActions = linearLayoutActions;
    this.relativeLayoutBody = relativeLayoutBody;
    this.textViewBarcode = textViewBarcode;
    this.textViewName = textViewName;
    this.textViewQuantity = textViewQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUserProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so layout_* attributes
    // on the root are not applied; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUserProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater would return the parent
    // instead of the new root, and bind would search the wrong tree. Attachment is done on the
    // next line instead, after the layout params were built from parent.
    View root = inflater.inflate(R.layout.list_user_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUserProductBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, leave the block with its id.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still names the view that failed;
      // e.g. if imageViewDragDrop is absent, the first two lookups pass and the message names
      // imageViewDragDrop.
      id = R.id.imageButtonDelete;
      ImageView imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.imageButtonStock;
      ImageView imageButtonStock = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonStock == null) {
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

      id = R.id.linearLayoutActions;
      LinearLayout linearLayoutActions = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutActions == null) {
        break missingId;
      }

      id = R.id.relativeLayoutBody;
      RelativeLayout relativeLayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutBody == null) {
        break missingId;
      }

      id = R.id.textViewBarcode;
      TextView textViewBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textViewBarcode == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewQuantity;
      TextView textViewQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantity == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ListUserProductBinding((RelativeLayout) rootView, imageButtonDelete,
          imageButtonStock, imageViewDragDrop, imageViewFoto, linearLayoutActions,
          relativeLayoutBody, textViewBarcode, textViewName, textViewQuantity);
    }
    // Reached only by a break; getResourceName turns the failing id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
