/*
 * Builds a row of one-character cells that a learner fills in to spell a target text, with a
 * blinking caret and a delete button. The object is not itself a View: load puts its
 * RelativeLayout panel into a parent, and that panel holds a centered horizontal LinearLayout of
 * WritingTextBoxCell children plus the delete button. A setTargetText call builds the cells, write
 * and delete move the selected cell through them, and compare or showRightText check or reveal the
 * answer against mTargetText. The shared state is the selection: mSelectedCell owns the single
 * caret view, and a null selection means no cell takes input. In right-to-left mode each operation
 * hands off to an RTL twin that walks the children in reverse, because RTL cells are inserted at
 * index 0.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.helpers.SplitHelper;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

import java.util.ArrayList;

public class WritingTextBox {

    /**
     * Called by write(char) and delete after a cell changes, with the getText result;
     * write(String) does not call it.
     */
    public interface OnTextChangedListener {
        void changed(WritingTextBox sender, String currentText);
    }

    /**
     * Called by write(char) once no editable cell follows the one just filled, so earlier cells
     * can still be empty when it fires.
     */
    public interface OnWritingEndedListener {
        void finish(WritingTextBox sender, String text);
    }

    private final RelativeLayout mMainPanel;
    private final LinearLayout mCellsLayout;
    /**
     * The one caret view; setSelectedCell moves it into whichever cell is selected, so it has at
     * most one parent at a time.
     */
    private final LineView mCarret;
    private final FlatButton mBtnDelete;
    private final Context mContext;

    private OnTextChangedListener mOnTextChangedListener;
    private OnWritingEndedListener mOnWritingEndedListener;

    private String mTargetText;
    /**
     * Cell that receives the next letter; null after writing ended or after showRightText, and the
     * caret is then detached.
     */
    private WritingTextBoxCell mSelectedCell;

    private boolean mIsSelectable = true;

    /**
     * Read when cells are built and by every operation. RTL builds store children in reverse, so
     * changing it after setTargetText leaves the cells in the other order from the one the methods
     * then assume.
     */
    private int mLayoutDirection = View.LAYOUT_DIRECTION_LTR;

    // Setters

    public void setIsSelectable(boolean isSelectable) {
        // Read only when a cell is created, to attach cell_Tap, so cells that already exist keep
        // their touch behaviour.
        mIsSelectable = isSelectable;
    }

    public void setOnTextChangedListener(OnTextChangedListener l) {
        mOnTextChangedListener = l;
    }

    public void setOnWritingEndedListener(OnWritingEndedListener l) {
        mOnWritingEndedListener = l;
    }

    public String getTargetText() {
        return mTargetText;
    }

    /**
     * Builds one editable cell per character of each word, with a space cell between words, and no
     * constant cells. If SplitHelper.split yields "to" and "be", the lengths {2, 2} produce five
     * cells: two, a space, two.
     */
    public void setTargetText(String targetText) {
        this.mTargetText = targetText;

        String[] words = SplitHelper.split(targetText, ' ');
        int[] vals = new int[words.length];
        for (int I = 0; I < words.length; I++)
            vals[I] = words[I].length();

        setCells(vals);
    }

    /**
     * Builds one cell per character, spaces included. dynamics lists the indices the user fills
     * in, and every other index becomes a constant cell that shows its target character; a null
     * dynamics leaves every cell editable. With "cat" and dynamics [1], cells 0 and 2 show c and t
     * and cell 1 is selected.
     */
    public void setTargetText(String targetText, ArrayList<Integer> dynamics) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
            setTargetTextRTL(targetText, dynamics);
        else {
            mTargetText = targetText;
            // Set directly because the old cells are about to be removed; the next setSelectedCell
            // still detaches the caret from its old parent.
            mSelectedCell = null;

            mCellsLayout.removeAllViews();

            final LinearLayout.LayoutParams paramsCell = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int I = 0; I < targetText.length(); I++) {
                final WritingTextBoxCell wtc = new WritingTextBoxCell(mContext);
                wtc.setLayoutParams(paramsCell);
                if (mIsSelectable)
                    wtc.setOnTouchListener(cell_Tap);
                wtc.setIsSpace(targetText.charAt(I) == ' ');

                if ((dynamics != null) && (!dynamics.contains(I))) {
                    wtc.setIsConstant(true);
                    wtc.setLetter(targetText.charAt(I));
                }

                // Selects the first editable cell; the caret is added to it before the cell itself
                // joins the layout.
                if ((mSelectedCell == null) && !wtc.isConstant()) {
                    setSelectedCell(wtc);
                }

                mCellsLayout.addView(wtc);
            }
        }
    }

    /**
     * Joins letters in child order: empty cells add char 0 and space cells add ' ', so the length
     * equals the cell count.
     */
    public String getText() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
            return getTextRTL();
        else {
            StringBuilder sb = new StringBuilder();
            for (int I = 0; I < mCellsLayout.getChildCount(); I++) {
                final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);
                if (wtc != null) {
                    sb.append(wtc.getLetter());
                }
            }

            return sb.toString();
        }
    }

    private WritingTextBoxCell getSelectedCell() {
        return mSelectedCell;
    }

    /**
     * Deselects the old cell, detaches the caret and its blink, then attaches both to the new
     * cell; null only clears. The early return keeps a repeated selection from restarting the
     * blink.
     */
    private void setSelectedCell(WritingTextBoxCell selectedCell) {

        if (mSelectedCell == selectedCell) {
            return;
        }

        if (this.mSelectedCell != null) {
            this.mSelectedCell.setIsSelected(false);

        }

        this.mSelectedCell = selectedCell;

        // A View can have only one parent, so the caret must leave its old cell before the addView
        // below, which would otherwise throw.
        if (mCarret.getParent() != null) {
            mCarret.clearAnimation();
            ((RelativeLayout) mCarret.getParent()).removeView(mCarret);
        }

        if (mSelectedCell != null) {
            mSelectedCell.setIsSelected(true);

            // Blinks the caret: alpha fades from 1.0 to 0.1 over 600 ms, reverses, and repeats
            // without end.
            final AlphaAnimation animItem = new AlphaAnimation(1.0f, 0.1f);
            animItem.setStartTime(0);
            animItem.setDuration(600);
            animItem.setRepeatMode(Animation.REVERSE);
            animItem.setRepeatCount(Animation.INFINITE);
            mCarret.setAnimation(animItem);

            mSelectedCell.addView(mCarret);
        }
    }

    public void setDeleteButtonVisibility(int visibilityValue) {
        mBtnDelete.setVisibility(visibilityValue);
    }

    /**
     * Only the RTL branch changes layout: it moves the delete button to the top-left and mirrors
     * it with a 180 degree Y rotation. Call it before the cells are built, since cell order
     * follows mLayoutDirection at build time.
     */
    public void setDirection(int direction) {
        this.mLayoutDirection = direction;
        if (direction == View.LAYOUT_DIRECTION_RTL) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            mBtnDelete.setLayoutParams(params);
            mBtnDelete.setRotationY(180);
        }
    }

    // Methods

    private void setCells(int[] vals) {

        mCellsLayout.removeAllViews();

        // With no words no cells are built, and the selection is not touched.
        if (vals.length == 0)
            return;

        final LinearLayout.LayoutParams paramsCell = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int I = 0; I < vals.length; I++) {
            // In RTL each cell goes to index 0, so the first cell created ends up as the last
            // child; that is why the last child is selected below.
            for (int J = 0; J < vals[I]; J++) {

                final WritingTextBoxCell wtc = new WritingTextBoxCell(mContext);
                wtc.setLayoutParams(paramsCell);
                if (mIsSelectable)
                    wtc.setOnTouchListener(cell_Tap);

                if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
                    mCellsLayout.addView(wtc, 0);
                else
                    mCellsLayout.addView(wtc);
            }

            if (I != vals.length - 1) {
                final WritingTextBoxCell wtcw = new WritingTextBoxCell(mContext);
                wtcw.setIsSpace(true);
                wtcw.setLayoutParams(paramsCell);
                if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
                    mCellsLayout.addView(wtcw, 0);
                else
                    mCellsLayout.addView(wtcw);
            }
        }

        // Picks the first cell in text order: child 0 in LTR, the last child in RTL. If every
        // length was zero no cell exists, getChildAt returns null, and the selection clears.
        final WritingTextBoxCell wtcSelected = (WritingTextBoxCell) mCellsLayout
                .getChildAt((mLayoutDirection == View.LAYOUT_DIRECTION_RTL) ? mCellsLayout.getChildCount() - 1 : 0);
        setSelectedCell(wtcSelected);
    }

    /**
     * Fills the selected cell, notifies, then selects the next cell after it that is neither a
     * space nor constant. If none follows, the selection clears and onWritingEnded fires. Example:
     * with cells x, space, constant y, writing into x ends the input at once.
     */
    public void write(char letter) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
            writeRTL(letter);
        else {
            // Input is ignored until delete or a tap selects a cell again.
            if (mSelectedCell == null)
                return;

            mSelectedCell.setLetter(letter);
            onTextChanged();

            int indexSelected = mCellsLayout.indexOfChild(mSelectedCell);

            for (int I = indexSelected; I < mCellsLayout.getChildCount() - 1; I++) {
                final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I + 1);

                if (wtc.isSpace() || wtc.isConstant())
                    continue;

                setSelectedCell(wtc);
                return;
            }

            setSelectedCell(null);
            onWritingEnded();
        }
    }

    /**
     * Fills cells from the first non-space cell, one letter per cell. The advance skips only space
     * cells, so constant cells also receive letters, and letters past the last cell are dropped.
     * The selection then moves to the first empty editable cell. No listener is called.
     */
    public void write(String text) {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
            writeRTL(text);
        else {
            if ((text == null) || (text.isEmpty()))
                return;

            focusFirstCell();

            final char[] letters = text.toCharArray();
            for (char letter : letters) {
                if (mSelectedCell == null)
                    break;

                mSelectedCell.setLetter(letter);

                int indexSelected = mCellsLayout.indexOfChild(mSelectedCell);
                WritingTextBoxCell next = null;
                for (int I = indexSelected; I < mCellsLayout.getChildCount() - 1; I++) {
                    final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I + 1);

                    if (wtc.isSpace())
                        continue;

                    next = wtc;
                    break;
                }

                setSelectedCell(next);
            }

            focusEmptyCell();
        }
    }

    /**
     * Selects the first non-space cell in text order, constant or not, or clears the selection if
     * there are only spaces or no cells.
     */
    public void focusFirstCell() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            focusFirstCellRTL();
            return;
        }

        for (int I = 0; I < mCellsLayout.getChildCount(); I++) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);

            if (wtc.isSpace())
                continue;

            setSelectedCell(wtc);
            return;
        }

        setSelectedCell(null);
    }

    /**
     * Selects the first editable cell whose letter is still char 0, or clears the selection when
     * every editable cell is filled.
     */
    private void focusEmptyCell() {

        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            focusEmptyCellRTL();
            return;
        }

        for (int I = 0; I < mCellsLayout.getChildCount(); I++) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);

            if (wtc.isSpace() || wtc.isConstant())
                continue;

            if (wtc.getLetter() != 0) {
                continue;
            }

            setSelectedCell(wtc);
            return;
        }

        setSelectedCell(null);


    }

    /**
     * Acts like backspace: it clears and selects the nearest editable cell before the selected
     * one, and leaves the selected cell itself unchanged. Example: with children a, b, space, c
     * and c selected, the scan skips the space and clears b. With no selection the scan starts
     * past the last child, so after writing ended the last editable cell is cleared. If no
     * editable cell comes before the selection, nothing changes.
     */
    public void delete() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL) {
            deleteRTL();
            return;
        }

        int indexSelected = mCellsLayout.indexOfChild(mSelectedCell);
        if (indexSelected == -1)
            indexSelected = mCellsLayout.getChildCount();

        for (int I = indexSelected - 1; I >= 0; I--) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);

            if (wtc.isSpace() || wtc.isConstant())
                continue;

            setSelectedCell(wtc);
            wtc.setLetter((char) 0);
            onTextChanged();
            return;
        }
    }

    /**
     * Colors every cell green when its letter equals the target character at the same child index,
     * and red otherwise, without stopping at the first mismatch. Empty cells hold char 0 and so
     * count as wrong. Each child index must be a valid index into mTargetText, or charAt throws.
     */
    public boolean compare() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
            return compareRTL();

        boolean isRight = true;
        for (int I = 0; I < mCellsLayout.getChildCount(); I++) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);

            if (wtc.getLetter() == mTargetText.charAt(I))
                wtc.setColor(Color.argb(255, 0, 155, 0));
            else {
                isRight = false;
                wtc.setColor(Color.argb(255, 172, 25, 61));
            }
        }

        return isRight;
    }

    /**
     * Writes the target character into every cell, constant ones included, colors all of them
     * green and removes the caret. The same index rule as compare applies.
     */
    public void showRightText() {
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
            showRightTextRTL();
        else {
            for (int I = 0; I < mCellsLayout.getChildCount(); I++) {
                final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);
                wtc.setLetter(mTargetText.charAt(I));
                wtc.setColor(Color.argb(255, 0, 155, 0));
            }

            setSelectedCell(null);
        }
    }

    /**
     * Types the correct character for the selected cell through write(char), so the selection
     * advances and the listeners fire as if the user had typed it. RTL example: a 5-character
     * target with child 1 selected maps to target index 3.
     */
    public void hint() {
        if (mSelectedCell == null)
            return;

        int indexSelected = mCellsLayout.indexOfChild(mSelectedCell);
        // In right-to-left mode the cells are stored in reverse order
        if (mLayoutDirection == View.LAYOUT_DIRECTION_RTL)
            indexSelected = mTargetText.length() - indexSelected - 1;

        write(mTargetText.charAt(indexSelected));

    }

    private void onWritingEnded() {
        if (mOnWritingEndedListener != null) {
            mOnWritingEndedListener.finish(this, getText());
        }
    }

    private void onTextChanged() {
        if (mOnTextChangedListener != null) {
            mOnTextChangedListener.changed(this, getText());
        }
    }

    /**
     * Adds the panel only when it has no parent, so repeated calls do not throw; unload reverses
     * it.
     */
    public void load(ViewGroup parent) {
        if (mMainPanel.getParent() == null)
            parent.addView(mMainPanel);
    }

    public void unload() {
        if (mMainPanel.getParent() != null) {
            ((ViewGroup) mMainPanel.getParent()).removeView(mMainPanel);
        }
    }

    /**
     * The id and layout params belong to the outer panel, so the box is placed in its parent like
     * a single view.
     */
    public int getId() {
        return mMainPanel.getId();
    }

    public void setId(int value) {
        mMainPanel.setId(value);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mMainPanel.setLayoutParams(params);
    }

    // Constructors

    public WritingTextBox(Context context) {
        // Builds the panel with the cells centered and the delete button at the top-right. The
        // caret is configured here but is attached only when a cell is selected.
        this.mContext = context;

        mMainPanel = new RelativeLayout(context);

        RelativeLayout.LayoutParams paramsContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mCellsLayout = new LinearLayout(context);
        mCellsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mCellsLayout.setLayoutParams(paramsContainer);

        RelativeLayout.LayoutParams paramBtn = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramBtn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        paramBtn.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        mBtnDelete = new FlatButton(context);
        mBtnDelete.setSymbol(Symbols.Remove);
        mBtnDelete.setForeground(Settings.getFontColor());
        mBtnDelete.setPressedBackground(Color.argb(0, 0, 0, 0));
        mBtnDelete.setPressedForeground(Settings.getFontColor());
        mBtnDelete.setLayoutParams(paramBtn);
        mBtnDelete.setSize(PixelHelper.getPixels(context, 44.0f));
        // The button works as backspace through delete().
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });

        mMainPanel.addView(mCellsLayout);
        mMainPanel.addView(mBtnDelete);

        // RelativeLayout params suit the caret because each cell is a RelativeLayout: it is
        // centered at the top, 3 px wide, and as tall as the font size plus 12 after PixelHelper
        // conversion.
        RelativeLayout.LayoutParams carretParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        carretParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        carretParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        carretParams.width = 3;
        carretParams.height = PixelHelper.getPixels(context, (int) (Settings.getFontSize() + 12));
        carretParams.setMargins(0, 8, 0, 0);

        mCarret = new LineView(mContext);
        mCarret.setColor(Settings.getThemeColor());
        // A vertical line from the top, as long as the converted font size.
        mCarret.setCoordinate(new Coordinate(0, 0, 0, PixelHelper.getPixels(context, (int) Settings.getFontSize())));
        mCarret.setLayoutParams(carretParams);
        mCarret.setStrokeWidth(2.0f);
    }

    /**
     * Reads children from last to first, which restores text order because RTL cells were inserted
     * at index 0.
     */
    private String getTextRTL() {
        StringBuilder sb = new StringBuilder();
        for (int I = mCellsLayout.getChildCount() - 1; I > -1; I--) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);
            if (wtc != null) {
                sb.append(wtc.getLetter());
            }
        }

        return sb.toString();
    }

    /**
     * Same as the LTR build, but each cell is inserted at index 0; the selected cell is still the
     * first editable one in text order, and it ends up as the last child.
     */
    private void setTargetTextRTL(String targetText, ArrayList<Integer> dynamics) {
        this.mTargetText = targetText;
        mSelectedCell = null;

        mCellsLayout.removeAllViews();

        final LinearLayout.LayoutParams paramsCell = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int I = 0; I < targetText.length(); I++) {
            final WritingTextBoxCell wtc = new WritingTextBoxCell(mContext);
            wtc.setLayoutParams(paramsCell);
            if (mIsSelectable)
                wtc.setOnTouchListener(cell_Tap);
            wtc.setIsSpace(targetText.charAt(I) == ' ');

            if ((dynamics != null) && (!dynamics.contains(I))) {
                wtc.setIsConstant(true);
                wtc.setLetter(targetText.charAt(I));
            }

            if ((mSelectedCell == null) && !wtc.isConstant()) {
                setSelectedCell(wtc);
            }

            mCellsLayout.addView(wtc, 0);
        }
    }

    /**
     * The next cell in text order has a lower child index, so the search walks down toward child
     * 0.
     */
    private void writeRTL(char letter) {
        if (mSelectedCell == null)
            return;

        mSelectedCell.setLetter(letter);
        onTextChanged();

        int indexSelected = mCellsLayout.indexOfChild(mSelectedCell);

        for (int I = indexSelected; I > 0; I--) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I - 1);
            if (wtc.isSpace() || wtc.isConstant())
                continue;

            setSelectedCell(wtc);
            return;
        }

        setSelectedCell(null);
        onWritingEnded();
    }

    private void writeRTL(String text) {
        if ((text == null) || (text.isEmpty()))
            return;

        // Dispatches to focusFirstCellRTL because the direction is RTL; focusEmptyCell below does
        // the same.
        focusFirstCell();

        final char[] letters = text.toCharArray();
        for (char letter : letters) {
            if (mSelectedCell == null) break;

            mSelectedCell.setLetter(letter);

            int indexSelected = mCellsLayout.indexOfChild(mSelectedCell);
            WritingTextBoxCell next = null;
            for (int I = indexSelected; I > 0; I--) {
                final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I - 1);

                if (wtc.isSpace())
                    continue;

                next = wtc;
                break;
            }
            setSelectedCell(next);
        }

        focusEmptyCell();
    }

    /**
     * Starts at the last child, which holds the first character in text order.
     */
    private void focusFirstCellRTL() {
        for (int I = mCellsLayout.getChildCount() - 1; I > -1; I--) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);
            if (wtc.isSpace())
                continue;
            setSelectedCell(wtc);
            return;
        }

        setSelectedCell(null);
    }

    private void focusEmptyCellRTL() {
        for (int I = mCellsLayout.getChildCount() - 1; I > -1; I--) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);
            if (wtc.isSpace() || wtc.isConstant())
                continue;

            if (wtc.getLetter() != 0) {
                continue;
            }

            setSelectedCell(wtc);
            return;
        }

        setSelectedCell(null);
    }

    /**
     * Earlier text positions have higher child indices, so the scan goes up from the selection.
     * With no selection indexOfChild gives -1 and the scan begins at child 0, the last text
     * position.
     */
    private void deleteRTL() {
        int indexSelected = mCellsLayout.indexOfChild(mSelectedCell);

        for (int I = indexSelected; I < mCellsLayout.getChildCount() - 1; I++) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I + 1);

            if (wtc.isSpace() || wtc.isConstant())
                continue;

            setSelectedCell(wtc);
            wtc.setLetter((char) 0);
            onTextChanged();
            return;
        }
    }

    private boolean compareRTL() {
        boolean isRight = true;
        for (int I = mCellsLayout.getChildCount() - 1; I > -1; I--) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);

            if (wtc.getLetter() == mTargetText.charAt(mTargetText.length() - I - 1))
                wtc.setColor(Color.argb(255, 0, 155, 0));
            else {
                isRight = false;
                wtc.setColor(Color.argb(255, 172, 25, 61));
            }
        }

        return isRight;
    }

    /**
     * Uses the same mapping as compareRTL, then removes the caret.
     */
    public void showRightTextRTL() {
        for (int I = mCellsLayout.getChildCount() - 1; I > -1; I--) {
            final WritingTextBoxCell wtc = (WritingTextBoxCell) mCellsLayout.getChildAt(I);
            wtc.setLetter(mTargetText.charAt(mTargetText.length() - I - 1));
            wtc.setColor(Color.argb(255, 0, 155, 0));
        }

        setSelectedCell(null);
    }

    // Listeners

    private View.OnTouchListener cell_Tap = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View sender, MotionEvent event) {
            // Only ACTION_DOWN on an unselected cell is consumed; other events return false so
            // they go on to normal handling. A locked cell keeps its fixed character, so it is
            // never selected.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (mSelectedCell != sender) {
                    // The cast happens only when the sender is a cell; any other view falls
                    // through to return false.
                    final WritingTextBoxCell wtc = (sender instanceof WritingTextBoxCell) ? (WritingTextBoxCell) sender : null;
                    if (wtc != null && !wtc.isConstant()) {
                        setSelectedCell(wtc);
                        return true;
                    }
                }
            }

            return false;
        }
    };

}
