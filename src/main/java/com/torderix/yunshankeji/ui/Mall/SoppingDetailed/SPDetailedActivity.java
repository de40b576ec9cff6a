/*
 * Shows one product, taken from the "entity" extra, in three tab pages and offers purchase actions
 * whose meaning depends on button labels chosen from the product's shop id: shop 14 gets cash
 * purchase and data-coin exchange, and any other shop gets add to cart and buy now. Cash and cart
 * actions send one add-to-cart request; buy now then reads the cart back to find the new row and
 * opens StatementOrderActivity. The exchange path reads the user's coin balance, opens a dialog
 * where the coins to spend are traded against the cash remainder, and submits an order with the
 * payment password. The fields entity, money, max_money and dialog are shared between these steps,
 * and onArticleSelected can swap entity and rebuild every page. Failed requests are reported
 * through PrefixHeader.HttpSet together with the logged request string.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.ShoppingActivity;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.entity.MallShoppingEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yunshankeji.cltx.com.library.view.indicator.IndicatorViewPager;
import yunshankeji.cltx.com.library.view.indicator.ScrollIndicatorView;
import yunshankeji.cltx.com.library.view.indicator.slidebar.ColorBar;
import yunshankeji.cltx.com.library.view.indicator.transition.OnTransitionTextListener;

/**
 * Mall:商城
 * SoppingDetailed：商品详情
 *
 */

public class SPDetailedActivity extends FragmentActivity implements SPDetailedSP.OnHeadlineSelectedListener, View.OnClickListener {

    /**
     * Binds the tab strip to the pager; its adapter is MyAdapters, which builds each page from the
     * current entity field.
     */
    private IndicatorViewPager indicatorViewPager;
    private ViewPager viewPager;
    private ScrollIndicatorView scrollIndicatorView;
    private ImageView iv_back;
    /**
     * Product shown by every page and used by every request; set from the launching intent and
     * replaced by onArticleSelected.
     */
    private ShoppingEntity entity;
    private Button shopping_detailed_pay, shopping_detailed_add_shop;
    /**
     * Cash part of the price when the largest coin amount is spent: price minus max_integral,
     * passed through PrefixHeader.priceDouble2. The dialog adds max_money back to get the full
     * price.
     */
    private double money;
    private LoadingView loadingView;
    /**
     * Exchange dialog from the latest showShareDialog call; loadHttpJF dismisses it on codes 1 and
     * 2.
     */
    private Dialog dialog;
    /**
     * Shop id of the launching product, read only in init to pick the button labels.
     */
    private int type;
    /**
     * Largest coin amount this product accepts, parsed from max_integral; it stays 0 when the
     * product has none, so the dialog's plus button then stops at the top at once.
     */
    private double max_money = 0;
    /**
     * Preferences file "user"; loadPostAddShop reads the selected spec id "parameter_id" from it.
     */
    private SharePreferenceUtil util;
    /**
     * Coin balance string last read from the server by loadHttpUserInfo or loadHttpIntegral.
     */
    private String integra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spdetailed);
        // All view lookups and listeners are set up in init, after setContentView, because
        // findViewById needs the inflated layout.
        init();

    }

    private void init() {
        // The activity expects a Serializable ShoppingEntity under "entity"; with no extras entity
        // stays null and type stays 0, so the default labels are chosen below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = new ShoppingEntity();
            entity = (ShoppingEntity) bundle.getSerializable("entity");
            // Example: price 100 and max_integral "30" give money from priceDouble2(70) and
            // max_money 30; a null max_integral leaves the full price as money and max_money at 0.
            money = PrefixHeader.priceDouble2(entity.getPrice() - (entity.getMax_integral() != null ? Double.valueOf(entity.getMax_integral()) : 0));
            type = entity.getShopId();
            if (entity.getMax_integral() != null) {
                max_money = Double.valueOf(entity.getMax_integral());
            }
            Log.i("SPDetailedActivity", "entity:" + entity.getId() + " textPrice:"
                    + entity.getPrice() + " textVipPrice:"
                    + entity.getVipPrice()
                    + "，getShopId：" + entity.getShopId());
        }
        util = new SharePreferenceUtil(this, "user");
        loadingView = new LoadingView(this);
        viewPager = (ViewPager) this.findViewById(R.id.vp_spd_content);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.sv_spd_title);
        float unSelectSize = 12;
        // Selected tab text is 1.3 times the unselected size, 12 to 15.6, and turns from gray to
        // the orange also used by the underline bar.
        float selectSize = unSelectSize * 1.3f;
        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xfff8a046, Color.GRAY).setSize(selectSize, unSelectSize));
        scrollIndicatorView.setScrollBar(new ColorBar(this, 0xfff8a046, 4));
        viewPager.setOffscreenPageLimit(0);
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyAdapters(this));
        indicatorViewPager.setPageOffscreenLimit(0);
        iv_back = (ImageView) findViewById(R.id.iv_sdp_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Store and collection buttons, both purchase buttons and the cart icon all route to
        // onClick below, which tells them apart by view id.
        this.findViewById(R.id.detailedStore).setOnClickListener(this);
        this.findViewById(R.id.detailedCollection).setOnClickListener(this);
        shopping_detailed_pay = (Button) findViewById(R.id.shopping_detailed_pay);
        shopping_detailed_pay.setOnClickListener(this);

        shopping_detailed_add_shop = (Button) findViewById(R.id.shopping_detailed_add_shop);
        shopping_detailed_add_shop.setOnClickListener(this);
        this.findViewById(R.id.detailed_shopping).setOnClickListener(this);

        Log.d("SPDetailedActivity", "type:" + type);
        // The labels also act as the mode flag: onClick compares the button text against these
        // exact strings, so a changed label needs the matching equals checks changed too.
        switch (type) {
            case 14:
                shopping_detailed_pay.setText("现金购买");
                shopping_detailed_add_shop.setText("数据币换购");
                break;
            default:
                shopping_detailed_pay.setText("加入购物车");
                shopping_detailed_add_shop.setText("立即购买");

                break;
        }
    }

    /**
     * Listener callback declared by SPDetailedSP that brings a different product; entity is
     * replaced before notifyDataSetChanged so the rebuilt pages receive the new one, and the
     * labels are then chosen from its shop id as in init.
     */
    @Override
    public void onArticleSelected(ShoppingEntity position) {
        entity = position;
        indicatorViewPager.notifyDataSetChanged();
        switch (entity.getShopId()) {
            case 14:
                shopping_detailed_pay.setText("现金购买");
                shopping_detailed_add_shop.setText("数据币换购");
                break;
            default:
                shopping_detailed_pay.setText("加入购物车");
                shopping_detailed_add_shop.setText("立即购买");

                break;
        }
        Log.i("SPDetailedActivity", "我进来了:" + entity + ",getShopId:" + entity.getShopId());
    }

    @Override
    public void onClick(View view) {
        // For shop 14 the pay button (cash purchase) adds to cart and then opens the order
        // statement, and the second button (coin exchange) starts the balance lookup and dialog.
        // For other shops the pay button (add to cart) only adds and shows the server message, and
        // the second button (buy now) adds and then opens the order statement.
        switch (view.getId()) {
            case R.id.detailedStore:
                getNetDetailed(entity.getId());
                break;
            case R.id.detailedCollection:
                loadPostCollection();
                break;
            case R.id.shopping_detailed_pay:
                if ("现金购买".equals(shopping_detailed_pay.getText().toString())) {
                    loadPostAddShop(false);
                } else {
                    loadPostAddShop(true);
                }
                break;
            case R.id.shopping_detailed_add_shop:
                //立即购买
                if ("数据币换购".equals(shopping_detailed_add_shop.getText().toString())) {
                    //dialog
                    loadHttpUserInfo();
                } else {
                    loadPostAddShop(false);
                }
                break;
            case R.id.detailed_shopping:
                // With the shop-14 labels the cart icon adds to cart without leaving the page;
                // otherwise it opens ShoppingActivity.
                if ("现金购买".equals(shopping_detailed_pay.getText().toString())) {
                    loadPostAddShop(true);
                } else {
                    startActivity(new Intent(this, ShoppingActivity.class));
                }

                break;
        }
    }

    /**
     * Two chained requests: the product is fetched by id only to learn its shop id, then
     * loadHttpStoer loads that shop and opens its detail page. A failure of the first request
     * shows the timeout toast and goes no further.
     */
    private void getNetDetailed(int netID) {
        String url = "https://api.mall.example/Product/" + netID;
        Log.i("SPDetailedActivity", "getNetDetailed:" + url);
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                ShoppingEntity Sentity = new ShoppingEntity(result);
                loadHttpStoer(Sentity.getShopId());
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(SPDetailedActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 数据币换购网络请求支付
     * @param integral 使用的数据币数目
     * @param zhifu 支付密码
     */
    private void loadHttpJF(String integral, String zhifu) {
        loadingView.show();
        RequestParams params = new RequestParams();
        //订单提交参数 orderSubmitIntegral=1
        params.put("orderSubmitIntegral", "1");
        //产品id
        params.put("productId", entity.getId());
        //折扣价：此处需要填写使用积分的数目
        params.put("integral", integral);
        //当前用户绑定的key
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        // The request string is built before the password is added, and the same string is later
        // passed to PrefixHeader.HttpSet, so the password reaches neither the log nor that report.
        final String httpset = "SPDetailedActivity:https://api.mall.example/order?" + params;
        Log.i("SPDetailedActivity", httpset);
        //支付密码（不写入日志）
        params.put("payPassword", zhifu);
        RequestUtils.ClientGet("https://api.mall.example/order?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    final String content = result.getString("content");
                    // The server message is shown for every code; code 2 shows it again as a short
                    // toast after starting the next screen.
                    Toast.makeText(SPDetailedActivity.this, message, Toast.LENGTH_LONG).show();
                    switch (code) {
                        // Code 0, and any code other than 1 and 2 below, is reported to
                        // PrefixHeader.HttpSet with the code and message appended, and the dialog
                        // stays open.
                        case 0:
                            //失败
                            PrefixHeader.HttpSet(PrefixHeader.isUserLogin(SPDetailedActivity.this, false), httpset + "(code=" + 0 + "，" + message + ")", SPDetailedActivity.this);
                            break;
                        case 1:
                            //跳转到支付详情
                            dialog.dismiss();
                            Intent intent = new Intent(SPDetailedActivity.this, PayTypeActivity.class);
                            Bundle bundle = new Bundle();
                            // Code 1 hands the returned content to PayTypeActivity as the order
                            // with is=2; code 2 instead passes content as ids to
                            // StatementOrderActivity with is=1.
                            bundle.putInt("is", 2);
                            bundle.putString("order", content);
                            intent.putExtras(bundle);
                            Log.i("SPDetailedActivity", "order:" + content);
                            startActivity(intent);
                            break;
                        case 2:
                            dialog.dismiss();
                            Intent intent1 = new Intent(SPDetailedActivity.this, StatementOrderActivity.class);
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("ids", content);
                            bundle1.putInt("is", 1);
                            intent1.putExtras(bundle1);
                            startActivity(intent1);
                            Toast.makeText(SPDetailedActivity.this, message, Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            //失败
                            PrefixHeader.HttpSet(PrefixHeader.isUserLogin(SPDetailedActivity.this, false), httpset + "(code=" + code + "," + message + ")", SPDetailedActivity.this);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(SPDetailedActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
                // Unlike the coded failures above, a network failure reports the request string
                // without a code or message.
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(SPDetailedActivity.this, false), httpset, SPDetailedActivity.this);
            }
        });
    }

    /**
     * 获取积分
     */
    private void loadHttpIntegral() {
        // Asks for the user's fee balance with UserFee=1; the "content" string is parsed as the
        // balance, and the dialog opens only when it is above 100.
        RequestParams params = new RequestParams();
        params.put("UserFee", 1);
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        Log.i("积分", "https://api.mall.example/User?" + params);
        RequestUtils.ClientGet("https://api.mall.example/User?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    SPDetailedActivity.this.integra = result.getString("content");
                    double jifen = Double.valueOf(integra);
                    if (jifen > 100) {
                        showShareDialog(jifen);
                    } else {
                        Toast.makeText(SPDetailedActivity.this, "您的积分不满100，无法换购", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SPDetailedActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(SPDetailedActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the account record to get the coin balance; the response is an array and only its
     * first object is used. An empty array returns quietly after hiding the loading view, and a
     * balance of 1 or less shows a toast instead of the dialog.
     */
    private void loadHttpUserInfo() {
        RequestParams params = new RequestParams();
        params.put("userInfo", "1");
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        Log.i("PersonalFragment", "loadHttpUserInfo:https://api.mall.example/account/?" + params);
        loadingView.show();
        RequestUtils.ClientGet("https://api.mall.example/account/?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                loadingView.dismiss();
                JSONObject object = (JSONObject) results.opt(0);
                if (object == null) {
                    return;
                }
                try {
                    SPDetailedActivity.this.integra = object.getString("integral");
                    double jifen = Double.valueOf(integra);
                    if (jifen > 1) {
                        showShareDialog(jifen);
                    } else {
                        Toast.makeText(SPDetailedActivity.this, "您的数据币无法换购！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
            }
        });
    }

    /**
     * Builds the exchange dialog around three shown values: the editable coins to spend, the cash
     * still owed and the coin balance. The full price is taken as money + max_money, so cash owed
     * is that total minus the coins spent. The plus button caps the coins at the smaller of the
     * balance and max_money, and the minus button caps them at the balance and resets them to 1
     * when the result is not positive.
     */
    private void showShareDialog(final double jifen) {
        View view = LayoutInflater.from(SPDetailedActivity.this).inflate(R.layout.dialog_spdetailed, null);
        dialog = new Dialog(SPDetailedActivity.this, R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();
        final TextView textView = (TextView) view.findViewById(R.id.tv_dialog_spdetailed_tab1);
        // At first this shows the whole balance; the buttons later overwrite it with the balance
        // left after spending.
        textView.setText(jifen + "");
        final TextView tx_money = (TextView) view.findViewById(R.id.tv_dialog_spdetailed_tab2);
        final EditText editText = (EditText) view.findViewById(R.id.et_dialog_spdetailed_tab1);
        final EditText editText1 = (EditText) view.findViewById(R.id.et_dialog_spdetailed_tab2);
        // price holds max_money, not the product price. With max 30 and balance 50 the field
        // starts at 30 and cash at money; with balance 20 it starts at 20 and cash at money + 10.
        final Double price = PrefixHeader.priceDouble2(max_money);
        //判断积分和钱
        if (jifen >= price) {
            //积分大于
            editText.setText(String.valueOf(price));
            tx_money.setText(String.valueOf(money));
            Log.i("SPDetailedActivity", " =======================>:第1步");
        } else {
            //积分小于
            editText.setText(String.valueOf(jifen));
            tx_money.setText(String.valueOf(money + (max_money - jifen)));
        }

        //监听
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                double jfen = parseJifen(editText.getText().toString());
                if (jfen > jifen) {
                    editText.setText(String.valueOf(jifen));
                    Toast.makeText(SPDetailedActivity.this, "您的数据币最高为" + jifen, Toast.LENGTH_SHORT).show();
                } else if (jfen < 1) {
                    editText.setText("1");
                    Toast.makeText(SPDetailedActivity.this, "最低为1元钱", Toast.LENGTH_SHORT).show();
                }

            }
        });
        //往下监听减5个数据币
        view.findViewById(R.id.bt_dialog_spdetailed_tab1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double jfen = parseJifen(editText.getText().toString());
                Log.i("SPDetailedActivity", " =======================>减号jfen:" + jfen);
                if (jfen > 0) {
                    editText.setText(String.valueOf(PrefixHeader.priceDouble2(jfen - 5)));
                    //再取出数值
                    double mix = Double.valueOf(editText.getText().toString());
                    if (mix > 0) {
                        // A result at or above the balance is replaced by the whole balance, with
                        // 0 coins left.
                        if (mix < jifen) {
                            //设置文本框的值
                            editText.setText(String.valueOf(mix));
                            tx_money.setText(String.valueOf(PrefixHeader.priceDouble2((money + max_money) - mix)));
                            textView.setText(String.valueOf(PrefixHeader.priceDouble2(jifen - mix)));
                            Log.i("SPDetailedActivity", " =======================>第4步:");
                        } else {
                            editText.setText(String.valueOf(jifen));
                            tx_money.setText(String.valueOf(PrefixHeader.priceDouble2((money + max_money) - jifen)));
                            textView.setText("0");
                            Log.i("SPDetailedActivity", " =======================>第5步:");
                        }
                    } else {
                        editText.setText("1");
                        tx_money.setText(String.valueOf(PrefixHeader.priceDouble2((money + max_money) - 1)));
                        textView.setText(String.valueOf(PrefixHeader.priceDouble2(jifen - 1)));
                        Log.i("SPDetailedActivity", " =======================>第5步:");
                        Toast.makeText(SPDetailedActivity.this, "亲～已经最低了", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    editText.setText("1");
                    tx_money.setText(String.valueOf(PrefixHeader.priceDouble2((money + max_money) - 1)));
                    textView.setText(String.valueOf(PrefixHeader.priceDouble2(jifen - 1)));
                    Log.i("SPDetailedActivity", " =======================>第5步:");
                    Toast.makeText(SPDetailedActivity.this, "亲～已经最低了", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //往上监听
        view.findViewById(R.id.bt_dialog_spdetailed_tab2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double jfen = parseJifen(editText.getText().toString()) + 5;
                Log.i("SPDetailedActivity", " =======================>加号:" + jfen);
                //判断加上之后是否大于最高数值
                if (jfen > max_money) {
                    Toast.makeText(SPDetailedActivity.this, "亲～已经最高了", Toast.LENGTH_SHORT).show();
                    if (max_money <= jifen) {
                        editText.setText(String.valueOf(PrefixHeader.priceDouble2(max_money)));
                        tx_money.setText(String.valueOf(PrefixHeader.priceDouble2(money)));
                        textView.setText(String.valueOf(PrefixHeader.priceDouble2(jifen - max_money)));
                    } else {
                        editText.setText(String.valueOf(jifen));
                        tx_money.setText(String.valueOf(PrefixHeader.priceDouble2((money + max_money) - jifen)));
                        textView.setText("0");
                    }
                } else if (jfen <= jifen) {
                    editText.setText(String.valueOf(jfen));
                    tx_money.setText(String.valueOf(PrefixHeader.priceDouble2(money + (max_money - jfen))));
                    textView.setText(String.valueOf(PrefixHeader.priceDouble2(jifen - jfen)));
                } else {
                    editText.setText(String.valueOf(jifen));
                    tx_money.setText(String.valueOf(PrefixHeader.priceDouble2(money + (max_money - jifen))));
                    textView.setText("0");
                }
            }
        });
        //支付
        view.findViewById(R.id.bt_dialog_spdetailed_tab3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String httpZF = editText1.getText().toString();
                String httpJF = editText.getText().toString();
                Log.i("SPDetailedActivity", "httpJF:" + httpJF);
                // Only a non-empty password starts the order request; the coin field text is sent
                // as typed, without another check against the balance or max_money.
                if (!"".equals(httpZF) && httpZF != null) {
                    loadHttpJF(httpJF, httpZF);
                } else {
                    Toast.makeText(SPDetailedActivity.this, "请填写支付密码", Toast.LENGTH_SHORT).show();
                }
            }
        });
        //取消
        view.findViewById(R.id.bt_dialog_spdetailed_tab4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Title bar background gets alpha 70 of 255, and the whole dialog window gets 0.95.
        view.findViewById(R.id.ll_title).getBackground().setAlpha(70);//0~255透明度值
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = (float) 0.95;//0~1 透明度值
        dialogWindow.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true); //点击Dialog外部消失

    }

    /**
     * Reads a coin amount from field text; text that Double.valueOf rejects, such as an empty
     * field, gives 0, which the focus and minus handlers then treat as below the minimum.
     */
    private static double parseJifen(String text) {
        try {
            return Double.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //加载店铺信息并跳转到店铺详情
    private void loadHttpStoer(int storeId) {
        // A null result is treated like a timeout; otherwise the shop JSON is wrapped in a
        // StoreEntity and passed to StoreDetailedActivity under "StoreEntity".
        RequestParams params = new RequestParams();
        params.put("shopId", storeId);
        Log.i("SPDetailedActivity", "url:https://api.mall.example/shop/?" + params);
        RequestUtils.ClientGet("https://api.mall.example/shop/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                if (result != null) {
                    StoreEntity storeEntity = new StoreEntity(result);
                    Intent intent = new Intent(SPDetailedActivity.this, StoreDetailedActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("StoreEntity", storeEntity);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(SPDetailedActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(SPDetailedActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 收藏
     */
    private void loadPostCollection() {
        // Nothing happens when PrefixHeader.isUserLogin returns null; otherwise the response body
        // is ignored and any success shows the "added" toast, while a failure shows the exception
        // message.
        String key = PrefixHeader.isUserLogin(this, false);
        if (key != null) {
            loadingView.show();
            RequestParams params = new RequestParams();
            // for_id 商品id
            params.put("for_id", entity.getId());
            //user用户
            params.put("userKey", key);
            String url = "https://api.mall.example/user?";
            Log.i("SPDetailedActivity", "loadPostCollection:" + url + params);
            RequestUtils.ClientGet(url, params, new NetCallBack() {
                @Override
                public void onMySuccess(JSONArray result) {
                    loadingView.dismiss();
                    Toast.makeText(SPDetailedActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    Log.i("", String.valueOf(throwable.getMessage()));
                    loadingView.dismiss();
                    Toast.makeText(SPDetailedActivity.this, "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 加购
     */
    private void loadPostAddShop(final boolean is) {
        // With is true only the server message is shown; with is false a positive code counts as
        // success and loadHTTP opens the order statement for the new cart row. Nothing is sent
        // when no user key is returned.
        String key = PrefixHeader.isUserLogin(this, false);
        if (key != null) {
            loadingView.show();
            Log.i("SPDetailedActivity", "loadPostAddShop:" + util.getGetId("parameter_id", ""));
            RequestParams params = new RequestParams();
            //key值userkey
            params.put("userKey2", key);
            //商品id
            params.put("product_id", entity.getId());
            //商品数量
            params.put("number", 1);
            //规格id，从SharePreference中读取
            params.put("parameter_id", util.getGetId("parameter_id", ""));
            String url = "https://api.mall.example/Cart/?";
            // Built before the request so both failure paths can pass the same string to
            // PrefixHeader.HttpSet.
            final String httpset="SPDetailedActivity页提交添加购物车信息:" + url + params;
            Log.i("SPDetailedActivity", httpset);
            RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    loadingView.dismiss();
                    try {
                        if (is) {
                            Toast.makeText(SPDetailedActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            int code = result.getInt("code");
                            if (code > 0) {
                                loadHTTP();
                            } else {
                                Toast.makeText(SPDetailedActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(SPDetailedActivity.this,false),httpset,SPDetailedActivity.this);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    loadingView.dismiss();
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(SPDetailedActivity.this,false),httpset,SPDetailedActivity.this);
                    Toast.makeText(SPDetailedActivity.this, "加载中...", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Runs only after a successful add with is false: it reloads the whole cart for this user key
     * and opens StatementOrderActivity with the matched row's id as "ids" and is=2.
     */
    private void loadHTTP() {
        RequestParams params = new RequestParams();
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        String url = "https://api.mall.example/Cart/?";
        final String httpset="SPDetailedActivity加载购物车网络数据:" + url + params;
        Log.i("SPDetailedActivity", httpset);
        RequestUtils.ClientGet(url, params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The cart row of the product just added (row 0 when none matches).
                JSONObject object = (JSONObject) results.opt(0);
                // Matches on product_id alone, so when the cart holds several rows for this
                // product the first one is used.
                for (int i = 0; i < results.length(); i++) {
                    if (results.optJSONObject(i).optInt("product_id") == entity.getId()) {
                        object = results.optJSONObject(i);
                        break;
                    }
                }
                MallShoppingEntity msentity = new MallShoppingEntity(object);
                Intent intent = new Intent(SPDetailedActivity.this, StatementOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ids", String.valueOf(msentity.getId()));
                bundle.putInt("is", 2);
                intent.putExtras(bundle);
                Log.i("ShoppingFragment", "ids:" + msentity.getId());
                startActivity(intent);
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                Toast.makeText(SPDetailedActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(SPDetailedActivity.this,false),httpset,SPDetailedActivity.this);
            }
        });
    }

    /**
     * 网络请求支付
     *
     * @param Number 购物车id
     */
    private void loadPostPay(int Number) {
        // Sends postOrder=1 for one cart id with empty address and spec ids; code 1 opens
        // PayTypeActivity with the order content, the product id and is=1, and any other code only
        // shows a toast.
        loadingView.show();
        String url = "https://api.mall.example/order/?";
        RequestParams params = new RequestParams();
        //订单提交参数 postOrder=1
        params.put("postOrder", "1");
        //用户userkey
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        //地址id
        params.put("addressid", "");
        //商品规格id
        params.put("edid", "");
        //购物车列表
        params.put("cartList", Number);
        Log.i("SPDetailedActivity", "loadPostPay:" + url + params);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    int code = result.getInt("code");
                    String content = result.getString("content");
                    switch (code) {
                        case 1:
                            Toast.makeText(SPDetailedActivity.this, "请选择收货地址", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SPDetailedActivity.this, PayTypeActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("order", content);
                            bundle.putInt("id", entity.getId());
                            bundle.putInt("is", 1);
                            intent.putExtras(bundle);
                            startActivity(intent);

                            break;
                        default:
                            Toast.makeText(SPDetailedActivity.this, "跳转失败,已加入购物车", Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                Toast.makeText(SPDetailedActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Supplies the three tabs, product, details and reviews, with one text view per tab and a new
     * fragment for each page.
     */
    public class MyAdapters extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        private String[] versions = {"商品", "详情", "评价"};
        private LayoutInflater inflater;
        private Context context;

        public MyAdapters(Context context) {
            super(getSupportFragmentManager());
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return versions.length;
        }

        @Override
        @SuppressLint("LongLogTag")
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The root of the tab_top layout must be a TextView, because the view is cast to one
            // below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            // Tab width is the right edge of the measured text times 1.3 plus the padding from
            // PrefixHeader.dipToPix(context, 8); for text 40 px wide and a padding of 16 px that
            // is 52 + 16 = 68.
            int witdh = getTextWidth(textView);
            int padding = PrefixHeader.dipToPix(context, 8);
            textView.setWidth((int) (witdh * 1.3f) + padding);
            Log.i("ReservationActivity:getViewForTab", String.valueOf(position));
            return convertView;
        }

        @Override
        @SuppressLint("LongLogTag")
        public Fragment getFragmentForPage(int position) {
            Log.i("ReservationActivity:getor", String.valueOf(position));
            // Each call makes a fresh fragment and gives it the entity field as it is now;
            // position 0 is SPDetailedSP, 1 is SPDetailedXQ and any other position is
            // SPDetailedPJ.
            Fragment fragment;
            if (position == 0) {
                SPDetailedSP sp = new SPDetailedSP();
                fragment = sp;
                sp.entity = entity;
            } else if (position == 1) {
                Log.i("ReservationActivity:position", String.valueOf(1));
                SPDetailedXQ xq = new SPDetailedXQ();
                fragment = xq;
                xq.entity = entity;

            } else {
                Log.i("ReservationActivity:position", String.valueOf(2));
                SPDetailedPJ pj = new SPDetailedPJ();
                fragment = pj;
                pj.entity = entity;
            }
            return fragment;
        }

        /**
         * Returning POSITION_NONE for every page marks each one as changed, so
         * notifyDataSetChanged from onArticleSelected has all pages rebuilt with the new entity.
         */
        @Override
        public int getItemPosition(Object object) {
            return FragmentStatePagerAdapter.POSITION_NONE;
        }

        /**
         * Returns bound.left plus the width, which is the right edge of the drawn text, and 0 for
         * a null view.
         */
        private int getTextWidth(TextView textView) {
            if (textView == null) {
                return 0;
            }
            Rect bound = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bound);
            return bound.left + bound.width();
        }
    }

    /**
     * Only delegates to the superclass, as onStop does; nothing is paused, cancelled or released
     * here.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
