package br.com.melmera.orcamento.helpers.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import br.com.melmera.orcamento.databinding.CustomDialogInfoBinding;

public class AlertUtil {

    /**
     * Shows the picture of imageView enlarged, with title below it. The picture opens with a
     * circular reveal; a tap on it closes the dialog with the reverse animation.
     */
    public static void showDialog(Context context, ImageView imageView, String title) {
        final CustomDialogInfoBinding binding = CustomDialogInfoBinding.inflate(LayoutInflater.from(context));
        binding.imageViewZoom.setImageDrawable(imageView.getDrawable());
        binding.textViewZoom.setText(title);

        final AlertDialog dialog = new AlertDialog.Builder(context).setView(binding.getRoot()).create();
        dialog.setOnShowListener(d -> AnimationUtil.revealShow(binding.getRoot(), true, null));
        binding.imageViewZoom.setOnClickListener(v -> AnimationUtil.revealShow(binding.getRoot(), false, dialog));
        dialog.show();
    }

    /** Dismisses the dialog when it is showing; null is allowed. */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
