/*
 * A product-listing screen: it shows products in a two-column grid and switches between a "new
 * products" query and a "recommended" query through four top tabs. loadUI wires the views and
 * starts the new-products request. Each successful response is turned into ShoppingEntity objects,
 * stored in the list field and handed to the adapter. Scrolling to the bottom raises the shared
 * AdapterActivities.content count. Tapping an item opens the detail screen for the entity at that
 * position, and the animationFish flag decides whether a tab tap is accepted.
 */
package com.torderix.yunshankeji.ui.Home.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.CEHAppLication;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Home.AdapterActivities;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivitiesFragment extends Activity implements View.OnClickListener, Animation.AnimationListener, RecyclerItemOnClickListener {

    private TextView actionBarMainTitle;
    /**
     * The four tab view ids. A tab's index in this array becomes selectedIndex, and the adapter
     * type is always that index plus one.
     */
    private int[] changeID = {R.id.topChange1, R.id.topChange2, R.id.topChange3, R.id.topChange4};
    /**
     * Starts at 2, the third tab, which matches the initial loadHttpNewShopping(3) call because 2
     * + 1 = 3.
     */
    private int selectedIndex = 2;
    /**
     * While false, a tab tap only shows the "don't click too often" toast. It is cleared when tab
     * handling or an animation starts and set again after the request is issued or the animation
     * ends.
     */
    private boolean animationFish = true;
    private RecyclerView mRecyclerView;
    /**
     * Holds the most recent non-empty response. It stays null until the first successful load with
     * items, and both onBottom and onClickItem read it.
     */
    private ArrayList list;
    private AdapterActivities mAdapter;
    private LoadingView loadingView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_activities);
        loadUI();
    }

    private void loadUI() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("活动");
        loadingView = new LoadingView(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        ImageView imgSearch = (ImageView) findViewById(R.id.actionBarMainSearch);
        imgSearch.setOnClickListener(this);
        imgSearch.setVisibility(View.VISIBLE);



        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerActivities);
        mRecyclerView.setLayoutManager(new GridLayoutManager(CEHAppLication.getContext(), 2));
        mRecyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Adds 10 to the static visible-item count held in AdapterActivities. Example with
                // 25 items: 10 becomes 20, which is at most 25, so "refresh succeeded" is shown;
                // 20 becomes 30, which is over 25, so it is clamped to 25 and "all data shown"
                // appears.
                AdapterActivities.content = AdapterActivities.content + 10;
                if (AdapterActivities.content > list.size()) {
                    AdapterActivities.content = list.size();
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(ActivitiesFragment.this, "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(ActivitiesFragment.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mAdapter = new AdapterActivities(CEHAppLication.getContext());
        mAdapter.setmItemOnClickListener(this);
        // Type 3 is the new-products layout, set before the initial load that uses the same type.
        mAdapter.setType(3);
        loadHttpNewShopping(3);

        // Every tab uses this activity as its listener, so a tab tap goes to the default branch of
        // onClick.
        for (int i = 0; i < changeID.length; i++) {
            findViewById(changeID[i]).setOnClickListener(this);
        }
        // The header view passed here is also where onClick reads the selected and normal tab
        // colors.
        PrefixHeader.loadHttpAdvActivityList(this, 10, findViewById(R.id.ll_activityes_title));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.actionBarMainSearch:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            default:
                if (animationFish) {
                    animationFish = false;
                    // Repaints all four tabs: the tapped one gets the selected color and the other
                    // three get the normal color.
                    for (int i = 0; i < changeID.length; i++) {
                        TextView mText = (TextView) findViewById(changeID[i]);
                        if (v.getId() == changeID[i]) {
                            mText.setTextColor(PrefixHeader.getSelectedFontColorSel(findViewById(R.id.ll_activityes_title)));
                            selectedIndex = i;
                        } else {
                            mText.setTextColor(PrefixHeader.getSelectedFontColorNor(findViewById(R.id.ll_activityes_title)));
                        }
                    }
                    // Only the third tab loads new products with type 3. The first, second and
                    // fourth tabs all load the recommended list with type 4. For example, tapping
                    // topChange4 sets selectedIndex to 3, and 3 + 1 = 4 is not 3.
                    if ((selectedIndex + 1) == 3) {
                        loadHttpNewShopping(3);
                        // The flag is restored right after the request is issued, not when the
                        // response arrives.
                        animationFish = true;
                    } else {
                        loadHttpToDayShopping(4);
                        animationFish = true;
                    }
                }else{
                    Toast.makeText(CEHAppLication.getContext(), "请不要频繁点击", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 加载今日特价
     */
    private void loadHttpToDayShopping(final int type) {
        // Asks for one page of up to 99 recommended products, so onBottom only pages through items
        // that are already loaded.
        RequestParams params = new RequestParams();
        params.put("recommend", "1");
        params.put("page", "1");
        params.put("pagesize", "99");
        loadingView.show();
        RequestUtils.ClientGet("https://api.store.example/product/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The list is replaced rather than appended, so onClickItem positions always refer
                // to the latest non-empty response.
                ArrayList list = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    ShoppingEntity entity = new ShoppingEntity(object);
                    list.add(entity);
                }
                // An empty response leaves the list field and the adapter unchanged, so the grid
                // keeps showing the previous items.
                if (list.size() > 0) {
                    mAdapter.setType(type);
                    ActivitiesFragment.this.list = list;
                    mAdapter.setData(list);

                    // The adapter is attached again on each success, which also covers the first
                    // load, when none is attached yet.
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(CEHAppLication.getContext(), "暂无商品信息", Toast.LENGTH_SHORT).show();
                }
                // The loading view is dismissed on both outcomes of a successful call, whether or
                // not it returned items.
                loadingView.dismiss();
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                // Every failure shows the same time-out message, whatever the Throwable is.
                Toast.makeText(CEHAppLication.getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 加载最新上市的商品
     */
    private void loadHttpNewShopping(final int type) {
        RequestParams params = new RequestParams();
        // Identical to loadHttpToDayShopping except that it sends the newProduct flag instead of
        // recommend.
        params.put("newProduct", "1");
        params.put("page", "1");
        params.put("pagesize", "99");
        loadingView.show();
        Log.i("ActivitiesFragment", "http:https://api.store.example/product/?" + params);
        RequestUtils.ClientGet("https://api.store.example/product/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The same rule applies here: the list field is replaced only when the response
                // has at least one item.
                ArrayList list = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    ShoppingEntity entity = new ShoppingEntity(object);
                    list.add(entity);
                }
                if (list.size() > 0) {
                    mAdapter.setType(type);
                    ActivitiesFragment.this.list = list;
                    mAdapter.setData(list);

                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(CEHAppLication.getContext(), "暂无商品信息", Toast.LENGTH_SHORT).show();
                }
                loadingView.dismiss();
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(CEHAppLication.getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // The animation listener callbacks also drive animationFish, which blocks tab taps while
        // an animation runs.
        animationFish = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationFish = true;
        // The adapter type is derived from the tab, so selectedIndex 1 gives type 2.
        mAdapter.setType(selectedIndex + 1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onClickItem(View view, int postion) {
        // The position indexes the list field, which lines up with the adapter's rows because both
        // are set together in the success callbacks.
        ShoppingEntity entity = (ShoppingEntity) list.get(postion);
        Bundle bundle = new Bundle();
        // The chosen entity is passed to SPDetailedActivity as a Serializable extra under the key
        // "entity".
        bundle.putSerializable("entity", entity);
        Intent intent = new Intent(this, SPDetailedActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
