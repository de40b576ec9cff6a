/*
 * Stand-in for the Baidu search SDK (not served by any registry): the callback of
 * SuggestionSearch, on the main thread.
 */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
