/*
 * Stand-in for the Baidu search SDK (not served by any registry): the answer to a point lookup.
 * Here: error RESULT_NOT_FOUND, an address whose parts are empty strings, and no nearby places.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    public static class AddressComponent {
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";

        public AddressComponent() {
        }
    }

    private AddressComponent addressDetail = new AddressComponent();
    private List<PoiInfo> poiList;

    public ReverseGeoCodeResult() {
    }

    /** 地址详情，不为 null */
    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    /** 附近的地点；没有时为 null (callers read get(0) of a non-null list) */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
