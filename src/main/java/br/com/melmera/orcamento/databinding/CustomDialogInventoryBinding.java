/*
 * Wraps the custom_dialog_inventory layout so callers get its root RelativeLayout and thirteen
 * child views as typed, final fields instead of looking each one up by id. Both inflate overloads
 * end in bind, which finds every child and either returns a binding with all fields filled or
 * throws, naming the first id it could not find. The private constructor only stores what bind
 * hands it, so every instance comes out of bind with no null field.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class CustomDialogInventoryBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it already typed as RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public view below is found once in bind and never reassigned, so reading a field again
   * costs no further lookup.
   */
  @NonNull
  public final ImageButton buttonSearch;

  @NonNull
  public final LinearLayout contentView;

  @NonNull
  public final TextInputEditText editTextLocal;

  @NonNull
  public final TextInputEditText editTextName;

  @NonNull
  public final TextInputEditText editTextObs;

  @NonNull
  public final FrameLayout frameLayoutSearch;

  @NonNull
  public final ProgressBar progressBarSearching;

  @NonNull
  public final RelativeLayout relativeLayoutLocal;

  @NonNull
  public final RelativeLayout relativeLayoutName;

  @NonNull
  public final RelativeLayout relativeLayoutObs;

  @NonNull
  public final TextInputLayout textInputLayoutLocal;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutObs;

  private CustomDialogInventoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonSearch, @NonNull LinearLayout contentView,
      @NonNull TextInputEditText editTextLocal, @NonNull TextInputEditText editTextName,
      @NonNull TextInputEditText editTextObs, @NonNull FrameLayout frameLayoutSearch,
      @NonNull ProgressBar progressBarSearching, @NonNull RelativeLayout relativeLayoutLocal,
      @NonNull RelativeLayout relativeLayoutName, @NonNull RelativeLayout relativeLayoutObs,
      @NonNull TextInputLayout textInputLayoutLocal, @NonNull TextInputLayout textInputLayoutName,
      @NonNull TextInputLayout textInputLayoutObs) {
    // Plain assignments with no checks; the non-null guarantee comes from bind, which is the only
    // caller.
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.contentView = contentView;
    this.editTextLocal = editTextLocal;
    this.editTextName = editTextName;
    this.editTextObs = editTextObs;
    this.frameLayoutSearch = frameLayoutSearch;
    this.progressBarSearching = progressBarSearching;
    this.relativeLayoutLocal = relativeLayoutLocal;
    this.relativeLayoutName = relativeLayoutName;
    this.relativeLayoutObs = relativeLayoutObs;
    this.textInputLayoutLocal = textInputLayoutLocal;
    this.textInputLayoutName = textInputLayoutName;
    this.textInputLayoutObs = textInputLayoutObs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is inflated without parent layout parameters and left
    // unattached for the caller to place, for example as a dialog's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed to the inflater only so the root gets layout parameters that suit it;
    // attaching is done by hand below, so the inflater is always told false.
    View root = inflater.inflate(R.layout.custom_dialog_inventory, parent, false);
    // attachToParent true requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogInventoryBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed.
    int id;
    // Each step stores its id first and breaks out on null, so the checks run in field order and
    // only the first missing view is reported even if several are absent. A view that has the
    // right id but another type fails with a ClassCastException on assignment and never reaches
    // the error below.
    missingId: {
      id = R.id.buttonSearch;
      ImageButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.content_view;
      LinearLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.editTextLocal;
      TextInputEditText editTextLocal = ViewBindings.findChildViewById(rootView, id);
      if (editTextLocal == null) {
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

      id = R.id.frameLayoutSearch;
      FrameLayout frameLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutSearch == null) {
        break missingId;
      }

      id = R.id.progressBarSearching;
      ProgressBar progressBarSearching = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearching == null) {
        break missingId;
      }

      id = R.id.relativeLayoutLocal;
      RelativeLayout relativeLayoutLocal = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutLocal == null) {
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

      id = R.id.textInputLayoutLocal;
      TextInputLayout textInputLayoutLocal = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutLocal == null) {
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

      // The cast requires the layout's own root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new CustomDialogInventoryBinding((RelativeLayout) rootView, buttonSearch, contentView,
          editTextLocal, editTextName, editTextObs, frameLayoutSearch, progressBarSearching,
          relativeLayoutLocal, relativeLayoutName, relativeLayoutObs, textInputLayoutLocal,
          textInputLayoutName, textInputLayoutObs);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name, so a missing editTextObs is reported by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
