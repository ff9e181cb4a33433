/*
 * Shows an alert dialog with one or two buttons and reports which button was pressed. The
 * newInstance factories put every value into the argument bundle, so a dialog the system recreates
 * is rebuilt from the same values. onCreateDialog reads them back and fills in missing button
 * labels. It wires each click to DialogListener.onDialogAction with the fragment's tag and then
 * dismisses the dialog. The listener comes from setDialogListener, or from the target fragment
 * when the field is empty after recreation. onStart then recolors the buttons once the dialog
 * exists.
 */
package com.app.vid.divinestreaming.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.app.vid.divinestreaming.R;

public class MessageDialogFragment extends DialogFragment implements Constants {

    /**
     * Receives the button clicks. The field is not saved across recreation, which is why
     * onCreateDialog falls back to getTargetFragment when it is null.
     */
    private DialogListener mDialogListener;

    /**
     * type 1 gives the dialog a negative button; icon is the dialog's icon.
     */
    public static MessageDialogFragment newInstance(int type, int icon, String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("icon", icon);
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works like the four-argument factory but also stores the button labels. Passing null or an
     * empty string for either label keeps the ok or cancel default chosen in onCreateDialog.
     */
    public static MessageDialogFragment newInstance(int type, int icon, String title, String message, String positiveButton, String negativeButton) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("icon", icon);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positiveTitle", positiveButton);
        args.putString("negativeTitle", negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (mDialogListener == null) {
            // The cast needs the target fragment to implement DialogListener, and a target of any
            // other type throws ClassCastException here. Having no target leaves the field null.
            mDialogListener = (DialogListener) getTargetFragment();
        }
        int type = getArguments().getInt("type");
        int icon = getArguments().getInt("icon");
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String positiveButton = getArguments().getString("positiveTitle");
        String negativeButton = getArguments().getString("negativeTitle");

        // Labels missing from the bundle, as with the four-argument factory, read back as null and
        // get the localized ok and cancel strings instead.
        if (positiveButton == null || positiveButton.isEmpty()) {
            positiveButton = getString(R.string.ok);
        }
        if (negativeButton == null || negativeButton.isEmpty()) {
            negativeButton = getString(R.string.cancel);
        }

        CustomDialogBuilder builder = (CustomDialogBuilder) new CustomDialogBuilder(getActivity())
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mDialogListener is set by setDialogListener, or after a recreation from
                        // the target fragment; without either, a click throws.
                        mDialogListener.onDialogAction(getTag(), DialogInterface.BUTTON_POSITIVE);
                        dismiss();
                    }
                });

        // Only a type of exactly 1 adds the negative button. Any other value leaves the dialog
        // with the positive button alone.
        if (type == 1) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mDialogListener.onDialogAction(getTag(), DialogInterface.BUTTON_NEGATIVE);
                    dismiss();
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and AlertDialog.getButton returns buttons only once the
        // dialog has been created, so the recoloring must come after this call.
        super.onStart();

        // Both strings go through Color.parseColor, which throws IllegalArgumentException unless
        // the string is a form it recognizes, such as #RRGGBB.
        String textColor = ColorDataManager.getColorData(getActivity(), 5);
        String buttonColor = ColorDataManager.getColorData(getActivity(), 7);

        Button positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);

        positiveButton.setBackgroundColor(Color.parseColor(buttonColor));
        negativeButton.setBackgroundColor(Color.parseColor(buttonColor));
        positiveButton.setTextColor(Color.parseColor(textColor));
        negativeButton.setTextColor(Color.parseColor(textColor));
    }

    /**
     * A fragment listener is also kept as the target fragment, which the system restores with a
     * recreated dialog.
     */
    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
        if (dialogListener instanceof Fragment) {
            setTargetFragment((Fragment) dialogListener, 0);
        }
    }

}
