/*
 * Banner-sized strip with a green button offering the premium upgrade, shown in place of a failed
 * ad. The panel stores its own click listener and calls it from the button's click. The static
 * canShow and updateLastTime use a stored timestamp to allow it once per hour.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.IconicTextButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.google.android.gms.ads.AdSize;

public class ProVerAdPanel extends RelativeLayout {
    private OnClickListener mOnClickListener;

    /**
     * Overridden to store the listener instead of making the panel clickable; only the button's
     * click reaches it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public ProVerAdPanel(Context context) {
        super(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        this.setLayoutParams(lp);

        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(CENTER_HORIZONTAL);
        lp2.addRule(CENTER_VERTICAL);
        // The button takes the smart banner's height, so the strip keeps the size of the ad it
        // replaces.
        lp2.height = AdSize.SMART_BANNER.getHeightInPixels(context);
        IconicTextButton iconicTextButton = new IconicTextButton(context);
        iconicTextButton.setSymbol(Symbols.Like);
        iconicTextButton.setText("Get Premium Upgrade and Remove Ads");
        iconicTextButton.setTextSize(17);
        iconicTextButton.setBackground(Color.argb(255, 0, 178, 0));
        iconicTextButton.setTextColor(Color.argb(255, 255, 255, 255));
        iconicTextButton.setPressedForeground(Color.argb(255, 0, 178, 0));
        iconicTextButton.setPressedBackground(Settings.getBackColor());
        iconicTextButton.setLayoutParams(lp2);
        this.addView(iconicTextButton);

        iconicTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickListener != null) mOnClickListener.onClick(v);
            }
        });
    }

    public static boolean canShow() {
        final long lastAdsTime = Settings.getLong("lastAdsShowingTime", 0);
        // 1000*60*60 is 3,600,000 ms, one hour. With no stored time the default 0 makes this true.
        return System.currentTimeMillis() - lastAdsTime > 1000 * 60 * 60;
    }

    public static void updateLastTime() {
        // Records now as the last show time, which blocks canShow for the next hour.
        Settings.setLong("lastAdsShowingTime", System.currentTimeMillis());
    }
}
