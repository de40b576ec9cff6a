/*
 * Lists entries fetched from the Rent endpoint and opens a detail screen on tap. init wires a
 * vertical RecyclerView and a touch listener, then starts two GET requests. httpGet fills the
 * field list with PersonageEntity objects and installs a fresh AdapterPersonage, while loadHttpAdv
 * sets up the banner's image loader. The click handler reads the same field list the adapter was
 * built from, so a row position indexes it directly.
 */
package com.torderix.yunshankeji.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterPersonage;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.Detailed_PersonageFragment;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantFragment extends Fragment {
    private View view;
    private PersonageEntity entity;
    private RecyclerView recyclerView;
    private List<PersonageEntity> list = new ArrayList<>();
    private AdapterPersonage adapter;
    /**
     * Created in init and shown before the list request. Both callbacks dismiss it, so it closes
     * on success and on failure.
     */
    private LoadingView loadingView;
    private Banner banner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_merchant, container, false);
        init();
        return view;
    }

    private void init() {
        loadingView = new LoadingView(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_merchant_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Both "entity" and "id" come from the tapped row.
                Intent intent = new Intent(getActivity(), Detailed_PersonageFragment.class);
                Bundle bundle = new Bundle();
                // The entity is passed whole as a Serializable extra, together with a fixed "esc"
                // label, and Detailed_PersonageFragment is launched through the Intent.
                bundle.putSerializable("entity", list.get(position));
                bundle.putInt("id", list.get(position).getId());
                bundle.putString("esc", "网约车");
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                Toast.makeText(getActivity(), "长按了onItemLongClick" + position, Toast.LENGTH_SHORT).show();
            }
        }));
        // Both requests start on every onCreateView. Only the list request uses the loading view,
        // and the banner request shows nothing while it is pending.
        httpGet();
        loadHttpAdv();
    }

    private void loadHttpAdv() {
        RequestParams params = new RequestParams();
        params.put("id", 5);
        params.put("size", 99);
        RequestUtils.ClientGet("https://api.carshop.example/banner?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // This local list shadows the field, so the banner setup never touches the rows
                // the click handler reads.
                ArrayList<String> list=new ArrayList<String>();
                // The banner is looked up inside the callback, using the view inflated in
                // onCreateView.
                banner = (Banner) view.findViewById(R.id.b_merchant);
                //设置图片加载器
                banner.setImages(list, new OnLoadImageListener() {
                    @Override
                    public void OnLoadImage(ImageView inview, Object url) {
                        // FIT_XY stretches each image to the view's bounds regardless of aspect
                        // ratio. The url argument is cast to String before Glide loads it.
                        inview.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(getActivity())
                                .load((String) url)
                                .into(inview);
                    }
                });
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Only a toast is shown, and the banner is left as it was.
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void httpGet() {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pagesize", "99");
        // These are the same parameters as PersonageFragment's list request except type2, which is
        // "1" here. Empty strings are still sent as keys.
        params.put("type2", "1");
        params.put("columnId", "");
        params.put("post_type", "0");
        params.put("brandsId", "");
        params.put("minPrice", "");
        params.put("maxPrice", "");
        // Logs the base URL followed by the params' string form to standard output.
        System.out.println("url:Personage:https://api.carshop.example/Rent/?" + params);
        RequestUtils.ClientGet("https://api.carshop.example/Rent/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                loadingView.dismiss();
                // The field list is cleared before results are appended, so repeated requests
                // replace earlier entries.
                list.clear();
                for (int i = 0; i < result.length(); i++) {
                    // Each element is cast to JSONObject, and an element of another type makes the
                    // cast throw ClassCastException.
                    JSONObject object = (JSONObject) result.opt(i);
                    entity = new PersonageEntity(object);
                    list.add(entity);
                }
                // A new adapter is installed on each success rather than notifying the old one. It
                // wraps the same field list the click handler reads.
                adapter = new AdapterPersonage(list, getActivity());
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
