/*
 * Search screen that queries the server again on every edit of the search box and lists the
 * results. afterTextChanged calls loadHttp. Its callback rebuilds the list field from the returned
 * JSON array, hands it to the adapter and shows a placeholder image when nothing matches. A tapped
 * row is looked up in that same list by position. Rows of type 0 start a second request for the
 * product, and its reply is packed into an intent that opens the detail activity.
 */
package com.torderix.yunshankeji.util.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Search.AdapterSearch;
import com.torderix.yunshankeji.entity.SearchEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchFragment extends Fragment implements TextWatcher,RecyclerItemOnClickListener {
    private RecyclerView mRecyclerView;
    private AdapterSearch mAdapter;
    private EditText editSearch;
    public String strCity;
    /**
     * Rows from the latest successful search. The list is replaced on each reply and indexed by
     * onClickItem, so it must stay in step with the adapter's data.
     */
    private ArrayList list;
    private View rootView;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        init();
        return rootView;
    }

    private void init() {
        // The back button closes the whole hosting activity rather than popping this fragment.
        rootView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        PrefixHeader.setActionBarTitle(rootView.getRootView(),"搜索");
        PrefixHeader.setActionBarEditHide(rootView.getRootView());
        editSearch= (EditText) rootView.findViewById(R.id.searchText);
        // Registering the fragment as the watcher means every keystroke fires a request through
        // afterTextChanged.
        editSearch.addTextChangedListener(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerSearch);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new AdapterSearch();
        // The adapter is attached to the RecyclerView only once a search returns at least one row.
        mAdapter.setmItemOnClickListener(this);
        EditText edit = (EditText) rootView.findViewById(R.id.searchText);
        // Enter is only logged. Returning false leaves the key event to the view's default
        // handling.
        edit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        Log.i("code", "点击了回车");
                    }
                }
                return false;
            }
        });
        imageView = (ImageView) rootView.findViewById(R.id.iv_search_gone);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on any change, including programmatic ones such as the reset in onClickItem. An
        // empty box still sends a request with an empty keyword.
        Log.i("qqq",""+editSearch.getText());
        loadHttp();
    }

    private void loadHttp() {
        RequestParams params = new RequestParams();
        params.put("keyword", editSearch.getText().toString());
        // Every request asks for the first page with a page size of 15, and later pages are never
        // requested.
        params.put("page", 1);
        params.put("pagesize", 15);
        Log.i("search_url","https://api.shop.example/search/?" + params);
        RequestUtils.ClientGet("https://api.shop.example/search/?",params  , new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // A fresh list is built for each reply, so positions in onClickItem refer to the
                // latest reply's rows.
                list=new ArrayList<>();
                for(int i=0;i<result.length();i++){
                    JSONObject entityJson =(JSONObject)result.opt(i);
                    SearchEntity entity=new SearchEntity(entityJson);
                    list.add(entity);
                }
                // Zero results show the placeholder image.
                if (list.size()>0){
                    imageView.setVisibility(View.GONE);
                    mAdapter.setData(list);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                }else {
                    imageView.setVisibility(View.VISIBLE);
                    mAdapter.setData(list);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // isAdded guards getString and getActivity, which need the fragment attached when
                // a late reply arrives.
                if (isAdded()) Toast.makeText(getActivity(),getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickItem(View view, int postion) {
        SearchEntity entity= (SearchEntity) list.get(postion);
        // Only type 0 rows open a product. Rows of other types are ignored here.
        if (entity.getType()==0) {
            httpGetXQ(entity.getId());
            // Clearing the box fires afterTextChanged again, so an empty-keyword search starts
            // while the detail request is still pending.
            editSearch.setText("");
        }
    }

    private void httpGetXQ(int netID) {
        // The product id is appended to the path. The reply is a single object, hence the
        // single-object callback.
        String url = "https://api.shop.example/Product/" + netID;
        Log.i("SPDetailedActivity", "getNetDetailed:" + url);
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                ShoppingEntity Sentity = new ShoppingEntity(result);
                Intent intent=new Intent(getActivity(),SPDetailedActivity.class);
                Bundle bundle=new Bundle();
                // The entity is passed as a Serializable, so ShoppingEntity and its fields must be
                // serializable.
                bundle.putSerializable("entity",Sentity);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                if (isAdded()) Toast.makeText(getActivity(),getString(R.string.toast_time_out),Toast.LENGTH_SHORT).show();
            }
        });
    }
}
