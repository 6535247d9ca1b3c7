/*
 * Stand-in for the support library's android.support.v4.view.ViewCompat (com.android.support,
 * not served here), with the two calls that com.lsjwzh:materialloadingprogressbar makes; both
 * hand over to the framework View.
 */
package android.support.v4.view;

import android.graphics.Paint;
import android.view.View;

public final class ViewCompat {
    private ViewCompat() {
    }

    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setLayerType(View view, int layerType, Paint paint) {
        view.setLayerType(layerType, paint);
    }
}
