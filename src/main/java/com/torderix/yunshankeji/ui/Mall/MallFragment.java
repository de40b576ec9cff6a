/*
 * The parts-alliance tab: it lists shops in a single column, reloads them in one of two orders,
 * and opens a shop's detail screen when its row is tapped. Four body-part buttons open CarActivity
 * for a result. onActivityResult then forwards the chosen id to PartsActivity, using the request
 * code to tell which button started it. The inflated view is cached, so the setup and first load
 * run once per fragment instance, even when the view is requested again.
 */
package com.torderix.yunshankeji.ui.Mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.AdapterMall;
import com.torderix.yunshankeji.entity.MallEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private RecyclerView recyclerView;
    private MallEntity entity;
    /**
     * Shared between the adapter and the item-click listener, so a tapped position indexes the
     * matching shop.
     */
    private List<MallEntity> list = new ArrayList<>();
    private AdapterMall adapterMall;
    private LoadingView loadingView;
    private Banner banner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and running init only once keeps the listeners and the loaded list when the
        // fragment's view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mall, container, false);
            init();
        }
        return rootView;
    }

    private void init() {
        loadingView=new LoadingView(getActivity());
        ((TextView) rootView.findViewById(R.id.actionBarMainTitle)).setText("汽配联盟");
        // This screen is a tab, so the back arrow in the action bar is hidden.
        rootView.findViewById(R.id.actionBarMainReturn).setVisibility(View.GONE);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_mall_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        rootView.findViewById(R.id.ll_mall_title_zn).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mall_title_fj).setOnClickListener(this);

        rootView.findViewById(R.id.ll_mall_jc).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mall_zx).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mall_es).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mall_sg).setOnClickListener(this);

        banner= (Banner) rootView.findViewById(R.id.main_brnner);

        // The first load uses order "0", the same as the nearby-parts button.
        httpGet("0");
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MallContentActivity.class);
                Bundle bundle = new Bundle();
                // Passed under the "entity" key, which MallContentActivity reads in initView.
                bundle.putSerializable("entity", list.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // 请求banner接口
        PrefixHeader.loadHttpAdvList(MallFragment.this,24,rootView);
    }

    /**
     * Fetches up to 999 shops (page 1) sorted by the given order value and replaces the list with
     * them.
     */
    private void httpGet(String order) {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pageSize", "999");
        params.put("order", order);
        Log.i("MallFragment","httpGet:https://api.shop.example/AutoParts/?" + params);
        RequestUtils.ClientGet("https://api.shop.example/AutoParts/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Cleared first so switching the order replaces the rows instead of adding to
                // them.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new MallEntity(object);
                    list.add(entity);
                }
                // A new adapter is set on every successful load rather than notifying the old one.
                adapterMall = new AdapterMall(getActivity(), list);
                recyclerView.setAdapter(adapterMall);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure the previous rows stay in place.
                loadingView.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_mall_title_zn://智能匹配
                httpGet("1");
                break;
            case R.id.ll_mall_title_fj://附近配件
                httpGet("0");
                break;
            // 点击部位  跳转界面
            case R.id.ll_mall_jc:
                // The four body-part buttons open the same CarActivity, told apart only by request
                // codes 1 to 4, which onActivityResult maps back.
                Intent intent = new Intent(getActivity(), CarActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_mall_zx:
                Intent intent1 = new Intent(getActivity(), CarActivity.class);
                startActivityForResult(intent1, 2);
                break;
            case R.id.ll_mall_es:
                Intent intent2 = new Intent(getActivity(), CarActivity.class);
                startActivityForResult(intent2, 3);
                break;
            case R.id.ll_mall_sg:
                Intent intent3 = new Intent(getActivity(), CarActivity.class);
                startActivityForResult(intent3, 4);
                break;
            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only whether data came back decides between forwarding and
        // the cancel toast.
        if (data != null) {
            Bundle bundle = data.getExtras();
            // The request code becomes the type string; for example, ll_mall_zx starts code 2, so
            // PartsActivity gets the returned id with type "2". Bundle.getInt gives 0 if the id is
            // absent.
            switch (requestCode) {
                case 1:
                    Log.i("MallFragment","bundle:"+bundle.getInt("id"));
                    Intent intent = new Intent(getActivity(), PartsActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("id", bundle.getInt("id"));
                    bundle1.putString("type", "1");
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    break;
                case 2:
                    Intent intent2 = new Intent(getActivity(), PartsActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("id", bundle.getInt("id"));
                    bundle2.putString("type", "2");
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                    break;
                case 3:
                    Intent intent3 = new Intent(getActivity(), PartsActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putInt("id", bundle.getInt("id"));
                    bundle3.putString("type", "3");
                    intent3.putExtras(bundle3);
                    startActivity(intent3);
                    break;
                case 4:
                    Intent intent4 = new Intent(getActivity(), PartsActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putInt("id", bundle.getInt("id"));
                    bundle4.putString("type", "4");
                    intent4.putExtras(bundle4);
                    startActivity(intent4);
                    break;
            }
        } else {
            // Reached when CarActivity returns no data, for example when the user backs out.
            Toast.makeText(getActivity(), "取消选择", Toast.LENGTH_SHORT).show();
        }
    }
}
