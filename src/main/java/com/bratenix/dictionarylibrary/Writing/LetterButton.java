/*
 * A square, outlined key that shows one character and swaps its colours while pressed. The
 * constructor looks up a drawable resource by name, makes its own copy, and gives it a stroke in
 * the settings font colour and a transparent fill. It also installs a touch listener that hands
 * every event to onTouched. onTouched and setEnabled both recolour that same GradientDrawable
 * background, so both rely on the resource having been found.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class LetterButton extends TextView {

    /**
     * The character set by setLetter. It is shown as the key's text, and WritingPanel reads it
     * back when the key is clicked.
     */
    private char mLetter;

    public void setLetter(char letter) {
        mLetter = letter;
        setText(String.valueOf(mLetter));
    }

    public char getLetter() {
        return mLetter;
    }

    public LetterButton(Context context) {
        super(context);

        // getIdentifier returns 0 when no drawable has that name, and then the key is left without
        // a background.
        int shapeId = context.getResources().getIdentifier("letter_rectangle", "drawable", context.getPackageName());

        if(shapeId!= 0) {
            GradientDrawable shape = getShape(context, shapeId);

            if(shape != null) {
                // The shape's state is shared by every drawable from the resource, so each key
                // takes its own copy before its colours change.
                shape = (GradientDrawable) shape.mutate();
                shape.setStroke(3, Settings.getFontColor());
                shape.setColor(Color.argb(0, 0, 0, 0));
                setBackground(shape);
            }
        }

        setGravity(Gravity.CENTER);
        setTextSize(30);
        setTextColor(Settings.getFontColor());

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                // Returning false leaves the event unconsumed, so the view's normal click handling
                // still runs and the click listener set by the panel fires on release.
                return false;
            }
        });

    }

    /**
     * Uses the getDrawable overload that takes a theme on API 21 and later, and the
     * single-argument one below that.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private GradientDrawable getShape(Context context, int shapeId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return (GradientDrawable) context.getResources().getDrawable(shapeId, null);
        }else {
            return getShapeOld(context, shapeId);
        }
    }

    private GradientDrawable getShapeOld(Context context, int shapeId) {
        return (GradientDrawable) context.getResources().getDrawable(shapeId);
    }

    private void onTouched(MotionEvent event) {
        GradientDrawable background = (GradientDrawable) getBackground();

        // DOWN inverts the colours; UP, or a press the system cancels, restores them.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            background.setColor(Settings.getFontColor());
            setTextColor(Settings.getBackColor());
        } else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            setTextColor(Settings.getFontColor());
            background.setColor(Color.argb(0, 0, 0, 0));
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Enabled keys get the normal look back: font-colour text and stroke with a transparent
        // fill. Disabled keys pass the font colour through getAlphaColor with 140 for both text
        // and stroke, and get a translucent grey fill.
        GradientDrawable background = (GradientDrawable) getBackground();
        if(enabled) {
            setTextColor(Settings.getFontColor());
            background.setColor(Color.argb(0, 0, 0, 0));
            background.setStroke(3, Settings.getFontColor());
        }
        else {
            setTextColor(ColorHelper.getAlphaColor(140, Settings.getFontColor()));
            background.setColor(Color.argb(90, 120, 120, 120));
            background.setStroke(3, ColorHelper.getAlphaColor(140, Settings.getFontColor()));
        }
    }

}
