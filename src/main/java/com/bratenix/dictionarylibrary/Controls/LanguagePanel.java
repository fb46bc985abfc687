/*
 * Shows one language as a flag image beside its name in a horizontal row. isRightFlag puts the
 * flag after the name instead of before it, so two panels can mirror each other around a center
 * element. setLanguageSource stores the language and copies its image resource and name into the
 * views.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class LanguagePanel extends LinearLayout {

    private final Context mContext;
    private final ImageView mImageFlag;
    private final TextView mTxtName;

    private Language mLanguageSource;
    public Language getLanguageSource() { return mLanguageSource; }
    /**
     * languageSource must not be null, since its getters are called directly.
     */
    public void setLanguageSource(Language languageSource) {
        mLanguageSource = languageSource;
        mImageFlag.setImageResource(languageSource.getImageResource());
        mTxtName.setText(languageSource.getName());
    }

    public LanguagePanel(Context context,boolean isRightFlag) {
        super(context);

        mContext = context;

        setOrientation(LinearLayout.HORIZONTAL);

        // The flag is a 27 dp square, but its 7-pixel side margins are raw pixels, not dp.
        int side = PixelHelper.getPixels(mContext,27);

        LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParams.width = side;
        imgParams.height= side;
        imgParams.setMargins(7, 0, 7, 0);
        mImageFlag = new ImageView(mContext);
        mImageFlag.setLayoutParams(imgParams);

        LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTxtName = new TextView(mContext);
        mTxtName.setTextSize(19);
        mTxtName.setTextColor(Settings.getFontColor());
        mTxtName.setLayoutParams(txtParams);

        if (isRightFlag) {
            addView(mTxtName);
            addView(mImageFlag);
        } else {
            addView(mImageFlag);
            addView(mTxtName);
        }
    }
}
