package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

/**
 * A button of the main menu, in any of its styles.
 */
public interface IMenuButton {
    void setIcon(int resId);

    void setText(String text);

    void setTag(Object tag);

    void setOnClickListener(View.OnClickListener listener);

    void updateColor();
}
