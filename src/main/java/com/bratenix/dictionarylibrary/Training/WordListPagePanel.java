/*
 * Builds a page with a row of three category tabs over a word list, plus an app bar search button
 * that opens a search box. Each tab reloads the list from TrainingDBHelper with all, unmemorized
 * or memorized words. onCategoryChanged then highlights the matching tab and re-applies any open
 * search text, because each reload installs a fresh unfiltered adapter. Text typed in the box
 * filters the current list, and closing the box restores it. Category values are the tab tags: -1
 * for all words, 1 for memorized and 0 for unmemorized.
 */
package com.bratenix.dictionarylibrary.Training;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;

import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class WordListPagePanel extends PagePanel
{
    private final WordListView mWordListView;
    private final LinearLayout mButtonsLayout;
    /**
     * The application context, not the activity, is used for every view and for the database
     * helper here.
     */
    private final Context mContext;
    private final TrainingDBHelper mTrainingDBHelper;
    /**
     * Created on the first search tap and reused after that.
     */
    private SearchBox mSearchBox;

    public WordListPagePanel(Activity activity, String pageName)
    {
        super(activity, pageName);

        mContext = activity.getApplicationContext();
        mTrainingDBHelper = new TrainingDBHelper(mContext);
        int in10Pixels = PixelHelper.getPixels(mContext, 10);

        // The tab row is pinned to the top, and the list is placed below it by id, which is why
        // the row gets a generated id.
        RelativeLayout.LayoutParams layoutParamsBtns = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsBtns.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mButtonsLayout = new LinearLayout(mContext);
        mButtonsLayout.setOrientation(LinearLayout.HORIZONTAL);
        mButtonsLayout.setLayoutParams(layoutParamsBtns);
        // Three tabs of weight 1 each share the width equally.
        mButtonsLayout.setWeightSum(3);
        mButtonsLayout.setId(View.generateViewId());

        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listViewParams.addRule(RelativeLayout.BELOW, mButtonsLayout.getId());
        listViewParams.setMargins(in10Pixels, 0, in10Pixels, 0);
        mWordListView = new WordListView(mContext);
        mWordListView.setLayoutParams(listViewParams);

        // Each tag carries the category that its tab loads.
        UpTabButton btnAll = getTabButton(Symbols.List, "All words", -1);
        UpTabButton btnMemorized = getTabButton(Symbols.Heart, "Memorized", 1);
        UpTabButton btnUnmemorized = getTabButton(Symbols.HeartLine, "Unmemorized", 0);
        int in1Pixels = PixelHelper.getPixels(mContext, 1);
        ((LinearLayout.LayoutParams) btnUnmemorized.getLayoutParams()).setMargins(in1Pixels, 0, in1Pixels, 0);
        // The middle tab gets thin side margins to separate it from its neighbours; handing the
        // edited params back to setLayoutParams makes the view apply them.
        btnUnmemorized.setLayoutParams(btnUnmemorized.getLayoutParams());

        // buttonsClickListener is set by a field initializer, and those run before this
        // constructor body, so it is already assigned here.
        btnAll.setOnClickListener(buttonsClickListener);
        btnMemorized.setOnClickListener(buttonsClickListener);
        btnUnmemorized.setOnClickListener(buttonsClickListener);

        // Display order is all, unmemorized, memorized, which differs from the creation order.
        mButtonsLayout.addView(btnAll);
        mButtonsLayout.addView(btnUnmemorized);
        mButtonsLayout.addView(btnMemorized);

        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener()
        {
            @Override
            public void onClick(IApplicationBarItem item, String tag)
            {
                if ("search".equals(tag))
                {
                    // Listeners are attached only once, when the box is first created.
                    if (mSearchBox == null)
                    {
                        mSearchBox = new SearchBox(mContext);
                        mSearchBox.setOnSearchListener(new OnSearchListener()
                        {
                            @Override
                            public void onSearch(SearchBox searchBox, String filterText, SearchBox.SearchType searchType)
                            {
                                mWordListView.filterList(filterText);
                            }
                        });

                        mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener()
                        {
                            @Override
                            public void changed(DialogPanelBase dialogPanelBase, boolean isOpen)
                            {
                                // The search button shows a cancel symbol while the box is open.
                                if (isOpen)
                                {
                                    getApplicationBar().getItem("search").setSymbol(Symbols.CancelSharp);
                                }
                                else
                                {
                                    getApplicationBar().getItem("search").setSymbol(Symbols.Search);
                                    // Closing the box puts back the full list of the current
                                    // adapter.
                                    mWordListView.unFilterList();
                                }
                            }
                        });
                    }

                    // The same app bar button both opens and closes the box.
                    if (mSearchBox.isOpened())
                    {
                        mSearchBox.hide();
                    }
                    else
                    {
                        mSearchBox.show(getAsView());
                    }
                }
            }
        });

        getContentPanel().addView(mButtonsLayout);
        getContentPanel().addView(mWordListView);

        // Loads all words as the starting category -1 and then marks the All tab selected; the
        // search box does not exist yet, so no filter is applied.
        mWordListView.setTrainingItems(mTrainingDBHelper.getAllItems(), -1);
        onCategoryChanged();
    }

    /**
     * Creates a full-width tab of weight 1. Its int tag is boxed to Integer, which the click
     * handler unboxes again.
     */
    private UpTabButton getTabButton(Symbols symbol, String text, int tag)
    {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        UpTabButton btn = new UpTabButton(mContext);
        btn.setText(text);
        btn.setTag(tag);
        btn.setSymbol(symbol);
        btn.setLayoutParams(params);
        return btn;
    }

    private View.OnClickListener buttonsClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Clicking the tab already shown does nothing, so the current list and its filter are
            // kept.
            if ((int) v.getTag() != mWordListView.getCategory())
            {
                // Tag 1 loads memorized items, 0 unmemorized ones and anything else all items. If
                // the helper returns null, setTrainingItems keeps the old list and category, so
                // the highlight stays on the old tab.
                switch ((int) v.getTag())
                {
                    case 1:
                        mWordListView.setTrainingItems(mTrainingDBHelper.getItems(true), (int) v.getTag());
                        break;
                    case 0:
                        mWordListView.setTrainingItems(mTrainingDBHelper.getItems(false), (int) v.getTag());
                        break;
                    default:
                        mWordListView.setTrainingItems(mTrainingDBHelper.getAllItems(), (int) v.getTag());
                        break;
                }

                // Needed after every reload to move the highlight and to re-apply the search text
                // to the new, unfiltered adapter.
                onCategoryChanged();
            }
        }
    };

    /**
     * Tab used in the row: a symbol drawn in a symbol font next to a single-line label, with
     * colors that show whether it is selected.
     */
    private class UpTabButton extends RelativeLayout
    {
        private final TextView mTxtSymbol;
        private final TextView mTxtText;

        public void setIsSelected(boolean selected)
        {
            // Selected tabs use the full theme color with opaque white text; the others use the
            // theme color with saturation lowered by 0.2 and translucent grey text.
            if (selected)
            {
                this.setBackgroundColor(Settings.getThemeColor());
                mTxtSymbol.setTextColor(Color.argb(255, 255, 255, 255));
                mTxtText.setTextColor(Color.argb(255, 255, 255, 255));
            }
            else
            {
                this.setBackgroundColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.2f));
                mTxtSymbol.setTextColor(Color.argb(150, 230, 230, 230));
                mTxtText.setTextColor(Color.argb(150, 230, 230, 230));
            }
        }

        public void setSymbol(Symbols symbol)
        {
            mTxtSymbol.setText(symbol.c);
        }

        public void setText(String text)
        {
            mTxtText.setText(text);
        }

        public UpTabButton(Context context)
        {
            super(context);
            this.setClickable(true);
            this.setBackgroundColor(Settings.getThemeColor());

            int in5Pixels = PixelHelper.getPixels(context, 5);
            // LinearLayout params, because the symbol sits inside the horizontal LinearLayout
            // built below, with equal side margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(in5Pixels, 0, in5Pixels, 0);
            mTxtSymbol = new TextView(context);
            // The symbol glyphs are drawn with a font loaded from the app's assets.
            mTxtSymbol.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf"));
            mTxtSymbol.setTextSize(16);
            mTxtSymbol.setTextColor(Color.argb(255, 255, 255, 255));
            mTxtSymbol.setLayoutParams(layoutParams);

            mTxtText = new TextView(context);
            mTxtText.setTextSize(17);
            mTxtText.setTextColor(Color.argb(255, 255, 255, 255));
            mTxtText.setSingleLine();

            LinearLayout layoutParent = new LinearLayout(context);
            layoutParent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParent.addView(mTxtSymbol);
            layoutParent.addView(mTxtText);

            this.addView(layoutParent);
        }
    }

    /**
     * Selects the tab whose tag equals the list's category and deselects the others; with category
     * 0, for example, only the Unmemorized tab is highlighted.
     */
    private void onCategoryChanged()
    {
        for (int i = 0; i < mButtonsLayout.getChildCount(); i++)
        {
            if (mButtonsLayout.getChildAt(i) instanceof UpTabButton)
            {
                ((UpTabButton) mButtonsLayout.getChildAt(i)).setIsSelected((int) mButtonsLayout.getChildAt(i).getTag() == mWordListView.getCategory());
            }
        }

        // Reloading replaced the adapter and dropped any filter, so an open box with text filters
        // again; texts of one character are ignored by the adapter.
        if (mSearchBox != null && mSearchBox.isOpened() && mSearchBox.getSearchText() != null && !mSearchBox.getSearchText().isEmpty())
        {
            mWordListView.filterList(mSearchBox.getSearchText());
        }
    }
}
