/*
 * Binds the list_seller layout, whose RelativeLayout root contains a CheckBox, an inner
 * RelativeLayout and two TextViews. inflate loads the layout and delegates to bind, which looks up
 * the four children by ID. It then builds an instance, or throws a NullPointerException naming the
 * first absent ID.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

public final class ListSellerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkboxItem;

  @NonNull
  public final RelativeLayout relativeLayoutBody;

  @NonNull
  public final TextView textViewLocal;

  @NonNull
  public final TextView textViewName;

  /**
   * Called only from bind after all four lookups succeed.
   */
  private ListSellerBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkboxItem,
      @NonNull RelativeLayout relativeLayoutBody, @NonNull TextView textViewLocal,
      @NonNull TextView textViewName) {
    this.rootView = rootView;
    this.checkboxItem = checkboxItem;
    this.relativeLayoutBody = relativeLayoutBody;
    this.textViewLocal = textViewLocal;
    this.textViewName = textViewName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSellerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind expects; attaching is
    // done below only on request.
    View root = inflater.inflate(R.layout.list_seller, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSellerBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.checkboxItem;
      CheckBox checkboxItem = ViewBindings.findChildViewById(rootView, id);
      if (checkboxItem == null) {
        break missingId;
      }

      id = R.id.relativeLayoutBody;
      RelativeLayout relativeLayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutBody == null) {
        break missingId;
      }

      id = R.id.textViewLocal;
      TextView textViewLocal = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocal == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout, otherwise ClassCastException is thrown.
      return new ListSellerBinding((RelativeLayout) rootView, checkboxItem, relativeLayoutBody,
          textViewLocal, textViewName);
    }
    // The resource name of the failed id makes the message readable, ending in id/ and the view's
    // ID name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
