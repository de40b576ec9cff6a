/*
 * Stand-in for the Baidu search SDK (not served by any registry): the places suggested for a
 * typed keyword. Here: error RESULT_NOT_FOUND and no suggestion list (null).
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public String uid;
        public LatLng pt;

        public SuggestionInfo() {
        }
    }

    private List<SuggestionInfo> allSuggestions;

    public SuggestionResult() {
    }

    /** 全部建议；没有结果时为 null */
    public List<SuggestionInfo> getAllSuggestions() {
        return allSuggestions;
    }
}
