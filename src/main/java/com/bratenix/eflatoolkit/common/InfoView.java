/*
 * Abstract layout that shows a symbol label and a text label side by side in one horizontal row.
 * Subclasses fill both labels only through the protected setters. Both labels take their color
 * from Settings and use size 20; the symbol label also gets a typeface loaded from a bundled font
 * asset.
 */
package com.bratenix.eflatoolkit.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.Settings;

public abstract class InfoView extends RelativeLayout {
	
	private final TextView mTextView;
	private final TextView mSymbolView;
	
	protected void setSymbol(Symbols symbol) {
		mSymbolView.setText(symbol.c);
	}
	
	protected void setText(String s) {
		mTextView.setText(s);
	}
	
	public InfoView(Context context) {
		super(context);
		
		LinearLayout l = new LinearLayout(context);
		l.setOrientation(LinearLayout.HORIZONTAL);
		
		mSymbolView = new TextView(context);
		mSymbolView.setTextColor(Settings.getFontColor());
		mSymbolView.setTextSize(20f);
		mSymbolView.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/seguisym.ttf"));
		// The 5-pixel right padding is the only gap between the symbol and the text.
		mSymbolView.setPadding(0, 0, 5, 0);
		mSymbolView.setIncludeFontPadding(false);		

		mTextView = new TextView(context);
		mTextView.setTextColor(Settings.getFontColor());
        mTextView.setTextSize(20f);
        
        // The symbol is added first, so it sits to the left of the text.
        l.addView(mSymbolView);
        l.addView(mTextView);
        
        
        addView(l);
	}
}
