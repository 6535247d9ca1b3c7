/*
 * Asks whether to leave a screen without saving and offers exit, save and exit, or cancel. Exit
 * and save-and-exit each call their own listener method and then dismiss the dialog. Cancel only
 * closes it. Calls to show() made while the dialog is visible are ignored.
 */
package br.com.melmera.orcamento.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.helpers.util.Translate;

/**
 * Keeps the dialog it last created in alertDialog, so isShowing checks and dismissals always refer
 * to the latest instance.
 */
public class AlertDialogExitWithoutSaving {

    private final String TAG = "AlertDialogAddInvalidEan";
    private Activity mActivity;
    private Context mContext;
    private AlertDialog alertDialog;
    private OnDialogListenner onDialogListenner;

    public interface OnDialogListenner {
        void onExit();
        void onSaveExit();
    }

    public AlertDialogExitWithoutSaving(Activity activity, OnDialogListenner onDialog) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        onDialogListenner = onDialog;
    }

    /**
     * Any exception during building is only printed, so the caller gets no signal when the dialog
     * fails to appear.
     */
    public void show() {
        try {
            if (alertDialog != null && alertDialog.isShowing())
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(Translate.getResources(mContext).getString(R.string.label_alert));
            builder.setMessage(Translate.getResources(mContext).getString(R.string.msg_exit_without_saving));
            builder.setPositiveButton(Translate.getResources(mContext).getString(R.string.btn_exit),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The exit callback runs before the dismiss, so the listener acts
                            // first and the dialog is closed afterwards.
                            onDialogListenner.onExit();
                            alertDialog.dismiss();
                        }
                    });

            builder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel calls neither listener method, so the user stays on the
                            // current screen.
                            alertDialog.dismiss();
                        }
                    });

            builder.setNeutralButton(Translate.getResources(mContext).getString(R.string.btn_save_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Saving and leaving is left entirely to the listener. This dialog only closes
                    // itself afterwards.
                    onDialogListenner.onSaveExit();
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
