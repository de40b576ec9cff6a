/*
 * Shows the signed-in user's personal center: name, company or fleet name, combined balance,
 * reward amount, avatar and an unread-message badge, and sends taps on its rows to other screens.
 * onCreateView inflates the layout once and wires listeners through init; onResume reads the
 * stored user key and, when one exists, starts the company, message, points, user-info and reward
 * requests. Each request's callback writes into shared fields and views whenever it arrives, in no
 * fixed order. Click handlers later read those fields (userEntity, integra, Phone, the reward
 * text), so device management and device binding depend on earlier requests having succeeded.
 * Tapping the avatar opens a single-image picker, and the chosen picture is downsampled, uploaded,
 * displayed, registered with the account and cached locally as a string under the user key.
 */
package com.torderix.yunshankeji.ui.Personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.MyOrderActivity;
import com.torderix.yunshankeji.activity.ReservationActivity;
import com.torderix.yunshankeji.activity.TeamActivity;
import com.torderix.yunshankeji.adapter.Personal.AdapterPersonal;
import com.torderix.yunshankeji.entity.MessageEntity;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.ui.Personal.Address.AddressActivity;
import com.torderix.yunshankeji.ui.Personal.Collection.CollectionManagerFragment;
import com.torderix.yunshankeji.ui.Personal.Complaints.ComplaintsFragment;
import com.torderix.yunshankeji.ui.Personal.DataStatistics.DataStatisticsFragment;
import com.torderix.yunshankeji.ui.Personal.DeviceBinding.DeviceBindingFragment;
import com.torderix.yunshankeji.ui.Personal.EveryDay.EveryDayFragment;
import com.torderix.yunshankeji.ui.Personal.Gambling.GamblingFragment;
import com.torderix.yunshankeji.ui.Personal.HelpManager.HelpManagerFragment;
import com.torderix.yunshankeji.ui.Personal.InvitationFriends.InvitationFriendsFragment;
import com.torderix.yunshankeji.ui.Personal.Join.JoinFragment;
import com.torderix.yunshankeji.ui.Personal.Message.MessageFragment;
import com.torderix.yunshankeji.ui.Personal.Official.OfficialFragment;
import com.torderix.yunshankeji.ui.Personal.Policy.PolicyFragment;
import com.torderix.yunshankeji.ui.Personal.SendInfo.SendInfoFragment;
import com.torderix.yunshankeji.ui.Personal.SendInfo.SendListInfoFragment;
import com.torderix.yunshankeji.ui.Personal.UserManager.UserManagerActivity;
import com.torderix.yunshankeji.ui.Personal.Voucher.VoucherFragment;
import com.torderix.yunshankeji.util.GlideImageLoader;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.GlideCircleTransform;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceBase64;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

/**
 * 描述：我的Fragment
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls, so the layout is inflated and init() runs only once per
     * fragment instance; later calls hand back the same view tree.
     */
    private View rootView;
    /**
     * textName comes from local preferences, textName_car from the company request, textPrice from
     * the user-info sum and textPrice_tab1 from the reward request.
     */
    private TextView textName,textName_car,textPrice,textPrice_tab1;

    /**
     * Fleet-management row, made visible only when the company request returns at least one entry.
     */
    private RelativeLayout rl_title_tab17;
    private ImageView right1;
    private ImageView right2;
    private AdapterPersonal adaPersonal;
    /**
     * Reassigned in initView and in several callbacks; loads started from a callback are bound to
     * the activity rather than the fragment.
     */
    private RequestManager glideRequest;
    /**
     * Set only by the user-info callback and passed to the device binding screen, so it is still
     * null if that request has not succeeded.
     */
    private String Phone;
    private MessageEntity entity;
    /**
     * Rebuilt on every message response; its size is compared with the stored read count to drive
     * the badge.
     */
    private List<MessageEntity> list = new ArrayList<>();

    private QBadgeView badge;
    private ImageView actionBarRight2;
    private SharePreferenceUtil SPUutil;
    /**
     * Read count loaded from the "message" preference at the start of each message response.
     */
    private int messages;
    /**
     * True only while the last company response held at least one entry.
     */
    private boolean official=false;
    /**
     * Null until the user-info request succeeds; loadHttpOBD checks it before opening the user
     * manager screen.
     */
    private UserEntity userEntity;
    /**
     * User token refreshed on each onCreateView and onResume; sent with every request and also
     * used as the preference key for the cached avatar.
     */
    private String key="";
    /**
     * Created anew in initView, so loadHttpOBD relies on initView having run at least once.
     */
    private LoadingView loadingView;
    private String nickname_car="";
    private View view_personal_header;

    public static final int REQUEST_CODE_CHOOSE = 1;

    private ImageView personal_header;
    /**
     * Empty when the server reports the literal string "null" for the device id.
     */
    private String obdID="";
    /**
     * Starts at "0", which is what the user manager screen receives if the points request has not
     * yet returned.
     */
    private String integra="0";
    /**
     * Store named "base_user_avater", created in initView, holding avatar strings keyed by the
     * user key.
     */
    private SharePreferenceBase64 util;

    /** 图片选择结果回调 */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list does nothing.
            if (resultList != null) {

                // Each returned entry is decoded and uploaded in turn.
                for (final PhotoInfo photoInfo : resultList) {
                    FileInputStream f = null;
                    try {
                        // If the path cannot be opened, f stays null, the stack trace is printed
                        // and decoding still goes ahead with it.
                        f = new FileInputStream(photoInfo.getPhotoPath());

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    //当你构造一个BitmapFactory.Options对象时，inJustDecodeBounds属性默认已经设置为false
                    //我们可以通过inSampleSize = 2这样来设置缩放的大小
                    BitmapFactory.Options options = new BitmapFactory.Options(); //解析bitmap
                    // A sample size of 2 halves both dimensions, e.g. a 1200x800 photo decodes to
                    // 600x400, a quarter of the pixels; this smaller bitmap is only used for the
                    // local cache, while the upload sends the file itself.
                    options.inSampleSize = 2;//设置缩放比例
                    Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(f), null, options); //把流转化为Bitmap图片
                    try {
                        // Closed after decoding, whether or not a bitmap was produced.
                        if (f != null) f.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The path is uploaded as a file, and the decoded bitmap is kept for caching
                    // once the upload succeeds.
                    upHttpAvater(photoInfo.getPhotoPath(),bm);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker errors are shown to the user as they come.
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.fragment_personal, container, false);
            init();
        }
        // Re-read every time the view is handed out, so the key matches the current stored login.
        key = PrefixHeader.isUserLogin(getContext(),true);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume, so all requests started below use the current stored key.
        key = PrefixHeader.isUserLogin(getContext(),true);
        // A null (isUserLogin's answer when signed out) or empty key means no user is logged in,
        // so no request is sent and the screen keeps whatever it last showed.
        if (key != null && !"".equals(key)) {
            //加载单位的信息
            httpGetGWC();
            //获取H5消息
            httpGet();
            //加载数据
            initView();
        }
    }

    /**
     * 初始化View
     */
    private void init() {

        // Preference file "user" holds the user name and the read-message count.
        SPUutil = new SharePreferenceUtil(getActivity(), "user");
        // Every clickable row routes to this fragment's onClick, which switches on the view id.
        rootView.findViewById(R.id.actionBarRight1).setOnClickListener(this);
        //点击投诉和建议跳转
        rootView.findViewById(R.id.personalComplaints).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab1).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab2).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab3).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab4).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab5).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab6).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab7).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab8).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab9).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab10).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab11).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab12).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab13).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab14).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab15).setOnClickListener(this);
        rootView.findViewById(R.id.rl_title_tab16).setOnClickListener(this);

        // These five entries open the order list with a type of 1 to 5 respectively.
        rootView.findViewById(R.id.ll_title_tab1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_title_tab2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_title_tab3).setOnClickListener(this);
        rootView.findViewById(R.id.ll_title_tab4).setOnClickListener(this);
        rootView.findViewById(R.id.ll_title_tab5).setOnClickListener(this);

        textName = rootView.findViewById(R.id.textName);
        textName_car = rootView.findViewById(R.id.textName_car);
        textPrice = rootView.findViewById(R.id.textPrice);
        textPrice_tab1 = rootView.findViewById(R.id.textPrice_tab1);
        personal_header = rootView.findViewById(R.id.personal_header_avater);
        actionBarRight2 = rootView.findViewById(R.id.actionBarRight2);
        view_personal_header = rootView.findViewById(R.id.view_personal_header);

        personal_header.setOnClickListener(this);
        // The badge is created once here; httpGet only changes its number.
        badge = new QBadgeView(getActivity());
        badge.bindTarget(actionBarRight2);
        badge.setBadgeTextSize(8, true);
        //设置Badge的位置
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        //点击角标进入消息
        badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening messages stores the current list size as the read count, so a later
                // response shows only the excess: 7 entries on click stores 7, and 9 returned
                // later shows a badge of 2.
                startActivity(new Intent(getActivity(), MessageFragment.class));
                SPUutil.setMessages("message", list.size());
                badge.hide(true);
            }
        });

        // Its visibility is decided later by httpGetGWC.
        rl_title_tab17 = rootView.findViewById(R.id.rl_title_tab17);
        rl_title_tab17.setOnClickListener(this);
    }

    /**
     * 加载显示View
     */
    private void initView() {
        // A fresh instance on each resume; loadHttpUserInfo captures it, while loadHttpOBD uses
        // whatever the field holds when tapped.
        loadingView = new LoadingView(getActivity());
        //加载圆形头像
        glideRequest = Glide.with(this);
        util = new SharePreferenceBase64(getContext(),"base_user_avater");
        //Glide Circle 图片
        glideRequest.load(R.mipmap.user_pl).centerCrop().transform(new BitmapTransformation[]{
                new GlideCircleTransform(getActivity(), 2,
                        getActivity().getResources().getColor(R.color.white))
        })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(personal_header);
        // The three requests are started back to back without waiting for one another.
        loadHttpIntegral();
        loadHttpUserInfo();
        loadHttpGetTG();

        // Empty text when no user name has been stored.
        textName.setText(SPUutil.getUserName("username", ""));

    }

    /**
     * 获取H5消息
     */
    private void httpGet() {
        RequestParams params = new RequestParams();
        // A flag parameter plus the user key form the query; the response is expected to be a JSON
        // array.
        params.put("message","1");
        params.put("userkey",key);
        RequestUtils.ClientGet("https://api.carapp.example/system?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Defaults to 0, so on first use the badge counts every entry.
                messages = SPUutil.getMessages("message", 0);
                /**清空数据*/
                list.clear();
                // Each element is turned into a MessageEntity; cleared above so entries from an
                // earlier resume are not counted twice.
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    entity = new MessageEntity(object);
                    list.add(entity);
                }
                // The badge is raised only when there are more entries than were read, e.g. stored
                // 3 and 5 returned gives 2; equal or fewer leaves the badge as it was.
                if (messages < list.size()) {
                    badge.setBadgeNumber(list.size() - messages).getBadgeGravity();

                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Failures are only logged and the badge is left untouched.
                Log.i("PersonalFragment","\u83b7\u53d6\u5224\u65ad\u6dfb\u52a0\u89d2\u6807\uff0c\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\u4e86");
            }
        });
    }
    /**
     * 加载单位的信息
     */
    private void httpGetGWC() {
        RequestParams params = new RequestParams();
        // Flag parameter plus user key; the reply is a JSON array.
        params.put("userCompany","1");
        params.put("userkey",key);
        Log.i("PersonalFragment", "httpGetGWC:https://api.carapp.example/account?");


        RequestUtils.ClientGet("https://api.carapp.example/account?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                //单位车队信息存在
                if (results.length()>0){
                    official = true;
                    try {
                        JSONObject object = (JSONObject) results.opt(0);
                        // A missing "name" is caught below; official stays true and the row still
                        // shows, with textName_car keeping its previous text.
                        nickname_car = object.getString("name");
                        textName_car.setText(nickname_car);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    official = false;
                }
                //判断选择那个布局
                if (official) {
                    rl_title_tab17.setVisibility(View.VISIBLE);
                    view_personal_header.setVisibility(View.VISIBLE);
                } else {
                    rl_title_tab17.setVisibility(View.GONE);
                    view_personal_header.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // The flag is cleared but the views keep the visibility set by the last successful
                // response.
                official = false;
                Log.i("PersonalFragment", "\u83b7\u53d6\u5355\u4f4d\u4fe1\u606f\uff0c\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\u4e86");
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 回调Activity
     * @param requestCode
     * @param resultCode
     * @param data
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("PersonalFragment","\u8fd4\u56deActivity");
        if (requestCode == 1) {
            getActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarRight1:
                // Opens the send screen with send_type 2.
                Intent intent = new Intent(getActivity(), SendInfoFragment.class);
                intent.putExtra("send_type",2);
                startActivity(intent);

                break;

            //我的订单分类
            case R.id.ll_title_tab1: {
                Bundle bundle = new Bundle();
                // Order categories pass their type in a Bundle; the rl_title_tab4 row below opens
                // the same activity with no type.
                Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
                bundle.putInt("type", 1);
                orderIntent.putExtras(bundle);
                startActivity(orderIntent);
                break;
            }
            case R.id.ll_title_tab2: {
                Bundle bundle = new Bundle();
                Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
                bundle.putInt("type", 2);
                orderIntent.putExtras(bundle);
                startActivity(orderIntent);
                break;
            }
            case R.id.ll_title_tab3: {
                Bundle bundle = new Bundle();
                Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
                bundle.putInt("type", 3);
                orderIntent.putExtras(bundle);
                startActivity(orderIntent);
                break;
            }
            case R.id.ll_title_tab4: {
                Bundle bundle = new Bundle();
                Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
                bundle.putInt("type", 4);
                orderIntent.putExtras(bundle);
                startActivity(orderIntent);
                break;
            }
            case R.id.ll_title_tab5: {
                Bundle bundle = new Bundle();
                Intent orderIntent = new Intent(getActivity(), MyOrderActivity.class);
                bundle.putInt("type", 5);
                orderIntent.putExtras(bundle);
                startActivity(orderIntent);
                break;
            }

            case R.id.personal_header_avater:
                // Avatar tap opens the image picker configured in camera().
                camera();
                break;

            case R.id.personalComplaints:
                //投诉 建议
                startActivity(new Intent(getActivity(), ComplaintsFragment.class));
                break;
            //添加好友
            case R.id.rl_title_tab1:
                startActivity(new Intent(getActivity(), InvitationFriendsFragment.class));
                break;
            //我的团队
            case R.id.rl_title_tab2:
                startActivity(new Intent(getActivity(), TeamActivity.class));
                break;
            case R.id.rl_title_tab3:
                //设备管理
                loadHttpOBD();
                break;
            case R.id.rl_title_tab4:
                //  我的订单
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.rl_title_tab5:
                startActivity(new Intent(getContext(),ReservationActivity.class));
                break;
            //我的消息
            case R.id.rl_title_tab6:
                startActivity(new Intent(getActivity(), SendListInfoFragment.class));
                break;
            //安全中心 每日积分
            case R.id.rl_title_tab7:
                startActivity(new Intent(getActivity(), EveryDayFragment.class));
                break;
            //我的协议
            case R.id.rl_title_tab8:
                startActivity(new Intent(getActivity(), PolicyFragment.class));
                break;
            //我的竞猜
            case R.id.rl_title_tab9:
                startActivity(new Intent(getActivity(), GamblingFragment.class));
                break;
            //我的收藏
            case R.id.rl_title_tab10:
                startActivity(new Intent(getActivity(), CollectionManagerFragment.class));
                break;
            case R.id.rl_title_tab11:
                startActivity(new Intent(getActivity(), HelpManagerFragment.class));
                break;
            case R.id.rl_title_tab12:
                //数据统计
                startActivity(new Intent(getActivity(), DataStatisticsFragment.class));
                break;
            case R.id.rl_title_tab13:
                //地址管理
                startActivity(new Intent(getActivity(), AddressActivity.class));
                break;
            case R.id.rl_title_tab14:
                //加入我们
                startActivity(new Intent(getActivity(), JoinFragment.class));
                break;
            case R.id.rl_title_tab15:
                //绑定设备
                   httpGetIMEI();
                break;
            case R.id.rl_title_tab16:
                //代金券
                startActivity(new Intent(getActivity(), VoucherFragment.class));
                break;
            case R.id.rl_title_tab17:
                //车队管理
                startActivity(new Intent(getActivity(), OfficialFragment.class));
                break;
            default:
                break;
        }
    }

    /**
     * 设备号IMEI
     * 判断绑定设备
     */


    private void httpGetIMEI() {
        RequestParams params = new RequestParams();
        // Flag parameter plus user key; the reply is a JSON array of bound entries.
        params.put("bindImeiList", "1");
        params.put("userkey", key);
        Log.i("PersonalFragment", "httpGetIMEI:https://api.carapp.example/safety?");
        RequestUtils.ClientGet("https://api.carapp.example/safety?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                Log.i("PersonalFragment", "httpGetIMEI:" + results.length());
                // Any entry means a binding exists and only a toast appears; an empty array opens
                // the binding screen with Phone.
                if (results.length() > 0) {
                    Toast.makeText(getActivity(), "\u5df2\u7ecf\u7ed1\u5b9a\u624b\u673a", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", Phone);
                    Intent intent = new Intent(getActivity(), DeviceBindingFragment.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            @Override
            public void onMyFailure(Throwable error) {
                // A failed request shows a toast and opens nothing.
                Toast.makeText(getActivity(), "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6", Toast.LENGTH_SHORT).show();
                Log.i("PersonalFragment", "\u83b7\u53d6httpGetIMEI\uff0c\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\u4e86");
            }
        });

    }
    /**
     * 加载用户积分
     */
    private void loadHttpIntegral() {

        RequestParams params = new RequestParams();
        // Flag passed as an int here, unlike the string flags used elsewhere; the reply is a
        // single JSON object.
        params.put("UserFee", 1);
        params.put("userkey", key);
        Log.i("\u79ef\u5206", "https://api.carapp.example/User?");

        //获取用户积分
        RequestUtils.ClientGet("https://api.carapp.example/User?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result) {
                try {

                    Log.i("PersonalFragment", "loadHttpIntegral........\u5230\u6211\u8fd9\u91cc\u4e86");
                    // Stored only, never displayed here; loadHttpOBD passes it on to the user
                    // manager screen.
                    integra = result.getString("content");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without "content" is reported to the user with the same timeout
                    // toast as a network failure.
                    Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                    Log.i("PersonalFragment", "\u83b7\u53d6\u79ef\u5206....1\uff0c\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\u4e86");
                }
            }


            @Override
            public void onMyFailure(Throwable error) {
                Log.i("PersonalFragment", "\u83b7\u53d6\u79ef\u5206\uff0c\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\u4e86");
            }
        });

    }

    /**
     * 加载用户信息
     */
    private void loadHttpUserInfo() {
        RequestParams params = new RequestParams();
        // Flag parameter plus user key; the reply is a JSON array whose first element describes
        // the user.
        params.put("userInfo", "1");
        params.put("userkey", key);
        Log.i("PersonalFragment", "loadHttpUserInfo:https://api.carapp.example/account/?");
        // Captured as a final local, so the callback dismisses the instance shown here even if a
        // later resume replaces the field first.
        final LoadingView userInfoLoading = loadingView;
        userInfoLoading.show();
        RequestUtils.ClientGet("https://api.carapp.example/account/?", params, new NetCallBack() {

            @Override
            public void onMySuccess(JSONArray results) {
                userInfoLoading.dismiss();
                Log.i("PersonalFragment", "loadHttpUserInfo........\u5230\u6211\u8fd9\u91cc\u4e86");
                // Only the first element of the array is used.
                JSONObject object = (JSONObject) results.opt(0);
                userEntity = new UserEntity(object);
                glideRequest = Glide.with(getActivity());
                // Points and recommend money are parsed as doubles, each passed through
                // priceDouble2, then their sum passed through it again.
                double integral = PrefixHeader.priceDouble2(Double.valueOf(userEntity.getIntegral()));
                double recommend = PrefixHeader.priceDouble2(Double.valueOf(userEntity.getRecommendMoney()));
                double pic = PrefixHeader.priceDouble2(integral + recommend);

                // Concatenation uses Java's double form, so a whole sum such as 12 appears as
                // "12.0".
                textPrice.setText(pic + "");
                Phone = userEntity.getPhone();
                Log.i("PersonalFragment", "Phone:" + Phone);

                // A non-empty cached avatar string for this key wins over the server URL; it is
                // decoded to a Bitmap, turned into bytes and loaded as a white-bordered circle.
                if (util.getAvater(key,"")!=null&&!"".equals(util.getAvater(key,""))){
                    Log.i("PersonalFragment", "\u8fdb\u5165\u4e86\u672c\u5730\u56fe\u7247");
                    String stringtoBitmap = util.getAvater(key, "");
                    Bitmap bitmap = PrefixHeader.stringtoBitmap(stringtoBitmap);
                    byte[] bytes = PrefixHeader.bitmapToByte(bitmap);

                    glideRequest.load(bytes).centerCrop().placeholder(R.mipmap.user_pl).transform(new BitmapTransformation[]{
                            new GlideCircleTransform(getActivity(), 2,
                                    getActivity().getResources().getColor(R.color.white))
                    }).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(personal_header);
                }else {
                    // Without a cached copy, the avatar address from the user entity is loaded
                    // with the same circle transform.
                    Log.i("PersonalFragment", "\u8fdb\u5165\u4e86\u7f51\u7edc\u56fe\u7247:"+userEntity.getAvater());
                    glideRequest.load(userEntity.getAvater()).centerCrop().placeholder(R.mipmap.user_pl).transform(new BitmapTransformation[]{
                            new GlideCircleTransform(getActivity(), 2,
                                    getActivity().getResources().getColor(R.color.white))
                    }).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(personal_header);
                }

            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("PersonalFragment", "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\uff0c\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\u4e86");
                // Dismissed on failure too, so the loading view does not stay up.
                userInfoLoading.dismiss();
            }
        });

    }


    /**
     * 加载奖励金额
     */

    private void loadHttpGetTG() {
        // The key is appended straight into the query string instead of going through
        // RequestParams.
        String url = "https://api.carapp.example/account?reward=1&userkey=" + key;
        Log.i("PersonalFragment", "loadHttpGetTG");
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                String content;
                try {
                    content = result.getString("content");
                    // Shown exactly as received; loadHttpOBD later reads this text back as the
                    // reward value.
                    textPrice_tab1.setText(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
            }
        });
    }

    /**
     * 加载管理设备，下载积分  返回userInfo
     */
    private void loadHttpOBD() {
        // Shows the instance created by the most recent initView.
        loadingView.show();
        String httpOBD = "https://api.carapp.example/account/?";

        RequestParams params = new RequestParams();
        // Flag parameter plus user key; the reply is a single JSON object with an obd_id field.
        params.put("userOBD", "1");
        params.put("userkey", key);
        Log.i("PersonalFragment", "loadHttpOBD" + httpOBD);
        RequestUtils.ClientGet(httpOBD, params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    Log.i("PersonalFragment", "loadHttpOBD........\u5230\u6211\u8fd9\u91cc\u4e86");
                    // The literal string "null" is mapped to an empty id, so the next screen never
                    // sees that text.
                    obdID = "null".equals(result.getString("obd_id")) ? "" : result.getString("obd_id");
                    Log.i("\u4e2a\u4eba\u4e2d\u5fc3","\u8f93\u51faOBD:"+obdID);
                    // User info must already be loaded; otherwise only a toast is shown and
                    // nothing opens.
                    if (userEntity!=null){
                        Log.i("PersonalFragment", "loadHttpOBD........\u5230\u6211\u8fd9\u91cc\u4e86userEntity");
                        userEntity.setObdId(obdID);
                        // integra may still be "0" if the points request has not returned.
                        userEntity.setIntegr(integra);

                        Intent intent = new Intent(getActivity(), UserManagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("userEntity", userEntity);
                        bundle.putString("integr", integra);
                        // Read from the view, so this is whatever loadHttpGetTG last displayed, or
                        // the layout's initial text.
                        bundle.putString("reward", textPrice_tab1.getText().toString());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else {
                        Toast.makeText(getContext(),"\u8bf7\u5728\u70b9\u51fb\u4e00\u6b21",Toast.LENGTH_SHORT).show();
                    }
                    Log.i("PersonalFragment", "obdid:" + obdID + "\tintegra:" + integra);
                } catch (JSONException e) {
                    // A reply without obd_id opens nothing; the loading view has already been
                    // dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i("PersonalFragment", "loadHttpOBD\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6\u4e86");
                loadingView.dismiss();
            }
        });
    }

    /**
     * 上传头像文件
     */
    private void upHttpAvater(String  path,Bitmap bitmap
    ) {
        final File file = new File(path);
        // A missing or empty file uploads nothing and shows no message.
        if (file.exists() && file.length() > 0) {
            // A separate client posts the file as multipart form data, with type "1".
            final AsyncHttpClient chient = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            try {

                params.put("file", file);
                params.put("type", "1");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // The upload address goes through RequestUtils.getUrl before posting.
            chient.post(RequestUtils.getUrl("https://www.carapp.example/home/PostImage/"), params,
                    new AsyncHttpResponseHandler() {
                        /*
                         * 成功内容
                         */
                        @Override
                        public void onSuccess(int i, Header[] headers,
                                              byte[] bytes) {

                            Log.i("PersonalFragment", "upHttpAvater........\u5230\u6211\u8fd9\u91cc\u4e86");

                            try {
                                // The response body is parsed as JSON, and its "Content" string is
                                // the stored image name that the account registration needs.
                                JSONObject result = new JSONObject(new String(bytes));
                                String picName = result.getString("Content");
                                // If the fragment is detached the new image is not displayed, but
                                // registration and local caching still run.
                                if (getActivity() != null) {
                                glideRequest = Glide.with(getActivity());
                                glideRequest.load(file).centerCrop().placeholder(R.mipmap.user_pl).transform(new BitmapTransformation[]{
                                        //默认设置2代表边界宽度，第二个参数是圆圈边界颜色
                                        new GlideCircleTransform(getActivity(), 2,
                                                getActivity().getResources().getColor(R.color.white))
                                }).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(personal_header);
                                }
                                //上传服务器
                                userAvaterUpServer(picName);
                                //本地保存图片
                               String userAvater =  PrefixHeader.bitmaptoString(bitmap);
                                // Cached under the user key; loadHttpUserInfo prefers this copy
                                // over the server URL on later resumes.
                                util.setAvater(key,userAvater);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        /*
                         * 失败内容
                         */
                        @Override
                        public void onFailure(int i, Header[] headers,
                                              byte[] bytes, Throwable throwable) {
                            // No toast once the fragment is detached from its activity.
                            if (getActivity() == null) {
                                return;
                            }
                            Toast.makeText(getActivity(),
                                    getString(R.string.toast_time_out),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
        }

    }

    /**
     * 上传服务器代码
     *  userKey userKey用户令牌
     PostHeadImage 1(默认值)
     picName图片的名字
     * @param picName
     */
    private void userAvaterUpServer(final String picName) {
        RequestParams params = new RequestParams();
        // Token, flag and the name returned by the upload form the registration request.
        params.put("userKey",key);
        params.put("PostHeadImage","1");
        params.put("picName",picName);

        RequestUtils.ClientGet("https://api.carapp.example/user/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // Success is only logged; the avatar was already shown after the upload.
                Log.i("PersonalFragment", "userAvaterUpServer........\u5230\u6211\u8fd9\u91cc\u4e86");
            }

            @Override
            public void onMyFailure(Throwable error) {
                // Registration failures show the timeout toast.
                Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void camera(){
        // One accent color is used for both the title bar and the check marks.
        int titleColor = getActivity().getResources().getColor(R.color.color_f8a046);
        ThemeConfig theme = new ThemeConfig.Builder().setTitleBarBgColor(titleColor).setTitleBarTextColor(Color.WHITE).setCheckNornalColor(titleColor).setIconBack(R.mipmap.back).setIconCamera(R.drawable.ic_camera).build();
        ImageLoader imageLoader = new GlideImageLoader();
        // Editing, camera, rotation and cropping are enabled, with a forced square crop, so the
        // picked image comes back square.
        FunctionConfig functionConfig = new FunctionConfig.Builder().setEnableEdit(true).setEnableCamera(true).setEnableRotate(true).setEnableCrop(true).setForceCrop(true).setCropSquare(true).build();
        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), imageLoader, theme).setFunctionConfig(functionConfig).setNoAnimcation(false).build();
        // The picker is re-initialized on every tap with this configuration before it opens.
        GalleryFinal.init(coreConfig);
        // Single selection with request code 1001; the result arrives in mOnHanlderResultCallback,
        // which ignores the code.
        GalleryFinal.openGallerySingle( 1001, functionConfig, mOnHanlderResultCallback);

    }

}
