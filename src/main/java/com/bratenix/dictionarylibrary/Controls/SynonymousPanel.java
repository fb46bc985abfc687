/*
 * A collapsible list of synonyms. A toggle button stays as the first child, and the bulleted text
 * sits in an inner layout that is attached below the button on expand and detached on collapse.
 * setData only stores the array. The text is built on the first expansion and then reused, so data
 * set after that is not shown.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class SynonymousPanel extends LinearLayout {

    private View.OnClickListener onBtnShowClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
            btnShowClicked();
        }
    };

    private final FlatButton mBtnShow;
    private final LinearLayout mLinearLayout;
    private final Context mContext;
    /**
     * Synonyms to display; when null or empty, expanding adds nothing.
     */
    private String[] mData;

    public String[] getData() {
        return this.mData;
    }

    public void setData(String[] synonyms) {
        this.mData = synonyms;
    }

    /**
     * Replaces any existing layout params with LinearLayout ones of full width and content height,
     * carrying the given margins.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        this.setLayoutParams(layoutParams);
    }

    public SynonymousPanel(Context context) {
        super(context);
        this.mContext = context;

        this.setOrientation(VERTICAL);

        LinearLayout.LayoutParams btnShowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.mBtnShow = new FlatButton(context);
        this.mBtnShow.setSymbol(Symbols.ListDown);
        this.mBtnShow.setSize(PixelHelper.getPixels(this.mContext, 38));
        this.mBtnShow.setOnClickListener(this.onBtnShowClicked);
        this.mBtnShow.setLayoutParams(btnShowParams);
        this.addView(this.mBtnShow);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.mLinearLayout = new LinearLayout(context);
        this.mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // The inner layout is created here but not added; showDatas attaches it when the panel
        // expands.
        this.mLinearLayout.setLayoutParams(layoutParams);
    }

    private void btnShowClicked() {
        // A child count of 1 means only the button is present, that is, the panel is collapsed.
        if (this.getChildCount() == 1) {
            this.mBtnShow.setSymbol(Symbols.ListUp);
            showDatas();
        } else {
            // Collapsing removes every view after the button. This detaches mLinearLayout, so the
            // getParent check in showDatas adds it again next time.
            while (this.getChildCount() > 1) {
                this.removeViewAt(1);
            }
            this.mBtnShow.setSymbol(Symbols.ListDown);
        }
    }

    private void showDatas() {
        if (this.mLinearLayout.getChildCount() == 0) {
            // With no data nothing is attached, so the child count stays 1 and the next tap takes
            // the expand path again, while the symbol already shows ListUp.
            if (this.mData == null || this.mData.length == 0)
                return;

            StringBuilder sb = new StringBuilder();
            for (String datum : this.mData) {
                // Each entry becomes a bullet line in one TextView; for example {"big", "large"}
                // yields "•  big\n•  large\n".
                sb.append("\u2022  ").append(datum).append('\n');
            }

            TextView textView = new TextView(this.mContext);
            textView.setTextSize(Settings.getFontSize() - 4);
            textView.setText(sb.toString());
            textView.setTextColor(Settings.getThemeColor());
            this.mLinearLayout.addView(textView);
        }

        if (this.mLinearLayout.getParent() == null) {
            this.addView(this.mLinearLayout);
        }
    }
}
