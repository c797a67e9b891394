package com.landeren.app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Shows each saved entry name of a category as one line.
 */
public class ListAdapter extends ArrayAdapter<String> {

    public ListAdapter(Context context, ArrayList<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
