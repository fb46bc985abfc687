/*
 * Connects the falling area with the answer buttons and keeps the game's counts. Each time the
 * area asks for an item, three random training items are loaded. Their native-side words become
 * the button texts, and one of the three falls. A selected button goes back to the area as an
 * answer. A landing counts as wrong and a match counts as right; both are reported to
 * OnAnsweredListener, and the game's end hides the buttons and is passed up.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;
import java.util.Random;

@SuppressLint("ViewConstructor")
class FallGamePanel extends RelativeLayout {

    private final FallArea mFallArea;
    private final FallButtonsPanel mFallButtonsPanel;
    private final TrainingDBHelper mTrainingDBHelper;
    private final Random mRnd;
    private final String mNativeLangCode;
    /**
     * Questions asked this game; it sets the fall speed and feeds the scoring on the page.
     */
    private int mQuestionsCount;
    private int mCorrectCount;
    private int mWrongCount;

    public int getQuestionsCount(){
        return mQuestionsCount;
    }
    public int getCorrectCount(){
        return mCorrectCount;
    }
    public int getWrongCount(){
        return mWrongCount;
    }

    public FallGamePanel(Context context, String nativeLangCode){
        super(context);

        mNativeLangCode = nativeLangCode;
        mTrainingDBHelper = new TrainingDBHelper(context);

        RelativeLayout.LayoutParams areaParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The 60 dp bottom margin leaves room for the 60 dp button row aligned to the bottom.
        areaParams.setMargins(0, 0, 0, PixelHelper.getPixels(context, 60));
        mFallArea = new FallArea(context, nativeLangCode);
        mFallArea.setLayoutParams(areaParams);

        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonsParams.height = PixelHelper.getPixels(context, 60);
        mFallButtonsPanel = new FallButtonsPanel(context);
        mFallButtonsPanel.setLayoutParams(buttonsParams);

        addView(mFallArea);
        addView(mFallButtonsPanel);

        mRnd = new Random();

        mFallArea.setOnGameEndedListener(areaOnGameEndedListener);
        mFallArea.setOnCanSetNewItemListener(areaOnCanSetListener);
        mFallArea.setOnItemFellListener(areaOnFellListener);
        mFallArea.setOnRightAnsweredListener(areaOnRightListener);

        mFallButtonsPanel.setOnButtonSelectedListener(btnSelectedListener);
    }

    public FallArea.OnGameEndedListener mOnGameEndedListener;

    public void setOnGameEndedListener(FallArea.OnGameEndedListener onGameEndedListener) {
        this.mOnGameEndedListener = onGameEndedListener;
    }

    public OnAnsweredListener mOnAnsweredListener;

    public void setOnAnsweredListener(OnAnsweredListener onAnsweredListener) {
        this.mOnAnsweredListener = onAnsweredListener;
    }

    public void setNewQuestion(ArrayList<TrainingItem> trainingItems){
        // Once the area is over, the buttons are hidden and no question is built.
        if(mFallArea.isOver())
            mFallButtonsPanel.hideButtons();
        else {
            // Fewer than three items throws, since three button texts are needed.
            if (trainingItems.size() < 3)
                throw new IndexOutOfBoundsException("Items count must be over three");
            mQuestionsCount++;
            // Speed rises by one per question, for example 91 px/s on the first question and 100
            // px/s on the tenth.
            mFallArea.setVelocity(mQuestionsCount + 90);
            String[] btnTextes = new String[3];
            for (int i = 0; i < btnTextes.length; i++) {
                // The same side the area uses as the meaning is chosen here, so exactly the
                // falling item's meaning appears among the buttons.
                if (mNativeLangCode.equals(trainingItems.get(i).getLangCode1()))
                    btnTextes[i] = trainingItems.get(i).getWord1();
                else
                    btnTextes[i] = trainingItems.get(i).getWord2();
            }
            mFallButtonsPanel.setButtonsTextes(btnTextes);
            // One of the three items is chosen at random to fall, and its meaning is always one of
            // the button texts.
            mFallArea.setNewItem(trainingItems.get(mRnd.nextInt(3)));
        }
    }

    /**
     * The area's reset runs first and requests the first question through canSet before the
     * counters and speed below are reset.
     */
    public void newGame(){
        mFallArea.newGame();
        mQuestionsCount = 0;
        mCorrectCount = 0;
        mWrongCount = 0;
        mFallArea.setVelocity(90);
    }

    FallArea.OnCanSetNewItemListener areaOnCanSetListener = new FallArea.OnCanSetNewItemListener() {
        @Override
        public void canSet() {
            setNewQuestion(mTrainingDBHelper.getRandomItems(3, false));
        }
    };

    FallArea.OnGameEndedListener areaOnGameEndedListener = new FallArea.OnGameEndedListener() {
        @Override
        public void onEnded() {
            mFallButtonsPanel.hideButtons();
            if(mOnGameEndedListener != null)
                mOnGameEndedListener.onEnded();
        }
    };

    FallArea.OnItemFellListener areaOnFellListener = new FallArea.OnItemFellListener() {
        @Override
        public void onFell() {
            // A landed word closes its question, so the buttons go away before the miss is
            // counted.
            mFallButtonsPanel.hideButtons();
            mWrongCount++;
            if(mOnAnsweredListener != null)
                mOnAnsweredListener.onAnswered(false);
        }
    };

    FallArea.OnRightAnsweredListener areaOnRightListener = new FallArea.OnRightAnsweredListener() {
        @Override
        public void onCorrect() {
            mCorrectCount++;
            if(mOnAnsweredListener != null)
                mOnAnsweredListener.onAnswered(true);
        }
    };


    FallButtonsPanel.OnButtonSelectedListener btnSelectedListener = new FallButtonsPanel.OnButtonSelectedListener(){
        @Override
        public void onSelected(FallButtonsPanel fallButtonsPanel, String selection) {
            // The area ignores this answer if the word has already landed.
            mFallArea.setAnswer(selection);
        }
    };

    public interface OnAnsweredListener{
        void onAnswered(boolean isCorrect);
    }
}
