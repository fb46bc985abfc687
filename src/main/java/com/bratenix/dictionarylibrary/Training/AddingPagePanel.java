/*
 * Builds a page for adding dictionary words to the training list: a language-direction button, a
 * search field with suggestions, a clear button and a panel showing the found word and its top
 * meaning. Typing refreshes the suggestion list and enables search. Picking a suggestion, pressing
 * Enter or tapping the search bar item looks the word up, shows it in the result panel and enables
 * save only if neither side of the pair is already stored. Save orients the new pair to the first
 * language of a stored training item and writes it through TrainingDBHelper.
 */
package com.bratenix.dictionarylibrary.Training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.Meaning;
import com.bratenix.dictionarylibrary.Dictionary.NativeWordTyper;
import com.bratenix.dictionarylibrary.Dictionary.SearchFilter;
import com.bratenix.dictionarylibrary.Dictionary.WHArrayAdapter;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordHeader;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AddingPagePanel extends PagePanel {

    private final AutoCompleteTextView autoCompleteTextView;
    private final LanguagesButton languagesButton;
    private final FlatButton btnRemove;
    private final AddingResultPanel resultPanel;

    /**
     * Training store used both to check whether a word already exists and to save new pairs.
     */
    private final TrainingDBHelper mTrainingDBHelper;

    private final Context mContext;

    /**
     * Decides whether the current text needs a new suggestion lookup and performs it.
     */
    private final SearchFilter searchFilter;

    public AddingPagePanel(Activity activity, String pageName, Language fromLan, Language toLan) {
        super(activity, pageName);

        mContext = activity.getApplicationContext();
        NativeWordTyper.makeConstant(mContext);
        searchFilter = new SearchFilter();

        mTrainingDBHelper = new TrainingDBHelper(mContext);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        languagesButton = new LanguagesButton(mContext);
        languagesButton.setId(View.generateViewId());
        languagesButton.setLayoutParams(layoutParams);
        languagesButton.setLanguages(fromLan, toLan);


        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP);
        // The button sits at the right edge under the language button, inside the 36-pixel right
        // margin left free by the search field.
        layoutParams.addRule(RelativeLayout.BELOW, languagesButton.getId());
        btnRemove = new FlatButton(mContext);
        btnRemove.setSymbol(Symbols.Remove);
        btnRemove.setLayoutParams(layoutParams);
        // The size matches the search field's 36-pixel right margin, so the button fills that gap
        // without overlapping the text.
        btnRemove.setSize(PixelHelper.getPixels(mContext, 36f));
        btnRemove.setPressedBackground(Color.argb(0,0,0,0));
        btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180, Settings.getFontColor()));


        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(PixelHelper.getPixels(mContext, 10),
                0,
                PixelHelper.getPixels(mContext, 36), 0);
        layoutParams.addRule(RelativeLayout.BELOW, languagesButton.getId());
        autoCompleteTextView = new AutoCompleteTextView(mContext);
        autoCompleteTextView.setLayoutParams(layoutParams);
        autoCompleteTextView.setId(View.generateViewId());
        autoCompleteTextView.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        autoCompleteTextView.setTextColor(Settings.getFontColor());
        autoCompleteTextView.setHighlightColor(ColorHelper.getAlphaColor(180, Settings.getThemeColor()));
        autoCompleteTextView.setSingleLine(true);
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        autoCompleteTextView.setTextSize(Settings.getFontSize());
        autoCompleteTextView.setHint(LocalizingHelper.getNativeString(mContext, "search") + "...");
        autoCompleteTextView.setHintTextColor(ColorHelper.getAlphaColor(120, Settings.getFontColor()));
        autoCompleteTextView.setDropDownBackgroundDrawable(new ColorDrawable(Settings.isLightTheme() ? Color.argb(255, 60, 60, 60): Color.argb(255, 200, 200, 200)));

        // Sets the private cursor-drawable resource of TextView to 0 by reflection. Any failure,
        // such as the field not existing, is swallowed, and the field keeps its default cursor.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(autoCompleteTextView, 0);
        } catch (Exception e){}

        layoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, PixelHelper.getPixels(mContext, 20), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, autoCompleteTextView.getId());
        resultPanel = new AddingResultPanel(mContext);
        resultPanel.setLayoutParams(layoutParams);


        getContentPanel().addView(languagesButton);
        getContentPanel().addView(autoCompleteTextView);
        getContentPanel().addView(btnRemove);
        getContentPanel().addView(resultPanel);

        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().addButton(Symbols.Save, LocalizingHelper.getNativeString(mContext, "save"), "save");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");
        getApplicationBar().setOnAppBarItemClickListener(onAppBarItemClickListener);
        // Both start disabled: search becomes available once text is typed, and save once a word
        // has been looked up and is not already stored.
        getApplicationBar().getItem("search").setEnabled(false);
        getApplicationBar().getItem("save").setEnabled(false);


        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so suggestions follow the text, and search stays enabled
                // only while the field is non-empty.
                setSimilars();
                getApplicationBar().getItem("search").setEnabled(autoCompleteTextView.getText().length() != 0);
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WordHeader wordHeader = (WordHeader) parent.getItemAtPosition(position);
                if (wordHeader != null) {
                    // Looks up the picked header directly instead of the typed text, so the full
                    // content comes from the chosen suggestion.
                    setWordContent(DatabaseHelper.getWordContent(mContext, wordHeader));
                }
            }
        });

        autoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean clicked = false;
                // Only the release of Enter starts a search and is consumed. Every other key,
                // including the Enter press itself, returns false so the field still handles it.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_UP)) {
                    searchWord();
                    clicked = true;
                }
                return clicked;
            }
        });
        
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoCompleteTextView.setText("");
            }
        });

    }

    private OnAppBarItemClickListener onAppBarItemClickListener = new OnAppBarItemClickListener() {
        @Override
        public void onClick(IApplicationBarItem barItem, String tag) {
            if (tag.equals("search")) {
                searchWord();
            } else if (tag.equals("save")) {
                // Disabled straight away so repeated taps cannot save the same pair twice; it is
                // enabled again only by a later setWordContent.
                barItem.setEnabled(false);

                if (resultPanel.getWordContent() != null) {
                    // A stored item is fetched only to learn which language the list keeps first.
                    // The new pair is oriented the same way: if that language is the header's
                    // source language, word1 is the header word and word2 its top meaning;
                    // otherwise the two sides and language codes are swapped.
                    TrainingItem rndItem = mTrainingDBHelper.getRandomItem(false, 0);
                    String langCode1 = rndItem.getLangCode1();

                    WordContent wc = resultPanel.getWordContent();

                    TrainingItem trainingItem = new TrainingItem();
                    trainingItem.setLangCode1(langCode1.equals(wc.getHeader().getFromLanguage().getCode()) ? wc.getHeader().getFromLanguage().getCode() : wc.getHeader().getToLanguage().getCode());
                    trainingItem.setLangCode2(langCode1.equals(wc.getHeader().getFromLanguage().getCode()) ? wc.getHeader().getToLanguage().getCode() : wc.getHeader().getFromLanguage().getCode());
                    trainingItem.setWord1(langCode1.equals(wc.getHeader().getFromLanguage().getCode()) ? wc.getHeader().getWord() : getMostUsage(wc.getMeanings()));
                    trainingItem.setWord2(langCode1.equals(wc.getHeader().getFromLanguage().getCode()) ? getMostUsage(wc.getMeanings()) : wc.getHeader().getWord());

                    mTrainingDBHelper.add(trainingItem);

                    ToastDialog.show(getAsView(), "Saved : " + trainingItem.getWord1() + " - " + trainingItem.getWord2(), Symbols.Save);
                }
            } else if (tag.equals("changeDirection")) {
                languagesButton.changeDirection();
            }
        }
    };

    /**
     * Asks the filter only when it reports that new suggestions are needed for the current text
     * and source language. A null result keeps the previous adapter and its suggestions.
     */
    private void setSimilars() {
        if (searchFilter.canGetNewSimilars(autoCompleteTextView.getText().toString(), languagesButton.getFromLanguage())) {

            ArrayList<WordHeader> similars = searchFilter.getNewSimilars(
                    mContext,
                    autoCompleteTextView.getText().toString(),
                    languagesButton.getFromLanguage(),
                    languagesButton.getToLanguage());

            if (similars != null) {
                WHArrayAdapter adapter = new WHArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, similars);
                autoCompleteTextView.setAdapter(adapter);
            }
        }
    }

    /**
     * Shows the content, closes the keyboard and dropdown, then checks both directions: the header
     * word in its source language and its top meaning in the target language. Save is enabled only
     * when content exists and neither is stored; if either is, a warning is shown for 3000 ms.
     */
    private void setWordContent(WordContent wc) {
        resultPanel.setWordContent(wc);

        hideSoftKeyboard();
        autoCompleteTextView.dismissDropDown();

        boolean doesExists = false;

        if (wc != null) {
            doesExists = mTrainingDBHelper.doesExist(wc.getHeader().getFromLanguage().getCode(), wc.getHeader().getWord()) ||
                    mTrainingDBHelper.doesExist(wc.getHeader().getToLanguage().getCode(), getMostUsage(wc.getMeanings()));
        }

        getApplicationBar().getItem("save").setEnabled(wc != null && !doesExists);

        if (doesExists) ToastDialog.show(getAsView(),"This words exist!", Symbols.Exclamation, 3000);
    }

    /**
     * Returns the single word with the highest percent across all meanings. The start value of -1
     * lets a word with 0 percent still be chosen, ties keep the first word found because the
     * comparison is strict, and no words at all gives an empty string.
     */
    private String getMostUsage(Meaning[] meanings) {
        float maxPerc = -1;
        String word = "";
        for (int i = 0; i < meanings.length; i++) {
            for (int j = 0; j < meanings[i].getWords().length; j++) {
                if (meanings[i].getWords()[j].getPercent() > maxPerc) {
                    maxPerc = meanings[i].getWords()[j].getPercent();
                    word = meanings[i].getWords()[j].getWord();
                }
            }
        }
        return word;
    }

    /**
     * Hides the keyboard only when some view has focus, since its window token is needed.
     */
    void hideSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Normalizes the text before lookup: trims the ends, then collapses runs of spaces. For
     * example "big   dog " is trimmed to "big   dog", one pass gives "big  dog" and the next gives
     * "big dog". Empty text does nothing.
     */
    private void searchWord() {
        String text = autoCompleteTextView.getText().toString();
        if (!text.isEmpty()) {
            if (text.startsWith(" ") || text.endsWith(" "))
                text = text.trim();
            while (text.contains("  "))
                text = text.replace("  ", " ");

            WordContent wordContent = DatabaseHelper.getWordContent(mContext, text, languagesButton.getFromLanguage(), languagesButton.getToLanguage());
            setWordContent(wordContent);
        }
    }

    /**
     * Shows the looked-up word above its most used meaning and holds the content that save reads
     * back.
     */
    private class AddingResultPanel extends LinearLayout {

        private final TextView mTextWord;
        private final TextView mTextMeaning;

        private WordContent mWordContent;

        /**
         * Null clears both labels, and getWordContent then returns null, which makes save skip
         * adding.
         */
        public void setWordContent(WordContent wordContent) {
            mWordContent = wordContent;
            if (wordContent == null) {
                mTextWord.setText("");
                mTextMeaning.setText("");

            } else {
                mTextWord.setText(wordContent.getHeader().getWord());
                mTextMeaning.setText(getMostUsage(wordContent.getMeanings()));
            }
        }

        public WordContent getWordContent() {
            return mWordContent;
        }

        public AddingResultPanel(Context context) {
            super(context);

            setOrientation(VERTICAL);

            LayoutParams layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mTextWord = new TextView(context);
            mTextWord.setTextColor(Settings.getFontColor());
            mTextWord.setTextSize(Settings.getFontSize() + 3);
            mTextWord.setLayoutParams(layoutParams);

            layoutParams = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, PixelHelper.getPixels(context, 10), 0, 0);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mTextMeaning = new TextView(context);
            mTextMeaning.setTextColor(ColorHelper.getAlphaColor(225, Settings.getFontColor()));
            mTextMeaning.setTextSize(Settings.getFontSize() + 1);
            mTextMeaning.setLayoutParams(layoutParams);


            addView(mTextWord);
            addView(mTextMeaning);

        }
    }

}
