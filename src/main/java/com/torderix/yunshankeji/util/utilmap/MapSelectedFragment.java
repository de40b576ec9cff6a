/*
 * Lets the user pick a place on a map and hands it back to the hosting activity as a result (code
 * 1) with the extras lat, lon, name, district and city. A selection comes from a map tap, a tap on
 * a map POI, a broadcast sent back by the POI search screen, or the device's own location fix. The
 * fragment keeps these in shared fields: the sel* fields, mBundle, city, poiInfos and firstNearby.
 * Reverse geocoding fills in the district and nearby POIs after each tap. initView starts the
 * location client and registers the broadcast receiver, and onDestroy stops and unregisters them,
 * so the two must stay paired.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.CarReplace.CarReplacePoi;
import com.torderix.yunshankeji.util.PrefixHeader;

import java.util.ArrayList;

/**
 * Acts as its own listener for the submit button, marker clicks and map clicks. The location fix,
 * the geocoder callback and the broadcast receiver are inner objects that write into the same
 * selection fields.
 */
public class MapSelectedFragment extends Fragment implements View.OnClickListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    /**
     * Cached root view, so a recreated view reuses the inflated layout and initView runs only once
     * per fragment instance.
     */
    private View mView;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private MapView mMapView;
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    private BitmapDescriptor mCurrentMarker;
    private BaiduMap mBaiduMap;
    private boolean isStart = true;

    /**
     * A longitude of 0 is read as "nothing selected" by the submit handler. It stays 0 until a
     * tap, a POI click or a search broadcast sets it.
     */
    private double selLatitude = 0;
    private double selLongitude = 0;
    /**
     * An empty name marks a bare map tap with no named place. A POI click or a search result puts
     * a real name here.
     */
    private String  selName ="";
    private String selDistrict;
    private String  selStreet;

    /**
     * Holds the latest device location fix under startLatitude, startLongitude, startAddr,
     * street_number and city. Map and POI taps set it to null, which the submit handler uses to
     * tell a tap apart from the current location.
     */
    private Bundle   mBundle;

    private Marker  marker;
    private MarkerOptions markerOptions;
    private  BitmapDescriptor mapBitmap;
    private Button submit;
    private String city;
    /**
     * Name of the first POI near the last tapped point, used to build a "near X" label when the
     * user declines the suggestions.
     */
    private String firstNearby= "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and wiring only on the first call keeps the location client and the broadcast
        // receiver from being registered twice.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_map_selected, container, false);
            PrefixHeader.setActionBarTitle(mView.getRootView(),"地图");
            PrefixHeader.setActionBarEditHide(mView);
            mView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            initView();
        }
        return mView;
    }

    private void initView() {
        mMapView = (MapView) mView.findViewById(R.id.bmapView);
        submit = (Button)mView.findViewById(R.id.map_selected_btn_submit);
        submit.setOnClickListener(this);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
        mBaiduMap.setMyLocationEnabled(true);
        // 打开交通图
        mBaiduMap.setTrafficEnabled(true);
        mBaiduMap.setIndoorEnable(true);
        // The location client delivers fixes to myListener, which centres the map and fills
        // mBundle and city.
        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // The fix comes in bd09ll coordinates, which match the coordinates the map reports for
        // taps.
        option.setCoorType("bd09ll");
        // Address details are needed so that getCity, getStreet and getStreetNumber have values in
        // the listener.
        option.setIsNeedAddress(true);

        // A span of 0 asks for a single fix instead of periodic updates.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mapBitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.map_logo);
        // Map and marker clicks go to this fragment's onMapClick, onMapPoiClick and onMarkerClick.
        mBaiduMap.setOnMapClickListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
        mView.findViewById(R.id.map_search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // city stays null until the first successful fix (or a search broadcast), so the
                // search screen is opened only once it has a city to search in.
                if (city != null){
                    Bundle mBundle = new Bundle();
                    mBundle.putString("city",city);
                    PrefixHeader.pushFragment(MapSelectedFragment.this,new CarReplacePoi(),mBundle);
                }else
                    Toast.makeText(getActivity(), "请稍等,正在获取您的位置中", Toast.LENGTH_SHORT).show();
            }
        });
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver,new IntentFilter("获取Poi地址搜索"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.map_selected_btn_submit:
                // This is the case after a bare map tap: there is no POI name and mBundle has been
                // cleared. The user is offered the nearby POIs or the tapped point itself.
                if ("".equals(selName) && mBundle == null){
                    new AlertDialog.Builder(getContext())
                            .setTitle("您选择的地区不容易找到,是否看看推荐地点?")
                            .setCancelable(false)
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Intent intent = new Intent(getActivity(),MapNearbyActivity.class);
                                    Bundle  mBundle = new Bundle();
                                    // poiInfos is whatever list the last reverse-geocode reply
                                    // stored. The next screen gets it under "poinfos" inside a
                                    // "bundle" extra.
                                    mBundle.putSerializable("poinfos",poiInfos);
                                    intent.putExtra("bundle",mBundle);
                                    startActivity(intent);

                                }
                            }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            Intent intent = new Intent();
                            intent.putExtra("lat",selLatitude);
                            intent.putExtra("lon",selLongitude);
                            // For example, if the first nearby POI is named X, the returned name
                            // is "X附近". If no reply has arrived yet, firstNearby is still "" and
                            // only the suffix is sent.
                            intent.putExtra("name",firstNearby+"附近");
                            intent.putExtra("district",selDistrict);
                            intent.putExtra("city",city);
                            getActivity().setResult(1,intent);
                            getActivity().finish();
                        }
                    }).show();
                }else {
                    // A POI tap or a search broadcast has set real coordinates, so they are
                    // returned at once with selName as the name.
                    if (selLongitude != 0) {
                        Intent intent = new Intent();
                        intent.putExtra("lat", selLatitude);
                        intent.putExtra("lon", selLongitude);
                        intent.putExtra("name", selName);
                        intent.putExtra("district", selDistrict);
                        intent.putExtra("city", city);
                        getActivity().setResult(1, intent);
                        getActivity().finish();
                    }else {
                        // Nothing was picked, so the user is offered the device's current location
                        // from mBundle.
                        new AlertDialog.Builder(getContext())
                                .setTitle("您没有选择地点是否使用您的当前位置")
                                .setCancelable(false)
                                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // A fix with latitude 0 leaves mBundle empty, so the
                                        // missing key means no usable location yet.
                                        if (!mBundle.containsKey("startLatitude")) {
                                            Toast.makeText(getActivity(), "请稍等,正在获取您的位置中", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("lat", mBundle.getDouble("startLatitude"));
                                        intent.putExtra("lon", mBundle.getDouble("startLongitude"));
                                        intent.putExtra("name", mBundle.getString("startAddr"));
                                        // On this path the district extra carries the street
                                        // number from the fix, not a district.
                                        intent.putExtra("district", mBundle.getString("street_number"));
                                        intent.putExtra("city",mBundle.getString("city"));
                                        getActivity().setResult(1, intent);
                                        getActivity().finish();
                                    }
                                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.cancel();
                            }
                        }).show();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Log.i("地图","地图标注被点击到了");
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Clearing mBundle makes a later submit treat the choice as a bare tap and not as the
        // current location.
        mBundle = null;
        Log.i("点击","进入Map");
        selLatitude = latLng.latitude;
        selLongitude = latLng.longitude;
        System.out.println("latitude="+selLatitude+",longitude="+selLongitude);
        // clear removes every overlay, so only the new marker remains on the map.
        mBaiduMap.clear();
        LatLng  point = new LatLng(selLatitude,selLongitude);
        MarkerOptions options = new MarkerOptions()
                .position(point).icon(mapBitmap);
        mBaiduMap.addOverlay(options);
        // Resets any earlier POI name. The reverse geocode below then fills selDistrict,
        // firstNearby and poiInfos asynchronously.
        selName = "";
        geoCoderAddress(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        mBundle = null;
        Log.i("点击","进入PoiMap"+ mapPoi.getName());
        String name = mapPoi.getName();
        // A POI with an empty name is ignored, but mBundle has already been cleared above.
        if (!"".equals(name)){
            mBaiduMap.clear();
            selLatitude = mapPoi.getPosition().latitude;
            selLongitude = mapPoi.getPosition().longitude;
            MarkerOptions options = new MarkerOptions()
                    .position(mapPoi.getPosition()).icon(mapBitmap);
            mBaiduMap.addOverlay(options);
            // Only the district, street and nearby list come from the geocoder. The name is taken
            // straight from the tapped POI.
            geoCoderAddress(mapPoi.getPosition());
            selName = name;
        }
        return false;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Feeds the fix to the my-location layer so the blue dot appears, then animates the
            // camera to it at zoom 18.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            // A fresh bundle is created on every fix even when the latitude is 0, so a failed fix
            // leaves an empty bundle. The fallback dialog then asks the user to wait, and the
            // search bar stays blocked because city is not set.
            mBundle  = new Bundle();
            if (location.getLatitude() != 0){
                // city is taken only from a fix with a non-zero latitude. That fix is what
                // unblocks the search bar.
                city = location.getCity();
                mBundle.putDouble("startLatitude",location.getLatitude());
                mBundle.putDouble("startLongitude",location.getLongitude());
                mBundle.putString("startAddr",location.getStreet());
                mBundle.putString("street_number",location.getStreetNumber());
                mBundle.putString("city",location.getCity());
            }
        }

    }

    @Override
    public void onPause() {
        // The map view must follow the fragment lifecycle, so pause and resume are forwarded to
        // it.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        mMapView = null;
        // Pairs with the registerReceiver call in initView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }


    /**
     * Replaced by each reverse-geocode reply and read by the submit dialog's "yes" button.
     */
    private ArrayList<PoiInfo> poiInfos ;
    private void geoCoderAddress(LatLng latLng) {
      // Each lookup gets its own GeoCoder, which is destroyed in its own reply callback.
      final  GeoCoder geoCoder = GeoCoder.newInstance();
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(latLng);
        geoCoder.reverseGeoCode(op);
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // The geocoder is released first, so it is freed even when the guard below returns
                // early.
                geoCoder.destroy();
                // A null result or missing address detail leaves the previous district, street and
                // POI list unchanged.
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
                    return;
                }
                String district = reverseGeoCodeResult.getAddressDetail().district;
                String str = reverseGeoCodeResult.getAddressDetail().street;
                selDistrict = district;
                selStreet = str;
                // i starts at 0 and is pre-incremented once, so the branch below always runs:
                // firstNearby becomes the name of the first POI whenever the list is non-empty.
                int i = 0;
                if (reverseGeoCodeResult.getPoiList() != null) {
                        if (++i == 1 && !reverseGeoCodeResult.getPoiList().isEmpty())
                            firstNearby = reverseGeoCodeResult.getPoiList().get(0).name;
                        // The stored list replaces the one from any earlier tap, even when it is
                        // empty.
                        poiInfos = (ArrayList<PoiInfo>) reverseGeoCodeResult.getPoiList();
                    }
            }
        });
    }

    private  BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the search action is handled. Its extras replace the whole selection, including
            // the city field of the fragment.
            if (action.equals("获取Poi地址搜索")){
                double  lat = intent.getDoubleExtra("lat",0d);
                double  lon = intent.getDoubleExtra("lon",0d);
                String  key = intent.getStringExtra("key");
                String  district = intent.getStringExtra("district");
                String  city = intent.getStringExtra("city");
                intent.getStringExtra("uid");
                selLongitude = lon;
                selLatitude = lat;
                // Sets a non-empty name together with real coordinates, so submit later takes the
                // direct-return path.
                selName = key;
                MapSelectedFragment.this.city = city;
                selDistrict = district;
                mBaiduMap.clear();
                LatLng  latLng = new LatLng(lat,lon);
                MarkerOptions options = new MarkerOptions()
                            .position(latLng).icon(mapBitmap);
                mBaiduMap.addOverlay(options);
                Log.i("获得值","latLng:"+lat+","+lon+"\n key:"+key + "\n city:"+city);
                // The camera zooms in to four levels below the map's maximum zoom level, centred
                // on the chosen point.
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLngZoom(latLng, mBaiduMap.getMaxZoomLevel() - 4);
                mBaiduMap.animateMapStatus(u);
            }
        }
    };
}
