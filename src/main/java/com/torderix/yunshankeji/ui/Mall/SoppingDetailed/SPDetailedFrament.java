/*
 * Shows one product's detail page and reloads itself in place when a recommended product is
 * tapped. onCreateView reads the id from the entity field, which the caller must set before the
 * view is created. It then runs a chain of requests: the product request rebuilds the banner,
 * replaces entity and fills the views. Then it starts the comment request, and both outcomes of
 * that request start the recommendation request. That last request dismisses the loading view. The
 * collection, cart and checkout buttons act only when PrefixHeader.isUserLogin returns a non-null
 * value; the store button does not check it.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.ShoppingActivity;
import com.torderix.yunshankeji.activity.StatementOrderActivity;
import com.torderix.yunshankeji.adapter.Mall.Comment.AdapterRecommend;
import com.torderix.yunshankeji.adapter.Mall.Comment.AdapterSPDLComment;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.entity.StoreEntity;
import com.torderix.yunshankeji.ui.Mall.Evaluate.EvaluateListFragment;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.OnRcvScrollListener;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 商品详情
 */

public class SPDetailedFrament extends Fragment implements View.OnClickListener, RecyclerItemOnClickListener {
    /**
     * Kept across onCreateView calls, so the layout is inflated and wired only on the first call;
     * later calls reuse it and only fetch the product again.
     */
    private View mView;
    private ScrollView shopping_detailed_scroll;
    private HtmlTextView htmlTextView;
    private TextView textPrice, textTitle, textCommentCount, textKuCun;
    private RecyclerView recyclerComment, recRecommend;
    private AdapterSPDLComment adapterComment;
    /**
     * listComment holds DetailedDrivingTrainingEntity items and listRecommend holds ShoppingEntity
     * items; each successful fetch replaces the list with a new one.
     */
    private ArrayList listComment, listRecommend;
    private AdapterRecommend adaRecommend;
    /**
     * Shown when a request chain starts and dismissed by that chain's last callback or by any
     * failure along the way.
     */
    private LoadingView loadingView;

    /**
     * Must be non-null before onCreateView, which reads its id. After a successful product request
     * it holds the fetched product, and later clicks, requests and the recommendation filter use
     * that product's id.
     */
    public ShoppingEntity entity;

    /**
     * Public flag set from outside; in this code it is read only by an empty check in initView.
     */
    public boolean isSearch = false;
    /**
     * Container that each new banner is inserted into at index 0.
     */
    private LinearLayout linearLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and wiring happen once, but the detail request below runs on every view
        // creation, so the page refetches each time the fragment returns from the back stack.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_shopping_detailed, container, false);
            initView();
        }
        getNetDetailed(entity.getId());
        Log.i("onCreateView:", "SPDetailedFrament");
        return mView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Created once with the hosting activity and shared by every request in this fragment.
        loadingView = new LoadingView(getActivity());

        if (!isSearch) {}
        // The layout was inflated with attachToRoot false and has no parent yet, so getRootView()
        // here returns the inflated layout itself.
        PrefixHeader.setActionBarTitle(mView.getRootView(), "商品详情");
        PrefixHeader.popBackStack(this, mView.getRootView());
        ((Button) mView.getRootView().findViewById(R.id.actionBarMainEdit)).setVisibility(View.INVISIBLE);


        shopping_detailed_scroll = (ScrollView) mView.findViewById(R.id.shopping_detailed_scroll);
        htmlTextView = (HtmlTextView) mView.findViewById(R.id.html_text);
        linearLayout = (LinearLayout) mView.findViewById(R.id.linearLayout4);
        // A banner has to exist before setViewData writes images into it; each product load
        // replaces it.
        initBanner();

        View rootView = mView.getRootView();
        //评论
        recyclerComment = (RecyclerView) rootView.findViewById(R.id.recyclerShoppingDLModular3);
        recyclerComment.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is not attached to the list here; loadHTTPComment attaches it only once at
        // least one comment has arrived.
        adapterComment = new AdapterSPDLComment(10);
        adapterComment.setmRecyclerView(recyclerComment);
        recyclerComment.setOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // limit is this adapter's own row cap. Each bottom scroll raises it by 10 and clamps
                // it to the list size, for example 10 → 20 → 12 with 12 comments.
                adapterComment.limit += 10;

                if (adapterComment.limit > listComment.size()) {
                    adapterComment.limit = listComment.size();
                    adapterComment.notifyDataSetChanged();
                    // Reached when the raised cap passed the list size, meaning every loaded
                    // comment is now shown.
                    Toast.makeText(getActivity(), "数据展示完毕", Toast.LENGTH_SHORT).show();
                } else {
                    adapterComment.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "刷新成功", Toast.LENGTH_SHORT).show();
                }
            }

        });
        //全部评论
        rootView.findViewById(R.id.allEvaluate).setOnClickListener(this);
        textCommentCount = (TextView) rootView.findViewById(R.id.shopping_detailed_comment_count);
        //推荐
        recRecommend = (RecyclerView) rootView.findViewById(R.id.recyclerShoppingDLModular4);
        // Recommendations are laid out in a two-column grid.
        recRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adaRecommend = new AdapterRecommend(getContext());
        // This id is the case that onClickItem matches on view.getId(), so the two must stay
        // equal.
        adaRecommend.setId(R.id.recyclerShoppingDLModular4);
        // Taps on recommendation items arrive in onClickItem.
        adaRecommend.setmItemOnClickListener(this);
        adaRecommend.setmRecyclerView(recRecommend);
        //店铺入口
        mView.findViewById(R.id.detailedStore).setOnClickListener(this);
        mView.findViewById(R.id.detailedCollection).setOnClickListener(this);
        mView.findViewById(R.id.shopping_detailed_pay).setOnClickListener(this);
        mView.findViewById(R.id.shopping_detailed_add_shop).setOnClickListener(this);
        mView.findViewById(R.id.detailed_shopping).setOnClickListener(this);
        //top
        mView.findViewById(R.id.back_top).setOnClickListener(this);

        // setViewData fills these three views after each product response.
        textPrice = (TextView) mView.getRootView().findViewById(R.id.shopping_detailed_price);
        textTitle = (TextView) mView.getRootView().findViewById(R.id.shopping_detailed_title);
        textKuCun = (TextView) mView.getRootView().findViewById(R.id.shopping_detailed_kucun);


    }

    /**
     * 设置基础数据
     */
    private void setViewData() {
        // The literal string "null" marks a missing part. With author "null" and content
        // "<p>A</p>", only the content is shown. With content "null", only the author is shown.
        // When both are set, the author is followed by the content.
        if (entity != null) {
            // When author is null the HTML text is left as it was, but the banner and text fields
            // below are still set.
            if (entity.getAuthor() != null) {
                if (entity.getAuthor().equals("null") && !entity.getContent().equals("null")) {
                    Log.i("ShopingHeaderView", "我在这1");
                    htmlTextView.setHtml(entity.getContent(), new CLTXHtmlHttpImageGetter(htmlTextView));
                } else if (!entity.getAuthor().equals(null) && entity.getContent().equals("null")) {
                    htmlTextView.setHtml(entity.getAuthor(), new CLTXHtmlHttpImageGetter(htmlTextView));
                    Log.i("ShopingHeaderView", "我在这2");
                } else {
                    htmlTextView.setHtml(entity.getAuthor() + entity.getContent(), new CLTXHtmlHttpImageGetter(htmlTextView));
                    Log.i("ShopingHeaderView", "我在这3");
                }
            }
            // Each image item is cast to a String and loaded with Glide into a stretched (FIT_XY)
            // image view, with error_page shown if loading fails.
            banner.setImages(entity.getShopImages(), new OnLoadImageListener() {
                @Override
                public void OnLoadImage(ImageView imageView, Object o) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(getActivity()).load((String) o)
                            .error(R.mipmap.error_page)
                            .into(imageView);
                }
            });
            Log.i("ShopingHeaderView", "" + entity.getPicName());
            textTitle.setText("" + entity.getTitle());
            // The float cast fixes the text format: a price of 12 is shown as "¥12.0".
            textPrice.setText("¥" + (float) entity.getPrice());
            textKuCun.setText("库存：" + entity.getStock());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.allEvaluate:
                Bundle mBundle = new Bundle();
                // The evaluation list gets the current product id under the key "id".
                mBundle.putInt("id", entity.getId());
                PrefixHeader.pushFragment(this, new EvaluateListFragment(), mBundle);
                break;
            case R.id.detailedStore:
                loadHttpStoer();
                break;
            case R.id.detailedCollection:
                loadPostCollection();
                break;
            case R.id.shopping_detailed_pay:
                // The order screen opens only for a non-null login result, and no product data is
                // passed to it from here.
                if (PrefixHeader.isUserLogin(getContext(), false) != null) {
                    Intent intent = new Intent(getActivity(), StatementOrderActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.shopping_detailed_add_shop:
                loadPostAddShop();
                break;
            case R.id.detailed_shopping:
                startActivity(new Intent(getActivity(), ShoppingActivity.class));
                break;
            case R.id.back_top:
                //返回顶部
                shopping_detailed_scroll.fullScroll(View.FOCUS_UP);
                break;
        }
    }

    /**
     * For a non-null login token, sends the product id as for_id and the token as userKey. Any
     * successful array response shows the success toast, and a failure shows the exception
     * message.
     */
    private void loadPostCollection() {
        final String token = PrefixHeader.isUserLogin(getActivity(), false);
        if (token != null) {
            RequestParams params = new RequestParams();
            params.put("for_id", entity.getId());
            params.put("userKey", token);
            loadingView.show();
            String spd_url = "https://api.mall.example/user?";

            Log.i("spd_url", spd_url);

            RequestUtils.ClientGet(spd_url, params, new NetCallBack() {
                @Override
                public void onMySuccess(JSONArray array) {
                    loadingView.dismiss();
                    Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    loadingView.dismiss();
                    System.out.println("" + throwable.getMessage());
                    Toast.makeText(getActivity(), "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Adds one unit of the current product to the cart for a non-null login token and shows the
     * server's "message" field.
     */
    private void loadPostAddShop() {
        final String token = PrefixHeader.isUserLogin(getActivity(), false);
        if (token != null) {
            RequestParams params = new RequestParams();
            params.put("userKey2", token);
            params.put("product_id", entity.getId());
            params.put("number", 1);
            loadingView.show();
            String detailed_url = "https://api.mall.example/Cart/?";

            Log.i("detailed_url", detailed_url);

            RequestUtils.ClientGet(detailed_url, params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject jsonObject) {
                    loadingView.dismiss();
                    try {
                        // If "message" is missing, getString throws; the catch below prints the
                        // stack trace and no toast appears.
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    loadingView.dismiss();
                    System.out.println("" + throwable.getMessage());
                    Toast.makeText(getActivity(), "" + throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });

        }
    }

    /**
     * Needs no login. It requests the store by the product's shopId. On success it wraps the
     * response in a StoreEntity inside a Bundle under "StoreEntity". A null response or a failure
     * shows the timeout toast.
     */
    private void loadHttpStoer() {
        Toast.makeText(getActivity(), "加载中...", Toast.LENGTH_LONG).show();
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("shopId", entity.getShopId());
        RequestUtils.ClientGet("https://api.mall.example/shop/?", params,
                new NetCallSingleBack() {
                    @Override
                    public void onMySuccess(JSONObject jsonObject) {
                        loadingView.dismiss();
                        if (jsonObject != null) {
                            // This local StoreEntity shadows the entity field inside the callback.
                            StoreEntity entity = new StoreEntity(jsonObject);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("StoreEntity", entity);

                        } else {
                            loadingView.dismiss();
                            // isAdded() guards getString, which needs the fragment to be attached
                            // to an activity.
                            if (isAdded()) Toast.makeText(getActivity(),
                                    getString(R.string.toast_time_out),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onMyFailure(Throwable throwable) {
                        loadingView.dismiss();
                        if (isAdded()) Toast.makeText(getActivity(),
                                getString(R.string.toast_time_out),
                                Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Requests page 1 of type 0 comments, two per page, for the current product id, and then
     * continues the chain to loadRecommendList.
     */
    private void loadHTTPComment() {
        RequestParams params = new RequestParams();
        params.put("page", "1");
        params.put("pagesize", "2");
        params.put("type", "0");
        System.out.println("url:SPDetailedFragment" + ("https://api.mall.example/Comment/" + entity.getId() + "?" + params));
        RequestUtils.ClientGet("https://api.mall.example/Comment/" + entity.getId() + "?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray array) {
                // A new list replaces the old one, and each array element is parsed into a
                // DetailedDrivingTrainingEntity.
                listComment = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.opt(i);
                    DetailedDrivingTrainingEntity entity = new DetailedDrivingTrainingEntity(object);
                    listComment.add(entity);
                }

                // Called before the list is shown so the chain always reaches the step that
                // dismisses the loading view.
                loadRecommendList();
                // The adapter is given data and attached only for a non-empty list; an empty
                // response hides the comment list.
                if (listComment.size() > 0 && listComment != null) {
                    adapterComment.setmData(listComment);
                    recyclerComment.setAdapter(adapterComment);
                    recyclerComment.setVisibility(View.VISIBLE);
                } else {
                    recyclerComment.setVisibility(View.GONE);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // The chain goes on without comments, and the recommendations dismiss the loading view.
                loadRecommendList();
            }
        });
    }

    /**
     * Last step of the chain: fetches up to 99 "like" products, leaves out the current product and
     * fills the grid.
     */
    private void loadRecommendList() {
        RequestParams params = new RequestParams();
        params.put("page", 1);
        params.put("pageSize", 99);
        params.put("type", "like");//喜欢的
        RequestUtils.ClientGet("https://api.mall.example/Product?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray array) {
                loadingView.dismiss();
                listRecommend = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = (JSONObject) array.opt(i);
                    ShoppingEntity entity = new ShoppingEntity(object);
                    //获取除去本身Fragment的所有产品信息
                    if (entity.getId() != SPDetailedFrament.this.entity.getId())
                        listRecommend.add(entity);
                }
                // The adapter is updated only when at least one other product remains after the
                // filter.
                if (listRecommend.size() > 0 && listRecommend != null) {
                    adaRecommend.setmData(listRecommend);
                    recRecommend.setAdapter(adaRecommend);
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                if (isAdded()) Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 获取商品详情
     *
     * @param id
     */
    private void getNetDetailed(int id) {
        // Starts the chain for product id: it shows the loading view and sends a GET for that
        // product.
        String detailed_url = "https://api.mall.example/Product/" + id;
        loadingView.show();
        Log.i("SPDetailed_url", detailed_url);
        RequestUtils.ClientGet(detailed_url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject object) {
                // The old banner is swapped for a fresh one before setViewData writes the new
                // images.
                linearLayout.removeView(banner);
                initBanner();
                if (object == null) {
                    loadingView.dismiss();
                }
                // From here the field holds the fetched product, so the comment and recommendation
                // requests use its id.
                entity = new ShoppingEntity(object);
                setViewData();
                loadHTTPComment();
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                loadingView.dismiss();
                if (isAdded()) Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClickItem(View view, int postion) {
        // The view id tells which list was tapped; only the recommendation grid is handled.
        switch (view.getId()) {
            case R.id.recyclerShoppingDLModular4:
                mView.invalidate();
                //点击孩子，获取实体类
                ShoppingEntity shoppingEntity = (ShoppingEntity) listRecommend.get(postion);
                linearLayout.removeView(banner);
                initBanner();
                // The banner is swapped here and again when this request succeeds.
                getNetDetailed(shoppingEntity.getId());
                Log.i("SPDetailedFragment", "getId:" + shoppingEntity.getId());
                // Brings the page to the top so the new product is seen from its start.
                shopping_detailed_scroll.fullScroll(View.FOCUS_UP);

                break;
        }
    }

    /**
     * Current banner in linearLayout; initBanner replaces it and setViewData sets its images.
     */
    private Banner banner;

    /**
     * Adds a new Banner at index 0 of linearLayout with MATCH_PARENT size. Callers first remove
     * the previous banner from linearLayout so banners do not pile up.
     */
    private void initBanner() {
        banner = new Banner(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        banner.setLayoutParams(params);
        banner.setBannerStyle(2);
        // Index 0 puts the banner ahead of the container's other children.
        linearLayout.addView(banner, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
