package com.torderix.yunshankeji.ui.Personal.MyOrder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.entity.OrderEntity;
import com.torderix.yunshankeji.entity.ReplaceEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 代驾订单（OrderActivity 的一页）：drive/?order=1 取回的代驾单，每行显示起点-终点和状态。
 * Rows are ReplaceEntity objects wrapped in OrderEntity and drawn by AdapterNewOrder with type 4,
 * as MyOrderFragment does; the actions on them live in MyOrderFragment. No sticky header is
 * used: AdapterNewOrder hides the header text of driving rows, and these rows have no order
 * number for it to read. The list and its loading are ShoppingOrderFragment's.
 */
public class ReplaceFragment extends ShoppingOrderFragment {

    public ReplaceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 4：代驾
        View view = createList(inflater, container, "代驾订单", 4);
        RequestParams params = new RequestParams();
        params.put("order", "1");
        // This endpoint takes the key as "userkey" (lower case k).
        params.put("userkey", PrefixHeader.isUserLogin(getContext(), false));
        loadOrders("https://api.shop.example/drive/?", params);
        return view;
    }

    @Override
    protected OrderEntity toOrder(JSONObject object) {
        return new OrderEntity(new ReplaceEntity(object));
    }
}
