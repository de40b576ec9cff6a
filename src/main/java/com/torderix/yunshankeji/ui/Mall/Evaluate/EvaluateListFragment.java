/*
 * Shows the comment list for one item, with four tab buttons across the top. `id` and `type` come
 * from the fragment arguments, and `loadHTTPComment` sends an async GET whose JSON array is turned
 * into `DetailedDrivingTrainingEntity` objects. A non-empty result is handed to the adapter and
 * the list is shown; an empty one hides it. Clicking a tab restyles all four buttons through
 * `evaluateWithSelected` and then fetches the list again. The inflated view is kept across
 * `onCreateView` calls, but listeners and the tab selection are set again each time.
 */
package com.torderix.yunshankeji.ui.Mall.Evaluate;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.Comment.AdapterEvaluate;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EvaluateListFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView evaluate1, evaluate2, evaluate3, evaluate4;
    /**
     * Tab button ids in on-screen order; `evaluateWithSelected` walks this array to restyle each
     * one.
     */
    private int[] evaluates = new int[]{
            R.id.btnEvaluate1, R.id.btnEvaluate2, R.id.btnEvaluate3, R.id.btnEvaluate4
    };
    /**
     * Resource id of the selected tab, not an index; it starts at the first tab.
     */
    private int selEvaluate;
    private RecyclerView mRecyclerView;
    private AdapterEvaluate mAdapter;
    private LoadingView loadingView;
    private int id;
    private int type = 0;

    /**
     * Replaced by a new list on every successful response rather than added to.
     */
    private ArrayList listComment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the hierarchy inflated earlier when the view is created again, for example after
        // a back-stack return.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_evaluate_list, container, false);
        }
        PrefixHeader.popBackStack(EvaluateListFragment.this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "评价");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        evaluate1 = (TextView) mView.findViewById(R.id.btnEvaluate1);
        evaluate2 = (TextView) mView.findViewById(R.id.btnEvaluate2);
        evaluate3 = (TextView) mView.findViewById(R.id.btnEvaluate3);
        evaluate4 = (TextView) mView.findViewById(R.id.btnEvaluate4);
        // The first tab starts selected with white text, matching `selEvaluate` below.
        evaluate1.setSelected(true);
        evaluate1.setTextColor(mView.getResources().getColorStateList(R.color.white));
        selEvaluate = evaluates[0];
        evaluate1.setOnClickListener(this);
        evaluate2.setOnClickListener(this);
        evaluate3.setOnClickListener(this);
        evaluate4.setOnClickListener(this);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerEvaluate);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created here but attached only after a non-empty response, so the list has no adapter
        // until data arrives.
        mAdapter = new AdapterEvaluate();

        // The arguments bundle must exist; a missing "id" or "type" key reads as 0.
        id = getArguments().getInt("id");
        type = getArguments().getInt("type");
        loadHTTPComment();

        // When hosted directly by an activity, the action bar's return button is wired to pop
        // through the helper.
        if (getArguments().getBoolean("is_activity")) {
            mView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PrefixHeader.popBackStack(EvaluateListFragment.this, mView);
                }
            });
        }
        return mView;
    }

    /**
     * The selected button gets white text and the others get the helper's color state list. Each
     * id is cast to `Button`, so the layout must declare them as buttons, or the cast throws. The
     * request is then sent again with the stored `id` and `type`.
     */
    private void evaluateWithSelected(int resId) {
        for (int res : evaluates) {
            Button view = (Button) mView.findViewById(res);
            ColorStateList colorStateList;
            if (res == resId) {
                view.setSelected(true);
                selEvaluate = res;
                colorStateList = mView.getResources().getColorStateList(R.color.white);
            } else {
                view.setSelected(false);
                colorStateList = PrefixHeader.getSelectedFontColorSel(mView);
            }
            view.setTextColor(colorStateList);
        }
        loadHTTPComment();
    }

    @Override
    public void onClick(View v) {
        // Only the four tab buttons use this listener, so every id passed here is one of
        // `evaluates`.
        evaluateWithSelected(v.getId());
    }

    private void loadHTTPComment() {
        RequestParams params = new RequestParams();
        // Asks for page 1 with up to 99 entries, so anything beyond the first 99 comments is never
        // loaded.
        params.put("page", 1);
        params.put("pagesize", 99);
        params.put("type", type + "");
        Log.i("evaluate_url", "https://api.shop.example/Comment/" + id + "?" + params);
        RequestUtils.ClientGet("https://api.shop.example/Comment/" + id + "?", params, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray result) {
                listComment = new ArrayList<DetailedDrivingTrainingEntity>();

                for (int i = 0; i < result.length(); i++) {
                    // Each element must be a JSON object; any other value, JSON null included,
                    // makes this cast throw.
                    JSONObject jsonEntity = (JSONObject) result.opt(i);
                    DetailedDrivingTrainingEntity entityComment = new DetailedDrivingTrainingEntity(jsonEntity);
                    listComment.add(entityComment);
                }
                // An empty array hides the list, for example when the item has no comments.
                if (listComment.size() > 0 && listComment != null) {
                    mAdapter.setmDatas(listComment);
                    mRecyclerView.setAdapter(mAdapter);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Checked so the toast is skipped once the fragment is detached, where `getString`
                // would throw.
                if (isAdded()) Toast.makeText(getContext(),getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
