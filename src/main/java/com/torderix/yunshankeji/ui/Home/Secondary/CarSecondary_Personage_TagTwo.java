/*
 * Shows a list of car types or areas fetched from the server, sorted by `Utils.PinyinComparator`,
 * and returns the tapped entry's id and title to the caller through `setResult` before finishing.
 * The `id` extra picks both the request URL and the result code. After each load, `alphaIndexer`
 * maps each initial letter to a list position. When the letter is changed in `AlphaView`, the list
 * scrolls to that position, and a floating overlay shows the letter for 700 ms. The overlay lives
 * in its own window, added in `onCreate`, removed in `onStop` and re-added in `onRestart`.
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
import com.torderix.yunshankeji.adapter.Personal.AdapterCarPersonage_TagTwo;
import com.torderix.yunshankeji.entity.CarTypeEntity;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.iflytek.sunflower.FlowerCollector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarSecondary_Personage_TagTwo extends Activity implements AlphaView.OnAlphaChangedListener {

    private CarTypeEntity entity;
    private List<CarTypeEntity> array;
    private RecyclerView recyclerView;
    private ImageView back;
    private AlphaView alphaView;
    private TextView overlay;
    private OverlayThread overlayThread;
    /**
     * Maps the first character of each entry's `getAlpha()` to a list index; the key is whatever
     * that first character is, and the value is only meaningful for the sorted order of `array`.
     */
    private HashMap<String, Integer> alphaIndexer;

    private AdapterCarPersonage_TagTwo adapter;

    private Utils.PinyinComparator pinyinComparator;

    private WindowManager windowManager;

    private Handler handler = new Handler();

    /**
     * Starts as "2" and is replaced by the "id" extra when the launching intent carries extras;
     * "1" selects the area URL in `httpGet`, and "2" selects result code 2 in the click handler.
     */
    private String id = "2";
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_secondary_personage_two);

        array = new ArrayList<>();
        alphaIndexer = new HashMap<>();
        overlayThread = new OverlayThread();

        init();

        initOverlay();

    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_car_secondary_personage_two);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // With id "2" the caller gets result code 2 plus a toast of the chosen
                        // title; any other id gives result code 1 with no toast.
                        if ((id.equals("2"))) {
                            Intent intent = new Intent();
                            intent.putExtra("id", array.get(position).getId());
                            intent.putExtra("title", array.get(position).getTitle());
                            setResult(2, intent);
                            Toast.makeText(CarSecondary_Personage_TagTwo.this, array.get(position).getTitle(), Toast.LENGTH_LONG).show();
                            finish();
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("id", array.get(position).getId());
                            intent.putExtra("title", array.get(position).getTitle());
                            setResult(1, intent);

                            finish();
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
                finish();
            }
        });

        textView= (TextView) findViewById(R.id.tv_car_secondary_personage_pp);

        // Without extras the screen keeps its default title and id "2", and loads the second URL.
        Bundle bundle = getIntent().getExtras();

        if(bundle != null) {
            textView.setText("选择城市");
            id = bundle.getString("id");
            httpGet(id);
        }else {
            httpGet("2");
        }

    }

    /**
     * Init alpha overlay.
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(this);
        overlay = (TextView) inflater.inflate(R.layout.overlay, null);
        Log.i("CarSecondary_Personage", "initOverlay：text:" + overlay.getText().toString());
        overlay.setVisibility(View.INVISIBLE);
        // `FLAG_NOT_TOUCHABLE` and `FLAG_NOT_FOCUSABLE` let touches and key input pass through the
        // overlay to the activity underneath; `WRAP_CONTENT` sizes the window to the single
        // letter.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        // The overlay is attached directly to the window manager rather than to the layout, so its
        // removal and re-adding are tied to `onStop` and `onRestart`.
        windowManager.addView(overlay, lp);
    }

    private void setAdapter() {
        // The adapter is built once around the same `array` reference, so later loads only need
        // `notifyDataSetChanged` to show the appended entries.
        if (adapter == null) {
            adapter = new AdapterCarPersonage_TagTwo(array,this);
            recyclerView.setAdapter(adapter);
        } else {
           adapter.notifyDataSetChanged();
        }
    }

    private void httpGet(String id) {
        String getUrl;
        if (id.equals("1")) {
            getUrl = "https://api.carinfo.example/area?allarea=1";
        }else {
            getUrl = "https://api.carinfo.example/rent/?cartBrands=1";
        }

        RequestUtils.ClientGet(getUrl, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray object) {
                // Entries are appended to `array` without clearing it first.
                for (int i = 0; i < object.length(); i++) {
                    JSONObject json = (JSONObject) object.opt(i);
                    entity = new CarTypeEntity(json);
                    array.add(entity);
                }

                // Sorting must come before the index is built, because the stored indices are
                // positions in the sorted list.
                pinyinComparator = new Utils.PinyinComparator();
                Collections.sort(array, pinyinComparator);
                // Walking from the end backwards lets lower indices overwrite higher ones, so each
                // letter keeps its first position; for alphas "A1", "A2", "B1" at 0, 1, 2 the loop
                // stores B→2, then A→1, then A→0.
                for (int i = array.size() - 1; i >= 0; i--) {
                    alphaIndexer.put(array.get(i).getAlpha().substring(0, 1), i);
                }
                setAdapter();
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(CarSecondary_Personage_TagTwo.this, "加载失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * When scrolling Alpha view, listening view position changes.
     */
    @Override
    public void OnAlphaChanged(String s, int index) {
        // Null or blank letters are ignored, so the overlay and scroll position stay unchanged.
        if (s != null && s.trim().length() > 0) {
            overlay.setText(s);
            overlay.setVisibility(View.VISIBLE);
            // Cancelling the pending hide restarts the 700 ms countdown each time the letter
            // changes, so the overlay stays visible while the user keeps dragging.
            handler.removeCallbacks(overlayThread);
            // Overlay disappeared after 700 milliseconds.
            handler.postDelayed(overlayThread, 700);
            // alphaIndexer holds the first position of each initial, filled after each load.
            if (alphaIndexer.get(s) != null) {
                int position = alphaIndexer.get(s);
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }

    /**
     * Runs on the main thread through `handler.postDelayed`, not on a separate thread; it hides
     * the overlay with `GONE`.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //移动数据统计分析
        FlowerCollector.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // 移动数据统计分析
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop removed the overlay, so add it back with the params it was first added with.
        windowManager.addView(overlay, overlay.getLayoutParams());
    }

    @Override
    protected void onStop() {
        // Removal is wrapped because the overlay may not be attached to the window manager at this
        // point; any exception is only printed.
        try {
            windowManager.removeViewImmediate(overlay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
