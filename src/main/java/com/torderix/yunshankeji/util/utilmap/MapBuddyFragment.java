/*
 * Shows a vehicle's latest position on a Baidu map, polls the server for it every five seconds,
 * and speaks OBD alarm text aloud when that text changes. onActivityCreated creates the speech
 * synthesizer, sets up the map and starts httpGetDW. Each response or failure posts runnable again
 * after 5000 ms, so the loop keeps itself going until isHttp turns false or the callbacks are
 * removed. A successful response becomes a MapBuddyEntity. getMap adds it to the growing track and
 * draws it, and getJC turns it into alarm strings for DaoString to compare with the last set and
 * pass to DaoList for speech. The button opens MapQueryActivity with the latest position, and the
 * lifecycle methods pause and resume the polling.
 */
package com.torderix.yunshankeji.util.utilmap;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.MapBuddyEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.Fault;
import com.torderix.yunshankeji.util.util.Lat_Lon;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener; onClick only handles the trace button registered in initView.
 */
public class MapBuddyFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "MapBuddyFragment";
    private View mView;
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private Button submit;
    private BitmapDescriptor mapBitmap;
    private SharePreferenceUtil util;
    private MapBuddyEntity entity;
    /**
     * Track of every distinct converted point received while the fragment lives; it is never
     * trimmed, so the polyline grows with each new position.
     */
    private List<LatLng> Latlist = new ArrayList<LatLng>();
    /**
     * Gets one color per getMap call and is passed to the polyline as its segment colors; it grows
     * even when the new point is dropped as a repeat, so it can be longer than Latlist.
     */
    private List<Integer> integerslist = new ArrayList<Integer>();
    /**
     * Bound to the looper of the thread that constructs the fragment, so runnable and therefore
     * httpGetDW run on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Alarm texts from the latest response, refilled by getJC on every poll.
     */
    private List<String> stringList = new ArrayList<String>();
    /**
     * string1 through string15 keep, position by position, the alarm list that was last compared,
     * so DaoString can skip speaking when nothing changed.
     */
    private String string1="";
    private String string2="";
    private String string3="";
    private String string4="";
    private String string5="";
    private String string6="";
    private String string7="";
    private String string8="";
    private String string9="";
    private String string10="";
    private String string11="";
    private String string12="";
    private String string13="";
    private String string14="";
    private String string15="";

    /**
     * Gates the polling loop: while it is false, response callbacks return early and do not
     * reschedule. onStop and the button set it false; onResume sets it back and restarts a poll if
     * it was off.
     */
    private boolean isHttp = true;;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the already inflated view if the fragment's view is recreated, so the MapView and
        // its overlays are not rebuilt.
        if (mView == null) {
            mView = inflater.inflate(R.layout.map_upload_trace, container, false);
        }
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The synthesizer must exist before the first poll, because a response carrying alarms
        // reaches DaoList, which calls mTts.
        mTts = SpeechSynthesizer.createSynthesizer(getActivity(), mTtsInitListener);
        initView();
        // Starts the self-rescheduling poll; it needs util and mBaiduMap from initView, so these
        // two calls must stay in this order.
        httpGetDW();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // The preferences file named user supplies the OBD_ID sent with every request.
        util = new SharePreferenceUtil(getActivity(),"user");
        mMapView = (MapView) mView.findViewById(R.id.bmapView);
        //获取到地图
        mBaiduMap = mMapView.getMap();
        //普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        //开启交通图
        mBaiduMap.setTrafficEnabled(true);
        //开启室内图
        mBaiduMap.setIndoorEnable(true);
        submit = (Button) mView.findViewById(R.id.bt_map_trace_button);
        submit.setOnClickListener(this);
        // Car icon shared by every position marker.
        mapBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.car);
        PrefixHeader.setActionBarTitle(mView.getRootView(), "防盗追踪");
        PrefixHeader.setActionBarEditHide(mView);
        // The action bar return button finishes the whole hosting activity rather than just
        // leaving the fragment.
        mView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_map_trace_button:
                Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
                // Stops the poll loop before leaving: a reply already in flight is ignored and not
                // rescheduled, and onResume restarts polling on return.
                isHttp = false;
                Intent intent = new Intent(getActivity(),MapQueryActivity.class);
                Bundle bundle = new Bundle();
                // Extras are only added once at least one point has been recorded, in which case
                // entity holds the latest record; otherwise MapQueryActivity gets an intent with
                // no extras.
                if (Latlist.size()>0)
                {
                    bundle.putSerializable("DbLat",entity.getDbLat());
                    bundle.putSerializable("DbLon",entity.getDbLon());
                    bundle.putSerializable("nDirection",entity.getnDirection());
                    Log.i(TAG, "Latlist:"+"bundle:"+entity.getDbLat()+"/"+entity.getDbLon()+"/"+entity.getnDirection());
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取经纬度
     */
    private void httpGetDW() {
        RequestParams params = new RequestParams();
        params.put("Cmd", "Proc_GetLastPosition");
        // OBD_ID falls back to an empty string when none is stored.
        params.put("Data", util.getOBD("OBD_ID", ""));
        params.put("Field", "");
        params.put("Callback", "JsonP4");
        // Built only for logging; the request itself passes the base URL and params to ClientGet
        // separately.
        String url = "http://obd-service.example/AppJson.asp?"+params;
        Log.i("url", TAG+":"+url);
        RequestUtils.ClientGet("http://obd-service.example/AppJson.asp?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // A late reply arriving after the loop was stopped is dropped without drawing or
                // rescheduling.
                if (!isHttp){
                    return;
                }
                // An absent or empty m_arrRecord array shows a toast but still schedules the next
                // poll in five seconds.
                if (result.optJSONArray("m_arrRecord") == null || result.optJSONArray("m_arrRecord").length()<1){
                    Toast.makeText(getActivity(), "没有获取到当前的经纬度", Toast.LENGTH_SHORT).show();
                    handler.postDelayed(runnable,5000);
                    return;
                }
                // Clears all overlays before redrawing, so only what getMap adds for this poll
                // stays on the map.
                mBaiduMap.clear();
                try {
                    JSONArray jsonArray1;
                    jsonArray1 = result.getJSONArray("m_arrRecord");
                    // Only the first record is used; each record is itself a JSON array that
                    // MapBuddyEntity reads.
                    entity = new MapBuddyEntity((JSONArray) jsonArray1.opt(0));
                    getMap(entity);
                    getJC(entity);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rescheduled even when parsing threw, so one bad record does not end the loop.
                handler.postDelayed(runnable,5000);
            }

            @Override
            public void onMyFailure(Throwable t) {
                if (!isHttp){
                    return;
                }
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                // Failures retry on the same five-second cycle.
                handler.postDelayed(runnable,5000);
            }
        });
    }

    /**
     * Each run issues one request, whose callbacks post this runnable again after 5000 ms.
     */
    Runnable runnable  = new Runnable(){
        @Override
        public void run() {
            httpGetDW();
        }
    };
    /**
     * 获取车辆的经纬度, 显示在地图上
     *
     * @param mapBuddyEntity 封装了车辆的经纬度
     */
    private void getMap(MapBuddyEntity mapBuddyEntity) {
        // The returned list holds latitude at index 0 and longitude at index 1. The entity
        // supplies the coordinates as strings, so a non-numeric value throws NumberFormatException
        // here.
        List<Double> bdlatlon = Lat_Lon.wgs2bd(Double.valueOf(mapBuddyEntity.getDbLat()), Double.valueOf(mapBuddyEntity.getDbLon()));//gps转BD
        double lat = bdlatlon.get(0);
        double lon = bdlatlon.get(1);
        Log.i(TAG, "lat:"+lat+"lon:"+lon);
        Latlist.add(new LatLng(lat,lon));
        // The round trip through a LinkedHashSet drops points that LatLng's equals treats as
        // repeats and keeps first-seen order. For example, A, B, A collapses to A, B, and the
        // marker then stays on B.
        Set<LatLng> re = new LinkedHashSet<LatLng>();
        re.addAll(Latlist);
        Latlist.clear();
        Latlist.addAll(re);
        integerslist.add(Color.RED);
        Log.i(TAG, "Latlist:"+Latlist.size());
        // With two or more points, the track is drawn as a polyline ending at the newest point.
        // With exactly one point, only the marker is placed and no line is drawn.
        if (Latlist.size()>1&&mBaiduMap!=null)
        {
            mBaiduMap.clear();
            LatLng latLngcar = Latlist.get(Latlist.size()-1);
            Log.i(TAG, "最新一条经纬度"+latLngcar.latitude+","+latLngcar.longitude+","+mapBuddyEntity.getnDirection());
            // The marker rotation is the heading with its sign flipped, so a direction of 90 gives
            // a rotation of -90; a non-numeric direction throws NumberFormatException.
            MarkerOptions options = new MarkerOptions()
                    .position(latLngcar)
                    .icon(mapBitmap)
                    .rotate(-Float.parseFloat(mapBuddyEntity.getnDirection()));
            Log.i(TAG, "最新一条角度"+options.getRotate());
            // Centers on the newest point three zoom levels below the map's maximum, for example
            // 18 when the maximum is 21.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLngcar, mBaiduMap.getMaxZoomLevel()-3);   //改变地图缩放至,合理范围
            // All color entries are red, so the whole track is drawn in red.
            OverlayOptions ooPolyline = new PolylineOptions().width(8).colorsValues(integerslist).points(Latlist);
            if (mBaiduMap!=null)
            {
                mBaiduMap.animateMapStatus(u);
            }else{
                //获取到地图
                mBaiduMap = mMapView.getMap();
                //普通地图
                mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                //开启定位图层
                mBaiduMap.setMyLocationEnabled(true);
                //开启交通图
                mBaiduMap.setTrafficEnabled(true);
                //开启室内图
                mBaiduMap.setIndoorEnable(true);
            }
            // The marker and line are added after the clear above, so each poll leaves one car
            // marker and one track on the map.
            mBaiduMap.addOverlay(options);
            mBaiduMap.addOverlay(ooPolyline);
        }else if (Latlist.size()>0&&mBaiduMap != null){
            // Single-point case: there is no clear here, but httpGetDW has already cleared the map
            // before calling getMap.
            LatLng latLngcar = Latlist.get(0);
            Log.i(TAG, "最新一条经纬度"+latLngcar.latitude+","+latLngcar.longitude+","+mapBuddyEntity.getnDirection());
            MarkerOptions options = new MarkerOptions()
                    .position(latLngcar)
                    .icon(mapBitmap)
                    .rotate(-Float.parseFloat(mapBuddyEntity.getnDirection()));
            mBaiduMap.addOverlay(options);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(latLngcar, mBaiduMap.getMaxZoomLevel()-3);   //改变地图缩放至,合理范围
            mBaiduMap.animateMapStatus(u);
        }
    }

    /**
     * obd的报警信息
     *
     * @param mapBuddyEntity
     */
    private void getJC(MapBuddyEntity mapBuddyEntity) {
        // The list is replaced rather than appended to, so only the current alarm state is
        // compared.
        stringList.clear();
        // Fault.bjzt turns the alarm state field into display strings, using the activity for
        // resources.
        stringList.addAll(Fault.bjzt(mapBuddyEntity.getnAlarmState(),getActivity()));
        // An empty list skips DaoString, so the stored previous list stays as it was.
        if (stringList.size()>0) {
            DaoString();
        }
    }

    /**
     * 语音导出
     */
    private void DaoString() {
        // Only the first pass can speak. If the list differs from the stored one, the fields are
        // updated and the switch starts at case 1. On later passes the fields already match, so
        // nothing happens.
        for (int i = 0;i<stringList.size();i++){
            // Every check reads indexes 0 to 14, so the list must hold at least fifteen entries,
            // or get throws IndexOutOfBoundsException.
            if (string1.equals(stringList.get(0))&&string2.equals(stringList.get(1))&&string3.equals(stringList.get(2))&&
                    string4.equals(stringList.get(3))&&string5.equals(stringList.get(4))&&string6.equals(stringList.get(5))&&
                    string7.equals(stringList.get(6))&&string8.equals(stringList.get(7))&&string9.equals(stringList.get(8))&&
                    string10.equals(stringList.get(9))&&string11.equals(stringList.get(10))&&string12.equals(stringList.get(11))&&
                    string13.equals(stringList.get(12))&&string14.equals(stringList.get(13))&&string15.equals(stringList.get(14))){
                // 报警状态与上次相同，不再播报
            }else{
                string1 = stringList.get(0); string2 = stringList.get(1); string3 = stringList.get(2);
                string4 = stringList.get(3); string5 = stringList.get(4); string6 = stringList.get(5);
                string7 = stringList.get(6); string8 = stringList.get(7); string9 = stringList.get(8);
                string10 = stringList.get(9); string11 = stringList.get(10); string12 = stringList.get(11);
                string13 = stringList.get(12); string14 = stringList.get(13); string15 = stringList.get(14);
                // The cases have no break, so case 1 falls through every later case. The first
                // position whose text equals its own string_activity_obd_content resource is
                // spoken, and the method returns. If entry 3 matches content3 while entries 1 and
                // 2 do not match theirs, entry 3 is spoken. If none match, nothing is spoken, but
                // the new list is still stored.
                switch (i+1){
                    case 1:
                        if (string1.equals(getString(R.string.string_activity_obd_content1))){
                            DaoList(string1);
                            Log.i(TAG, "string1:"+string1);
                            return;
                        }
                    case 2:
                        if (string2.equals(getString(R.string.string_activity_obd_content2))){
                            DaoList(string2);
                            Log.i(TAG, "string2:"+string2);
                            return;
                        }
                    case 3:
                        if (string3.equals(getString(R.string.string_activity_obd_content3))){
                            DaoList(string3);
                            Log.i(TAG, "string3:"+string3);
                            return;
                        }
                    case 4:
                        if (string4.equals(getString(R.string.string_activity_obd_content4))){
                            DaoList(string4);
                            Log.i(TAG, "string4:"+string4);
                            return;
                        }
                    case 5:
                        if (string5.equals(getString(R.string.string_activity_obd_content5))){
                            DaoList(string5);
                            Log.i(TAG, "string5:"+string5);
                            return;
                        }
                    case 6:
                        if (string6.equals(getString(R.string.string_activity_obd_content6))){
                            DaoList(string6);
                            Log.i(TAG, "string6:"+string6);
                            return;
                        }
                    case 7:
                        if (string7.equals(getString(R.string.string_activity_obd_content7))){
                            DaoList(string7);
                            Log.i(TAG, "string7:"+string7);
                            return;
                        }
                    case 8:
                        if (string8.equals(getString(R.string.string_activity_obd_content8))){
                            DaoList(string8);
                            Log.i(TAG, "string8:"+string8);
                            return;
                        }
                    case 9:
                        if (string9.equals(getString(R.string.string_activity_obd_content9))){
                            DaoList(string9);
                            Log.i(TAG, "string9:"+string9);
                            return;
                        }
                    case 10:
                        if (string10.equals(getString(R.string.string_activity_obd_content10))){
                            DaoList(string10);
                            Log.i(TAG, "string10:"+string10);
                            return;
                        }
                    case 11:
                        if (string11.equals(getString(R.string.string_activity_obd_content11))){
                            DaoList(string11);
                            Log.i(TAG, "string11:"+string11);
                            return;
                        }
                    case 12:
                        if (string12.equals(getString(R.string.string_activity_obd_content12))){
                            DaoList(string12);
                            Log.i(TAG, "string12:"+string12);
                            return;
                        }
                    case 13:
                        if (string13.equals(getString(R.string.string_activity_obd_content13))){
                            DaoList(string13);
                            Log.i(TAG, "string13:"+string13);
                            return;
                        }
                    case 14:
                        if (string14.equals(getString(R.string.string_activity_obd_content14))){
                            DaoList(string14);
                            Log.i(TAG, "string14:"+string14);
                            return;
                        }
                    case 15:
                        if (string15.equals(getString(R.string.string_activity_obd_content15))){
                            DaoList(string15);
                            Log.i(TAG, "string15:"+string15);
                            return;
                        }
                        break;
                }
            }
        }
    }

    /**
     * 语音导出
     * @param str
     */
    private void DaoList(String str) {
        // The same long toast is queued twice, which keeps the text on screen about twice as long.
        Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
        Toast.makeText(getActivity(), str, Toast.LENGTH_LONG).show();
        // Clearing PARAMS resets earlier settings before the voice, speed 60, volume 80 and cloud
        // engine are set for this utterance.
        mTts.setParameter(SpeechConstant.PARAMS, null);
        mTts.setParameter(SpeechConstant.VOICE_NAME, "xiaoyan");
        mTts.setParameter(SpeechConstant.SPEED, "60");
        mTts.setParameter(SpeechConstant.VOLUME, "80");
        mTts.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        // mSynListener ignores every callback, so neither completion nor speech errors reach the
        // fragment.
        mTts.startSpeaking(str, mSynListener);
    }

    /**
     * Created in onActivityCreated and released in onDestroy.
     */
    private SpeechSynthesizer mTts;
    /**
     * Every callback is empty, so speech runs with no feedback to the fragment.
     */
    private SynthesizerListener mSynListener = new SynthesizerListener() {
        //会话结束回调接口
        public void onCompleted(SpeechError error) {
        }
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
        //开始播放
        public void onSpeakBegin() {
        }
        //暂停播放
        public void onSpeakPaused() {
        }
        public void onBufferProgress(int percent, int beginPos, int endPos,
                                     String info) {
            // 合成进度
        }
        //恢复播放回调接口
        public void onSpeakResumed() {
        }
        //播放进度回调
        //percent为播放进度0~100,beginPos为播放音频流的起始字节,endPos为播放音频流的结束字节
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }
    };
    /**
     * 初始化监听器。
     */
    private InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG + ":", "InitListener init() code = " + code);
            // On failure, the error is sent through PrefixHeader.HttpSet together with the current
            // login state, and it is also shown as a toast.
            if (code != ErrorCode.SUCCESS) {
        		String httpset = "MapBuddyFragment页TTS初始化监听:"+"初始化失败,错误码：" + code;
        		PrefixHeader.HttpSet(PrefixHeader.isUserLogin(getActivity(), false), httpset,getActivity());
                Toast.makeText(getActivity(), "初始化失败,错误码：" + code, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onResume() {
        mMapView.onResume();
        // Restarts polling only if it had been stopped, so the first resume after
        // onActivityCreated does not start a second loop.
        if (isHttp==false)
        {
            httpGetDW();
        }
        isHttp = true;
        super.onResume();

    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        // Drops the pending poll and marks the loop stopped, so a reply still in flight is
        // ignored; onResume later starts a fresh request.
        handler.removeCallbacks(runnable);
        isHttp = false;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        // Overlays are cleared and the runnable removed before the MapView is destroyed and the
        // references are nulled, so no queued poll reaches a released map.
        mBaiduMap.clear();
        handler.removeCallbacks(runnable);
        mMapView.onDestroy();
        mMapView = null;
        mBaiduMap = null;
        // Speech is stopped before destroy releases the synthesizer.
        mTts.stopSpeaking();
        // 退出时释放连接
        mTts.destroy();
        super.onDestroy();
    }
}
