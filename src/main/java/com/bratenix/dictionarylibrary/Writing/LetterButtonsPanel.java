/*
 * A five-column grid of LetterButtons built from the distinct characters of a target string.
 * setTargetText reduces the text to its unique non-space characters. setButtons then sorts them,
 * adds one key per character and pads the last row with empty views. Every key's click goes
 * through one shared listener to the listener the owner registered.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import java.util.ArrayList;
import java.util.Collections;

public class LetterButtonsPanel extends WrapPanel {

    private final Context mContext;
    private String mTargetText;
    private LinearLayout.LayoutParams letterButtonsParams;

    private View.OnClickListener mOnClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public String getTargetText() {
        return mTargetText;
    }

    public void setTargetText(String targetText) {
        // Null or unchanged text keeps the current keys, so showing the same answer again does not
        // rebuild the grid.
        if(targetText != null && !targetText.equals(mTargetText)) {

            mTargetText = targetText;

            ArrayList<Character> chars = new ArrayList<>();
            char[] targetChars = mTargetText.toCharArray();
            for (char c : targetChars) {

                // Each character appears once and spaces get no key; "banana split"
                // gives b,a,n,s,p,l,i,t.
                if (!chars.contains(c) && c != ' ') {
                    chars.add(c);
                }

            }

            setButtons(chars);
        }
    }

    public LetterButtonsPanel(Context context, String foreignLangCode) {
        super(context);
        mContext = context;

        setColumnCount(5);

        // A single params object is shared by every key and filler view: 64 passed through
        // PixelHelper.getPixels for width and height, with 10 px margins.
        letterButtonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        letterButtonsParams.setMargins(10, 10, 10, 10);
        letterButtonsParams.width = PixelHelper.getPixels(context, 64);
        letterButtonsParams.height = PixelHelper.getPixels(context, 64);
    }

    public void setButtons(ArrayList<Character> chars) {

        removeAllViews();

        // Sorts the caller's list in place, so keys appear in character-code order, not in the
        // order they occur in the text.
        Collections.sort(chars);

        for (int i = 0; i < chars.size(); i++) {
            LetterButton lb = new LetterButton(mContext);
            lb.setLetter(chars.get(i));
            lb.setLayoutParams(letterButtonsParams);
            lb.setOnClickListener(lb_Click);
            addView(lb);
        }

        // Pads the last row to five cells so the grid stays aligned. With 8 characters, 8 % 5 = 3,
        // so 2 empty views are added; with 10 characters none are added.
        if(getColumnCount() == 5 && chars.size() % 5 > 0) {
            for (int i=0; i < 5 - (chars.size() % 5); i++) {
                View v = new View(mContext);
                v.setLayoutParams(letterButtonsParams);
                addView(v);
            }
        }

    }

    /**
     * Keys forward to this field, so the owner's listener can be set or replaced after the keys
     * already exist.
     */
    private View.OnClickListener lb_Click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mOnClickListener != null) {
                mOnClickListener.onClick(v);
            }
        }
    };

}
