/*
 * Binds the list_user_place layout, finding two ImageViews, an inner RelativeLayout and two
 * TextViews under its RelativeLayout root. inflate loads the layout and passes the root to bind.
 * bind returns an instance with all five views or throws a NullPointerException naming the first
 * ID it could not find.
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

public final class ListUserPlaceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageButtonDelete;

  @NonNull
  public final ImageView imageViewDragDrop;

  @NonNull
  public final RelativeLayout relativeLayoutBody;

  /**
   * Found through R.id.textViewAddresss, so the layout must declare a view with that exact ID or
   * bind throws.
   */
  @NonNull
  public final TextView textViewAddresss;

  @NonNull
  public final TextView textViewName;

  /**
   * Only bind calls this, after each of the five lookups returned a view.
   */
  private ListUserPlaceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageButtonDelete, @NonNull ImageView imageViewDragDrop,
      @NonNull RelativeLayout relativeLayoutBody, @NonNull TextView textViewAddresss,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.imageButtonDelete = imageButtonDelete;
    this.imageViewDragDrop = imageViewDragDrop;
    this.relativeLayoutBody = relativeLayoutBody;
    this.textViewAddresss = textViewAddresss;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListUserPlaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListUserPlaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root, not the parent, which is what bind
    // needs; attaching is done afterwards and only on request.
    View root = inflater.inflate(R.layout.list_user_place, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListUserPlaceBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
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

      id = R.id.relativeLayoutBody;
      RelativeLayout relativeLayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutBody == null) {
        break missingId;
      }

      id = R.id.textViewAddresss;
      TextView textViewAddresss = ViewBindings.findChildViewById(rootView, id);
      if (textViewAddresss == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Reached only with all views found; a root that is not a RelativeLayout throws
      // ClassCastException here.
      return new ListUserPlaceBinding((RelativeLayout) rootView, imageButtonDelete,
          imageViewDragDrop, relativeLayoutBody, textViewAddresss, textViewName);
    }
    // The full resource name of id replaces the bare number in the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
