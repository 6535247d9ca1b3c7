/*
 * Binds the custom_dialog_info layout, rooted at a RelativeLayout, to an object holding an
 * ImageView, a nested RelativeLayout and a TextView. inflate creates the tree and passes its root
 * to bind. bind finds the three views, throws on the first missing one, and otherwise builds the
 * instance.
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

public final class CustomDialogInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewZoom;

  /**
   * A RelativeLayout inside the root, separate from rootView; the XML id is reveal_view and the
   * field takes the camel-case form.
   */
  @NonNull
  public final RelativeLayout revealView;

  @NonNull
  public final TextView textViewZoom;

  private CustomDialogInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewZoom, @NonNull RelativeLayout revealView,
      @NonNull TextView textViewZoom) {
    this.rootView = rootView;
    this.imageViewZoom = imageViewZoom;
    this.revealView = revealView;
    this.textViewZoom = textViewZoom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it;
   * inflation itself never attaches.
   */
  @NonNull
  public static CustomDialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dialog_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks imageViewZoom, reveal_view and textViewZoom in that order. If only textViewZoom is
   * missing, id holds R.id.textViewZoom when the block breaks, and the thrown message names it.
   */
  @NonNull
  public static CustomDialogInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.imageViewZoom;
      ImageView imageViewZoom = ViewBindings.findChildViewById(rootView, id);
      if (imageViewZoom == null) {
        break missingId;
      }

      id = R.id.reveal_view;
      RelativeLayout revealView = ViewBindings.findChildViewById(rootView, id);
      if (revealView == null) {
        break missingId;
      }

      id = R.id.textViewZoom;
      TextView textViewZoom = ViewBindings.findChildViewById(rootView, id);
      if (textViewZoom == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree's root is not a RelativeLayout, even when all three
      // lookups succeeded.
      return new CustomDialogInfoBinding((RelativeLayout) rootView, imageViewZoom, revealView,
          textViewZoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
