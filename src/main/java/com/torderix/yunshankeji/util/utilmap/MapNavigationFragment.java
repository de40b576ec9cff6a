/*
 * Shows a Baidu map, gets one location fix for the device, lets the user choose a destination and
 * then starts driving directions from the fixed position to that destination. The location
 * listener fills mBundle and city with the start point. A destination can come from three paths: a
 * tap on empty map, a tap on a named map POI, or a broadcast from a search screen. Each path
 * stores selLatitude/selLongitude and selName and redraws a single marker; the two tap paths also
 * reverse-geocode to fill district, street, endCity and a fallback label. The submit button needs
 * both a fix and a destination name before gotoNav opens the Baidu Map app or the web route.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.content.BroadcastReceiver;
import android.content.Context;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.CarReplace.CarReplacePoi;
import com.torderix.yunshankeji.util.PrefixHeader;

import java.util.ArrayList;

/**
 * 选地图上点位置进行导航
 */
public class MapNavigationFragment extends Fragment implements View.OnClickListener,BaiduMap.OnMapClickListener,BaiduMap.OnMarkerClickListener {
    /**
     * Its lifecycle is forwarded in onPause, onResume and onDestroy; onDestroy sets it to null.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;

    private View mView;

    // UI相关
    private Button submit;
    private MyLocationConfiguration.LocationMode mCurrentMode;

    /**
     * Holds the POI list from the most recent reverse-geocode result that had one.
     */
    private ArrayList<PoiInfo> poiInfos;

    //百度地图定位
    private LocationClient mLocClient;
    /**
     * Created when the field is initialised, so it already exists when initView registers it with
     * the LocationClient.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Set from each location fix and overwritten by the city in a search broadcast; the search bar
     * does nothing while it is still null.
     */
    private String city; //城市

    private BitmapDescriptor mapBitmap;//标点
    private BitmapDescriptor mCurrentMarker;
    /**
     * Destination coordinates, 0 until a selection is made; gotoNav uses them as the end point.
     */
    private double selLatitude = 0;
    private double selLongitude = 0;
    /**
     * Set only by a reverse-geocode result; a search broadcast keeps the value from the last
     * geocode, which starts as an empty string.
     */
    private String endCity ="";
    /**
     * An empty selName means the selection has no name yet, which tells the geocode callback to
     * derive one from the street.
     */
    private String selName = "";
    /**
     * Fallback label drawn on the map as text; gotoNav uses it only when selName is empty.
     */
    private String name = "";//附近的名字
    private String selDistrict;//选择区
    private String selStreet;//选择街道
    /**
     * Stays null until the first fix with a non-zero latitude; the submit button checks it.
     */
    private Bundle mBundle;
    /**
     * Name of the first POI in the latest reverse-geocode POI list.
     */
    private String firstNearby = "";//第一个附近的地址
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a re-created view returns the same tree and initView
        // runs only once, without a second receiver registration or LocationClient.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_map_navigation, container, false);
            PrefixHeader.setActionBarTitle(mView.getRootView(),"地图");
            PrefixHeader.setActionBarEditHide(mView);
            //顶部返回按钮监听
            mView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The back button finishes the whole host Activity instead of popping this
                    // fragment.
                    getActivity().finish();
                }
            });
            initView();

        }
            return mView;
    }

    //初始化布局
    private void initView() {
        mMapView= (MapView) mView.findViewById(R.id.bmapView);
        submit= (Button) mView.findViewById(R.id.map_selected_btn_submit);
        //导航按钮监听
        submit.setOnClickListener(this);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // 是否开启定位图层
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode,true, null));
        mBaiduMap.setMyLocationEnabled(true);
        //开启交通场景图层
        mBaiduMap.setTrafficEnabled(true);
        //开启室内图
        mBaiduMap.setIndoorEnable(true);

        mLocClient = new LocationClient(getActivity());
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);    // 设置定位模式
        // The bd09ll coordinates match the map and the coord_type=bd09ll sent in the navigation
        // URI.
        option.setCoorType("bd09ll");   // 返回的定位结果是百度经纬度,默认值gcj02
        option.setIsNeedAddress(true);  //设置地址定位
        // A span of 0 asks for a single fix, not periodic updates, so the listener normally runs
        // once per start.
        option.setScanSpan(0);// 设置定位请求间隔为0
        mLocClient.setLocOption(option);
        mLocClient.start();

        //修改位置图标
        mapBitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.map_logo);
        //点击空白处
        mBaiduMap.setOnMapClickListener(this);
        //标记点击
        mBaiduMap.setOnMarkerClickListener(this);
        //绑定搜索界面
        mView.findViewById(R.id.map_search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a fix supplies the city, tapping the search bar does nothing.
                if (city!=null){//已经获得城市
                    Bundle mBundle = new Bundle();
                    mBundle.putString("city",city);
                    PrefixHeader.pushFragment(MapNavigationFragment.this,new CarReplacePoi(),
                            mBundle);
                }
            }
        });
        //注册广播监听
        getActivity(). registerReceiver(mBroadcastReceiver,new IntentFilter("获取Poi地址搜索"));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_selected_btn_submit:
                //以自己当前位置进行导航
                if (mBundle == null) {
                    Toast.makeText(getContext(),"正在定位，请稍候",Toast.LENGTH_SHORT).show();
                    break;
                }
                String startAddr = mBundle.getString("startAddr");
                String street_number=mBundle.getString("street_number");
                double startLat = mBundle.getDouble("startLatitude");
                double startLng = mBundle.getDouble("startLongitude");
                String city = mBundle.getString("city");
                gotoNav(startLat, startLng, startAddr+street_number,city);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {//点击标点
        // Returning false leaves marker taps to the map's default handling.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {//点击地图
        Log.i("点击","进入Map");
        selLatitude = latLng.latitude;
        selLongitude = latLng.longitude;
        System.out.println("latitude="+selLatitude+",longitude="+selLongitude);
        //更新地图标记的位置
        //先清空地图所有标记点
        mBaiduMap.clear();
        LatLng point = new LatLng(selLatitude, selLongitude);
        MarkerOptions options = new MarkerOptions().position(point)
                .icon(mapBitmap);
        mBaiduMap.addOverlay(options);

        //反编译地址
        selName = "";
        name = "";
        geoCoderAddress(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {//点击地图Poi地址
        Log.i("点击","进入PoiMap"+mapPoi.getName());
        String name = mapPoi.getName();
        // POIs with an empty name are ignored and the previous selection stays in place.
        if (!"".equals(name)){
            //先清空地图所有标记点
            mBaiduMap.clear();
            selLatitude = mapPoi.getPosition().latitude;
            selLongitude = mapPoi.getPosition().longitude;
            //更新地图标记的位置
            MarkerOptions options = new MarkerOptions().position(mapPoi.getPosition())
                    .icon(mapBitmap);
            mBaiduMap.addOverlay(options);
            // selName is set before the geocode call, and the geocode result keeps it.
            selName = name;
            // selName is not empty here, so the geocode callback draws no text label and only
            // updates district, street, endCity and the POI list.
            geoCoderAddress(mapPoi.getPosition());
        }
        return false;
    }

    //反地址编译
    private void geoCoderAddress(LatLng latLng) {
        // A new GeoCoder is made for each request and is destroyed in its own result callback.
        final GeoCoder mCoder = GeoCoder.newInstance();
        ReverseGeoCodeOption op = new ReverseGeoCodeOption();
        op.location(latLng);
        mCoder.reverseGeoCode(op);
        mCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // It is destroyed before the null check, so the coder is also released on the
                // early-return path.
                mCoder.destroy();
                if (reverseGeoCodeResult == null || reverseGeoCodeResult.getAddressDetail() == null) {
                    return;
                }
                // noName is captured before selName may be replaced below, so the label step still
                // sees whether the selection started without a name.
                final boolean noName = "".equals(selName);
                String district = reverseGeoCodeResult.getAddressDetail().district;
                String street = reverseGeoCodeResult.getAddressDetail().street;
                selDistrict = district;
                selStreet = street;
                // For a selection without a name, selName becomes the street plus the "附近" suffix.
                if (noName && street != null && !"".equals(street)) {
                    selName =  street + "附近";
                }
                endCity = reverseGeoCodeResult.getAddressDetail().city;
                Log.i("附近","district"+district+"street"+street+"city:"+endCity);
                int i =0;
                if (reverseGeoCodeResult.getPoiList()!=null) {
                    // After this increment i is always 1, so firstNearby is set whenever the POI
                    // list is not empty.
                    i++;
                    if (i==1 && !reverseGeoCodeResult.getPoiList().isEmpty()){
                        firstNearby = reverseGeoCodeResult.getPoiList().get(0).name;
                    }
                    poiInfos = (ArrayList<PoiInfo>) reverseGeoCodeResult.getPoiList();
                }
                //在无地址名时
                if (noName) {
                    name = selStreet;
                    // An empty street, a null one or the text "null" gives the no-information
                    // label; a street S gives the label S plus the "附近" suffix.
                    if ("".equals(name) || "null".equals(name) || name == null) {
                        name = "暂无该地区信息";
                    } else {
                        name = name + "附近";
                    }
                    // Moves the text 0.00026 degrees of latitude south of the tap point so it sits
                    // below the marker.
                    LatLng newLatng = new LatLng(selLatitude-0.00026, selLongitude);
                    OverlayOptions options1 = new TextOptions().fontSize(18)
                            .text(name).fontColor(0xFF000000).position(newLatng);
                    mBaiduMap.addOverlay(options1);
                }
            }
        });
    }

    //进行导航
    private void gotoNav(double startLat, double startLng, String startAddr,String city) {
        LatLng startPt = new LatLng(startLat, startLng);
        LatLng endPt = new LatLng(selLatitude, selLongitude);
        String endName;
        // Naming order: selName first, then the geocoded name; if both are empty, navigation stops
        // with a prompt.
        if (!"".equals(selName)){
            endName = selName;
        }else if ("".equals(name)){
            Toast.makeText(getContext(),"请选择导航地点",Toast.LENGTH_SHORT).show();
            return;
        }else {
            endName = name;
        }

        // 构建 导航参数
        RouteParaOption para = new RouteParaOption()
                .startPoint(startPt)
                .startName(startAddr)
                .endPoint(endPt)
                .endName(endName)
                .cityName(city);
        try {
            Log.i("导航","进入导航");
            // The check is done by package name to see whether the Baidu Map app is installed.
            if (PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap")) {//传入指定应用包名
                // The URI carries the origin coordinates and start name, the destination
                // coordinates, and the regions from the fix city and endCity; endName is not
                // included, so it reaches only the web route through para.
                String param = "intent://map/direction?" +
                        "origin=latlng:"+startPt.latitude+","+startPt.longitude+"|name:"+startAddr+
                        "&destination="+endPt.latitude + ","+endPt.longitude+
                        "&origin_region="+city+"&destination_region="+endCity+
                        "&coord_type=bd09ll"+
                        "&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                // Parses the intent URI; a parse error falls into the catch below.
                Intent intent = Intent.getIntent(param);
                Log.i("导航","导航参数"+param);
                startActivity(intent); //启动调用

            } else {//未安装
                new BaiduMapRoutePlan();
                //打开网页版地图
                BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, getActivity());
                //通过intent调用百度地图web版
                BaiduMapRoutePlan.setSupportWebRoute(true);

            }
        } catch (Exception e) {
            // Any failure is only logged, and the user gets no message.
            Log.i("导航","导航出现异常"+e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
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
        // Location updates stop first so the listener no longer writes to a map that is about to
        // be destroyed.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mBaiduMap.clear();
        mMapView.onDestroy();
        mMapView = null;
        // Pairs with the registration in initView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            //定位地点并移动
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            // Each fix centres the map on the device at zoom 18.
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            //存储位置
            if (location.getLatitude() != 0) {
                // A fresh Bundle replaces the previous start point on every valid fix.
                mBundle = new Bundle();
                city = location.getCity();
                mBundle.putDouble("startLatitude", location.getLatitude());
                mBundle.putDouble("startLongitude", location.getLongitude());
                mBundle.putString("startAddr", location.getStreet());
                mBundle.putString("street_number",location.getStreetNumber());
                mBundle.putString("city",location.getCity());
            }
        }
    }
    /**
     * 监听获取Poi地址
     */
    private   BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if(action.equals("获取Poi地址搜索")){
                // Missing coordinates default to 0.
                double lat = intent.getDoubleExtra("lat",0);
                double lon = intent.getDoubleExtra("lon",0);
                String key = intent.getStringExtra("key");
                String district = intent.getStringExtra("district");
                String city = intent.getStringExtra("city");
                intent.getStringExtra("uid");
                selLongitude = lon;
                selLatitude = lat;
                // The search name becomes selName, so gotoNav uses it directly; no geocode runs,
                // so endCity and selDistrict keep their earlier values.
                selName = key;
                MapNavigationFragment.this.city = city;
                // The "district" extra is stored in selStreet.
                selStreet = district;
                mBaiduMap.clear();
                LatLng point = new LatLng(lat, lon);
                MarkerOptions options = new MarkerOptions().position(point)
                        .icon(mapBitmap);
                mBaiduMap.addOverlay(options);

                Log.i("获得值","latLng:"+lat+","+lon+"\n"+" key:"+key+"\n"+" city:"+city);
                MapStatusUpdate ms = MapStatusUpdateFactory
                        .newLatLngZoom(point, mBaiduMap.getMaxZoomLevel()-4);
                mBaiduMap.animateMapStatus(ms);
            }
        }
    };
}
