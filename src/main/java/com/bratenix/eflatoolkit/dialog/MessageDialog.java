/*
 * Builds a themed dialog panel with a title, a message and a right-aligned row of Cancel and Ok
 * buttons, and places it in the main content container supplied by DialogManager. A tap on either
 * button goes through a private handler. That handler first reports OK or CANCEL to the registered
 * OnResponseListener, then hides the dialog unless auto-hiding was switched off. The public
 * setters change text, colors and button visibility on views built in the constructor, so they
 * work any time after construction. The static display helper shows a single-button notice at
 * once, while getToastBox returns a buttonless dialog that the caller must show and hide.
 */
package com.bratenix.eflatoolkit.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class MessageDialog extends DialogManager
{
    /**
     * Holds at most one listener; a later setOnResponseListeners call replaces the earlier one,
     * and null means button taps only hide the dialog.
     */
    private OnResponseListener mOnResponseListener;
    /**
     * When true, the button handlers still notify the listener but leave the dialog open, so
     * whoever handles the response must call hide.
     */
    private boolean            mCancelAutoHiding = false;
    protected final TextView   mTitleView, mMessageView;
    /**
     * Field initializers run after super(context) but before the rest of the constructor body, so
     * the theme color and white foreground are already set when the constructor paints the views
     * with them.
     */
    private int                mBackgroundColor = Settings.getThemeColor(), mForegroundColor = Color.argb(255, 255, 255, 255);
    protected final  LinearLayout    mMainLayout;
    private final    IconicTextButton mOkButton, mCancelButton;

    /**
     * Creates a new MessageDialog for the specified context.
     *
     * @param context The context through which to access resources.
     */
    @SuppressWarnings("deprecation")
    public MessageDialog(Context context)
    {
        super(context);

        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.mMainLayout = new LinearLayout(context);
        this.mMainLayout.setOrientation(LinearLayout.VERTICAL);
        this.mMainLayout.setBackgroundColor(this.mBackgroundColor);
        this.mMainLayout.setLayoutParams(mainLayoutParams);

        // Dimensions are converted from dp once and reused for every padding, margin and width
        // below.
        int pixels10Dpi = PixelHelper.getPixels(context, 10);
        int pixels5Dpi = PixelHelper.getPixels(context, 5);

        this.mTitleView = new TextView(context);
        this.mTitleView.setTextColor(this.mForegroundColor);
        this.mTitleView.setTextSize(20);
        this.mTitleView.setPadding(pixels10Dpi, pixels10Dpi, pixels10Dpi, pixels5Dpi);

        this.mMessageView = new TextView(context);
        this.mMessageView.setTextColor(this.mForegroundColor);
        this.mMessageView.setTextSize(17);
        // A left padding of 10 + 5 = 15dp indents the message 5dp past the title's 10dp.
        this.mMessageView.setPadding(pixels10Dpi + pixels5Dpi, pixels5Dpi, pixels5Dpi, pixels5Dpi);

        LinearLayout.LayoutParams buttonPanelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonPanelParams.gravity = Gravity.RIGHT;
        // Gives the button row 20dp side margins, 5dp above and 15dp (5 * 3) below; gravity RIGHT
        // pushes the row to the right edge of the vertical layout.
        buttonPanelParams.setMargins(pixels10Dpi * 2, pixels5Dpi, pixels10Dpi * 2, pixels5Dpi * 3);

        LinearLayout buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        buttonPanel.setLayoutParams(buttonPanelParams);

        // Both buttons share this one LayoutParams instance, so a later change to it affects both;
        // each button is 150dp wide (10 * 15) with 5dp on either side.
        LinearLayout.LayoutParams btnsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnsParams.width = pixels10Dpi * 15;
        btnsParams.setMargins(pixels5Dpi, 0, pixels5Dpi, 0);

        this.mOkButton = new IconicTextButton(context);
        this.mOkButton.setTextColor(this.mForegroundColor);
        // The resting background is the foreground color at alpha 70, and pressing switches to the
        // full foreground with dark text; these tints are computed once here from the initial
        // foreground.
        this.mOkButton.setBackground(ColorHelper.getAlphaColor(70, this.mForegroundColor));
        this.mOkButton.setPressedBackground(this.mForegroundColor);
        this.mOkButton.setPressedForeground(Color.argb(190, 0, 0, 0));
        this.mOkButton.setText("Ok");
        this.mOkButton.setSymbol(Symbols.CheckSharp);
        this.mOkButton.setTextSize(18);
        this.mOkButton.setLayoutParams(btnsParams);
        this.mOkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onOkButtonClicked();
            }
        });

        this.mCancelButton = new IconicTextButton(context);
        this.mCancelButton.setTextColor(this.mForegroundColor);
        this.mCancelButton.setBackground(ColorHelper.getAlphaColor(70, this.mForegroundColor));
        this.mCancelButton.setPressedBackground(this.mForegroundColor);
        this.mCancelButton.setPressedForeground(Color.argb(190, 0, 0, 0));
        this.mCancelButton.setText("Cancel");
        this.mCancelButton.setSymbol(Symbols.CancelSharp);
        this.mCancelButton.setTextSize(18);
        this.mCancelButton.setLayoutParams(btnsParams);
        this.mCancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onCancelButtonClicked();
            }
        });

        // Cancel is added first so that it sits to the left of Ok in the horizontal row.
        buttonPanel.addView(this.mCancelButton);
        buttonPanel.addView(this.mOkButton);

        this.mMainLayout.addView(this.mTitleView);
        this.mMainLayout.addView(this.mMessageView);
        this.mMainLayout.addView(buttonPanel);

        // Subclasses reach this layout again through mMainLayout, for example to change its
        // RelativeLayout params.
        this.getMainContent().addView(this.mMainLayout);
    }

    //
    // PUBLIC PROPERTIES
    //

    /**
     * Set on response callback.
     *
     * @param listener A listener which runs when a button is tapped.
     */
    public void setOnResponseListeners(OnResponseListener listener)
    {
        this.mOnResponseListener = listener;
    }

    public LinearLayout getMainLayout()
    {
        return this.mMainLayout;
    }

    public int getBackgroundColor()
    {
        return this.mBackgroundColor;
    }

    public void setBackgroundColor(int backgroundColor)
    {
        // Repaints only mMainLayout; the buttons keep the backgrounds set in the constructor.
        this.mMainLayout.setBackgroundColor(backgroundColor);
        this.mBackgroundColor = backgroundColor;
    }

    public int getForegroundColor()
    {
        return this.mForegroundColor;
    }

    public void setForegroundColor(int foregroundColor)
    {
        // Only text colors follow this change; button backgrounds and pressed colors stay as they
        // were derived from the original foreground.
        this.mForegroundColor = foregroundColor;

        this.mTitleView.setTextColor(foregroundColor);
        this.mMessageView.setTextColor(foregroundColor);
        this.mOkButton.setTextColor(foregroundColor);
        this.mCancelButton.setTextColor(foregroundColor);
    }

    public void setTitle(String title)
    {
        this.mTitleView.setText(title);
    }

    public void setMessage(String message)
    {
        this.mMessageView.setText(message);
    }

    public void setCancelButtonText(String text)
    {
        this.mCancelButton.setText(text);
    }

    public void setOkButtonText(String text)
    {
        this.mOkButton.setText(text);
    }

    /**
     * Takes a View constant such as VISIBLE, INVISIBLE or GONE; INVISIBLE keeps the button's slot
     * in the row, while GONE removes it from layout.
     */
    public void setCancelButtonVisibility(int visibility)
    {
        this.mCancelButton.setVisibility(visibility);
    }

    public void setOkButtonVisibility(boolean isVisible)
    {
        // False maps to INVISIBLE rather than GONE, so a hidden Ok button still takes up its 150dp
        // slot.
        this.mOkButton.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * If set to true, the dialog doesn't hide itself when a button is tapped.
     *
     * @param cancelHiding If set false, MessageDialog hides automatically when
     *                     the user responds.
     */
    public void setCancelAutoHiding(boolean cancelHiding)
    {
        this.mCancelAutoHiding = cancelHiding;
    }

    //
    // PRIVATE METHODS
    //

    private void onOkButtonClicked()
    {
        // The listener runs before hide, so the dialog is still open inside the callback;
        // RateAsker's listener calls hide itself.
        invokeOnResponseListener(ButtonMode.OK);

        if (!this.mCancelAutoHiding)
            this.hide();
    }

    private void onCancelButtonClicked()
    {
        invokeOnResponseListener(ButtonMode.CANCEL);

        if (!this.mCancelAutoHiding)
            this.hide();
    }

    //
    // PRIVATE EVENT INVOKERS
    //
    private void invokeOnResponseListener(ButtonMode buttonMode)
    {
        // A null listener is skipped silently, and the hide step in the calling handler still
        // runs.
        if (this.mOnResponseListener != null)
            this.mOnResponseListener.respose(this, buttonMode);
    }

    /**
     * Creates and displays a new MessageDialog for the specified view.
     *
     * @param view    The view which is parent of dialog.
     * @param title   The dialog title.
     * @param message The message which is displayed on the dialog.
     */
    public static void display(View view, String title, String message)
    {
        // A null view, or a view with no context, turns the call into a no-op with nothing shown.
        if (view == null || view.getContext() == null)
            return;

        MessageDialog md = new MessageDialog(view.getContext());
        // A null or empty title or message is skipped, leaving that TextView with no text.
        if (!(title == null || title.isEmpty()))
            md.setTitle(title);

        if (!(message == null || message.isEmpty()))
            md.setMessage(message);

        // Cancel is made invisible, so only the Ok button, labelled with the localized "ok"
        // string, responds to the user.
        md.setCancelButtonVisibility(View.INVISIBLE);
        md.setOkButtonText(LocalizingHelper.getNativeString(view.getContext(), "ok"));
        // No reference is returned, so the default auto-hiding on the Ok tap is what closes this
        // dialog.
        md.show(view);
    }

    public static MessageDialog getToastBox(Context context, String title, String message)
    {
        // Unlike display, this sets the title and message even when null or empty, and it does not
        // show the dialog.
        MessageDialog md = new MessageDialog(context);
        md.setTitle(title);
        md.setMessage(message);
        md.setCancelButtonVisibility(View.INVISIBLE);
        // Hides Ok through the field instead of setOkButtonVisibility; with both buttons invisible
        // neither can hide the dialog, so the caller needs to call hide.
        md.mOkButton.setVisibility(View.INVISIBLE);

        return md;
    }

    //
    // ENUMERATIONS
    //

    /**
     * The button the user responded to the dialog with.
     */
    public enum ButtonMode
    {
        /**
         * User responded to dialog by tapping Ok button.
         */
        OK,
        /**
         * User responded to dialog by tapping cancel button.
         */
        CANCEL
    }

    //
    // LISTENERS
    //

    /**
     * Listens for the response event.
     */
    public interface OnResponseListener
    {
        /**
         * Called when the user taps the Ok or cancel button.
         */
        void respose(MessageDialog dialog, ButtonMode buttonMode);
    }
}
