/*
 * Tags each action button so that click listeners can tell which one was pressed.
 */
package com.bratenix.dictionarylibrary.Controls;

public enum ButtonStates {
    Spech,
    Copy,
    Share,
    Translate,
    SendSms
}
