/*
 * Shows stored results by type. A spinner of TEST_NAMES at the top picks a type, and a list below
 * shows that type's results through TestResultAdapter. Each selection queries TestResultsDB again
 * and replaces the list's adapter. A Clear menu item asks for confirmation and, on OK, clears the
 * database and empties the list.
 */
package com.bratenix.dictionarylibrary.Test;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratenix.eflatoolkit.appBar.ApplicationBar;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.util.ArrayList;

public class TestResultPagePanel extends PagePanel
{
    private final Spinner mSpinner;
    private final ListView mListView;
    private final Context mContext;
    private final TestResultsDB mTestResultsDB;

    /**
     * Runs on each spinner selection, including the initial one after the adapter is set, so the
     * list fills without a separate load step.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Spinner positions follow the TestResult type codes up to Speaking; "Finding Words"
            // stands where the ALIGN code would, so that position reads FINDING.
            ArrayList<TestResult> list = mTestResultsDB.getResults(position < TestResult.ALIGN ? position : TestResult.FINDING);
            // A new adapter per selection, so the list always shows freshly queried results.
            mListView.setAdapter(new TestResultAdapter(mContext, list));

            // view is the spinner's selected item view; it is restyled with the theme font color
            // and a larger size each time the selection changes.
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(Settings.getFontColor());
                ((TextView) view).setTextSize(22.0f);
            }


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    public TestResultPagePanel(Activity activity, String name) {
        super(activity, name);
        mContext = activity.getApplicationContext();
        mTestResultsDB = new TestResultsDB(mContext);

        // 13 units scaled by PixelHelper, used as the spinner's left margin.
        int pixel =PixelHelper.getPixels(mContext, 13);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlParams.setMargins(pixel, 0, 0, 0);

        mSpinner = new Spinner(mContext);
        // The background is the font color with alpha 25 from ColorHelper, a faint tint.
        mSpinner.setBackgroundColor(ColorHelper.getAlphaColor(25, Settings.getFontColor()));
        mSpinner.setLayoutParams(rlParams);
        // The generated id lets the list be positioned BELOW the spinner.
        mSpinner.setId(View.generateViewId());
        mSpinner.setOnItemSelectedListener(onItemSelectedListener);
        getContentPanel().addView(mSpinner);

        rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParams.addRule(RelativeLayout.BELOW, mSpinner.getId());

        mListView = new ListView(mContext);
        mListView.setLayoutParams(rlParams);
        getContentPanel().addView(mListView);

        // The adapter is set after the listener is attached, so the spinner's initial selection of
        // position 0 loads the Test results.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, TestResult.TEST_NAMES);
        mSpinner.setAdapter(adapter);

        getApplicationBar().addMenuItem(Symbols.Delete, "Clear", "clear");
        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem flatButton, String tag) {
                if("clear".equals(tag)) {
                    // The dialog is built with the application context and shown on this page's
                    // view.
                    MessageDialog md = new MessageDialog(mContext);
                    md.setTitle("Are you sure?");
                    md.setMessage("All results will be deleted!");
                    md.setOnResponseListeners(new MessageDialog.OnResponseListener() {
                        @Override
                        public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                            // Only OK clears; any other response leaves the results untouched.
                            if(buttonMode == MessageDialog.ButtonMode.OK) {
                                mTestResultsDB.clear();
                                // Shows an empty list instead of querying again, since the
                                // database was just cleared; the spinner keeps its selection.
                                mListView.setAdapter(new TestResultAdapter(mContext, new ArrayList<TestResult>()));
                            }
                        }
                    });
                    md.show(getAsView());
                }
            }
        });
    }
}
