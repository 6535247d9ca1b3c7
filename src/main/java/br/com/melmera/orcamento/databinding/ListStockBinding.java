/*
 * Binds the list_stock layout, finding six child views by ID under a RelativeLayout root: an
 * ImageView, an inner RelativeLayout and four TextViews. Both inflate overloads route to bind,
 * which is also the entry point for a root inflated elsewhere. bind either returns an instance
 * holding the root and all six views or throws a NullPointerException naming the first missing ID.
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

public final class ListStockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewStatus;

  @NonNull
  public final RelativeLayout relativeLayoutBody;

  @NonNull
  public final TextView textViewBarcode;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewQuantity;

  @NonNull
  public final TextView textViewStatus;

  /**
   * Private; bind constructs instances only once every view has been found, so no field is null.
   */
  private ListStockBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageViewStatus,
      @NonNull RelativeLayout relativeLayoutBody, @NonNull TextView textViewBarcode,
      @NonNull TextView textViewName, @NonNull TextView textViewQuantity,
      @NonNull TextView textViewStatus) {
    this.rootView = rootView;
    this.imageViewStatus = imageViewStatus;
    this.relativeLayoutBody = relativeLayoutBody;
    this.textViewBarcode = textViewBarcode;
    this.textViewName = textViewName;
    this.textViewQuantity = textViewQuantity;
    this.textViewStatus = textViewStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListStockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached and its layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than the parent; the
    // separate addView below does the attaching.
    View root = inflater.inflate(R.layout.list_stock, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListStockBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.imageViewStatus;
      ImageView imageViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (imageViewStatus == null) {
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

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ListStockBinding((RelativeLayout) rootView, imageViewStatus, relativeLayoutBody,
          textViewBarcode, textViewName, textViewQuantity, textViewStatus);
    }
    // Converts id to its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
