/*
 * Shows the driving-training shop list: onCreateView inflates the layout and calls init, which
 * wires the list, the action bar buttons and the tab button, then starts the list request and the
 * advert load. A successful request refills the list field in place and builds a fresh adapter
 * over that same list. A tapped row's position therefore indexes straight into the list when the
 * detail fragment is pushed. Clicks on the page tab, the search icon and the test button all go
 * through one onClick switch, since the fragment itself is the listener.
 */
package com.torderix.yunshankeji.ui.Home.DrivingTraining;

import android.content.Intent;
import android.os.Bundle;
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
import com.torderix.yunshankeji.activity.DriverTrainingActivity;
import com.torderix.yunshankeji.activity.DrivingTrainingTestAcitivity;
import com.torderix.yunshankeji.activity.SearchActivity;
import com.torderix.yunshankeji.adapter.Home.AdapterDrivingTraining;
import com.torderix.yunshankeji.entity.DrivingTrainingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.Detailed_Driving_TrainingFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DrivingTrainingFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private RecyclerView mRecyclerView;
    private AdapterDrivingTraining mAdapter;
    /**
     * Holds the rows from the last successful request; it is cleared and refilled but never
     * replaced, so the adapter and the row-click handler read the same object.
     */
    private List<DrivingTrainingEntity> list = new ArrayList<DrivingTrainingEntity>();
    private TextView page1;
    private TextView page2;
    private Button button;
    private LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_driving_training, container, false);
        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), getString(R.string.title_driving_training));
        init();
        return mView;
    }

    private void init() {
        // Created before httpGet runs, because the request shows it at once.
        loadingView = new LoadingView(getActivity());
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerDrivingTarining);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        button = (Button) mView.findViewById(R.id.bt_drving_training_tab);
        button.setOnClickListener(this);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Uses the same column number 4 as the request path and the column parameter in
                // httpGet.
                Detailed_Driving_TrainingFragment trainingFragment = new Detailed_Driving_TrainingFragment(getString(R.string.title_driving_training), 4);
                // The entity reaches the detail view through this field; the bundle passed along
                // is only this fragment's own arguments.
                trainingFragment.dtEntity = list.get(position);
                PrefixHeader.pushFragment(DrivingTrainingFragment.this, trainingFragment, getArguments());
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }) {
        });
        ImageView imgBtn1 = (ImageView) mView.getRootView().findViewById(R.id.actionBarRight1);
        ImageView imgBtn2 = (ImageView) mView.getRootView().findViewById(R.id.actionBarRight2);
        imgBtn1.setVisibility(View.INVISIBLE);
        imgBtn2.setImageResource(R.mipmap.white_fdj);
        imgBtn2.setOnClickListener(this);
        // The second button gets its icon and click listener first, then is hidden along with the
        // first.
        imgBtn2.setVisibility(View.INVISIBLE);
        page1 = (TextView) mView.findViewById(R.id.topPage1);
        page2 = (TextView) mView.findViewById(R.id.topPage2);
        page1.setOnClickListener(this);
        page2.setOnClickListener(this);
        httpGet();
        // Called after httpGet has shown the loading view; only the list request's callbacks
        // dismiss it.
        PrefixHeader.loadHttpAdvList(this, 9, mView);
    }

    private void httpGet() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        // Page 1 with a page size of 999 asks for the whole list in one response, and no further
        // pages are ever fetched.
        params.put("pagesize", "999");
        params.put("column", 4);
        params.put("areaId", PrefixHeader.getAreaId(getActivity(), false));
        // Shown here and dismissed in both callbacks, so it closes on success and on failure
        // alike.
        loadingView.show();
        Log.i("url:DrivingTraining:", "https://api.carservice.example/shop/4?" + params);
        RequestUtils.ClientGet("https://api.carservice.example/shop/4?", params, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Cleared first so a repeated request replaces the rows rather than appending to
                // them.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    // Each array element becomes one entity in server order, so list index i
                    // matches adapter position i.
                    JSONObject jsItem = (JSONObject) results.opt(i);
                    DrivingTrainingEntity item = new DrivingTrainingEntity(jsItem);
                    list.add(item);
                }
                mAdapter = new AdapterDrivingTraining(list, getActivity());
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                // The callback can arrive after the fragment has left its activity; getActivity
                // then returns null and the toast is skipped.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topPage1:
                Bundle bundle = new Bundle();
                bundle.putInt("id", 12);
                // Pushed through the same fragment helper as the detail view, but with a new
                // bundle instead of this fragment's arguments.
                PrefixHeader.pushFragment(DrivingTrainingFragment.this, new DriverTrainingActivity(), bundle);
                break;
            case R.id.actionBarRight2:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.bt_drving_training_tab:
                // The test screen opens as a separate activity, unlike the page tab, which is
                // pushed as a fragment.
                startActivity(new Intent(getActivity(), DrivingTrainingTestAcitivity.class));
                break;
            // Any other id, including the second page tab, is ignored.
            default:
                break;
        }
    }
}
