/*
 * Binds the views of the activity_list_places layout to typed final fields, so callers reach them
 * without doing their own id lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind looks up each required child by id in a fixed order, and then either builds
 * an instance holding all of them or throws, naming the first id it could not find. The root must
 * be a CoordinatorLayout, and every field is final, so a binding stays tied to the one tree it was
 * built from.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;

/**
 * Instances come only from bind, because the constructor is private; a caller keeps one per
 * inflated tree and reads its public view fields directly.
 */
public final class ActivityListPlacesBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, the accessor that the ViewBinding interface
   * requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ExtendedFloatingActionButton fabNewPlace;

  @NonNull
  public final TextView lblAlert;

  @NonNull
  public final RelativeLayout linearLayoutContent;

  @NonNull
  public final LinearLayout linearLayoutRetry;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final AppCompatButton raisedRetry;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout relativeLayoutNoResult;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private ActivityListPlacesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton fabNewPlace, @NonNull TextView lblAlert,
      @NonNull RelativeLayout linearLayoutContent, @NonNull LinearLayout linearLayoutRetry,
      @NonNull CircleProgressBar progressBar, @NonNull AppCompatButton raisedRetry,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout relativeLayoutNoResult,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.fabNewPlace = fabNewPlace;
    this.lblAlert = lblAlert;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutRetry = linearLayoutRetry;
    this.progressBar = progressBar;
    this.raisedRetry = raisedRetry;
    this.recyclerView = recyclerView;
    this.relativeLayoutNoResult = relativeLayoutNoResult;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListPlacesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListPlacesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot always false lets the inflater build the root's layout
    // params from parent while still returning the layout's own root; bind needs that root, not
    // parent.
    View root = inflater.inflate(R.layout.activity_list_places, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListPlacesBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.fabNewPlace;
      ExtendedFloatingActionButton fabNewPlace = ViewBindings.findChildViewById(rootView, id);
      if (fabNewPlace == null) {
        break missingId;
      }

      id = R.id.lblAlert;
      TextView lblAlert = ViewBindings.findChildViewById(rootView, id);
      if (lblAlert == null) {
        break missingId;
      }

      id = R.id.linearLayoutContent;
      RelativeLayout linearLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutContent == null) {
        break missingId;
      }

      id = R.id.linearLayoutRetry;
      LinearLayout linearLayoutRetry = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRetry == null) {
        break missingId;
      }

      id = R.id.progressBar;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.raisedRetry;
      AppCompatButton raisedRetry = ViewBindings.findChildViewById(rootView, id);
      if (raisedRetry == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.relativeLayoutNoResult;
      LinearLayout relativeLayoutNoResult = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutNoResult == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all nine children were found; the cast throws ClassCastException if
      // rootView is not a CoordinatorLayout.
      return new ActivityListPlacesBinding((CoordinatorLayout) rootView, fabNewPlace, lblAlert,
          linearLayoutContent, linearLayoutRetry, progressBar, raisedRetry, recyclerView,
          relativeLayoutNoResult, swipeRefreshLayout);
    }
    // getResourceName returns the full name, e.g. "br.com.melmera.orcamento:id/lblAlert", so
    // the message names the exact id that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though no null reference was dereferenced,
    // so code that wants to handle a layout mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
