/*
 * Items are looked up and told apart by the tag they were added with, as MixedPagePanel does with
 * getItem and its click listener.
 */
package com.bratenix.eflatoolkit.appBar;

import com.bratenix.eflatoolkit.buttons.Symbols;

/**
 * A button of the application bar or an item of its menu.
 */
public interface IApplicationBarItem {
    String getText();

    void setText(String text);

    Symbols getSymbol();

    void setSymbol(Symbols symbol);

    void setBackground(int background);

    void setForeground(int foreground);

    void setDisabledBackground(int disabledBackground);

    void setDisabledForeground(int disabledForeground);

    void setPressedBackground(int pressedBackground);

    void setPressedForeground(int pressedForeground);

    /**
     * Disabled items use the colours set by the disabled setters.
     */
    void setEnabled(boolean enabled);

    Object getTag();
}
