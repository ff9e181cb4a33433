/*
 * Array adapter that shows a list of strings as dialog rows, inflating list_dialog_entries for
 * each new row and filling its entry text view with the item at that position.
 */
package com.app.vid.divinestreaming.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.vid.divinestreaming.R;
import com.app.vid.divinestreaming.util.ColorDataManager;
import com.app.vid.divinestreaming.util.Constants;

import java.util.List;

public class ListDialogAdapter extends ArrayAdapter<String> implements Constants
{

    private LayoutInflater mInflater;
    /**
     * Holds the text view of whichever row getView touched last; it is reassigned on every call,
     * so it is only valid within one getView call.
     */
    TextView entry;

    public ListDialogAdapter (Context _context, List<String> _objects)
    {

        super (_context, R.layout.list_dialog_entries, _objects);

        mInflater = (LayoutInflater) _context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    @NonNull
    public View getView (int position, View convertView,  @NonNull  ViewGroup parent)
    {
        if (convertView == null){

            convertView = mInflater.inflate (R.layout.list_dialog_entries, parent, false);

            entry = (TextView) convertView.findViewById (R.id.entry);
            // Text colour is set only when a row is first inflated; recycled rows keep it, so
            // rebinding never has to set it again.
            entry.setTextColor (Color.parseColor (ColorDataManager.getColorData (getContext (), 5)));

            convertView.setTag (parent);

        } else {
            // Recycled row: use its own text view
            entry = (TextView) convertView.findViewById (R.id.entry);
        }

        entry.setText (getItem (position));

        return convertView;
    }
}
