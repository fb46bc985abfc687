/*
 * Builds each list row as a new padded TextView whose text is the Favorite's toString, in the
 * settings font size, white on the theme colour. The convertView argument is ignored, so rows are
 * not recycled and every getView call allocates a row and a background.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

/**
 * One row a favourite: its word and, below it, its meaning; a checked (activated) row is drawn paler.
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
        // 10 dp turned into screen pixels, so the padding looks the same on any density.
        int padding = PixelHelper.getPixels(mContext, 10);
        row.setPadding(padding, padding, padding, padding);
        row.setText(getItem(position).toString());
        row.setTextSize(Settings.getFontSize());
        // Opaque white, which the theme colours are chosen to carry.
        row.setTextColor(Color.argb(255, 255, 255, 255));
        // ListView marks a row checked in selection mode by activating it, at each tap.
        StateListDrawable background = new StateListDrawable();
        // Lowering saturation by 0.3 (clamped at 0) gives the checked look; the colour is read
        // from Settings at each getView, so a changed theme shows on rows built afterwards.
        background.addState(new int[]{android.R.attr.state_activated}, new ColorDrawable(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.3f)));
        // The empty state set matches any state, and a StateListDrawable uses the first state that
        // matches, so this fallback has to be added after the activated one.
        background.addState(new int[0], new ColorDrawable(Settings.getThemeColor()));
        row.setBackground(background);
        return row;
    }
}
