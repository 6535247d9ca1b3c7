/*
 * Connects the views of the activity_product_stock layout to twelve typed fields. inflate builds
 * the tree and passes its root to bind, which looks up every id in a fixed order and either builds
 * the object or throws, naming the first id it could not find. The root has to be a
 * CoordinatorLayout, because bind casts it to one.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityProductStockBinding implements ViewBinding {
  /**
   * Root of the bound tree, private and returned by getRoot; its type comes from the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The public fields are assigned only in the constructor and are never null, since bind builds
   * an instance only after every lookup succeeds.
   */
  @NonNull
  public final TextInputEditText editTextCategory;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextPrice;

  @NonNull
  public final TextInputEditText editTextQuantity;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RelativeLayout relativeLayoutProgressBar;

  @NonNull
  public final TextInputLayout textInputLayoutCategory;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutPrice;

  @NonNull
  public final TextInputLayout textInputLayoutQuantity;

  /**
   * Reachable only through bind. Its parameter order must match the call at the end of bind, where
   * same-typed views such as the four text fields could be swapped without a compile error.
   */
  private ActivityProductStockBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText editTextCategory, @NonNull TextInputEditText editTextName,
      @NonNull TextInputEditText editTextPrice, @NonNull TextInputEditText editTextQuantity,
      @NonNull ImageView imageViewFoto, @NonNull LinearLayout linearLayoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull RelativeLayout relativeLayoutProgressBar,
      @NonNull TextInputLayout textInputLayoutCategory, @NonNull TextInputLayout textInputLayoutName,
      @NonNull TextInputLayout textInputLayoutPrice,
      @NonNull TextInputLayout textInputLayoutQuantity) {
    this.rootView = rootView;
    this.editTextCategory = editTextCategory;
    this.editTextName = editTextName;
    this.editTextPrice = editTextPrice;
    this.editTextQuantity = editTextQuantity;
    this.imageViewFoto = imageViewFoto;
    this.linearLayoutContent = linearLayoutContent;
    this.progressBarLoading = progressBarLoading;
    this.relativeLayoutProgressBar = relativeLayoutProgressBar;
    this.textInputLayoutCategory = textInputLayoutCategory;
    this.textInputLayoutName = textInputLayoutName;
    this.textInputLayoutPrice = textInputLayoutPrice;
    this.textInputLayoutQuantity = textInputLayoutQuantity;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and stays
   * detached.
   */
  @NonNull
  public static ActivityProductStockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductStockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters, but attaching is done by hand below so that the root, not
    // the parent, goes to bind.
    View root = inflater.inflate(R.layout.activity_product_stock, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds an existing tree. The lookups run under rootView one at a time, and the first null
   * result stops the search.
   */
  @NonNull
  public static ActivityProductStockBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Example: if editTextName is missing, the category lookup succeeds, id becomes
      // R.id.editTextName, the lookup returns null, and the exception message ends with
      // id/editTextName.
      id = R.id.editTextCategory;
      TextInputEditText editTextCategory = ViewBindings.findChildViewById(rootView, id);
      if (editTextCategory == null) {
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

      id = R.id.imageViewFoto;
      ImageView imageViewFoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFoto == null) {
        break missingId;
      }

      id = R.id.linearLayoutContent;
      LinearLayout linearLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.progressBarLoading;
      ProgressBar progressBarLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLoading == null) {
        break missingId;
      }

      id = R.id.relativeLayoutProgressBar;
      RelativeLayout relativeLayoutProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutProgressBar == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCategory;
      TextInputLayout textInputLayoutCategory = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCategory == null) {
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

      // Runs only when all twelve views were found; the cast throws ClassCastException for a root
      // of any other type.
      return new ActivityProductStockBinding((CoordinatorLayout) rootView, editTextCategory,
          editTextName, editTextPrice, editTextQuantity, imageViewFoto, linearLayoutContent,
          progressBarLoading, relativeLayoutProgressBar, textInputLayoutCategory, textInputLayoutName,
          textInputLayoutPrice, textInputLayoutQuantity);
    }
    // id holds the failed lookup, since each step sets it before searching; getResourceName turns
    // it into the readable package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
