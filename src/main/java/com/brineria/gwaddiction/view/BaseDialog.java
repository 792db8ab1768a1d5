package com.brineria.gwaddiction.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.brineria.gwaddiction.utils.Res;

/** A dialog with no title bar and a clear window, so that its layout's own card shows. */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Finds a view by its id's name. */
    public View findViewById(String name) {
        return findViewById(Res.id(getContext(), name));
    }

    /** The screen's width in px. */
    public int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in px. */
    public int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
