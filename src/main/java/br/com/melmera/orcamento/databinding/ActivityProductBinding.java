/*
 * Connects the views of the activity_product layout to typed fields, so callers can reach each
 * view without looking it up by id. Either inflate overload builds the view tree and hands its
 * root to bind, while bind alone wraps a tree that already exists. bind looks up twenty-five views
 * by id in a fixed order and builds the object only once every one is found; otherwise it throws,
 * naming the first id it could not find. The root must be a CoordinatorLayout, since bind casts it
 * to one. The fields never change after construction, so one instance stays tied to one view tree.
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

public final class ActivityProductBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and handed out by getRoot; its type comes from the cast
   * in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each public field below is set once by the constructor and is never null, because bind will
   * not build the object while any lookup returns null.
   */
  @NonNull
  public final TextInputEditText editTextCategoria;

  @NonNull
  public final TextInputEditText editTextEmbalagem;

  @NonNull
  public final TextInputEditText editTextFabricante;

  @NonNull
  public final TextInputEditText editTextMarca;

  /**
   * Bound to the id editTextNome, while the text input layout field for the same form uses the id
   * textInputLayoutName, so the two names do not share a suffix when searching or renaming.
   */
  @NonNull
  public final TextInputEditText editTextNome;

  @NonNull
  public final TextInputEditText editTextPais;

  @NonNull
  public final TextInputEditText editTextPreco;

  @NonNull
  public final TextInputEditText editTextQuantity;

  /**
   * Declared as ImageView, so callers get only ImageView methods from it, whatever the field name
   * suggests.
   */
  @NonNull
  public final ImageView fabQuantityMinus;

  @NonNull
  public final ImageView fabQuantityPlus;

  @NonNull
  public final ImageView fabStockHistory;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final LinearLayout linearLayoutButtonsQuantity;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final RelativeLayout relativeLayoutProgressBar;

  @NonNull
  public final RelativeLayout relativeLayoutQuantity;

  @NonNull
  public final TextInputLayout textInputLayoutCategoria;

  @NonNull
  public final TextInputLayout textInputLayoutEmbalagem;

  @NonNull
  public final TextInputLayout textInputLayoutFabricante;

  @NonNull
  public final TextInputLayout textInputLayoutMarca;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutPais;

  @NonNull
  public final TextInputLayout textInputLayoutPreco;

  @NonNull
  public final TextInputLayout textInputLayoutQuantity;

  /**
   * Private, so bind is the only way to make an instance. Its parameter order must match the call
   * at the end of bind one for one; swapping two arguments of the same type would still compile
   * but would bind the wrong views.
   */
  private ActivityProductBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextInputEditText editTextCategoria, @NonNull TextInputEditText editTextEmbalagem,
      @NonNull TextInputEditText editTextFabricante, @NonNull TextInputEditText editTextMarca,
      @NonNull TextInputEditText editTextNome, @NonNull TextInputEditText editTextPais,
      @NonNull TextInputEditText editTextPreco, @NonNull TextInputEditText editTextQuantity,
      @NonNull ImageView fabQuantityMinus, @NonNull ImageView fabQuantityPlus,
      @NonNull ImageView fabStockHistory, @NonNull ImageView imageViewFoto,
      @NonNull LinearLayout linearLayoutButtonsQuantity,
      @NonNull LinearLayout linearLayoutContent, @NonNull ProgressBar progressBarLoading,
      @NonNull RelativeLayout relativeLayoutProgressBar,
      @NonNull RelativeLayout relativeLayoutQuantity,
      @NonNull TextInputLayout textInputLayoutCategoria,
      @NonNull TextInputLayout textInputLayoutEmbalagem,
      @NonNull TextInputLayout textInputLayoutFabricante,
      @NonNull TextInputLayout textInputLayoutMarca, @NonNull TextInputLayout textInputLayoutName,
      @NonNull TextInputLayout textInputLayoutPais, @NonNull TextInputLayout textInputLayoutPreco,
      @NonNull TextInputLayout textInputLayoutQuantity) {
    this.rootView = rootView;
    this.editTextCategoria = editTextCategoria;
    this.editTextEmbalagem = editTextEmbalagem;
    this.editTextFabricante = editTextFabricante;
    this.editTextMarca = editTextMarca;
    this.editTextNome = editTextNome;
    this.editTextPais = editTextPais;
    this.editTextPreco = editTextPreco;
    this.editTextQuantity = editTextQuantity;
    this.fabQuantityMinus = fabQuantityMinus;
    this.fabQuantityPlus = fabQuantityPlus;
    this.fabStockHistory = fabStockHistory;
    this.imageViewFoto = imageViewFoto;
    this.linearLayoutButtonsQuantity = linearLayoutButtonsQuantity;
    this.linearLayoutContent = linearLayoutContent;
    this.progressBarLoading = progressBarLoading;
    this.relativeLayoutProgressBar = relativeLayoutProgressBar;
    this.relativeLayoutQuantity = relativeLayoutQuantity;
    this.textInputLayoutCategoria = textInputLayoutCategoria;
    this.textInputLayoutEmbalagem = textInputLayoutEmbalagem;
    this.textInputLayoutFabricante = textInputLayoutFabricante;
    this.textInputLayoutMarca = textInputLayoutMarca;
    this.textInputLayoutName = textInputLayoutName;
    this.textInputLayoutPais = textInputLayoutPais;
    this.textInputLayoutPreco = textInputLayoutPreco;
    this.textInputLayoutQuantity = textInputLayoutQuantity;
  }

  /**
   * Returns the root that was passed to bind, typed as CoordinatorLayout rather than View so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and its root gets no layout parameters from
   * a container.
   */
  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters from it, but attaching is always
    // false here. The root is added by hand below instead, because inflate with attach set to true
    // would return the parent, and bind has to run on the layout's own root.
    View root = inflater.inflate(R.layout.activity_product, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding can still fail here if the inflated layout lacks an expected id, and by then the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any tree that holds these ids, including one inflated elsewhere. Each lookup runs
   * under rootView through ViewBindings.findChildViewById, and the first null result ends the
   * search.
   */
  @NonNull
  public static ActivityProductBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // Example: if only editTextMarca is absent, the first three lookups succeed and id is then
      // set to R.id.editTextMarca. The fourth lookup returns null, and the exception message ends
      // with that view's resource name, id/editTextMarca.
      id = R.id.editTextCategoria;
      TextInputEditText editTextCategoria = ViewBindings.findChildViewById(rootView, id);
      if (editTextCategoria == null) {
        break missingId;
      }

      id = R.id.editTextEmbalagem;
      TextInputEditText editTextEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (editTextEmbalagem == null) {
        break missingId;
      }

      id = R.id.editTextFabricante;
      TextInputEditText editTextFabricante = ViewBindings.findChildViewById(rootView, id);
      if (editTextFabricante == null) {
        break missingId;
      }

      id = R.id.editTextMarca;
      TextInputEditText editTextMarca = ViewBindings.findChildViewById(rootView, id);
      if (editTextMarca == null) {
        break missingId;
      }

      id = R.id.editTextNome;
      TextInputEditText editTextNome = ViewBindings.findChildViewById(rootView, id);
      if (editTextNome == null) {
        break missingId;
      }

      id = R.id.editTextPais;
      TextInputEditText editTextPais = ViewBindings.findChildViewById(rootView, id);
      if (editTextPais == null) {
        break missingId;
      }

      id = R.id.editTextPreco;
      TextInputEditText editTextPreco = ViewBindings.findChildViewById(rootView, id);
      if (editTextPreco == null) {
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

      id = R.id.fabStockHistory;
      ImageView fabStockHistory = ViewBindings.findChildViewById(rootView, id);
      if (fabStockHistory == null) {
        break missingId;
      }

      id = R.id.imageViewFoto;
      ImageView imageViewFoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFoto == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtonsQuantity;
      LinearLayout linearLayoutButtonsQuantity = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtonsQuantity == null) {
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

      id = R.id.relativeLayoutQuantity;
      RelativeLayout relativeLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutQuantity == null) {
        break missingId;
      }

      id = R.id.textInputLayoutCategoria;
      TextInputLayout textInputLayoutCategoria = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutCategoria == null) {
        break missingId;
      }

      id = R.id.textInputLayoutEmbalagem;
      TextInputLayout textInputLayoutEmbalagem = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutEmbalagem == null) {
        break missingId;
      }

      id = R.id.textInputLayoutFabricante;
      TextInputLayout textInputLayoutFabricante = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutFabricante == null) {
        break missingId;
      }

      id = R.id.textInputLayoutMarca;
      TextInputLayout textInputLayoutMarca = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutMarca == null) {
        break missingId;
      }

      id = R.id.textInputLayoutName;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPais;
      TextInputLayout textInputLayoutPais = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPais == null) {
        break missingId;
      }

      id = R.id.textInputLayoutPreco;
      TextInputLayout textInputLayoutPreco = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutPreco == null) {
        break missingId;
      }

      id = R.id.textInputLayoutQuantity;
      TextInputLayout textInputLayoutQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutQuantity == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed; the cast throws ClassCastException if
      // the root passed in is not a CoordinatorLayout.
      return new ActivityProductBinding((CoordinatorLayout) rootView, editTextCategoria,
          editTextEmbalagem, editTextFabricante, editTextMarca, editTextNome, editTextPais,
          editTextPreco, editTextQuantity, fabQuantityMinus, fabQuantityPlus, fabStockHistory,
          imageViewFoto, linearLayoutButtonsQuantity, linearLayoutContent, progressBarLoading,
          relativeLayoutProgressBar, relativeLayoutQuantity, textInputLayoutCategoria,
          textInputLayoutEmbalagem, textInputLayoutFabricante, textInputLayoutMarca,
          textInputLayoutName, textInputLayoutPais, textInputLayoutPreco, textInputLayoutQuantity);
    }
    // id still holds the lookup that failed, because each step assigns it just before searching.
    // getResourceName turns it into the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull promise on the return value.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
