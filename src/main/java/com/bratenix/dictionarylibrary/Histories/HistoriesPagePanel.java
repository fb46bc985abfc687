/*
 * Shows the stored history as a scrollable list and lets the user delete entries through the app
 * bar. The list is loaded from a HistoriesManager once at construction and reloaded only after a
 * deletion. A selection button toggles selection mode, which swaps the app bar buttons and makes
 * every row checkable. In that mode a delete button asks for confirmation, deletes the checked
 * rows, reloads the list and leaves selection mode.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.app.Activity;
import android.content.Context;

import com.bratenix.dictionarylibrary.Translator.Translate;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.util.ArrayList;

public class HistoriesPagePanel extends PagePanel {
    /**
     * Whether rows currently show checkboxes; only onSelectionModeChanged changes it.
     */
    private boolean mIsSelection;
    private final Context mContext;
    private final HistoriesManager mHistoriesManager;
    private final HistoryListView mHistoryListView;

    public HistoriesPagePanel(Activity activity, String pageName) {
        super(activity, pageName);
        mIsSelection = false;
        mContext = activity.getApplicationContext();
        // Constructing this manager also makes it the static instance that HistoriesManager.add
        // writes through.
        mHistoriesManager = new HistoriesManager(mContext);
        mHistoryListView = new HistoryListView(mContext);

        mHistoryListView.setItemsSource(mHistoriesManager.getTranslations());
        getContentPanel().addView(mHistoryListView);

        getApplicationBar().addButton(Symbols.Selection, "Selection", "selection");
        // Buttons are told apart by the lowercase tag given as the last addButton argument, not by
        // the capitalized label.
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem barItem, String text) {
                if (text.equals("selection"))
                    onSelectionButtonClicked(barItem);
                else if (text.equals("delete"))
                    onDeleteButtonClicked(barItem);
            }
        });
    }

    private void onSelectionButtonClicked(IApplicationBarItem flatButton) {
        changeSelectionMode();
    }

    private void onDeleteButtonClicked(IApplicationBarItem flatButton) {
        MessageDialog messageDialog = new MessageDialog(mContext);
        messageDialog.setTitle("Are you sure?");
        messageDialog.setMessage("Selected items will be deleted!");
        messageDialog.setOkButtonText("Yes");
        messageDialog.setCancelButtonText("No");
        messageDialog.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog messageDialog, MessageDialog.ButtonMode buttonMode) {
                if (buttonMode == MessageDialog.ButtonMode.OK) {
                    // Gathers the Translate of each checked row; unchecked rows report false from
                    // isChecked and are left out.
                    ArrayList<Translate> selectedItems = new ArrayList<Translate>();
                    for (int i = 0; i < mHistoryListView.getHistoryCount(); i++) {
                        HistoryView historyView = mHistoryListView.getHistoryViewAt(i);
                        if (historyView.isChecked()) {
                            selectedItems.add(historyView.getTranslate());
                        }
                    }
                    mHistoriesManager.delete(selectedItems);
                    // Reloading rebuilds every row, so the new rows start unselectable and
                    // unchecked.
                    mHistoryListView.setItemsSource(mHistoriesManager.getTranslations());
                    // Still needed after the reload: mIsSelection is true, so this call flips it
                    // back and restores the single selection button.
                    changeSelectionMode(false);
                }
            }
        });
        messageDialog.show(getContentPanel());
    }

    private void changeSelectionMode() {
        onSelectionModeChanged(!mIsSelection);
    }

    private void changeSelectionMode(boolean isSelection) {
        onSelectionModeChanged(isSelection);
    }

    private void onSelectionModeChanged(boolean isSelection) {
        // Asking for the current mode does nothing, so repeated calls neither touch rows nor
        // rebuild the bar.
        if (mIsSelection != isSelection) {
            mIsSelection = isSelection;

            for (int i = 0; i < mHistoryListView.getHistoryCount(); i++)
                mHistoryListView.getHistoryViewAt(i).setIsSelectable(isSelection);

            if (isSelection) {
                // Clearing first keeps buttons from piling up; the SelectNone button reuses the
                // selection tag, so pressing it toggles the mode off again.
                getApplicationBar().clearBarButtons();
                getApplicationBar().addButton(Symbols.Delete, "Delete", "delete");
                getApplicationBar().addButton(Symbols.SelectNone, "Selection", "selection");
            }
            else {
                getApplicationBar().clearBarButtons();
                getApplicationBar().addButton(Symbols.Selection, "Selection", "selection");
            }
        }
    }
}
