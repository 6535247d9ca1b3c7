/*
 * Asks the user to confirm saving a product. The positive button hands that product to the
 * listener's onUpdate and then closes the dialog. The negative button only closes it. While the
 * dialog is visible, another show call returns without building a new one.
 */
package br.com.melmera.orcamento.ui.inventory;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;
import br.com.melmera.orcamento.entity.Product;
import br.com.melmera.orcamento.helpers.util.Translate;

public class AlertDialogSaveUserProduct {

    private final String TAG = "AlertDialogSaveUserProduct";

    private Activity mActivity;
    private Context mContext;
    private OnDialogListenner onDialogListenner;
    private AlertDialog alertDialog;

    /**
     * AlertDialog prompt about saving a user Product.
     */
    public AlertDialogSaveUserProduct(Activity activity, OnDialogListenner onDialogListenner) {
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
        this.onDialogListenner = onDialogListenner;
    }

    /**
     * Shows the dialog for the given product.
     */
    public void show(final Product product) {
        try {

            // This keeps repeated calls from stacking confirmation dialogs.
            if (alertDialog != null && alertDialog.isShowing()) return;

            // The builder keeps the default cancelable setting, so Back also closes the dialog
            // without calling the listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(Translate.getResources(mContext).getString(R.string.label_alert));
            builder.setMessage(Translate.getResources(mContext).getString(R.string.msg_save_user_product));

            builder.setPositiveButton(Translate.getResources(mContext).getString(R.string.btn_update), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Do onUpdate object 'product'
                    onDialogListenner.onUpdate(product);
                    // The dialog closes only after onUpdate returns, so an exception from the
                    // listener skips this line.
                    alertDialog.dismiss();
                }
            });

            builder.setNegativeButton(Translate.getResources(mContext).getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Cancelling does not tell the listener anything.
                    alertDialog.dismiss();
                }
            });

            //Creating dialog box
            alertDialog  = builder.create();
            // The dialog is stored before it is shown, so both button handlers can dismiss it and
            // later show calls can check it.
            alertDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface OnDialogListenner{
        void onUpdate(Product product);
        void onNew(Product product);
    }
}
