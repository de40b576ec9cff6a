/*
 * Shows a list of car-detection shops for the current area and opens a detail screen when a row is
 * tapped. onCreateView inflates the layout, sets the action bar title and wires the list and
 * scroll listeners in init, then fires httpGet. The success callback of httpGet fills the shared
 * list and attaches a new AdapterCarDetection over it. The tap handler and the bottom-scroll
 * handler both read that same list, so they work on whatever the last successful response loaded.
 * Rows are revealed ten at a time by raising the adapter's content count, not by fetching further
 * pages.
 */
package com.torderix.yunshankeji.ui.Home.CarDetection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterCarDetection;
import com.torderix.yunshankeji.entity.CarDetectionEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.OtherDetailedFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarDetectionFragment extends Fragment implements RecyclerItemOnClickListener, View.OnClickListener {
    private View mView;
    private RecyclerView mRecyclerView;
    private AdapterCarDetection adapter;
    /**
     * Filled only by the request callback, which clears it first so a repeated response replaces
     * the rows rather than appending to them.
     */
    private List<CarDetectionEntity> list = new ArrayList<>();
    private LoadingView loadingView;
    /**
     * Holds the last entity built in the parse loop; every parsed row is also added to list, which
     * is what the rest of the class reads.
     */
    private CarDetectionEntity entity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_car_detection, container, false);
        PrefixHeader.setActionBarTitle(mView.getRootView(), getContext().getResources().getString(R.string.title_detection));
        init();
        // The request starts after init so the RecyclerView and loading view exist when the
        // callback attaches the adapter and dismisses the spinner.
        httpGet();
        return mView;
    }

    private void init() {
        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        loadingView = new LoadingView(getActivity());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerCarDetection);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The touch position indexes list directly, which lines up with the adapter's rows
                // because the adapter is built over this same list instance; the number 3 is
                // passed through unchanged.
                Detailed_Car_DetectionFragment trainingFragment = new Detailed_Car_DetectionFragment(getString(R.string.title_detection), 3);
                trainingFragment.dtEntity = list.get(position);
                // getArguments() is forwarded so the pushed detail fragment receives the same
                // arguments this screen was given.
                PrefixHeader.pushFragment(CarDetectionFragment.this, trainingFragment, getArguments());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        mRecyclerView.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // Each bottom hit reveals ten more rows that are already loaded. With 25 rows and
                // content at 20, content becomes 30, is clamped to 25 and the end-of-data toast
                // shows. With content at 15 it becomes exactly 25, which is not greater than the
                // size, so the else branch runs instead.
                adapter.content += 10;
                if (adapter.content > list.size()) {
                    adapter.content = list.size();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
        ImageView imgBtn1 = (ImageView) mView.getRootView().findViewById(R.id.actionBarRight1);
        ImageView imgBtn2 = (ImageView) mView.getRootView().findViewById(R.id.actionBarRight2);
        // Both right-hand action-bar buttons are hidden; the second still gets an icon and this
        // fragment as its click listener, but onClick has no case for its id.
        imgBtn1.setVisibility(View.INVISIBLE);
        imgBtn2.setImageResource(R.mipmap.white_fdj);
        imgBtn2.setVisibility(View.INVISIBLE);
        imgBtn2.setOnClickListener(this);
        /*广告*/
        PrefixHeader.loadHttpAdvList(this, 8, mView);
    }

    @Override
    public void onClickItem(View view, int postion) {
        // Opens a generic detail screen without passing which row was clicked; the title, 3 and
        // false are handed to the constructor as they are.
        PrefixHeader.pushFragment(this, new OtherDetailedFragment(getContext().getResources().getString(R.string.title_detection), 3, false));
    }

    private void httpGet() {
        loadingView.show();
        RequestParams params = new RequestParams();
        // A single request for page 1 with a page size of 99; nothing asks for later pages, so the
        // scroll handler can only reveal rows from this one response.
        params.put("page", "1");
        params.put("pagesize", "99");
        params.put("column", "2");
        params.put("areaid", PrefixHeader.getAreaId(getActivity(), false));
        Log.i("CarDetectionFragment", "httpGet:https://api.carservice.example/shop/2?" + params);
        RequestUtils.ClientGet("https://api.carservice.example/shop/2?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    // opt returns null for an index that is out of range, and the cast expects
                    // every array element to be a JSON object.
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new CarDetectionEntity(object);
                    list.add(entity);
                }
                // The adapter is created only here, so the adapter field used by the scroll
                // handler is set only once a response has succeeded.
                adapter = new AdapterCarDetection(list, getActivity());
                mRecyclerView.setAdapter(adapter);
                loadingView.dismiss();
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure the list keeps its previous contents, and the spinner is still
                // dismissed so the screen is not left blocked.
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                loadingView.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                // Returns to the previous fragment; control then falls into default, which only
                // breaks.
                PrefixHeader.popBackStack(this, v);
            default:
                break;
        }
    }
}
