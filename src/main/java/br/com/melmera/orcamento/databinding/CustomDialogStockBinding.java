/*
 * Binds the custom_dialog_stock layout, a RelativeLayout root holding a content LinearLayout and
 * two text fields, each inside its TextInputLayout. bind resolves all five children and returns a
 * filled binding or throws, naming the first missing id; both inflate overloads end in bind.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CustomDialogStockBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextInputEditText editTextNotes;

  @NonNull
  public final TextInputEditText editTextQuantity;

  @NonNull
  public final TextInputLayout textInputLayoutNotes;

  @NonNull
  public final TextInputLayout textInputLayoutQuantity;

  /**
   * Only bind calls this, after every view has been found, so no field is ever null.
   */
  private CustomDialogStockBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentView, @NonNull TextInputEditText editTextNotes,
      @NonNull TextInputEditText editTextQuantity, @NonNull TextInputLayout textInputLayoutNotes,
      @NonNull TextInputLayout textInputLayoutQuantity) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.editTextNotes = editTextNotes;
    this.editTextQuantity = editTextQuantity;
    this.textInputLayoutNotes = textInputLayoutNotes;
    this.textInputLayoutQuantity = textInputLayoutQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogStockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the root is inflated standalone, without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching happens in the addView below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_dialog_stock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogStockBinding bind(@NonNull View rootView) {
    // Kept outside the block so the failing id survives the break.
    int id;
    // The lookups run in field order and stop at the first null, so only the first missing view is
    // named; a view with the right id but another type throws ClassCastException on assignment.
    missingId: {
      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.editTextNotes;
      TextInputEditText editTextNotes = ViewBindings.findChildViewById(rootView, id);
      if (editTextNotes == null) {
        break missingId;
      }

      id = R.id.editTextQuantity;
      TextInputEditText editTextQuantity = ViewBindings.findChildViewById(rootView, id);
      if (editTextQuantity == null) {
        break missingId;
      }

      id = R.id.textInputLayoutNotes;
      TextInputLayout textInputLayoutNotes = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutNotes == null) {
        break missingId;
      }

      id = R.id.textInputLayoutQuantity;
      TextInputLayout textInputLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutQuantity == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws.
      return new CustomDialogStockBinding((RelativeLayout) rootView, contentView, editTextNotes,
          editTextQuantity, textInputLayoutNotes, textInputLayoutQuantity);
    }
    // Reached only by a break; the numeric id becomes its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
