package com.app.vid.divinestreaming.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.Button;

import com.app.vid.divinestreaming.R;

/**
 * Dialog with a title, a message, a positive button and an optional negative button. Clicks are
 * reported to the listener set by setDialogListener, keyed by the fragment tag.
 */
public class MessageDialogFragment extends DialogFragment implements Constants {

    private DialogListener mDialogListener;

    public static MessageDialogFragment newInstance(int requestCode, int numButtons, String title, String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", requestCode);
        // The button count is stored under the "icon" key and read back from that same key in
        // onCreateDialog, so both sides must change together.
        args.putInt("icon", numButtons);
        args.putString("title", title);
        args.putString("message", message);
        fragment.setArguments(args);
        return fragment;
    }

    public static MessageDialogFragment newInstance(int requestCode, int numButtons, String title, String message, String positiveButton, String negativeButton) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", requestCode);
        args.putInt("icon", numButtons);
        args.putString("title", title);
        args.putString("message", message);
        // Null or empty button titles are replaced with the ok and cancel strings when the dialog
        // is built.
        args.putString("positiveTitle", positiveButton);
        args.putString("negativeTitle", negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        getArguments().getBundle("type");
        // This value is used both as the builder icon and as the switch for adding the negative
        // button.
        int numButtons = getArguments().getInt("icon");
        String title = getArguments().getString("title");
        String message = getArguments().getString("message");
        String positiveButton = getArguments().getString("positiveTitle");
        String negativeButton = getArguments().getString("negativeTitle");

        if (positiveButton == null || positiveButton.toString().isEmpty()) {
            positiveButton = getString(R.string.ok);
        }
        if (negativeButton == null || negativeButton.toString().isEmpty()) {
            negativeButton = getString(R.string.cancel);
        }

        CustomDialogBuilder builder = (CustomDialogBuilder) new CustomDialogBuilder(getActivity())
                .setIcon(numButtons)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // mDialogListener is never set by this class, so a click throws a
                        // NullPointerException unless setDialogListener was called first.
                        mDialogListener.onDialogAction(getTag(), DialogInterface.BUTTON_POSITIVE);
                        dismiss();
                    }
                });

        // Only a value of exactly 1 adds the negative button. Any other value leaves the dialog
        // with the positive button alone.
        if (numButtons == 1) {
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
        super.onStart();

        // Colors are looked up by slot index: 5 holds the text color and 7 the button background
        // color. Color.parseColor throws if the stored value is not a valid color string.
        String textColor = ColorDataManager.getColorData(getActivity(), 5);
        String buttonColor = ColorDataManager.getColorData(getActivity(), 7);

        Button positiveButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // When no negative button was added this may be null, and the calls below would then
        // throw.
        Button negativeButton = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);

        positiveButton.setBackgroundColor(Color.parseColor(buttonColor));
        negativeButton.setBackgroundColor(Color.parseColor(buttonColor));
        positiveButton.setTextColor(Color.parseColor(textColor));
        negativeButton.setTextColor(Color.parseColor(textColor));
    }

    /**
     * This overload does nothing, so a call through a support FragmentManager never shows the
     * dialog.
     */
    public void show(FragmentManager fragmentManager, String tag) {

    }

    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
    }

}
