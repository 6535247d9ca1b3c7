/*
 * Wraps the views of the custom_dialog_add_product layout in one object whose fields give typed,
 * non-null access to twenty of its descendants plus the root. Control runs from either inflate
 * overload into bind. inflate builds the view tree, optionally adds it to a parent, and hands the
 * root to bind. bind looks up every required id and only then calls the private constructor.
 * Callers that already hold an inflated tree can call bind directly. The object keeps no state
 * beyond these view references, which all point into the same tree.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CustomDialogAddProductBinding implements ViewBinding {
  /**
   * Top view of the inflated tree; kept private and exposed through getRoot, which returns it with
   * its concrete RelativeLayout type so callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Public view fields are final and set once by the constructor; because bind returns only after
   * every lookup succeeded, none of them is null on a returned instance.
   */
  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextPrice;

  @NonNull
  public final TextInputEditText editTextQuantity;

  @NonNull
  public final ImageView fabPriceMinus;

  @NonNull
  public final ImageView fabPricePlus;

  @NonNull
  public final ImageView fabQuantityMinus;

  @NonNull
  public final ImageView fabQuantityPlus;

  @NonNull
  public final ImageButton imageButtonFound;

  @NonNull
  public final ImageButton imageButtonNotFound;

  @NonNull
  public final LinearLayout linearLayoutButtonsPrice;

  @NonNull
  public final LinearLayout linearLayoutButtonsQuantity;

  @NonNull
  public final LinearLayout linearLayoutTotal;

  @NonNull
  public final RelativeLayout relativeLayoutName;

  @NonNull
  public final RelativeLayout relativeLayoutPrice;

  @NonNull
  public final RelativeLayout relativeLayoutQuantity;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutPrice;

  @NonNull
  public final TextInputLayout textInputLayoutQuantity;

  @NonNull
  public final TextView textViewTotal;

  /**
   * Private, so bind is the only way to build an instance. References are stored without checks,
   * relying on bind having rejected any null. Parameter order must match the argument order in
   * bind's return statement: several parameters share a type, so a swap would still compile but
   * bind the wrong view to a field.
   */
  private CustomDialogAddProductBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentView, @NonNull TextInputEditText editTextName,
      @NonNull TextInputEditText editTextPrice, @NonNull TextInputEditText editTextQuantity,
      @NonNull ImageView fabPriceMinus, @NonNull ImageView fabPricePlus,
      @NonNull ImageView fabQuantityMinus, @NonNull ImageView fabQuantityPlus,
      @NonNull ImageButton imageButtonFound, @NonNull ImageButton imageButtonNotFound,
      @NonNull LinearLayout linearLayoutButtonsPrice,
      @NonNull LinearLayout linearLayoutButtonsQuantity, @NonNull LinearLayout linearLayoutTotal,
      @NonNull RelativeLayout relativeLayoutName, @NonNull RelativeLayout relativeLayoutPrice,
      @NonNull RelativeLayout relativeLayoutQuantity, @NonNull TextInputLayout textInputLayoutName,
      @NonNull TextInputLayout textInputLayoutPrice,
      @NonNull TextInputLayout textInputLayoutQuantity, @NonNull TextView textViewTotal) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.editTextName = editTextName;
    this.editTextPrice = editTextPrice;
    this.editTextQuantity = editTextQuantity;
    this.fabPriceMinus = fabPriceMinus;
    this.fabPricePlus = fabPricePlus;
    this.fabQuantityMinus = fabQuantityMinus;
    this.fabQuantityPlus = fabQuantityPlus;
    this.imageButtonFound = imageButtonFound;
    this.imageButtonNotFound = imageButtonNotFound;
    this.linearLayoutButtonsPrice = linearLayoutButtonsPrice;
    this.linearLayoutButtonsQuantity = linearLayoutButtonsQuantity;
    this.linearLayoutTotal = linearLayoutTotal;
    this.relativeLayoutName = relativeLayoutName;
    this.relativeLayoutPrice = relativeLayoutPrice;
    this.relativeLayoutQuantity = relativeLayoutQuantity;
    this.textInputLayoutName = textInputLayoutName;
    this.textInputLayoutPrice = textInputLayoutPrice;
    this.textInputLayoutQuantity = textInputLayoutQuantity;
    this.textViewTotal = textViewTotal;
  }

  /**
   * Returns the same view that was passed to bind, the top of the tree to attach or display when
   * showing this layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment; with no parent, the inflater has
   * nothing to build layout params for the root from.
   */
  @NonNull
  public static CustomDialogAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because parent.addView is called on it
   * otherwise.
   */
  @NonNull
  public static CustomDialogAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the inflater returns the layout's own root rather than
    // parent, while a non-null parent still supplies the root's layout params; attachment is done
    // by hand below so bind always receives the layout root.
    View root = inflater.inflate(R.layout.custom_dialog_add_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each required id in a fixed order and stops at the first
   * one absent. Example: if content_view and editTextName are found but editTextPrice is not, the
   * block is left with id holding R.id.editTextPrice, and the thrown message ends with its
   * resource name, id/editTextPrice.
   */
  @NonNull
  public static CustomDialogAddProductBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup jump to the single error path after it; reaching
    // the return inside means all twenty views were found.
    missingId: {
      // id is assigned before each lookup so that at a break it names the view just missing; the
      // same pattern repeats for every view below.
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

      id = R.id.editTextPrice;
      TextInputEditText editTextPrice = ViewBindings.findChildViewById(rootView, id);
      if (editTextPrice == null) {
        break missingId;
      }

      id = R.id.editTextQuantity;
      TextInputEditText editTextQuantity = ViewBindings.findChildViewById(rootView, id);
      if (editTextQuantity == null) {
        break missingId;
      }

      id = R.id.fabPriceMinus;
      ImageView fabPriceMinus = ViewBindings.findChildViewById(rootView, id);
      if (fabPriceMinus == null) {
        break missingId;
      }

      id = R.id.fabPricePlus;
      ImageView fabPricePlus = ViewBindings.findChildViewById(rootView, id);
      if (fabPricePlus == null) {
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

      id = R.id.imageButtonFound;
      ImageButton imageButtonFound = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonFound == null) {
        break missingId;
      }

      id = R.id.imageButtonNotFound;
      ImageButton imageButtonNotFound = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNotFound == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtonsPrice;
      LinearLayout linearLayoutButtonsPrice = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtonsPrice == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtonsQuantity;
      LinearLayout linearLayoutButtonsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtonsQuantity == null) {
        break missingId;
      }

      id = R.id.linearLayoutTotal;
      LinearLayout linearLayoutTotal = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTotal == null) {
        break missingId;
      }

      id = R.id.relativeLayoutName;
      RelativeLayout relativeLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutName == null) {
        break missingId;
      }

      id = R.id.relativeLayoutPrice;
      RelativeLayout relativeLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutPrice == null) {
        break missingId;
      }

      id = R.id.relativeLayoutQuantity;
      RelativeLayout relativeLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.textInputLayoutName;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPrice;
      TextInputLayout textInputLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPrice == null) {
        break missingId;
      }

      id = R.id.textInputLayoutQuantity;
      TextInputLayout textInputLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.textViewTotal;
      TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewTotal == null) {
        break missingId;
      }

      // The cast is unchecked at compile time; a tree whose root is not a RelativeLayout throws
      // ClassCastException here, even after all lookups passed.
      return new CustomDialogAddProductBinding((RelativeLayout) rootView, contentView, editTextName,
          editTextPrice, editTextQuantity, fabPriceMinus, fabPricePlus, fabQuantityMinus,
          fabQuantityPlus, imageButtonFound, imageButtonNotFound, linearLayoutButtonsPrice,
          linearLayoutButtonsQuantity, linearLayoutTotal, relativeLayoutName, relativeLayoutPrice,
          relativeLayoutQuantity, textInputLayoutName, textInputLayoutPrice, textInputLayoutQuantity,
          textViewTotal);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name and throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object; only
    // the first missing view is reported, since later ids are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
