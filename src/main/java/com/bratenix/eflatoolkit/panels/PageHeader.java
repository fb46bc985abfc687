/*
 * Builds the colored bar at the top of a page. It holds a clickable horizontal strip with a
 * back-arrow symbol and the page name, and tapping the strip finishes the owning activity. The
 * views are created with the application context, while the activity is kept only so the click can
 * close it.
 */
package com.bratenix.eflatoolkit.panels;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class PageHeader extends RelativeLayout {
    private final Activity mActivity;

    public PageHeader(Activity activity, String pageName) {
        super(activity.getApplicationContext());

        mActivity = activity;
        Context context = activity.getApplicationContext();
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The fixed height comes from PixelHelper for 33 units and overrides the WRAP_CONTENT
        // given just above.
        headerParams.height = PixelHelper.getPixels(context, 33);
        this.setLayoutParams(headerParams);
        this.setBackgroundColor(Settings.getThemeColor());

        // Back Button
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setClickable(true);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes raw pixels, so these 20 and 10 px gaps are not scaled the way the
        // header height is.
        btnParams.setMargins(20, 0, 0, 0);
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        TextView btn = new TextView(context);
        // The font file is read from assets each time a header is built, and the arrow's look
        // depends on it.
        Typeface symbolFace = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");
        btn.setTypeface(symbolFace);
        btn.setText(Symbols.Previous.c);
        btn.setTextSize(21);
        btn.setTextColor(Color.argb(255, 255, 255, 255));
        // Dropping the font padding lets the symbol's glyph line up vertically with the label
        // beside it.
        btn.setIncludeFontPadding(false);
        btn.setGravity(Gravity.CENTER_VERTICAL);
        btn.setLayoutParams(btnParams);

        // Page Tag Label
        LinearLayout.LayoutParams txtViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtViewParams.setMargins(10, 0, 0, 0);
        txtViewParams.gravity = Gravity.CENTER_VERTICAL;
        TextView txtView = new TextView(context);
        txtView.setLayoutParams(txtViewParams);
        txtView.setText(pageName);
        txtView.setTextSize(18);
        txtView.setTextColor(Color.argb(255, 255, 255, 255));

        linearLayout.addView(btn);
        linearLayout.addView(txtView);
        this.addView(linearLayout);

        // The listener sits on the whole strip, so a tap on the label closes the page as well as a
        // tap on the arrow.
        linearLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }
}
