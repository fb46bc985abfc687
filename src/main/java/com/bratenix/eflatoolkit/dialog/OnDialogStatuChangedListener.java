/*
 * Told when a dialog panel opens or closes, with the dialog itself.
 */
package com.bratenix.eflatoolkit.dialog;

public interface OnDialogStatuChangedListener {
    void changed(DialogPanelBase sender, boolean isOpened);
}
