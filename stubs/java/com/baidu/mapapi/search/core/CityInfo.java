/*
 * Stand-in for the Baidu search SDK (not served by any registry): a city in which a keyword has
 * results (PoiResult.getSuggestCityList).
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;

    public CityInfo() {
    }
}
