/*
 * Lists the signed-in user's saved delivery addresses and lets the user delete, edit, add or pick
 * one. loadHttp fetches the list when the screen is created and again on every onResume. Item
 * clicks from the adapter come back to onClickItem. A click there deletes through loadDelete and
 * then reloads, opens NewAddressActivity to edit, or returns the tapped AddressEntity to the
 * caller with result code 1. The data field holds the last non-empty list, and item positions
 * index into it.
 */
package com.torderix.yunshankeji.ui.Personal.Address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterAddress;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing RecyclerItemOnClickListener lets the adapter deliver taps on each row and its
 * buttons to onClickItem with the view and the position.
 */
public class AddressActivity extends Activity implements View.OnClickListener, RecyclerItemOnClickListener {

    private RecyclerView recyclerView;
    private AdapterAddress mAdapter;
    private TextView textView;

    public AddressActivity() {
    }

    /**
     * Raw list of AddressEntity from the last non-empty response; when a later response is empty,
     * it keeps its old contents.
     */
    private ArrayList data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_address);
        initView();
    }

    private void initView() {
        textView = (TextView) findViewById(R.id.actionBarMainTitle);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        textView.setText("收货地址");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is attached to the RecyclerView only once a non-empty list arrives, so an
        // empty first response leaves the list without an adapter.
        mAdapter = new AdapterAddress();
        mAdapter.setmItemClickListener(this);
        // Together with the call in onResume, the list is requested twice when the screen first
        // starts.
        loadHttp();

        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    private void loadHttp() {
        RequestParams params = new RequestParams();
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        params.put("addressList", 1);
        Log.i("AddressActivity", "loadDelete:https://api.shop-service.example/user/?" + params);
        RequestUtils.ClientGet("https://api.shop-service.example/user/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Each array element becomes one AddressEntity, in server order; an element that
                // is not a JSON object makes the cast throw.
                ArrayList list = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    AddressEntity entity = new AddressEntity(object);
                    list.add(entity);
                }
                // A non-empty list hides the empty-state text and shows the list; an empty list
                // does the reverse.
                if (list.size() > 0 && list != null) {
                    findViewById(R.id.address_text_no_data).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    data = list;
                    // setAdapter is repeated on every reload, and notifyDataSetChanged then
                    // redraws with the new list.
                    mAdapter.setmDatas(list);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    findViewById(R.id.address_text_no_data).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                // On failure the message is printed and the time-out toast shown; the current list
                // stays on screen.
                System.out.println(arg0.getMessage());
                Toast.makeText(AddressActivity.this,
                        getString(R.string.toast_time_out),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes an address by id with a GET carrying deleteAddress=1, shows the server's message,
     * and then reloads the list.
     */
    private void loadDelete(String id) {
        String url = "https://obd.shop-service.example/user?";
        RequestParams params = new RequestParams();
        params.put("deleteAddress", "1");
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        params.put("addressId", id);
        Log.i("AddressActivity", "loadDelete:" + url + params);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // If the response lacks "message", the toast is skipped but the reload still
                    // runs.
                    String str = result.getString("message");
                    Toast.makeText(AddressActivity.this, str, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadHttp();
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(AddressActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.btnSubmit:
                // Uses request code 1. onActivityResult only logs, so the list is refreshed by
                // onResume when this screen returns.
                startActivityForResult(new Intent(this, NewAddressActivity.class), 1);
                break;
        }
    }

    @Override
    public void onClickItem(View view, int postion) {
        // The position indexes data, so data must hold the same list the adapter was given.
        AddressEntity entity = (AddressEntity) data.get(postion);
        switch (view.getId()) {
            case R.id.item_address_delete:
                Log.i("AddressActivity", "onClickItem:delete");
                loadDelete(entity.getId() + "");
                break;
            case R.id.item_address_edit:
                Log.i("AddressActivity", "onClickItem:你点了edit");
                // The entity goes under "Address", which NewAddressActivity reads to prefill its
                // form and to add the id to its save request.
                Intent intent = new Intent(this, NewAddressActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("Address", entity);
                intent.putExtras(mBundle);
                startActivityForResult(intent, 1);
                break;
            // Any other view in the row counts as picking the address: the entity is nested as
            // "bundle" → "AddressEntity", result code 1 is set and the screen closes.
            default:
                Log.i("AddressActivity", "onClickItem:default" + ((AddressEntity) data.get(postion)).getAddress());
                Intent it = new Intent();
                Bundle entityBundle = new Bundle();
                entityBundle.putSerializable("AddressEntity", entity);
                it.putExtra("bundle", entityBundle);
                setResult(1, it);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 is what NewAddressActivity sets after a successful save; here it is only
        // logged.
        switch (resultCode) {
            case 1:
                Log.i("AddressActivity", "onActivityResult:");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, which covers coming back from
        // NewAddressActivity after an add or edit.
        loadHttp();
    }
}
