/*
 * Shows one WordContent as a bold headword above three stacked subpanels (meanings, samples and
 * suggestions), with only one visible at a time, chosen by a tab control. setResult stores the
 * result, switches to the meanings tab and enables the other tabs only for data that is present.
 * Each tab change fills the chosen subpanel from mResult, or with nulls when there is no result.
 * Clicks inside the subpanels are passed on to listeners set by the owner. An underlined
 * other-language link carries a WordHeader in its tag and passes it on when tapped.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.Suggestion;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

public class ResultPanel extends RelativeLayout {

    /**
     * Static, so headers set through any instance are what getTabHeaders returns for every caller.
     */
    private static String[] mTabHeaders={"Meanings","Samples","Suggestions"};
    public static String[] getTabHeaders(){
        return mTabHeaders;
    }
    public void setTabHeaders(String[] headers){
        // Only arrays of exactly three entries, one per tab, are accepted; anything else is
        // ignored.
        if(headers!=null && headers.length==3){
            mTabHeaders=headers;
            mPanelTab.setButtonsTexts(mTabHeaders);
        }
    }

    private final ResultPanelTab mPanelTab;
    private final TextView mTxtWord;
    private final MeaningsPanel mMeaningsPanel;
    private final SampleSentencesPanel mSamplesPanel;
    private final SuggestionsPanel mSuggestionsPanel;
    private final TextView mOtherLangBtn;
    private final Context mContext;
    /**
     * Null means no entry is shown, in which case the subpanels are filled with nulls and the tabs
     * are disabled.
     */
    private WordContent mResult;
    private OnButtonClickListener mButtonClickListener;
    private OnOtherLangButtonClickListener mOtherLangBtnClickListener;
    private OnSuggestionClickedListener mSuggestionClickedListener;
    /**
     * The subpanel gets this fixed forwarder, so the owner's listener can be set or replaced
     * later; clicks are dropped while no listener is set.
     */
    private OnSuggestionClickedListener suggestionClickedListener=new OnSuggestionClickedListener() {
        @Override
        public void onClick(View clickedSuggestion, Suggestion suggestion) {
            if(mSuggestionClickedListener!=null)
                mSuggestionClickedListener.onClick(clickedSuggestion, suggestion);
        }
    };
    private OnButtonClickListener buttonClickListener=new OnButtonClickListener()
    {
        @Override
        public void onClick(View view, FlatButton clickedButton, ButtonStates currentState) {
            if(mButtonClickListener!=null)
                mButtonClickListener.onClick(view, clickedButton, currentState);
        }
    };

    public WordContent getResult() {
        return mResult;
    }

    public void setResult(WordContent result) {
        mResult = result;
        OnResultChanged();
    }

    public void setOnButtonClickListener(OnButtonClickListener listener){
        this.mButtonClickListener=listener;
    }

    public void setOnOtherLangBtnClickListener(OnOtherLangButtonClickListener listener){
        this.mOtherLangBtnClickListener=listener;
    }

    public void setOnSuggestionClickedListener(OnSuggestionClickedListener listener){
        mSuggestionClickedListener=listener;
    }

    public ResultPanel(Context context)
    {
        super(context);
        mContext=context;
        mPanelTab=new ResultPanelTab(context);
        mPanelTab.setOnTabIndexChangedListeners(new ResultPanelTab.OnTabIndexChangedListener() {
            @Override
            public void onChanged(ResultPanelTab sender, int newIndex) {
                panelTabIndexChanged(newIndex);
            }
        });
        addView(mPanelTab);

        LayoutParams txtWordParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        txtWordParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mTxtWord=new TextView(context);
        // The generated id lets the main layout below be placed BELOW the headword.
        mTxtWord.setId(View.generateViewId());
        mTxtWord.setTextColor(Settings.getThemeColor());
        mTxtWord.setTextSize(Settings.getFontSize()+3);
        mTxtWord.setAlpha(0.8f);
        mTxtWord.setTypeface(null,android.graphics.Typeface.BOLD);
        mTxtWord.setLayoutParams(txtWordParams);
        addView(mTxtWord);

        LayoutParams mainLayoutParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The 30dp right margin keeps the subpanels clear of the right edge.
        mainLayoutParams.setMargins(0,0,PixelHelper.getPixels(context,30),0);
        mainLayoutParams.addRule(RelativeLayout.BELOW,mTxtWord.getId());

        RelativeLayout mainLayout=new RelativeLayout(context);
        mainLayout.setLayoutParams(mainLayoutParams);
        addView(mainLayout);

        mMeaningsPanel=new MeaningsPanel(context);
        // All three subpanels share one RelativeLayout and start hidden until a tab index shows
        // one of them.
        mMeaningsPanel.setVisibility(View.INVISIBLE);
        mMeaningsPanel.setOnButtonClickListener(buttonClickListener);

        mSamplesPanel=new SampleSentencesPanel(context);
        mSamplesPanel.setVisibility(View.INVISIBLE);

        mSuggestionsPanel=new SuggestionsPanel(context);
        mSuggestionsPanel.setVisibility(View.INVISIBLE);
        mSuggestionsPanel.setOnSuggestionClickedListener(suggestionClickedListener);

        mainLayout.addView(mMeaningsPanel);
        mainLayout.addView(mSamplesPanel);
        mainLayout.addView(mSuggestionsPanel);

        LayoutParams otherLangBtnParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        otherLangBtnParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        otherLangBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Pins the link 40dp down from the top and 40dp in from the end edge.
        otherLangBtnParams.setMargins(0,PixelHelper.getPixels(context,40),PixelHelper.getPixels(context,40),0);
        mOtherLangBtn=new TextView(context);
        mOtherLangBtn.setLayoutParams(otherLangBtnParams);
        mOtherLangBtn.setTextSize(32);
        mOtherLangBtn.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        mOtherLangBtn.setTextColor(Settings.getThemeColor());
        addView(mOtherLangBtn);
        mOtherLangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                otherLangBtn_Click(view);
            }
        });
    }

    /**
     * Index 1 shows samples and index 2 shows suggestions; any other value, 0 included, shows
     * meanings.
     */
    private void panelTabIndexChanged(int newIndex)
    {
        switch (newIndex)
        {
            case 1:
                mMeaningsPanel.setVisibility(View.INVISIBLE);
                mSamplesPanel.setVisibility(View.VISIBLE);
                mSuggestionsPanel.setVisibility(View.INVISIBLE);
                if(mResult!=null)
                {
                    mSamplesPanel.setSamples(mResult.getHeader(), mResult.getSamples());
                }
                else
                    mSamplesPanel.setSamples(null, null);
                break;
            case 2:
                mMeaningsPanel.setVisibility(View.INVISIBLE);
                mSamplesPanel.setVisibility(View.INVISIBLE);
                mSuggestionsPanel.setVisibility(View.VISIBLE);
                if(mResult!=null)
                {
                    mSuggestionsPanel.setSuggestions(mResult.getHeader(), mResult.getSynonymouses());
                }
                else
                    mSuggestionsPanel.setSuggestions(null, null);
                break;
            default:
                mMeaningsPanel.setVisibility(View.VISIBLE);
                mSamplesPanel.setVisibility(View.INVISIBLE);
                mSuggestionsPanel.setVisibility(View.INVISIBLE);
                if(mResult!=null)
                {
                    mMeaningsPanel.setMeanings(mResult.getHeader(), mResult.getMeanings());
                }
                else
                    mMeaningsPanel.setMeanings(null, null);
                break;
        }
    }

    private void OnResultChanged()
    {
        // On every new result the meanings tab is selected and the meanings panel is refilled, or
        // cleared for a null result.
        mPanelTab.setTabIndex(0);
        panelTabIndexChanged(0);

        if(mResult!=null)
        {
            mTxtWord.setText(mResult.getHeader().getWord());
            // The meanings tab is always enabled for a result, while the samples and suggestions
            // tabs need non-null arrays; a null result disables the tabs.
            mPanelTab.setEnables(true, mResult.getSamples()!=null,mResult.getSynonymouses()!=null);
        }
        else
        {
            mTxtWord.setText("");
            mPanelTab.setEnables(false);
        }
        // The link is hidden on every result change, so AddOtherLangButton must be called after
        // setResult to show it.
        mOtherLangBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the header stored by AddOtherLangButton and hides the link after the click, even when
     * no listener is set.
     */
    void otherLangBtn_Click(View sender){

        WordHeader wordHeader=(WordHeader)sender.getTag();
        if(wordHeader!=null)
        {
            if(mOtherLangBtnClickListener!=null)
                mOtherLangBtnClickListener.onClick(wordHeader);
        }
        mOtherLangBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Labels the link with the name of the header's source language; null hides the link.
     */
    public void AddOtherLangButton(WordHeader wordHeader){
        if(wordHeader!=null){
            mOtherLangBtn.setText(wordHeader.getFromLanguage().getName());
            mOtherLangBtn.setTag(wordHeader);
            mOtherLangBtn.setVisibility(View.VISIBLE);
        }
        else
            mOtherLangBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Changes only the displayed text; the next setResult overwrites it.
     */
    public void SetWord(String word){
        mTxtWord.setText(word);
    }

    public void SetSuggestions(ArrayList<WordHeader> suggestions){

        // Acts only when no result is set and the list is non-empty. The first suggestion is
        // passed as the header, so [cat, cap] gives the header cat and the items ["cat", "cap"].
        // The tab control is not changed.
        if(mResult==null && suggestions!=null && suggestions.size()!=0)
        {
            mMeaningsPanel.setVisibility(View.INVISIBLE);
            mSamplesPanel.setVisibility(View.INVISIBLE);
            mSuggestionsPanel.setVisibility(View.VISIBLE);

            String[] items=new String[suggestions.size()];
            for(int i=0;i<suggestions.size();i++)
                items[i]=suggestions.get(i).getWord();

            mSuggestionsPanel.setSuggestions(suggestions.get(0),items);
        }
    }
}
