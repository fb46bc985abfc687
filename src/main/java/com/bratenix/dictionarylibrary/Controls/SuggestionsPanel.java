/*
 * Lists suggested words for a lookup as tappable, underlined entries in a scroll view.
 * setSuggestions rebuilds the list only when it gets a different WordHeader object. Each string is
 * wrapped in a Suggestion that carries that header's from and to languages. A tap on an entry is
 * forwarded to every listener registered so far, in the order they were added, with the tapped
 * viewer and its Suggestion.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Dictionary.Suggestion;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;

class SuggestionsPanel extends RelativeLayout {
    private final Context mContext;
    private final ScrollView mScrollView;
    private final LinearLayout mLinearLayout;
    /**
     * Listeners only accumulate; nothing here removes them, so registering the same listener twice
     * makes it run twice per tap.
     */
    private final ArrayList<OnSuggestionClickedListener> mSuggestionClickedListeners;
    private WordHeader mLastWordHeader;

    /**
     * Adds to the list rather than replacing earlier listeners.
     */
    public void setOnSuggestionClickedListener(OnSuggestionClickedListener suggestionClickedListener) {
        this.mSuggestionClickedListeners.add(suggestionClickedListener);
    }

    public SuggestionsPanel(Context context) {
        super(context);
        mSuggestionClickedListeners = new ArrayList<>();
        this.mContext = context;
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.mScrollView = new ScrollView(context);
        this.mScrollView.setLayoutParams(scrollParams);

        FrameLayout.LayoutParams linearLParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        linearLParams.setMargins(0, 0, 0, PixelHelper.getPixels(context, 11));
        this.mLinearLayout = new LinearLayout(context);
        this.mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        this.mLinearLayout.setLayoutParams(linearLParams);

        this.mScrollView.addView(mLinearLayout);
        addView(this.mScrollView);
    }

    public void setSuggestions(WordHeader wordHeader, String[] suggestions) {
        // Headers are compared by reference, so calling again with the same header object ignores
        // the new suggestions. A different header clears the old entries and scrolls back to the
        // top. A null suggestions array leaves the list empty.
        if (mLastWordHeader != wordHeader) {
            this.mLastWordHeader = wordHeader;

            this.mLinearLayout.removeAllViews();

            this.mScrollView.scrollTo(0, 0);

            // One converted 5-unit value sets all the margins: 25 on the left, and 5 above and
            // below each entry.
            int pixels5Dpi = PixelHelper.getPixels(this.mContext, 5);
            if (suggestions != null) {
                for (int i = 0; i < suggestions.length; i++) {
                    LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    svParams.setMargins(pixels5Dpi * 5, pixels5Dpi, 0, pixels5Dpi);
                    SuggestionViewer sv = new SuggestionViewer(this.mContext);
                    Suggestion suggestion = new Suggestion(suggestions[i], wordHeader.getFromLanguage(), wordHeader.getToLanguage());
                    sv.setSuggestion(suggestion);
                    sv.setLayoutParams(svParams);
                    this.mLinearLayout.addView(sv);

                    // The clicked view is cast back to SuggestionViewer so its Suggestion can be
                    // passed to the listeners.
                    sv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invokeOnSuggestionClicked((SuggestionViewer) v);
                        }
                    });
                }
            }
        }
    }

    private void invokeOnSuggestionClicked(SuggestionViewer suggestionViewer) {
        for (OnSuggestionClickedListener suggestionClickedListener : this.mSuggestionClickedListeners)
            suggestionClickedListener.onClick(suggestionViewer, suggestionViewer.getSuggestion());
    }
}
