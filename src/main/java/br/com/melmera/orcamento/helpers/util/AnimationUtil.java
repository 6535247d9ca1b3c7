package br.com.melmera.orcamento.helpers.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewAnimationUtils;

import br.com.melmera.orcamento.R;

public class AnimationUtil {


    /**
     * @param rootView     view containing the reveal view
     * @param show         true to reveal, false to hide
     * @param dialog       Pass the dialog so it can be dismissed in the end after hide animation
     */
    public static void revealShow(View rootView, boolean show, final AlertDialog dialog) {

        final View revealView = rootView.findViewById(R.id.reveal_view);

        int w = revealView.getWidth();
        int h = revealView.getHeight();

        // This is half the diagonal, so a circle drawn from the centre reaches the corners. For
        // example, w=300 and h=400 give sqrt(22500+40000)=250. Before layout, the size is 0 and
        // the radius is 0.
        float maxRadius = (float) Math.sqrt(w * w / 4 + h * h / 4);

        if (show) {

            Animator revealAnimator = ViewAnimationUtils.createCircularReveal(revealView, w / 2, h / 2, 0, maxRadius);

            // The view must be visible before the reveal starts, or the animation has nothing to
            // show.
            revealView.setVisibility(View.VISIBLE);
            revealAnimator.start();

        } else {

            Animator anim = ViewAnimationUtils.createCircularReveal(revealView, w / 2, h / 2, maxRadius, 0);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // The view is hidden only after the shrink finishes, so the closing circle
                    // stays on screen until then. The dialog, if given, is dismissed after that.
                    revealView.setVisibility(View.INVISIBLE);

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });

            anim.start();
        }

    }
}
