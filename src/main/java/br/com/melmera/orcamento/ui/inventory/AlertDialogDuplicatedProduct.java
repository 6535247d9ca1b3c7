/*
 * Asks the user what to do with a product that is reported as duplicated, offering update, delete
 * or cancel. The chosen action is passed to OnDialogListenner with the same Product that was given
 * to show(), and show() ignores calls made while its dialog is visible.
 */
package br.com.melmera.orcamento.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.Translate;

/**
 * Holds one AlertDialog at a time in alertDialog, which show() replaces each time it builds a new
 * dialog.
 */
public class AlertDialogDuplicatedProduct {

    private final String TAG = "AlertDialogDuplicatedProduct";
    private Activity mActivity;
    private Context mContext;
    private AlertDialog alertDialog;
    private OnDialogListenner onDialogListenner;

    public interface OnDialogListenner {
        void onUpdate(Product produto);
        void onNew(Product produto);
        void onRemove(Product produto);
    }

    public AlertDialogDuplicatedProduct(Activity activity, OnDialogListenner onDialog) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        onDialogListenner = onDialog;
    }


    public boolean isShowing() {
        return (alertDialog != null && alertDialog.isShowing());
    }

    /**
     * The product's name is inserted into the localized duplicate message. The product is captured
     * by the update and delete callbacks. Any exception while building is only printed, so no
     * dialog appears in that case.
     */
    public void show(Product product) {
        try {
            if (alertDialog != null && alertDialog.isShowing())
                return;

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(Translate.getResources(mContext).getString(R.string.label_alert));
            builder.setMessage(Translate.getResources(mContext).getString(R.string.msg_product_duplicated, product.getNome()));
            builder.setPositiveButton(Translate.getResources(mContext).getString(R.string.btn_update),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The listener runs before the dismiss, so it can act while the dialog
                            // is still on screen.
                            onDialogListenner.onUpdate(product);
                            alertDialog.dismiss();
                        }
                    });

            builder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog and notifies no listener.
                            alertDialog.dismiss();
                        }
                    });

            builder.setNeutralButton(Translate.getResources(mContext).getString(R.string.btn_delete), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Delete calls onRemove straight away, with no second confirmation step.
                    onDialogListenner.onRemove(product);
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
