package com.bratenix.dictionarylibrary.Favorites;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

/**
 * One row a favourite: its word and, below it, its meaning; a checked row is drawn darker.
 */
class FavoritesAdapter extends ArrayAdapter<Favorite> {

    private final Context mContext;

    public FavoritesAdapter(Context context, ArrayList<Favorite> favorites) {
        super(context, android.R.layout.list_content, favorites);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = new TextView(mContext);
        int padding = PixelHelper.getPixels(mContext, 10);
        row.setPadding(padding, padding, padding, padding);
        row.setText(getItem(position).toString());
        row.setTextSize(Settings.getFontSize());
        row.setTextColor(Color.argb(255, 255, 255, 255));
        boolean isChecked = parent instanceof ListView && ((ListView) parent).isItemChecked(position);
        row.setBackgroundColor(isChecked ? ColorHelper.changeSaturation(Settings.getThemeColor(), 0.3f) : Settings.getThemeColor());
        return row;
    }
}
