/*
 * Shows a checkable list of insurance types and reports the checked titles to the host activity.
 * PrefixHeader.LoadData supplies a list of maps with "title" and "checked" keys, which both the
 * adapter and this fragment read. A row tap flips that row's "checked" flag and redraws the row.
 * The next button joins the checked titles through getSelInsurance and passes the string to the
 * host bound in onAttach.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterCarInsuranceItem_tab2;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择险种
 */
public class CarInsuranceFragment_tab2 extends Fragment implements View.OnClickListener {
    private View mView;
    private RecyclerView mRecyclerView;         //加载列表

    /**
     * Raw list of maps shared with the adapter; each map needs a Boolean under "checked" and a
     * String under "title".
     */
    private ArrayList data;
    private AdapterCarInsuranceItem_tab2 adapter;

    private EditText editName, editPhone, editVerificatio;

    //回调接口
    private OnHeadlineSelectedListener_tab2 mCallback;

    //该接口必须由activity实现
    //fragment通过该接口向activity传值
    public interface OnHeadlineSelectedListener_tab2 {
        //第二个fragment发送数据
        public void onArticleSelected_tab2(String insurance);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //init
        mView = inflater.inflate(R.layout.fragment_car_insurance_tab2, container, false);
        initView();
        return mView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerCarInsuranceInfo);
        mView.findViewById(R.id.bt_car_insurance_tab2).setOnClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built from this list, and a tap changes the "checked" value inside these
        // same map objects.
        data = PrefixHeader.LoadData();
        //adapter
        adapter = new AdapterCarInsuranceItem_tab2(getActivity(), data);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("CarInsuranceFragment", "onClickItem:getId:" + view.getId());
                Log.i("CarInsuranceFragment", "onClickItem:position:" + position+"/"+getSelInsurance());
                // The rebuilt list holds the same map objects in the same order; the flip is made
                // on the map itself, not on a copy.
                ArrayList list = new ArrayList();

                for (int i = 0; i < data.size(); i++) {
                    Map map = (Map) data.get(i);
                    if (position == i) {

                        Boolean checked = (Boolean) map.get("checked");
                        // Unboxing needs a non-null "checked" in every map; tapping a row twice
                        // returns it to its original state.
                        checked = !checked;
                        Boolean bool = new Boolean(checked);
                        Log.i("CarInsuranceFragment", "bool:" + bool);
                        map.put("checked", bool);

                        Log.i("CarInsuranceFragment", "map.get:" + map.get("checked"));
                    }
                    list.add(map);
                }

                data=list;
                // Only the tapped row is redrawn, which is enough because only that row's map
                // changed.
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    //返回被选中险种
    private String getSelInsurance() {
        String content = "";
        for (int i = 0; i < data.size(); i++) {
            Map map = (Map) data.get(i);
            boolean checked = (boolean) map.get("checked");
            String title = (String) map.get("title");

            if (checked) {
                // Each checked title is followed by the separator. For example, with A and C
                // checked out of A, B and C, content becomes "A、C、" before trimming.
                content += title + "、";
            }
        }
        if (!content.equals("")) {
            Log.i("CarInsuranceFragment", "getSelInsurance:content:" + content);
            // Drops the trailing separator, so "A、C、" becomes "A、C"; with nothing checked, the
            // empty string is returned as it is.
            content = content.substring(0, content.length() - 1);
            Log.i("CarInsuranceFragment", "getSelInsurance:content1:" + content);
        }
        return content;
    }

    @Override
    public void onClick(View view) {
        Log.i("CarInsuranceFragment", "onClick:getId:" + view.getId());

        switch (view.getId()) {
            case R.id.bt_car_insurance_tab2:
                // The host receives the joined string even when it is empty; this fragment does
                // not require at least one choice.
                mCallback.onArticleSelected_tab2(getSelInsurance());
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host must implement the tab2 listener, or attaching fails here with a
            // ClassCastException.
            mCallback = (OnHeadlineSelectedListener_tab2) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }
}
