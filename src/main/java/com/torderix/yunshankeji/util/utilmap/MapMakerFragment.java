/*
 * Shows a Baidu map with one marker per car-repair or car-care entity passed in the arguments, and
 * lets the user tap a marker to navigate to it. onCreateView reads the saved position and entity
 * list, and init sets up the map, starts a one-shot location request and places the markers. The
 * location listener centres the map and fills startName and startCity. onMarkerClick then uses
 * those values, the argument position and the tapped marker's position to open the Baidu Map app
 * or the SDK driving route. The lifecycle callbacks forward to the MapView and stop location in
 * onDestroy.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.CarRepairEntity;
import com.torderix.yunshankeji.entity.RescueinfoEntity;
import com.torderix.yunshankeji.util.PrefixHeader;

import java.util.ArrayList;

/**
 * 地图定位标记
 */
public class MapMakerFragment extends Fragment implements BaiduMap.OnMarkerClickListener {
    /**
     * Inflated root view, kept so that a second onCreateView call returns the same view without
     * reading arguments or rebuilding the map again.
     */
    private View mView;
    private MapView mMapView;//地图基础控件
    private BaiduMap mBaiduMap;//地图控制器
    private BitmapDescriptor mCurrentMarker;
    private BitmapDescriptor mapBitmap;
    private LocationClient mLocClient;//LocationClient类定位SDK核心类
    //定位方式选择
    private MyLocationConfiguration.LocationMode mCurrentMode;//枚举类型定义定位图层配置信息
    /**
     * Created with the fragment and registered in init, so fixes arrive only after
     * mLocClient.start().
     */
    private MyLocationListenner myListener = new MyLocationListenner();//定位监听
    /**
     * Position from the arguments; used as the route start point and as the drawn location point,
     * not the GPS fix.
     */
    private double lat = 0.0;//地理位置经纬度
    private double lon = 0.0;
    /**
     * Position of the most recently tapped marker, read by the info-window button when it is
     * clicked.
     */
    private double tagLat = 0.0;
    private double tagLon = 0.0;
    private RescueinfoEntity entity;
    /**
     * Raw list whose items are cast to CarRepairEntity in makerRepair, whichever argument key
     * supplied it.
     */
    private ArrayList list;//数据对象集合
    /**
     * Filled only by the location callback, so it stays null if the user taps a marker before the
     * first fix arrives.
     */
    private String startName;
    private String endName;
    private String startCity;//开始地址的城市

    private boolean isRepair = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes setup run once per fragment instance.
        if (mView == null) {
            if (getArguments() != null) {
                Bundle mBundle = getArguments();
                lat = mBundle.getDouble("lat");//获取经纬度
                lon = mBundle.getDouble("lon");
                Log.i("loaction","我的经纬度："+lat+","+lon);


                // The repair list takes priority; when it is absent the care list is read instead,
                // and that may also be null.
                if (mBundle.getSerializable("list_repair")!=null) {
                    Log.i("loaction","修车信息");
                    list = (ArrayList) getArguments().getSerializable("list_repair");
                } else {
                    list = (ArrayList) getArguments().getSerializable("list_cosmetology");
                    Log.i("loaction","养车信息");
                    isRepair = false;
                }
            }
            mView = inflater.inflate(R.layout.fragment_map_maker, container, false);
            //设置标题
            PrefixHeader.setActionBarTitle(mView.getRootView(), "地图");
            PrefixHeader.setActionBarEditHide(mView);
            //左边返回事件
            mView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            // Must run after inflation because init looks up bmapView in mView.
            init();
        }
        return mView;
    }

    /**
     * 初始化控件和设置数据
     */
    private void init() {
        //地图基础控件
        mMapView = (MapView) mView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();//获取地图控制器
        // One shared icon for every marker added in makerRepair.
        mapBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_logo);    //初始化图标坐标

        mBaiduMap.setMapType(1);// 设置地图类型为普通地图
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;//定位模式为普通
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        mBaiduMap.setMyLocationEnabled(true);//开启定位图层
        mBaiduMap.setTrafficEnabled(true);//开启交通图，地图从普通地图子切到城市道路交通图模式。
        mBaiduMap.setIndoorEnable(true);//开启室内图。


        mLocClient = new LocationClient(getActivity());//定义工作类实例化
        mLocClient.registerLocationListener(myListener);//注册定位监听
        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);//打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//目前支持高精度定位模式
        option.setCoorType("bd09ll");//百度坐标系
        option.setIsNeedAddress(true);//设置是否需要地址信息
        // A span of 0 asks for a single fix, so onReceiveLocation normally runs once per start().
        option.setScanSpan(0);//设置发起定位请求的间隔时间，单位ms,如果设置为0，则代表单次定位，即仅定位一次
        mLocClient.setLocOption(option);
        mLocClient.start();//开启定位工作


        // Markers are added right after start(), so they appear before any location fix and do not
        // depend on it.
        makerRepair();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
         //显示弹出信息框
        Button button = new Button(getActivity());
        button.setBackgroundResource(R.drawable.custom_info_bubble);
        button.setTextSize(14);
        // The marker title serves as both the bubble text and the route's end name.
        endName=marker.getTitle();
        // The listener reads tagLat and tagLon when clicked, not when created, so it uses the
        // values assigned a few lines below.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("baidu","经纬度:"+tagLat+","+tagLon);
                LatLng ptStart;
                LatLng ptEnd;

                    // The start is the argument position, not the fix held in entity.
                    ptStart = new LatLng(lat, lon);
                     ptEnd = new LatLng(tagLat, tagLon);
                RouteParaOption para = new RouteParaOption()
                        .startPoint(ptStart)
                        .startName(startName)
                        .endPoint(ptEnd)
                        .endName(endName)
                        .cityName(startCity);

                try {
                    Log.i("导航", "进入导航");
                    if(PrefixHeader.isAvilible(getActivity(), "com.baidu.BaiduMap")){
                        // Example: start 30.5,114.3 and marker 30.6,114.4 give
                        // origin=latlng:30.5,114.3|name:<startName>&destination=30.6,114.4, plus
                        // the city as region and bd09ll coordinates, launched in the Baidu Map
                        // package through the bdapp scheme.
                        String url ="intent://map/direction?origin=latlng:"+ ptStart.latitude+","+ptStart.longitude+"|name:"+startName+"&destination="+ptEnd.latitude+","+ptEnd.longitude+"&region="+startCity+"&coord_type=bd09ll&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
                        Intent intent = Intent.getIntent(url);
                        Log.i("导航", "导航参数"+url);
                        startActivity(intent);
                    }else{
                        // Without the app, the SDK opens a driving route built from para, with web
                        // routing allowed.
                        new BaiduMapRoutePlan();
                        BaiduMapRoutePlan.openBaiduMapDrivingRoute(para, getActivity());
                        BaiduMapRoutePlan.setSupportWebRoute(true);
                    }

                } catch (Exception e) {
                    // Any failure while launching navigation is only logged, so the tap has no
                    // visible effect.
                    Log.i("导航", "导航出现异常"+e.getMessage());
                    e.printStackTrace();
                }
            }
        });
        button.setText(marker.getTitle());

        //获取经纬度
         tagLat=   marker.getPosition().latitude;
         tagLon=   marker.getPosition().longitude;

        LatLng pt = new LatLng(tagLat, tagLon);
        // The bubble button is anchored at the marker with a vertical offset of -47.
        InfoWindow mInfoWindow = new InfoWindow(button, pt, -47);
        //显示弹出信息框
        mBaiduMap.showInfoWindow(mInfoWindow);
        Log.i("marker","得到:"+marker.getTitle());


        return false;
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            // Only the accuracy radius comes from the fix; the point drawn uses the argument
            // position, and the direction is a fixed 100.
            MyLocationData locData = new MyLocationData.Builder()//构建定位数据
                    .accuracy(location.getRadius())//位置时的误差范围
                    .direction(100)//设置方向
                    .latitude(lat)//设置纬度
                    .longitude(lon)
                    .build();

            mBaiduMap.setMyLocationData(locData);//设置给地图控制器

            LatLng ll = new LatLng(lat, lon);
            MapStatus.Builder builder = new MapStatus.Builder();
            // Centres on the argument position at zoom level 16.
            builder.target(ll).zoom(16);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(//地图更新状态控制
                    builder.build()));

            // A fresh entity holds the fix's coordinates, street and city each time a location
            // arrives.
            entity = new RescueinfoEntity();
            entity.setStartLongitude(location.getLongitude());//经度
            entity.setStartLatitude(location.getLatitude());//纬度
            entity.setStartAddr(location.getStreet());//报案点的地址
            entity.setCity(location.getCity());
            startCity=location.getCity();
            // District followed by street, joined with no separator, becomes the navigation start
            // name.
            startName=location.getAddress().district+location.getAddress().street;
            Log.i("Rescue:City:", String.valueOf(location.getCity()));
            Log.i("Rescue:StreetNumber():", String.valueOf(location.getStreetNumber()));
            Log.i("Rescue:AddrStr:", String.valueOf(location.getAddrStr()));
            Log.i("Rescue:Address:", String.valueOf(location.getAddress().address));
            Log.i("Rescue:street:", String.valueOf(location.getAddress().street));
            Log.i("Rescue:streetNumber:", String.valueOf(location.getAddress().streetNumber));
            Log.i("Rescue:province:", String.valueOf(location.getAddress().province));//打印省份
            Log.i("Rescue:country:", String.valueOf(location.getAddress().district));

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 获得修车信息并标记
     */
    private void makerRepair() {
        //标记汽修点
        if (list != null) {
            // Removes existing overlays first so markers are not drawn twice.
            mBaiduMap.clear();
            for (int i = 0; i < list.size(); i++) {
                Log.i("loaction", "得到数据");

                CarRepairEntity entity = (CarRepairEntity) list.get(i);
                // Skips entries whose latitude is null or the literal text "null"; the longitude
                // is not checked.
                if (entity.getLatitude() != null && !"null".equals(entity.getLatitude())) {
                    // Double.valueOf throws NumberFormatException for text that is not a number,
                    // which would stop the loop.
                    double myLat = Double.valueOf(entity.getLatitude());
                    double myLon = Double.valueOf(entity.getLongitude());
                    LatLng point = new LatLng(myLat, myLon);
                    Log.i("loaction", "lat:" + myLat + "、lon:" + lon);
                    MarkerOptions option = new MarkerOptions().position(point).icon(mapBitmap).title(entity.getTitle());  //在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                    // Re-registered for each marker added; every registration points at this
                    // fragment.
                    mBaiduMap.setOnMarkerClickListener(this);
                }
            }
        }else
            Log.i("loaction","没有得到数据");
    }


    @Override
    public void onPause() {
        // The MapView follows the fragment's pause and resume so the map rendering stops and
        // restarts with it.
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
        // Stops location updates before the map is torn down, since the listener writes into
        // mBaiduMap.
        mLocClient.stop();//移除定位工作
        mBaiduMap.setMyLocationEnabled(false);//关闭自己定位的图层
        mMapView.onDestroy();
        // Cleared after destroy; any later onPause or onResume call on this instance would hit a
        // null view.
        mMapView = null;
        super.onDestroy();
    }

}
