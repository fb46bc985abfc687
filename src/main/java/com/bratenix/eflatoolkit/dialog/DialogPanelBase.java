package com.bratenix.eflatoolkit.dialog;

import android.view.View;

/**
 * A panel shown over a page that can be opened and closed.
 */
public interface DialogPanelBase {
    boolean isOpened();

    void setOnDialogStatuChangedListener(OnDialogStatuChangedListener onDialogStatuChangedListener);

    boolean isCancelable();

    void setCancelable(boolean cancelable);

    void show(View anchorView);

    void hide();
}
