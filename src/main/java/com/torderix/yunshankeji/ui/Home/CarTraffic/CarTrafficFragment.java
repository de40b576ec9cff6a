/*
 * Builds six traffic-service tiles, each from a title and an icon, and shows them in a
 * three-column grid through AdapterCarTraffic. Taps on a tile come back to onClickItem because
 * this activity registers itself as the adapter's item listener. A tap first needs a successful
 * login check. After that, only the first tile opens a further screen, and every other tile shows
 * a "not yet available" toast.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterCarTraffic;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 交管代办页面 */
public class CarTrafficFragment extends Activity implements RecyclerItemOnClickListener {


    private RecyclerView mRecyclerView;
    /**
     * Raw list of maps, each with a "title" String and a "logo" int resource id. loadItemData
     * fills it before the adapter receives it.
     */
    private ArrayList data;
    private AdapterCarTraffic mAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_car_traffic);
        init();
    }

    private void init() {
        TextView textView = findViewById(R.id.actionBarMainTitle);
        textView.setText(getResources().getString(R.string.title_traffic));
        // This must run before setmDatas below, so that the adapter receives the filled list
        // rather than null.
        loadItemData();
        mRecyclerView = findViewById(R.id.recyclerCarTraffic);
        // Three columns, so the six tiles lay out as two rows of three.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter =  new AdapterCarTraffic();
        mAdapter.setmItemClickListener(this);
        mAdapter.setmDatas(data);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void loadItemData() {
        String title[] = {"违章查询","违章代缴","驾照年审","上牌入户","提档过户","补证换证"};
        int logo[] = {R.mipmap.car_traffic_logo_1,R.mipmap.car_traffic_logo_2,R.mipmap.car_traffic_logo_3,
                R.mipmap.car_traffic_logo_4,R.mipmap.car_traffic_logo_5,R.mipmap.car_traffic_logo_6,};
        ArrayList<Map<String,Object>> cars =new ArrayList<>();
        // The loop is bounded by title.length, so logo needs at least as many entries or it throws
        // ArrayIndexOutOfBoundsException. Both arrays hold six here.
        for (int i = 0; i<title.length; i++){
            Map<String,Object> map =new HashMap<>();
            map.put("title",title[i]);
            map.put("logo",logo[i]);
            cars.add(map);
        }
        data=cars;
    }

    @Override
    public void onClickItem(View view, int postion) {
        // A null result from the login check means the tap is ignored entirely.
        if (PrefixHeader.isUserLogin(this,false)==null){
            return;
        }
        // Position 0 is the first title in loadItemData's array. Reordering that array changes
        // which tile opens the screen.
        if (postion == 0) {
            Log.i("交管代办", "点击了违法查询");
            startActivity(new Intent(this, CarTrraflic_itemActivity.class));
        }else {
            Toast.makeText(this, "此功能暂未开放！", Toast.LENGTH_SHORT).show();
        }

    }
}
