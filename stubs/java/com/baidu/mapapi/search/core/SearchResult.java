/*
 * Stand-in for the Baidu search SDK (not served by any registry): the base of every search
 * result; error says how the search went. The stand-ins answer RESULT_NOT_FOUND (no data service).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;

    public SearchResult() {
    }
}
