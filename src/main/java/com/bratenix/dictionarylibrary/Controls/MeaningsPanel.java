/*
 * Shows the translations of a looked-up word as a scrollable vertical list. setMeanings clears and
 * refills the list with an optional word-type label per meaning, followed by one TextViewer per
 * translated word. Button clicks from any TextViewer are relayed to every listener registered
 * here. Opening a TextViewer loads its synonyms from DatabaseHelper and attaches them inside it.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.Meaning;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

class MeaningsPanel extends RelativeLayout {

    private WordHeader mLastWordHeader;

    private final Context mContext;

    private final LinearLayout mLinearLayout;
    private final ScrollView mScrollView;

    private ArrayList<OnButtonClickListener> mButtonClickListeners=new ArrayList<>();

    public MeaningsPanel(Context context){
        super(context);

        // These are FrameLayout.LayoutParams because the list's parent is a ScrollView, which is a
        // FrameLayout. The scaled 11-unit bottom margin keeps the last row off the bottom edge.
        FrameLayout.LayoutParams layoutParams=
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0, PixelHelper.getPixels(context, 11));

        mContext =context;
        mLinearLayout =new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setLayoutParams(layoutParams);

        LayoutParams scrollParams =
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mScrollView =new ScrollView(context);
        mScrollView.setLayoutParams(scrollParams);
        mScrollView.addView(mLinearLayout);

        this.addView(mScrollView);
    }

    /**
     * Adds to the list rather than replacing; there is no removal, and registering one listener
     * twice makes it run twice per click.
     */
    public void setOnButtonClickListener(OnButtonClickListener listener){
        mButtonClickListeners.add(listener);
    }

    /**
     * Rebuilds only when wordHeader is a different object from last time (a reference comparison),
     * so a repeat call with the same header also ignores any new meanings. A null meanings array
     * leaves the list empty. Each element must be non-null, with a non-null word type and words
     * array.
     */
    public void setMeanings(WordHeader wordHeader,Meaning[] meanings){
        if(mLastWordHeader!=wordHeader){
            mLastWordHeader=wordHeader;
            mLinearLayout.removeAllViews();
            // A new word starts at the top instead of at the previous scroll position.
            mScrollView.scrollTo(0,0);
            int margin= PixelHelper.getPixels(mContext,5);
            if(meanings!=null)
                for(int i=0;i<meanings.length;i++){
                    if(!meanings[i].getWordType().isEmpty()) {
                        LinearLayout.LayoutParams txtTypeParams =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        // With margin set to 5 scaled units, the type label is inset 15 from the
                        // left and 10 from the row above.
                        txtTypeParams.setMargins(margin * 3, margin * 2, 0, 0);

                        TextView txtType = new TextView(mContext);
                        txtType.setTextSize(Settings.getFontSize() - 4);
                        txtType.setTextColor(Settings.getFontColor());
                        txtType.setText(meanings[i].getNativeWordType());
                        txtType.setLayoutParams(txtTypeParams);
                        txtType.setAlpha(0.8f);

                        mLinearLayout.addView(txtType);
                    }
                    for(int j=0;j<meanings[i].getWords().length;j++){
                        // Passes the header's to-language before its from-language. The synonym
                        // lookup below reads them back through getSourceLanguage and
                        // getOtherLanguage.
                        TextViewer txtWords=new TextViewer(mContext, meanings[i].getWords()[j],meanings[i].getWordType(),
                                wordHeader.getToLanguage(),wordHeader.getFromLanguage());
                        txtWords.setMargin(0,margin,0,margin);
                        txtWords.setButtonClickListener(buttonClickListener);
                        txtWords.setIsOpenChangedListener(txtIsOpenChanged);

                        mLinearLayout.addView(txtWords);
                    }
                }
        }
    }

    private void invokeButtonClick(View view,FlatButton flatButton,ButtonStates state){
        for(OnButtonClickListener listener :mButtonClickListeners){
            listener.onClick(view,flatButton,state);
        }
    }

    private TextViewer.IsOpenChangedListener txtIsOpenChanged=new TextViewer.IsOpenChangedListener() {
        @Override
        public void onIsOpenChanged(TextViewer textViewer, boolean isOpen) {
            // Only the opening transition is handled. Synonyms are queried each time a row opens,
            // and a null result adds nothing.
            if(isOpen){
                String[] synonymous= DatabaseHelper.getSynonymous(mContext,
                        textViewer.getWordType(),textViewer.getText(),textViewer.getSourceLanguage(),
                        textViewer.getOtherLanguage());
                if(synonymous!=null){
                    SynonymousPanel panel=new SynonymousPanel(mContext);
                    panel.setData(synonymous);
                    // Indented 45 scaled units from the row's left edge.
                    panel.setMargin( PixelHelper.getPixels(mContext,45),0,0,0 );
                    textViewer.addView(panel);
                }
            }
        }
    };

    /**
     * One relay instance is given to every TextViewer, so each click fans out through
     * invokeButtonClick to all registered listeners.
     */
    private OnButtonClickListener buttonClickListener =new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton flatButton, ButtonStates state) {
            invokeButtonClick(view,flatButton,state);
        }
    };

}
