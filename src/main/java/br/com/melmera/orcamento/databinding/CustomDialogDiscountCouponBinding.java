/*
 * Binds the custom_dialog_discount_coupon layout, whose root is a LinearLayout, to an object
 * holding two Buttons, an ImageButton and two TextViews. inflate creates the tree and delegates to
 * bind. bind finds all five views under the root before calling the private constructor, and
 * throws naming the first id it cannot find.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

public final class CustomDialogDiscountCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Button buttonLater;

  @NonNull
  public final Button buttonRedeem;

  @NonNull
  public final TextView discountCoupon;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Private and unchecked, so bind is the only path to an instance; buttonLater and buttonRedeem
   * share a type, so their argument order must match bind's call.
   */
  private CustomDialogDiscountCouponBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull Button buttonLater, @NonNull Button buttonRedeem,
      @NonNull TextView discountCoupon, @NonNull TextView textViewTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonLater = buttonLater;
    this.buttonRedeem = buttonRedeem;
    this.discountCoupon = discountCoupon;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogDiscountCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, then calls parent.addView when asked, so parent must be non-null
   * if attachToParent is true; bind always gets the layout root.
   */
  @NonNull
  public static CustomDialogDiscountCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dialog_discount_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run buttonClose, buttonLater, buttonRedeem, discountCoupon, textViewTitle. If
   * buttonRedeem is absent, the first two succeed, id stays on R.id.buttonRedeem, and the message
   * ends with id/buttonRedeem.
   */
  @NonNull
  public static CustomDialogDiscountCouponBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonLater;
      Button buttonLater = ViewBindings.findChildViewById(rootView, id);
      if (buttonLater == null) {
        break missingId;
      }

      id = R.id.buttonRedeem;
      Button buttonRedeem = ViewBindings.findChildViewById(rootView, id);
      if (buttonRedeem == null) {
        break missingId;
      }

      id = R.id.discountCoupon;
      TextView discountCoupon = ViewBindings.findChildViewById(rootView, id);
      if (discountCoupon == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      TextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, matching getRoot's return type; another root class throws
      // ClassCastException at this cast.
      return new CustomDialogDiscountCouponBinding((LinearLayout) rootView, buttonClose,
          buttonLater, buttonRedeem, discountCoupon, textViewTitle);
    }
    // getResourceName gives the package:type/entry form of the failing id for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
