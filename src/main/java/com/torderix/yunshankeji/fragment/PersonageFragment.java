/*
 * Lists entries from the Rent endpoint with type2 set to "0" and shows a banner of advertisements.
 * onCreateView reuses one inflated view, and init runs every time: it rebinds the RecyclerView,
 * adds the click listener once, and starts httpGet and loadHttpAdv. httpGet refills the field list
 * and sets a new AdapterPersonage, while loadHttpAdv parses AdvertisementEntity objects and passes
 * them to AdvertisementView.loadAdv.
 */
package com.torderix.yunshankeji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterPersonage;
import com.torderix.yunshankeji.entity.AdvertisementEntity;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.ui.Home.CustomView.AdvertisementView;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.Detailed_PersonageFragment;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonageFragment extends Fragment {
    private View view;
    private PersonageEntity entity;
    private RecyclerView recyclerView;
    private List<PersonageEntity> list = new ArrayList<>();
    private AdapterPersonage adapter;
    private LoadingView loadingView;
    /**
     * Set on the first init so that repeated init calls on a reused view add only one
     * RecyclerItemClickListener in total.
     */
    private boolean itemListenerAdded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, yet init still runs each time,
        // but the touch listener is only added once and the list is refilled on each load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_personage, container, false);
        }
        init();
        return view;
    }

    private void init() {
        // A new LoadingView is made on each init. The field then refers to the newest one, which
        // httpGet shows and its callbacks dismiss.
        loadingView = new LoadingView(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_personage_list);
        // The layout manager is replaced on every init, including when the view is reused.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (!itemListenerAdded) {
        itemListenerAdded = true;
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), Detailed_PersonageFragment.class);
                Bundle bundle = new Bundle();
                // Both "entity" and "id" come from the tapped row.
                bundle.putSerializable("entity", list.get(position));
                bundle.putInt("id", list.get(position).getId());
                // The tapped entity, its id and a fixed "esc" label reach
                // Detailed_PersonageFragment through the Intent's extras.
                bundle.putString("esc", "网约车");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Toast.makeText(getActivity(), "长按了onItemLongClick" + position, Toast.LENGTH_SHORT).show();
            }
        }));
        }
        httpGet();
        loadHttpAdv();

    }
    /**
     * 加载网络数据
     */
    private void httpGet() {
        // Shown before the request and dismissed in both callbacks, so it closes whether the
        // request succeeds or fails.
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pagesize", "99");
        params.put("type2", "0");
        params.put("columnId", "");
        params.put("post_type", "0");
        params.put("brandsId", "");
        params.put("minPrice", "");
        params.put("maxPrice", "");
        System.out.println("url:Personage:https://api.carshop.example/Rent/?" + params);
        RequestUtils.ClientGet("https://api.carshop.example/Rent/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                loadingView.dismiss();
                // Clearing before appending makes each successful load replace the previous rows.
                // This matters because init reruns on reused views.
                list.clear();
                for (int i = 0; i < result.length(); i++) {
                    // A non-object element would make this cast throw ClassCastException.
                    JSONObject object = (JSONObject) result.opt(i);
                    entity = new PersonageEntity(object);
                    list.add(entity);
                }
                // The new adapter wraps the same field list that onItemClick indexes by position.
                adapter = new AdapterPersonage(list, getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                // Skips the toast when the fragment has no Activity, since getActivity then
                // returns null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }
    private void loadHttpAdv() {
        RequestParams params = new RequestParams();
        params.put("id", 5);
        params.put("size", 99);
        RequestUtils.ClientGet("https://api.carshop.example/banner?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // This local list shadows the field, so banner data never enters the rows the
                // click handler reads.
                List<AdvertisementEntity> list=new ArrayList<>();
                for (int i = 0; i <result.length() ; i++) {
                    JSONObject object=(JSONObject) result.opt(i);
                    list.add(new AdvertisementEntity(object));
                }
                // loadAdv receives this fragment, the root of the fragment's view hierarchy, and
                // the parsed entries in response order.
                AdvertisementView.loadAdv(PersonageFragment.this,view.getRootView(),list);
            }

            // Failures are ignored, with no toast or retry, so the banner area keeps whatever it
            // showed before.
            @Override
            public void onMyFailure(Throwable error) {

            }
        });
    }
}
