/*
 * Builds a word-search grid of letter buttons from training items and runs one round of it.
 * setSource lowers each foreign-language word and passes the list to onSourceChanged. That method
 * keeps words of 3 to 9 letters and places up to 12 of them in straight lines through
 * canAddToMatris and addToMatris. It then fills the other cells with letters from the candidates
 * and adds one button per cell, row by row. The player checks a first and a last button, and the
 * listener reads the letters between them with getWord. On a match it disables that line and
 * removes the word from mWords, and when mWords is empty testIsFinished ends the round.
 */
package com.bratenix.dictionarylibrary.FindingWords;

import android.content.Context;
import android.content.res.Configuration;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class FindingGamePanel extends WrapPanel {
    /**
     * The portrait grid is 12 rows by 8 columns. The constructor swaps this to 8 by 12 in
     * landscape, before the sizes go to the panel and are used for matris.
     */
    private int mRow = 12;
    private int mColumn = 8;
    private int mWordsCount = 0;
    private final Context mContext;

    /**
     * Holds the letter of each cell, row by row. Null marks a cell no word has taken yet, and
     * every cell is filled by the end of onSourceChanged.
     */
    private Character matris[][];
    /**
     * The first and last cells of the placed words: they are tapped to find a word, so no other
     * word may run through them.
     */
    private boolean mEnds[][];

    /**
     * Holds the words still to be found. It is filled as words are placed and loses one word on
     * each correct pick, so getWords returns only the remaining ones.
     */
    private ArrayList<String> mWords;

    /**
     * Holds the first checked button of the current pick, or null while no pick is under way.
     */
    private DualGameButton checkedBtn;

    private boolean mIsOver = false;

    public FindingGamePanel(Context context) {
        super(context);

        mContext = context;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mColumn = 12;
            mRow = 8;
        }

        setRowCount(mRow);
        setColumnCount(mColumn);
        setRowHeight(PixelHelper.getPixels(context, 50));
    }

    public ArrayList<String> getWords() {
        return mWords;
    }

    public int getWordsCount() {
        return mWordsCount;
    }

    /**
     * Each item gives word1 when its first language code matches foreignLangCode and word2
     * otherwise. The word is lowered with the foreign locale, so the grid letters and the words
     * compared in the listener are in the same case.
     */
    public void setSource(ArrayList<TrainingItem> source, String foreignLangCode) {
        ArrayList<String> items = new ArrayList<String>();

        Locale locale = new Locale(foreignLangCode);

        for (int i = 0; i < source.size(); i++) {
                if (foreignLangCode.equals(source.get(i).getLangCode1()))
                    items.add(source.get(i).getWord1().toLowerCase(locale));
                else
                    items.add(source.get(i).getWord2().toLowerCase(locale));

        }

        onSourceChanged(items);
    }

    public boolean IsOver() {
        return mIsOver;
    }

    /**
     * Returns the letters from the first button to the second, both included, or null if they
     * share no row or column. For (row 2, column 5) then (row 2, column 2), the column steps by
     * -1: the loop reads columns 5, 4 and 3, and the line after it adds column 2. The order of
     * taps therefore matters: a word matches only when its first letter is tapped first, unless
     * its reversed form is also a remaining word.
     */
    private String getWord(DualGameButton dgb1, DualGameButton dgb2) {

        int row1 = rowIndexOfChild(dgb1);
        int col1 = columnIndexOfChild(dgb1);

        int row2 = rowIndexOfChild(dgb2);
        int col2 = columnIndexOfChild(dgb2);

        String result = null;

        if (row1 == row2) {
            StringBuilder sb = new StringBuilder();
            int i;

            for(i = col1; i != col2; i += col1<col2 ? 1 : -1)
                sb.append(matris[row1][i]);

            sb.append(matris[row1][i]);
            result = sb.toString();
        }
        else if (col1 == col2) {
            StringBuilder sb = new StringBuilder();
            int i;

            for(i = row1; i != row2; i += row1<row2 ? 1 : -1)
                sb.append(matris[i][col1]);

            sb.append(matris[i][col1]);
            result = sb.toString();
        }

        return result;
    }

    /**
     * A first check only remembers the button. A second check, while one is remembered, tests the
     * line between the two.
     */
    private DualGameButton.OnCheckedListener onCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton dualGameButton, boolean b) {

            if (!mIsOver) {
                if (dualGameButton.isChecked()) {

                    if (checkedBtn != null && checkedBtn.isChecked()) {
                        String word = getWord(checkedBtn, dualGameButton);

                        // A null from getWord, for buttons in neither the same row nor the same
                        // column, is never in the list, so it counts as a wrong pick.
                        if (mWords.contains(word)) {
                            // Found buttons stay checked but become disabled. A crossing word
                            // keeps its first and last cells enabled, so it can still be picked.
                            makeUnabled(checkedBtn, dualGameButton);

                            checkedBtn = null;

                            mWords.remove(word);

                            if (mOnChoosedListener != null)
                                mOnChoosedListener.choosed(true);

                            testIsFinished();
                        } else {
                            // On a wrong pick both buttons are unchecked and the pick starts over,
                            // and choosed(false) lets the page apply its penalty.
                            dualGameButton.setChecked(false);
                            checkedBtn.setChecked(false);

                            checkedBtn = null;

                            if (mOnChoosedListener != null)
                                mOnChoosedListener.choosed(false);
                        }
                    } else checkedBtn = dualGameButton;

                } else {
                    // Unchecking the remembered button cancels the pick, so the next check starts
                    // a new one.
                    if (checkedBtn == dualGameButton) checkedBtn = null;
                }
            }
        }
    };

    public interface OnChoosedListener{
        void choosed(boolean status);
    }
    public interface OnGameOverListener{
        void over();
    }

    private OnChoosedListener mOnChoosedListener;
    public void setOnChoosedListener(OnChoosedListener listener) {
        mOnChoosedListener = listener;
    }

    private OnGameOverListener mOnGameOverListener;
    public void setOnGameOverListener(OnGameOverListener listener) {
        mOnGameOverListener = listener;
    }

    /**
     * All state is reset before any early return, so an empty or unusable source leaves an empty
     * grid with no words.
     */
    private void onSourceChanged(ArrayList<String> source) {
        mIsOver = false;
        removeAllViews();

        mWords = new ArrayList<>();
        mWordsCount = 0;
        matris = new Character[mRow][mColumn];
        mEnds = new boolean[mRow][mColumn];

        if (source == null || source.size() == 0)
            return;

        Random rnd = new Random();
        ArrayList<String> tempWords = new ArrayList<>();
        ArrayList<Character> rndLetters = new ArrayList<Character>();

        for(String item : source) {
            if (!tempWords.contains(item) && item.length() <=9 && item.length()>=3) {

                char [] chars = item.toCharArray();
                boolean isAllLetter = true;
                for(char c : chars) {
                    if (!Character.isLetter (c)){
                        isAllLetter = false;
                        break;
                    }

                    // Filler letters are the first 15 distinct letters met among the candidates.
                    // This includes letters that come before a non-letter in a rejected word, and
                    // letters from words that are never placed.
                    if(!(rndLetters.size() >= 15))
                        if (!rndLetters.contains(c))
                            rndLetters.add(c);

                }

                if (isAllLetter)
                    tempWords.add(item);
            }
        }

        // No word gave a letter, so there is nothing to place and no filler: the panel stays
        // empty, as for an empty source.
        if (rndLetters.isEmpty())
            return;

        int c = 0;
        // Each pass tries one random word at a random cell and direction. The cap of 250 attempts
        // ends the loop when the grid is too full for the rest, and those words are left out. A
        // placed word is removed from tempWords so it cannot be placed twice.
        while(mWords.size() < 12 && c < 250 && tempWords.size() > 0) {
            int cell = rnd.nextInt(mRow * mColumn);
            int direc = rnd.nextInt(4);
            String word = tempWords.get(rnd.nextInt(tempWords.size()));

            if (canAddToMatris(cell, direc, word)) {
                addToMatris(cell,direc,word);

                tempWords.remove(word);
                mWords.add(word);
            }

            c++;
        }

        // This count is kept apart from mWords, which shrinks during play, so the page can score
        // how many words were placed.
        mWordsCount = mWords.size();

        for (int i=0; i<mRow; i++) {
            for (int j=0; j<mColumn; j++) {
                // Empty cells get random filler letters. Filler is always available here, because
                // a source that gave no letter has returned above.
                if (matris[i][j] == null)
                    matris[i][j] = rndLetters.get(rnd.nextInt(rndLetters.size()));


                // Buttons are added row by row in matris order. getWord and makeUnabled rely on
                // this when they map a button's row and column back to matris.
                DualGameButton dgb = new DualGameButton(mContext);
                dgb.setFontSize(20);
                dgb.setText(String.valueOf(matris[i][j]));
                dgb.setOnCheckedChangedListener(onCheckedListener);
                addView(dgb);

            }
        }
    }

    /**
     * cell is a row-major index: with 8 columns, cell 19 gives row 2, column 3. The start cell
     * must be empty. Later cells may reuse a matching letter, but not another word's first or last
     * cell, and the last one must be empty.
     */
    private boolean canAddToMatris(int cell, int direc, String word) {
        boolean result = false;

        int column = cell % mColumn;
        int row = cell / mColumn;

        // Any step that leaves the grid fails the whole placement. For example, with 8 columns, a
        // 5-letter word going right from column 5 fails at its fourth letter, which would fall in
        // column 8.
        if (matris[row][column] == null) {
            for (int i=1; i<word.length(); i++) {
                switch (direc) {
                    case 0: //right
                        column++;
                        break;
                    case 1: //bottom
                        row++;
                        break;
                    case 2: // left
                        column--;
                        break;
                    case 3: //top
                        row--;
                        break;
                }

                if(row > mRow-1 || row < 0 || column > mColumn-1 || column < 0)
                    return false;

                if(matris[row][column] != null) {
                    if (matris[row][column].charValue() != word.charAt(i) || mEnds[row][column])
                        return false;

                    if (i == word.length()-1)
                        if (matris[row][column] != null)
                            return false;
                }
            }

            result = true;
        }

       return result;
    }

    /**
     * Call this only after canAddToMatris returns true for the same arguments, because it does no
     * bounds check and writes every letter. A shared cell is written again with the same letter,
     * and both end cells are marked in mEnds.
     */
    private void addToMatris(int cell, int direc, String word) {
        int column = cell % mColumn;
        int row = cell / mColumn;

        for (int i=0; i<word.length(); i++) {
            matris[row][column] = word.charAt(i);
            if (i == 0 || i == word.length() - 1)
                mEnds[row][column] = true;

            switch (direc) {
                case 0: //right
                    column++;
                    break;
                case 1: //bottom
                    row++;
                    break;
                case 2: // left
                    column--;
                    break;
                case 3: //top
                    row--;
                    break;
            }
        }
    }

    /**
     * Walks the same line as getWord, from the first button to the second, and disables every
     * button on it.
     */
    private void makeUnabled(DualGameButton dgb1, DualGameButton dgb2) {
        int row1 = rowIndexOfChild(dgb1);
        int col1 = columnIndexOfChild(dgb1);

        int row2 = rowIndexOfChild(dgb2);
        int col2 = columnIndexOfChild(dgb2);

        if (row1 == row2) {
            int i;

            for(i = col1; i != col2; i += col1<col2 ? 1 : -1)
                getChildAt(row1, i).setEnabled(false);

            getChildAt(row1, i).setEnabled(false);
        }
        else if (col1 == col2) {
            int i;

            for(i = row1; i != row2; i += row1<row2 ? 1 : -1)
                getChildAt(i, col1).setEnabled(false);

            getChildAt(i, col1).setEnabled(false);
        }
    }

    /**
     * Runs after each correct pick, and ends the round only when no word is left.
     */
    private void testIsFinished() {
        if (mWords.size() == 0) {

            mIsOver = true;
            if (mOnGameOverListener != null)
                mOnGameOverListener.over();
        }
    }

}
