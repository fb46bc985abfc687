/*
 * Overlay dialog for picking an ARGB color, built inside DialogManager's main content. It has a
 * preview rectangle, one seek bar for each channel, and Cancel and Ok buttons. show(anchor, color)
 * opens the dialog, stores the color and moves each bar to its channel value. Every bar change
 * rebuilds mColor with that one channel replaced and repaints the preview. Ok passes mColor to the
 * listener and hides the dialog; Cancel only hides it.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

public class ColorDialog extends DialogManager {

	public interface OnColorChangedListener {
		void onChanged(ColorDialog colorDialog, int color);
	}
	
	/**
	 * Working color. show() sets it, and each bar change rewrites it; it is only reported when Ok
	 * is pressed.
	 */
	private int mColor;
	private final Context mContext;
	private final LinearLayout mLayout;
	private final RectangleView mRectView;
	
	private OnColorChangedListener mOnColorChangedListener;
	
	public void setOnColorChangedListener(OnColorChangedListener colorChangedListener) {
		this.mOnColorChangedListener = colorChangedListener;
	}
	
	/**
	 * Children are added to the vertical layout in a fixed order: preview, then the alpha, red,
	 * green and blue bars, then the button panel.
	 */
	public ColorDialog(Context context) {
		super(context);
		
		mContext = context;
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		mLayout.setBackgroundColor(Settings.getThemeColor());
		mLayout.setLayoutParams(params);
		
		// Base unit from PixelHelper for 20f. The preview is 5 units wide and 2 units high, with a
		// stroke of a tenth of a unit; for example, a unit of 40 gives a 200x80 rectangle with a
		// stroke of 4.
		int pixel = PixelHelper.getPixels(mContext, 20f);
		
		LinearLayout.LayoutParams rectParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rectParams.setMargins(0, pixel, 0, 0);
		rectParams.width = pixel * 5;
		rectParams.height = pixel * 2;
		rectParams.gravity = Gravity.CENTER_HORIZONTAL;
		
		mRectView = new RectangleView(context);
		mRectView.setLayoutParams(rectParams);
		mRectView.setStrokeWidth(pixel/10);
		mRectView.setStrokeColor(Color.argb(255, 255, 255, 255));
		
		mLayout.addView(mRectView);
		
		addBar("alpha");
		addBar("red");
		addBar("green");
		addBar("blue");
		
		addButtons();
		
		getMainContent().addView(mLayout);
	}
	
	/**
	 * The tag is both the label text and the SeekBar tag. show() and the bar listener match on
	 * these exact strings, so a changed tag has to be changed in all three places.
	 */
	private void addBar(String tag) {
		int pixel = PixelHelper.getPixels(mContext, 20f);
		
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(pixel, pixel, pixel, 0);
		textParams.gravity = Gravity.LEFT;
		
		TextView textView = new TextView(mContext);
		textView.setTextSize(17f);
		textView.setTextColor(Color.argb(255, 255, 255, 255));
		textView.setLayoutParams(textParams);
		textView.setText(tag);
		
		mLayout.addView(textView);
		
		
		LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		seekParams.setMargins(pixel, 0, pixel, 0);
		
		SeekBar barView = new SeekBar(mContext);
		// A range of 0..255 matches one 8-bit channel, so a progress value can be used directly as
		// that channel.
		barView.setMax(255);
		barView.setTag(tag); 
		barView.setLayoutParams(seekParams);
		barView.setOnSeekBarChangeListener(onSeekBarChangeListener);

		mLayout.addView(barView);
		
	}
	
	private void addButtons() {
		// Base unit from PixelHelper for 5f. Each button is 30 units wide with a one-unit margin
		// on each side, and the right-aligned panel has margins of 4 units to the sides and 3
		// units above and below.
		int pixel = PixelHelper.getPixels(mContext, 5f);
		
		LinearLayout.LayoutParams btnPanParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnPanParams.gravity = Gravity.RIGHT;
		btnPanParams.setMargins(pixel*4, pixel*3, pixel*4, pixel*3);
		
		LinearLayout panel = new LinearLayout(mContext);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		panel.setLayoutParams(btnPanParams);
		
		LinearLayout.LayoutParams btnsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnsParams.width = pixel*30;
		btnsParams.setMargins(pixel, 0, pixel, 0);
		
		int color = Color.argb(255, 255, 255, 255);
		
		IconicTextButton okButton = new IconicTextButton(mContext);
		okButton.setTextColor(color);
		okButton.setBackground(ColorHelper.getAlphaColor(70, color));
		okButton.setPressedBackground(color);
		okButton.setPressedForeground(Color.argb(190, 0, 0, 0));
		okButton.setText("Ok");
		okButton.setSymbol(Symbols.CheckSharp);
		okButton.setTextSize(18f);
		okButton.setLayoutParams(btnsParams);
		okButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is optional; without it, Ok just hides the dialog.
				if (mOnColorChangedListener != null)
					mOnColorChangedListener.onChanged(ColorDialog.this, mColor);
				hide();
			}
		});			
				
		IconicTextButton cancelButton = new IconicTextButton(mContext);
		cancelButton.setTextColor(color);
		cancelButton.setBackground(ColorHelper.getAlphaColor(70, color));
		cancelButton.setPressedBackground(color);
		cancelButton.setPressedForeground(Color.argb(190, 0, 0, 0));
		cancelButton.setText("Cancel");
		cancelButton.setSymbol(Symbols.CancelSharp);
		cancelButton.setTextSize(18f);
		cancelButton.setLayoutParams(btnsParams);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hide();
			}
		});	
		
		// Cancel is added before Ok, so Ok ends up on the right.
		panel.addView(cancelButton);
		panel.addView(okButton);
		
		mLayout.addView(panel);
	}
	
	/**
	 * The color is stored and the bars are set even when super.show returns early, for example
	 * when the dialog is already open.
	 */
	public void show(View anchorView, int color) {
		super.show(anchorView);

		this.mColor = color;
		
		int a = Color.alpha(color);
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
	
		// setProgress can fire onProgressChanged. Because mColor already equals color, each
		// callback rebuilds the same value.
		for(int i=0; i<mLayout.getChildCount(); i++) {
			if (mLayout.getChildAt(i) instanceof SeekBar) {
				if ("alpha".equals(mLayout.getChildAt(i).getTag())) {
					((SeekBar) mLayout.getChildAt(i)).setProgress(a);
				} else if ("red".equals(mLayout.getChildAt(i).getTag())) {
					((SeekBar) mLayout.getChildAt(i)).setProgress(r);
				} else if ("green".equals(mLayout.getChildAt(i).getTag())) {
					((SeekBar) mLayout.getChildAt(i)).setProgress(g);
				} else if ("blue".equals(mLayout.getChildAt(i).getTag())) {
					((SeekBar) mLayout.getChildAt(i)).setProgress(b);
				}
			}
		}
		// Repaints the preview directly, because no callback fires if every bar already held its
		// value.
		mRectView.setColor(mColor);
	}
	
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {     
          
        public void onStopTrackingTouch(SeekBar seekBar) {
        }       
          
        public void onStartTrackingTouch(SeekBar seekBar) {
        }       
          
        // fromUser is ignored, so changes made by show() update mColor too. Example: mColor
        // 0xFF102030 with the red bar moved to 128 becomes 0xFF802030.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if ("alpha".equals(seekBar.getTag())) {
            	mColor = Color.argb(progress, Color.red(mColor), Color.green(mColor), Color.blue(mColor));	
            } else if ("red".equals(seekBar.getTag())) {
            	mColor = Color.argb(Color.alpha(mColor), progress, Color.green(mColor), Color.blue(mColor));	
            } else if ("green".equals(seekBar.getTag())) {
            	mColor = Color.argb(Color.alpha(mColor), Color.red(mColor), progress, Color.blue(mColor));	
            } else if ("blue".equals(seekBar.getTag())) {
            	mColor = Color.argb(Color.alpha(mColor), Color.red(mColor), Color.green(mColor), progress);	
            }

            mRectView.setColor(mColor);
        }       
    };	
}
