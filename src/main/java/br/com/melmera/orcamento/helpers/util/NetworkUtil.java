package br.com.melmera.orcamento.helpers.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;

import br.com.melmera.orcamento.R;

public class NetworkUtil {

    /** True when the device has an active network that is connected. */
    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Tells the user there is no connection. With isFinish the activity closes when the dialog
     * goes away, for screens that stop their setup when offline.
     */
    public static void showDialogNotConected(Activity activity, boolean isFinish) {
        showDialogNotConected(activity, false, isFinish);
    }

    /**
     * As above; isCancelable lets back or a touch outside close the dialog too.
     */
    public static void showDialogNotConected(final Activity activity, boolean isCancelable, final boolean isFinish) {
        new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.label_alert))
                .setMessage(activity.getString(R.string.no_internet_connection))
                .setCancelable(isCancelable)
                .setPositiveButton(activity.getString(R.string.ok), null)
                .setOnDismissListener(dialog -> {
                    if (isFinish) {
                        activity.finish();
                    }
                })
                .show();
    }
}
