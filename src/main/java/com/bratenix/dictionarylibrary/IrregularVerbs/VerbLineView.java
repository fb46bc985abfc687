/*
 * One horizontal row that pairs a dim label with a brighter value for a verb form. Tapping the
 * value speaks it in English. The row's weight sum is 3, with weight 2 on the label and 1 on the
 * value. All three LayoutParams objects are static: the first row creates them and every later row
 * shares them.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

class VerbLineView extends LinearLayout {
    public VerbLineView(Context context, String text1, String text2){
        super(context);
        this.setWeightSum(3f);
        this.setOrientation(HORIZONTAL);
        // Null only until the first row is built. After that, editing one of these shared objects
        // would change every row using it.
        if(mLlParams==null) {
            mLlParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLlParams.gravity = Gravity.LEFT;
            mLlParams.setMargins(30, 10, 0, 0);
        }
        this.setLayoutParams(mLlParams);

        if(mTxtParams1==null){
            mTxtParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTxtParams1.gravity= Gravity.CENTER_VERTICAL;
            mTxtParams1.setMargins(5,0,0,0);
            mTxtParams1.weight=2f;
        }
        if(mTxtParams2==null){
            mTxtParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mTxtParams2.gravity=Gravity.CENTER_VERTICAL;
            mTxtParams2.setMargins(5,0,0,0);
            mTxtParams2.weight=1f;
        }

        TextView txtFirst=new TextView(context);
        txtFirst.setText(text1);
        // Label is 6 sp and value 1 sp below the base size: 20 gives 14 and 19.
        txtFirst.setTextSize(Settings.getFontSize()-6);
        // An alpha of 180 out of 255 makes the label more transparent than the value, which uses
        // 220.
        txtFirst.setTextColor(Color.argb(180,240, 240, 240));
        txtFirst.setLayoutParams(mTxtParams1);

        TextView txtsecond=new TextView(context);
        txtsecond.setLayoutParams(mTxtParams2);
        txtsecond.setTextSize(Settings.getFontSize()-1);
        txtsecond.setTextColor(Color.argb(220,255, 255, 255));
        txtsecond.setText(text2);
        txtsecond.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the value text, such as the past simple form, with an English locale.
                MediaPlayerHelper.speak(((TextView)v).getText().toString(),Locale.ENGLISH);
            }
        });
        addView(txtFirst);
        addView(txtsecond);
    }
    /**
     * Shared by all instances and filled lazily in the constructor.
     */
    private static LinearLayout.LayoutParams mLlParams,mTxtParams1,mTxtParams2;
}
