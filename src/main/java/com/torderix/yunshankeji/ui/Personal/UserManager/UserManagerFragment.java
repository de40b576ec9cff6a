/*
 * Shows an account-management screen: a RecyclerView whose header shows the combined balance,
 * whose rows come from UserManagerEntity.loadData filled with values from the UserEntity passed in
 * the arguments, and whose footer button clears the stored login keys. initView registers a
 * receiver for the commission-changed broadcast that WithDrawCashFragment sends after a
 * withdrawal, and onDestroyView unregisters it, so the two calls must stay paired. The shared
 * fields userEntity and integral feed the header text, the row list and the values handed to child
 * screens in onClickItem. loadHttpOBD and loadHttpUserInfo refresh userEntity from the server, and
 * each can start the other until a user entity exists.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterUserManager;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.entity.UserManagerEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagerFragment extends Fragment implements RecyclerItemOnClickListener, View.OnClickListener {

    private View mView;
    private AdapterUserManager mAdapter;
    private UserEntity userEntity;
    private SharePreferenceUtil util;
    /**
     * Holds the integral after priceDouble2, without the recommend money; the header shows it plus
     * the recommend money.
     */
    private double integral;//佣金
    private TextView textIntegral;
    private LoadingView loadingView;

    private Timer timer = new Timer();

    //监听佣金变化广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On each commission-changed broadcast the money extra replaces the recommend money,
            // the header is recomputed, and the rows are rebuilt so row 2 (which shows the
            // recommend money) changes too.
            if (intent.getAction().equals("佣金发生改变")) {
                userEntity.setRecommendMoney(intent.getStringExtra("money"));
                String recommend = userEntity.getRecommendMoney();
                // A null amount counts as 0. Example: integral 10.5 and money "4.5" pass 15.0 to
                // priceDouble2, and 元 is appended.
                textIntegral.setText(PrefixHeader.priceDouble2(integral + (recommend == null ? 0 : Double.valueOf(recommend))) + "元");
                mAdapter.setmDatas(loadData(userEntity));
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * When run, it pops this fragment manager's back stack; the timer is cancelled in onDestroy.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            getFragmentManager().popBackStack();
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The inflated view, the preferences helper and the loading view are created once and kept
        // across view recreations, but initView still runs on every call and rebuilds the adapter,
        // header and footer.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_user_manager, container, false);
            util = new SharePreferenceUtil(getActivity(), "user");
            loadingView = new LoadingView(getActivity());
        }

        initView();
        return mView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver call in initView; the receiver writes to textIntegral
        // and mAdapter, which belong to this view.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    private void initView() {
        PrefixHeader.setActionBarTitle(mView.getRootView(), "账户管理");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        // The action-bar return button closes the whole host activity rather than popping this
        // fragment.
        mView.getRootView().findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("佣金发生改变"));

        RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerUserManager);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//这里用线性显示 类似于listview
        mAdapter = new AdapterUserManager();

        View mHeader = LayoutInflater.from(getContext()).inflate(R.layout.view_user_manager_header, null);
        // The header takes the full screen width and wraps its height; the footer below gets the
        // same sizing.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(PrefixHeader.getScreenWidth(getActivity()), LinearLayout.LayoutParams.WRAP_CONTENT);
        mHeader.setLayoutParams(headerLayoutParams);
        mHeader.getRootView().findViewById(R.id.user_manager_go_to_oil).setOnClickListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PrefixHeader.getScreenWidth(getContext()), LinearLayout.LayoutParams.WRAP_CONTENT);

        View mFooter = LayoutInflater.from(getContext()).inflate(R.layout.view_user_manager_footer, null);
        mFooter.setLayoutParams(params);
        mFooter.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The footer button broadcasts a user-name change with pop=true, removes userKey
                // and phone from the user preferences, and then closes the activity.
                Intent intent = new Intent("用户名发生改变");
                intent.putExtra("pop", true);
                getActivity().sendBroadcast(intent);
                SharePreferenceUtil util = new SharePreferenceUtil(getActivity(), "user");
                util.remove("userKey");
                util.remove("phone");
                getActivity().finish();
            }
        });

        //获取数据
        userEntity = (UserEntity) getArguments().getSerializable("UserEntity");
        // Without the serialized UserEntity nothing below can be filled, so the screen toasts and
        // closes; the return also skips the adapter setup. getArguments() itself must be non-null
        // here.
        if (userEntity == null) {
            Toast.makeText(getContext(), "网络请求失败,请稍后重试", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        mAdapter.setmDatas(loadData(userEntity));
        mAdapter.setmHeaderView(mHeader);
        mAdapter.setmFooterView(mFooter);
        mAdapter.setmItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // getIntegral must parse as a number here, because unlike loadData a null integral is not
        // defaulted; a null recommend money counts as 0. Example: integral "20" with no recommend
        // money gives sum = priceDouble2(20.0), shown with 元.
        integral = PrefixHeader.priceDouble2(Double.valueOf(userEntity.getIntegral()));
        double recommendMoney = userEntity.getRecommendMoney() == null ? 0 : PrefixHeader.priceDouble2(Double.valueOf(userEntity.getRecommendMoney()));
        double sum = PrefixHeader.priceDouble2(integral + recommendMoney);
        Log.i("UserManagerFragment", "integral:" + integral + "  recommend:" + recommendMoney + " max:" + sum);
        textIntegral = (TextView) mHeader.findViewById(R.id.user_manager_integral);
        textIntegral.setText(sum + "元");

    }

    /**
     * Builds the rows by taking each entry from UserManagerEntity.loadData and setting its
     * trailing text by index. Index 0 gets the edit label. Indices 1–4 get the integral, the
     * recommend money, a fixed 0.00 and getIntegr. Indices 6–8 and 12–14 get binding values. All
     * other indices are added unchanged. A null integral or recommend string counts as "0.0".
     */
    private final ArrayList loadData(UserEntity userEntity) {
        ArrayList mDatas = new ArrayList<>();

        String mIntegral = userEntity.getIntegral();
        String mRecommend = userEntity.getRecommendMoney();
        if (mIntegral == null)
            mIntegral = "0.0";
        if (mRecommend == null)
            mRecommend = "0.0";

        double mValue1 = PrefixHeader.priceDouble2(Double.valueOf(mIntegral));
        double mValue2 = PrefixHeader.priceDouble2(Double.valueOf(mRecommend));
        String[] other = new String[]{mValue1 + "", mValue2 + "", "0.00", userEntity.getIntegr()};
        String[] phone = new String[]{userEntity.getUser_card(), userEntity.getOilCard(), userEntity.getObdId(),
                userEntity.getPhone(), userEntity.getBankcard(), userEntity.getMail()};

        // The source list is fetched again for the loop bound and for each item, so the row count
        // equals its size.
        for (int i = 0; i < UserManagerEntity.loadData(getContext()).size(); i++) {
            UserManagerEntity mEntity = (UserManagerEntity) UserManagerEntity.loadData(getContext()).get(i);
            Log.i("UserManagerFragment", "index:" + i);
            if (i == 0) {
                mEntity.setOhter("修改");
            }
            if (i >= 1 && i <= 4) {
                mEntity.setOhter(other[i - 1]);
            }
            // Only indices 6–8 and 12 or higher enter this block. Within it, 6–8 map to
            // phone[0..2] (user card, oil card, OBD id) and 12–14 map to phone[3..5] (phone, bank
            // card, mail). Example: i = 7 reads phone[1], the oil card; i = 13 reads phone[4], the
            // bank card.
            if ((i > 5 && i < 9) || (i > 11)) {//绑定信息，
                if (i > 4 && i < 9) {//绑定信息，
                    mEntity.setPhone(phone[i - 6]);
                    // An empty or null value shows the unbound label. A value shows the change
                    // label, except at index 8 (the OBD id), which shows the bound label.
                    if (mEntity.getPhone() == null || "".equals(mEntity.getPhone()))
                        mEntity.setOhter("未绑定");
                    else {
                        mEntity.setOhter("更换");
                        if (i == 8)
                            mEntity.setOhter("已绑定");
                    }
                }
                // For these rows an empty value shows the bind label instead of the unbound one.
                if (i > 11 && i < 15) {//绑定信息，
                    mEntity.setPhone(phone[i - 9]);
                    if (mEntity.getPhone() == null || "".equals(mEntity.getPhone()))
                        mEntity.setOhter("绑定");
                    else
                        mEntity.setOhter("更换");

                }
                Log.i("UserManagerFragment", "loadData:" + mEntity.getPhone());

            }
            mDatas.add(mEntity);
        }

        return mDatas;
    }

    /**
     * Handles row taps by position. Position 2 opens CommissionActivity with the integral (without
     * recommend money) and the user entity. Positions 7 and 16 decide whether a membership card is
     * bound by checking that user_card is longer than 4 characters. Position 9 checks the stored
     * OBD_ID. Any other position only plays the alpha animation.
     */
    @Override
    public void onClickItem(View view, int postion) {
        PrefixHeader.loadAlphaAnimation(view);
        Intent intent;
        Bundle bundle;
        Fragment mFragment = null;
        switch (postion) {
            case 2://佣金
                intent = new Intent(getActivity(), CommissionActivity.class);
                bundle = new Bundle();
                bundle.putDouble("integral", integral);
                bundle.putSerializable("userEntity", userEntity);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 7://会员卡绑定
                // A card string of 4 characters or fewer counts as unbound; for example "1234"
                // lets binding proceed.
                if (userEntity.getUser_card() != null && userEntity.getUser_card().length() > 4) {
                    Toast.makeText(getActivity(), "您已绑定会员卡请勿重复绑定", Toast.LENGTH_SHORT).show();
                } else {
                    bundle = new Bundle();
                    bundle.putString("userCard", userEntity.getUser_card());
                    intent = new Intent(getActivity(), BindingVipUserFragment.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case 16://车辆修改
                // Editing vehicle data needs a bound card; otherwise the user is sent to card
                // binding after a toast.
                if (userEntity.getUser_card() != null && userEntity.getUser_card().length() > 4) {
                    intent = new Intent(getActivity(), UserdataFragment.class);
                    bundle = new Bundle();
                    bundle.putString("car_no", userEntity.getCar_no());
                    bundle.putString("car_code", userEntity.getCar_code());
                    bundle.putString("insurance_end_time", userEntity.getInsurance_end_time());
                    bundle.putString("car_end_time", userEntity.getCar_end_time());
                    bundle.putString("brands", userEntity.getBrands());
                    bundle.putString("userCard", userEntity.getUser_card());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "请先绑定会员卡", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), BindingVipUserActivity.class));
                }
                break;
            case 9:
                SharePreferenceUtil util = new SharePreferenceUtil(getActivity(), "user");
                //空为未绑定
                String oBDID = util.getOBD("OBD_ID", "");
                if (oBDID.equals("")) {
                    mFragment = new BindingOBDFragment();
                } else {
                    Toast.makeText(getActivity(), "已经绑定OBD", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Only position 9 with no stored OBD id sets mFragment, so that is the only path that
        // pushes a fragment; the others start activities directly.
        if (mFragment != null)
            PrefixHeader.pushFragment(this, mFragment);

    }

    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Requests user info with the stored user key. The first object in the result array, if
     * present, replaces userEntity, and the OBD request follows either way. On failure only a
     * timeout toast appears.
     */
    private void loadHttpUserInfo() {
        String mUrl = "https://api.service.example/account/?";
        RequestParams mParams = new RequestParams();
        mParams.put("userInfo", "1");
        mParams.put("userkey", PrefixHeader.isUserLogin(getContext(), false));
        Log.i("UserManagerFragment", "loadHttpUserInfo：" + mUrl);
        RequestUtils.ClientGet(mUrl, mParams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                JSONObject jsonObject = (JSONObject) results.opt(0);
                if (jsonObject != null) userEntity = new UserEntity(jsonObject);
                loadHttpOBD();
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Log.i("UserManagerFragment", "获取用户信息，网络连接超时了");
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Holds the OBD id from the last OBD response; the text "null" is stored as an empty string.
     */
    private String obdID = "";

    /**
     * Shows the loader, asks the server for the OBD id, writes it into userEntity and rebuilds the
     * rows so row 8 shows its binding state. If userEntity is still null, it shows the loader
     * again and requests user info, which calls back into this method.
     */
    private void loadHttpOBD() {
        String mUrl = "https://api.service.example/account/?";
        loadingView.show();

        RequestParams mParams = new RequestParams();
        mParams.put("userOBD", "1");
        mParams.put("userkey", PrefixHeader.isUserLogin(getContext(), false));

        Log.i("UserManagerFragment", "loadHttpOBD:" + mUrl);
        RequestUtils.ClientGet(mUrl, mParams, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject mJSONObject) {
                try {
                    loadingView.dismiss();
                    // The text "null" and an empty value both end up as "", so row 8 reads
                    // unbound.
                    obdID = "null".equals(mJSONObject.getString("obd_id")) ? "" : mJSONObject.getString("obd_id");
                    Log.i("个人中心", "输出OBD:" + obdID);
                    if (userEntity != null)
                        userEntity.setObdId(obdID);
                    else {
                        loadingView.show();
                        loadHttpUserInfo();
                    }
                    mAdapter.setmDatas(loadData(userEntity));
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Log.i("UserManagerFragment", "获取用户信息loadHttpOBD：，网络连接超时了");
                // The loader shown at the start is dismissed on both success and failure.
                loadingView.dismiss();
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }

        });

    }


}
