package com.bratenix.eflatoolkit.appBar;

/**
 * A panel of application bar items: the bar's buttons or its menu.
 */
interface IApplicationBarPanel {
    int getChildCount();

    void removeViewAt(int index);

    void removeView(IApplicationBarItem item);

    void removeAllViews();

    IApplicationBarItem getItem(String tag);

    void setBackground(int color);

    void setForeground(int color);

    void show();

    void hide();

    void setIsOpened(boolean isOpened);

    boolean isOpened();
}
