/*
 * Click callback that receives the view, the clicked FlatButton and its ButtonStates value at the
 * click.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

import com.bratenix.eflatoolkit.buttons.FlatButton;

public interface OnButtonClickListener {
    void onClick(View view, FlatButton clickedButton, ButtonStates currentState);
}
