/*
 * Shows every city from the server as a list grouped by the first letter of its pinyin, with a
 * letter bar that jumps to a group, and returns the tapped city to the caller. onCreate wires the
 * views and sends one request; the success callback converts each entry to a City with its pinyin,
 * sorts the list, swaps it into city_lists and rebuilds alphaIndexer from the new order. The
 * adapter and the letter bar both read that shared state: row headers compare each city's group
 * with the previous row, and letter touches look the group up in alphaIndexer to scroll the list.
 */
package com.torderix.yunshankeji.ui.City;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.City;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;


import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 选择城市：从服务器取全部城市，按拼音首字母分组排列，右边字母索引条快速定位。
 * 点击城市后 setResult(1, data) 返回，data 里 "id"（int，城市id）和 "title"（城市名）。
 * 调用者：startActivityForResult(new Intent(this, CityActivity.class), requestCode)。
 */
public class CityActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "CityActivity";
    /** 全部城市，返回 [{"id":1,"title":"北京"}, ...] */
    private static final String URL_CITY = "https://api.carinfo.example/area?allarea=1";
    /** 选中城市时的 resultCode（调用者判断 resultCode == 1 或 > 0） */
    public static final int RESULT_CITY = 1;

    private ListView cityList;
    private MyLetterListView letterListView;
    private TextView overlay;
    private TextView emptyView;
    private CityAdapter adapter;
    /**
     * Shared with CityAdapter by reference, so it is only changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private final ArrayList<City> city_lists = new ArrayList<City>();
    private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();// 首字母和它在列表里的第一个位置
    private Handler handler;
    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending hide before it is
     * posted again.
     */
    private OverlayThread overlayThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city);
        init();
        getCityList();
    }

    private void init() {
        // Created during onCreate, so the overlay hide runs on the main thread.
        handler = new Handler();
        overlayThread = new OverlayThread();
        TextView title = (TextView) findViewById(R.id.actionBarMainTitle);
        title.setText(R.string.track_city_title);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

        cityList = (ListView) findViewById(R.id.lv_city_list);
        letterListView = (MyLetterListView) findViewById(R.id.lv_city_letter);
        overlay = (TextView) findViewById(R.id.tv_city_overlay);
        emptyView = (TextView) findViewById(R.id.tv_city_empty);
        overlay.setVisibility(View.INVISIBLE);
        // The empty view shows while loading and after a failure or an empty reply; the request
        // callbacks change its text.
        cityList.setEmptyView(emptyView);
        adapter = new CityAdapter(this, city_lists);
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter shows city_lists itself, so the row position is the index into it.
                City city = city_lists.get(position);
                Log.i(TAG, "onItemClick:" + city.getId() + "," + city.getName());
                Intent data = new Intent();
                data.putExtra("id", city.getId());
                data.putExtra("title", city.getName());
                // The caller reads "id" as an int and "title" as a String; leaving with the back
                // button keeps the default cancelled result.
                setResult(RESULT_CITY, data);
                finish();
            }
        });
        letterListView.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.actionBarMainReturn) {
            finish();
        }
    }

    // 获得所有城市列表，按拼音排序
    private void getCityList() {
        RequestUtils.ClientGet(URL_CITY, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray array) {
                // Entries that are not objects or have a blank title are dropped; a missing id
                // becomes 0 through optInt.
                ArrayList<City> list = new ArrayList<City>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    String name = obj.optString("title", "").trim();
                    if (name.length() == 0) {
                        continue;
                    }
                    list.add(new City(name, toPinYin(name), obj.optInt("id")));
                }
                // The indexer is rebuilt after the sort and swap because it stores positions in
                // the sorted list.
                Collections.sort(list, comparator);
                city_lists.clear();
                city_lists.addAll(list);
                buildIndexer();
                adapter.notifyDataSetChanged();
                if (city_lists.isEmpty()) {
                    emptyView.setText("暂无城市");
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Log.e(TAG, "getCityList", throwable);
                emptyView.setText("网络连接超时");
                // The toast is skipped once the activity is finishing, but the empty view still
                // gets the message.
                if (!isFinishing()) {
                    Toast.makeText(CityActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 记下每个首字母在列表里第一次出现的位置
    private void buildIndexer() {
        // A new map is built each time so groups from an earlier list do not remain. Example:
        // sorted groups A, A, B give A→0 and B→2.
        alphaIndexer = new HashMap<String, Integer>();
        for (int i = 0; i < city_lists.size(); i++) {
            String currentStr = PrefixHeader.getAlphas(city_lists.get(i).getPinyi());
            if (!alphaIndexer.containsKey(currentStr)) {
                alphaIndexer.put(currentStr, i);
            }
        }
    }

    // 汉字转拼音（大写，无声调），其他字符原样（字母转大写）；首字先看 firstCharPinyin
    static String toPinYin(String name) {
        // Example: 重庆 gives CHONG followed by the library pinyin of the rest, while a name whose
        // first character has no override goes to the library whole. Upper-casing uses Locale.ROOT
        // so the result does not depend on the device language.
        String first = name.length() > 0 ? firstCharPinyin(name.charAt(0)) : null;
        String pinyin = first != null ? first + PrefixHeader.toPinYin(name.substring(1)) : PrefixHeader.toPinYin(name);
        return pinyin.toUpperCase(Locale.ROOT);
    }

    // 城市名里读音和拼音库第一个读音不同的首字
    private static String firstCharPinyin(char c) {
        switch (c) {
            case '重':
                return "CHONG";
            case '厦':
                return "XIA";
            case '长':
                return "CHANG";
            case '蚌':
                return "BENG";
            default:
                return null;
        }
    }

    // 按拼音排序，"#" 组排在最后
    private final Comparator<City> comparator = new Comparator<City>() {
        @Override
        public int compare(City a, City b) {
            // Cities whose group is "#" sort after every other group; the rest are ordered by full
            // pinyin, and the name breaks ties so cities with the same pinyin keep a fixed order.
            String alphaA = PrefixHeader.getAlphas(a.getPinyi());
            String alphaB = PrefixHeader.getAlphas(b.getPinyi());
            boolean otherA = "#".equals(alphaA);
            boolean otherB = "#".equals(alphaB);
            if (otherA != otherB) {
                return otherA ? 1 : -1;
            }
            int flag = a.getPinyi().compareTo(b.getPinyi());
            return flag != 0 ? flag : a.getName().compareTo(b.getName());
        }
    };

    // 城市按首字母分组显示：每组第一个城市上面显示字母
    private class CityAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final List<City> list;

        CityAdapter(Context context, List<City> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through convertView with their holder in the tag, so the header's
            // visibility is set on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_city_item, parent, false);
                holder = new ViewHolder();
                holder.alpha = (TextView) convertView.findViewById(R.id.tv_city_item_alpha);
                holder.name = (TextView) convertView.findViewById(R.id.tv_city_item_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            City city = list.get(position);
            holder.name.setText(city.getName());
            String currentStr = PrefixHeader.getAlphas(city.getPinyi());
            // A header shows above the first city of each group. The first row is compared with a
            // single space, so it shows its header unless its group is a space.
            String previewStr = (position - 1) >= 0 ? PrefixHeader.getAlphas(list.get(position - 1).getPinyi()) : " ";
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView alpha;
            TextView name;
        }
    }

    private class LetterListViewListener implements MyLetterListView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Letters with no city in the list do nothing: there is no jump and no overlay.
            Integer position = alphaIndexer.get(s);
            if (position != null) {
                cityList.setSelection(position);
                overlay.setText(s);
                overlay.setVisibility(View.VISIBLE);
                // Each touch cancels the earlier pending hide, so the overlay disappears one
                // second after the last letter change.
                handler.removeCallbacks(overlayThread);
                // 延迟一秒后执行，让overlay为不可见
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            overlay.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops a pending hide so it does not run after the activity is destroyed.
        handler.removeCallbacks(overlayThread);
        super.onDestroy();
    }
}
