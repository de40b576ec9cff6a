/*
 * Stand-in for the Baidu search SDK (not served by any registry): the places found by a POI
 * search. Empty: error RESULT_NOT_FOUND, empty lists.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
    private List<CityInfo> suggestCityList = new ArrayList<CityInfo>();

    public PoiResult() {
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }

    /** error 为 AMBIGUOUS_KEYWORD 时，有结果的城市 */
    public List<CityInfo> getSuggestCityList() {
        return suggestCityList;
    }
}
