/*
 * Shows a product's rich-text description in an HtmlTextView. On first view creation it fetches
 * the product by the id of a preset entity, with a LoadingView showing during the request. It then
 * renders the author field, the content field or both, treating the literal string "null" as an
 * absent field.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.ShoppingEntity;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;

import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 商品详情内容页面
 */
public class SPDetailedXQ extends Fragment {

    private HtmlTextView htmlTextView;
    private LoadingView loadingView;
    /**
     * 内容面板
     */
    private View view;
    public ShoppingEntity entity;

    /**
     * 判断fragment是否存在,以防重叠
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and the request happen only on the first onCreateView; later calls return the
        // cached view without reloading.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_spdetailed_xq, container, false);
            init();
        }
        return view;
    }

    private void init() {
        loadingView = new LoadingView(getActivity());
        htmlTextView = (HtmlTextView) view.findViewById(R.id.html_text);

        // entity must be set before the view is created; otherwise only a toast is shown and
        // nothing is fetched.
        if (entity != null)
            getNetDetailed(entity.getId());
        else
            Toast.makeText(getActivity(), "请返回重新选择", Toast.LENGTH_LONG).show();
    }

    // 商品详情
    private void getNetDetailed(int id) {
        loadingView.show();
        String url = "https://api.mall.example/" + "Product/" + id;
        Log.i("SPDetailed_url", url);
        RequestUtils.ClientGet(url, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // Replaces the preset entity with the fetched one.
                entity = new ShoppingEntity(result);
                if (entity.getAuthor() != null) {
                    // Author "null" with real content renders the content alone.
                    if (entity.getAuthor().equals("null") && !entity.getContent().equals("null")) {
                        htmlTextView.setHtml(entity.getContent(), new CLTXHtmlHttpImageGetter(htmlTextView));
                        Log.i("ShopingHeaderView", "我在这1");
                    } else if (!entity.getAuthor().equals(null) && entity.getContent().equals("null")) {
                        htmlTextView.setHtml(entity.getAuthor(), new CLTXHtmlHttpImageGetter(htmlTextView));
                        Log.i("ShopingHeaderView", "我在这2");
                    } else {
                        // Otherwise both fields are concatenated, author first.
                        htmlTextView.setHtml(entity.getAuthor() + entity.getContent(), new CLTXHtmlHttpImageGetter(htmlTextView));
                        Log.i("ShopingHeaderView", "我在这3");
                    }
                } else {
                    // A null author renders nothing; only this log line runs before the loading
                    // view is dismissed.
                    Log.i("ShopingHeaderView", "没有设置规格：" + entity.getAuthor());
                }
                loadingView.dismiss();
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                // isAdded guards getContext and getString, which need the fragment attached.
                if (isAdded()) Toast.makeText(getContext(), getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onDestroy() {
        // Only requests a collection, which the VM may ignore.
        System.gc();
        super.onDestroy();
    }
}
