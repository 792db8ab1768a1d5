package com.brineria.gwaddiction.utils;

import android.content.Context;

public class UnitUtils {

    /** GB 11643 weights of the first 17 characters of a resident ID number. */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** The check character for each weighted sum modulo 11. */
    private static final String ID_CHECK_CHARS = "10X98765432";

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** True for an 18-character mainland resident ID number whose last character is its check digit. */
    public static boolean checkIdentify(String idcard) {
        if (idcard == null || !idcard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < ID_WEIGHTS.length; i++) {
            sum += (idcard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CHARS.charAt(sum % 11) == idcard.charAt(17);
    }
}
