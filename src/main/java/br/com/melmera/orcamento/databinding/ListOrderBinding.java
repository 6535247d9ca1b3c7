/*
 * Binds the list_order layout to typed references: an inflate overload loads the layout and hands
 * its root to bind, which looks up fifteen views by ID under that root and stores them in final
 * fields. Callers either inflate through this class or pass an already inflated root to bind, and
 * both routes end in bind. If the layout lacks one of the expected IDs, bind throws a
 * NullPointerException naming that ID. The root is kept privately and exposed through getRoot, and
 * the layout's root element must be a RelativeLayout for the cast in bind to succeed.
 */
package br.com.melmera.orcamento.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.melmera.orcamento.R;

/**
 * Every public field refers to a view inside the root, and bind confirms each one is non-null
 * before construction, so a holder can read them without null checks.
 */
public final class ListOrderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageButtonArchived;

  @NonNull
  public final ImageView imageButtonDelete;

  @NonNull
  public final ImageView imageViewDragDrop;

  @NonNull
  public final ImageView imageViewFoto;

  @NonNull
  public final LinearLayout linearLayoutButtons;

  @NonNull
  public final LinearLayout linearLayoutQuantidade;

  @NonNull
  public final RelativeLayout relativeLayoutBody;

  @NonNull
  public final TextView textViewDate;

  @NonNull
  public final TextView textViewFound;

  @NonNull
  public final TextView textViewLocal;

  @NonNull
  public final TextView textViewName;

  @NonNull
  public final TextView textViewNotFound;

  @NonNull
  public final TextView textViewNote;

  @NonNull
  public final TextView textViewPreco;

  @NonNull
  public final TextView textViewQuantity;

  /**
   * Private, so instances come only from bind, which passes the arguments only after every lookup
   * has returned a view.
   */
  private ListOrderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageButtonArchived, @NonNull ImageView imageButtonDelete,
      @NonNull ImageView imageViewDragDrop, @NonNull ImageView imageViewFoto,
      @NonNull LinearLayout linearLayoutButtons, @NonNull LinearLayout linearLayoutQuantidade,
      @NonNull RelativeLayout relativeLayoutBody, @NonNull TextView textViewDate,
      @NonNull TextView textViewFound, @NonNull TextView textViewLocal,
      @NonNull TextView textViewName, @NonNull TextView textViewNotFound,
      @NonNull TextView textViewNote, @NonNull TextView textViewPreco,
      @NonNull TextView textViewQuantity) {
    this.rootView = rootView;
    this.imageButtonArchived = imageButtonArchived;
    this.imageButtonDelete = imageButtonDelete;
    this.imageViewDragDrop = imageViewDragDrop;
    this.imageViewFoto = imageViewFoto;
    this.linearLayoutButtons = linearLayoutButtons;
    this.linearLayoutQuantidade = linearLayoutQuantidade;
    this.relativeLayoutBody = relativeLayoutBody;
    this.textViewDate = textViewDate;
    this.textViewFound = textViewFound;
    this.textViewLocal = textViewLocal;
    this.textViewName = textViewName;
    this.textViewNotFound = textViewNotFound;
    this.textViewNote = textViewNote;
    this.textViewPreco = textViewPreco;
    this.textViewQuantity = textViewQuantity;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it still supplies layout params, yet
    // inflate returns the layout's own root instead of the parent. That root is what bind needs to
    // find the child IDs and to cast to RelativeLayout.
    View root = inflater.inflate(R.layout.list_order, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListOrderBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.imageButtonArchived;
      ImageView imageButtonArchived = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonArchived == null) {
        break missingId;
      }

      id = R.id.imageButtonDelete;
      ImageView imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      id = R.id.imageViewDragDrop;
      ImageView imageViewDragDrop = ViewBindings.findChildViewById(rootView, id);
      if (imageViewDragDrop == null) {
        break missingId;
      }

      id = R.id.imageViewFoto;
      ImageView imageViewFoto = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFoto == null) {
        break missingId;
      }

      id = R.id.linearLayoutButtons;
      LinearLayout linearLayoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutButtons == null) {
        break missingId;
      }

      id = R.id.linearLayoutQuantidade;
      LinearLayout linearLayoutQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutQuantidade == null) {
        break missingId;
      }

      id = R.id.relativeLayoutBody;
      RelativeLayout relativeLayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutBody == null) {
        break missingId;
      }

      id = R.id.textViewDate;
      TextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.textViewFound;
      TextView textViewFound = ViewBindings.findChildViewById(rootView, id);
      if (textViewFound == null) {
        break missingId;
      }

      id = R.id.textViewLocal;
      TextView textViewLocal = ViewBindings.findChildViewById(rootView, id);
      if (textViewLocal == null) {
        break missingId;
      }

      id = R.id.textViewName;
      TextView textViewName = ViewBindings.findChildViewById(rootView, id);
      if (textViewName == null) {
        break missingId;
      }

      id = R.id.textViewNotFound;
      TextView textViewNotFound = ViewBindings.findChildViewById(rootView, id);
      if (textViewNotFound == null) {
        break missingId;
      }

      id = R.id.textViewNote;
      TextView textViewNote = ViewBindings.findChildViewById(rootView, id);
      if (textViewNote == null) {
        break missingId;
      }

      id = R.id.textViewPreco;
      TextView textViewPreco = ViewBindings.findChildViewById(rootView, id);
      if (textViewPreco == null) {
        break missingId;
      }

      id = R.id.textViewQuantity;
      TextView textViewQuantity = ViewBindings.findChildViewById(rootView, id);
      if (textViewQuantity == null) {
        break missingId;
      }

      // Runs only when all fifteen lookups found a view; the cast still throws ClassCastException
      // if the root passed in is not a RelativeLayout.
      return new ListOrderBinding((RelativeLayout) rootView, imageButtonArchived,
          imageButtonDelete, imageViewDragDrop, imageViewFoto, linearLayoutButtons,
          linearLayoutQuantidade, relativeLayoutBody, textViewDate, textViewFound, textViewLocal,
          textViewName, textViewNotFound, textViewNote, textViewPreco, textViewQuantity);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form, so a missing
    // textViewPreco yields a message ending in id/textViewPreco.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
