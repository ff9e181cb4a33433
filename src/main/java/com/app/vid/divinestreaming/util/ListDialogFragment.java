package com.app.vid.divinestreaming.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.app.vid.divinestreaming.adapter.ListDialogAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog with an icon, a title and a list of entries. A tap on entry i reports i to the listener
 * set by setDialogListener, keyed by the fragment tag, and closes the dialog.
 */
public class ListDialogFragment extends DialogFragment implements Constants {

    private DialogListener mDialogListener;

    public static ListDialogFragment newInstance(int icon, String title, List<String> items) {
        ListDialogFragment fragment = new ListDialogFragment();
        Bundle args = new Bundle();
        args.putInt("icon", icon);
        args.putString("title", title);
        // Bundles hold string lists only as ArrayList. The copy also keeps later changes to items
        // out of the arguments. A null items throws here.
        args.putStringArrayList("items", new ArrayList<>(items));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the field starts null, and the listener returns only through the target
        // fragment. That target must implement DialogListener, or the cast throws
        // ClassCastException. A listener that is not a Fragment is not brought back this way.
        if (mDialogListener == null) {
            mDialogListener = (DialogListener) getTargetFragment();
        }
        ListDialogAdapter adapter = new ListDialogAdapter(getActivity(), getArguments().getStringArrayList("items"));
        return new CustomDialogBuilder(getActivity())
                .setIcon(getArguments().getInt("icon"))
                .setTitle(getArguments().getString("title"))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the entry's index in the items list. The tag given when the
                        // dialog was shown tells a listener which dialog answered.
                        mDialogListener.onDialogAction(getTag(), which);
                        // Closed after the listener has run, so the listener still sees the dialog
                        // attached.
                        dismiss();
                    }
                })
                .create();
    }

    /**
     * A fragment listener is also kept as the target fragment, which the system restores with a
     * recreated dialog.
     */
    public void setDialogListener(DialogListener dialogListener) {
        mDialogListener = dialogListener;
        if (dialogListener instanceof Fragment) {
            // The request code is not read by the dialog.
            setTargetFragment((Fragment) dialogListener, 0);
        }
    }
}
