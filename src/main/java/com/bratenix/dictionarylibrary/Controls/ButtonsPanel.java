/*
 * Lays out four equal-size symbol buttons (speech, copy, translate, share) in a horizontal row and
 * passes each click to every registered listener. Each button carries its ButtonStates value as
 * its view tag. The one shared click handler casts the clicked view back to a FlatButton and
 * passes that tag along, so listeners switch on the state rather than comparing button references.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

import java.util.ArrayList;

public class ButtonsPanel extends LinearLayout {

    private final Context mContext;
    private final ArrayList<OnButtonClickListener> mButtonClickListeners = new ArrayList<>();
    /**
     * Adds rather than replaces: each call appends another listener, and a listener added twice is
     * called twice per click.
     */
    public void setButtonClickListener (OnButtonClickListener buttonClickListener){
        mButtonClickListeners.add(buttonClickListener);
    }

    private OnClickListener buttonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            FlatButton flatButton = (FlatButton) v;
            if (flatButton != null) {
                onButtonClickInvoke(flatButton);
            }
        }
    };
    private void onButtonClickInvoke(FlatButton flatButton) {
        for (OnButtonClickListener buttonClickListener : this.mButtonClickListeners) {
            // The tag is cast to ButtonStates, so any view given this handler must carry a
            // ButtonStates tag.
            buttonClickListener.onClick(this, flatButton, (ButtonStates) flatButton.getTag());
        }
    }

    /**
     * Guards initializeComponent so the views are built only once.
     */
    private boolean mInitialized = false;

    private FlatButton _btnSpech;
    private FlatButton _btnCopy;
    private FlatButton _btnTranslate;
    private FlatButton _btnShare;

    public ButtonsPanel(Context context){
        super(context);

        mContext = context;
        initializeComponent();

        // Click handlers are attached after initializeComponent because the buttons are created
        // there.
        _btnSpech.setOnClickListener(buttonClickListener);
        _btnCopy.setOnClickListener(buttonClickListener);
        _btnTranslate.setOnClickListener(buttonClickListener);
        _btnShare.setOnClickListener(buttonClickListener);
    }

    private void initializeComponent(){
        if (mInitialized) return;
        mInitialized = true;

        int i4Dpi  = PixelHelper.getPixels(mContext, 4);

        // One LayoutParams object is shared by the panel itself and all four buttons, giving each
        // 4 dp on its left and right.
        LayoutParams buttonsLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonsLayoutParams.setMargins(i4Dpi, 0, i4Dpi, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(buttonsLayoutParams);

        // Every button gets a 38 dp side.
        int btnSize = PixelHelper.getPixels(mContext,38);

        _btnSpech = new FlatButton(mContext);
        _btnSpech.setSymbol(Symbols.Sound);
        _btnSpech.setSize(btnSize);
        _btnSpech.setLayoutParams(buttonsLayoutParams);
        _btnSpech.setTag(ButtonStates.Spech);

        _btnCopy = new FlatButton(mContext);
        _btnCopy.setSymbol(Symbols.Copy);
        _btnCopy.setSize(btnSize);
        _btnCopy.setLayoutParams(buttonsLayoutParams);
        _btnCopy.setTag(ButtonStates.Copy);

        _btnTranslate = new FlatButton(mContext);
        _btnTranslate.setSymbol(Symbols.Translate);
        _btnTranslate.setSize(btnSize);
        _btnTranslate.setLayoutParams(buttonsLayoutParams);
        _btnTranslate.setTag(ButtonStates.Translate);

        _btnShare = new FlatButton(mContext);
        _btnShare.setSymbol(Symbols.Share);
        _btnShare.setSize(btnSize);
        _btnShare.setLayoutParams(buttonsLayoutParams);
        _btnShare.setTag(ButtonStates.Share);

        this.addView(_btnSpech);
        this.addView(_btnCopy);
        this.addView(_btnTranslate);
        this.addView(_btnShare);
    }
}
