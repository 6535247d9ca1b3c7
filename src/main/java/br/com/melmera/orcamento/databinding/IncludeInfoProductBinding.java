/*
 * Binds the views of the include_info_product layout to typed fields: two ImageViews, nine
 * LinearLayouts, one inner RelativeLayout and nine TextViews. inflate builds the tree and passes
 * its root to bind. bind looks each required id up under that root in alphabetical order of id
 * name and builds the binding only when all are present. The first missing id stops the process
 * with a NullPointerException, and the private constructor leaves bind as the sole way to obtain
 * an instance, so no instance carries a null field.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

public final class IncludeInfoProductBinding implements ViewBinding {
  /**
   * Typed RelativeLayout by the cast in bind; getRoot returns this same object, the one inflate
   * produced or the caller passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonShare;

  @NonNull
  public final ImageView imageViewFoto;

  /**
   * The LinearLayout fields pair by suffix with the TextView fields, for instance
   * linearLayoutPrice with textViewPrice. linearLayoutShare has no TextView partner, and
   * textViewName has no LinearLayout partner.
   */
  @NonNull
  public final LinearLayout linearLayoutCategoria;

  @NonNull
  public final LinearLayout linearLayoutCodigoBarras;

  @NonNull
  public final LinearLayout linearLayoutFabricante;

  @NonNull
  public final LinearLayout linearLayoutMarca;

  @NonNull
  public final LinearLayout linearLayoutPais;

  @NonNull
  public final LinearLayout linearLayoutPrice;

  @NonNull
  public final LinearLayout linearLayoutPriceM;

  @NonNull
  public final LinearLayout linearLayoutShare;

  @NonNull
  public final LinearLayout linearLayoutTipo;

  /**
   * Kept apart from rootView although both are RelativeLayouts. Exchanging the two in the
   * constructor call would compile without complaint.
   */
  @NonNull
  public final RelativeLayout relativeLayoutProduct;

  @NonNull
  public final TextView textViewCategoria;

  @NonNull
  public final TextView textViewCodigoBarras;

  @NonNull
  public final TextView textViewFabricante;

  @NonNull
  public final TextView textViewMarca;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewPais;

  @NonNull
  public final TextView textViewPrice;

  @NonNull
  public final TextView textViewPriceM;

  @NonNull
  public final TextView textViewTipo;

  /**
   * The nine LinearLayout and nine TextView parameters sit in adjacent same-typed blocks. A
   * reordered argument in bind compiles silently and attaches the wrong view, so this order must
   * match the call there.
   */
  private IncludeInfoProductBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonShare, @NonNull ImageView imageViewFoto,
      @NonNull LinearLayout linearLayoutCategoria,
      @NonNull LinearLayout linearLayoutCodigoBarras,
      @NonNull LinearLayout linearLayoutFabricante, @NonNull LinearLayout linearLayoutMarca,
      @NonNull LinearLayout linearLayoutPais, @NonNull LinearLayout linearLayoutPrice,
      @NonNull LinearLayout linearLayoutPriceM, @NonNull LinearLayout linearLayoutShare,
      @NonNull LinearLayout linearLayoutTipo, @NonNull RelativeLayout relativeLayoutProduct,
      @NonNull TextView textViewCategoria, @NonNull TextView textViewCodigoBarras,
      @NonNull TextView textViewFabricante, @NonNull TextView textViewMarca,
      @NonNull TextView textViewName, @NonNull TextView textViewPais,
      @NonNull TextView textViewPrice, @NonNull TextView textViewPriceM,
      @NonNull TextView textViewTipo) {
    this.rootView = rootView;
    this.buttonShare = buttonShare;
    this.imageViewFoto = imageViewFoto;
    this.linearLayoutCategoria = linearLayoutCategoria;
    this.linearLayoutCodigoBarras = linearLayoutCodigoBarras;
    this.linearLayoutFabricante = linearLayoutFabricante;
    this.linearLayoutMarca = linearLayoutMarca;
    this.linearLayoutPais = linearLayoutPais;
    this.linearLayoutPrice = linearLayoutPrice;
    this.linearLayoutPriceM = linearLayoutPriceM;
    this.linearLayoutShare = linearLayoutShare;
    this.linearLayoutTipo = linearLayoutTipo;
    this.relativeLayoutProduct = relativeLayoutProduct;
    this.textViewCategoria = textViewCategoria;
    this.textViewCodigoBarras = textViewCodigoBarras;
    this.textViewFabricante = textViewFabricante;
    this.textViewMarca = textViewMarca;
    this.textViewName = textViewName;
    this.textViewPais = textViewPais;
    this.textViewPrice = textViewPrice;
    this.textViewPriceM = textViewPriceM;
    this.textViewTipo = textViewTipo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeInfoProductBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and stays detached until
    // the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeInfoProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach because it would then return parent instead of the
    // inflated view. Passing parent anyway lets it build matching layout params for the root.
    View root = inflater.inflate(R.layout.include_info_product, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeInfoProductBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow alphabetical order of id name. Example: if textViewName and textViewPais are
    // both missing, the break at textViewName ends the block, and the message names only that id.
    missingId: {
      id = R.id.buttonShare;
      ImageView buttonShare = ViewBindings.findChildViewById(rootView, id);
      if (buttonShare == null) {
        break missingId;
      }

      id = R.id.imageViewFoto;
      ImageView imageViewFoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFoto == null) {
        break missingId;
      }

      id = R.id.linearLayoutCategoria;
      LinearLayout linearLayoutCategoria = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCategoria == null) {
        break missingId;
      }

      id = R.id.linearLayoutCodigoBarras;
      LinearLayout linearLayoutCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCodigoBarras == null) {
        break missingId;
      }

      id = R.id.linearLayoutFabricante;
      LinearLayout linearLayoutFabricante = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutFabricante == null) {
        break missingId;
      }

      id = R.id.linearLayoutMarca;
      LinearLayout linearLayoutMarca = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMarca == null) {
        break missingId;
      }

      id = R.id.linearLayoutPais;
      LinearLayout linearLayoutPais = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPais == null) {
        break missingId;
      }

      id = R.id.linearLayoutPrice;
      LinearLayout linearLayoutPrice = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPrice == null) {
        break missingId;
      }

      id = R.id.linearLayoutPriceM;
      LinearLayout linearLayoutPriceM = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPriceM == null) {
        break missingId;
      }

      id = R.id.linearLayoutShare;
      LinearLayout linearLayoutShare = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutShare == null) {
        break missingId;
      }

      id = R.id.linearLayoutTipo;
      LinearLayout linearLayoutTipo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutTipo == null) {
        break missingId;
      }

      // Found by id under the root, like the others, and held in a separate field from rootView.
      id = R.id.relativeLayoutProduct;
      RelativeLayout relativeLayoutProduct = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutProduct == null) {
        break missingId;
      }

      id = R.id.textViewCategoria;
      TextView textViewCategoria = ViewBindings.findChildViewById(rootView, id);
      if (textViewCategoria == null) {
        break missingId;
      }

      id = R.id.textViewCodigoBarras;
      TextView textViewCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (textViewCodigoBarras == null) {
        break missingId;
      }

      id = R.id.textViewFabricante;
      TextView textViewFabricante = ViewBindings.findChildViewById(rootView, id);
      if (textViewFabricante == null) {
        break missingId;
      }

      id = R.id.textViewMarca;
      TextView textViewMarca = ViewBindings.findChildViewById(rootView, id);
      if (textViewMarca == null) {
        break missingId;
      }

      id = R.id.textViewName;
      // Example: if this lookup returns null, id already holds R.id.textViewName, and the earlier
      // views found are discarded with the locals.
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewPais;
      TextView textViewPais = ViewBindings.findChildViewById(rootView, id);
      if (textViewPais == null) {
        break missingId;
      }

      id = R.id.textViewPrice;
      TextView textViewPrice = ViewBindings.findChildViewById(rootView, id);
      if (textViewPrice == null) {
        break missingId;
      }

      id = R.id.textViewPriceM;
      TextView textViewPriceM = ViewBindings.findChildViewById(rootView, id);
      if (textViewPriceM == null) {
        break missingId;
      }

      id = R.id.textViewTipo;
      TextView textViewTipo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTipo == null) {
        break missingId;
      }

      // Reached only after all lookups succeeded. The cast throws ClassCastException if the root
      // is not a RelativeLayout, which is a different failure from the missing-view exception
      // below.
      return new IncludeInfoProductBinding((RelativeLayout) rootView, buttonShare, imageViewFoto,
          linearLayoutCategoria, linearLayoutCodigoBarras, linearLayoutFabricante, linearLayoutMarca,
          linearLayoutPais, linearLayoutPrice, linearLayoutPriceM, linearLayoutShare,
          linearLayoutTipo, relativeLayoutProduct, textViewCategoria, textViewCodigoBarras,
          textViewFabricante, textViewMarca, textViewName, textViewPais, textViewPrice,
          textViewPriceM, textViewTipo);
    }
    // The message names the first missing id in "package:type/entry" form, such as
    // "br.com.melmera.orcamento:id/textViewName".
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is raised rather than null returned, so inflate and bind never yield a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
