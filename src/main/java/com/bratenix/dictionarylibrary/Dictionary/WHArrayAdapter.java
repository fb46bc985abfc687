/*
 * Backs an auto-complete list of WordHeader entries with a prefix filter on their normalized
 * search terms. The filter normalizes typed text with SearchTermHelper.SearchTerm and keeps
 * headers whose search term starts with it. When the new term extends the last one, it narrows the
 * previous result instead of rescanning everything. performFiltering and publishResults share the
 * last result and term through adapter fields, and publishResults refills the list from those
 * fields rather than from the FilterResults passed in.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;
import java.util.List;

public class WHArrayAdapter extends ArrayAdapter<WordHeader> {

    private Filter filter = new WHFilter();
    /**
     * This is the same list passed to super, so clear() and addAll() in publishResults change its
     * contents too.
     */
    private ArrayList<WordHeader> items;
    private ArrayList<WordHeader> lastFilteredItems;
    /**
     * Shallow copy taken at construction. Filtering never changes it, so it keeps every header for
     * full rescans and short input.
     */
    private ArrayList<WordHeader> itemsAll;
    private String lastSearchTerm;
    private String _lastText;

    public WHArrayAdapter(Context context, int resourceId, ArrayList<WordHeader> objects) {
        super(context, resourceId, objects);
        items = objects;
        itemsAll = (ArrayList<WordHeader>) items.clone();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private class WHFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint == null)
                return null;

            lastFilteredItems = GetFilteredSimilars(constraint.toString());
            FilterResults filterResults = new FilterResults();
            filterResults.values = lastFilteredItems;
            filterResults.count = lastFilteredItems.size();
            return filterResults;
        }

        public ArrayList<WordHeader> GetFilteredSimilars(String text) {
            // Text shorter than two characters returns the full list without updating
            // lastSearchTerm or _lastText.
            if (text == null || text.isEmpty() || text.length() < 2) {
                return itemsAll;
            }

            String searchTerm = SearchTermHelper.SearchTerm(text);

            // A term that starts with the previous one can only match a subset of the previous
            // matches. Typing "ca" then "cat" therefore filters just the "ca" results, while
            // deleting back to a shorter term fails this test and rescans itemsAll.
            if (_lastText != null && !_lastText.isEmpty() && searchTerm.startsWith(lastSearchTerm)) {
                if (lastFilteredItems != null)
                    lastFilteredItems = getFilteredList(lastFilteredItems, searchTerm);
            } else if (searchTerm.equals(lastSearchTerm)) {
                lastFilteredItems = items;
            } else
                lastFilteredItems = getFilteredList(itemsAll, searchTerm);

            lastSearchTerm = searchTerm;
            _lastText = text;

            return lastFilteredItems;
        }

        private ArrayList<WordHeader> getFilteredList(List<WordHeader> unFiltered, String searchTerm) {
            ArrayList<WordHeader> filtered = new ArrayList<>();
            for (int i = 0; i < unFiltered.size(); i++) {
                if (unFiltered.get(i).getSearchTerm().startsWith(searchTerm)) {
                    filtered.add(unFiltered.get(i));
                }
            }
            return filtered;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A null result (from a null constraint) or zero matches leaves the list empty and
            // invalidated.
            clear();
            if (results != null && results.count > 0) {
                addAll(lastFilteredItems);
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // TextView rows take their text color from Settings.getBackColor each time they are bound,
        // so recycled views pick up the current value.
        View v = super.getView(position, convertView, parent);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Settings.getBackColor());
        }
        return v;
    }
}
