/*
 * Lets a user top up a fuel card. The screen has a card-number field whose first digit picks one
 * of two provider labels, three preset amounts, a free amount field and a submit button. On
 * creation it loads ads and asks the server whether the user has an unfinished top-up order. If
 * one exists, it fills and locks the card fields, sets ranyou and offers a dialog to resume
 * paying; otherwise it prefills the card number from the account. Submit checks the card format
 * and login, then resumes the pending order or posts a new one, passing the order number to
 * PayTypeActivity with is=3.
 */
package com.torderix.yunshankeji.ui.Home.RechargeOil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.content.res.AppCompatResources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AdvertisementEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.ui.Mall.SoppingDetailed.SPDetailedActivity;
import com.torderix.yunshankeji.ui.Mall.StoreDetailed.StoreDetailedFragment;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the submit and preset buttons and as text watcher of editPrice, so
 * both the preset and the typed-amount routes end in getPayValue, which writes the amount that
 * getHTTP later posts.
 */
public class RechargeOilFragment extends Fragment implements View.OnClickListener,TextWatcher {

    private View mView;

    private ImageView imgOilLogo;                           //加油卡logo
    private TextView textOilTitle;                          //加油卡标题
    private EditText editPrice;                             //加油卡金额
    private TextView textDiscount;                          //加油卡优惠
    private TextView textPriceTitle,textPrice;              //显示金额标题和支付金额
    private EditText editCard;                              //加油卡号
    private EditText editCardName;                          //加油卡名字

    private Button btnSubmit;                               //提交订单

    /**
     * Resource ID of the currently selected preset button, or 0 while none has been tapped, in
     * which case getPayValue falls back to 0.0.
     */
    private int oldSelected = 0;
    /**
     * Card number of the unfinished order found by httpGet; it is only read for the message of the
     * resume dialog.
     */
    private String youka="";

    private String userKey;
    private Fragment mFragment;
    private UserEntity userEntity;

    private Banner bannerLayout;
    private List<AdvertisementEntity> imagePaths;           //广告
    /**
     * True once httpGet found an unfinished order; submit then reuses order_no instead of posting
     * a new order through getHTTP.
     */
    private boolean ranyou;
    private String order_no;                                //续缴的订单号

    /**
     * The array order matches the 100, 200 and 500 amounts that getPayValue assigns to these IDs.
     */
    private int[] buttonPrice = {R.id.btnPrice1,
            R.id.btnPrice2,
            R.id.btnPrice3};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so when the fragment's view is re-created, the
        // layout is reused and init's network requests are not sent again.
        if(mView == null){
            mView = inflater.inflate(R.layout.fragment_recharge_oil,container,false);
            init();
        }
        return mView;
    }

    private void init(){
        mView.findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefixHeader.popBackStack(RechargeOilFragment.this, view);
            }
        });
        PrefixHeader.setActionBarTitle(mView.getRootView(),getString(R.string.title_recharge_oil));
        PrefixHeader.setActionBarEditHide(mView.getRootView());

        PrefixHeader.loadHttpAdvList(this,12,mView);
        loadUI();
        // Runs after loadUI because its callbacks write into editCard, editCardName and the first
        // price button, which must already be bound.
        httpGet();
    }

    private void loadUI(){
        // Views and listeners are bound only while the fragment is attached to an activity.
        if(getActivity() != null){
            imgOilLogo = mView.findViewById(R.id.imgOilLogo);
            textOilTitle = mView.findViewById(R.id.textOilTitle);

            editPrice = mView.findViewById(R.id.editPrice);
            editPrice.addTextChangedListener(this);
            textDiscount = mView.findViewById(R.id.textDiscount);

            textPriceTitle = mView.findViewById(R.id.textPriceTitle);
            textPrice = mView.findViewById(R.id.textPrice);

            editCard = mView.findViewById(R.id.editOilCard);
            editCard.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

                @Override
                public void afterTextChanged(Editable editable) {
                    imgOilLogo.setVisibility(View.VISIBLE);
                    textOilTitle.setVisibility(View.VISIBLE);

                    String strStart="";
                    String content = String.valueOf(editable);
                    if(content.length() > 0){
                        strStart = String.valueOf(content.charAt(0));
                    }
                    // Lengths here are upper bounds, so partial input passes while typing: "9123"
                    // shows the first label with an unselected logo, and "1" shows the second with
                    // a selected logo. An empty field or any other first digit hides both and
                    // shows the wrong-card-number toast.
                    if("9".equals(strStart) && content.length() <= 16){
                        imgOilLogo.setSelected(false);
                        textOilTitle.setText("中石油直接充值");
                    }else if("1".equals(strStart) && content.length() <= 19){
                        imgOilLogo.setSelected(true);
                        textOilTitle.setText("中石化直接充值");
                    }else {
                        imgOilLogo.setVisibility(View.INVISIBLE);
                        textOilTitle.setVisibility(View.INVISIBLE);
                        if(getActivity() != null){
                            Toast.makeText(getActivity(),"请输入正确的加油卡号",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            editCardName = mView.findViewById(R.id.editOilCarName);

            btnSubmit = mView.findViewById(R.id.btnSubmit);
            btnSubmit.setOnClickListener(this);

            for(int buttonID:buttonPrice){
                mView.findViewById(buttonID).setOnClickListener(this);
            }
        }
    }

    /**
     * 根据商品id获取商品信息
     * @param shopID 商品id
     */
    private void getNetDetailed(int shopID)
    {
        // The product ID is appended to the path. On success, the parsed ShoppingEntity is passed
        // under "entity" to SPDetailedActivity; a failure does nothing.
        String url = "https://api.oilcard.example/Product/"+shopID;
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {

                if (getActivity() != null){
                    ShoppingEntity shoppingEntity = new ShoppingEntity(result);
                    // 在这里进行界面跳转
                    Intent intent = new Intent(getActivity(), SPDetailedActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("entity",shoppingEntity);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {}
        });
    }

    /**
     * 进入对应的商铺
     * @param storeID 商铺id
     */
    private void loadHttpStoer(int storeID){
        // The loading toast is shown before the request is sent, so it appears even when the
        // request then fails.
        Toast.makeText(getActivity(), "加载中...", Toast.LENGTH_LONG).show();
        final String url = "https://api.oilcard.example/shop/?";
        RequestParams stoerParams = new RequestParams();
        stoerParams.put("shopId",storeID );
        Log.i("AdvertisementSimpleView", "loadHttpStoer:url:"+url+stoerParams);
        RequestUtils.ClientGet(url, stoerParams, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // A non-null result is wrapped in a StoreEntity and pushed with
                // StoreDetailedFragment under the key "StoreEntity"; a null result is treated like
                // a network failure.
                if(result != null){
                    StoreEntity storeEntity = new StoreEntity(result);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("StoreEntity",storeEntity);
                    PrefixHeader.pushFragment(mFragment,new StoreDetailedFragment(),mBundle);
                }else {
                    Toast.makeText(getActivity(),"网络连接超时", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(getActivity(),"网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.actionBarMainReturn:
                PrefixHeader.popBackStack(this,mView);
                break;

            // Unlike the card field's watcher, this check needs exact lengths: "1" followed by 18
            // more characters (19 in total) or "9" followed by 15 (16 in total). For example,
            // "9123" shows a label while typing but is rejected here.
            case R.id.btnSubmit:
            //判断加油卡的信息是否有误。
                String strStart = editCard.getText().toString();
                String strStartCah="";
                if(strStart.length() > 0){
                    strStartCah = String.valueOf(strStart.charAt(0));
                }
                if(!(("1".equals(strStartCah) && strStart.length() == 19)|| ("9".equals(strStartCah) && strStart.length() == 16))){
                    Toast.makeText(getActivity(),"请输入正确的加油卡号",Toast.LENGTH_SHORT).show();
                }else {
                //判断是否登录
                    userKey = PrefixHeader.isUserLogin(getActivity(),false);
                    if(userKey != null){
                    //进入充值
                        if(ranyou){
                            Intent intentPay = new Intent(getActivity(), PayTypeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("is",3);
                            bundle.putString("order",order_no);
                            intentPay.putExtras(bundle);
                            startActivity(intentPay);
                        }else {
                            getHTTP();
                        }

                    }
                }
            break;

           default:
                // Any other click is a preset button: the tapped one is marked selected with white
                // text, and the other two go back to orange text.
                for(int buttonID : buttonPrice){
                    Button selPrice = mView.findViewById(buttonID);
                    if(view.getId() == buttonID){
                        selPrice.setSelected(true);
                        selPrice.setTextColor(AppCompatResources.getColorStateList(getContext(),R.color.white));

                        // Clearing editPrice fires afterTextChanged immediately, which calls
                        // getPayValue while oldSelected still holds the previous button. The call
                        // after the loop is what shows the newly chosen amount.
                        editPrice.setText("");
                        oldSelected = buttonID;
                    }else{
                        selPrice.setSelected(false);
                        selPrice.setTextColor(AppCompatResources.getColorStateList(getContext(),R.color.orange));
                    }
                }

                // For example, tapping btnPrice2 with the amount field empty ends with textPrice
                // showing "200.0".
                getPayValue();
                break;
        }
    }

    /**
     * 获取应付金额
     */
    private void getPayValue(){
        // A typed amount takes priority over the preset; the preset is used only when editPrice is
        // empty.
        float value = 0.00f;
        if(editPrice.getText() != null && !"".equals(editPrice.getText().toString())){
            value = Float.valueOf(editPrice.getText().toString());
        }
        else {
            // When oldSelected is still 0, no case matches and the value stays 0.0.
            switch (oldSelected){
                case R.id.btnPrice1:
                    value = 100.00f;
                    Log.i("RechargOilFragment","getPayValue:"+value);
                    break;
                case R.id.btnPrice2:
                    value = 200.00f;
                    Log.i("RechargOilFragment","getPayValue:"+value);
                    break;
                case R.id.btnPrice3:
                    value = 500.00f;
                    Log.i("RechargOilFragment","getPayValue:"+value);
                    break;
            }
        }
        // Float concatenation gives text such as "100.0" or "0.0". getHTTP parses this text back,
        // so it must stay a plain number.
        textPrice.setText(value + "");
        textPrice.setVisibility(View.VISIBLE);
        textPriceTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 加载用户信息内容
     */
    private void loadHttpUserInfo(){
        String url = "https://api.oilcard.example/account/?";
        RequestParams loginParams = new RequestParams();
        loginParams.put("userInfo","1");
        loginParams.put("userkey",PrefixHeader.isUserLogin(getActivity(),false));
        Log.i("login_url",url);
        RequestUtils.ClientGet(url, loginParams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Only the first element of the returned array is read. Setting editCard also runs
                // the card watcher, which updates the provider label.
                JSONObject object = (JSONObject) results.opt(0);
                userEntity = new UserEntity(object);

                editCard.setText(userEntity.getOilCard());
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                if(getActivity() != null){
                    Toast.makeText(getActivity(),getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 有油卡的话进入提交订单
     */
    private void httpGet(){
        String url = "https://api.oilcard.example/Oil/?";
        RequestParams httpPrams = new RequestParams();
        // The order flag asks the server for an unfinished top-up; the first array element is
        // either an order object or an empty marker.
        httpPrams.put("order","1");
        httpPrams.put("userkey",PrefixHeader.isUserLogin(getActivity(),false));
        Log.i("RechargeOilFragment","httpGet:"+url);
        RequestUtils.ClientGet(url, httpPrams, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                try {
                    Log.i("RechargeOilFragment","result:"+result.opt(0));
                    // An empty marker may arrive as null, an empty string or the literal text
                    // "null", and all three mean there is no pending order.
                    if(result.opt(0) == null || result.opt(0).equals("") ||result.opt(0).equals("null")){
                        if(getActivity() != null){
                            // Without a pending order, the card number is prefilled from the
                            // account and ranyou stays false, so submit will post a new order.
                            loadHttpUserInfo();
                            ranyou = false;//无油卡
                            Log.i("RechargeOilFragment","result:进来了2");
                        }
                    }else {
                        JSONObject object = (JSONObject) result.opt(0);
                        // Both card fields are made unfocusable so the pending order's card number
                        // and name can't be edited before resuming.
                        editCard.setFocusable(false);
                        editCardName.setFocusable(false);
                        editCard.setText(object.getString("card_no"));
                        editCardName.setText(object.getString("name"));
                        youka = object.getString("card_no");
                        order_no = object.getString("order_no");//获得订单号
                        // Only the first preset button gets the selected background here, while
                        // oldSelected stays 0, so textPrice is not filled by this step.
                        mView.findViewById(R.id.btnPrice1).setBackgroundResource(R.mipmap.recharge_oil_price_sel);
                       Log.i("RechargeOilFragment","result:进来了1order_no:"+ order_no);
                        ranyou = true;//有油卡
                        if(getActivity() != null){
                            // The resume dialog is shown only after youka and order_no have been
                            // set, because its message and its positive button read them.
                            getTC();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Log.i("RechargeOilFragment","result:错了");
                if(getActivity() != null){
                    Toast.makeText(getActivity(),getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /*
    * 弹出提示框
    * */
    private void getTC(){
        // The positive button resumes payment of order_no; the negative button closes this screen
        // instead of offering a new top-up.
        new AlertDialog.Builder(getActivity()).setTitle("温馨提示")//设置对话框标题

                .setMessage("您好，您有一笔未完成的加油卡充值，加油卡号为："+youka+"。是否继续充值？")//消息提示


                .setPositiveButton("继续充值", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {
                        // 在这里进入下一个页面。支付状态
                        Intent intentPay = new Intent(getActivity(),PayTypeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("is",3);
                        bundle.putString("order",order_no);
                        intentPay.putExtras(bundle);
                        // The new-task flag is added only when the host is not an Activity; both
                        // branches then start the same payment screen.
                        if(!(getActivity() instanceof Activity)){
                            intentPay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intentPay);
                        }else {
                            startActivity(intentPay);
                        }

                    }

                }).setNegativeButton("取消充值", new DialogInterface.OnClickListener() {//添加取消

            @Override

            public void onClick(DialogInterface dialog, int which) {
               // Cancelling pops this fragment, so with a pending order the user can't start a
               // fresh top-up from here.
               PrefixHeader.popBackStack(RechargeOilFragment.this,mView);
            }

        }).show();//在按键响应事件中显示此对话框
    }
    /**
     * 提交订单
     */
    private void getHTTP(){
        SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(getActivity(), "user");
        // The amount is taken from textPrice, not from editPrice, so it is the value getPayValue
        // last computed from either a preset or the typed field.
        final String price = textPrice.getText().toString();
        Log.i("RechargeOilFragment","price:"+price);
        String url = "https://api.oilcard.example/Oil/?";
        RequestParams httpPrams = new RequestParams();
        httpPrams.put("userkey",userKey);                   //用户登录key
        // postOil=1 marks the request as a new order; cardNo and name come straight from the two
        // card fields.
        httpPrams.put("postOil",1);
        httpPrams.put("cardNo",editCard.getText().toString()+"");                     //油卡卡号
        httpPrams.put("name",editCardName.getText().toString()+"");                   //油卡名字
        httpPrams.put("money",(Float.valueOf(price)));        //充值金额

        Log.i("RechargeOilFragment"," getHTTP:"+url);
        RequestUtils.ClientGet(url, httpPrams, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // When content is missing or the text "null", the order was not created and
                    // the server's message is shown as a toast instead.
                    if(result.getString("content") == null ||"null".equals(result.getString("content"))){
                        if(result.getString("message") != null){
                            Toast.makeText(getActivity(),result.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Intent intent = new Intent(getActivity(), PayTypeActivity.class);
                        Bundle bundle = new Bundle();
                        // On success, content holds the new order number, passed under "order"
                        // with is=3, the same extras as the resume path.
                        bundle.putString("order",result.getString("content"));
                        bundle.putInt("is",3);
                        Log.i("ShopingHeaderView",result.getString("content"));
                        intent.putExtras(bundle);
                        if(!(getActivity() instanceof Activity)){
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }else {
                            startActivity(intent);
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                System.out.println("myMessage" + arg0.getMessage());
                if(getActivity() != null){
                    Toast.makeText(getActivity(),getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //-----------------------------输入框监听事件-----------------------------------
    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence s, int i, int i1, int i2) {}

    @Override
    public void afterTextChanged(Editable editable) {
        // String.equals matches only String instances, so any non-null Editable, even an empty
        // one, takes this branch. getPayValue then falls back to the selected preset, or 0.0 if
        // none is selected.
        if(editable != null && !"".equals(editable)){
            getPayValue();
        }else {
            textPrice.setVisibility(View.INVISIBLE);
            textPriceTitle.setVisibility(View.INVISIBLE);
        }
    }
}
