package br.com.melmera.orcamento.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.helpers.util.Translate;

/**
 * Warns that the barcode is not a valid EAN and asks whether to save it anyway. The choices are
 * save or cancel.
 */
public class AlertDialogAddInvalidEan {

    private final String TAG = "AlertDialogAddInvalidEan";
    private Activity mActivity;
    private Context mContext;
    private AlertDialog alertDialog;
    private OnDialogListenner onDialogListenner;

    public interface OnDialogListenner {
        void onConfirm();
    }

    public AlertDialogAddInvalidEan(Activity activity, OnDialogListenner onDialog) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        onDialogListenner = onDialog;
    }

    /**
     * Does nothing while already showing. Cancel, back or an outside tap closes the dialog without
     * calling onConfirm.
     */
    public void show() {
        try {
            if (alertDialog != null && alertDialog.isShowing())
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(Translate.getResources(mContext).getString(R.string.label_alert));
            builder.setMessage(Translate.getResources(mContext).getString(R.string.msg_invalid_barcode));
            builder.setPositiveButton(Translate.getResources(mContext).getString(R.string.btn_save),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The callback runs before the dialog closes.
                            onDialogListenner.onConfirm();
                            alertDialog.dismiss();
                        }
                    });

            builder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                        }
                    });
            alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


}
