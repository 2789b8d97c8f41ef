// Stand-in for the EZ Open SDK's Utils (com.videogo, EZVIZ SDK not served here).
package com.videogo.util;

import android.content.Context;

public class Utils {

    /** dp to pixels, rounded. */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
