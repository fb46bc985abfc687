package com.bratenix.eflatoolkit.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Something that is placed as a view without being one.
 */
public interface Viewable {
    int getId();

    void setId(int id);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    void setVisibility(int visibility);

    void setEnabled(boolean enabled);

    View getAsView();

    void load(ViewGroup parent);

    void unload();
}
