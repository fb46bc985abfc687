/*
 * Stacks two grids vertically inside a relative layout: one is pinned to the top and the other
 * sits directly beneath it. Each grid fills the width, is sized to its content and has equal
 * margins on all sides.
 */
package com.bratenix.dictionarylibrary.AlignGame;

import android.content.Context;
import android.view.View;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.helpers.PixelHelper;

class AlignGamePanel extends RelativeLayout {
    private final GridLayout mSpaceLayout;
    private final GridLayout mFieldLayout;

    public AlignGamePanel(Context context) {
        super(context);
        int pixels10 = PixelHelper.getPixels(context,10);

        LayoutParams lpSpace = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lpSpace.setMargins(pixels10,pixels10,pixels10,pixels10);
        lpSpace.addRule(ALIGN_PARENT_TOP);
        mSpaceLayout = new GridLayout(context);
        mSpaceLayout.setLayoutParams(lpSpace);
        // The BELOW rule for the second grid refers to this view by id, so an id must exist before
        // that rule is built.
        mSpaceLayout.setId(View.generateViewId());

        LayoutParams lpField = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lpField.setMargins(pixels10,pixels10,pixels10,pixels10);
        lpField.addRule(BELOW,mSpaceLayout.getId());
        mFieldLayout = new GridLayout(context);
        mFieldLayout.setLayoutParams(lpField);

        addView(mSpaceLayout);
        addView(mFieldLayout);
    }
}
