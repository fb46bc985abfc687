/*
 * Shows one flashcard view centred in a page and decides which training item it holds, keeping a
 * history of item ids so the user can step back and forth. Moves come from the card's horizontal
 * flings, through its change-request listener, and from the Previous and Next app bar buttons.
 * Both go through changeItem, which either replays an id from the history or draws a new random
 * item from the training database. The card's item-changed and side-changed callbacks then set
 * which app bar buttons are enabled and speak the visible side when speech supports its language.
 */
package com.bratenix.dictionarylibrary.Flashcard;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.util.ArrayList;
import java.util.Locale;

public class FlashcardPagePanel extends PagePanel {
    private final Context mContext;
    private final FlashcardView mFlashcardView;
    private final Language mNativeLanguage;
    private final TrainingDBHelper mTrainingDBHelper;
    /**
     * Ids of the items shown so far, in the order they were first drawn. The current item's index
     * in this list is the cursor for previous and next. An id is added only when it is not already
     * present, so the list holds no duplicates.
     */
    private final ArrayList<Integer> mItems;

    public FlashcardPagePanel(Activity activity, String pageName, Language nativeLanguage) {
        super(activity, pageName);
        mNativeLanguage = nativeLanguage;
        mContext = activity.getApplicationContext();
        mTrainingDBHelper = new TrainingDBHelper(mContext);
        mItems = new ArrayList<>();

        RelativeLayout.LayoutParams flashcardParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        flashcardParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        flashcardParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The WRAP_CONTENT sizes above are overridden with equal width and height, so the card is
        // square, and the two centring rules place it in the middle of the content panel.
        flashcardParams.width = PixelHelper.getPixels(mContext, 240.0F);
        flashcardParams.height = PixelHelper.getPixels(mContext, 240.0F);
        mFlashcardView = new FlashcardView(mContext, nativeLanguage.getCode());
        mFlashcardView.setLayoutParams(flashcardParams);
        // Card flings reach changeItem with the same NEXT_ITEM and PREVIOUS_ITEM constants that
        // the app bar buttons use.
        mFlashcardView.setOnItemChangeRequestListener(new FlashcardView.OnItemChangeRequestListener(){
            @Override
            public void onRequest(int direction) {
                changeItem(direction);
            }
        });

        mFlashcardView.setOnSideChangedListener(new FlashcardView.OnSideChangedListener() {
            @Override
            public void onSideChanged(FlashcardView.FlashcardSides side) {
                // The two sides can be in different languages, so after each flip the listen
                // button is checked again for the new side, and that side is spoken right away
                // when it is supported.
                if (mFlashcardView.getTrainingItem() != null) {
                    getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(mFlashcardView.getSideLangCode()));
                    if (MediaPlayerHelper.isSupported(mFlashcardView.getSideLangCode())) {listen();}
                }
            }
        });

        mFlashcardView.setOnItemChangedListener(new FlashcardView.OnItemChangedListener() {
            @Override
            public void onItemChanged(TrainingItem trainingItem) {
                if (trainingItem != null) {
                    getApplicationBar().getItem("memorized").setEnabled(true);
                    // Previous is enabled only when the item is past the first history slot. For
                    // example, with history [7, 3, 9] and current id 3, indexOf gives 1, so the
                    // button is enabled; with current id 7 it gives 0, so it is disabled.
                    getApplicationBar().getItem("previous").setEnabled(mItems.indexOf(trainingItem.getId()) > 0);
                    getApplicationBar().getItem("listen").setEnabled(MediaPlayerHelper.isSupported(mFlashcardView.getSideLangCode()));
                    getApplicationBar().getItem("memorized").setSymbol(trainingItem.isMemorized()? Symbols.Heart : Symbols.HeartLine);
                    if (MediaPlayerHelper.isSupported(mFlashcardView.getSideLangCode())) {listen();}
                }
            }
        });

        getContentPanel().addView(mFlashcardView);

        // Initialize application bar
        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.HeartLine, LocalizingHelper.getNativeString(mContext, "memorized"), "memorized");
        getApplicationBar().addButton(Symbols.FlipVertical, LocalizingHelper.getNativeString(mContext, "changeSide"), "changeSide");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");
        // These three stay disabled until the first item arrives through onItemChanged; next and
        // changeSide start enabled.
        getApplicationBar().getItem("previous").setEnabled(false);
        getApplicationBar().getItem("listen").setEnabled(false);
        getApplicationBar().getItem("memorized").setEnabled(false);

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                if ("next".equals(tag)) {
                    changeItem(FlashcardView.NEXT_ITEM);
                } else if ("previous".equals(tag)) {
                    changeItem(FlashcardView.PREVIOUS_ITEM);
                } else if ("listen".equals(tag)) {
                    listen();
                } else if ("memorized".equals(tag)) {
                    if (mFlashcardView.getTrainingItem() != null) {
                        // setMemorized takes an int, where 0 clears the flag and 1 sets it. The
                        // flag is toggled, written to the database, and then the heart symbol is
                        // redrawn from the new state.
                        mFlashcardView.getTrainingItem().setMemorized(mFlashcardView.getTrainingItem().isMemorized()? 0 : 1);
                        mTrainingDBHelper.update(mFlashcardView.getTrainingItem());
                        getApplicationBar().getItem("memorized").setSymbol(mFlashcardView.getTrainingItem().isMemorized()? Symbols.Heart : Symbols.HeartLine);
                    }
                } else if ("changeSide".equals(tag)) {
                    // setSide flips only when the side differs, so asking for the opposite side
                    // always turns the card.
                    mFlashcardView.setSide(mFlashcardView.getSide() == FlashcardView.FlashcardSides.Front?
                            FlashcardView.FlashcardSides.Back : FlashcardView.FlashcardSides.Front);
                }
            }
        });

        // Loads the first item. With no current item the cursor starts at -1 and rises to 0, which
        // equals the empty history's size, so a random item is drawn.
        changeItem(FlashcardView.NEXT_ITEM);
        loadInterstitialAd();
    }

    /**
     * Moves the cursor one step in the given direction. The call does nothing while the card is
     * sliding, because canItemChangable is false from setTrainingItem until the new text is in
     * place. key is the current item's history index, or -1 when there is no item.
     */
    private void changeItem(int direction) {
        if (mFlashcardView.canItemChangable()) {
            int key = -1;
            if (mFlashcardView.getTrainingItem() != null) {
                key = mItems.indexOf(mFlashcardView.getTrainingItem().getId());
            }

            if (direction == FlashcardView.NEXT_ITEM) {
                key++;
                // Example: history [4, 8] with current id 4 gives key 0, then 1, which is below
                // the size of 2, so id 8 is read again from the database. With current id 8, key
                // becomes 2 and a random item is drawn instead.
                if (key < mItems.size()) {
                    // Get already shown item
                    mFlashcardView.setTrainingItem(mTrainingDBHelper.get(mItems.get(key)), direction);
                } else {
                    // Get new item from db
                    TrainingItem trainingItem = mTrainingDBHelper.getRandomItem(false, 0);

                    // An already-seen random item retries by recursion while the random item's
                    // group (unmemorized, or memorized when none is left) holds more items than
                    // have been shown; a null item means the table is empty, and nothing changes.
                    if (trainingItem == null || mItems.contains(trainingItem.getId())) {
                        if (trainingItem != null && mItems.size() < mTrainingDBHelper.getItemsCount(trainingItem.isMemorized()))
                            changeItem(direction);
                    } else {
                        // The id is recorded before the view is given the item, so the indexOf in
                        // onItemChanged finds it when the slide-out ends.
                        mItems.add(trainingItem.getId());
                        mFlashcardView.setTrainingItem(trainingItem, direction);
                    }
                }
            } else {
                key--;
                // At the first entry key drops to -1, and with no item it drops to -2; either way
                // nothing changes.
                if (key >= 0 && key <= mItems.size()-1) {
                    mFlashcardView.setTrainingItem(mTrainingDBHelper.get(mItems.get(key)), direction);
                }
            }
        }
    }

    /***
     * Speaks the text of the visible side
     */
    private void listen() {
        if (mFlashcardView.getTrainingItem() != null) {
            // The locale is built from the language code of the side the user currently sees.
            Locale locale = new Locale(mFlashcardView.getSideLangCode());
            MediaPlayerHelper.MediaPlayerResult result = MediaPlayerHelper.speak(mFlashcardView.getSideText(), locale);

            // Only these three results react here; any other result from speak is left without a
            // message.
            if (result == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL) {
                MediaPlayerHelper.install(mContext, locale);

            } else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA) {
                // Ask the user to install language data
                ToastDialog.show(getAsView(), "MISSING DATA - Please install the language data or connect to the internet. Language: " + locale.getDisplayName(), Symbols.Exclamation, 3000);
            } else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED) {
                ToastDialog.show(getAsView(), "LANGUAGE NOT SUPPORTED - TTS engine is not supported " + locale.getDisplayName() + " language.");
            }
        }
    }
}
