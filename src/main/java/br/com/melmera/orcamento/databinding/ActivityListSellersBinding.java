/*
 * Binds the views of the activity_list_sellers layout, including several search input views and a
 * refreshable list, to typed final fields. The steps run in sequence: inflate produces the view
 * tree, bind finds all twelve required children by id, and the private constructor stores them. A
 * missing child stops bind with a NullPointerException naming the first missing id, and the root
 * has to be a CoordinatorLayout. Unlike the places, products and stock bindings in this package,
 * progressBar here is a plain android.widget.ProgressBar, and there is no floating action button.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

import com.google.android.material.textfield.TextInputLayout;

public final class ActivityListSellersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each of the search-related views, this one included, is found by its own id rather than
   * reached through another view.
   */
  @NonNull
  public final ImageButton buttonSearch;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final TextView lblAlert;

  @NonNull
  public final RelativeLayout linearLayoutContent;

  /**
   * Declared as a TextView, not a LinearLayout, so callers can call setText on it directly but
   * cannot add child views to it.
   */
  @NonNull
  public final TextView linearLayoutNoResult;

  @NonNull
  public final LinearLayout linearLayoutRetry;

  /**
   * A framework ProgressBar, so only ProgressBar methods are available on this field, not
   * CircleProgressBar ones.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatButton raisedRetry;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout relativeLayoutSearch;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Bound separately from editTextSearch; both fields must resolve for bind to succeed.
   */
  @NonNull
  public final TextInputLayout textInputLayoutSearch;

  /**
   * Private; bind passes all twelve views only after each lookup returned non-null.
   */
  private ActivityListSellersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton buttonSearch, @NonNull EditText editTextSearch,
      @NonNull TextView lblAlert, @NonNull RelativeLayout linearLayoutContent,
      @NonNull TextView linearLayoutNoResult, @NonNull LinearLayout linearLayoutRetry,
      @NonNull ProgressBar progressBar, @NonNull AppCompatButton raisedRetry,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout relativeLayoutSearch,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextInputLayout textInputLayoutSearch) {
    this.rootView = rootView;
    this.buttonSearch = buttonSearch;
    this.editTextSearch = editTextSearch;
    this.lblAlert = lblAlert;
    this.linearLayoutContent = linearLayoutContent;
    this.linearLayoutNoResult = linearLayoutNoResult;
    this.linearLayoutRetry = linearLayoutRetry;
    this.progressBar = progressBar;
    this.raisedRetry = raisedRetry;
    this.recyclerView = recyclerView;
    this.relativeLayoutSearch = relativeLayoutSearch;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textInputLayoutSearch = textInputLayoutSearch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListSellersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListSellersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root; when a parent is
    // given, its layout params still shape that root.
    View root = inflater.inflate(R.layout.activity_list_sellers, parent, false);
    // parent is required whenever attachToParent is true; a null parent makes addView throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListSellersBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.buttonSearch;
      ImageButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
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

      id = R.id.linearLayoutNoResult;
      TextView linearLayoutNoResult = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNoResult == null) {
        break missingId;
      }

      id = R.id.linearLayoutRetry;
      LinearLayout linearLayoutRetry = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutRetry == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.relativeLayoutSearch;
      RelativeLayout relativeLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSearch == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textInputLayoutSearch;
      TextInputLayout textInputLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayoutSearch == null) {
        break missingId;
      }

      // Only reached after all twelve lookups succeed; the cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new ActivityListSellersBinding((CoordinatorLayout) rootView, buttonSearch,
          editTextSearch, lblAlert, linearLayoutContent, linearLayoutNoResult, linearLayoutRetry,
          progressBar, raisedRetry, recyclerView, relativeLayoutSearch, swipeRefreshLayout,
          textInputLayoutSearch);
    }
    // Produces a message such as "Missing required view with ID:
    // br.com.melmera.orcamento:id/editTextSearch".
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals the missing view here, although nothing null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
