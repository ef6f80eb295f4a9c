package me.jessyan.autosize;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Stand-in for AndroidAutoSize: autoConvertDensity sets the activity's and the application's
 * display density so that the screen's width (or height) measures sizeInDp, keeping the ratio of
 * font scaling to density.
 */
public final class AutoSize {

    private AutoSize() {
    }

    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenSize = isBaseOnWidth ? metrics.widthPixels : metrics.heightPixels;
        float density = screenSize / sizeInDp;
        float scaledDensity = density * (metrics.scaledDensity / metrics.density);
        int densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        for (DisplayMetrics target : new DisplayMetrics[]{metrics,
                activity.getApplication().getResources().getDisplayMetrics()}) {
            target.density = density;
            target.scaledDensity = scaledDensity;
            target.densityDpi = densityDpi;
        }
    }
}
