/*
 * Holds typed references to the views of the include_barcode_search layout that appear as fields,
 * so callers avoid repeated lookups. Control runs from inflate to bind: inflate produces the view
 * tree, and bind resolves each required id under its root in a fixed order. bind builds the
 * binding only when every lookup succeeds. Any absent view aborts with a NullPointerException
 * naming that id, so a returned instance has every field set. The constructor is private, so bind
 * is the only source of instances, and all fields are final.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

public final class IncludeBarcodeSearchBinding implements ViewBinding {
  /**
   * Typed LinearLayout because bind casts the view it receives to that type; getRoot hands back
   * this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonCancel;

  @NonNull
  public final ImageView buttonClean;

  @NonNull
  public final ImageView buttonScan;

  @NonNull
  public final ImageView buttonSearch;

  @NonNull
  public final CardView cardViewSearch;

  @NonNull
  public final EditText editTextSearch;

  /**
   * Bound from the snake_case id fragment_content_scan, unlike the camelCase ids behind the other
   * fields, so the field name and the id differ here.
   */
  @NonNull
  public final FrameLayout fragmentContentScan;

  /**
   * Declared RelativeLayout despite its name. The lookup in bind assigns to this type, so the
   * element carrying this id must be a RelativeLayout or a subclass, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final RelativeLayout frameLayoutSearch;

  @NonNull
  public final ImageButton imageButtonBeep;

  @NonNull
  public final ImageButton imageButtonLamp;

  @NonNull
  public final ImageButton imageButtonProductAddRemove;

  @NonNull
  public final ImageButton imageButtonStopScan;

  @NonNull
  public final ImageButton imageButtonVibrate;

  @NonNull
  public final ImageButton imageButtonZoomMinus;

  @NonNull
  public final ImageButton imageButtonZoomPlus;

  @NonNull
  public final RelativeLayout layoutActions;

  @NonNull
  public final LinearLayout linearLayoutButtons;

  @NonNull
  public final LinearLayout linearLayoutLoading;

  @NonNull
  public final LinearLayout linearLayoutZoom;

  @NonNull
  public final ProgressBar progressBarSearching;

  @NonNull
  public final RelativeLayout relativeLayoutButtons;

  @NonNull
  public final RelativeLayout relativeLayoutScanContent;

  @NonNull
  public final TextView textViewZoom;

  /**
   * Parameters are positional and many share a type, such as the seven ImageButtons. Swapping two
   * of them in the call from bind still compiles but wires the wrong view to a field, so this
   * order must stay matched with the argument list there.
   */
  private IncludeBarcodeSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonCancel, @NonNull ImageView buttonClean,
      @NonNull ImageView buttonScan, @NonNull ImageView buttonSearch,
      @NonNull CardView cardViewSearch, @NonNull EditText editTextSearch,
      @NonNull FrameLayout fragmentContentScan, @NonNull RelativeLayout frameLayoutSearch,
      @NonNull ImageButton imageButtonBeep, @NonNull ImageButton imageButtonLamp,
      @NonNull ImageButton imageButtonProductAddRemove, @NonNull ImageButton imageButtonStopScan,
      @NonNull ImageButton imageButtonVibrate, @NonNull ImageButton imageButtonZoomMinus,
      @NonNull ImageButton imageButtonZoomPlus, @NonNull RelativeLayout layoutActions,
      @NonNull LinearLayout linearLayoutButtons, @NonNull LinearLayout linearLayoutLoading,
      @NonNull LinearLayout linearLayoutZoom, @NonNull ProgressBar progressBarSearching,
      @NonNull RelativeLayout relativeLayoutButtons,
      @NonNull RelativeLayout relativeLayoutScanContent, @NonNull TextView textViewZoom) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonClean = buttonClean;
    this.buttonScan = buttonScan;
    this.buttonSearch = buttonSearch;
    this.cardViewSearch = cardViewSearch;
    this.editTextSearch = editTextSearch;
    this.fragmentContentScan = fragmentContentScan;
    this.frameLayoutSearch = frameLayoutSearch;
    this.imageButtonBeep = imageButtonBeep;
    this.imageButtonLamp = imageButtonLamp;
    this.imageButtonProductAddRemove = imageButtonProductAddRemove;
    this.imageButtonStopScan = imageButtonStopScan;
    this.imageButtonVibrate = imageButtonVibrate;
    this.imageButtonZoomMinus = imageButtonZoomMinus;
    this.imageButtonZoomPlus = imageButtonZoomPlus;
    this.layoutActions = layoutActions;
    this.linearLayoutButtons = linearLayoutButtons;
    this.linearLayoutLoading = linearLayoutLoading;
    this.linearLayoutZoom = linearLayoutZoom;
    this.progressBarSearching = progressBarSearching;
    this.relativeLayoutButtons = relativeLayoutButtons;
    this.relativeLayoutScanContent = relativeLayoutScanContent;
    this.textViewZoom = textViewZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeBarcodeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; placing it in a hierarchy is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeBarcodeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand instead of passing attachToParent through, because LayoutInflater
    // returns the parent rather than the inflated view when it attaches itself, and bind needs the
    // inflated root.
    View root = inflater.inflate(R.layout.include_barcode_search, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeBarcodeSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in alphabetical order of id name, from buttonCancel to textViewZoom, and each
    // null result breaks out at once. So when several views are missing, only the alphabetically
    // first is reported.
    missingId: {
      id = R.id.buttonCancel;
      ImageView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonClean;
      ImageView buttonClean = ViewBindings.findChildViewById(rootView, id);
      if (buttonClean == null) {
        break missingId;
      }

      // Example: if buttonScan and textViewZoom are both absent, the break here leaves id equal to
      // R.id.buttonScan, and none of the lookups after it run.
      id = R.id.buttonScan;
      ImageView buttonScan = ViewBindings.findChildViewById(rootView, id);
      if (buttonScan == null) {
        break missingId;
      }

      id = R.id.buttonSearch;
      ImageView buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      id = R.id.cardViewSearch;
      CardView cardViewSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSearch == null) {
        break missingId;
      }

      id = R.id.editTextSearch;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      // This id is looked up by its snake_case name, so renaming it in the layout means changing
      // this line as well as the R reference.
      id = R.id.fragment_content_scan;
      FrameLayout fragmentContentScan = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContentScan == null) {
        break missingId;
      }

      id = R.id.frameLayoutSearch;
      // Assigning the lookup result to RelativeLayout is where a type mismatch in the layout would
      // surface, as a ClassCastException rather than as a missing-view error.
      RelativeLayout frameLayoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (frameLayoutSearch == null) {
        break missingId;
      }

      id = R.id.imageButtonBeep;
      ImageButton imageButtonBeep = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonBeep == null) {
        break missingId;
      }

      id = R.id.imageButtonLamp;
      ImageButton imageButtonLamp = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonLamp == null) {
        break missingId;
      }

      id = R.id.imageButtonProductAddRemove;
      ImageButton imageButtonProductAddRemove = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonProductAddRemove == null) {
        break missingId;
      }

      id = R.id.imageButtonStopScan;
      ImageButton imageButtonStopScan = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonStopScan == null) {
        break missingId;
      }

      id = R.id.imageButtonVibrate;
      ImageButton imageButtonVibrate = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonVibrate == null) {
        break missingId;
      }

      id = R.id.imageButtonZoomMinus;
      ImageButton imageButtonZoomMinus = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonZoomMinus == null) {
        break missingId;
      }

      id = R.id.imageButtonZoomPlus;
      ImageButton imageButtonZoomPlus = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonZoomPlus == null) {
        break missingId;
      }

      id = R.id.layoutActions;
      RelativeLayout layoutActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutActions == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtons;
      LinearLayout linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtons == null) {
        break missingId;
      }

      id = R.id.linearLayoutLoading;
      LinearLayout linearLayoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLoading == null) {
        break missingId;
      }

      id = R.id.linearLayoutZoom;
      LinearLayout linearLayoutZoom = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutZoom == null) {
        break missingId;
      }

      id = R.id.progressBarSearching;
      // A view that is present but hidden still counts as found; only an absent id stops the
      // binding.
      ProgressBar progressBarSearching = ViewBindings.findChildViewById(rootView, id);
      if (progressBarSearching == null) {
        break missingId;
      }

      id = R.id.relativeLayoutButtons;
      RelativeLayout relativeLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutButtons == null) {
        break missingId;
      }

      id = R.id.relativeLayoutScanContent;
      RelativeLayout relativeLayoutScanContent = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutScanContent == null) {
        break missingId;
      }

      id = R.id.textViewZoom;
      TextView textViewZoom = ViewBindings.findChildViewById(rootView, id);
      if (textViewZoom == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, which is what keeps the constructor's
      // NonNull parameters true. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new IncludeBarcodeSearchBinding((LinearLayout) rootView, buttonCancel, buttonClean,
          buttonScan, buttonSearch, cardViewSearch, editTextSearch, fragmentContentScan,
          frameLayoutSearch, imageButtonBeep, imageButtonLamp, imageButtonProductAddRemove,
          imageButtonStopScan, imageButtonVibrate, imageButtonZoomMinus, imageButtonZoomPlus,
          layoutActions, linearLayoutButtons, linearLayoutLoading, linearLayoutZoom,
          progressBarSearching, relativeLayoutButtons, relativeLayoutScanContent, textViewZoom);
    }
    // getResourceName yields the "package:type/entry" form, such as
    // "br.com.melmera.orcamento:id/buttonCancel" when buttonCancel is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown instead of returning null, so both inflate overloads and bind either
    // return a complete binding or fail.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
