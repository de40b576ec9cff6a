/*
 * A screen for picking a car type: it loads a list from one of two endpoints, chosen by the
 * "leixing" extra, and shows it in a RecyclerView. Tapping a row returns that entry's id and title
 * to the caller and closes the screen. The array field is shared by both loaders and the tap
 * handler. Because row positions index straight into it, it must be filled before taps can be
 * handled.
 */
package com.torderix.yunshankeji.ui.Personal.SendInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterCarTypeItem;
import com.torderix.yunshankeji.entity.CarTypeEntity;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.iflytek.sunflower.FlowerCollector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择汽车类型
 */
public class CarTypeFragment extends Activity {
    private RecyclerView mRecyclerView;
    private AdapterCarTypeItem adapter;
    /**
     * Backs both the adapter and the tap handler, so row position n is always array element n.
     */
    private List<CarTypeEntity> array = new ArrayList<>();
    private TextView actionBarMainTitle;
    private ImageView actionBarMainReturn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_car_type);
        init();
    }
    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("汽车类型");
        findViewById(R.id.actionBarMainEdit).setVisibility(View.INVISIBLE);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerCarType);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Item taps come from a touch listener on the RecyclerView rather than from the adapter;
        // long presses are ignored.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,mRecyclerView,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent mIntent = new Intent();
                // This reads the same list the adapter was built from, so the tapped row and the
                // returned entity match.
                mIntent.putExtra("id",array.get(position).getId());
                mIntent.putExtra("title",array.get(position).getTitle());
                // The result code is 1, not RESULT_OK (-1), so the calling screen must check for 1
                // to receive the id and title.
                CarTypeFragment.this.setResult(1,mIntent);
                CarTypeFragment.this.finish();
            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        actionBarMainReturn = (ImageView) findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing through the back icon sets no result, so the caller sees a cancel.
                CarTypeFragment.this.finish();
            }
        });
        String leixing = getIntent().getStringExtra("leixing");
        Log.i("CarTypeFragment", "leixing:" + leixing);
        // A missing extra and the literal text "null" both fall through to httpGet. Only "2"
        // selects httpGetCar: "2" calls httpGetCar, while "1" or "" call httpGet.
        if (leixing != null && !leixing.equals("null")) {
            if (leixing.equals("2")){
                httpGetCar();
            }else {
                httpGet();
            }
        }else {
            httpGet();
        }

    }

    private void httpGet() {
        RequestUtils.ClientGet("https://api.carhub.example/Rent/?type=0", new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Clearing first keeps a repeated load from adding duplicate rows, because both
                // loaders fill this one shared list.
                array.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    CarTypeEntity entity = new CarTypeEntity(object);
                    array.add(entity);
                }
                // A new adapter is built on each success instead of notifying the old one, so the
                // view always shows the freshly filled array.
                adapter = new AdapterCarTypeItem(array,CarTypeFragment.this);
                mRecyclerView.setAdapter(adapter);
            }
            @Override
            public void onMyFailure(Throwable arg0) {
                // On failure the list keeps whatever it held before, empty on first load, and only
                // a toast is shown.
                Toast.makeText(CarTypeFragment.this, "网络加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void httpGetCar() {
        RequestUtils.ClientGet("https://api.carhub.example/shop?detectionColumn=1", new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The same clear-and-refill as httpGet; only the request URL differs.
                array.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    CarTypeEntity entity = new CarTypeEntity(object);
                    array.add(entity);
                }
                adapter = new AdapterCarTypeItem(array,CarTypeFragment.this);
                mRecyclerView.setAdapter(adapter);
            }
            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(CarTypeFragment.this, "网络加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // FlowerCollector.onResume here is paired with FlowerCollector.onPause in onPause; keep
        // both calls if either lifecycle method changes.
        FlowerCollector.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(this);
    }


}
