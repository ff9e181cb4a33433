package com.app.vid.divinestreaming.util;

import android.content.Context;

import com.app.vid.divinestreaming.R;

/**
 * Colour strings by slot, from the color_data array.
 */
public class ColorDataManager {

    public static String getColorData(Context context, int slot) {
        // slot must index into color_data, or ArrayIndexOutOfBoundsException is thrown.
        return context.getResources().getStringArray(R.array.color_data)[slot];
    }
}
