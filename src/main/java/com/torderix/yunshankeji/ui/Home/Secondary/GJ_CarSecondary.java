/*
 * Shows a two-step picker driven by the "pg" extra: with "1" it lists provinces, and a tapped
 * province loads that province's cities; tapping a city returns its id and name to the caller and
 * closes. With "2" it lists passenger-vehicle brands, and a tapped brand loads that brand's
 * series. Each loader fills the shared list, sorts it by title and builds a new adapter through
 * setAdapter. The dianji field records which stage is on screen so the tap handler knows what to
 * do next. A side letter bar jumps to the first row whose title starts with the touched letter and
 * briefly shows that letter in a floating overlay window.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterGJ_Car_Secondary;
import com.torderix.yunshankeji.entity.CarSecondary_tab2_Entity;
import com.torderix.yunshankeji.entity.CarSecondary_tab_Entity;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the letter bar's callback so touching a letter scrolls the list and shows the
 * overlay.
 */
public class GJ_CarSecondary extends Activity implements AlphaView.OnAlphaChangedListener{
    private String url = "http://v.juhe.cn/usedcar/";
    private String TAG = "GJ_CarSecondary";
    private RecyclerView recyclerView;
    /**
     * One list object holds whatever the current stage shows; loaders clear and refill it rather
     * than replacing it, and the adapter receives this same reference.
     */
    private List<CarSecondary_tab2_Entity> list = new ArrayList<>();
    private CarSecondary_tab_Entity entity;
    private AdapterGJ_Car_Secondary adapter;
    private TextView title;
    private Utils.PinyinCarSecondary pinyinComparator;
    private AlphaView alphaView;
    private ImageView back;
    private TextView overlay;
    /**
     * Maps a title's first character to the index of the first row with that character; rebuilt in
     * setAdapter for every load.
     */
    private HashMap<String, Integer> alphaIndexer;
    private Handler handler;
    private OverlayThread overlayThread;
    private WindowManager windowManager;
    /**
     * Stage flag for the tap handler: "" means the first-level list is showing, "1" means cities
     * are showing, "2" is set once series are loaded.
     */
    private String dianji = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_secondary_personage_two);

        handler = new Handler();
        alphaIndexer = new HashMap<>();
        // A single Runnable instance, so removeCallbacks in OnAlphaChanged can cancel the pending
        // hide before posting a new one.
        overlayThread = new OverlayThread();
        //初始化页面
        init();
        // Must run after init and before any letter touch, because OnAlphaChanged writes to the
        // overlay it creates.
        initOverlay();

    }
    private void init() {
        title = (TextView) findViewById(R.id.tv_car_secondary_personage_pp);
        // Any value other than "1" or "2" loads nothing, and taps then do nothing.
        String pg = getIntent().getExtras().getString("pg");
        recyclerView = (RecyclerView) findViewById(R.id.rv_car_secondary_personage_two);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (pg.equals("1")) {
                    // An empty flag means the provinces are on screen, so the tapped row's
                    // province id fetches its cities.
                    if (dianji.equals("")) {
                        httpGetCSList(list.get(position).getProID());
                        Log.i(TAG, "list:getProID:" + list.get(position).getProID());
                        Toast.makeText(GJ_CarSecondary.this, list.get(position).getProName(), Toast.LENGTH_SHORT).show();
                    }else {
                        // Any non-empty flag in the city flow means cities are showing, so the
                        // tapped row is handed back to the caller.
                        Intent intent = new Intent();
                        intent.putExtra("id",list.get(position).getCityID());
                        intent.putExtra("name",list.get(position).getCityName());
                        // The caller gets result code 1 with "id" and "name" extras.
                        setResult(1,intent);
                        finish();
                    }
                }else if (pg.equals("2")) {
                    // In the brand flow, the first tap uses the row's id as the brand for the
                    // series request.
                    if (dianji.equals("")) {
                        httpGetCX(list.get(position).getId());
                        Log.i(TAG, "list:getProID:" + list.get(position).getId());
                    } else if (dianji.equals("1")){

                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        alphaView = (AlphaView) findViewById(R.id.alphaView);
        alphaView.setOnAlphaChangedListener(this);

        back = (ImageView) findViewById(R.id.iv_car_secondary_personage_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GJ_CarSecondary.this.finish();
            }
        });
        // The title text is set right away, while the list fills later when the request answers.
        if (pg.equals("1")) {
            getCityList();
            title.setText("城市");
        } else if (pg.equals("2")) {
            httpGetPP();
            title.setText("车牌品牌");
        }
    }

    //获取省
    private void getCityList(){
        RequestParams params = new RequestParams();
        params.put("key","YOUR_JUHE_API_KEY");
        Log.i(TAG,"getCityList:"+url+"province?");
        RequestUtils.ClientGet(url+"province?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result) {
                // The second argument tells the entity which response it is parsing: 1 province, 2
                // city, 3 brand, 4 series, matching the four loaders.
                entity = new CarSecondary_tab_Entity(result,1);
                list.addAll(entity.getResult().getList());
                pinyinComparator = new Utils.PinyinCarSecondary();// 根据a-z进行排序源数据
                Collections.sort(list, pinyinComparator);
                setAdapter(1);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(GJ_CarSecondary.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //获取市
    private void httpGetCSList(String province){
        RequestParams params = new RequestParams();
        params.put("province",province);
        params.put("key","YOUR_JUHE_API_KEY");
        Log.i(TAG,"httpGetCSList:"+url+"province?");
        RequestUtils.ClientGet(url+"city?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // The list is replaced only when "reason" equals the success text; on any
                    // other reason the list and the stage flag stay unchanged. A missing "reason"
                    // key throws JSONException, which is only printed.
                    if (result.getString("reason").equals("成功返回")){
                        list.clear();
                        entity = new CarSecondary_tab_Entity(result,2);
                        list.addAll(entity.getResult().getList());
                        pinyinComparator = new Utils.PinyinCarSecondary();// 根据a-z进行排序源数据
                        Collections.sort(list, pinyinComparator);
                        setAdapter(2);
                        // Set after the new rows are shown so the next tap returns a city instead
                        // of fetching again.
                        dianji = "1";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(GJ_CarSecondary.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //品牌
    private void httpGetPP(){
        RequestParams params = new RequestParams();
        params.put("vehicle","passenger");
        params.put("key","YOUR_JUHE_API_KEY");
        Log.i(TAG,"httpGetPP:"+url+"brand?");
        RequestUtils.ClientGet(url+"brand?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getString("reason").equals("成功返回")){
                        list.clear();
                        entity = new CarSecondary_tab_Entity(result,3);
                        list.addAll(entity.getResult().getList());
                        pinyinComparator = new Utils.PinyinCarSecondary();// 根据a-z进行排序源数据
                        Collections.sort(list, pinyinComparator);
                        setAdapter(3);
                        // Resetting to "" makes the next tap on a brand fetch its series.
                        dianji = "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(GJ_CarSecondary.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //车系
    private void httpGetCX(String brand){
        RequestParams params = new RequestParams();
        params.put("brand",brand);
        params.put("key","YOUR_JUHE_API_KEY");
        Log.i(TAG,"httpGetCSList:"+url+"series?");
        RequestUtils.ClientGet(url+"series?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.getString("reason").equals("成功返回")){
                        list.clear();
                        entity = new CarSecondary_tab_Entity(result,4);
                        list.addAll(entity.getResult().getList());
                        pinyinComparator = new Utils.PinyinCarSecondary();// 根据a-z进行排序源数据
                        Collections.sort(list, pinyinComparator);
                        // Series rows reuse the brand layout (type 3).
                        setAdapter(3);
                        dianji = "2";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(GJ_CarSecondary.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setAdapter(int type){
        // type picks the row layout: 1 province, 2 city, 3 brand or series. A new adapter is built
        // on each load instead of notifying the old one.
        // The letter bar scrolls to the first row of each initial, the same key the rows show.
        alphaIndexer.clear();
        // Walking from the end lets a lower index overwrite a higher one for the same key. For
        // titles "A","A","B": i=2 puts B→2, i=1 puts A→1, i=0 puts A→0, so A ends at 0.
        for (int i = list.size() - 1; i >= 0; i--) {
            alphaIndexer.put(list.get(i).getTitle().trim().substring(0, 1), i);
        }
        adapter = new AdapterGJ_Car_Secondary(GJ_CarSecondary.this,list,type);
        recyclerView.setAdapter(adapter);
    }

    //初始化汉语拼音首字母弹出提示框
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        Log.i(TAG,"initOverlay："+"text:"+overlay.getText().toString());
        overlay.setVisibility(View.INVISIBLE);

        // Not focusable and not touchable, so the overlay never takes input and touches reach the
        // list beneath; translucent lets it blend over the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        // The overlay lives in its own window, so it must be removed in onDestroy or the window
        // stays attached after the activity ends.
        windowManager.addView(overlay, lp);
    }
    @Override
    public void OnAlphaChanged(String s, int index) {
        // Null or blank letters are ignored and leave the overlay and list as they are.
        if(s != null && s.trim().length() > 0){
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Cancelling the pending hide before posting a new one keeps the letter visible while
            // the user slides along the bar. It disappears 700 ms after the last touch.
            handler.removeCallbacks(overlayThread);
            //延迟700毫秒后执行，让overlay为不可见
            handler.postDelayed(overlayThread, 700);

            // Letters that start no row have no entry, so the list does not move.
            if(alphaIndexer.get(s) != null){
                int position = alphaIndexer.get(s);
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }
    //设置overlay不可见
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }
    /**
     * The list only empties if a loader cleared it and found no rows, or if the first province
     * load has not answered yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A return to the foreground with no rows loaded resets the stage flag to "", the
        // first-level tap behaviour.
        if (list.isEmpty()) {
            dianji="";
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addView in initOverlay; the removal runs before super.onDestroy.
        windowManager.removeView(overlay);
        super.onDestroy();
    }


}
