/*
 * Binds the list_item_settings layout, a RelativeLayout root with two ImageViews, a SwitchCompat
 * and three TextViews. inflate creates the tree and passes the root to bind. bind fetches the six
 * children by id, in constructor order, and returns a binding holding them and the root. If any
 * child is absent, binding stops at that one and throws a NullPointerException naming its
 * resource, so no partly filled binding is ever returned.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

public final class ListItemSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageViewIcon;

  @NonNull
  public final ImageView imageViewSecondIcon;

  @NonNull
  public final SwitchCompat switchButton;

  @NonNull
  public final TextView textViewLabel;

  @NonNull
  public final TextView textViewStatus;

  @NonNull
  public final TextView textViewValue;

  private ListItemSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageViewIcon, @NonNull ImageView imageViewSecondIcon,
      @NonNull SwitchCompat switchButton, @NonNull TextView textViewLabel,
      @NonNull TextView textViewStatus, @NonNull TextView textViewValue) {
    this.rootView = rootView;
    this.imageViewIcon = imageViewIcon;
    this.imageViewSecondIcon = imageViewSecondIcon;
    this.switchButton = switchButton;
    this.textViewLabel = textViewLabel;
    this.textViewStatus = textViewStatus;
    this.textViewValue = textViewValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent. The returned root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The root is added below only when attachToParent is true,
    // and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingsBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.imageViewIcon;
      ImageView imageViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewIcon == null) {
        break missingId;
      }

      id = R.id.imageViewSecondIcon;
      ImageView imageViewSecondIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSecondIcon == null) {
        break missingId;
      }

      id = R.id.switchButton;
      // findChildViewById is generic, so the result is cast to SwitchCompat at this assignment. A
      // view of another type under this id fails with ClassCastException here rather than with the
      // missing-view error.
      SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.textViewLabel;
      TextView textViewLabel = ViewBindings.findChildViewById(rootView, id);
      if (textViewLabel == null) {
        break missingId;
      }

      id = R.id.textViewStatus;
      TextView textViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (textViewStatus == null) {
        break missingId;
      }

      id = R.id.textViewValue;
      TextView textViewValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewValue == null) {
        break missingId;
      }

      return new ListItemSettingsBinding((RelativeLayout) rootView, imageViewIcon,
          imageViewSecondIcon, switchButton, textViewLabel, textViewStatus, textViewValue);
    }
    // Reached only through a break, so id is the first missing view in the order imageViewIcon,
    // imageViewSecondIcon, switchButton, textViewLabel, textViewStatus, textViewValue. For
    // example, if both switchButton and textViewValue are absent, only switchButton is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
