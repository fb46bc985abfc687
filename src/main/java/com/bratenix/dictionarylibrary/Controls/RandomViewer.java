/*
 * Shows a full-size panel in the theme colour with a random dictionary entry and/or a random
 * phrase, rebuilt by updateData each time the view is attached to a window and on each finger
 * lift. Settings decide which sections appear: a word status of 1 picks any random word, and other
 * positive values look up a random favourite. A phrase status of 1 picks a random phrase for the
 * two languages given to the constructor. A thin line is drawn between the two sections when both
 * are present. The two inner viewers only turn the data they are handed into TextViews inside the
 * shared vertical mLinearLayout.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.dictionarylibrary.Phrases.Phrase;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

public class RandomViewer extends RelativeLayout
{
    /**
     * Kept for the views and database calls made later in updateData, outside the constructor.
     */
    private final Context mContext;
    /**
     * Holds every piece of generated content; updateData empties it and refills it on each
     * refresh.
     */
    private final LinearLayout mLinearLayout;
    /**
     * The codes of mLang1 and mLang2 are the pair passed to the random phrase query; they play no
     * part in picking words.
     */
    private final Language mLang1;
    private final Language mLang2;

    public RandomViewer(Context context,Language lang1,Language lang2)
    {
        super(context);
        mContext=context;
        mLang1=lang1;
        mLang2=lang2;
        setBackgroundColor(Settings.getThemeColor());
        // Being clickable makes the view's own touch handling take the gesture after the listener
        // returns false, so the ACTION_UP below still arrives.
        setClickable(true);
        // A 20dp margin in pixels on every side of the inner layout; updateData reads the left and
        // right margins back to size the separator.
        int m=PixelHelper.getPixels(context, 20);
        LayoutParams llParams=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        llParams.setMargins(m, m, m, m);
        mLinearLayout=new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(llParams);
        addView(mLinearLayout);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Refreshing on lift rather than on press means each tap shows new random content
                // once.
                if(motionEvent.getAction()== MotionEvent.ACTION_UP)
                    updateData();
                // Returns false so the normal touch and click handling of the view still runs.
                return false;
            }
        });
        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // Filling on attach makes content appear the first time the view is shown and get
                // replaced on every re-attach.
                updateData();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });
    }

    /**
     * The constructor reads the theme colour once, so this must be called after the theme changes.
     */
    public void updateColor()
    {
        setBackgroundColor(Settings.getThemeColor());
    }

    public void  updateData()
    {
        // Clearing first keeps repeated refreshes from stacking old sections under new ones.
        mLinearLayout.removeAllViews();
        // A status of zero or less leaves out the word section entirely.
        if(Settings.getRandomWordStatu()>0)
        {
            RandomWordViewer rwv=new RandomWordViewer(mContext);
            mLinearLayout.addView(rwv);
            if(Settings.getRandomWordStatu()==1)
            {
                // setWordContent ignores null, so a failed lookup leaves an empty word viewer in
                // place.
                rwv.setWordContent(DatabaseHelper.getRandomWordContent(mContext));
            }
            else
            {
                Favorite favorite= FavoritesManager.getRandomFav(mContext);
                // With no favourite the viewer stays empty but is still a child, so the separator
                // below is still added.
                if(favorite!=null)
                {
                    rwv.setWordContent ( DatabaseHelper.getWordContent(mContext, favorite.getWord(),
                            Language.getAsLanguage(favorite.getFromLanguage()), Language.getAsLanguage(favorite.getToLanguage())));
                }
            }
        }
        if(Settings.getRandomPhraseStatu()>0)
        {
            // The separator is drawn only when a word section was added above it.
            if(mLinearLayout.getChildCount()>0)
            {
                int m10=PixelHelper.getPixels(mContext, 10);
                LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

                lp.height=PixelHelper.getPixels(mContext,3);
                int w=mContext.getResources().getDisplayMetrics().widthPixels;
                int ml=((MarginLayoutParams)mLinearLayout.getLayoutParams()).leftMargin;
                int mr=((MarginLayoutParams)mLinearLayout.getLayoutParams()).rightMargin;
                // Line width is the screen width minus the outer margins: on a 1080 px screen at
                // density 3, the 20dp margins are 60 px each, giving 1080 - 120 = 960 px.
                lp.width=w-(ml+mr);
                lp.setMargins(0,m10,0,m10);

                LineView lineView=new LineView(mContext);
                lineView.setColor(Color.argb(180,250,250,250));
                lineView.setStrokeWidth(PixelHelper.getPixels(mContext,2));
                // A horizontal segment from x 0 to the full computed width at y 0.
                lineView.setCoordinate(new Coordinate(0,0,lp.width,0));
                lineView.setLayoutParams(lp);

                mLinearLayout.addView(lineView);
            }
            RandomPhraseViewer rpv=new RandomPhraseViewer(mContext);
            mLinearLayout.addView(rpv);
            // Only status 1 fetches a phrase; other positive values add the phrase viewer without
            // filling it.
            if(Settings.getRandomPhraseStatu()==1)
            {
                rpv.setPhrase(DatabaseHelper.getRandomPhrase(mContext,new String[]{mLang1.getCode(),mLang2.getCode()}));
            }
        }
    }

    /**
     * A vertical list with the headword on top and up to three single-line meaning rows below it.
     */
    private class RandomWordViewer extends LinearLayout
    {
        public RandomWordViewer(Context context)
        {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        public void setWordContent(WordContent wc)
        {
            // Null input is ignored and any views already built are kept.
            if(wc!=null)
            {
                if(getChildCount()>0)
                {
                    removeAllViews();
                }
                // The native word typer is prepared with the context before the content's native
                // word types are set.
                NativeWordTyper.makeConstant(mContext);
                wc.setNativeWordTypes();

                LayoutParams tvWordParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                tvWordParams.gravity= Gravity.LEFT;
                // The 5 here is in raw pixels, because setMargins takes pixels and not dp.
                tvWordParams.setMargins(0,0,0,5);
                TextView tvWord=new TextView(mContext);
                tvWord.setTextSize(16);
                tvWord.setTextColor(Color.argb(255,255,255,255));
                tvWord.setText(wc.getHeader().getWord());
                tvWord.setLayoutParams(tvWordParams);
                addView(tvWord);

                // Reads at most the first three meanings. A meaning whose word type is "*" is
                // skipped but still counts toward the three, so five meanings with one "*" among
                // the first three give two rows.
                for(int i=0;i<wc.getMeanings().length && i<3;i++)
                {
                    if(!"*".equals(wc.getMeanings()[i].getWordType()))
                    {
                        StringBuilder sb=new StringBuilder();

                        // A blank or null native type adds no prefix; type "noun" with words [a,
                        // b] becomes "(noun) a, b".
                        if(wc.getMeanings()[i].getNativeWordType()!=null && !wc.getMeanings()[i].getNativeWordType().trim().isEmpty())
                        {
                            sb.append("(");
                            sb.append(wc.getMeanings()[i].getNativeWordType());
                            sb.append(") ");
                        }

                        for(int j=0;j<wc.getMeanings()[i].getWords().length;j++)
                        {
                            sb.append(wc.getMeanings()[i].getWords()[j]);
                            // Puts a separator between words but not after the last one.
                            if(j<wc.getMeanings()[i].getWords().length-1)
                                sb.append(", ");
                        }

                        LayoutParams tvMeaningsParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                        tvMeaningsParams.gravity=Gravity.LEFT;
                        TextView tvMeanings=new TextView(mContext);
                        tvMeanings.setTextSize(14);
                        tvMeanings.setTextColor(Color.argb(255,230,230,230));
                        // One line per meaning, so a long word list is cut to a single line.
                        tvMeanings.setSingleLine(true);
                        tvMeanings.setText(sb.toString());
                        tvMeanings.setLayoutParams(tvMeaningsParams);

                        addView(tvMeanings);
                    }
                }

            }
        }
    }

    /**
     * Shows a phrase sentence over its meanings line, which is capped at three lines.
     */
    private class RandomPhraseViewer extends LinearLayout
    {
        public RandomPhraseViewer(Context context)
        {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
        }

        public void setPhrase(Phrase phrase)
        {
            // Null input is ignored and the previous content stays.
            if(phrase!=null)
            {
                if(getChildCount()>0)
                {
                    removeAllViews();
                }

                LayoutParams lp1=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                lp1.gravity= Gravity.LEFT;
                TextView txtSentence=new TextView(mContext);
                txtSentence.setLayoutParams(lp1);
                txtSentence.setTextSize(16);
                txtSentence.setTextColor(Color.argb(255,255,255,255));
                txtSentence.setText(phrase.getSentence());

                LayoutParams lp2=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                lp2.gravity= Gravity.LEFT;
                // A 5 px raw-pixel gap between the sentence and its meanings.
                lp2.setMargins(0,5,0,0);

                TextView txtMeanings=new TextView(mContext);
                txtMeanings.setLayoutParams(lp2);
                txtMeanings.setTextSize(14);
                txtMeanings.setTextColor(Color.argb(255,230,230,230));
                txtMeanings.setText(phrase.getMeaningsLine());
                txtMeanings.setMaxLines(3);

                addView(txtSentence);
                addView(txtMeanings);
            }
        }
    }
}
