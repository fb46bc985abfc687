/*
 * Runs a dictionary search page: a language-direction button, a single-line autocomplete search
 * box with a clear button, and a result panel are stacked in the page's content area, with actions
 * on the application bar. Each edit to the box refreshes the dropdown through SearchFilter. Enter,
 * the search action, speech input and the Translate button all go through searchWord. Picking a
 * dropdown entry, a suggestion or an other-language button calls setWordContent directly, and it
 * pushes the found WordContent (or null) into the result panel and recomputes which bar items are
 * enabled. Every lookup reads the box text and the direction held by languagesButton at the moment
 * of the call, so these two act as the page's shared state.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.OnButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.OnOtherLangButtonClickListener;
import com.bratenix.dictionarylibrary.Controls.OnSuggestionClickedListener;
import com.bratenix.dictionarylibrary.Controls.ResultPanel;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.Favorites.Favorite;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.SpeechDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DictionaryPagePanel extends PagePanel {
    /**
     * Application context, used to build every view here and for all database, favorites and
     * localization calls; activity-bound work such as the clipboard, intents and permissions goes
     * through mActivity.
     */
    private final Context mContext;

    /**
     * Decides when the dropdown needs fresh similar words and fetches them.
     */
    private final SearchFilter searchFilter;
    private final LanguagesButton languagesButton;
    private final FlatButton btnRemove;
    private final AutoCompleteTextView autoCompleteTextView;
    private final ResultPanel resultPanel;

    /**
     * Created lazily on the first speech tap that has microphone permission, then reused so its
     * result listener is attached only once.
     */
    private SpeechDialog mSpeechDialog;

    public DictionaryPagePanel(Activity activity, String pageName, Language fromLang, Language toLang) {
        super(activity, pageName);

        mContext = activity.getApplicationContext();
        NativeWordTyper.makeConstant(mContext);

        searchFilter = new SearchFilter();
        RelativeLayout.LayoutParams langBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        langBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        languagesButton = new LanguagesButton(mContext);
        // The id must exist before the BELOW rules for the clear button and the search box read
        // getId(), or those rules would anchor to no view.
        languagesButton.setId(View.generateViewId());
        languagesButton.setLayoutParams(langBtnParams);
        languagesButton.setLanguages(fromLang, toLang);

        RelativeLayout.LayoutParams btnRemoveParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnRemoveParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnRemoveParams.addRule(RelativeLayout.ALIGN_TOP);
        btnRemoveParams.addRule(RelativeLayout.BELOW, languagesButton.getId());
        btnRemove = new FlatButton(mContext);
        btnRemove.setSymbol(Symbols.Remove);
        btnRemove.setLayoutParams(btnRemoveParams);
        // The 36dp button size matches the 36dp right margin given to the search box, so the clear
        // button sits in the gap beside the box.
        btnRemove.setSize(PixelHelper.getPixels(mContext, 36));
        // Alpha 0 gives a fully transparent pressed background, so a press shows only through the
        // foreground, which is the font colour at alpha 180 of 255.
        btnRemove.setPressedBackground(Color.argb(0, 0, 0, 0));
        btnRemove.setPressedForeground(ColorHelper.getAlphaColor(180, Settings.getFontColor()));

        RelativeLayout.LayoutParams autoCompParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        autoCompParams.setMargins(PixelHelper.getPixels(mContext, 10), 0, PixelHelper.getPixels(mContext, 36), 0);
        autoCompParams.addRule(RelativeLayout.BELOW, languagesButton.getId());

        autoCompleteTextView = new AutoCompleteTextView(mContext);
        autoCompleteTextView.setLayoutParams(autoCompParams);
        // A faint tint (alpha 25) of the font colour marks the box area against the page
        // background.
        autoCompleteTextView.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        autoCompleteTextView.setId(View.generateViewId());
        autoCompleteTextView.setTextColor(Settings.getFontColor());
        autoCompleteTextView.setHighlightColor(ColorHelper.getAlphaColor(180, Settings.getThemeColor()));

        autoCompleteTextView.setSingleLine(true);
        autoCompleteTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        autoCompleteTextView.setTextSize(Settings.getFontSize());
        autoCompleteTextView.setHint(LocalizingHelper.getNativeString(mContext, "search") + "...");
        autoCompleteTextView.setHintTextColor(ColorHelper.getAlphaColor(120, Settings.getFontColor()));
        // The dropdown colour is chosen against the theme: dark grey (60,60,60) on a light theme
        // and light grey (200,200,200) on a dark one.
        autoCompleteTextView.setDropDownBackgroundDrawable(new ColorDrawable(Settings.isLightTheme() ? Color.argb(255, 60, 60, 60) : Color.argb(255, 200, 200, 200)));

        // Uses reflection to set TextView's private cursor drawable resource field to 0. If the
        // field is missing or inaccessible on the running platform, the exception is swallowed and
        // the default cursor stays.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(autoCompleteTextView, 0);
        } catch (Exception ignored) { }

        RelativeLayout.LayoutParams resultPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The result panel fills all remaining space under the search box.
        resultPanelParams.addRule(RelativeLayout.BELOW, autoCompleteTextView.getId());
        resultPanel = new ResultPanel(mContext);
        resultPanel.setLayoutParams(resultPanelParams);
        // ---------------------------------------------------------------------- Add layouts
        getContentPanel().addView(languagesButton);
        getContentPanel().addView(autoCompleteTextView);
        getContentPanel().addView(btnRemove);
        getContentPanel().addView(resultPanel);

        // -------------------------------------------------------- Add menu items
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Microphone, LocalizingHelper.getNativeString(mContext, "speech"), "speech");
        getApplicationBar().addButton(Symbols.Star, LocalizingHelper.getNativeString(mContext, "addFav"), "addFav");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");

        getApplicationBar().addMenuItem(Symbols.Star, LocalizingHelper.getNativeString(mContext, "favorites"), "favorites");
        getApplicationBar().setOnAppBarItemClickListener(onAppBarItemClickListener);

        // Nothing is typed and no result is shown yet. The text watcher later enables search, and
        // setWordContent enables listen and addFav once a result exists.
        getApplicationBar().getItem("search").setEnabled(false);
        getApplicationBar().getItem("listen").setEnabled(false);
        getApplicationBar().getItem("addFav").setEnabled(false);

        resultPanel.setOnSuggestionClickedListener(suggestionClickedListener);
        resultPanel.setOnButtonClickListener(buttonClickedListener);
        resultPanel.setOnOtherLangBtnClickListener(otherLangButtonClickListener);
        // Only ACTION_DOWN hides the keyboard. Returning false leaves the event to the panel's own
        // scrolling and button handling.
        resultPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSoftKeyboard();
                }
                return false;
            }
        });

        // Changing the direction refreshes the dropdown and re-checks the listen item.
        languagesButton.setDirectionChangedListener(langsBtnDirectionChanged);

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic setText calls below. Search
                // stays enabled for any non-empty text, so a box holding only spaces passes here
                // and searchWord trims it to an empty string before the lookup.
                setSimilars();
                getApplicationBar().getItem("search").setEnabled(autoCompleteTextView.getText().length() != 0);
            }
        });
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is a WHArrayAdapter built in setSimilars, so each dropdown item is a
                // WordHeader and can be looked up directly, without the text normalisation done in
                // searchWord.
                WordHeader wordHeader = (WordHeader) parent.getItemAtPosition(position);
                if (wordHeader != null) {
                    setWordContent(DatabaseHelper.getWordContent(mContext, wordHeader));
                }
            }
        });
        autoCompleteTextView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event triggers a search, so one press of Enter searches once
                // rather than on both down and up. The down event returns false and is handled
                // normally.
                if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) &&
                        (event.getAction() == KeyEvent.ACTION_UP)) {
                    searchWord();
                    return true;
                }
                return false;
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which disables the search item and
                // refreshes the dropdown for the empty text.
                autoCompleteTextView.setText("");
            }
        });

        loadInterstitialAd();
    }

    /**
     * Queries only when SearchFilter reports that the current text and source language need new
     * results. A null result leaves the previous adapter in place rather than clearing the
     * dropdown.
     */
    private void setSimilars() {
        if (searchFilter.canGetNewSimilars(autoCompleteTextView.getText().toString(), languagesButton.getFromLanguage())) {
            ArrayList<WordHeader> similars = searchFilter.getNewSimilars(mContext, autoCompleteTextView.getText().toString(), languagesButton.getFromLanguage(), languagesButton.getToLanguage());
            if (similars != null) {
                WHArrayAdapter adapter = new WHArrayAdapter(mContext, android.R.layout.simple_dropdown_item_1line, similars);
                autoCompleteTextView.setAdapter(adapter);
            }
        }
    }

    /// Language direction changed event
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language fromLang, Language toLang) {
            // The dropdown depends on the source language, so it is rebuilt for the new direction.
            setSimilars();
            // Listen speaks the shown result, so its language decides, not the new direction.
            getApplicationBar().getItem("listen").setEnabled(resultPanel.getResult() != null && MediaPlayerHelper.isSupported(resultPanel.getResult().getHeader().getFromLanguage().getCode()));
        }
    };

    /// button clicked listener
    private OnButtonClickListener buttonClickedListener = new OnButtonClickListener() {
        // The view is the TextViewer whose button was pressed, and the state picks the action. Any
        // state other than the four handled here does nothing.
        @Override
        public void onClick(View view, FlatButton button, ButtonStates state) {
            TextViewer tv = (TextViewer) view;
            if (tv != null) {
                if (state == ButtonStates.Copy) {
                    ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The clip label is the word of the shown result, or an empty string when no
                    // result is set.
                    ClipData clip = ClipData.newPlainText((resultPanel.getResult() != null ? resultPanel.getResult().getHeader().getWord() : ""), tv.getText());
                    clipboard.setPrimaryClip(clip);
                    ToastDialog.show(getAsView(), "Copied to clipboard : " + tv.getText(), Symbols.Copy);
                } else if (state == ButtonStates.Share) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, tv.getText());
                    sendIntent.setType("text/plain");
                    mActivity.startActivity(Intent.createChooser(sendIntent, "Share to..."));
                } else if (state == ButtonStates.Spech) {
                    MediaPlayerHelper.speak(getContentPanel(), tv.getText(), tv.getSourceLanguage().getCulture());
                } else if (state == ButtonStates.Translate) {
                    // Makes the tapped text's language the source, places the text in the box with
                    // the cursor at its end, then searches. The setText call also fires the text
                    // watcher, so the dropdown and search item update first.
                    languagesButton.changeDirection(tv.getSourceLanguage().getCode());
                    autoCompleteTextView.setText(tv.getText());
                    autoCompleteTextView.setSelection(tv.getText().length());
                    searchWord();
                }
            }
        }
    };

    /// Suggestion clicked listener
    private OnSuggestionClickedListener suggestionClickedListener = new OnSuggestionClickedListener() {
        @Override
        public void onClick(View view, Suggestion suggestion) {
            // Clearing the box first fires the text watcher, which disables search, before the
            // suggestion's own word and language pair are looked up.
            autoCompleteTextView.setText("");
            setWordContent(DatabaseHelper.getWordContent(mContext, suggestion.getWord(), suggestion.getFromLanguage(), suggestion.getToLanguage()));
        }
    };

    /// Other language button clicked listener
    private OnOtherLangButtonClickListener otherLangButtonClickListener = new OnOtherLangButtonClickListener() {
        @Override
        public void onClick(WordHeader header) {
            // Switches the direction to the header's source language, so later searches and the
            // listen check follow the word being opened.
            languagesButton.changeDirection(header.getFromLanguage().getCode());
            setWordContent(DatabaseHelper.getWordContent(mContext, header));
        }
    };

    /// App bar items clicked listener
    private OnAppBarItemClickListener onAppBarItemClickListener = new OnAppBarItemClickListener() {
        @Override
        public void onClick(IApplicationBarItem barItem, String tag) {
            // Tags match those registered in the constructor. An unknown tag does nothing.
            if (tag.equals("search")) {
                searchWord();
            } else if (tag.equals("listen")) {
                if (resultPanel.getResult() != null)
                    MediaPlayerHelper.speak(getContentPanel(), resultPanel.getResult().getHeader().getWord(), resultPanel.getResult().getHeader().getFromLanguage().getCulture());
            } else if (tag.equals("addFav")) {
                // Disabling the item first blocks a second add of the same word. setWordContent
                // re-enables it only for results not already stored in favorites.
                barItem.setEnabled(false);

                if (resultPanel.getResult() != null) {
                    FavoritesManager.add(mContext, Favorite.getAsFavorite(resultPanel.getResult()));
                    ToastDialog.show(getAsView(), "Added to favorites : " + resultPanel.getResult().getHeader().getWord(), Symbols.Star);
                }
            } else if (tag.equals("changeDirection")) {
                languagesButton.changeDirection();
            } else if (tag.equals("speech")) {
                // The runtime check applies only on API 23 and later. Whether a rationale is shown
                // or permission is requested, the speech dialog does not open on this tap, so the
                // user taps again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                            Manifest.permission.RECORD_AUDIO)) {
                        MessageDialog.display(getAsView(), "Speech recognition needs permission to use the microphone.", "Please go to \nphone settings->applications->this app settings->permissions->on microphone access");
                    } else {
                        // Request code 1 is what a permission result callback would see for this
                        // request.
                        ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    }
                } else {
                    // Only a finished recognition (isDone) fills the box and searches; other
                    // results are ignored.
                    if (mSpeechDialog == null) {
                        mSpeechDialog = new SpeechDialog(mActivity);
                        mSpeechDialog.setOnResultListener(new SpeechDialog.OnResultListener() {
                            @Override
                            public void onResult(boolean isDone, String message) {
                                if (isDone) {
                                    autoCompleteTextView.setText(message);
                                    autoCompleteTextView.setSelection(message.length());
                                    searchWord();
                                }
                            }
                        });
                    }
                    // The recognition language is the source language at the time of the tap, not
                    // the one current when the dialog was created.
                    mSpeechDialog.show(getContentPanel(), languagesButton.getFromLanguage().getCode());
                }
            } else if (tag.equals("favorites")) {
                // Restarts the same activity class with a pageId extra asking for the favorites
                // page.
                Intent intent = new Intent(mContext, mActivity.getClass());
                intent.putExtra("pageId", MainMenu.FAVORITES);
                mActivity.startActivity(intent);
            }
        }
    };

    /**
     * A null argument means nothing was found. The panel still receives it, and listen and addFav
     * are disabled.
     */
    private void setWordContent(WordContent wc) {
        if (wc != null) {
            wc.setNativeWordTypes();
        }

        resultPanel.setResult(wc);
        hideSoftKeyboard();
        autoCompleteTextView.dismissDropDown();
        // Listen is enabled only when the result's source-language code is one MediaPlayerHelper
        // reports as supported. addFav is enabled only when that language and word pair is not yet
        // a favorite.
        getApplicationBar().getItem("listen").setEnabled(wc != null && MediaPlayerHelper.isSupported(wc.getHeader().getFromLanguage().getCode()));
        getApplicationBar().getItem("addFav").setEnabled(wc != null && !FavoritesManager.doesExist(mContext, wc.getHeader().getFromLanguage().getCode(), wc.getHeader().getWord()));
    }

    /**
     * Without a focused view there is no window token to hide the keyboard from, so nothing is
     * done.
     */
    private void hideSoftKeyboard() {
        if (mActivity.getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Normalises the text before lookup: outer spaces are trimmed and runs of spaces collapse to
     * one. Example: "  big   dog " trims to "big   dog", the first pass gives "big  dog", and the
     * second gives "big dog". Empty text does nothing.
     */
    private void searchWord() {
        String text = autoCompleteTextView.getText().toString();
        if (!text.isEmpty()) {
            if (text.startsWith(" ") || text.endsWith(" ")) {
                text = text.trim();
            }
            while (text.contains("  ")) {
                text = text.replace("  ", " ");
            }
            // setWordContent is called even on a miss, so the bar items are reset for a null
            // result.
            WordContent wordContent = DatabaseHelper.getWordContent(mContext, text, languagesButton.getFromLanguage(), languagesButton.getToLanguage());
            setWordContent(wordContent);

            // On a miss the panel shows the typed word, same-direction headers as suggestions, and
            // a header looked up in the reverse direction, whose button (handled above) switches
            // direction and opens it.
            if (wordContent == null) {
                resultPanel.SetWord(text);
                resultPanel.SetSuggestions(DatabaseHelper.getWordHeaders(mContext, text, languagesButton.getFromLanguage(), languagesButton.getToLanguage()));
                resultPanel.AddOtherLangButton(DatabaseHelper.getWordHeader(mContext, text, languagesButton.getToLanguage(), languagesButton.getFromLanguage()));
            }
        }
    }
}
