/*
 * Shows the launch screen, starts push registration, requests a single location fix, and then
 * routes onward. On first run it opens GuideActivity; otherwise it opens MainActivity after two
 * seconds. onCreate assigns the push agent before getStart uses it, then getGPS starts location.
 * The first location callback reports the coordinates once through PrefixHeader.getHttpIp. A
 * shared Handler carries the delayed jump, and onDestroy removes it.
 */
package com.torderix.yunshankeji.util;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.MainActivity;
import com.torderix.yunshankeji.entity.AdvertisementEntity;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.PrefixHttpHelper;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;
import com.iflytek.sunflower.FlowerCollector;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends AppCompatActivity {
    //百度地图定位
    private LocationClient mLocClient;
    /**
     * Ensures the coordinates are reported at most once; the listener and onStop both clear it.
     */
    private boolean awaitingLocation = true;
    /**
     * Latest fix from the listener; lat and lon stay 0 until the first callback arrives.
     */
    private double lat = 0;
    private double lon = 0;

    private PushAgent mPushAgent;
    private boolean isFirstUse ;
    private ImageView imageView;
    /**
     * Created at field initialization, so it exists before getGPS registers it.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Created on the main thread during construction; it owns the pending jump to MainActivity,
     * which onDestroy cancels.
     */
    private Handler handler = new Handler();


    /**
     * Finishes this activity after starting MainActivity, so Back does not return to the launch
     * screen.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {

            startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);


        // Push debug logging is switched off and the app start is reported before getStart enables
        // the push service.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        Log.i("WelcomeActivity", "onCreate:isEnabled:-------------->" + mPushAgent.isEnabled());
        PushAgent.getInstance(this).onAppStart();
        // Clears any count badge on the launcher icon at each launch.
        ShortcutBadger.removeCount(this);


        // getStart reads mPushAgent, so it must run after the assignment above.
        getStart();
        getGPS();

    }


    @Override
    protected void onStart() {


        super.onStart();
    }

    /**
     * 首次使用进入引导页，否则延时进入主页
     */
    public void getStart() {

        imageView= (ImageView) findViewById(R.id.iv_start_page);

        // The flag is read here and then written back as false on both branches below, so only the
        // first launch sees true.
        SharedPreferences preferences = getSharedPreferences("isFirstUse", MODE_WORLD_READABLE);

        /**
         * 获取是否是第一次使用该app
         */
        isFirstUse = preferences.getBoolean("isFirstUse", true);

        // First launch: enable push with a callback that stores the device token once registration
        // reports it, and open GuideActivity at once. On this path the activity neither finishes
        // itself nor posts the delayed runnable.
        if (isFirstUse) {
            mPushAgent.enable(new IUmengRegisterCallback() {
                @Override
                public void onRegistered(final String registrationId) {
                    // Posts the token write through a Handler bound to the looper of the thread
                    // that calls onRegistered.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //onRegistered方法的参数registrationId即是device_token
                            PrefixHttpHelper.Device_Token = registrationId;
                            Log.i("WelcomeActivity", "device_token1---------------->" + registrationId + ",Device_Token:" + PrefixHttpHelper.Device_Token);
                        }
                    });
                }
            });
            startActivity(new Intent(this, GuideActivity.class));
        } else {
            // Later launches read the stored registration id synchronously into the shared token
            // and schedule MainActivity after 2000 ms.
            mPushAgent.enable();
            final String device_token = UmengRegistrar.getRegistrationId(this);
            PrefixHttpHelper.Device_Token = device_token;
            Log.i("WelcomeActivity", "device_token2---------------->" + device_token + ",Device_Token:" + PrefixHttpHelper.Device_Token);
            handler.postDelayed(runnable,2000);
        }

        /**
         * 存储数据
         */
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstUse", false);
        // commit writes the preference synchronously before returning.
        editor.commit();

    }

    /**
     * 加载启动页广告
     */
    private void loadHttpAdv1() {
        //网络广告
        String http = "https://api.appserver.example/banner?id=17&size=99";

        // Uses only the first element of the result array. JSONArray.opt returns null for an empty
        // array, and in that case the delayed jump is scheduled with no image.
        RequestUtils.ClientGet(http, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                JSONObject item;
                item = (JSONObject) results.opt(0);
                if (item == null) {
                    handler.postDelayed(runnable, 2000);
                    return;
                }

                AdvertisementEntity entity = new AdvertisementEntity(item);
                if (imageView != null) {
                    // Queues an asynchronous image load with a rounded transform. The 2000 ms
                    // timer starts as soon as the load is queued, not when it completes, so a slow
                    // image may not appear before MainActivity opens.
                    Glide.with(getApplication()).load(entity.getPic_name())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(WelcomeActivity.this))
                            .into(imageView);
                    handler.postDelayed(runnable,2000);
                } else {
                    handler.postDelayed(runnable, 2000);
                }
            }

            // On failure it skips the delay and moves straight to MainActivity.
            @Override
            public void onMyFailure(Throwable e) {
                //显示主页面
                startActivity(new Intent(WelcomeActivity.this,MainActivity.class));
                finish();
            }
        });
    }


    /**
     * Configures a high-accuracy fix with GPS on, bd09ll coordinates and address data. A scan span
     * of 0 requests a single fix, then the client starts and results arrive in myListener.
     */
    private void getGPS() {

        mLocClient = new LocationClient(WelcomeActivity.this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置高精度定位
        option.setCoorType("bd09ll"); // 返回的定位结果是百度经纬度，默认值gcj02
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setScanSpan(0);// 只定位一次
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    // 定位回调，首次获得位置后上报经纬度
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Stores the coordinates on every callback, but only a callback that arrives while
         * awaitingLocation is true passes them on, with longitude first.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            lat = location.getLatitude();

            lon = location.getLongitude();


            if (awaitingLocation) {
                PrefixHeader.getHttpIp(WelcomeActivity.this,lon,lat);
                // Cleared right after the report, so later fixes only update lat and lon.
                awaitingLocation = false;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the analytics collector, keeping its session timing paired.
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag before stopping the client means a fix that arrives after the activity
        // is hidden is stored but not reported.
        awaitingLocation = false;
        if (mLocClient != null) {
            mLocClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending jump so a destroyed activity cannot start MainActivity from its
        // timer.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


}
