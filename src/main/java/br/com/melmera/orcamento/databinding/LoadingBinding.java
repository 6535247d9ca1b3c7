/*
 * Binds the loading layout, a RelativeLayout holding a CircleProgressBar and a label. inflate
 * builds the tree and hands its root to bind, which looks up two child views by id and wraps them
 * with the root. relativeLayoutProgressBar is not looked up but is the root itself, so that field
 * and getRoot() return the same object. A missing child makes bind throw a NullPointerException
 * naming that id.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

public final class LoadingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayoutProgressBar;

  @NonNull
  public final TextView textViewProgressBar;

  private LoadingBinding(@NonNull RelativeLayout rootView, @NonNull CircleProgressBar progressBar,
      @NonNull RelativeLayout relativeLayoutProgressBar, @NonNull TextView textViewProgressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.relativeLayoutProgressBar = relativeLayoutProgressBar;
    this.textViewProgressBar = textViewProgressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the new root rather than parent, so bind searches the
    // loading tree; attachment, when asked for, is done right after.
    View root = inflater.inflate(R.layout.loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBinding bind(@NonNull View rootView) {
    // Look up each required child view; on the first missing one, leave the block with its id.
    int id;
    missingId: {
      id = R.id.progressBar;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, so this step cannot fail and it shares the
      // root's cast.
      RelativeLayout relativeLayoutProgressBar = (RelativeLayout) rootView;

      id = R.id.textViewProgressBar;
      TextView textViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (textViewProgressBar == null) {
        break missingId;
      }

      return new LoadingBinding((RelativeLayout) rootView, progressBar, relativeLayoutProgressBar,
          textViewProgressBar);
    }
    // Here id holds progressBar or textViewProgressBar, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
