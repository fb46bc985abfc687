/*
 * Single-method callback that receives a WordHeader.
 */
package com.bratenix.dictionarylibrary.Controls;

import com.bratenix.dictionarylibrary.Dictionary.WordHeader;

public interface OnOtherLangButtonClickListener {
    void onClick(WordHeader header);
}
