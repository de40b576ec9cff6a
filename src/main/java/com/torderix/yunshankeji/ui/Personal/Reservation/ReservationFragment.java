/*
 * Shows all of the user's reservations in one RecyclerView with sticky headers and four filter
 * tabs. init sets up the header helpers and the tab listeners, then the RecyclerView with
 * AdapterReservation and its decorations. It registers a receiver for the "成功删除预约" action and runs
 * loadHttp. loadHttp refills the single mAdapter from the server, while tab clicks only recolor
 * the tabs and call mAdapter.setType, with no new request. The receiver calls loadHttp again, and
 * onDestroyView unregisters it.
 */
package com.torderix.yunshankeji.ui.Personal.Reservation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterReservation;
import com.torderix.yunshankeji.entity.ReservationEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.load.DividerDecoration;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersDecoration;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReservationFragment extends Fragment implements View.OnClickListener {


    private View mView;
    private RecyclerView mRecyclerView;

    //头部
    private TextView textAll;
    private TextView textSuccess;
    private TextView textToConfirm;
    private TextView textRefuse;
    /**
     * Id of the tab last passed to topBarStats; it is 0 until the first tab click.
     */
    private int oldId;
    /**
     * topBarStats colors every tab listed here, so a tab missing from this array would keep its
     * old color.
     */
    private int[] topBarID = new int[]{
            R.id.textAll,
            R.id.textSuccess,
            R.id.textToConfirm,
            R.id.textRefuse
    };
    private AdapterReservation mAdapter;

    /**
     * Replaced by a new ArrayList on each successful load and null before the first one.
     */
    private ArrayList<ReservationEntity> list;

    public int type;
    private LoadingView loadingView;


    //广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads on the delete broadcast. The receiver is registered in init and
            // unregistered in onDestroyView, so one registration exists per view.
            if (intent.getAction().equals("成功删除预约")) {
                loadHttp();

            }
        }


    };

    /**
     * Android uses the no-argument constructor when it recreates a fragment, so type then keeps
     * its default of 0.
     */
    public ReservationFragment() {
    }

    @SuppressLint("ValidFragment")
    public ReservationFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_reservation, container, false);
        init();

        return mView;
    }

    @Override
    public void onDestroyView() {
        // Must pair with the registerReceiver call in init; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    private void init() {
        //等待
        loadingView = new LoadingView(getActivity());
        // The view is not attached yet, so getRootView() returns mView itself, and these helpers
        // work on views inside this fragment's own layout.
        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "我的预约");
        PrefixHeader.setActionBarEditHide(mView.getRootView());

        textAll = (TextView) mView.findViewById(R.id.textAll);
        textAll.setOnClickListener(this);
        textSuccess = (TextView) mView.findViewById(R.id.textSuccess);
        textSuccess.setOnClickListener(this);
        textToConfirm = (TextView) mView.findViewById(R.id.textToConfirm);
        textToConfirm.setOnClickListener(this);
        textRefuse = (TextView) mView.findViewById(R.id.textRefuse);
        textRefuse.setOnClickListener(this);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerReservation);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // One adapter instance lives for the whole view. loadHttp clears and refills it rather
        // than replacing it, so the sticky-header decoration built on it keeps pointing at the
        // current data.
        mAdapter = new AdapterReservation();
        mAdapter.setmContext(getContext());
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);


        mRecyclerView.addItemDecoration(headersDecor);  //悬浮头部
        mRecyclerView.addItemDecoration(new DividerDecoration(getActivity()));

        //广播 --删除后自动刷新数据
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("成功删除预约"));


        // First load; later loads come only from the delete broadcast.
        loadHttp();
    }


    /**
     * Looks each tab up again by id instead of using the fields. The matching tab gets the
     * selected color and is stored in oldId, and every other tab gets the normal color. An id not
     * in topBarID leaves all four tabs normal and oldId unchanged.
     */
    private void topBarStats(int selectedID) {
        for (int id : topBarID) {
            TextView textView = (TextView) mView.findViewById(id);
            if (id == selectedID) {
                oldId = selectedID;
                textView.setTextColor(PrefixHeader.getSelectedFontColorSel(mView));
            } else {
                textView.setTextColor(PrefixHeader.getSelectedFontColorNor(mView));
            }
        }
    }


    @Override
    public void onClick(View v) {

        // The slide-in plays only when the clicked tab differs from the one last recorded;
        // clicking the current tab again just reapplies the colors and the type.
        if (oldId != v.getId()) {
            int widht = PrefixHeader.getScreenWidth(getActivity());
            // Starts the list one full screen width to the right and slides it to its normal
            // position over 300 ms; on a 1080-pixel-wide screen the x offset runs from 1080 to 0.
            TranslateAnimation ranslate = new TranslateAnimation(widht, 0, 0, 0);
            ranslate.setDuration(300);
            mRecyclerView.setAnimation(ranslate);
        }
        topBarStats(v.getId());
        // Maps each tab to a filter code: all 0, success 1, to confirm 2, refuse 3. Filtering
        // happens inside the adapter, so switching tabs sends no request.
        int topType = 0;
        switch (v.getId()) {
            case R.id.textAll:
                break;
            case R.id.textSuccess:
                topType = 1;
                break;
            case R.id.textToConfirm:
                topType = 2;
                break;
            case R.id.textRefuse:
                topType = 3;
                break;
        }
        mAdapter.setType(topType);

    }

    private void loadHttp() {

        RequestParams params = new RequestParams();

        // Uses the same rentOrder query as the lease list, asking only for page 1 with a page size
        // of 99.
        params.put("rentOrder", "1");
        params.put("page", "1");
        params.put("pageSize", "99");
        params.put("userkey", PrefixHeader.isUserLogin(getActivity(), false));
        String url = "https://api.carhub.example/user/?";
        loadingView.show();
        RequestUtils.ClientGet(url, params, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // A fresh list is parsed on every load, and the adapter drops its earlier rows
                // first, so a reload after a delete shows only what is left.
                list = new ArrayList<>();
                mAdapter.clear();

                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    ReservationEntity entity = new ReservationEntity(object);
                    list.add(entity);
                }
                // The adapter is attached to the RecyclerView only once data arrives; an empty
                // result shows only the toast.
                if (list.size() > 0) {
                    Log.i("skipping", "进入数据");
                    mAdapter.addAll(list);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {

                    Toast.makeText(getContext(), "暂无任何预约信息", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                // getString needs the fragment attached to a context, so a response arriving after
                // detach shows nothing.
                if (isAdded()) Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }

        });
    }

}
