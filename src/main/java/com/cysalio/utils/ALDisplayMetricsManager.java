/*
 * Converts dp to whole pixels; for example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
package com.cysalio.utils;

import android.content.Context;

public class ALDisplayMetricsManager {

    /**
     * dp to px with the display density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
