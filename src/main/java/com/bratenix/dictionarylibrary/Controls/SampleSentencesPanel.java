/*
 * Shows example sentences for a word in a scrolling list, loading them five at a time, with a
 * "Load more" link pinned below the list. setSamples resets the paging state when it gets a
 * different WordHeader and loads the first page. Both setSamples and the link call addSentences,
 * which fetches each sentence by id through DatabaseHelper. Each sentence is added as a TextView
 * from getParagraph, which shows whole-word occurrences of the looked-up word in bold theme
 * colour.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.SampleSentence;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class SampleSentencesPanel extends RelativeLayout {
    private final Context mContext;
    private final ScrollView mScrollView;
    private final LinearLayout mLinearLayout;
    private final TextView btnLoadMore;
    /**
     * Ids of every sample for the current word; mLastIndex is the position of the next id to load.
     */
    private int[] mLastSamplesIds;
    private WordHeader mLastWordHeader;
    private int mLastIndex;

    public SampleSentencesPanel(Context context) {
        super(context);

        this.mContext = context;

        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The bottom margin leaves room for the "Load more" link aligned to the bottom of this
        // layout.
        scrollParams.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 23));
        this.mScrollView = new ScrollView(context);
        this.mScrollView.setLayoutParams(scrollParams);

        FrameLayout.LayoutParams llparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llparams.setMargins(PixelHelper.getPixels(context, 20), 0, 0, 0);
        this.mLinearLayout = new LinearLayout(context);
        this.mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        this.mLinearLayout.setLayoutParams(llparams);

        this.mScrollView.addView(mLinearLayout);
        this.addView(this.mScrollView);

        RelativeLayout.LayoutParams btnLoadParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLoadParams.addRule(ALIGN_PARENT_BOTTOM);
        btnLoadParams.addRule(CENTER_HORIZONTAL);
        btnLoadParams.setMargins(0, 0, 0, 5);

        this.btnLoadMore = new TextView(context);
        // The translucent grey marks the link as unavailable; the theme colour set in setSamples
        // marks it as active.
        this.btnLoadMore.setTextColor(Color.argb(100, 100, 100, 100));
        this.btnLoadMore.setEnabled(false);
        this.btnLoadMore.setTextSize(20);
        this.btnLoadMore.setTypeface(null, Typeface.BOLD);
        this.btnLoadMore.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.btnLoadMore.setText("Load more");
        this.btnLoadMore.setLayoutParams(btnLoadParams);

        addView(this.btnLoadMore);

        this.btnLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addSentences();
            }
        });
    }

    /**
     * Headers are compared by reference, so passing the same WordHeader object again keeps the
     * current list and paging. A new header clears the list and scrolls to the top. With null
     * sampleIds the list is cleared but the link is not re-enabled here.
     */
    public void setSamples(WordHeader wordHeader, int[] sampleIds) {
        if (this.mLastWordHeader != wordHeader) {
            this.mLastIndex = 0;
            this.mLastWordHeader = wordHeader;
            this.mLastSamplesIds = sampleIds;
            this.mLinearLayout.removeAllViews();

            this.mScrollView.scrollTo(0, 0);

            if (sampleIds != null) {
                btnLoadMore.setEnabled(true);
                this.btnLoadMore.setTextColor(Settings.getThemeColor());

                addSentences();
            }
        }
    }

    private void addSentences() {
        // Guards taps on the button before any samples were set, and greys it out for a word
        // with no samples.
        if (this.mLastWordHeader == null || this.mLastSamplesIds == null || this.mLastSamplesIds.length == 0) {
            this.btnLoadMore.setEnabled(false);
            this.btnLoadMore.setTextColor(Color.argb(100, 100, 100, 100));
            return;
        }

        if (this.mLastIndex < this.mLastSamplesIds.length) {
            // Pages hold five ids. With 12 ids the first call loads 0 to 4 and the second loads 5
            // to 9. The third clamps endIndex from 15 to 12 and disables the link. With exactly 5
            // ids the first page already reaches the end, so the link is disabled at once.
            int endIndex = this.mLastIndex + 5;

            if (endIndex >= this.mLastSamplesIds.length) {
                endIndex = this.mLastSamplesIds.length;
                btnLoadMore.setEnabled(false);
                this.btnLoadMore.setTextColor(Color.argb(100, 100, 100, 100));
            }

            for (int i = this.mLastIndex; i < endIndex; i++) {
                // Ids whose sentence comes back null are skipped, so a page can add fewer than
                // five views.
                SampleSentence ss = DatabaseHelper.getSentence(this.mContext, this.mLastWordHeader.getFromLanguage().getCode(), this.mLastSamplesIds[i]);
                if (ss != null)
                    this.mLinearLayout.addView(getParagraph(ss.getSentence(), this.mLastWordHeader.getWord(), this.mLastWordHeader.getFromLanguage()));
            }

            this.mLastIndex = endIndex;
        }
    }


    /**
     * Matches are searched in lower-cased copies using the language's culture, and the resulting
     * offsets are applied to the original sentence.
     */
    private TextView getParagraph(String sentence, String word, Language lang) {
        SpannableString p = new SpannableString(sentence);
        String sentenceST = sentence.toLowerCase(lang.getCulture());
        String wordST = word.toLowerCase(lang.getCulture());

        int startIndex = -1;
        int endIndex = 0;
        int startExt = 0;

        // Highlight only whole-word occurrences; matches inside a longer word are skipped
        while (endIndex < (sentenceST.length() - 1)) {
            // Example, sentence "Cats like cat food" with word "cat". The match at 0 is followed
            // by the letter s, so it is rejected and the next search starts at 1. The match at 10
            // has spaces on both sides and is highlighted over 10 to 13. The search from 13
            // returns -1 and ends the loop.
            startIndex = sentenceST.indexOf(wordST, endIndex + startExt);
            // startExt moves the next search one character past a rejected match so indexOf does
            // not return the same position again; it is cleared as soon as it has been used.
            startExt = 0;

            if (startIndex == -1)
                break;

            p.setSpan(null, endIndex, startIndex, 0);

            endIndex = startIndex + wordST.length();

            // A letter just before or just after the match means it lies inside a longer word. In
            // that case endIndex is moved back to the match start and the search retries one
            // character later.
            if (startIndex > 0 && Character.isLetter(sentenceST.charAt(startIndex - 1))) {
                endIndex = startIndex;
                startExt = 1;
                continue;
            }

            if (endIndex < sentenceST.length()
                    && Character.isLetter(sentenceST.charAt(endIndex))) {
                endIndex = startIndex;
                startExt = 1;
                continue;
            }

            // The colour is read from Settings on every call, so a changed theme colour applies to
            // newly loaded sentences.
            p.setSpan(new ForegroundColorSpan(Settings.getThemeColor()), startIndex, startIndex + wordST.length(), 0);
            p.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + wordST.length(), 0);
        }

        p.setSpan(null, endIndex, sentence.length(), 0);

        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.setMargins(5, 10, 5, 10);
        final TextView tv = new TextView(this.mContext);
        tv.setTextColor(Settings.getFontColor());
        // Sentences use a font three points smaller than the configured size.
        tv.setTextSize(Settings.getFontSize() - 3);
        tv.setText(p);
        tv.setLayoutParams(tvParams);

        return tv;
    }
}
