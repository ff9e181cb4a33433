package com.app.vid.divinestreaming.util;

/**
 * Receives a dialog's result: action is the dialog's tag, value the chosen index or button.
 */
public interface DialogListener {
    /**
     * From ListDialogFragment, value is the tapped entry's index as an Integer.
     */
    void onDialogAction(String action, Object value);
}
