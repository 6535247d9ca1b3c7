package br.com.melmera.orcamento.ui.place;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Place;
import br.com.melmera.orcamento.helpers.util.Translate;
import br.com.melmera.orcamento.helpers.util.Util;
import br.com.melmera.orcamento.repository.local.dao.DaoPlace;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

/**
 * Modal dialog that lets the user pick one of their places or enter a new one, and reports the
 * outcome through OnResultListenner: every way out calls onUpdate or onError.
 */
public class AlertDialogPlaces {
    private final String TAG = "AlertDialogPlaces";
    private Activity mActivity;
    private Context mContext;
    AlertDialog mDialogPlaces;
    Place mPlace;
    List<Place> placeList;
    private TextInputLayout textInputLayoutName;
    private TextInputEditText editTextName, editTextAddress;
    private OnResultListenner onResultListenner;
    private DaoPlace daoPlace;

    public AlertDialogPlaces(Activity mActivity, OnResultListenner onResultListenner) {
        this.mActivity = mActivity;
        this.mContext = mActivity.getApplicationContext();
        this.onResultListenner = onResultListenner;

        daoPlace = new DaoPlace(mActivity, new DaoPlace.OnResult() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onLoad(Place item) {
            }

            @Override
            public void onQueryResult(List<Place> list) {
                placeList = list;
                createDialog();
            }

            @Override
            public void onFinished(String msg) {
            }

            @Override
            public void onError(String msg) {
                // A failed query or save closes the dialog and hands the message back.
                if (mDialogPlaces != null && mDialogPlaces.isShowing()) {
                    mDialogPlaces.dismiss();
                }
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                AlertDialogPlaces.this.onResultListenner.onError(msg);
            }

            @Override
            public void onRemove() {
            }

            @Override
            public void onSave(Place place) {
                if (mDialogPlaces != null) {
                    mDialogPlaces.dismiss();
                }
                AlertDialogPlaces.this.onResultListenner.onUpdate(place);
            }
        });
    }

    /**
     * place is the one chosen before, checked in the list; it may be null.
     */
    public void show(Place place) {
        this.mPlace = place;
        if (mDialogPlaces != null && mDialogPlaces.isShowing()) {
            return;
        }
        // The user's places are read first; the dialog opens when they arrive.
        daoPlace.query(true);
    }

    private void createDialog() {
        if (mDialogPlaces != null && mDialogPlaces.isShowing()) {
            return;
        }

        View vPlace = LayoutInflater.from(mActivity).inflate(R.layout.custom_dialog_place, null);
        textInputLayoutName = vPlace.findViewById(R.id.textInputLayoutName);
        editTextName = vPlace.findViewById(R.id.editTextName);
        editTextAddress = vPlace.findViewById(R.id.editTextAddress);

        String[] labels = new String[placeList.size()];
        int checked = -1;
        for (int i = 0; i < placeList.size(); i++) {
            Place item = placeList.get(i);
            labels[i] = item.getName() + (Util.isNullOrEmpty(item.getAddresss()) ? "" : "\n" + item.getAddresss());
            if (mPlace != null && item.getUid() != null && item.getUid().equals(mPlace.getUid())) {
                checked = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(Translate.getResources(mContext).getString(R.string.hint_place));
        builder.setSingleChoiceItems(labels, checked, (dialog, which) -> {
            // Tapping a place picks it at once.
            dialog.dismiss();
            onResultListenner.onUpdate(placeList.get(which));
        });
        builder.setView(vPlace);
        // Back and outside taps are ignored, so every close goes through a place or a button.
        builder.setCancelable(false);
        // The listener is attached after show(), so an empty name keeps the dialog open.
        builder.setPositiveButton(Translate.getResources(mContext).getString(R.string.btn_save), null);
        builder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel), (dialog, which) -> {
            dialog.dismiss();
            // Cancel reports through onError with an empty message. Failures carry text.
            onResultListenner.onError("");
        });

        mDialogPlaces = builder.create();
        mDialogPlaces.show();

        mDialogPlaces.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            String name = editTextName.getText().toString().trim();
            if (Util.isNullOrEmpty(name)) {
                textInputLayoutName.setError(mContext.getString(R.string.msg_error_required_field));
                return;
            }
            textInputLayoutName.setError(null);
            Util.hideKeyboard(mActivity, editTextName);

            Place place = new Place();
            place.setName(name);
            place.setAddresss(editTextAddress.getText().toString().trim());
            place.setEnable(true);
            // DaoPlace answers through onSave or onError.
            daoPlace.save(place);
        });
    }

    public interface OnResultListenner {
        void onUpdate(Place place);
        void onError(String msg);
    }
}
