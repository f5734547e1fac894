/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.UIUtil), which no
 * registry serves: dp to px.
 */
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    /** Rounds to the nearest pixel: 1.5 dp at density 3 gives 5 px (4.5 rounded up). */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
