/*
 * Shows one phrase in a dialog: the sentence on top, one row per meaning below it, and a star
 * button that saves the phrase as a favorite. setPhrase stores the phrase and both languages and
 * then rebuilds the content, so new data must go through it before the dialog is shown. Every text
 * row reports its copy, speech and share buttons to one shared listener, which acts on that row's
 * text.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class PhraseDialog extends DialogManager {
    /**
     * Application context used to build views and reach favorites; the activity is kept apart
     * because the clipboard service and the share chooser are reached through it.
     */
    private final Context mContext;
    private final Activity mActivity;

    private final RelativeLayout mContentLayout;

    private Phrase mPhrase;
    private Language mFromLanguage, mToLanguage;

    public void setPhrase(Phrase phrase, Language fromLanguage, Language toLanguage) {
        this.mPhrase = phrase;
        this.mFromLanguage = fromLanguage;
        this.mToLanguage = toLanguage;

        onPhraseChanged();
    }

    public Phrase getPhrase() {
        return mPhrase;
    }

    public PhraseDialog(Activity activity) {
        // The base dialog and every view are built from the application context, not from the
        // activity.
        super(activity.getApplicationContext());

        mContext = activity.getApplicationContext();
        mActivity = activity;

        // Dynamically sets dialogs content view
        RelativeLayout.LayoutParams contentLParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        contentLParams.addRule(RelativeLayout.CENTER_VERTICAL);

        // One container stays in the dialog for its whole life, and onPhraseChanged empties and
        // refills it for each phrase.
        mContentLayout = new RelativeLayout(mContext);
        mContentLayout.setLayoutParams(contentLParams);
        mContentLayout.setBackgroundColor(Settings.getBackColor());

        getMainContent().addView(mContentLayout);

        addCloseButton();
    }

    private void onPhraseChanged(){
        // Clears the previous phrase's rows; with a null phrase the content is left empty.
        mContentLayout.removeAllViews();

        if(mPhrase != null){
            RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            llParams.setMargins(20,20,20,20);

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(llParams);
            mContentLayout.addView(linearLayout);

            TextViewer txtWords = new TextViewer(mContext, mPhrase.getSentence(),
                    "", mFromLanguage, mToLanguage, 1+3);
            txtWords.setMargin(0,0,0,10);
            txtWords.setButtonClickListener(buttonClickListener);
            linearLayout.addView(txtWords);

            // Meanings are split out of the bulleted line again, so that each meaning gets its own
            // row with its own buttons.
            String[] meanings = Phrase.getMeanings(mPhrase);
            for(int i=0; i < meanings.length; i++){
                // Meaning rows take the two languages in the reverse order of the sentence row.
                TextViewer txtMeanings = new TextViewer(mContext, meanings[i],
                        "", mToLanguage, mFromLanguage, 2);

                txtMeanings.setMargin(10,0,0,0);
                txtMeanings.setButtonClickListener(buttonClickListener);
                linearLayout.addView(txtMeanings);
            }

            LinearLayout.LayoutParams btnFavParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
            btnFavParams.gravity = Gravity.RIGHT;
            btnFavParams.setMargins(0,30,0, 20);

            FlatButton btnFav = new FlatButton(mContext);
            btnFav.setSymbol(Symbols.Star);
            btnFav.setLayoutParams(btnFavParams);
            btnFav.setSize(PixelHelper.getPixels(mContext, 51));
            btnFav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled first, so repeated taps cannot add the same favorite
                    // twice while this phrase is shown.
                    v.setEnabled(false);

                    Favorite favorite = new Favorite();
                    favorite.setFromLanguage(Language.getAsString(mFromLanguage));
                    favorite.setToLanguage(Language.getAsString(mToLanguage));
                    favorite.setWord(mPhrase.getSentence());
                    // Only the first meaning is stored with the favorite, and the languages are
                    // stored as strings.
                    favorite.setMeaning(Phrase.getMeanings(mPhrase)[0]);

                    FavoritesManager.add(mContext, favorite);
                    // The toast is shown inside the dialog's own content.
                    ToastDialog.show(getMainContent(), "Added to favorites : " + mPhrase.getSentence(), Symbols.Star);
                }
            });

            linearLayout.addView(btnFav);

            // This check runs after the button is added: a phrase already saved under this
            // source-language code and sentence opens with the star disabled.
            if(FavoritesManager.doesExist(mContext, mFromLanguage.getCode(), mPhrase.getSentence())){
                btnFav.setEnabled(false);
            }
        }
    }

    // Events
    private OnButtonClickListener buttonClickListener = new OnButtonClickListener() {
        @Override
        public void onClick(View control, FlatButton button, ButtonStates buttonType) {
           // The listener is attached only to TextViewer rows here, so the cast holds.
           TextViewer tv = (TextViewer)control;
            if(buttonType == ButtonStates.Copy){
                ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the row's text as plain text with an empty label.
                ClipData clip = ClipData.newPlainText("", tv.getText());
                clipboard.setPrimaryClip(clip);
                ToastDialog.show(getMainContent(), "Copied to clipboard : " + tv.getText(), Symbols.Copy);

            }else if(buttonType == ButtonStates.Spech){
                // Speaks the row's text using the culture of the language that the row reports as
                // its source.
                MediaPlayerHelper.speak(mContentLayout, tv.getText(), tv.getSourceLanguage().getCulture());

            }else if(buttonType == ButtonStates.Share){
                // Sends the text through an ACTION_SEND chooser, which is started from the
                // activity rather than from the application context.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, tv.getText());
                sendIntent.setType("text/plain");
                mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
            }
        }
    };
}
