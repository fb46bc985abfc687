/*
 * A single-line text cell styled from the app's Settings, with a theme-coloured background, white
 * text and a font four points smaller than the configured size. Disabling it swaps in a grey
 * translucent background and half-transparent text, and enabling it restores the theme colours.
 */
package com.bratenix.dictionarylibrary.AlignGame;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class AlignFieldView extends TextView{
    private boolean mIsChecked;
    private float mFontSize;
    private int mCheckedBackground;
    private int mBackground;
    private int mForeground;
    private int mDisabledBackground;

    public AlignFieldView(Context context) {
        super(context);
        // Four less than the global size, so cells stay smaller than the surrounding text;
        // setFontSize later replaces this value outright.
        this.mFontSize = Settings.getFontSize()-4;
        this.mBackground =  Settings.getThemeColor();
        this.mForeground = Color.argb(255,255,255,255);
        this.mCheckedBackground = ColorHelper.getAlphaColor(128,Settings.getThemeColor());
        this.mDisabledBackground = Color.argb(100,100,100,100);
        setPadding(2,2,2,2);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(mBackground);
        setTextColor(mForeground);
        setTextSize(mFontSize);
        setMaxLines(1);
    }

    public void setFontSize(float fontSize){
        mFontSize = fontSize;
        setTextSize(mFontSize);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if(enabled){
            setBackgroundColor(mBackground);
            setTextColor(mForeground);
        }else{
            setBackgroundColor(mDisabledBackground);
            setTextColor(ColorHelper.getAlphaColor(128,mForeground));
        }
        super.setEnabled(enabled);
    }
}
