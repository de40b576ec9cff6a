/*
 * Shows the signed-in user's account page: it fills masked identity, card and contact fields plus
 * balance figures from a UserEntity passed in the Intent, and routes each row tap to the matching
 * screen. On create, initSet binds views and calls initGet to fill them, then getUserOBD fetches
 * the car record list into listOBD and always chains into httpGet, which decides the OBD row from
 * both that list and the user's OBD list. Any row tap sets the shuaxin flag, so the next onResume
 * reloads the user through loadHttpUserInfo, then loadHttpOBD, which ends by calling initGet again
 * with the fresh entity.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.CEHAppLication;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.CarDataActivity;
import com.torderix.yunshankeji.activity.LoginActivity;
import com.torderix.yunshankeji.dao.CarbuddyDaoDao;
import com.torderix.yunshankeji.dao.DaoSession;
import com.torderix.yunshankeji.entity.OBDEntity;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.ui.Personal.Voucher.VoucherFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManagerActivity extends Activity implements View.OnClickListener {
    private String TAG = "UserManagerActivity";

    private Context context = this;
    /**
     * Set by every click in onClick and cleared in onResume, so a reload happens once after
     * returning from any screen opened here.
     */
    private boolean shuaxin = false;
    private TextView actionBarMainTitle, content1,content7,content8,content9,content13,content14,content15;
    private TextView state1, state2, state3, state4, state5, state6, state7,state8,state9,
    state10, state11, state13, state14, state15;
    private TextView user_money;
    /**
     * key is sent as userkey in every account request; integr is read from the launch extras and
     * passed on unchanged to the points screen.
     */
    private String key,integr;
    /**
     * Holds the points value after PrefixHeader.priceDouble2, reused by the withdrawal row in
     * onClick.
     */
    private double integral;
    private SharePreferenceUtil util;
    private DaoSession session;
    private CarbuddyDaoDao daoDao;
    private UserEntity userEntity;
    private LoadingView loadingView;

    /**
     * Filled by getUserOBD's success callback and read later by httpGet; it is cleared before each
     * fill so repeated loads do not pile up entries.
     */
    private List<OBDEntity> listOBD = new ArrayList<>();

    /**
     * Set from the last loadHttpOBD reply, with a JSON null turned into an empty string.
     */
    private String obdID ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_manager);

        // Must run before any request, since httpGet and the reload methods read key.
        key = PrefixHeader.isUserLogin(this,false);

        initSet();
        // Runs after initSet so listOBD and the views exist when the chained callbacks use them.
        getUserOBD();  //读取OBD数据，完成后读取用户OBD列表

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only reloads when a click has flagged it, so the first resume after onCreate does not
        // repeat the loading already started there.
        if (shuaxin) {
            loadHttpUserInfo();
            shuaxin = false;
        }
    }

    private void initSet() {
        util = new SharePreferenceUtil(context, "user");
        // Opens a new DAO session each time the screen is created; daoDao is later used by logout
        // to delete all its rows.
        session = CEHAppLication.getDaoMaster(this).newSession();
        daoDao = session.getCarbuddyDaoDao();
        loadingView = new LoadingView(context);

        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        user_money = (TextView) findViewById(R.id.user_manager_integral_money);
        // content
        content1 = (TextView) findViewById(R.id.tv_title_content_tab1);
        content7 = (TextView) findViewById(R.id.tv_title_content_tab7);
        content8 = (TextView) findViewById(R.id.tv_title_content_tab8);
        content9 = (TextView) findViewById(R.id.tv_title_content_tab9);
        content13 = (TextView) findViewById(R.id.tv_title_content_tab13);
        content14 = (TextView) findViewById(R.id.tv_title_content_tab14);
        content15 = (TextView) findViewById(R.id.tv_title_content_tab15);
        //content_end
        //state
        state1 = (TextView) findViewById(R.id.tv_title_state_tab1);
        state2 = (TextView) findViewById(R.id.tv_title_state_tab2);
        state3 = (TextView) findViewById(R.id.tv_title_state_tab3);
        state4 = (TextView) findViewById(R.id.tv_title_state_tab4);
        state5 = (TextView) findViewById(R.id.tv_title_state_tab5);
        state7 = (TextView) findViewById(R.id.tv_title_state_tab7);
        state8 = (TextView) findViewById(R.id.tv_title_state_tab8);
        state9 = (TextView) findViewById(R.id.tv_title_state_tab9);
        state10 = (TextView) findViewById(R.id.tv_title_state_tab10);
        state11 = (TextView) findViewById(R.id.tv_title_state_tab11);
        state13 = (TextView) findViewById(R.id.tv_title_state_tab13);
        state14 = (TextView) findViewById(R.id.tv_title_state_tab14);
        state15 = (TextView) findViewById(R.id.tv_title_state_tab15);
        //state_end
        //tab
        findViewById(R.id.rl_layout1).setOnClickListener(this);
        findViewById(R.id.rl_layout2).setOnClickListener(this);
        findViewById(R.id.rl_layout3).setOnClickListener(this);
        findViewById(R.id.rl_layout4).setOnClickListener(this);
        findViewById(R.id.rl_layout5).setOnClickListener(this);
        findViewById(R.id.rl_layout6).setOnClickListener(this);
        findViewById(R.id.rl_layout7).setOnClickListener(this);
        findViewById(R.id.rl_layout8).setOnClickListener(this);
        findViewById(R.id.rl_layout9).setOnClickListener(this);
        findViewById(R.id.rl_layout10).setOnClickListener(this);
        findViewById(R.id.rl_layout11).setOnClickListener(this);
        findViewById(R.id.rl_layout12).setOnClickListener(this);
        findViewById(R.id.rl_layout13).setOnClickListener(this);
        findViewById(R.id.rl_layout14).setOnClickListener(this);
        findViewById(R.id.rl_layout15).setOnClickListener(this);
        findViewById(R.id.rl_layout16).setOnClickListener(this);
        //tab_end
        findViewById(R.id.bt_user_manager).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);


        // The launching Intent must carry a serializable UserEntity under this key, since initGet
        // and onClick dereference it without a null check.
        userEntity = (UserEntity) this.getIntent().getSerializableExtra("userEntity");
        initGet();

    }

    /**
     * 初始化赋值数据
     */
    private void initGet() {
        actionBarMainTitle.setText("账户管理");
        String phone = null;
        String user_card = null;
        String bankcard = null;


        // Masks a phone of 11 or more characters by keeping the first 3 and everything from index
        // 8; for example "12345678901" gives "123******901". A shorter value is shown as is with
        // the add label, and a null phone leaves both the text and the label untouched by this
        // block.
        if (userEntity.getPhone() != null) {
            if (userEntity.getPhone().length() >= 11) {
                String phone_tab1 = userEntity.getPhone().substring(0, 3);
                String phone_tab2 = userEntity.getPhone().substring(8, userEntity.getPhone().length());
                phone = phone_tab1 + "******" + phone_tab2;
                state13.setText("修改");
            } else {
                phone = userEntity.getPhone();
                state13.setText("添加");
            }
        }


        if (userEntity.getUser_card() != null) {
            // Cards of 7 or more characters keep the first 2 and the last 1 character, so
            // "ABCDEFG" becomes "AB******G"; shorter values are shown in full.
            if (userEntity.getUser_card().length() >= 7) {
                state7.setText("更改");
                String user_card_tab1 = userEntity.getUser_card().substring(0, 2);
                String user_card_tab2 = userEntity.getUser_card().substring(userEntity.getUser_card().length() - 1, userEntity.getUser_card().length());
                user_card = user_card_tab1 + "******" + user_card_tab2;
            } else {
                user_card = userEntity.getUser_card();
                state7.setText("添加");
            }
        }

        if (userEntity.getBankcard() != null) {
            // Keeps the first 5 characters and everything from index 10, so "1234567890123456"
            // shows as "12345******123456", while an exactly 10-character card shows only the
            // first 5 followed by the stars.
            if (userEntity.getBankcard().length() >= 10) {
                String bankcard_tab1 = userEntity.getBankcard().substring(0, 5);
                String bankcard_tab2 = userEntity.getBankcard().substring(10, userEntity.getBankcard().length());
                bankcard = bankcard_tab1 + "******" + bankcard_tab2;
                state14.setText("修改");
            } else {
                bankcard = userEntity.getBankcard();
                state14.setText("添加");
            }
        }



       String oilCard =  userEntity.getOilCard();
        String obdId = userEntity.getObdId();
        Log.i("UserManagerActivity","initGet:............进来了："+oilCard+","+obdId);

        // 邮箱
        String mail = userEntity.getMail();

        content1.setText(util.getUserName("username", ""));
        content7.setText(user_card);
         content8.setText(oilCard);
        content13.setText(phone);
        content14.setText(bankcard);
        content15.setText(mail);

        // Double.valueOf needs a numeric string here and for the commission value below, otherwise
        // it throws and initGet stops partway.
        integral = PrefixHeader.priceDouble2(Double.valueOf(userEntity.getIntegral()));
        double recommend = PrefixHeader.priceDouble2(Double.valueOf(userEntity.getRecommendMoney())); //佣金


        double max;
        // The displayed total is points plus commission, each passed through
        // PrefixHeader.priceDouble2, and the sum goes through it once more before the currency
        // label is appended.
        max = PrefixHeader.priceDouble2(integral + recommend);


        Log.i(TAG, "integral:"+integral +"  recommend:"+recommend+"" +
                " max:"+ max);
      user_money.setText(max + "元");

        // The extras bundle must be present because integr and reward are read from it without
        // checks; they are not refreshed by the reload chain, so later initGet calls reuse the
        // launch values.
        Bundle bundle = this.getIntent().getExtras();
        integr = bundle.getString("integr");
        state2.setText(String.valueOf(PrefixHeader.priceDouble2(Double.valueOf(userEntity.getIntegral()))));
        state3.setText(userEntity.getRecommendMoney());
        state4.setText(bundle.getString("reward"));
        state5.setText(integr);
        // An empty string counts the same as null here, unlike the phone, card and bank card
        // checks above, which only test for null.
        if (userEntity.getOilCard() != null && !userEntity.getOilCard().equals("")) state8.setText("修改");
        else state8.setText("添加");
        state10.setText("修改");
        state11.setText("修改");
        if (userEntity.getMail() != null && !userEntity.getMail().equals("")) state15.setText("修改");
        else state15.setText("添加");
    }

    /**
     * Looks up car records by the stored username, then hands control to httpGet whether the
     * request succeeds or fails, so the OBD row is always resolved after this call.
     */
    private void getUserOBD() {
        //得到资料
        String u_id = util.getUserName("username", "");
        // 请求参数
        RequestParams params = new RequestParams();
        params.put("Cmd", "Proc_GetCar");
        params.put("Data", u_id);
        params.put("Callback", "JsonP2");
        Log.i("OBD_URL","getUserOBD:http://obd.carservice.example/AppJson.asp?"+params);
        RequestUtils.ClientGet("http://obd.carservice.example/AppJson.asp?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject response) {
                listOBD.clear();
                try {
                    JSONArray m_arrRecord = response.getJSONArray("m_arrRecord");
                    // Each entry of m_arrRecord is itself a JSON array that OBDEntity is built
                    // from; a missing m_arrRecord is caught, leaving listOBD empty.
                    for (int i = 0; i < m_arrRecord.length(); i++) {
                        OBDEntity obdEntity = new OBDEntity((JSONArray) m_arrRecord.opt(i));
                        listOBD.add(obdEntity);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called outside the try so a parse error still moves on to the user's OBD list.
                httpGet();  //读取用户OBD列表
            }

            @Override
            public void onMyFailure(Throwable error) {
                httpGet();  //读取用户OBD列表
            }
        });
    }


    /**
     * 访问用户的obd列表
     */
    private void httpGet() {
        RequestParams paramsGet = new RequestParams();
        paramsGet.put("userOBDList", "1");
        paramsGet.put("userkey", key);
        Log.i("UserManagerActivity", "httpGet:" + "https://api.carservice.example/obd/?");
        RequestUtils.ClientGet("https://api.carservice.example/obd/?", paramsGet, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray jsonArray) {
                if (jsonArray.length() > 0) {
                    JSONObject jsonObject = (JSONObject) jsonArray.opt(0);
                    try {
                        // Even with a server entry, an empty car record list from getUserOBD makes
                        // the row show as not bound.
                        if (listOBD.size() >0 ){
                            content9.setText(jsonObject.getString("obd_id"));
                            state9.setText("已绑定");
                        }else {
                            content9.setText("");
                            state9.setText("添加");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    content9.setText("");
                    state9.setText( "添加");
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Set before the switch, so even the return button and logout mark a reload for the next
        // resume.
        shuaxin = true;
        switch (v.getId()) {
            //返回按钮
            case R.id.actionBarMainReturn:
                this.finish();
                break;
            //我的积分
            case R.id.rl_layout5:
                Intent intent_my = new Intent(context, MyIntegralFragment.class);
                Bundle bundle_my = new Bundle();
                bundle_my.putString("integr",integr);
                intent_my.putExtras(bundle_my);
                startActivity(intent_my);
                break;
            //佣金
            case R.id.rl_layout3:
                Intent intent1 = new Intent(context, CommissionFragment.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("card",userEntity.getBankcard());
                mBundle.putString("cardName",userEntity.getBankCardName());
                mBundle.putString("money",userEntity.getRecommendMoney());
                mBundle.putSerializable("userEntity",userEntity);
                intent1.putExtras(mBundle);
                startActivity(intent1);
                break;
            //推广奖励
            case R.id.rl_layout4:
                startActivity(new Intent(context, Promotion_AwardActivity.class));
                break;
            //绑定OBD
            case R.id.rl_layout9:
                // The OBD row only opens the car data screen when content9 is empty, which is how
                // httpGet marks an unbound device.
                if (!content9.getText().equals("")) Toast.makeText(context,"已绑定OBD",Toast.LENGTH_SHORT).show();
                else startActivity(new Intent(context, CarDataActivity.class));
                break;
            //交易记录
            case R.id.rl_layout6:
                startActivity(new Intent(context, TransactionFragment.class));
                break;
            //VIP会员
            case R.id.rl_layout7:
                // The membership binding screen opens only when no user card is stored, whether
                // null or empty; otherwise a toast blocks a second binding.
                if (userEntity.getUser_card()==null || userEntity.getUser_card().equals("")) {
                    Intent intent2 = new Intent(context, BindingVipUserFragment.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("userCard", userEntity.getUser_card());
                    intent2.putExtras(bundle2);
                    startActivity(intent2);
                }else {
                    Toast.makeText(context,"您已绑定会员卡请勿重复绑定",Toast.LENGTH_SHORT).show();
                }
                break;
            //修改登录密码
            case R.id.rl_layout10:
                startActivity(new Intent(context, ModifyPasswordFragment.class));
                break;
            //修改支付密码
            case R.id.rl_layout11:
                startActivity(new Intent(context, ModifyPayPasswordFragment.class));
                break;
            //我的优惠券
            case R.id.rl_layout12:
                startActivity(new Intent(context, VoucherFragment.class));
                break;
            //绑定手机
            case R.id.rl_layout13:
                startActivity(new Intent(context, BindingPhoneFragment.class));
                break;
            //绑定银行卡
            case R.id.rl_layout14:
                startActivity(new Intent(context, BlankCardFragment.class));
                break;
            //添加邮箱
            case R.id.rl_layout15:
                startActivity(new Intent(context, EmailFragment.class));
                break;
            //身份认证
            case R.id.rl_layout16:

                // Only a null card is sent to the binding screen here; an empty card string still
                // opens the identity screen with the stored vehicle and ID fields.
                if (userEntity.getUser_card()!=null) {
                    Intent intentUserdata = new Intent(context, UserdataFragment.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("car_no", userEntity.getCar_no());
                    bundle2.putString("car_code", userEntity.getCar_code());
                    bundle2.putString("insurance_end_time", userEntity.getInsurance_end_time());
                    bundle2.putString("car_end_time", userEntity.getCar_end_time());
                    bundle2.putString("id_card", userEntity.getId_card());
                    bundle2.putString("card_name", userEntity.getCard_name());
                    bundle2.putString("userCard", userEntity.getUser_card());
                    bundle2.putString("user_card",userEntity.getUser_card());
                    intentUserdata.putExtras(bundle2);
                    startActivity(intentUserdata);
                }
                else {
                    Toast.makeText(context, "请先绑定会员卡", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(context, BindingVipUserActivity.class));
                }

                break;
            //退出账号
            case R.id.bt_user_manager:
                // Logout clears every row in the DAO table and removes the stored key and phone,
                // then starts the login screen and closes this one.
                SharePreferenceUtil util1 = new SharePreferenceUtil(context, "user");

                daoDao.deleteAll();

                util1.remove("userKey");
                util1.remove("phone");

                startActivity(new Intent(this, LoginActivity.class));

                finish();
                break;
            // 积分提现
            case R.id.rl_layout2:
                Intent intent2 = new Intent(context, CommissionActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putDouble("integral",integral);
                bundle2.putSerializable("userEntity", userEntity);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the current user record and replaces userEntity only when the first array entry is
     * an object, then always chains to loadHttpOBD.
     */
    private void loadHttpUserInfo() {
        String url = "https://api.carservice.example/account/?";
        RequestParams params = new RequestParams();
        params.put("userInfo", "1");
        params.put("userkey", key);
        Log.i(TAG, "loadHttpUserInfo:"+url);
        RequestUtils.ClientGet(url, params, new NetCallBack() {

            @Override
            public void onMySuccess(final JSONArray jsonArray) {
                JSONObject jsonObject = (JSONObject) jsonArray.opt(0);
                // On an empty array userEntity keeps its old value, so loadHttpOBD normally
                // refreshes the screen with the previous data.
                if (jsonObject != null) userEntity = new UserEntity(jsonObject);
                loadHttpOBD();
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Reads the user's OBD id, stores it on userEntity and redraws through initGet; if userEntity
     * is null it goes back to loadHttpUserInfo, and those two calls keep repeating until a user
     * record arrives.
     */
    private void loadHttpOBD (){
        String url = "https://api.carservice.example/account/?";
        RequestParams params = new RequestParams();
        params.put("userOBD", "1");
        params.put("userkey", key);
        Log.i(TAG, "loadHttpOBD:"+url);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject user) {
                try {
                   // A JSON null comes back from getString as the text "null", which is mapped to
                   // an empty id; a missing key throws and is caught, so nothing is redrawn.
                   obdID = user.getString("obd_id").toString().equals("null")?"":user.getString("obd_id");
                    Log.i("个人中心", "输出OBD:" + obdID);
                    if (userEntity !=null){
                        userEntity.setObdId(obdID);
                        initGet();
                    }else {
                        loadHttpUserInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
