/*
 * Suggests, for an AutoCompleteTextView, every label that contains the typed text, ignoring case.
 * The constructor keeps a private copy of the labels as the full source and also loads it as the
 * shown list. ContainsFilter scans that copy, and publishResults replaces the shown items with the
 * matches.
 */
package com.velrezo.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Suggestions for the origin AutoCompleteTextView: every label that contains the typed text,
 * ignoring case (ArrayAdapter's own filter only matches word starts).
 */
public class ShippingAutoCompleteAdapter extends ArrayAdapter<String> {

    private final ArrayList<String> allItems;
    private final Filter filter = new ContainsFilter();

    public ShippingAutoCompleteAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> items) {
        // An empty list is passed so the adapter owns the shown list: clear() then empties it
        // without touching allItems.
        super(context, resource, textViewResourceId, new ArrayList<String>());
        // A copy, so later changes to the caller's list do not change the suggestions.
        allItems = new ArrayList<>(items);
        addAll(allItems);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class ContainsFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<String> matches = new ArrayList<>();
            // A null or blank constraint becomes "", which matches every item; " Ja " becomes "ja"
            // and matches "Jakarta Barat".
            String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
            for (String item : allItems) {
                if (typed.equals("") || item.toLowerCase(Locale.ROOT).contains(typed)) {
                    matches.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Stops clear() and addAll() from each firing a refresh, so the list view gets one
            // notifyDataSetChanged at the end.
            setNotifyOnChange(false);
            clear();
            if (results.values != null) {
                addAll((ArrayList<String>) results.values);
            }
            notifyDataSetChanged();
        }
    }
}
