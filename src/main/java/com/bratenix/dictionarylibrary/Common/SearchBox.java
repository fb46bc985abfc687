/*
 * Builds a search bar (a full-width EditText with a search button on its right) and shows it as a
 * dialog panel by attaching it to a RelativeLayout. Every text edit reports a Typing search. The
 * button, or an Enter or D-pad center key-up, reports a ButtonClick search. Both go through the
 * single OnSearchListener together with the current text. show attaches the panel only when it has
 * no parent, and hide detaches it only when it has one; each then updates mIsOpened and notifies
 * the status listener.
 */
package com.bratenix.dictionarylibrary.Common;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogManager;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.lang.reflect.Field;

public class SearchBox implements DialogPanelBase {

    public enum SearchType {
        Typing,
        ButtonClick,
    }

    private final Context mContext;
    private final RelativeLayout mContentPanel;
    private final EditText mEditText;
    private final FlatButton mBtnSearch;

    /**
     * True only between a show that attached the panel and the matching hide. The back key handler
     * also checks it before hiding.
     */
    private boolean mIsOpened = false;
    @Override
    public boolean isOpened() {
        return mIsOpened;
    }

    private OnDialogStatuChangedListener mOnDialogStatuChangedListener;
    @Override
    public void setOnDialogStatuChangedListener(OnDialogStatuChangedListener onDialogStatuChangedListener) {
        mOnDialogStatuChangedListener = onDialogStatuChangedListener;
    }

    private OnSearchListener mOnSearchListener;
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        mOnSearchListener = onSearchListener;
    }

    /**
     * When false, the back key no longer hides the panel, but hide can still be called directly.
     */
    private boolean isCancelable = true;
    @Override
    public boolean isCancelable() {
        return isCancelable;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public int getMeasuredHeight() {
        // Before the panel has been measured its measured height is 0, so this falls back to 45 dp
        // in pixels, the same size used for the search button.
        return mContentPanel.getMeasuredHeight() == 0 ? PixelHelper.getPixels(mContext, 45): mContentPanel.getMeasuredHeight();
    }

    public String getSearchText() {
        return mEditText.getText().toString();
    }

    public SearchBox(Context context)
    {
        mContext = context;

        // size is the button side in pixels, while margin is in raw pixels, not dp.
        int size = PixelHelper.getPixels(context,45);
        int margin = 20;

        mContentPanel = new RelativeLayout(context);
        mContentPanel.setBackgroundColor(Settings.getBackColor());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mContentPanel.setLayoutParams(params);

        RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The right margin of size + margin keeps the full-width field from running under the
        // right-aligned button. For example, with size 90 px and margin 20, the field ends 110 px
        // from the right edge.
        editTextParams.setMargins(margin, 0, size + margin, 0);
        mEditText = new EditText(context);
        mEditText.setHint(LocalizingHelper.getNativeString(context,"searchHint"));
        mEditText.setHintTextColor(ColorHelper.getAlphaColor(120,Settings.getFontColor()));
        mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEditText.setTextColor(Settings.getFontColor());
        // Alpha values are out of 255: 25 gives a faint tint of the font color behind the text,
        // and 120 gives a half-transparent hint.
        mEditText.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        mEditText.setHighlightColor(ColorHelper.getAlphaColor(180, Settings.getThemeColor()));
        mEditText.setLayoutParams(editTextParams);
        try {
            // Clearing the cursor drawable makes the cursor use the text color
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(mEditText, 0);
        } catch (Exception ignored) {
        }
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Fires on every change, including the setText("") in hide, so the listener also
            // receives an empty-text Typing search when the panel closes.
            @Override
            public void afterTextChanged(Editable s) {
                invokeOnSearch(SearchType.Typing);
            }
        });

        RelativeLayout.LayoutParams btnSearchParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnSearchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnSearchParams.setMargins(0, 0, margin, 0);
        mBtnSearch = new FlatButton(context);
        mBtnSearch.setSymbol(Symbols.Search);
        mBtnSearch.setForeground(Settings.getFontColor());
        mBtnSearch.setSize(size);
        mBtnSearch.setLayoutParams(btnSearchParams);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeOnSearch(SearchType.ButtonClick);
            }
        });

        mContentPanel.addView(mEditText);
        mContentPanel.addView(mBtnSearch);
    }

    /**
     * Does nothing when no listener is set; otherwise it passes this panel, the current text and
     * how the search was triggered.
     */
    private void invokeOnSearch(SearchType searchType) {
        if (mOnSearchListener != null) {
            mOnSearchListener.onSearch(this,mEditText.getText().toString(),searchType);
        }
    }
    @Override
    public void hide(){
        if (mContentPanel.getParent() != null) {
            mEditText.setText("");
            mContentPanel.setVisibility(View.INVISIBLE);
            ((RelativeLayout) mContentPanel.getParent()).removeView(mContentPanel);
            mIsOpened = false;

            onOpenChanged();
        }
    }

    @Override
    public void show(View view){
        if (view instanceof  RelativeLayout) {
            show((RelativeLayout) view);
        } else {
            if (view.getParent() instanceof  View) {
                show((View)view.getParent());
            }
        }
    }

    public void show(RelativeLayout relativeLayout){
        // Ignored when the panel is already attached, so it is never added twice or re-notified.
        if (mContentPanel.getParent() == null){
            relativeLayout.addView(mContentPanel);
            mContentPanel.setVisibility(View.VISIBLE);
            mIsOpened = true;
            mEditText.requestFocus(View.FOCUS_DOWN);

            // The key listener goes on whichever view holds focus after the field requests focus,
            // searched under the parent DialogManager picks. If none is found, only typing and the
            // button trigger searches.
            View focusedView = DialogManager.findFocusedView(DialogManager.findSuitableParent(mContentPanel));
            if (focusedView != null) {
                focusedView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Enter or D-pad center is handled on key-up as a ButtonClick search. Back
                        // is handled on any other action and hides the panel only while it is open
                        // and cancelable. Returning true consumes the key; all other keys fall
                        // through.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                                invokeOnSearch(SearchType.ButtonClick);
                                return true;
                            }
                        } else {
                            if (keyCode == KeyEvent.KEYCODE_BACK && mIsOpened && isCancelable) {
                                hide();
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }


            onOpenChanged();
        }
    }

    /**
     * Reports the current mIsOpened value. It is called after the state change in both show and
     * hide.
     */
    private void onOpenChanged(){
        if (mOnDialogStatuChangedListener != null) {
            mOnDialogStatuChangedListener.changed(this,mIsOpened);
        }
    }
}
