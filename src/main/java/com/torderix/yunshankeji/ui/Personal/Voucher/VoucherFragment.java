/*
 * Shows the signed-in user's vouchers as a list and opens a VIPDialog screen for the tapped
 * voucher. Every onResume calls loadHttp, which fetches all vouchers in one request, rebuilds list
 * and puts a new VoucherAdapter on the RecyclerView. Paging happens on the client only: reaching
 * the bottom raises the static VoucherAdapter.content count by 10, never past list.size(), and
 * redraws. The click handler, the scroll listener and the network callback all use the same list
 * and adapter fields.
 */
package com.torderix.yunshankeji.ui.Personal.Voucher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.VoucherAdapter;
import com.torderix.yunshankeji.entity.VoucherEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.alert.VIPDialog;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的抵用券界面
 */
public class VoucherFragment extends Activity implements View.OnClickListener {

    private LoadingView loadingView;
    /**
     * Shared by the network callback, which clears and refills it, and by the click and scroll
     * handlers, which read it by position and size.
     */
    private List<VoucherEntity> list = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private VoucherAdapter adapter;
    private TextView actionBarMainTitle;
    private TextView tv_voucher_tab1;
    private VoucherEntity entity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_voucher);
        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        tv_voucher_tab1 = (TextView) findViewById(R.id.tv_voucher_tab1);
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("我的抵用券");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerVoucher);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Passes the tapped voucher's content, id and position to VIPDialog in a Bundle; position
        // indexes list directly, so it must match the rows the current adapter shows.
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, mRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(VoucherFragment.this, VIPDialog.class);
                Bundle bundle = new Bundle();
                // When the tapped voucher's tab data has a non-null vouchersShop, the whole list
                // is sent serialized and the flag is 1; otherwise only the flag 0 goes, with no
                // list.
                if (list.get(position).getVoucherEntity_tab().getVouchersShop() != null) {
                    bundle.putSerializable("list", (Serializable) list);
                    bundle.putInt("vouchersShop", 1);
                } else {
                    bundle.putInt("vouchersShop", 0);
                }
                bundle.putString("content", list.get(position).getVoucherEntity_tab().getContent());
                bundle.putInt("id", list.get(position).getId());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // Grows the adapter's static display count by 10 at each bottom hit and clamps it to
        // list.size(); for example 20 + 10 = 30 with 25 vouchers becomes 25 and shows the "all
        // data shown" toast.
        mRecyclerView.setOnScrollListener(new OnRcvScrollListener() {

            @Override
            public void onBottom() {
                super.onBottom();
                VoucherAdapter.content += 10;
                if (VoucherAdapter.content > list.size()) {
                    VoucherAdapter.content = list.size();
                    // adapter is only assigned once a load succeeds, so this handler needs
                    // loadHttp to have completed at least once.
                    adapter.notifyDataSetChanged();
                    Toast.makeText(VoucherFragment.this, "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.notifyDataSetChanged();
                    Toast.makeText(VoucherFragment.this, "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onResume() {
        // The reload runs on every resume, so the list is fresh again after returning from
        // VIPDialog.
        super.onResume();
        //加载网络数据
        loadHttp();
    }

    //加载网络数据
    private void loadHttp() {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        // Page 1 with page size 999 fetches everything in one call; the scroll listener then pages
        // through it on the client.
        params.put("page", "1");
        params.put("pagesize", "999");
        params.put("list", "1");
        Log.i("VoucherFragment", "loadHttp:https://api.example/Vouchers");
        RequestUtils.ClientGet("https://api.example/Vouchers?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Cleared before refilling so that a reload on resume does not append duplicates
                // to the earlier entries.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new VoucherEntity(object);
                    list.add(entity);
                }
                // A new adapter is built on each load instead of notifying the old one, and the
                // scroll listener then uses this new instance.
                adapter = new VoucherAdapter(list, VoucherFragment.this);
                mRecyclerView.setAdapter(adapter);
                // tv_voucher_tab1 is the empty-state view; it is shown only when the server
                // returned no vouchers.
                if (list.size() > 0) {
                    tv_voucher_tab1.setVisibility(View.GONE);
                } else {
                    tv_voucher_tab1.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                // On failure, list and adapter keep their values from the last successful load.
                Toast.makeText(VoucherFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the action bar return button is wired to this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            default:
                break;
        }
    }
}
