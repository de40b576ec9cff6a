/*
 * Searches for places by keyword within the city given in the arguments. Every non-empty change to
 * the search text sends a Baidu suggestion request, and onGetSuggestionResult turns the results
 * into maps keyed key, district, city, uid and pt for the RecyclerView via AdapterMapSearch.
 * Tapping an item hides the keyboard; if the item has a nonzero latitude, it broadcasts the
 * coordinates and names under the action "获取Poi地址搜索", limited to this app's package, and pops the
 * back stack. The geocode callback sends the same action with a Bundle of coordinates and address
 * instead. The PoiSearch, SuggestionSearch and GeoCoder instances are created in onCreateView and
 * destroyed in onDestroy.
 */
package com.torderix.yunshankeji.ui.Home.CarReplace;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.utilmap.AdapterMapSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 此类用于搜索地图点
 *
 */
public class CarReplacePoi extends Fragment implements OnGetPoiSearchResultListener, OnGetSuggestionResultListener, OnGetGeoCoderResultListener, RecyclerItemOnClickListener {
    private View view;
    private TextView map_search_text;
    /**
     * City from the arguments; it scopes each suggestion request.
     */
    private String city;
    private RecyclerView mRecyclerView;
    private AdapterMapSearch mAdapter;
    private ArrayAdapter<String> sugAdapter = null;
    private Button poi;
    private AutoCompleteTextView autoCompleteTextView;
    // 搜索相关
    private PoiSearch mPoiSearch = null;
    private SuggestionSearch mSuggestionSearch = null;
    private GeoCoder geoCoder = null;
    private int searchType = 0;
    private int loadIndex = 0;
    /**
     * Replaced by a new list on each suggestion or POI result. onClickItem indexes it by adapter
     * position, so it must be the list the adapter shows.
     */
    private List<Map> suggest;//存放搜索集合
    /**
     * Read only by onGetGeoCodeResult to set the is_start extra, and false by default.
     */
    private boolean isStart;//是否搜索的是起点
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the list fragment, this one inflates a new view on every call.
        view = inflater.inflate(R.layout.fragment_car_replace_poi, container, false);
        // 初始化搜索模块，注册事件监听
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
        // 地理编码初始化
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
        // getArguments must not be null here; a missing "city" key leaves city null.
        city = getArguments().getString("city");
        init();
        return view;
    }
    /**
     * 初始化
     */
    private void init() {
        PrefixHeader.popBackStack(this, view.getRootView());
        PrefixHeader.setActionBarTitle(view.getRootView(), "搜索位置");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_car_replace);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached to the RecyclerView only when the first suggestion result
        // arrives.
        mAdapter = new AdapterMapSearch();
        mAdapter.setmItemClickListener(this);
        //搜索框
        map_search_text = (TextView) view.findViewById(R.id.map_search_text);
        map_search_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sends no request, so the previous suggestions stay on screen.
                if (s.length() > 0){
                    mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(s.toString()).city(city));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    //当onGetPoiSearchResultListener，每次进行POI检索或者PoiDetailSearch检索都会回调这个方法
    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null or not-found result shows a toast and changes nothing else.
        if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(getActivity(), "未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        // An ambiguous keyword toasts the suggested cities. For example, cities 北京 and 上海 give
        // "在北京,上海,找到结果", with the trailing comma kept.
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(getActivity(), strInfo, Toast.LENGTH_LONG).show();
        } else {
            List<PoiInfo> allPoi = result.getAllPoi();
            for (PoiInfo poiInfo : allPoi) {
                Log.i("地图检索1", poiInfo.city + "-" + poiInfo.address + "-" + poiInfo.name);
            }
            // suggest becomes a fresh empty list; the loop below only logs addresses.
            suggest = new ArrayList<>();
            for (PoiInfo poiInfo : allPoi) {
                if (poiInfo.address != null) {
                    Log.i("百度搜索1", poiInfo.address+poiInfo);
                }
            }
            autoCompleteTextView.setAdapter(sugAdapter);
            sugAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        // On error, it logs the name and toasts not found; otherwise it toasts the name and the
        // address.
        if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Log.i("百度搜索2", poiDetailResult.getName());
            Toast.makeText(getActivity(), "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), poiDetailResult.getName() + ": " + poiDetailResult.getAddress(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    //当OnGetSuggestionResultListener，每次进行sug检索都会回调这个方法
    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A null result or null suggestion list keeps the current list.
        if (res == null || res.getAllSuggestions() == null) {
            return;
        }
        suggest = new ArrayList<>();
        Map suggestMap;
        for (SuggestionResult.SuggestionInfo info : res.getAllSuggestions()) {
            // Entries with a null key are skipped, so the positions in suggest match the rows
            // shown.
            if (info.key != null){
                suggestMap = new HashMap<>();
                suggestMap.put("key", info.key);
                suggestMap.put("district", info.district);
                suggestMap.put("city", info.city);
                suggestMap.put("uid", info.uid);
                suggestMap.put("pt", info.pt);
                suggest.add(suggestMap);
            }
        }
        // The same list instance goes to the adapter, which keeps click positions aligned with
        // suggest.
        mAdapter.setmDatas((ArrayList) suggest);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onDestroy() {
        // 释放搜索资源
        mPoiSearch.destroy();
        mSuggestionSearch.destroy();
        geoCoder.destroy();
        super.onDestroy();
    }
    //地理编码，地址转换为百度坐标的回调
    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉,未找到本地址精确信息请重新输入", Toast.LENGTH_LONG).show();
        } else {
            // A zero latitude counts as no location found.
            if (! (geoCodeResult.getLocation().latitude == 0)){
                Bundle bundle = new Bundle();
                // Coordinates go as strings inside the "value" Bundle, unlike the double lat and
                // lon extras sent by onClickItem.
                bundle.putString("longitude",geoCodeResult.getLocation().longitude+"");
                bundle.putString("latitude",geoCodeResult.getLocation().latitude+"");
                bundle.putString("address",geoCodeResult.getAddress());
                Intent intent = new Intent("获取Poi地址搜索");
                intent.putExtra("value",bundle);
                if (isStart){
                    intent.putExtra("is_start",true);
                }else{
                    intent.putExtra("is_start",false);
                }
                intent.setPackage(getActivity().getPackageName());
                getActivity().sendBroadcast(intent);
                // The back stack is popped only after the broadcast, so the screen is left once
                // the result has been sent.
                getFragmentManager().popBackStack();
            }else{
                Toast.makeText(getContext(), "获取位置失败请重新获取", Toast.LENGTH_SHORT).show();
            }

        }

    }
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Only failures get feedback; a successful reverse geocode does nothing.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(getActivity(), "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
        }
    }
    //点击item的监听
    @Override
    public void onClickItem(View itemV, int postion) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput with HIDE_NOT_ALWAYS flips the keyboard's visibility rather than only
        // hiding it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        // The position indexes suggest directly and relies on it being the list the adapter
        // displays.
        Map suggestMap = suggest.get(postion);
        LatLng pt = (LatLng) suggestMap.get("pt");
        String name = (String) suggestMap.get("key");
        String address = (String) suggestMap.get("district");
        String city = (String) suggestMap.get("city");
        String uid = (String) suggestMap.get("uid");
        // A missing point or zero latitude shows a toast and keeps the screen. Example: pt (39.9,
        // 116.4) is sent as double extras lat 39.9 and lon 116.4, with the district under
        // "district" and the name under "key".
        if (pt != null && pt.latitude != 0) {
            Intent intent = new Intent("获取Poi地址搜索");
            intent.putExtra("lat", pt.latitude);
            intent.putExtra("lon", pt.longitude);
            intent.putExtra("key", name);
            intent.putExtra("district", address);
            intent.putExtra("city", city);
            intent.putExtra("uid", uid);
            intent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(intent);
            getFragmentManager().popBackStack();
        }else{
            Toast.makeText(getContext(), "抱歉,没有当前位置的信息", Toast.LENGTH_SHORT).show();
        }

    }
}
