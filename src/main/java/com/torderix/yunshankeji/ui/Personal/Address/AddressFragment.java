/*
 * Fragment form of the address list, moved through a fragment back stack by PrefixHeader. It loads
 * the user's addresses when its view is set up and on every onResume. From the list it deletes an
 * address, or opens NewAddressFragment to add or edit one. In selection mode, tapping an address
 * broadcasts it and pops this fragment. The arguments isSelected and isSelected_tab decide whether
 * a row tap selects, and which of two broadcast actions carries the result.
 */
package com.torderix.yunshankeji.ui.Personal.Address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class AddressFragment extends Fragment implements View.OnClickListener, RecyclerItemOnClickListener {
    private View mView;
    private RecyclerView mRecyclerView;
    private AdapterAddress mAdapter;

    public AddressFragment() {
        // Required empty public constructor
    }

    /**
     * Raw list from the last non-empty response, indexed by adapter positions in onClickItem.
     */
    private ArrayList data;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, but initView
        // runs every time, building a new adapter and sending a new request.
        if (mView == null)
            mView = inflater.inflate(R.layout.fragment_address, container, false);
        initView();

        return mView;
    }

    private void initView() {
        // Without arguments both flags stay false, so only the delete and edit buttons react to
        // taps.
        if (getArguments() != null){
            isSelected=getArguments().getBoolean("isSelected");
            isSelected_tab=getArguments().getBoolean("isSelected_tab");
        }
        // These helpers receive the root of the whole view hierarchy, so they act on the window's
        // action bar rather than on a view inside this layout.
        PrefixHeader.setActionBarTitle(mView.getRootView(), "收货地址");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        PrefixHeader.popBackStack(this, mView.getRootView());
        if (!isSelected){
        }

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recycler_address);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new AdapterAddress();
        mAdapter.setmItemClickListener(this);
        // Together with onResume, this requests the list twice when the fragment first appears.
        loadHttp();

        mView.findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only btnSubmit is registered with this listener, so every click here opens an empty
        // NewAddressFragment to add an address.
        PrefixHeader.pushFragment(this, new NewAddressFragment());
    }

    @Override
    public void onClickItem(View view, int postion) {
        AddressEntity entity = (AddressEntity) data.get(postion);
        switch (view.getId()) {
            case R.id.item_address_delete:
                loadDelete(entity.getId() + "");
                break;
            case R.id.item_address_edit:
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("Address", entity);
                // The entity is passed in the arguments under "Address" so that NewAddressFragment
                // edits it.
                PrefixHeader.pushFragment(this, new NewAddressFragment(), mBundle);
                break;
            default:
                // Outside selection mode, a tap on the row body does nothing.
                if (isSelected){
                    Intent it;
                    // isSelected_tab chooses which of the two selection actions is broadcast, so
                    // only receivers registered for that action get the address.
                    if (isSelected_tab){
                        it=new Intent("选择了收件地址");
                    }else{
                        it=new Intent("选择了收货地址");
                    }
                    Bundle entityBundle = new Bundle();
                    entityBundle.putSerializable("AddressEntity", entity);
                    it.putExtra("AddressValue", entityBundle);
                    // setPackage limits delivery to receivers inside this app.
                    it.setPackage(getActivity().getPackageName());
                    getActivity().sendBroadcast(it);
                    // Pops this fragment so the user goes back to the screen that asked for a
                    // selection.
                    getFragmentManager().popBackStack();
                }
                break;
        }
    }

    /**
     * Deletes with a GET carrying deleteAddress=1, shows the server's message, and then reloads
     * the list.
     */
    private void loadDelete(String id) {
        String url = "https://obd.shop-service.example/user?";
        RequestParams params = new RequestParams();
        params.put("deleteAddress", "1");
        params.put("userKey", PrefixHeader.isUserLogin(getContext(), false));
        params.put("addressId", id);
        Log.i("address_delete_url", url + params);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    String str = result.getString("message");
                    Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The reload runs even when the response has no "message" field.
                loadHttp();
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadHttp() {
        RequestParams params = new RequestParams();
        params.put("userKey", PrefixHeader.isUserLogin(getContext(), false));
        params.put("addressList", 1);
        Log.i("address_url", "https://api.shop-service.example/user/?" + params);
        RequestUtils.ClientGet("https://api.shop-service.example/user/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                ArrayList list = new ArrayList();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    AddressEntity entity = new AddressEntity(object);
                    list.add(entity);
                }
                // A non-empty result replaces data and shows the list; an empty one shows only the
                // no-data text and leaves data unchanged.
                if (list.size() > 0 && list != null) {
                    mView.findViewById(R.id.address_text_no_data).setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    data = list;
                    mAdapter.setmDatas(list);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mView.findViewById(R.id.address_text_no_data).setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                // On failure only a toast appears, and the list already shown stays.
                System.out.println(arg0.getMessage());
                Toast.makeText(getActivity(),
                        getString(R.string.toast_time_out),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Filled from the arguments in initView; both default to false.
     */
    private boolean isSelected=false;
    private boolean isSelected_tab=false;
    @Override
    public void onResume() {
        Log.i("AddressFragment","onResume");
        // This also runs when the fragment is first shown, in addition to the request from
        // initView.
        loadHttp();
        super.onResume();
    }
}
