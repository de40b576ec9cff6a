/*
 * Lists second-hand car posts in a RecyclerView, fetched in one request from the Rent endpoint for
 * the stored area. The list field is shared by the fetch callback, the row-click listener, the
 * bottom-scroll listener and AdapterPersonage. Scrolling to the bottom grows the static
 * AdapterPersonage.content count by 10, capped at the list size, and refreshes the adapter. The
 * top buttons open personal or merchant listings, a posting screen, or an external valuation page,
 * and a row click opens its detail screen.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterPersonage;
import com.torderix.yunshankeji.entity.PersonageEntity;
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

public class CarSecondaryFragment extends Fragment implements View.OnClickListener{
    private Button btnPage1,btnPage2,bt_car_secondary_pg;
    private View mView;
    private LoadingView loadingView;
    private RecyclerView mRecyclerView;
    /**
     * Refilled in place by httpGet, and indexed by click position, so rows and entries must stay
     * aligned with what the adapter shows.
     */
    private List<PersonageEntity> list=new ArrayList<>();
    private AdapterPersonage adapter;
    /**
     * Holds the last entity parsed in httpGet; a row click passes its own row's entity.
     */
    private PersonageEntity entity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_car_secondary,container,false);
        init();
        return mView;
    }
    private void init() {
        loadingView=new LoadingView(getActivity());
        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefixHeader.popBackStack(CarSecondaryFragment.this, v);
            }
        });
        PrefixHeader.setActionBarTitle(mView.getRootView(), "回收二手车");
        btnPage1= (Button) mView.findViewById(R.id.topPage1);
        btnPage2= (Button) mView.findViewById(R.id.topPage2);
        bt_car_secondary_pg= (Button) mView.findViewById(R.id.bt_car_secondary_pg);
        btnPage1.setOnClickListener(this);
        btnPage2.setOnClickListener(this);
        bt_car_secondary_pg.setOnClickListener(this);

        mRecyclerView= (RecyclerView) mView.findViewById(R.id.recyclerCarSecondary);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes the clicked row's entity, its id and esc="1" to Detailed_Car_SecondaryFragment,
        // which is started through an Intent.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                    Intent intent=new Intent(getActivity(),Detailed_Car_SecondaryFragment.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("entity",list.get(position));
                    bundle.putInt("id",list.get(position).getId());
                    bundle.putString("esc","1");
                    intent.putExtras(bundle);
                    startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // The static AdapterPersonage.content is shared by every user of that adapter class. For
        // example, with 25 items and content at 20, it becomes 30, is capped to 25 and the
        // "数据展示完毕" toast appears.
        mRecyclerView.setOnScrollListener(new OnRcvScrollListener(){
            @Override
            public void onBottom() {
                super.onBottom();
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
        mView.findViewById(R.id.actionBarRight1).setOnClickListener(this);


        httpGet();
        // Called after httpGet is sent, so both requests are in flight together.
        PrefixHeader.loadHttpAdvFragment(this,6,mView);
    }
    private void httpGet(){
        RequestParams params=new RequestParams();
        // Asks for page 1 with a page size of 99 and empty filters, so at most 99 posts are loaded
        // and no later page is ever requested.
        params.put("page",1);
        params.put("pagesize",99);
        params.put("type2","");
        params.put("columnId","");
        params.put("post_type","1");
        params.put("brandsId","");
        params.put("minPrice","");
        params.put("maxPrice","");
        params.put("areaId", PrefixHeader.getAreaId(getActivity(),false));
        loadingView.show();


        Log.i("url:CarMallFragment:", "https://api.carwash.example/Rent/?"+params);
        RequestUtils.ClientGet("https://api.carwash.example/Rent/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Clearing first keeps repeated calls from appending duplicate entries.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    entity=new PersonageEntity(object);
                    list.add(entity);
                }

                // A new adapter is made on each reply, so the adapter field is null until the
                // first success; the bottom-scroll handler calls it.
                adapter=new AdapterPersonage(list,getActivity());
                mRecyclerView.setAdapter(adapter);

            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                // The duration 1 equals Toast.LENGTH_LONG.
                Toast.makeText(getContext(), getString(R.string.toast_time_out),1).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBarRight1:
                Intent intent=new Intent(getActivity(), SendInfoFragment.class);
                Bundle bundle=new Bundle();
                bundle.putInt("send_type",1);
                intent.putExtras(bundle);
                startActivity(intent);
            break;
            case R.id.topPage1:
                startActivity(new Intent(getActivity(), CarSecondary_Personage.class));
                break;
            case R.id.topPage2:
                startActivity(new Intent(getActivity(), CarSecondary_Merchant.class));
                break;
            // Opens the valuation page with ACTION_VIEW, which hands it to whichever app handles
            // web links.
            case R.id.bt_car_secondary_pg:
                String url="https://www.che300.com/cltx";
                Intent intent1=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
