/*
 * A dialog that shows a WordContent in a ResultPanel, placed under a 50dp listen button that
 * speaks the headword in its source language. It also handles the panel's actions on a TextViewer:
 * copying the text to the clipboard with the headword as the label, speaking it, sharing it
 * through a chooser, or translating it by looking it up from its source language to the other one.
 * Translations, suggestion clicks and other-language clicks all load new content through
 * setWordContent and then setResult. That path replaces the panel content and updates the listen
 * button. Views and toasts use the application context, while the clipboard and startActivity go
 * through the activity.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.Suggestion;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ResultDialog extends DialogManager {

    /**
     * Passes the content to the panel and then updates the listen button for the new content.
     */
    public void setResult(WordContent wordContent)
    {
        mResultPanel.setResult(wordContent);

        if(wordContent!=null)
        {
            // The button is enabled only when speech supports the source language code. For null
            // content the button keeps its previous state.
            mListenButton.setEnabled( MediaPlayerHelper.isSupported(wordContent.getHeader().getFromLanguage().getCode()) );
        }
    }

    public WordContent getResult(){
        return mResultPanel.getResult();
    }

    /**
     * The application context, used to create views, show toasts and run database lookups.
     */
    private final Context mContext;
    /**
     * Used for the clipboard service and for starting the share chooser, which need the activity.
     */
    private final Activity mActivity;
    private final FlatButton mListenButton;
    private final ResultPanel mResultPanel;
    /**
     * Receives the action chosen on a panel button and runs it against the TextViewer that holds
     * the text.
     */
    private  OnButtonClickListener resultPanelButtonClickListener=new OnButtonClickListener() {
        @Override
        public void onClick(View view, FlatButton clickedButton, ButtonStates currentState)
        {
            // Expects the clicked view to be a TextViewer; a null view does nothing.
            TextViewer tv= (TextViewer) view;
            if(tv!=null)
            {
                if(currentState==ButtonStates.Copy)
                {

                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the current headword, or an empty string when no result is
                    // set.
                    ClipData clip = ClipData.newPlainText( (mResultPanel.getResult()!=null) ? mResultPanel.getResult().getHeader().getWord() : "",  tv.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(mContext,"Copied to clipboard : "+tv.getText(),Toast.LENGTH_SHORT ).show();
                }
                else if(currentState==ButtonStates.Spech)
                {
                    MediaPlayerHelper.speak(mResultPanel,tv.getText(),tv.getSourceLanguage().getCulture());
                }
                else if(currentState==ButtonStates.Share)
                {
                    Intent sendIntent=new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT,tv.getText());
                    sendIntent.setType("text/plain");
                    mActivity.startActivity(Intent.createChooser(sendIntent,"Share to..."));
                }
                else if(currentState==ButtonStates.Translate)
                {
                    // Looks the text up from its source language to the other language and
                    // replaces the shown content with the result.
                    WordContent wordContent=DatabaseHelper.getWordContent(mContext,tv.getText(),tv.getSourceLanguage(),tv.getOtherLanguage());
                    setWordContent(wordContent);
                }

            }
        }
    };
    private  OnSuggestionClickedListener suggestionClickedListener=new OnSuggestionClickedListener() {
        @Override
        public void onClick(View clickedSuggestion, Suggestion suggestion) {
            // Loads the full entry for the suggested word in the suggestion's own language pair.
            setWordContent( DatabaseHelper.getWordContent(mContext,suggestion.getWord(),suggestion.getFromLanguage(),suggestion.getToLanguage()) );
        }
    };
    private  OnOtherLangButtonClickListener otherLangButtonClickListener=new OnOtherLangButtonClickListener() {
        @Override
        public void onClick(WordHeader otherWordHeader) {
            // Loads the entry for the header of the other language and shows it in place of the
            // current one.
            setWordContent( DatabaseHelper.getWordContent(mContext,otherWordHeader) );
        }
    };

    public ResultDialog(Activity activity)
    {
        // The dialog is built on the application context, not on the activity.
        super(activity.getApplicationContext());
        mContext=activity.getApplicationContext();
        mActivity=activity;

        RelativeLayout.LayoutParams listenButtonParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        listenButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        listenButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        mListenButton=new FlatButton(mContext);
        mListenButton.setSymbol(Symbols.Sound);
        mListenButton.setSize(PixelHelper.getPixels(mContext,50));
        mListenButton.setLayoutParams(listenButtonParams);
        mListenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until a result is set; otherwise speaks the headword in the culture
                // of its source language.
                if( mResultPanel.getResult()!=null )
                    MediaPlayerHelper.speak(mResultPanel.getResult().getHeader().getWord(), mResultPanel.getResult().getHeader().getFromLanguage().getCulture() );
            }
        });

        getMainContent().addView(mListenButton);

        RelativeLayout.LayoutParams rpparams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 50dp top margin matches the listen button size, so the panel starts just below the
        // button.
        rpparams.setMargins(0,PixelHelper.getPixels(mContext,50),0,0);
        mResultPanel=new ResultPanel(mContext);
        mResultPanel.setLayoutParams(rpparams);

        setBackBackgroundColor(Settings.getBackColor());

        getMainContent().addView(mResultPanel);
        // Routes the panel's three kinds of click events to the handlers above.
        mResultPanel.setOnButtonClickListener(resultPanelButtonClickListener);
        mResultPanel.setOnSuggestionClickedListener(suggestionClickedListener);
        mResultPanel.setOnOtherLangBtnClickListener(otherLangButtonClickListener);

        addCloseButton();
    }

    /**
     * Native word types are filled in before the content is shown, as RandomViewer does; null
     * clears the panel. The listen button follows the new result's language.
     */
    private  void setWordContent(WordContent wc){
        if(wc!=null)
            wc.setNativeWordTypes();
        setResult(wc);
    }
}
