/*
 * Binds the custom_dialog_add_product_inventory layout to an object exposing its RelativeLayout
 * root and fifteen typed descendants, among them three TextInputEditText fields and a Spinner.
 * inflate builds the tree, optionally attaches it, and passes its root to bind. bind resolves
 * every id and constructs the object only when none is missing. The instance holds nothing but
 * these references into one view tree.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CustomDialogAddProductInventoryBinding implements ViewBinding {
  /**
   * Root of the inflated tree; private, and returned by getRoot with its concrete RelativeLayout
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set once in the constructor and never null on an instance returned by bind, since bind throws
   * before construction when any lookup fails.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextObs;

  @NonNull
  public final TextInputEditText editTextQuantity;

  @NonNull
  public final ImageView fabQuantityMinus;

  @NonNull
  public final ImageView fabQuantityPlus;

  @NonNull
  public final LinearLayout linearLayoutButtonsQuantity;

  @NonNull
  public final LinearLayout linearLayoutCategory;

  @NonNull
  public final RelativeLayout relativeLayoutName;

  @NonNull
  public final RelativeLayout relativeLayoutObs;

  @NonNull
  public final RelativeLayout relativeLayoutQuantity;

  /**
   * The lookup result is assigned to a Spinner variable in bind. If the XML declares a different
   * view class under spinnerCategory, that assignment fails at runtime with ClassCastException
   * rather than with the missing-view message.
   */
  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutObs;

  @NonNull
  public final TextInputLayout textInputLayoutQuantity;

  /**
   * Only bind calls this, and the arguments are stored unchecked. Many parameters share a type, so
   * their order here must stay aligned with bind's call.
   */
  private CustomDialogAddProductInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentView, @NonNull TextInputEditText editTextName,
      @NonNull TextInputEditText editTextObs, @NonNull TextInputEditText editTextQuantity,
      @NonNull ImageView fabQuantityMinus, @NonNull ImageView fabQuantityPlus,
      @NonNull LinearLayout linearLayoutButtonsQuantity, @NonNull LinearLayout linearLayoutCategory,
      @NonNull RelativeLayout relativeLayoutName, @NonNull RelativeLayout relativeLayoutObs,
      @NonNull RelativeLayout relativeLayoutQuantity, @NonNull Spinner spinnerCategory,
      @NonNull TextInputLayout textInputLayoutName, @NonNull TextInputLayout textInputLayoutObs,
      @NonNull TextInputLayout textInputLayoutQuantity) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.editTextName = editTextName;
    this.editTextObs = editTextObs;
    this.editTextQuantity = editTextQuantity;
    this.fabQuantityMinus = fabQuantityMinus;
    this.fabQuantityPlus = fabQuantityPlus;
    this.linearLayoutButtonsQuantity = linearLayoutButtonsQuantity;
    this.linearLayoutCategory = linearLayoutCategory;
    this.relativeLayoutName = relativeLayoutName;
    this.relativeLayoutObs = relativeLayoutObs;
    this.relativeLayoutQuantity = relativeLayoutQuantity;
    this.spinnerCategory = spinnerCategory;
    this.textInputLayoutName = textInputLayoutName;
    this.textInputLayoutObs = textInputLayoutObs;
    this.textInputLayoutQuantity = textInputLayoutQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogAddProductInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. Inflation always passes false for
   * attachToRoot, so bind receives the layout root, not parent, and addView attaches it
   * afterwards.
   */
  @NonNull
  public static CustomDialogAddProductInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dialog_add_product_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in the order written and leaves id on the first that is not found. Example: a
   * layout without spinnerCategory gets past the first eleven lookups. The block then breaks with
   * id set to R.id.spinnerCategory, and the exception message ends in id/spinnerCategory.
   */
  @NonNull
  public static CustomDialogAddProductInventoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The XML id is content_view while the field is contentView, so renaming the id in the
      // layout changes this constant's name.
      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.editTextName;
      TextInputEditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextObs;
      TextInputEditText editTextObs = ViewBindings.findChildViewById(rootView, id);
      if (editTextObs == null) {
        break missingId;
      }

      id = R.id.editTextQuantity;
      TextInputEditText editTextQuantity = ViewBindings.findChildViewById(rootView, id);
      if (editTextQuantity == null) {
        break missingId;
      }

      id = R.id.fabQuantityMinus;
      ImageView fabQuantityMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabQuantityMinus == null) {
        break missingId;
      }

      id = R.id.fabQuantityPlus;
      ImageView fabQuantityPlus = ViewBindings.findChildViewById(rootView, id);
      if (fabQuantityPlus == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtonsQuantity;
      LinearLayout linearLayoutButtonsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtonsQuantity == null) {
        break missingId;
      }

      id = R.id.linearLayoutCategory;
      LinearLayout linearLayoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCategory == null) {
        break missingId;
      }

      id = R.id.relativeLayoutName;
      RelativeLayout relativeLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutName == null) {
        break missingId;
      }

      id = R.id.relativeLayoutObs;
      RelativeLayout relativeLayoutObs = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutObs == null) {
        break missingId;
      }

      id = R.id.relativeLayoutQuantity;
      RelativeLayout relativeLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.spinnerCategory;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.textInputLayoutName;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutObs;
      TextInputLayout textInputLayoutObs = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutObs == null) {
        break missingId;
      }

      id = R.id.textInputLayoutQuantity;
      TextInputLayout textInputLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutQuantity == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a RelativeLayout; any other root class
      // throws ClassCastException here even though every child lookup passed.
      return new CustomDialogAddProductInventoryBinding((RelativeLayout) rootView, contentView,
          editTextName, editTextObs, editTextQuantity, fabQuantityMinus, fabQuantityPlus,
          linearLayoutButtonsQuantity, linearLayoutCategory, relativeLayoutName, relativeLayoutObs,
          relativeLayoutQuantity, spinnerCategory, textInputLayoutName, textInputLayoutObs,
          textInputLayoutQuantity);
    }
    // Only reached via break; the numeric id becomes its resource name for the message, and the
    // exception stops construction so no half-filled binding is returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
