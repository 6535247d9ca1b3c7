/*
 * Binds the inflate_language layout, whose LinearLayout root holds one required RadioButton.
 * inflate creates the tree and calls bind, and bind either returns a binding with
 * radioButtonLanguage set or throws a NullPointerException naming the missing id.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

public final class InflateLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton radioButtonLanguage;

  private InflateLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton radioButtonLanguage) {
    this.rootView = rootView;
    this.radioButtonLanguage = radioButtonLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InflateLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InflateLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, so passing
    // attachToParent as true with a null parent fails with a NullPointerException.
    View root = inflater.inflate(R.layout.inflate_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InflateLanguageBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and throw.
    int id;
    missingId: {
      id = R.id.radioButtonLanguage;
      RadioButton radioButtonLanguage = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLanguage == null) {
        break missingId;
      }

      // The root cast happens only after the lookup succeeds, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view error.
      return new InflateLanguageBinding((LinearLayout) rootView, radioButtonLanguage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
