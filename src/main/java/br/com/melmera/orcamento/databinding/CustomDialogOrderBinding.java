/*
 * Gives typed access to the custom_dialog_order layout: a RelativeLayout root plus thirteen child
 * views held in public final fields. Creation always runs through bind, either directly on an
 * existing view or after one of the inflate overloads. bind checks the children one by one and
 * throws on the first id it can't find, so a binding either exists with every field set or is
 * never built.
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

public final class CustomDialogOrderBinding implements ViewBinding {
  /**
   * Private so it can only be read through getRoot, which keeps its RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These fields are set once, in the constructor called from bind, and callers read them directly
   * with no further lookups.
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

  private CustomDialogOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton buttonSearch, @NonNull LinearLayout contentView,
      @NonNull TextInputEditText editTextLocal, @NonNull TextInputEditText editTextName,
      @NonNull TextInputEditText editTextObs, @NonNull FrameLayout frameLayoutSearch,
      @NonNull ProgressBar progressBarSearching, @NonNull RelativeLayout relativeLayoutLocal,
      @NonNull RelativeLayout relativeLayoutName, @NonNull RelativeLayout relativeLayoutObs,
      @NonNull TextInputLayout textInputLayoutLocal, @NonNull TextInputLayout textInputLayoutName,
      @NonNull TextInputLayout textInputLayoutObs) {
    // Stores the views without checking them; bind has already rejected any null before calling
    // this.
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
  public static CustomDialogOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while forcing false lets the inflater build layout parameters for that
    // parent without adding the view; the addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.custom_dialog_order, parent, false);
    // A null parent together with attachToParent true fails on this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogOrderBinding bind(@NonNull View rootView) {
    // Lives outside the labeled block so the throw after it can still read which lookup failed.
    int id;
    // Every lookup records its id before searching and leaves the block at the first null, so the
    // error names the earliest missing view in this order. If a view with the id exists but has
    // another type, the assignment throws ClassCastException instead.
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

      // rootView must itself be a RelativeLayout for this cast; a layout with another root type
      // fails here.
      return new CustomDialogOrderBinding((RelativeLayout) rootView, buttonSearch, contentView,
          editTextLocal, editTextName, editTextObs, frameLayoutSearch, progressBarSearching,
          relativeLayoutLocal, relativeLayoutName, relativeLayoutObs, textInputLayoutLocal,
          textInputLayoutName, textInputLayoutObs);
    }
    // Only reached after a break; the numeric id is turned into its resource name so the message
    // says which view is missing rather than showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
