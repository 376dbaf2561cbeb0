package com.evletix.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A spinner on a clear dialog, shown while a request runs.
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(new ProgressBar(context));
        // Back and taps outside cannot close it, so whoever shows it must call dismiss on both
        // success and failure.
        setCancelable(false);
    }
}
