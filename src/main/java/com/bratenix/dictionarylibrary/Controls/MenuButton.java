/*
 * Builds one main-menu row: a theme-tinted circle with the feature icon drawn over it, followed by
 * a one-line label. Touch events give press feedback through a background tint and
 * AnimationHelper.pressFlip without consuming the event. updateColor lets the owning menu re-apply
 * the theme and font colours after settings change.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * Menu button for main page of application
 */
public class MenuButton extends RelativeLayout implements IMenuButton {

    /**
     * pixel10 is 10 units scaled by PixelHelper, and every size here is a multiple of it; for
     * example, the circle is 60 and the icon 40 scaled units square.
     */
    public MenuButton(Context context) {
        super(context);
        // Lets the view take press events even before setOnClickListener is called.
        this.setClickable(true);
        int pixel10=PixelHelper.getPixels(context,10);

        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, pixel10, 0,pixel10);
        // Sets LinearLayout params on the row itself with 10-unit top and bottom margins; a parent
        // that adds the row may replace them.
        this.setLayoutParams(layoutParams);

        LayoutParams llParams=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(pixel10, 0, pixel10,0);

        LinearLayout linearLayout=new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams iconLayoutParams=
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        iconLayoutParams.gravity= Gravity.START;
        RelativeLayout iconLayout=new RelativeLayout(context);
        iconLayout.setLayoutParams(iconLayoutParams);

        LayoutParams circleViewerParams=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        circleViewerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleViewerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        circleViewerParams.height=pixel10 *6;
        circleViewerParams.width=pixel10 *6;
        mCircleViewer=new ImageView(context);
        mCircleViewer.setLayoutParams(circleViewerParams);
        mCircleViewer.setImageResource(R.drawable.transcircle);
        mCircleViewer.setColorFilter(Settings.getThemeColor());

        LayoutParams iconViewerParams=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        iconViewerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconViewerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconViewerParams.height=pixel10 *4;
        iconViewerParams.width=pixel10 *4;
        mIconViewer=new ImageView(context);
        mIconViewer.setLayoutParams(iconViewerParams);

        // The circle is added first so the icon, added second, draws on top of it; both are
        // centred in iconLayout.
        iconLayout.addView(mCircleViewer);
        iconLayout.addView(mIconViewer);

        LinearLayout.LayoutParams textViewParams=
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams.setMargins(pixel10 *3,0,0,0);
        textViewParams.gravity=Gravity.CENTER_VERTICAL;
        mTextViewer=new TextView(context);
        // 26 is in scaled pixels, TextView's default unit. setMaxLines(1) stops long labels from
        // making the row taller.
        mTextViewer.setTextSize(26);
        mTextViewer.setTextColor(Settings.getFontColor());
        mTextViewer.setLayoutParams(textViewParams);
        mTextViewer.setMaxLines(1);

        linearLayout.addView(iconLayout);
        linearLayout.addView(mTextViewer);
        this.addView(linearLayout);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                AnimationHelper.pressFlip(MenuButton.this,event);
                // Returning false lets the view's own touch handling run, so the click listener
                // still fires after the press feedback.
                return false;
            }
        });
    }

    private final TextView mTextViewer;
    private final ImageView mIconViewer;
    private final ImageView mCircleViewer;

    public void setIcon(int resId){
        mIconViewer.setImageResource(resId);
    }
    public void setText(String text){
        mTextViewer.setText(text);
    }
    /**
     * Called by MainMenu.update when the menu mode is unchanged; the icon image keeps its own
     * colours.
     */
    public void updateColor(){
        mCircleViewer.setColorFilter(Settings.getThemeColor());
        mTextViewer.setTextColor(Settings.getFontColor());
    }

    private void onTouched(MotionEvent event){
        // On press, the background takes a colour that ColorHelper.getAlphaColor derives from the
        // font colour and 20. Up or cancel resets it to fully transparent, so dragging off the row
        // still clears the tint.
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            this.setBackgroundColor(ColorHelper.getAlphaColor(20,Settings.getFontColor()));
        }else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
            this.setBackgroundColor(Color.argb(0,0,0,0));
        }
    }

}
