/*
 * Runs the game. It draws word pairs from the training database and shows them in a
 * TrueOrFalseView. It takes answers from a true button and a false button, and it keeps a LifeBar
 * that drains on a timer and on wrong answers. An answer goes from a button to the view, which
 * judges it and calls back here to update life and the counters and to ask the next question. When
 * life reaches 0, mIsOver blocks further questions, answers and drain, and the outer ended
 * listener is called.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.buttons.OvalButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.timers.DispatcherTimer;

import java.util.ArrayList;
import java.util.Random;

class TrueOrFalsePanel extends RelativeLayout {

    public interface OnAnsweredListener {
        void answered(boolean isCorrect);
    }

    public interface OnGameEndedListener {
        void ended();
    }

    private final TrainingDBHelper mTrainingDBHelper;
    private final Random mRnd;

    private final LifeBar mLifeBar;
    private final TrueOrFalseView mToFView;
    private final OvalButton mTrueBtn, mFalseBtn;
    /**
     * Starts as true, so nothing runs until newGame clears it.
     */
    private boolean mIsOver = true;
    private DispatcherTimer mTimer;

    /**
     * The number of ticks since the game started, and how many ticks cost one life point;
     * newQuestion sets the second value.
     */
    private int _lifeIndex, _lifeMod = 5;

    private OnAnsweredListener mOnAnsweredListener;
    private OnGameEndedListener mOnGameEndedListener;

    private int _questionsCount;
    private int mCorrectCount;
    private int mWrongCount;

    private LifeBar.OnLifeFinishedListener
            onLifeFinishedListener = new LifeBar.OnLifeFinishedListener() {
        @Override
        public void finished() {
            TrueOrFalsePanel.this.gameOver();
        }
    };
    /**
     * The timer is created on the first attach and started only while a game is running. newGame
     * skips a null timer, so a game started before attachment, as ToFPagePanel's constructor does,
     * begins draining here.
     */
    private OnAttachStateChangeListener onAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            if (mTimer == null) {
                mTimer = new DispatcherTimer();
                mTimer.setPeriod(750);
                mTimer.setOnTickListener(onTickListener);
            }

            if (!mIsOver)
                mTimer.start();
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            // Stopping on detach keeps life from draining while the panel is detached; the next
            // attach restarts the timer.
            if (mTimer != null)
                mTimer.stop();
        }
    };
    private DispatcherTimer.OnTickListener
            onTickListener = new DispatcherTimer.OnTickListener() {
        @Override
        public void onTick(DispatcherTimer timer, long totalTime) {
            if (mIsOver)
                mTimer.stop();
            else {
                // With a 750 ms period and _lifeMod 5, one point is lost every 3.75 s; at _lifeMod
                // 2 one point is lost every 1.5 s.
                _lifeIndex++;
                if (_lifeIndex % _lifeMod == 0)
                    mLifeBar.gather(-1);
            }
        }
    };
    private TrueOrFalseView.OnAnsweredListener
            onAnsweredListener = new TrueOrFalseView.OnAnsweredListener() {
        @Override
        public void answered(boolean isCorrect) {
            // The outer listener runs before the counters change and before the next question, so
            // its count still includes the question just answered.
            if (!mIsOver) {
                if (mOnAnsweredListener != null)
                    mOnAnsweredListener.answered(isCorrect);

                if (isCorrect) {
                    mLifeBar.gather(2);
                    mCorrectCount++;
                } else {
                    // The wrong answer is counted before the life loss. A loss to 0 ends the game
                    // inside gather, and the result read at that moment must include this answer.
                    mWrongCount++;
                    mLifeBar.gather(-7);
                }

                // Does nothing if that wrong answer has just ended the game.
                newQuestion();
            }
        }
    };

    public TrueOrFalsePanel(Context context) {
        super(context);

        mTrainingDBHelper = new TrainingDBHelper(context);
        mRnd = new Random();

        LayoutParams lRlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lRlp.addRule(ALIGN_PARENT_TOP);
        mLifeBar = new LifeBar(context);
        mLifeBar.setLayoutParams(lRlp);
        mLifeBar.setOnLifeFinishedListener(onLifeFinishedListener);

        lRlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lRlp.addRule(CENTER_HORIZONTAL);
        lRlp.addRule(CENTER_VERTICAL);
        mToFView = new TrueOrFalseView(context);
        mToFView.setLayoutParams(lRlp);
        mToFView.setOnAnsweredListener(onAnsweredListener);
        // The buttons become usable only once the view shows a non-null item. They stay off after
        // game over, even if an item's animation finishes later.
        mToFView.setOnItemChangedListener(new TrueOrFalseView.OnItemChangedListener() {
            @Override
            public void changed(TrueOrFalseItem item) {
                if (!mIsOver) {
                    mTrueBtn.setEnabled(item != null);
                    mFalseBtn.setEnabled(item != null);
                }
            }
        });

        lRlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lRlp.addRule(ALIGN_PARENT_LEFT);
        lRlp.addRule(ALIGN_PARENT_BOTTOM);
        lRlp.setMargins(120, 0, 0, 60);
        mTrueBtn = new OvalButton(context);
        mTrueBtn.setBackground(Color.argb(255, 10, 170, 0));
        mTrueBtn.setForeground(Color.argb(255, 255, 255, 255));
        mTrueBtn.setPressedBackground(Color.argb(255, 10, 170, 0));
        mTrueBtn.setPressedForeground(Color.argb(255, 255, 255, 255));
        mTrueBtn.setSymbol(Symbols.Check);
        mTrueBtn.setEnabled(false);
        mTrueBtn.setLayoutParams(lRlp);
        mTrueBtn.setSize(PixelHelper.getPixels(context, 80));
        mTrueBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Both buttons are disabled before answering, so a second tap cannot answer the
                // same question again; the item-changed callback enables them again.
                mTrueBtn.setEnabled(false);
                mFalseBtn.setEnabled(false);

                mToFView.setAnswer(true);
            }
        });

        lRlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lRlp.addRule(ALIGN_PARENT_RIGHT);
        lRlp.addRule(ALIGN_PARENT_BOTTOM);
        lRlp.setMargins(0, 0, 120, 60);
        mFalseBtn = new OvalButton(context);
        mFalseBtn.setBackground(Color.argb(255, 185, 14, 9));
        mFalseBtn.setForeground(Color.argb(255, 255, 255, 255));
        mFalseBtn.setPressedBackground(Color.argb(255, 185, 14, 9));
        mFalseBtn.setPressedForeground(Color.argb(255, 255, 255, 255));
        mFalseBtn.setSymbol(Symbols.Cancel);
        mFalseBtn.setEnabled(false);
        mFalseBtn.setLayoutParams(lRlp);
        mFalseBtn.setSize(PixelHelper.getPixels(context, 80));

        mFalseBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mTrueBtn.setEnabled(false);
                mFalseBtn.setEnabled(false);

                mToFView.setAnswer(false);
            }
        });

        addView(mLifeBar);
        addView(mToFView);
        addView(mTrueBtn);
        addView(mFalseBtn);

        addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    public void setOnAnsweredListener(OnAnsweredListener value) {
        mOnAnsweredListener = value;
    }

    public void setOnGameEndedListener(OnGameEndedListener value) {
        mOnGameEndedListener = value;
    }

    public int getQuestionsCount() {
        return _questionsCount;
    }

    public int getCorrectCount() {
        return mCorrectCount;
    }

    public int getWrongCount() {
        return mWrongCount;
    }

    /**
     * setLife(100) must come after mIsOver is cleared, so a stale life of 0 cannot end the new
     * game. The counters are zeroed before the first question, which newQuestion counts.
     */
    public void newGame() {
        mIsOver = false;
        mLifeBar.setLife(100);
        _lifeIndex = _questionsCount = mCorrectCount = mWrongCount = 0;
        _lifeMod = 5;
        newQuestion();
        if (mTimer != null)
            mTimer.start();
    }

    private void gameOver() {
        if (!mIsOver) {
            // Set first, so the item-changed callback and newQuestion ignore everything that
            // follows.
            mIsOver = true;
            mTrueBtn.setEnabled(false);
            mFalseBtn.setEnabled(false);
            // A null item makes the view clear its texts once its hide animation ends.
            mToFView.setTrueOrFalseItem(null);

            if (mOnGameEndedListener != null)
                mOnGameEndedListener.ended();
        }
    }

    private void newQuestion() {
        if (!mIsOver) {
            // At least two items are needed, because index 0 and index 1 are both read. The first
            // item gives the shown word. A true question pairs it with its own second word, and a
            // false question pairs it with the second item's.
            ArrayList<TrainingItem> lItems = mTrainingDBHelper.getRandomItems(2, false);
            TrueOrFalseItem lItem = new TrueOrFalseItem();

            lItem.setWord1(lItems.get(0).getWord1());

            // nextInt can be negative, and then % 2 gives -1, so only even values make a true
            // question.
            if (mRnd.nextInt() % 2 == 0) {
                lItem.setWord2(lItems.get(0).getWord2());
                lItem.setIsTrue(true);
            } else {
                lItem.setWord2(lItems.get(1).getWord2());
                lItem.setIsTrue(false);
            }

            mToFView.setTrueOrFalseItem(lItem);
            _questionsCount++;

            // life drains faster as more questions are asked
            _lifeMod = 5 - _questionsCount / 4;
            // Example: after 4 questions the value is 5 - 1 = 4, and after 8 it is 3. From 12 on
            // it would reach 2 or less, and it is held at 2.
            if(_lifeMod < 2)
                _lifeMod = 2;
        }
    }
}
