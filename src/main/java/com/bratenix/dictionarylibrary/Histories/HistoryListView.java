/*
 * Lays out one HistoryView per Translate in a vertical LinearLayout inside a ScrollView that fills
 * this view. setItemsSource replaces all rows at once, and the panel reaches individual rows
 * through the count and index accessors.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.dictionarylibrary.Translator.Translate;

import java.util.ArrayList;

public class HistoryListView extends RelativeLayout {
    private final Context mContext;
    private final LinearLayout mLinearLayout;
    public void setItemsSource(ArrayList<Translate> translates) {
        // Old rows are dropped first, so each call shows exactly the given list.
        mLinearLayout.removeAllViews();
        // One LayoutParams object is shared by every row; the margins are 3 raw pixels above and
        // below.
        LinearLayout.LayoutParams hparams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hparams.setMargins(0, 3, 0, 3);

        for (int i = 0; i < translates.size(); i++) {
            HistoryView hisView = new HistoryView(mContext, translates.get(i));
            hisView.setLayoutParams(hparams);
            mLinearLayout.addView(hisView);
        }
    }
    public int getHistoryCount() {
        return mLinearLayout.getChildCount();
    }
    public HistoryView getHistoryViewAt(int pos) {
        // Out-of-range positions return null; with 2 rows, pos 2 or -1 gives null.
        if (pos >= 0 && pos <= mLinearLayout.getChildCount() - 1)
            return (HistoryView) mLinearLayout.getChildAt(pos);
        else
            return null;
    }
    public HistoryListView(Context context) {
        super(context);
        mContext = context;
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(linearParams);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams scrollParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(scrollParams);
        scrollView.addView(mLinearLayout);
        addView(scrollView);
    }
}
