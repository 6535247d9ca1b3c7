/*
 * Binds the fragment_tabbed_camera layout, a RelativeLayout root holding one CameraPreview from
 * the journeyapps barcode scanner library. The inflate overloads inflate the layout and pass it to
 * bind, which returns a binding holding the preview or throws, naming its id, if the preview is
 * absent.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.journeyapps.barcodescanner.CameraPreview;

public final class FragmentTabbedCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CameraPreview cameraPreview;

  private FragmentTabbedCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraPreview cameraPreview) {
    this.rootView = rootView;
    this.cameraPreview = cameraPreview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabbedCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabbedCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tabbed_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabbedCameraBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the throw can read which id was not found.
    int id;
    missingId: {
      id = R.id.camera_preview;
      // A view with this id but of another type throws ClassCastException here, not the
      // missing-view error.
      CameraPreview cameraPreview = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentTabbedCameraBinding((RelativeLayout) rootView, cameraPreview);
    }
    // Reached only through the break; the message gives the preview's resource name rather than
    // its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
