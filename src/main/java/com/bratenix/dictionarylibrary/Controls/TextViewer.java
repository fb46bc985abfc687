/*
 * Builds one entry of a vertical list: a bulleted word, with an optional translucent bar sized
 * from the word's percent, which expands or collapses when its row is tapped. Every constructor
 * funnels into the six-argument one, which adds a RelativeLayout row as child 0. Opening appends a
 * Latin reading for Russian source text and then a ButtonsPanel; closing removes every child after
 * the row. Each toggle reports the new state to the open-changed listener, and panel button
 * presses are passed on with this viewer as the source.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.KirilToLatin;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.WordData;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

@SuppressLint("ViewConstructor")
public class TextViewer extends LinearLayout{
    /**
     * mText holds the bare word; the bullet prefix exists only in the TextView's displayed string.
     */
    private final String mText, mWordType;
    private final TextView mTextView;
    private final Language mSourceLanguage, mOtherLanguage;
    /**
     * Changed only by textLayoutClicked, so it stays false until the first tap opens the entry.
     */
    private boolean mIsOpened;
    private final Context mContext;
    private OnButtonClickListener mButtonClickListener;
    private IsOpenChangedListener mIsOpenChangedListener;

    /**
     * Divisor that turns a percent into bar units: 100 percent maps to 40 units, which ends the
     * bar 5 units short of the text's 45-unit left margin.
     */
    public final static float rectRatio = 2.5f;

    public void setButtonClickListener(OnButtonClickListener value){
        mButtonClickListener = value;
    }

    public void setIsOpenChangedListener(TextViewer.IsOpenChangedListener value){
        mIsOpenChangedListener = value;
    }

    public String getText(){
        return mText;
    }

    public Language getSourceLanguage(){
        return mSourceLanguage;
    }

    public Language getOtherLanguage(){
        return mOtherLanguage;
    }

    public boolean getIsOpened(){
        return mIsOpened;
    }

    public String getWordType(){
        return mWordType;
    }

    /**
     * Replaces the layout params wholesale with full width and wrapped height, so params assigned
     * earlier are discarded.
     */
    public void setMargin(int left, int top, int right, int bottom) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(left, top, right, bottom);
        setLayoutParams(layoutParams);
    }

    /**
     * Delegates with an empty word type and a WordData built with 0f as its percent argument.
     */
    public TextViewer(Context context, String text, Language sourceLanguage, Language otherLanguage,
                      int fontSizeExt) {
        this(context, new WordData(text, 0f), "",sourceLanguage, otherLanguage, fontSizeExt);
    }

    public TextViewer(Context context, WordData wordData, String wordType, Language sourceLanguage,
                      Language otherLanguage) {
        this(context, wordData, wordType,sourceLanguage, otherLanguage, 0);
    }

    public TextViewer(Context context, String text, String wordType, Language sourceLanguage, Language otherLanguage,
                      int fontSizeExt) {
        this(context, new WordData(text, 0f), wordType,sourceLanguage, otherLanguage, fontSizeExt);
    }

    /**
     * wordData must be non-null, since getWord and getPercent are called on it without a check.
     */
    @SuppressLint("ClickableViewAccessibility")
    public TextViewer(Context context, WordData wordData, String wordType,Language sourceLanguage,
                      Language otherLanguage, int fontSizeExt){
        super(context);

        setOrientation(LinearLayout.VERTICAL);

        mText = wordData.getWord();
        mWordType = wordType;
        mSourceLanguage = sourceLanguage;
        mOtherLanguage = otherLanguage;
        mContext = context;
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves 45 units of left space so the percent bar, which always ends at 40 units, sits
        // beside the bullet without overlapping it.
        txtParams.setMargins(PixelHelper.getPixels(mContext,45),0,0,0);
        mTextView = new TextView(context);
        String text = "\u2022 " +  mText;
        mTextView.setText(text);
        mTextView.setTextSize(Settings.getFontSize() + fontSizeExt);
        mTextView.setTextColor(Settings.getFontColor());
        mTextView.setLayoutParams(txtParams);

        RelativeLayout textLayout = new RelativeLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,2,0,2);
        textLayout.setLayoutParams(layoutParams);

        // Bar left of the text whose width reflects the word's percent, right-aligned before the text
        if (wordData.getPercent() > 0 && wordData.getPercent() < 100){
            RelativeLayout.LayoutParams rectParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bar's height uses the same size value as the text, so it scales with
            // fontSizeExt.
            rectParams.height = PixelHelper.getPixels(context, Settings.getFontSize() + fontSizeExt);
            rectParams.width = PixelHelper.getPixels(context, wordData.getPercent() / rectRatio);
            rectParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rectParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rectParams.setMargins(PixelHelper.getPixels(context,(100 - wordData.getPercent()) / rectRatio),0,0,0);

            RectangleView rectangleView = new RectangleView(context);
            // Alpha 160 of 255 gives fill and stroke a translucent version of the font color.
            rectangleView.setColor(ColorHelper.getAlphaColor(160, Settings.getFontColor()));
            rectangleView.setStrokeColor(ColorHelper.getAlphaColor(160, Settings.getFontColor()));
            rectangleView.setLayoutParams(rectParams);
            textLayout.addView(rectangleView);
        }

        // Added after the bar, so the text is drawn on top of it.
        textLayout.addView(mTextView);

        addView(textLayout);

        // The listener sits on the row, not on the whole viewer, so taps on the expanded panel do
        // not toggle the entry.
        textLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                textLayoutClicked();
            }
        });
    }

    private void textLayoutClicked(){
        // Child 0 is always the text row, so more than one child means the entry is open.
        if(getChildCount() > 1){
            while(getChildCount() > 1){
                // Removing index 1 repeatedly drops the reading and the panel while keeping the
                // row.
                removeViewAt(1);
            }
            mIsOpened = false;
        }else{
            // Comparing from the literal side means a null code simply fails the test. The reading
            // is added before the panel so it appears between the row and the buttons.
            if ("ru".equals(mSourceLanguage.getCode()))
                addKirilReading();

            LayoutParams btnPanelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 41 units places the panel 4 units left of the text's 45-unit margin.
            btnPanelParams.setMargins(PixelHelper.getPixels(mContext,41),0,0,0);
            ButtonsPanel buttonsPanel = new ButtonsPanel(mContext);

            buttonsPanel.setLayoutParams(btnPanelParams);
            buttonsPanel.setButtonClickListener(new OnButtonClickListener() {
                @Override
                public void onClick(View view, FlatButton flatButton, ButtonStates buttonState) {
                    onButtonClickInvoke(flatButton, buttonState);
                }
            });

            addView(buttonsPanel);

            mIsOpened = true;
        }

        // Runs after either branch, so listeners hear about both opening and closing.
        onIsOpenChangedInvoke(mIsOpened);
    }

    private void addKirilReading(){
        // A null result skips the reading; the panel is still added.
        String latinText = KirilToLatin.getLatin(mText);
        if (latinText != null){
            LayoutParams txtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txtParams.setMargins(PixelHelper.getPixels(mContext,45),5,0,0);
            TextView txtLatinView = new TextView(mContext);
            txtLatinView.setTextColor(Settings.getFontColor());
            // Three below the base font size and at 0.8 alpha, so the reading looks secondary to
            // the word.
            txtLatinView.setTextSize(Settings.getFontSize() - 3);
            txtLatinView.setAlpha(0.8f);
            txtLatinView.setLayoutParams(txtParams);
            txtLatinView.setText(latinText);
            addView(txtLatinView);
        }
    }

    private void onButtonClickInvoke(FlatButton flatButton, ButtonStates buttonState){
        if(mButtonClickListener != null){
            // The panel's own view argument is dropped and this viewer is passed as the source
            // instead.
            mButtonClickListener.onClick(TextViewer.this, flatButton, buttonState);
        }
    }

    private void onIsOpenChangedInvoke(boolean isOpened){
        if(mIsOpenChangedListener != null){
            mIsOpenChangedListener.onIsOpenChanged(TextViewer.this, isOpened);
        }
    }

    public interface IsOpenChangedListener {
        void onIsOpenChanged(TextViewer textViewer, boolean isOpened);
    }
}
