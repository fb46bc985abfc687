/*
 * Builds the application's main menu as a grid of feature buttons and reports which feature was
 * tapped as an integer id. The constructor reads the stored menu mode and calls MakeButtons.
 * MakeButtons creates every button in the style that mode picks, labels each one and tags it with
 * its id constant, then adds them in a fixed order to a WrapPanel that becomes this layout's only
 * child. A tap goes from a button through the shared onClickListener, which reads the tag back and
 * forwards it to the single registered OnButtonClickListener. update re-reads the mode and either
 * rebuilds everything or only recolours the existing buttons.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.WrapPanel;

public class MainMenu extends RelativeLayout {
    /**
     * Feature ids passed to OnButtonClickListener.onClick. MakeButtons stores each one as the
     * matching button's tag, so two features sharing a value could not be told apart by the
     * listener.
     */
    public static final int DICTIONARY =1;
    public static final int TRANSLATOR =2;
    public static final int FAVORITES =3;
    public static final int PHRASES =4;
    public static final int IRREVERBS =5;
    public static final int PHRASALVERBS =6;
    public static final int FLASHCARD =7;
    public static final int TEST =8;
    public static final int DUALGAME =9;
    public static final int MATCHING =10;
    public static final int WRITING =11;
    public static final int MIXED =12;
    public static final int TOF =13;
    public static final int LISTENTEST =14;
    public static final int LISTENWRITE =15;
    public static final int SPEAKINGTEST =16;
    public static final int FALLGAME =17;
    public static final int GAPFILLING =18;
    public static final int ALIGNGAME =19;
    public static final int TESTRESULTS =20;
    public static final int ADDING =21;
    public static final int WORDLIST =22;
    public static final int SETTINGS =23;
    public static final int HISTORIES =24;
    public static final int FINDINGW =25;

    /**
     * Display names indexed by the stored MainMenuMode value: 0 builds MenuButton rows, 1 builds
     * TileMenuButton and 2 builds FlatMenuButton. MakeButtons sends every value other than 0 and 1
     * to the flat branch, so this array is only a label list, not a range check.
     */
    public static final String[] MENU_MODES={"List","Tile","Flat"};

    /**
     * These flags are static, so the ones passed to the most recent constructor govern every later
     * MakeButtons call. That includes rebuilds of menus that were constructed earlier with
     * different flags.
     */
    public static boolean HASPHRASES=true;
    private static boolean HASVERBS =true;

    private final Context mContext;
    private IMenuButton dictBtn;
    private IMenuButton translateBtn;
    private IMenuButton verbsBtn;
    private IMenuButton phrasesBtn;
    private IMenuButton phrasalBtn;
    private IMenuButton flashBtn;
    private IMenuButton testBtn;
    private IMenuButton favsBtn;
    private IMenuButton settingsBtn;
    private IMenuButton dualGameBtn;
    private IMenuButton matchingGameBtn;
    private IMenuButton writingBtn;
    private IMenuButton mixedBtn;
    private IMenuButton trueOrFalseBtn;
    private IMenuButton listenTestBtn;
    private IMenuButton listenWriteBtn;
    private IMenuButton speakTestBtn;
    private IMenuButton fallGameBtn;
    private IMenuButton testResultsBtn;
    private IMenuButton wordListBtn;
    private IMenuButton addingBtn;
    private IMenuButton gapFillingBtn;
    private IMenuButton findingBtn;

    private WrapPanel mWrapPanel;
    /**
     * Menu style index, 0 until the constructor loads MainMenuMode. It also serves as the fallback
     * passed to Settings.getInt, so a missing setting keeps the current style.
     */
    private int mMenuMode=0;

    private OnButtonClickListener mOnButtonClickListener;

    /**
     * One listener shared by all buttons. It relies on every view it is attached to carrying an
     * Integer tag, which MakeButtons sets before attaching it, and unboxes that tag back into the
     * feature id.
     */
    OnClickListener onClickListener =new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that arrive before a listener is registered are dropped without any effect.
            if(mOnButtonClickListener!=null){
                mOnButtonClickListener.onClick((int)v.getTag());
            }
        }
    };

    /**
     * hasVerbs and hasPhrases are written to static fields, then the stored mode is read and the
     * menu built. The click listener can be set afterwards because it is looked up at tap time,
     * not when the buttons are made.
     */
    public MainMenu(Context context,boolean hasVerbs,boolean hasPhrases) {
        super(context);
        mContext=context;
        HASPHRASES=hasPhrases;
        HASVERBS =hasVerbs;
        // Loaded before MakeButtons because the mode decides which button class is built and how
        // many columns the panel gets.
        mMenuMode= Settings.getInt("MainMenuMode",mMenuMode);

        MakeButtons();
    }

    /**
     * Keeps just one listener: a second call replaces the first, and passing null stops
     * forwarding.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener){
        mOnButtonClickListener=onButtonClickListener;
    }

    public interface OnButtonClickListener {
        /**
         * buttonId is one of the id constants above, read from the tapped button's tag.
         */
        public void onClick(int buttonId);
    }

    /**
     * Rebuilds the whole menu from scratch. Old views are removed first, so calling it again (as
     * update does on a mode change) leaves no duplicate panels, and every button field is
     * reassigned to a fresh instance.
     */
    private void MakeButtons(){
        this.removeAllViews();

        RelativeLayout.LayoutParams wrapparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // A new panel is made on each rebuild, so nothing from the previous panel carries over.
        mWrapPanel = new WrapPanel(mContext);
        mWrapPanel.setLayoutParams(wrapparams);
        // Columns follow the mode: List (0) gives 1 column, Tile (1) gives 2 and Flat (2) gives 3.
        mWrapPanel.setColumnCount(mMenuMode +1);

        // Three parallel branches create the same 23 buttons in the chosen style. A new feature
        // needs a field, a creation line in each branch, a setup block below and an addView call.
        if(mMenuMode==0){
            dictBtn = new MenuButton(mContext);
            translateBtn = new MenuButton(mContext);
            favsBtn = new MenuButton(mContext);
            phrasesBtn = new MenuButton(mContext);
            verbsBtn = new MenuButton(mContext);
            phrasalBtn = new MenuButton(mContext);
            flashBtn = new MenuButton(mContext);
            testBtn = new MenuButton(mContext);
            dualGameBtn = new MenuButton(mContext);
            matchingGameBtn = new MenuButton(mContext);
            writingBtn = new MenuButton(mContext);
            mixedBtn = new MenuButton(mContext);
            trueOrFalseBtn = new MenuButton(mContext);
            fallGameBtn = new MenuButton(mContext);
            listenTestBtn = new MenuButton(mContext);
            listenWriteBtn = new MenuButton(mContext);
            speakTestBtn = new MenuButton(mContext);
            gapFillingBtn = new MenuButton(mContext);
            testResultsBtn = new MenuButton(mContext);
            addingBtn = new MenuButton(mContext);
            wordListBtn = new MenuButton(mContext);
            settingsBtn = new MenuButton(mContext);
            findingBtn = new MenuButton(mContext);
        }else if(mMenuMode==1){
            dictBtn = new TileMenuButton(mContext);
            translateBtn = new TileMenuButton(mContext);
            favsBtn = new TileMenuButton(mContext);
            phrasesBtn = new TileMenuButton(mContext);
            verbsBtn = new TileMenuButton(mContext);
            phrasalBtn = new TileMenuButton(mContext);
            flashBtn = new TileMenuButton(mContext);
            testBtn = new TileMenuButton(mContext);
            dualGameBtn = new TileMenuButton(mContext);
            matchingGameBtn = new TileMenuButton(mContext);
            writingBtn = new TileMenuButton(mContext);
            mixedBtn = new TileMenuButton(mContext);
            trueOrFalseBtn = new TileMenuButton(mContext);
            fallGameBtn = new TileMenuButton(mContext);
            listenTestBtn = new TileMenuButton(mContext);
            listenWriteBtn = new TileMenuButton(mContext);
            speakTestBtn = new TileMenuButton(mContext);
            gapFillingBtn = new TileMenuButton(mContext);
            testResultsBtn = new TileMenuButton(mContext);
            addingBtn = new TileMenuButton(mContext);
            wordListBtn = new TileMenuButton(mContext);
            settingsBtn = new TileMenuButton(mContext);
            findingBtn = new TileMenuButton(mContext);
        }else{
            // Only the flat style receives the mode value itself.
            dictBtn = new FlatMenuButton(mContext, mMenuMode);
            translateBtn = new FlatMenuButton(mContext, mMenuMode);
            favsBtn = new FlatMenuButton(mContext, mMenuMode);
            phrasesBtn = new FlatMenuButton(mContext, mMenuMode);
            verbsBtn = new FlatMenuButton(mContext, mMenuMode);
            phrasalBtn = new FlatMenuButton(mContext, mMenuMode);
            flashBtn = new FlatMenuButton(mContext, mMenuMode);
            testBtn = new FlatMenuButton(mContext, mMenuMode);
            dualGameBtn = new FlatMenuButton(mContext, mMenuMode);
            matchingGameBtn = new FlatMenuButton(mContext, mMenuMode);
            writingBtn = new FlatMenuButton(mContext, mMenuMode);
            mixedBtn = new FlatMenuButton(mContext, mMenuMode);
            trueOrFalseBtn = new FlatMenuButton(mContext, mMenuMode);
            fallGameBtn = new FlatMenuButton(mContext, mMenuMode);
            listenTestBtn = new FlatMenuButton(mContext, mMenuMode);
            listenWriteBtn = new FlatMenuButton(mContext, mMenuMode);
            speakTestBtn = new FlatMenuButton(mContext, mMenuMode);
            gapFillingBtn = new FlatMenuButton(mContext, mMenuMode);
            testResultsBtn = new FlatMenuButton(mContext, mMenuMode);
            addingBtn = new FlatMenuButton(mContext, mMenuMode);
            wordListBtn = new FlatMenuButton(mContext, mMenuMode);
            settingsBtn = new FlatMenuButton(mContext, mMenuMode);
            findingBtn = new FlatMenuButton(mContext, mMenuMode);
        }

        // Each block sets the icon, label, id tag and shared click listener. Some labels come from
        // LocalizingHelper through a resource key; the rest are fixed English strings.
        dictBtn.setIcon(R.drawable.dictionary);
        dictBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_dictionary"));
        dictBtn.setTag(DICTIONARY);
        dictBtn.setOnClickListener(onClickListener);

        translateBtn.setIcon(R.drawable.translator);
        translateBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_translator"));
        translateBtn.setTag(TRANSLATOR);
        translateBtn.setOnClickListener(onClickListener);

        favsBtn.setIcon(R.drawable.favorites);
        favsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_favorites"));
        favsBtn.setTag(FAVORITES);
        favsBtn.setOnClickListener(onClickListener);

        phrasesBtn.setIcon(R.drawable.phrase);
        phrasesBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_phrases"));
        phrasesBtn.setTag(PHRASES);
        phrasesBtn.setOnClickListener(onClickListener);

        verbsBtn.setIcon(R.drawable.verbs);
        verbsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_irregular_verbs"));
        verbsBtn.setTag(IRREVERBS);
        verbsBtn.setOnClickListener(onClickListener);

        // Reuses the irregular-verbs icon. Several later pairs also share icons, so only the label
        // and the tag tell them apart.
        phrasalBtn.setIcon(R.drawable.verbs);
        phrasalBtn.setText("Phrasal Verbs");
        phrasalBtn.setTag(PHRASALVERBS);
        phrasalBtn.setOnClickListener(onClickListener);

        flashBtn.setIcon(R.drawable.flashcard);
        flashBtn.setText("Flashcard");
        flashBtn.setTag(FLASHCARD);
        flashBtn.setOnClickListener(onClickListener);

        testBtn.setIcon(R.drawable.test);
        testBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_test"));
        testBtn.setTag(TEST);
        testBtn.setOnClickListener(onClickListener);

        dualGameBtn.setIcon(R.drawable.dualgame);
        dualGameBtn.setText("Dual Game");
        dualGameBtn.setTag(DUALGAME);
        dualGameBtn.setOnClickListener(onClickListener);

        matchingGameBtn.setIcon(R.drawable.dualgame);
        matchingGameBtn.setText("Matching Game");
        matchingGameBtn.setTag(MATCHING);
        matchingGameBtn.setOnClickListener(onClickListener);

        writingBtn.setIcon(R.drawable.writing);
        writingBtn.setText("Writing");
        writingBtn.setTag(WRITING);
        writingBtn.setOnClickListener(onClickListener);

        mixedBtn.setIcon(R.drawable.writing);
        mixedBtn.setText("Mixed Game");
        mixedBtn.setTag(MIXED);
        mixedBtn.setOnClickListener(onClickListener);

        trueOrFalseBtn.setIcon(R.drawable.tof);
        trueOrFalseBtn.setText("True or False");
        trueOrFalseBtn.setTag(TOF);
        trueOrFalseBtn.setOnClickListener(onClickListener);

        fallGameBtn.setIcon(R.drawable.falling);
        fallGameBtn.setText("Fall Game");
        fallGameBtn.setTag(FALLGAME);
        fallGameBtn.setOnClickListener(onClickListener);

        listenTestBtn.setIcon(R.drawable.listening);
        listenTestBtn.setText("Listening Test");
        listenTestBtn.setTag(LISTENTEST);
        listenTestBtn.setOnClickListener(onClickListener);

        listenWriteBtn.setIcon(R.drawable.listening);
        listenWriteBtn.setText("Listening Writing");
        listenWriteBtn.setTag(LISTENWRITE);
        listenWriteBtn.setOnClickListener(onClickListener);

        speakTestBtn.setIcon(R.drawable.speaking);
        speakTestBtn.setText("Speaking Test");
        speakTestBtn.setTag(SPEAKINGTEST);
        speakTestBtn.setOnClickListener(onClickListener);

        gapFillingBtn.setIcon(R.drawable.gapfilling);
        gapFillingBtn.setText("Gap Filling");
        gapFillingBtn.setTag(GAPFILLING);
        gapFillingBtn.setOnClickListener(onClickListener);

        findingBtn.setIcon(R.drawable.binoculars);
        findingBtn.setText("Finding Words");
        findingBtn.setTag(FINDINGW);
        findingBtn.setOnClickListener(onClickListener);

        testResultsBtn.setIcon(R.drawable.statistics);
        testResultsBtn.setText("Test Results");
        testResultsBtn.setTag(TESTRESULTS);
        testResultsBtn.setOnClickListener(onClickListener);

        addingBtn.setIcon(R.drawable.adding);
        addingBtn.setText("Adding");
        addingBtn.setTag(ADDING);
        addingBtn.setOnClickListener(onClickListener);

        wordListBtn.setIcon(R.drawable.list);
        wordListBtn.setText("Word List");
        wordListBtn.setTag(WORDLIST);
        wordListBtn.setOnClickListener(onClickListener);

        settingsBtn.setIcon(R.drawable.settings);
        settingsBtn.setText(LocalizingHelper.getNativeString(mContext, "title_activity_settings"));
        settingsBtn.setTag(SETTINGS);
        settingsBtn.setOnClickListener(onClickListener);

        // Insertion order is the on-screen order. Phrases and both verb entries are skipped when
        // the static flags are false, so with both flags false 20 of the 23 buttons appear. The
        // (View) casts require every IMenuButton class used above to also be a View, or a
        // ClassCastException is thrown here.
        mWrapPanel.addView((View) dictBtn);
        mWrapPanel.addView((View) translateBtn);
        mWrapPanel.addView((View) favsBtn);
        if (HASPHRASES)
            mWrapPanel.addView((View) phrasesBtn);
        if (HASVERBS) {
            mWrapPanel.addView((View) verbsBtn);
            mWrapPanel.addView((View) phrasalBtn);
        }
        mWrapPanel.addView((View) flashBtn);
        mWrapPanel.addView((View) testBtn);
        mWrapPanel.addView((View) dualGameBtn);
        mWrapPanel.addView((View) matchingGameBtn);
        mWrapPanel.addView((View) writingBtn);
        mWrapPanel.addView((View) mixedBtn);
        mWrapPanel.addView((View) trueOrFalseBtn);
        mWrapPanel.addView((View) fallGameBtn);
        mWrapPanel.addView((View) listenTestBtn);
        mWrapPanel.addView((View) listenWriteBtn);
        mWrapPanel.addView((View) speakTestBtn);
        mWrapPanel.addView((View) gapFillingBtn);
        mWrapPanel.addView((View) findingBtn);
        mWrapPanel.addView((View) testResultsBtn);
        mWrapPanel.addView((View) addingBtn);
        mWrapPanel.addView((View) wordListBtn);
        mWrapPanel.addView((View) settingsBtn);
        // Only the panel's view form is attached; mWrapPanel is kept so update can walk its
        // children.
        this.addView(mWrapPanel.getAsView());
    }

    /**
     * Call after settings change. A new menu mode triggers a full rebuild; otherwise the existing
     * buttons only re-read the theme and font colours. Example: a stored value of 1 while
     * mMenuMode is 0 rebuilds the menu as 2-column tiles, while an unchanged value just recolours.
     */
    public void update(){
        int nowMode= Settings.getInt("MainMenuMode", mMenuMode);
        if(nowMode!=mMenuMode){
            mMenuMode =nowMode;
            MakeButtons();
        }else{
            // The instanceof check skips any child that is not a menu button, so other views in
            // the panel are left untouched.
            if(mWrapPanel!=null)
                for(int i=0;i<mWrapPanel.getChildCount();i++){
                    if(mWrapPanel.getChildAt(i) instanceof IMenuButton)
                        ((IMenuButton)mWrapPanel.getChildAt(i)).updateColor();
                }
        }

    }
}
