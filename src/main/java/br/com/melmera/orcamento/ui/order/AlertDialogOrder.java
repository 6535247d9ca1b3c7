package br.com.melmera.orcamento.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.databinding.CustomDialogOrderBinding;
import br.com.melmera.orcamento.entity.Order;
import br.com.melmera.orcamento.entity.Place;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.ui.place.AlertDialogPlaces;

/**
 * Dialog that edits an Order's name, place and note. At most one instance of this dialog is
 * shown at a time.
 */
public class AlertDialogOrder {
    private final String TAG = "AlertDialogOrder";
    AlertDialog alertDialog;

    private Activity mActivity;
    private OnOrderListenner onOrderListenner;
    private Order mOrder;
    private Context mContext;
    private CustomDialogOrderBinding binding;
    AlertDialogPlaces alertDialogPlaces;

    public AlertDialogOrder(Activity activity, OnOrderListenner onOrderListenner){
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.onOrderListenner = onOrderListenner;
    }

    /**
     * isUpdate only changes the positive button label; saving works the same either way.
     */
    public void configModal(final Order order, final boolean isUpdate){
        try {

            // A second call while the dialog is open is ignored, so the first order stays bound.
            if (alertDialog != null && alertDialog.isShowing()) return;

            // The caller's object is edited in place and handed back, not a copy.
            this.mOrder = order;

            binding = CustomDialogOrderBinding.inflate(mActivity.getLayoutInflater());

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
            mBuilder.setView(binding.getRoot());
            mBuilder.setTitle(Translate.getResources(mContext).getString(R.string.title_activity_order));

            binding.editTextName.setText(mOrder.getNome());
            // Shows the chosen place as "name address" when one is set, otherwise the free-text
            // local.
            binding.editTextLocal.setText(mOrder.getPlace() != null ? (mOrder.getPlace().getName() + " " + mOrder.getPlace().getAddresss()) : mOrder.getLocal());
            binding.editTextObs.setText(mOrder.getNote());

            alertDialogPlaces = new AlertDialogPlaces(mActivity, new AlertDialogPlaces.OnResultListenner() {
                @Override
                public void onUpdate(Place place) {
                    try {
                        if (place != null){
                            // Picking a place writes into the order straight away, so the change
                            // stays even if this dialog is then cancelled.
                            mOrder.setPlace(place);
                            mOrder.setLocal(place.getName());
                            binding.editTextLocal.setText(place.getName() + " " + place.getAddresss());
                        }
                        binding.progressBarSearching.setVisibility(View.GONE);
                        binding.buttonSearch.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String message) {
                    try {
                        binding.progressBarSearching.setVisibility(View.GONE);
                        binding.buttonSearch.setVisibility(View.VISIBLE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            binding.buttonSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Swaps the button for the spinner until the places dialog reports back.
                        binding.buttonSearch.setVisibility(View.GONE);
                        binding.progressBarSearching.setVisibility(View.VISIBLE);
                        alertDialogPlaces.show(mOrder.getPlace());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // Only the buttons can close the dialog; back and outside taps are ignored.
            mBuilder.setCancelable(false);
            // The listener is attached after show(), because getButton returns null before.
            mBuilder.setPositiveButton(isUpdate ? Translate.getResources(mContext).getString(R.string.btn_update) : Translate.getResources(mContext).getString(R.string.btn_save), null);
            mBuilder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Util.hideKeyboard(mActivity, binding.editTextName);
                    dialogInterface.dismiss();
                }
            });

            alertDialog = mBuilder.create();
            alertDialog.show();

            // Open keyboard with focus on Edit text view
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        binding.editTextName.requestFocus();
                        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(binding.editTextName, InputMethodManager.SHOW_IMPLICIT);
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
                        Util.hideKeyboard(mActivity, binding.editTextName);

                        // Blank fields leave the earlier value unchanged. Non-blank input is
                        // trimmed.
                        if (!Util.isNullOrEmpty(binding.editTextName.getText().toString())) {
                            mOrder.setNome(binding.editTextName.getText().toString().trim());
                        }

                        // The shown "name address" of a chosen place is not copied back; the
                        // place name set when picking it stays as the local.
                        if (!Util.isNullOrEmpty(binding.editTextLocal.getText().toString())
                                && (mOrder.getPlace() == null || !binding.editTextLocal.getText().toString().equals(mOrder.getPlace().getName() + " " + mOrder.getPlace().getAddresss()))) {
                            mOrder.setLocal(binding.editTextLocal.getText().toString().trim());
                        }

                        if (!Util.isNullOrEmpty(binding.editTextObs.getText().toString())) {
                            mOrder.setNote(binding.editTextObs.getText().toString().trim());
                        }

                        onOrderListenner.onUpdate(mOrder);

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(mContext, Translate.getResources(mContext).getString(R.string.msg_update_error), Toast.LENGTH_SHORT).show();
                        onOrderListenner.onError(Translate.getResources(mContext).getString(R.string.msg_update_error));
                    }
                    alertDialog.dismiss();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public interface OnOrderListenner{
        void onUpdate(Order order);
        void onError(String msg);
    }
}
