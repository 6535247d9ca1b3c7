/*
 * Shows a modal dialog where the user enters a quantity and notes for a stock movement, titled by
 * the movement type. show supplies the stock (a new one when null) and builds the dialog, unless
 * one is already showing. Confirm checks the input, stamps the current date and time on the stock
 * and passes it to onSuccess, and it closes the dialog only on valid input. Cancel closes it and
 * reports onError with an empty message. About half a second after opening, the quantity field
 * takes focus and the soft keyboard is requested.
 */
package br.com.melmera.orcamento.ui.product;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Stock;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class AlertDialogStock {
    private final String TAG = "AlertDialogPlaces";
    private Activity mActivity;
    private Context mContext;
    /**
     * Kept so that building is skipped while a dialog is still showing.
     */
    AlertDialog mDialogPlaces;
    /**
     * The same object is filled in on confirm and handed to onSuccess.
     */
    Stock mStock;
    private TextInputLayout textInputLayoutQuantity, textInputLayoutNotes;
    private TextInputEditText editTextQuantity, editTextNotes;
    private OnResultListenner onResultListenner;

    /**
     * The application context supplies strings and toasts; the activity itself is used to inflate
     * the layout, build the dialog and reach the input service.
     */
    public AlertDialogStock(Activity mActivity, OnResultListenner onResultListenner) {
        this.mActivity = mActivity;
        this.mContext = mActivity.getApplicationContext();
        this.onResultListenner = onResultListenner;
    }

    public void show(Stock stock) {
        this.mStock = stock;
        if(this.mStock == null){
            this.mStock = new Stock();
        }

        createDialog();
    }

    private void createDialog() {
        if (mDialogPlaces != null && mDialogPlaces.isShowing()) {
            return;
        }

        //Inflate stock layout
        View vAuth = LayoutInflater.from(mActivity)
                .inflate(R.layout.custom_dialog_stock, null);

        textInputLayoutQuantity = vAuth.findViewById(R.id.textInputLayoutQuantity);
        editTextQuantity = vAuth.findViewById(R.id.editTextQuantity);
        textInputLayoutNotes = vAuth.findViewById(R.id.textInputLayoutNotes);
        editTextNotes = vAuth.findViewById(R.id.editTextNotes);

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        //Title
        String title = "";
        // If the type matches none of these cases, the title stays empty.
        switch (mStock.getStockType()){
            case BALANCE:
                title = mContext.getString(R.string.label_stock_balance);
                break;
            case STOCKIN:
                title = mContext.getString(R.string.label_stock_in);
                break;
            case STOCKOUT:
                title = mContext.getString(R.string.label_stock_out);
                break;
        }

        builder.setTitle(title);

        builder.setView(vAuth);
        // Back presses and outside touches do not close the dialog, so only its two buttons can.
        builder.setCancelable(false);
        // isValidData catches its own failures and reports them, so this catch only sees failures
        // from the dismiss call.
        DialogInterface.OnClickListener confirm = (dialog, which) -> {
            try {
                if (isValidData()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, Translate.getResources(mContext).getString(R.string.msg_update_error), Toast.LENGTH_SHORT).show();
                onResultListenner.onError(Translate.getResources(mContext).getString(R.string.msg_update_error));
            }
        };
        builder.setPositiveButton(R.string.btn_confirm, confirm);
        builder.setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
            dialog.dismiss();
            // An empty message lets the caller tell a cancel apart from a real error.
            onResultListenner.onError("");
        });

        mDialogPlaces = builder.create();
        mDialogPlaces.show();
        // A builder button always dismisses: its own listener closes the dialog only on valid data.
        mDialogPlaces.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> confirm.onClick(mDialogPlaces, AlertDialog.BUTTON_POSITIVE));

        // The delay gives the dialog window time to appear before focus and the keyboard are
        // requested; the no-argument Handler needs a looper on the calling thread, as on the main
        // thread.
        new Handler().postDelayed(() -> {
            try {
                if(editTextQuantity != null) {
                    editTextQuantity.requestFocus();
                    InputMethodManager imm = (InputMethodManager) mActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editTextQuantity, InputMethodManager.SHOW_IMPLICIT);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }, 500);
    }

    /**
     * An empty quantity marks the field and returns false with no callback, and the dialog stays
     * open. A value such as "12a" makes parseInt throw, which reports onError and also leaves the
     * dialog open. "12" sets a quantity of 12 and calls onSuccess before returning true, so the
     * listener runs before the dismiss.
     */
    private boolean isValidData() {
        try{
            String quantity = editTextQuantity.getText().toString();
            String notes = editTextNotes.getText().toString();
            if (Util.isNullOrEmpty(quantity)) {
                textInputLayoutQuantity.setError(mContext.getString(R.string.msg_empty_fields));
                return false;
            }
            // Clears an error left by an earlier empty attempt.
            textInputLayoutQuantity.setError(null);

            mStock.setQuantity(Integer.parseInt(quantity));
            mStock.setNotes(notes);

            mStock.setDate(Util.getDateNowFirebase());
            mStock.setTime(Util.getTimeNowFirebase());
            // The stamped datetime must parse as a long, or the catch reports onError.
            mStock.setDatetime(Long.parseLong(Util.getDateTimeNowFirebase()));

            onResultListenner.onSuccess(mStock);

            return true;
        }catch (Exception e){
            e.printStackTrace();
            onResultListenner.onError("Erro ao adicionar");
            return false;
        }
    }

    /**
     * Every confirm or cancel ends in exactly one of these calls, except a confirm with an empty
     * quantity, which calls neither.
     */
    public interface OnResultListenner{
        void onSuccess(Stock stock);
        void onError(String msgError);
    }
}
