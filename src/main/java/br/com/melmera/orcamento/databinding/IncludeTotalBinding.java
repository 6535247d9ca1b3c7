/*
 * Gives typed access to the views of the include_total layout. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id and passes them all to the
 * private constructor, so every public field is set once and is non-null. A lookup that finds
 * nothing ends bind with a NullPointerException naming that id's resource, so a layout that drops
 * or renames a view fails when it is bound rather than when the field is first used.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

public final class IncludeTotalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editTextNote;

  @NonNull
  public final ImageButton imageButtonNote;

  /**
   * Not a child lookup: bind fills this with the root view itself, so this field and getRoot()
   * always refer to the same LinearLayout object.
   */
  @NonNull
  public final LinearLayout linearLayoutTotalList;

  @NonNull
  public final RelativeLayout relativeLayoutTotalItens;

  @NonNull
  public final RelativeLayout relativeLayoutValorTotal;

  @NonNull
  public final TextInputLayout textInputLayoutNote;

  @NonNull
  public final TextView textViewListQuantity;

  @NonNull
  public final TextView textViewListValorTotal;

  private IncludeTotalBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editTextNote, @NonNull ImageButton imageButtonNote,
      @NonNull LinearLayout linearLayoutTotalList, @NonNull RelativeLayout relativeLayoutTotalItens,
      @NonNull RelativeLayout relativeLayoutValorTotal,
      @NonNull TextInputLayout textInputLayoutNote, @NonNull TextView textViewListQuantity,
      @NonNull TextView textViewListValorTotal) {
    this.rootView = rootView;
    this.editTextNote = editTextNote;
    this.imageButtonNote = imageButtonNote;
    this.linearLayoutTotalList = linearLayoutTotalList;
    this.relativeLayoutTotalItens = relativeLayoutTotalItens;
    this.relativeLayoutValorTotal = relativeLayoutValorTotal;
    this.textInputLayoutNote = textInputLayoutNote;
    this.textViewListQuantity = textViewListQuantity;
    this.textViewListValorTotal = textViewListValorTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTotalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to generate the root's layout params from, and
    // the root is returned detached; the caller must add getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTotalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater uses parent only to build layout params and
    // never attaches. Attaching is done by hand below, which means parent must not be null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.include_total, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTotalBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.editTextNote;
      TextInputEditText editTextNote = ViewBindings.findChildViewById(rootView, id);
      if (editTextNote == null) {
        break missingId;
      }

      id = R.id.imageButtonNote;
      ImageButton imageButtonNote = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonNote == null) {
        break missingId;
      }

      // The root is cast rather than looked up. The cast comes after the first two lookups, so a
      // missing editTextNote or imageButtonNote is reported before a root that is not a
      // LinearLayout raises ClassCastException.
      LinearLayout linearLayoutTotalList = (LinearLayout) rootView;

      id = R.id.relativeLayoutTotalItens;
      RelativeLayout relativeLayoutTotalItens = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTotalItens == null) {
        break missingId;
      }

      id = R.id.relativeLayoutValorTotal;
      RelativeLayout relativeLayoutValorTotal = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutValorTotal == null) {
        break missingId;
      }

      id = R.id.textInputLayoutNote;
      TextInputLayout textInputLayoutNote = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutNote == null) {
        break missingId;
      }

      id = R.id.textViewListQuantity;
      TextView textViewListQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewListQuantity == null) {
        break missingId;
      }

      id = R.id.textViewListValorTotal;
      TextView textViewListValorTotal = ViewBindings.findChildViewById(rootView, id);
      if (textViewListValorTotal == null) {
        break missingId;
      }

      return new IncludeTotalBinding((LinearLayout) rootView, editTextNote, imageButtonNote,
          linearLayoutTotalList, relativeLayoutTotalItens, relativeLayoutValorTotal,
          textInputLayoutNote, textViewListQuantity, textViewListValorTotal);
    }
    // id still holds the value set just before the failed lookup. For example, if only
    // textViewListQuantity is absent, the message ends with the resource name of
    // R.id.textViewListQuantity.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
