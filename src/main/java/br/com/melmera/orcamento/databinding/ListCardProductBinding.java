/*
 * Binds the list_card_product layout, a RelativeLayout root with three ImageViews, a nested
 * RelativeLayout body and three TextViews. inflate creates the tree from the layout resource and
 * hands its root to bind. bind searches for the seven children by id in a fixed order and builds
 * the binding only if each one is found, so callers can use the public fields without null checks.
 * A missing child stops the search and is reported as a NullPointerException naming that id. The
 * root must also be a RelativeLayout for the final cast to succeed.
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

public final class ListCardProductBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageButtonDelete;

  @NonNull
  public final ImageView imageViewDragDrop;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final RelativeLayout relativeLayoutBody;

  @NonNull
  public final TextView textViewBarcode;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewQuantity;

  private ListCardProductBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageButtonDelete, @NonNull ImageView imageViewDragDrop,
      @NonNull ImageView imageViewFoto, @NonNull RelativeLayout relativeLayoutBody,
      @NonNull TextView textViewBarcode, @NonNull TextView textViewName,
      @NonNull TextView textViewQuantity) {
    this.rootView = rootView;
    this.imageButtonDelete = imageButtonDelete;
    this.imageViewDragDrop = imageViewDragDrop;
    this.imageViewFoto = imageViewFoto;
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
  public static ListCardProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-generated layout params and is not
    // attached. The caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListCardProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. Attachment happens through addView, which requires
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.list_card_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListCardProductBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      // Lookups run in the order of the constructor's parameters. When several views are missing,
      // the error therefore reports imageButtonDelete first, then imageViewDragDrop, and so on.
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

      return new ListCardProductBinding((RelativeLayout) rootView, imageButtonDelete,
          imageViewDragDrop, imageViewFoto, relativeLayoutBody, textViewBarcode, textViewName,
          textViewQuantity);
    }
    // getResourceName turns the int id into its full resource name for the message. It can itself
    // throw Resources.NotFoundException if the id has no entry in rootView's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
