/*
 * Receives the application bar's new height in pixels.
 */
package com.bratenix.eflatoolkit.appBar;

public interface OnBarHeightChangedListener {
    void onChanged(int pxHeight);
}
