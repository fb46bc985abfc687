/*
 * Callback given the SearchBox that fired it, the search text and its SearchBox.SearchType.
 */
package com.bratenix.dictionarylibrary.Controls;

import com.bratenix.dictionarylibrary.Common.SearchBox;

public interface OnSearchListener {
    void onSearch(SearchBox sender, String searchText, SearchBox.SearchType searchType);
}
