/*
 * Looks up resource ids by type and name at runtime in the context's own package. getIdentifier
 * returns 0 when no such resource exists.
 */
package com.brineria.gwaddiction.utils;

import android.content.Context;

/** Resource ids by name in the app's package. */
public class Res {

    public static int layout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
