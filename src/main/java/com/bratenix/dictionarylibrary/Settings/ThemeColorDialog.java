/*
 * Shows a dialog listing the theme colors as plain colored swatches in a five-column grid. Tapping
 * a swatch passes its color to the registered listener, if one is set, and then hides the dialog.
 * The listener is read at click time, so it can be set after the dialog is built.
 */
package com.bratenix.dictionarylibrary.Settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.WrapPanel;

class ThemeColorDialog extends DialogManager {

    /**
     * Receives the picked color; may stay null, in which case a tap only hides the dialog.
     */
    private OnSelectedListener mOnSelectedListener;

    public interface OnSelectedListener {
        void onSelected(ThemeColorDialog themeColorDialog, int color);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        mOnSelectedListener = onSelectedListener;
    }

    public ThemeColorDialog(Context context) {
        super(context);

        setBackBackgroundColor(Settings.getBackColor());

        addCloseButton();

        final WrapPanel wrapPanel = new WrapPanel(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The top margin goes through PixelHelper with 60, leaving room above the grid, while the
        // other sides use a raw 10.
        params.setMargins(10, PixelHelper.getPixels(context, 60), 10, 10);

        wrapPanel.setColumnCount(5);
        wrapPanel.setLayoutParams(params);

        // One swatch per entry, added in list order, so child i shows entry i of
        // ThemeColors.getColors().
        for (final int color : ThemeColors.getColors()) {
            View view = new View(context);
            view.setBackgroundColor(color);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked swatch's position in the panel matches its index in the color list
                    if (mOnSelectedListener != null) {
                        mOnSelectedListener.onSelected(ThemeColorDialog.this, ThemeColors.getColors().get(wrapPanel.indexOfChild(v)));
                    }

                    // Runs whether or not a listener is set, so every tap closes the dialog.
                    hide();
                }
            });

            wrapPanel.addView(view);
        }

        wrapPanel.load(getMainContent());
    }
}
