/*
 * Connects the views of the activity_profile layout to eight typed fields. inflate builds the tree
 * and hands its root to bind, which finds each of the eight ids in order and builds the object
 * only when all of them exist; otherwise it throws, naming the first one missing. The root is cast
 * to CoordinatorLayout, so a layout with any other root type fails in bind.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot and typed by the cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Every public field is set once by the private constructor and is never null, because bind
   * builds an instance only after all eight lookups succeed.
   */
  @NonNull
  public final Button btnUpdate;

  /**
   * Typed as plain EditText, unlike the TextInputEditText fields in the product bindings, so code
   * shared with those classes cannot rely on the subclass here.
   */
  @NonNull
  public final EditText editTextName;

  @NonNull
  public final EditText editTextTelefone;

  @NonNull
  public final ImageView imageViewAvatar;

  @NonNull
  public final LinearLayout linearLayoutContent;

  @NonNull
  public final ProgressBar progressBarLoading;

  @NonNull
  public final TextInputLayout textInputLayoutName;

  @NonNull
  public final TextInputLayout textInputLayoutTelefone;

  /**
   * Only bind calls this constructor, and its argument order must match that call, because the two
   * EditText and the two TextInputLayout parameters could be swapped without a compile error.
   */
  private ActivityProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnUpdate,
      @NonNull EditText editTextName, @NonNull EditText editTextTelefone,
      @NonNull ImageView imageViewAvatar, @NonNull LinearLayout linearLayoutContent,
      @NonNull ProgressBar progressBarLoading, @NonNull TextInputLayout textInputLayoutName,
      @NonNull TextInputLayout textInputLayoutTelefone) {
    this.rootView = rootView;
    this.btnUpdate = btnUpdate;
    this.editTextName = editTextName;
    this.editTextTelefone = editTextTelefone;
    this.imageViewAvatar = imageViewAvatar;
    this.linearLayoutContent = linearLayoutContent;
    this.progressBarLoading = progressBarLoading;
    this.textInputLayoutName = textInputLayoutName;
    this.textInputLayoutTelefone = textInputLayoutTelefone;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout parameters, and attaching is done by hand below so that
    // bind receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      // btnUpdate is searched first, so if it is missing, no other lookup runs and the exception
      // names id/btnUpdate.
      id = R.id.btnUpdate;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.editTextName;
      EditText editTextName = ViewBindings.findChildViewById(rootView, id);
      if (editTextName == null) {
        break missingId;
      }

      id = R.id.editTextTelefone;
      EditText editTextTelefone = ViewBindings.findChildViewById(rootView, id);
      if (editTextTelefone == null) {
        break missingId;
      }

      id = R.id.imageViewAvatar;
      ImageView imageViewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAvatar == null) {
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

      id = R.id.textInputLayoutName;
      TextInputLayout textInputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutName == null) {
        break missingId;
      }

      id = R.id.textInputLayoutTelefone;
      TextInputLayout textInputLayoutTelefone = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutTelefone == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException for a
      // root that is not a CoordinatorLayout.
      return new ActivityProfileBinding((CoordinatorLayout) rootView, btnUpdate, editTextName,
          editTextTelefone, imageViewAvatar, linearLayoutContent, progressBarLoading,
          textInputLayoutName, textInputLayoutTelefone);
    }
    // id still holds the id that failed, because each step sets it before the lookup;
    // getResourceName turns it into the full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
