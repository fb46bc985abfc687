/*
 * Called with the clicked bar item and its tag string; callers branch on the tag.
 */
package com.bratenix.eflatoolkit.appBar;

public interface OnAppBarItemClickListener {
    void onClick(IApplicationBarItem barItem, String tag);
}
