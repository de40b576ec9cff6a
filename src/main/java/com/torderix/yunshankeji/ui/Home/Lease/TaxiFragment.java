/*
 * Lists personal rental cars and lets the user narrow the list with three filters: column, brand
 * and price band. Each filter button opens a picker activity for a result; onActivityResult stores
 * the pick in fields and reissues httpGet with every filter chosen so far. A response clears and
 * refills the shared list and attaches a new AdapterPersonage. The list then grows ten rows at a
 * time through the static AdapterPersonage.content each time the user scrolls to the bottom, and a
 * row tap opens the detail screen for that entity.
 */
package com.torderix.yunshankeji.ui.Home.Lease;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterPersonage;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.ui.Home.Secondary.CarSecondary_Personage_TagThree;
import com.torderix.yunshankeji.ui.Home.Secondary.CarSecondary_Personage_TagTwo;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.Detailed_PersonageFragment;
import com.torderix.yunshankeji.ui.Personal.SendInfo.CarTypeFragment;
import com.torderix.yunshankeji.ui.Personal.SendInfo.SendInfoFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//车辆租赁--个人
public class TaxiFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated once and kept for the fragment's whole life, so every later onCreateView runs init
     * again against the same views.
     */
    private View view;
    private Button tag1, tag2, tag3;
    private RecyclerView recyclerView;
    private AdapterPersonage adapter;
    private PersonageEntity entity;
    private LoadingView loadingView;
    private TextView actionBarMainTitle;
    private ImageView actionBarMainReturn;

    /**
     * One list object is shared by every adapter, the row-click listener and the scroll listener;
     * httpGet clears and refills it in place, so positions always index the latest results.
     */
    private List<PersonageEntity> list = new ArrayList<>();
    /**
     * A value of 0 for one_id or two_id means that filter is unset; three_id selects a price band.
     */
    private int one_id, two_id, three_id;
    /**
     * An empty string means no price bound; min and max are always set together from three_id.
     */
    private String max = "";
    private String min = "";
    private String one_title, two_title, three_title;
    /**
     * Kept so that the next init can remove the previous listener from the reused RecyclerView.
     */
    private RecyclerView.OnItemTouchListener itemTouchListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 避免布局重复加载
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_personage, container, false);
        }
        // Runs on every onCreateView, even when the view is reused, so each return to this page
        // re-binds the views and sends a fresh request.
        init();
        return view;
    }

    private void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        loadingView = new LoadingView(getContext());
        actionBarMainTitle = view.findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("专车租赁");
        actionBarMainReturn = view.findViewById(R.id.actionBarMainReturn);
        actionBarMainReturn.setOnClickListener(this);

        tag1 = (Button) view.findViewById(R.id.bt_car_personage_tag1);
        tag2 = (Button) view.findViewById(R.id.bt_car_personage_tag2);
        tag3 = (Button) view.findViewById(R.id.bt_car_personage_tag3);

        tag1.setOnClickListener(this);
        tag2.setOnClickListener(this);
        tag3.setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_personage_list);
        recyclerView.setLayoutManager(layoutManager);
        // The view is kept across onCreateView calls, so the listener of an earlier init goes first.
        if (itemTouchListener != null) {
            recyclerView.removeOnItemTouchListener(itemTouchListener);
        }
        itemTouchListener = new RecyclerItemClickListener(getActivity(),
                recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), Detailed_PersonageFragment.class);
                Bundle bundle = new Bundle();
                // The position indexes the shared list, which is empty until the first response
                // arrives.
                bundle.putSerializable("entity", list.get(position));
                bundle.putInt("id", list.get(position).getId());
                bundle.putString("esc", "0");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        recyclerView.addOnItemTouchListener(itemTouchListener);

        recyclerView.setOnScrollListener(new OnRcvScrollListener() {
            // 重写onBottom方法
            @Override
            public void onBottom() {
                super.onBottom();
                // content is static and so is shared by every AdapterPersonage; each bottom reach
                // adds 10 and caps it at the list size. Example with 25 loaded rows: 20 becomes
                // 30, is capped to 25, and "all shown" appears; with 40 rows it stays 30 and
                // "refreshed" appears.
                AdapterPersonage.content += 10;
                if (AdapterPersonage.content > list.size()) {
                    AdapterPersonage.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //发布图标
        ImageView imgBtn1 = view.findViewById(R.id.actionBarRight1);
        ImageView imgBtn2 = view.findViewById(R.id.actionBarRight2);
        imgBtn1.setImageResource(R.mipmap.navgtion_send);
        imgBtn2.setImageResource(R.mipmap.white_fdj);
        imgBtn2.setVisibility(View.INVISIBLE);
        // imgBtn1 is handled by the actionBarRight1 case of onClick, which opens SendInfoFragment
        // with send_type 0.
        imgBtn1.setOnClickListener(this);
        imgBtn2.setOnClickListener(this);

        // This listener replaces the one set to this on the same view above; the back button
        // goes back to the page that opened this one.
        view.findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefixHeader.popBackStack(TaxiFragment.this, view);

            }
        });
        // Initial load with no column or brand filter; min and max keep their current values,
        // which start empty but carry any price band picked earlier in this fragment's life.
        httpGet("", "");
        PrefixHeader.loadHttpAdvList(TaxiFragment.this,5,view);

    }

    /**
     * Empty colunnId or id means no filter on that field. Page 1 with pagesize 99 fetches
     * everything in one request; showing the rows ten at a time is done only on the client through
     * AdapterPersonage.content.
     */
    private void httpGet(final String colunnId, final String id) {
        // The loading view is shown here and dismissed in both callbacks, so each request closes
        // it.
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pagesize", "99");
        params.put("type2", "");
        params.put("columnId", colunnId);
        params.put("post_type", "0");
        params.put("brandsId", id);
        params.put("minPrice", min);
        params.put("maxPrice", max);
        params.put("areaId", PrefixHeader.getAreaId(getActivity(),false));

        Log.i("url:Personage:", "https://api.carapp.example/Rent/?" + params);
        RequestUtils.ClientGet(
                "https://api.carapp.example/Rent/?"
                , params
                , new NetCallBack() {
                    @Override
                    public void onMySuccess(JSONArray results) {
                        loadingView.dismiss();
                        // Clearing first makes each response replace the previous results instead
                        // of adding to them.
                        list.clear();
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject objects = (JSONObject) results.opt(i);
                            entity = new PersonageEntity(objects);
                            list.add(entity);
                        }

                        // A new adapter is built for each response; because it wraps the same list
                        // object, the click and scroll listeners set up in init stay valid.
                        adapter = new AdapterPersonage(list, getActivity(), true);
                        adapter.notifyDataSetChanged();
                        recyclerView.setAdapter(adapter);
                    }

                    @Override
                    public void onMyFailure(Throwable error) {
                        // On failure the list and adapter keep the previous results.
                        Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                        loadingView.dismiss();
                    }

                }
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBarMainReturn:
                /**
                 * 返回上一页
                 */

                PrefixHeader.popBackStack(this,view);

                break;
            case R.id.actionBarRight1:
                /**
                 * 发布
                 */
                Intent intent = new Intent(getActivity(), SendInfoFragment.class);
                Bundle bundle = new Bundle();
                bundle.putInt("send_type", 0);
                intent.putExtras(bundle);
                startActivity(intent);

                break;
            case R.id.bt_car_personage_tag1:
                Intent intent1 = new Intent(getActivity(), CarTypeFragment.class);
                // The request codes 1, 2 and 3 are not checked later; onActivityResult keys off
                // the result code, so each picker must return result code 1, 2 or 3 to match its
                // button.
                startActivityForResult(intent1, 1);
                break;
            case R.id.bt_car_personage_tag2:
                Intent intent2 = new Intent(getActivity(), CarSecondary_Personage_TagTwo.class);
                startActivityForResult(intent2, 2);
                break;
            case R.id.bt_car_personage_tag3:
                Intent intent3 = new Intent(getActivity(), CarSecondary_Personage_TagThree.class);
                startActivityForResult(intent3, 3);
                break;
        }
    }

    /**
     * 筛选
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 sets the column filter, 2 the brand filter and 3 the price band; any other
        // code, such as a cancelled pick, changes nothing and sends no request.
        switch (resultCode) {
            case 1:
                one_id = data.getExtras().getInt("id");
                one_title = data.getExtras().getString("title");

                tag1.setText(one_title);
                // The new column is combined with any brand already chosen. Example: one_id 4 with
                // two_id 0 sends ("4", ""); after a brand of 9 is picked, ("4", "9").
                if (two_id == 0) {
                    httpGet("" + one_id, "");
                } else {
                    httpGet("" + one_id, "" + two_id);
                }

                break;
            case 2:
                two_id = data.getExtras().getInt("id");
                two_title = data.getExtras().getString("title");
                tag2.setText(two_title);
                if (one_id == 0) {
                    httpGet("", "" + two_id);
                } else {
                    httpGet("" + one_id, "" + two_id);
                }
                break;
            case 3:
                three_title = data.getExtras().getString("title");

                tag3.setText(three_title);
                three_id = data.getExtras().getInt("id");
                // Maps band ids 0 to 7 to fixed min and max prices; for example id 2 gives 20000
                // to 30000. Any other id clears both bounds.
                switch (three_id) {
                    case 0:
                        min = "0";
                        max = "10000";
                        break;
                    case 1:
                        min = "10000";
                        max = "20000";
                        break;
                    case 2:
                        min = "20000";
                        max = "30000";
                        break;
                    case 3:
                        min = "30000";
                        max = "50000";
                        break;
                    case 4:
                        min = "50000";
                        max = "80000";
                        break;
                    case 5:
                        min = "80000";
                        max = "120000";
                        break;
                    case 6:
                        min = "120000";
                        max = "200000";
                        break;
                    case 7:
                        min = "200000";
                        max = "800000";
                        break;
                    default:
                        min = "";
                        max = "";
                        break;
                }
                // Each branch passes an empty string for any filter still at 0, so the request
                // carries exactly the column and brand chosen so far along with the new price
                // bounds.
                if (one_id == 0 && two_id > 0) {
                    httpGet("", "" + two_id);
                } else if (one_id > 0 && two_id == 0) {
                    httpGet("" + one_id, "");
                } else if (one_id == 0 && two_id == 0) {
                    httpGet("", "");
                } else {
                    httpGet("" + one_id, "" + two_id);
                }
                break;
        }
        // The superclass call runs after the filters are applied and the request is sent.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
