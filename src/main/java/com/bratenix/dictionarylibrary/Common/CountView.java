/*
 * Shows a count over a total as the text "count/total" beside the Question symbol. Each setter
 * stores its value and then rebuilds the label from both fields, so changing one keeps the other
 * as it was last set.
 */
package com.bratenix.dictionarylibrary.Common;

import android.content.Context;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.InfoView;

public class CountView extends InfoView {

	private int mCount;
	public int getCount()
	{
		return mCount;
	}	
	public void setCount(int count)
	{
		mCount=count;
		setText(String.valueOf(mCount) + "/" + String.valueOf(mTotal));
	}
	
	private int mTotal;
	public int getTotal()
	{
		return mTotal;
	}	
	public void setTotal(int total)
	{
		mTotal=total;
		setText(String.valueOf(mCount) + "/" + String.valueOf(mTotal));
	}
	
	/**
	 * Sets both values before a single text update. For example, setCounts(3, 10) shows "3/10",
	 * where calling the two setters in turn would briefly show a label mixing the old and new
	 * values.
	 */
	public void setCounts(int count,int total)
	{
		mCount=count;
		mTotal=total;
		setText(String.valueOf(mCount) + "/" + String.valueOf(mTotal));
	}	
	
	public CountView(Context context)
	{
		super(context);
		setSymbol(Symbols.Question);
	}
}
