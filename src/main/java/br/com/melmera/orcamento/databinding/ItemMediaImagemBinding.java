/*
 * Binds the item_media_imagem layout, a RelativeLayout root with a required thumbnail ImageView
 * and a name TextView. inflate builds the tree and passes its root to bind. bind looks both views
 * up by id, in that order, and passes them to the private constructor. The first view not found
 * stops binding with a NullPointerException that carries its resource name.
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

public final class ItemMediaImagemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final TextView textViewName;

  private ItemMediaImagemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgThumb,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.imgThumb = imgThumb;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaImagemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaImagemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. The root is attached by addView when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_media_imagem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaImagemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.imgThumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded. If imgThumb is absent, textViewName is never
      // searched for, and the error names imgThumb.
      return new ItemMediaImagemBinding((RelativeLayout) rootView, imgThumb, textViewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
