/*
 * Shows a running integer score beside the StarLine symbol, starting at "0" to match the field.
 * setScore replaces the stored score and addScore adds to it, and each then refreshes the text.
 */
package com.bratenix.dictionarylibrary.Common;

import android.content.Context;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.InfoView;

public class ScoreView extends InfoView {

	private int mScore = 0;
	
	public ScoreView(Context context)
	{
		super(context);
		setSymbol(Symbols.StarLine);
		setText("0");
	}

	public void setScore(int score)
	{	
		mScore=score;
		setText(String.valueOf(mScore));
	}
	
	public int getScore()
	{
		return mScore;
	}
	
	/**
	 * A negative argument lowers the score; for example, 5 followed by addScore(-2) shows "3".
	 */
	public void addScore(int score)
	{	
		mScore+=score;
		setText(String.valueOf(mScore));
	}	
}
