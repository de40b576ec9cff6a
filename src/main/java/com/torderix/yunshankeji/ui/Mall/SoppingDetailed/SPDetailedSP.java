/*
 * Shows one product's detail tab: banner images, title and prices, stock, a comment score as
 * stars, a parameter list grouped by title and a grid of recommended products. The host Activity
 * must implement OnHeadlineSelectedListener, and entity may be set before the view is built. If it
 * is, init issues the detail request and the parameter request for that product id. A successful
 * detail response rebuilds the banner and replaces entity, then chains the comment and
 * recommendation requests through setViewData and loadRecommendList, all writing straight into the
 * views found in init. Tapping a recommendation reloads the detail for that product and reports it
 * to the Activity.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Mall.Comment.AdapterRecommend;
import com.torderix.yunshankeji.adapter.Mall.Comment.AdapterSPDetailedSP;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.torderix.yunshankeji.util.util.TextImageSpan;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页面
 */
public class SPDetailedSP extends Fragment implements RecyclerItemOnClickListener {
    private TextView tv_content;
    private TextView title_tab1;// 参数1
    private TextView title_tab2;// 参数2
    private TextView title_tab3;// 参数3
    /**
     * Container for the Banner; initBanner inserts each new banner as its first child, and
     * getNetDetailed removes the previous one first.
     */
    private LinearLayout linearLayout;// 轮播图

    private TextView textTitle;//商品大标题
    private TextView textPrice;//商品折扣价格
    private TextView textKuCun;//商品库存
    private LinearLayout ll_title_shopping_jifen;
    private LinearLayout ll_title_shopping_money;
    /**
     * Made visible for shop id 14 and hidden for any other shop in setViewData.
     */
    private LinearLayout ll_title_shopping_xianjin;
    private TextView shopping_detailed_title2;//积分价格
    private TextView tv_modular_title1;//自营模块
    private RecyclerView rv_tab1;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * 评论评分
     */
    private TextView starScore;
    /**
     * Created anew by initBanner on each successful detail load; null until the first one.
     */
    private Banner banner;
    /**
     * Saved in onAttach; used for toasts, Glide and the Banner when getActivity() returns null.
     */
    private Context context;
    /**
     * Recommended products with the current one filtered out. onClickItem indexes it by adapter
     * position, so it must be the same list that was handed to adaRecommend.
     */
    private ArrayList listRecommend;
    private RecyclerView recRecommend;
    private AdapterRecommend adaRecommend;
    /**
     * Product shown; may be assigned from outside before the view is created, and is replaced by
     * the parsed response on each successful getNetDetailed.
     */
    public ShoppingEntity entity;
    private NestedScrollView myScrollView;
    //数据缓存
    private SharePreferenceUtil util;
    private LoadingView loadingView;
    /**
     * 内容面板
     */
    private View view;

    // 容器 Activity 必须实现这个接口
    public interface OnHeadlineSelectedListener {
        /**
         * Called from onClickItem with the tapped recommended product, right after its detail
         * request has been started.
         */
        void onArticleSelected(ShoppingEntity entity);
    }

    /**
     * Set in onAttach and used only when a recommendation is tapped.
     */
    private OnHeadlineSelectedListener mCallback;

    // 当碎片被加入/替换到 Activity 中时，调用该方法。
    // 在此方法中拿到 Activity 实现的回调接口。
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The cast makes a wrong host fail at attach time rather than at the first
            // recommendation tap.
            mCallback = (OnHeadlineSelectedListener) context;
        } catch (ClassCastException e) {
            // 这个异常在当这个 Fragment 所在的 Activity 没有实现 OnHeadlineSelectedListener 的时候被抛出
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }

    /**
     * 判断fragment是否存在,以防重叠
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so inflation happens once per
        // fragment instance. init still runs on every call, finding the views again and reissuing
        // the requests.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_spdetailed_sp, container, false);
        }
        init();
        return view;
    }

    private void init() {

        util = new SharePreferenceUtil(getActivity(), "user");
        loadingView = new LoadingView(getActivity());

        title_tab1 = (TextView) view.findViewById(R.id.tv_modular_tab1);
        title_tab2 = (TextView) view.findViewById(R.id.tv_modular_tab2);
        title_tab3 = (TextView) view.findViewById(R.id.tv_modular_tab5);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearLayout4);
        textTitle = (TextView) view.findViewById(R.id.shopping_detailed_title);
        textPrice = (TextView) view.findViewById(R.id.shopping_detailed_price);
        textKuCun = (TextView) view.findViewById(R.id.shopping_detailed_kucun);
        star1 = (ImageView) view.findViewById(R.id.star1);
        star2 = (ImageView) view.findViewById(R.id.star2);
        star3 = (ImageView) view.findViewById(R.id.star3);
        star4 = (ImageView) view.findViewById(R.id.star4);
        star5 = (ImageView) view.findViewById(R.id.star5);
        starScore = (TextView) view.findViewById(R.id.starScore);
        tv_content = (TextView) view.findViewById(R.id.tv_shopping_detailed_content);
        ll_title_shopping_jifen = (LinearLayout) view.findViewById(R.id.ll_title_shopping_jifen);
        ll_title_shopping_money = (LinearLayout) view.findViewById(R.id.ll_title_shopping_money);
        ll_title_shopping_xianjin = (LinearLayout) view.findViewById(R.id.ll_title_shopping_xianjin);
        shopping_detailed_title2 = (TextView) view.findViewById(R.id.shopping_detailed_title2);
        tv_modular_title1 = (TextView) view.findViewById(R.id.tv_modular_title1);
        rv_tab1 = (RecyclerView) view.findViewById(R.id.rv_shopping_detailed_modular_tab1);
        // The parameter list sits inside the NestedScrollView, so its own nested scrolling is off
        // and the outer view does the scrolling.
        rv_tab1.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_tab1.setNestedScrollingEnabled(false);
        recRecommend = (RecyclerView) view.findViewById(R.id.recyclerShoppingDLModular4);
        // Recommendations are laid out two per row.
        recRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recRecommend.setNestedScrollingEnabled(false);
        adaRecommend = new AdapterRecommend(getContext());
        // This id is what onClickItem switches on to recognise taps from the recommendation grid.
        adaRecommend.setId(R.id.recyclerShoppingDLModular4);
        adaRecommend.setmItemOnClickListener(this);
        // 滚动到页面顶部附近
        myScrollView = (NestedScrollView) view.findViewById(R.id.sv_spd_scrollview);
        myScrollView.smoothScrollTo(0, 20);
        adaRecommend.setmRecyclerView(recRecommend);

        // Without an entity nothing is requested; loatUI below makes the same check.
        if (entity != null) {
            getNetDetailed(entity.getId());   //获取到商品详情数据
        }
        // Runs alongside the detail request, using the id from entity as it stands now; the detail
        // response does not trigger it again.
        loatUI();

    }

    // 加载商品参数，按参数标题分组
    private void loatUI() {
        if (entity != null) {
            // Asks the product endpoint with parameter=1 for this product's parameter rows; each
            // row is expected to carry an lt_parameter object with a title.
            RequestParams params = new RequestParams();
            params.put("parameter", "1");
            params.put("productId", entity.getId());
            Log.i("SPDetailedSP", "loatUI:" + "https://api.mall.example/" + "product?" + params);
            RequestUtils.ClientGet("https://api.mall.example/" + "product?", params, new NetCallBack() {
                @Override
                public void onMySuccess(JSONArray results) {
                    List<String> StringList = new ArrayList<>();
                    Map stringMap = null;
                    try {
                        Log.i("SPDetailedSP", "loatUI：results" + results.length());
                        // No parameters: a stored non-empty "parameter_id" is reset, and rv_tab1
                        // keeps whatever adapter it already had.
                        if (results.length() <= 0) {

                            Log.i("SPDetailedSP", "loatUI：results=======0:" + util.getGetId("parameter_id", ""));

                            if (!util.getGetId("parameter_id", "").equals("")) {
                                util.remove("parameter_id");
                                // remove followed by set leaves the key present with an empty
                                // value, so the check above reads it as empty next time.
                                util.setGetId("parameter_id", "");
                                Log.i("SPDetailedSP", "loatUI：results=======0:" + util.getGetId("parameter_id", "") + "/====");
                            } else {
                                Log.i("SPDetailedSP", "loatUI：results=======0:" + util.getGetId("parameter_id", ""));
                            }
                        } else {
                            Log.i("SPDetailedSP", "loatUI：results=======1");
                            // Collects titles in response order and de-duplicates after each add,
                            // so the first occurrence fixes a title's position; e.g. titles color,
                            // size, color give [color, size].
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject object = (JSONObject) results.opt(i);
                                StringList.add(object.getJSONObject("lt_parameter").getString("title"));

                                // 去重并保持顺序
                                Set set = new LinkedHashSet<>();

                                set.addAll(StringList);

                                StringList.clear();

                                StringList.addAll(set);
                            }
                            List<Map> mapList = new ArrayList<>();
                            // Gathers the rows of each distinct title into list1. stringMap is
                            // rebuilt on every match but always maps the title to the same list1,
                            // so the one added to mapList holds every match. Each title came from
                            // results, so there is at least one match and stringMap is not null
                            // when added.
                            for (int k = 0; k < StringList.size(); k++) {
                                String string = StringList.get(k);
                                ArrayList list1 = new ArrayList();
                                Log.i("SPDetailedSP_MAP", "string:" + string);
                                for (int i = 0; i < results.length(); i++) {
                                    JSONObject object = (JSONObject) results.opt(i);
                                    if (object.getJSONObject("lt_parameter").getString("title").equals(string)) {
                                        stringMap = new HashMap();
                                        list1.add(object);
                                        stringMap.put(string, list1);
                                        Log.i("SPDetailedSP_MAP", "string____1:" + string + "/" + list1);
                                    }
                                }
                                mapList.add(stringMap);
                                Log.i("SPDetailedSP_MAP", "string____3:" + string);
                                Log.i("SPDetailedSP_MAP", "mapList:" + mapList.size() + "/" + mapList);
                            }


                            // Wraps each group once more under its title. For the example above
                            // the adapter gets [{color={color=[row1, row3]}},
                            // {size={size=[row2]}}], in title order.
                            List<Map> mapList_tab2 = new ArrayList<>();
                            for (int k = 0; k < StringList.size(); k++) {
                                String string = StringList.get(k);
                                Map Child_map = new HashMap();
                                Log.i("SPDetailedSP_MAP", "mapList____1:mapList:" + String.valueOf(mapList.get(k)));
                                Child_map.put(string, mapList.get(k));
                                mapList_tab2.add(Child_map);
                                Log.i("SPDetailedSP_MAP", "mapList____1:get" + String.valueOf(mapList_tab2.get(k)));
                            }

                            Log.i("SPDetailedSP_MAP", "mapList____1:" + mapList_tab2);

                            // Replaces any earlier adapter on rv_tab1.
                            SPadapter = new AdapterSPDetailedSP(getActivity(), mapList_tab2);
                            rv_tab1.setAdapter(SPadapter);
                        }


                    } catch (Exception e) {
                        // Any JSON error, such as a row without lt_parameter or title, ends
                        // parsing here and leaves rv_tab1 without a new adapter.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    Toast.makeText(context, context.getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private AdapterSPDetailedSP SPadapter;

    /**
     * Fills the header views from entity. It is called only after getNetDetailed has replaced
     * entity and created a new banner, and it relies on both.
     */
    private void setViewData() {
        Log.i("SPDetailedSP", "entity:" + entity.getId() + " textPrice:" + entity.getPrice() + " textVipPrice:" + entity.getShopImages() + "textKuCun:" + entity.getStock());
        // Starts the comment-score request for the same product id.
        GetHttpPL();
        if (entity != null) {
            // 设置图片
            banner.setImages(entity.getShopImages(), new OnLoadImageListener() {
                @Override
                public void OnLoadImage(ImageView view, Object url) {
                    view.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Uses the Activity while attached, otherwise the context saved in onAttach;
                    // failed image loads show error_page.
                    if (getActivity() != null) {
                        Glide.with(getActivity()).load((String) url).error(R.mipmap.error_page).into(view);
                    } else {
                        Glide.with(context).load((String) url).error(R.mipmap.error_page).into(view);
                    }
                }
            });
            Log.i("SPDetailedSP", entity.getPicName() + "/getShopId:" + entity.getShopId());
            // Shop id 14 gets the 自营 layout: icon-prefixed title, a price line that counts
            // Max_integral and a visible cash row. Any other shop shows the plain price in
            // textPrice.
            if (entity.getShopId() == 14) {
                textTitle.setText("自营" + entity.getTitle());
                SpannableStringBuilder builder = new SpannableStringBuilder(textTitle.getText().toString()); //用textTitle的值初始化一个SpannableStringBuilder
                TextImageSpan span = new TextImageSpan(context, R.mipmap.ziying);

                // The span covers exactly the two characters of the prefix added above; a prefix
                // of another length needs this end index changed too.
                builder.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //把样式添加到SPannableStringBuilder里

                textTitle.setText(builder); //用处理过的builder替换原来的String

                // Max_integral is compared as the string "0"; any other value must parse as a
                // double. E.g. price 100 and max integral "30" show priceDouble2(70.0) followed by
                // "+30".
                if ("0".equals(entity.getMax_integral())) {
                    title_tab3.setText(String.valueOf(PrefixHeader.priceDouble2(entity.getPrice())));
                } else {
                    double DLPrice = entity.getPrice() - Double.valueOf(entity.getMax_integral());
                    title_tab3.setText(PrefixHeader.priceDouble2(DLPrice) + "+" + entity.getMax_integral());
                }

                title_tab1.setText(entity.getOld_price());//原价
                title_tab1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //给原价设置删除线
                ll_title_shopping_xianjin.setVisibility(View.VISIBLE);

                tv_modular_title1.setText(R.string.string_car_mall_tab21);
                shopping_detailed_title2.setText(R.string.string_car_mall_tab15);
            } else {
                tv_modular_title1.setText(R.string.string_car_mall_tab22);

                textTitle.setText("" + entity.getTitle());
                ll_title_shopping_xianjin.setVisibility(View.GONE);
                // The price is cast to float before concatenation, e.g. 12.5 shows as ¥12.5.
                textPrice.setText("¥" + (float) entity.getPrice());
                title_tab1.setText(entity.getOld_price());//原价

                shopping_detailed_title2.setTextColor(Color.RED);
                // For other shops the points price line is emptied.
                shopping_detailed_title2.setText("");
            }
            // Stock is shown for both branches.
            textKuCun.setText("" + entity.getStock());
        }
    }

    /**
     * 获取当前的评论信息
     */
    private void GetHttpPL() {

        // Requests the comment score for this product (commentScore=1, type=0). The response
        // object is expected to hold code, content as the score and message.
        RequestParams params = new RequestParams();
        params.put("commentScore", "1");
        params.put("id", entity.getId());
        params.put("type", "0");
        Log.i("SPDetailedSP", "GetHttpPL:" + "https://api.mall.example/" + "comment?" + params);
        RequestUtils.ClientGet("https://api.mall.example/" + "comment?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    if (result.length() > 0) {
                        // The value is discarded, but getInt throws JSONException when code is
                        // missing or not numeric, which skips the star update.
                        result.getInt("code");
                        int content = result.getInt("content");
                        String message = result.getString("message");
                        title_tab2.setText(message);
                        // Scores 1 to 5 light that many stars. Any other value, including 0 or a
                        // negative, lights all five and shows 5分.
                        switch (content) {
                            case 1:
                                star1.setBackgroundResource(R.mipmap.star_sel_1);
                                starScore.setText("1分");
                                break;
                            case 2:
                                star1.setBackgroundResource(R.mipmap.star_sel_1);
                                star2.setBackgroundResource(R.mipmap.star_sel_1);
                                starScore.setText("2分");
                                break;
                            case 3:
                                star1.setBackgroundResource(R.mipmap.star_sel_1);
                                star2.setBackgroundResource(R.mipmap.star_sel_1);
                                star3.setBackgroundResource(R.mipmap.star_sel_1);
                                starScore.setText("3分");
                                break;
                            case 4:
                                star1.setBackgroundResource(R.mipmap.star_sel_1);
                                star2.setBackgroundResource(R.mipmap.star_sel_1);
                                star3.setBackgroundResource(R.mipmap.star_sel_1);
                                star4.setBackgroundResource(R.mipmap.star_sel_1);
                                starScore.setText("4分");
                                break;
                            case 5:
                                star1.setBackgroundResource(R.mipmap.star_sel_1);
                                star2.setBackgroundResource(R.mipmap.star_sel_1);
                                star3.setBackgroundResource(R.mipmap.star_sel_1);
                                star4.setBackgroundResource(R.mipmap.star_sel_1);
                                star5.setBackgroundResource(R.mipmap.star_sel_1);
                                starScore.setText("5分");
                                break;
                            default:
                                star1.setBackgroundResource(R.mipmap.star_sel_1);
                                star1.setBackgroundResource(R.mipmap.star_sel_1);
                                star2.setBackgroundResource(R.mipmap.star_sel_1);
                                star3.setBackgroundResource(R.mipmap.star_sel_1);
                                star4.setBackgroundResource(R.mipmap.star_sel_1);
                                star5.setBackgroundResource(R.mipmap.star_sel_1);
                                starScore.setText("5分");
                                break;
                        }
                    } else {
                        // An empty response object means no score, so the stars are left as they
                        // are.
                        Toast.makeText(getContext(), "暂未获取评论信息", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(getActivity(), "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 商品详情
    private void getNetDetailed(int id) {
        // Fetches one product by id; the response object is parsed into a new ShoppingEntity.
        String url = "https://api.mall.example/" + "Product/" + id;
        Log.i("SPDetailed_url", url);
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // The old Banner is removed from linearLayout. initBanner() inserts a new one at
                // index 0 on each load.
                if (banner != null) {
                    linearLayout.removeView(banner);
                }
                // Order matters here. The banner must exist before setViewData calls setImages on
                // it, and entity must be replaced before loadRecommendList filters by its id.
                initBanner();
                entity = new ShoppingEntity(result);
                setViewData();
                loadRecommendList();
            }

            @Override
            public void onMyFailure(Throwable error) {
                Toast.makeText(context, context.getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // 加载猜你喜欢列表
    private void loadRecommendList() {
        // First page of up to 99 products of type like.
        RequestParams params = new RequestParams();
        params.put("page", 1);
        params.put("pageSize", 99);
        params.put("type", "like");
        Log.i("SPDetailedSP", "url:" + "https://api.mall.example/" + "Product?" + params);
        RequestUtils.ClientGet("https://api.mall.example/" + "Product?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // A fresh list on each load; the previous one is dropped.
                listRecommend = new ArrayList<>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject object = (JSONObject) results.opt(i);
                    ShoppingEntity entityRecommend = new ShoppingEntity(object);
                    // Skips the product currently shown, compared by id.
                    if (entityRecommend.getId() != entity.getId()) {
                        listRecommend.add(entityRecommend);
                    }
                }
                // When nothing is left after filtering, the adapter keeps its previous data.
                if (listRecommend.size() > 0) {
                    if (listRecommend != null) {
                        // The adapter receives the same list object as listRecommend, which keeps
                        // adapter positions and onClickItem in step.
                        adaRecommend.setmData(listRecommend);
                        recRecommend.setAdapter(adaRecommend);
                    }
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * Builds a Banner that fills its parent and inserts it as the first child of linearLayout;
     * style 2 is passed to the library as given.
     */
    private void initBanner() {
        if (getActivity() != null) {
            banner = new Banner(getActivity());
        } else {
            banner = new Banner(context);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        banner.setLayoutParams(params);
        banner.setBannerStyle(2);
        linearLayout.addView(banner, 0);
    }

    @Override
    public void onClickItem(View view, int postion) {
        // Only taps from the recommendation grid, identified by the id set on adaRecommend in
        // init, are handled; any other id is ignored.
        switch (view.getId()) {
            case R.id.recyclerShoppingDLModular4:
                view.invalidate();
                ShoppingEntity shoppingEntity = (ShoppingEntity) listRecommend.get(postion);
                // Reloads the header, banner, comments and recommendations for the tapped product.
                // loatUI is not called, so rv_tab1 keeps the parameters it already shows.
                getNetDetailed(shoppingEntity.getId());
                // The Activity is told at once with the list entry, before the detail response
                // arrives.
                mCallback.onArticleSelected(shoppingEntity);
                break;
        }

    }
}
