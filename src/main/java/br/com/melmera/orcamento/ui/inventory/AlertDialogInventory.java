/*
 * Shows an edit dialog for an Inventory, fills its name, location and note fields, and on the
 * positive button writes non-empty edits back into that same Inventory object before passing it to
 * the listener. The location can also be picked through a nested places dialog. While that dialog
 * runs, the search button is swapped for a progress bar, and the places callbacks swap it back
 * and, on a pick, store the Place on the inventory. The view fields are rebound on every show
 * call, so they refer to the dialog built last. Calling show again while the dialog is visible
 * does nothing.
 */
package br.com.melmera.orcamento.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Inventory;
import br.com.melmera.orcamento.entity.Place;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.ui.place.AlertDialogPlaces;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AlertDialogInventory {
    private final String TAG = "AlertDialogOrder";
    AlertDialog alertDialog;

    private TextInputLayout textInputLayoutName;
    private RelativeLayout relativeLayoutName;
    private TextInputLayout textInputLayoutLocal;
    private RelativeLayout relativeLayoutLocal;
    private ImageButton buttonSearch;
    private ProgressBar progressBarSearching;
    private TextInputLayout textInputLayoutObs;

    private Activity mActivity;
    private OnResultListenner onResultListenner;
    private Inventory mInventory;
    private Context mContext;
    private TextInputEditText editTextName;
    private TextInputEditText editTextLocal;
    private TextInputEditText editTextObs;
    AlertDialogPlaces alertDialogPlaces;

    public AlertDialogInventory(Activity activity, OnResultListenner onResultListenner){
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.onResultListenner = onResultListenner;
    }

    public void show(final Inventory inventory, final boolean isUpdate){
        try {

            // A visible dialog blocks a second one, so repeated taps cannot stack dialogs or
            // rebind the view fields under an open dialog.
            if (alertDialog != null && alertDialog.isShowing()) return;

            // The inventory is kept by reference and all setters below change the caller's object.
            // A place picked before Cancel has already been set on it.
            this.mInventory = inventory;

            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.custom_dialog_inventory, null);

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setView(dialogView);
            mBuilder.setTitle(Translate.getResources(mContext).getString(R.string.title_activity_inventory));

            textInputLayoutName = (TextInputLayout) dialogView.findViewById(R.id.textInputLayoutName);
            relativeLayoutName = (RelativeLayout) dialogView.findViewById(R.id.relativeLayoutName);
            textInputLayoutLocal = (TextInputLayout) dialogView.findViewById(R.id.textInputLayoutLocal);
            relativeLayoutLocal = (RelativeLayout) dialogView.findViewById(R.id.relativeLayoutLocal);
            buttonSearch = (ImageButton) dialogView.findViewById(R.id.buttonSearch);
            progressBarSearching = (ProgressBar) dialogView.findViewById(R.id.progressBarSearching);

            editTextObs = (TextInputEditText) dialogView.findViewById(R.id.editTextObs);
            editTextLocal = (TextInputEditText) dialogView.findViewById(R.id.editTextLocal);
            editTextName = (TextInputEditText) dialogView.findViewById(R.id.editTextName);

            editTextName.setText(mInventory.getNome());
            // With a place, the field shows its name and address joined by one space, so name "A"
            // and address "B" give "A B". Without a place it shows the plain local string.
            editTextLocal.setText(mInventory.getPlace() != null ? (mInventory.getPlace().getName() + " " + mInventory.getPlace().getAddresss()) : inventory.getLocal());
            editTextObs.setText(mInventory.getNote());

            // A new places dialog is built on each show, so its callbacks write to the inventory
            // and views of this call.
            alertDialogPlaces = new AlertDialogPlaces(mActivity, new AlertDialogPlaces.OnResultListenner() {
                @Override
                public void onUpdate(Place place) {
                    try {
                        if (place != null){
                            mInventory.setPlace(place);
                            // Only the place name goes into local here. Saving keeps it unless
                            // the field text is changed.
                            mInventory.setLocal(place.getName());
                            editTextLocal.setText(place.getName() + " " + place.getAddresss());
                        }
                        // This runs whether or not a place came back, so a null result still
                        // brings the search button back.
                        progressBarSearching.setVisibility(View.GONE);
                        buttonSearch.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String message) {
                    try {
                        progressBarSearching.setVisibility(View.GONE);
                        buttonSearch.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            buttonSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The button stays hidden until a places callback restores it, which
                        // blocks a second search while one is running.
                        buttonSearch.setVisibility(View.GONE);
                        progressBarSearching.setVisibility(View.VISIBLE);
                        alertDialogPlaces.show(mInventory.getPlace());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Back and outside touches do not close the dialog, so only the two buttons end it.
            mBuilder.setCancelable(false);
            // The listener is null here because the click handler is set directly on the button
            // after show. That handler replaces the default one, so the dialog stays open until it
            // dismisses itself.
            mBuilder.setPositiveButton(isUpdate ? Translate.getResources(mContext).getString(R.string.btn_update) : Translate.getResources(mContext).getString(R.string.btn_save), null);
            mBuilder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The keyboard is hidden before dismissing, while the field is still attached
                    // to a window.
                    Util.hideKeyboard(mActivity, editTextName);
                    dialogInterface.dismiss();
                }
            });

            // The dialog must be shown before getButton, which returns the button only after the
            // dialog has been built.
            alertDialog = mBuilder.create();
            alertDialog.show();

            // Open keyboard with focus on Edit text view
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This runs 500 ms after show, once the dialog is on screen, so focus and the
                    // soft keyboard can attach to the name field.
                    try {
                        if (editTextName != null) {
                            editTextName.requestFocus();
                            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(editTextName, InputMethodManager.SHOW_IMPLICIT);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }, 500);

            Button positive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Util.hideKeyboard(mActivity, editTextName);

                        String name = editTextName.getText().toString();
                        String local = editTextLocal.getText().toString();

                        // An emptied field keeps the previous name, so this dialog cannot clear a
                        // name. Saved text is trimmed, so " x " is stored as "x".
                        if (editTextName != null && !Util.isNullOrEmpty(editTextName.getText().toString())) {
                            mInventory.setNome(editTextName.getText().toString().trim());
                        }

                        // The shown "name address" of a chosen place is not copied back; the
                        // place name set when picking it stays as the local.
                        if (editTextLocal != null && !Util.isNullOrEmpty(editTextLocal.getText().toString())
                                && (mInventory.getPlace() == null || !local.equals(mInventory.getPlace().getName() + " " + mInventory.getPlace().getAddresss()))) {
                            // With place "A" at address "B", the field text "A B" is skipped and
                            // local stays "A". The text "A C" is stored as local while the place
                            // stays set.
                            mInventory.setLocal(editTextLocal.getText().toString().trim());
                        }

                        // As with the name, an empty note leaves the old note in place.
                        if (editTextObs != null && !Util.isNullOrEmpty(editTextObs.getText().toString())) {
                            mInventory.setNote(editTextObs.getText().toString().trim());
                        }

                        // The listener receives the same object that was passed to show, now
                        // edited.
                        onResultListenner.onUpdate(mInventory);

                    }catch (Exception e){
                        // Any exception from reading the fields or from the listener's onUpdate
                        // ends up here. The user sees a toast, and the listener also gets onError
                        // with the same message, even though some setters may already have run.
                        e.printStackTrace();
                        Toast.makeText(mContext, Translate.getResources(mContext).getString(R.string.msg_update_error), Toast.LENGTH_SHORT).show();
                        onResultListenner.onError(Translate.getResources(mContext).getString(R.string.msg_update_error));
                    }
                    // Dismiss in every case, also after an error.
                    alertDialog.dismiss();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Cancel calls neither method, so the caller hears only about a save or a failed save.
     */
    public interface OnResultListenner{
        void onUpdate(Inventory inventory);
        void onError(String msg);
    }
}
