/*
 * Shows one parts shop passed in as a MallEntity, lists that shop's parts in a two-column grid,
 * and lets the user pay the shop an entered amount by Alipay or WeChat. initView wires the views
 * and reads the "entity" extra, then init fills the labels, banner and stars and loads the parts.
 * Paying is a chain of requests: httpGetZF creates an order from the amount, and its returned
 * content is passed as the order number to getHttpAlipay or loadHttpWhat, depending on which
 * checkbox is ticked. Every request and click handler reads the shared entity field, so it must be
 * set from the extras first.
 */
package com.torderix.yunshankeji.ui.Mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.AdapterParts;
import com.torderix.yunshankeji.entity.MallEntity;
import com.torderix.yunshankeji.entity.MotorLogistics.PartsEntity;
import com.torderix.yunshankeji.ui.PayType.Alipay.AlipayHandle;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallContentActivity extends Activity implements View.OnClickListener {

    private LoadingView loadingView;
    private TextView title, type, dingwei, brands, wx, qq, phone, web, pingjia, boda, dingdan;
    private Banner banner;
    private RecyclerView recyclerView;
    /**
     * Holds only the most recently parsed part; each entry is built here before being added to
     * list.
     */
    private PartsEntity partsEntity;
    /**
     * The shop shown on this screen, read from the "entity" extra; init, the parts request, the
     * payment request and the more-info click all dereference it.
     */
    private MallEntity entity;
    /**
     * Shared by the adapter and the item-click listener, so a grid position indexes the same entry
     * in both.
     */
    private List<PartsEntity> list = new ArrayList<>();
    private RelativeLayout rl_wx, rl_zfb;
    private CheckBox cb_wx, cb_zfb;
    private ImageView star1,star2,star3,star4,star5;
    private TextView starScore;

    private EditText editText;//金额输入框

    /**
     * Replaced with a new instance every time the parts request succeeds.
     */
    private AdapterParts adapterParts;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_content);
        initView();
    }

    private void initView() {
        loadingView=new LoadingView(this);
        ((TextView) findViewById(R.id.actionBarMainTitle)).setText("详细信息");
        title = (TextView) findViewById(R.id.tv_mall_content_title);
        phone = (TextView) findViewById(R.id.tv_content_phone);
        web = (TextView) findViewById(R.id.tv_content_web);
        qq = (TextView) findViewById(R.id.tv_content_qq);
        wx = (TextView) findViewById(R.id.tv_content_wx);
        dingwei = (TextView) findViewById(R.id.tv_content_dingwei);
        brands = (TextView) findViewById(R.id.tv_content_brands);
        type = (TextView) findViewById(R.id.tv_content_type);
        pingjia = (TextView) findViewById(R.id.tv_content_title2);
        boda = (TextView) findViewById(R.id.tv_content_title4);
        banner = (Banner) findViewById(R.id.banner_content_img);
        dingdan = (TextView) findViewById(R.id.tv_content_title6);

        editText= (EditText) findViewById(R.id.et_mall_content_je);
        rl_zfb= (RelativeLayout) findViewById(R.id.rl_content_zfb);
        rl_wx= (RelativeLayout) findViewById(R.id.rl_content_wx);
        cb_wx= (CheckBox) findViewById(R.id.cb_content_wx);
        cb_zfb= (CheckBox) findViewById(R.id.cb_content_zfb);
        rl_zfb.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        cb_wx.setOnClickListener(this);
        cb_zfb.setOnClickListener(this);

        star1= (ImageView) findViewById(R.id.star1);
        star2= (ImageView) findViewById(R.id.star2);
        star3= (ImageView) findViewById(R.id.star3);
        star4= (ImageView) findViewById(R.id.star4);
        star5= (ImageView) findViewById(R.id.star5);
        starScore= (TextView) findViewById(R.id.starScore);

        recyclerView = (RecyclerView) findViewById(R.id.rv_content_list);
        // Two columns, so the parts appear in a grid of pairs.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MallContentActivity.this, PartsContentActivity.class);
                Bundle bundle = new Bundle();
                // The tapped part is taken from list, which the adapter was built from, and the
                // shop title is passed along with it.
                bundle.putSerializable("entity", list.get(position));
                bundle.putString("title", entity.getTitle());
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        findViewById(R.id.bt_mall_content_ok).setOnClickListener(this);
        findViewById(R.id.rl_mall_content_title).setOnClickListener(this);

        // init, and through it the parts request, only runs when the intent carries extras.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = (MallEntity) bundle.getSerializable("entity");
            init();
        }
    }

    private void init() {
        qq.setText(entity.getQq());
        wx.setText(entity.getWeixin());
        title.setText(entity.getTitle());
        phone.setText(entity.getPhone());
        web.setText(entity.getWeb_url());
        brands.setText(entity.getBrands());
        dingwei.setText(entity.getAddress());
        // Concatenating with "" turns the value into a String, so an int count is shown as text
        // instead of being looked up as a resource id by setText(int).
        type.setText(entity.getCar_type() + "");
        boda.setText(entity.getPhone_count() + "");
        dingdan.setText(entity.getOrder_count() + "");
        pingjia.setText(entity.getComment_count() + "");

        // The banner holds a single image, the shop picture, and Glide loads that URL into each
        // banner view below.
        String[] img = new String[]{entity.getPic_name()};
        banner.setImages(img, new OnLoadImageListener() {
            @Override
            public void OnLoadImage(ImageView inview, Object url) {
                // FIT_XY stretches the picture to fill the banner, ignoring its aspect ratio.
                inview.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(MallContentActivity.this).load((String) url).into(inview);
            }
        });

        // Scores 1 to 5 light that many stars, from star1 upward, and set the label; for example,
        // a score of 3 marks star1 to star3 with star_sel_1 and shows "3分". Any other score leaves
        // the stars and label as laid out.
        if(entity.getScore()==1){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("1分");
        }else if(entity.getScore()==2){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("2分");
        }else if(entity.getScore()==3){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("3分");
        }else if(entity.getScore()==4){
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            star4.setBackgroundResource(R.mipmap.star_sel_1);
            starScore.setText("4分");
        }else if(entity.getScore()==5){
            starScore.setText("5分");
            star1.setBackgroundResource(R.mipmap.star_sel_1);
            star2.setBackgroundResource(R.mipmap.star_sel_1);
            star3.setBackgroundResource(R.mipmap.star_sel_1);
            star4.setBackgroundResource(R.mipmap.star_sel_1);
            star5.setBackgroundResource(R.mipmap.star_sel_1);
        }

        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Empty brand and column filters, so the request returns every part of this shop.
        httpGet("", "");
    }



    /**
     * Loads up to 99 parts of the current shop (page 1) and rebuilds the grid; brands and column
     * are sent as given, even when empty.
     */
    private void httpGet(String brands, String column) {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pageSize", "99");
        params.put("brands", brands);
        params.put("column", column);
        params.put("shopId", entity.getId());
        params.put("key", "");
        Log.i("MallContentActivity","https://api.shop.example/AutoParts/?" + params);
        RequestUtils.ClientGet("https://api.shop.example/AutoParts/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                // Cleared before refilling so a reload replaces the entries instead of appending
                // to them.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    partsEntity = new PartsEntity(object);
                    list.add(partsEntity);
                }
                adapterParts = new AdapterParts(MallContentActivity.this, list, 2);
                recyclerView.setAdapter(adapterParts);
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On failure only the loading view is closed; list and the grid keep whatever they
                // held before.
                loadingView.dismiss();
            }
        });
    }



    /**
     * Creates a payment for the typed amount, then hands the returned content on as the order
     * number to the checked payment method.
     */
    private void httpGetZF() {
        String je = editText.getText().toString();
        // Only an empty field is rejected here; any other text is sent as the money value
        // unchanged.
        if ("".equals(je)) {
            Toast.makeText(this, "请输入金额", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("pay", "1");
            // The user key comes from PrefixHeader.isUserLogin and is sent with the request but
            // kept out of the log line below.
            params.put("userkey", PrefixHeader.isUserLogin(this, false));
            params.put("money", je);
            params.put("shopid", entity.getId());
            // 日志中不输出用户密钥
            Log.i("MallContentActivity","http:https://api.shop.example/AutoParts/?money=" + je + "&shopid=" + entity.getId()
                    + "\n" + cb_wx.isChecked() + "/" + cb_zfb.isChecked());
            RequestUtils.ClientGet("https://api.shop.example/AutoParts/?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        String message = result.getString("message");
                        String content = result.getString("content");
                        Toast.makeText(MallContentActivity.this, message, Toast.LENGTH_SHORT).show();
                        // Only a positive code starts a payment; the server message is shown as a
                        // toast in every case.
                        if (code > 0) {
                            //支付
                            if (cb_zfb.isChecked()) {
                                //支付宝支付
                                getHttpAlipay(content);
                            } else {
                                //微信支付
                                loadHttpWhat(content);
                            }
                        }
                    } catch (JSONException e) {
                        // A missing code, message or content key throws, and no payment is
                        // started.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(MallContentActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Each payment row and its checkbox do the same thing: after any of these clicks, exactly
        // one method is ticked.
        switch (view.getId()) {
            case R.id.bt_mall_content_ok:
                httpGetZF();//支付
                break;
            case R.id.rl_content_zfb://支付宝
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
                break;
            case R.id.rl_content_wx://微信
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
                break;
            case R.id.cb_content_zfb://支付宝
                // A click has already toggled the box itself, so setting it to true again keeps it
                // ticked even when it was ticked before.
                cb_zfb.setChecked(true);
                cb_wx.setChecked(false);
                break;
            case R.id.cb_content_wx://微信
                cb_zfb.setChecked(false);
                cb_wx.setChecked(true);
                break;
            case R.id.rl_mall_content_title:
                // Opens MallMoreActivity with the same shop entity under the same "entity" key.
                Intent intent=new Intent(MallContentActivity.this,MallMoreActivity.class);
                Bundle bundle=new Bundle();
                bundle.putSerializable("entity",entity);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }



    /**
     * 支付宝调用后台
     */
    private void getHttpAlipay(final String order) {
        // ①传入订单号查询支付信息
        RequestParams params = new RequestParams();
        // Asks the order endpoint for Alipay signing data for the given order number.
        params.put("alipaySign", 1);
        //这里是订单号
        params.put("order_no", order);

        // Kept as a diagnostic string and passed to PrefixHeader.HttpSet together with the user
        // key when parsing or the request fails.
        final String httpset = "PayTypeActivity页getHttpAlipay"+"https://api.shop.example/order?"+params;
        Log.i("MallContentActivity",httpset);
        RequestUtils.ClientGet("https://api.shop.example/order?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // The content string is handed to AlipayHandle.payIS together with the
                    // original order number.
                    String content = result.getString("content");
                    Log.i("MallContentActivity","getHttpAlipay:得到支付宝订单号:"+content);
                    //发起支付宝支付
                    AlipayHandle.payIS(MallContentActivity.this, content, true, 3,order);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("MallContentActivity","getHttpAlipay:出现异常:"+e.getMessage());
                    // If the response has no content key, no payment is started and the request
                    // text is reported through HttpSet.
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(MallContentActivity.this, false), httpset, MallContentActivity.this);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(MallContentActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                // For a network failure, the error text is appended to the reported request
                // string.
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(MallContentActivity.this, false), httpset+error.toString(), MallContentActivity.this);
            }
        });
    }


    /**
     * Created again on every successful WeChat signing response in loadHttpWhat.
     */
    private IWXAPI api;

    //微信支付下单
    private void loadHttpWhat(final String order) {
        // ①根据订单号获取微信签名

        RequestParams params = new RequestParams();
        //获取预支付订单的接口
        params.put("unifiedOrder", 1);
        // params is used only in the logged and reported text; the request itself goes to url1,
        // which carries the same two values in its query string.
        params.put("orderNo", order);

        System.out.println("发送微信请求");
        String url1 = "https://api.shop.example/order?unifiedOrder=1&orderNo="+ order;
        // Shown before the request is sent, so the user sees it while the signing data loads.
        Toast.makeText(this, "正在加载中,请稍等...", Toast.LENGTH_LONG).show();
        final String httpset = "PayTypeActivity页loadHttpWhat"+"https://api.shop.example/order?"+params;
        Log.i("ShopingHeaderView微信","https://api.shop.example/order?"+params);
        Log.i("ShopingHeaderView微信",url1);

        RequestUtils.ClientGet(url1,new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    Log.i("ordersend :", String.valueOf(result));
                    if (result.length() == 0) {
                        Toast.makeText(MallContentActivity.this, "提交失败，请重新提交！", Toast.LENGTH_SHORT).show();
                        PrefixHeader.HttpSet(PrefixHeader.isUserLogin(MallContentActivity.this, false), httpset.toString(), MallContentActivity.this);
                        return;
                    }

                    //拿去微信package数据进行支付
                    api = WXAPIFactory.createWXAPI(MallContentActivity.this, "YOUR_WX_APP_ID");
                    api.registerApp("YOUR_WX_APP_ID");//APP_ID 是在微信开放平台上绑定开发者加签名生成的APPID

                    // When WeChat is missing, both toasts are shown and no request is built or
                    // sent.
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(MallContentActivity.this, "请安装微信", Toast.LENGTH_SHORT).show();
                        if (!api.isWXAppInstalled()) {

                            Toast.makeText(MallContentActivity.this, "版本过低请更新版本", Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }

                    Log.i("api:",api.isWXAppInstalled()+"  api:"+api.isWXAppInstalled());

                    // Every field except appId and packageValue is copied from the server
                    // response; a missing key throws before sendReq is called.
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WX_APP_ID";
                    request.partnerId = result.getString("partnerId");
                    request.prepayId = result.getString("prepayId");
                    request.nonceStr = result.getString("nonceStr");
                    request.timeStamp = result.getString("timeStamp");
                    request.sign = result.getString("sign");
                    // The WeChat SDK expects the fixed package value "Sign=WXPay" for app
                    // payments.
                    request.packageValue = "Sign=WXPay";
                    Log.i("qweqwe", result.getString("prepayId"));
                    api.sendReq(request);
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("出现异常:" + e.getMessage());
                    // Parse failures are reported through HttpSet with the request text and the
                    // user key.
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(MallContentActivity.this, false), httpset.toString(), MallContentActivity.this);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(MallContentActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(MallContentActivity.this, false), httpset.toString(), MallContentActivity.this);
            }
        });
    }

}
