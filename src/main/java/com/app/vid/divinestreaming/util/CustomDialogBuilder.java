package com.app.vid.divinestreaming.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The builder the app's dialogs are made with.
 */
public class CustomDialogBuilder extends AlertDialog.Builder {

    /**
     * Behaves as a plain AlertDialog.Builder on the given context.
     */
    public CustomDialogBuilder(Context context) {
        super(context);
    }
}
