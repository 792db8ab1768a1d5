// Stand-in for the billing SDK's display helper.
package com.brineria.gameworks_payment_java.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class Utility {

    /** Sets the font scale on the context's resources' configuration. */
    public static void adjustFontScale(Context context, float fontScale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = fontScale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
