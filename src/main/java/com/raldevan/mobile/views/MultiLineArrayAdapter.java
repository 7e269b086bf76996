/*
 * Lets dropdown rows wrap onto several lines. Each row comes from ArrayAdapter as usual, and a
 * posted task then finds the TextView with the id given at construction and turns off single-line
 * mode.
 */
package com.raldevan.mobile.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.DebugLogger;

import java.util.List;

/**
 * This class is used to convert single line text value to multi-line text in the dropdown.
 */

public class MultiLineArrayAdapter extends ArrayAdapter<String> {
    /**
     * Id of the TextView inside each row layout. If a row lacks it, makeMultiLine only logs and
     * the row stays single-line.
     */
    private int textViewId;

    public MultiLineArrayAdapter(@NonNull Context context, int resource, @NonNull List<String> objects, int id) {
        super(context, resource, objects);
        this.textViewId = id;
    }

    private void makeMultiLine(View view) {
        TextView textView = view.findViewById(textViewId);
        if (textView != null) {
            textView.setSingleLine(false);
        } else {
            DebugLogger.log("MultiLineArrayAdapter", "Text View error, May be invalid TextView ID ");
        }
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        // The change is posted to the view's queue, so it runs after the superclass has built and
        // returned the row. The returned object is the one later modified.
        view.post(() -> makeMultiLine(view));
        return view;
    }
}
