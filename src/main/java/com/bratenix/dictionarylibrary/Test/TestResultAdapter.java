/*
 * Turns a list of TestResult records into list rows. Each row is a horizontal strip of five equal
 * columns, each showing a symbol above a value: question count, right, wrong, time and points.
 * getView builds a fresh TestResultView for every position from the list given at construction. A
 * symbol typeface loaded from the app assets is kept in a static field and shared by every adapter
 * instance.
 */
package com.bratenix.dictionarylibrary.Test;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

class TestResultAdapter extends ArrayAdapter<TestResult> {

    private ArrayList<TestResult> items;
    private final  Context mContext;
    /**
     * Loaded on the first construction and reused afterwards, so the font asset is read once per
     * process.
     */
    private static Typeface symbolFace;

    public TestResultAdapter(Context context, ArrayList<TestResult> objects) {
        // getView is overridden, so rows come from TestResultView rather than from the layout
        // resource passed here.
        super(context, android.R.layout.list_content, objects);

        mContext = context;
        items = objects;

        if(symbolFace == null)
            symbolFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/seguisym.ttf");
    }

    public class TestResultView extends LinearLayout
    {
        public TestResultView(Context context, TestResult testResult) {
            super(context);
            setOrientation(HORIZONTAL);
            setBackgroundColor(Settings.getThemeColor());
            // A weight sum of 5, with each column weighted 1, gives the five columns equal width.
            setWeightSum(5.0f);
            addView(getColumn(context, Symbols.Question, String.valueOf(testResult.getQuestionCount())));
            addView(getColumn(context, Symbols.CheckSharp, String.valueOf(testResult.getRightAnswers())));
            addView(getColumn(context, Symbols.CancelSharp, String.valueOf(testResult.getWrongAnswers())));
            addView(getColumn(context, Symbols.Clock, TimeSpan.fromSeconds(testResult.getTime()).toString()));
            addView(getColumn(context, Symbols.Star, String.valueOf(testResult.getPoint())));
        }

        /**
         * Builds one column: a 24 sp symbol glyph in the shared typeface above a 21 sp value, both
         * white and centered horizontally.
         */
        private LinearLayout getColumn(Context context, Symbols symbol, String value){
            int white = Color.argb(255, 255,255,255);
            int pixel10 = PixelHelper.getPixels(context, 10);

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llParams.gravity = Gravity.CENTER_HORIZONTAL;

            TextView txtSymbol = new TextView(context);
            txtSymbol.setTextSize(24);
            txtSymbol.setText(symbol.c);
            txtSymbol.setTextColor(white);
            txtSymbol.setLayoutParams(llParams);
            txtSymbol.setTypeface(symbolFace);
            // Dropping the font padding keeps the glyph close to the value below it.
            txtSymbol.setIncludeFontPadding(false);

            TextView txtText = new TextView(context);
            txtText.setTextSize(21);
            txtText.setText(value);
            txtText.setTextColor(white);
            txtText.setLayoutParams(llParams);

            // A new params object is created, so the centered params already set on both text
            // views stay unchanged; this one adds vertical margins and weight 1 for the column.
            llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(0, pixel10, 0, pixel10);
            llParams.weight = 1;

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(llParams);
            linearLayout.addView(txtSymbol);
            linearLayout.addView(txtText);

            return linearLayout;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a new row on every call instead of reusing convertView, reading the list passed
        // to the constructor.
        return new TestResultView(mContext, items.get(position));
    }
}
