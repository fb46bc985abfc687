/*
 * A vertical block for one verb on the theme colour. It shows the base form, then four labelled
 * VerbLineView rows, then the meaning. Tapping the base form speaks it in English through
 * MediaPlayerHelper, and each form row speaks its own value. Sizes and colours are read from
 * Settings when the view is built, so changes appear only in views built afterwards.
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

class IrregularVerbView extends LinearLayout{
    private final Context mContext;
    public IrregularVerb getIrregularVerb() {
        return mIrregularVerb;
    }

    private final IrregularVerb mIrregularVerb;

    public IrregularVerbView(Context context, IrregularVerb irregularVerb){
        super(context);
        this.mContext=context;
        mIrregularVerb=irregularVerb;
        setOrientation(VERTICAL);
        setBackgroundColor(Settings.getThemeColor());

        LinearLayout.LayoutParams txtBaseFormParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtBaseFormParams.gravity= Gravity.LEFT;
        // Margins are raw pixels (20 left, 10 top), not dp, so the spacing changes with screen
        // density.
        txtBaseFormParams.setMargins(20,10,0,0);
        TextView txtBaseForm =new TextView(context);
        txtBaseForm.setLayoutParams(txtBaseFormParams);
        txtBaseForm.setTextSize(Settings.getFontSize());
        txtBaseForm.setTextColor(Color.argb(255,255, 255, 255));
        txtBaseForm.setText(irregularVerb.getBaseForm());
        txtBaseForm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            // Speaks the tapped TextView's current text, which is the base form set above.
            MediaPlayerHelper.speak(((TextView)v).getText().toString(), Locale.ENGLISH);
            }
        });

        LinearLayout.LayoutParams txtMeaningParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtMeaningParams.gravity= Gravity.LEFT;
        txtMeaningParams.setMargins(20,10,10,10);

        TextView txtMeaning =new TextView(context);
        txtMeaning.setLayoutParams(txtMeaningParams);
        // Two units smaller than the base form, in sp: a font size of 20 gives 18.
        txtMeaning.setTextSize(Settings.getFontSize()-2);
        txtMeaning.setTextColor(Color.argb(255,255, 255, 255));
        txtMeaning.setText(irregularVerb.getMeaning());

        // The order of these calls sets the top-to-bottom order of the block.
        addView(txtBaseForm);
        addView(new VerbLineView(context,"Past Simple : ",irregularVerb.getPastSimple()));
        addView(new VerbLineView(context,"Past Participle : ",irregularVerb.getPastParticiple()));
        addView(new VerbLineView(context,"3rd Person Singular : ",irregularVerb.getRdPersonSingular()));
        addView(new VerbLineView(context,"Present Participle : ",irregularVerb.getPresentParticiple()));
        addView(txtMeaning);

    }


}
