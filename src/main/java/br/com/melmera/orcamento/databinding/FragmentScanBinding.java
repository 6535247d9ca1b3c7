/*
 * Binds the fragment_scan layout, a LinearLayout root holding one Button. The inflate overloads
 * build the view and pass it to bind, which returns a binding holding the button or throws naming
 * its id when the button is absent.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

public final class FragmentScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button scanFromFragment;

  private FragmentScanBinding(@NonNull LinearLayout rootView, @NonNull Button scanFromFragment) {
    this.rootView = rootView;
    this.scanFromFragment = scanFromFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root matching layout parameters, but attaching is left to
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Set before the lookup so the throw below can name it.
    int id;
    missingId: {
      id = R.id.scan_from_fragment;
      Button scanFromFragment = ViewBindings.findChildViewById(rootView, id);
      if (scanFromFragment == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentScanBinding((LinearLayout) rootView, scanFromFragment);
    }
    // Reached only if the button is missing; the message gives its resource name rather than its
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
