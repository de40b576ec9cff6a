/*
 * Shows the tracking events for one shipment. The tracking number and carrier name come from the
 * fragment arguments, and ExpressKeyValue maps the carrier name to a code before a single GET
 * request to a tracking API. When the response's message field equals "ok", each entry of its data
 * array becomes a Trace appended to tradeLists, and the list is then bound to the ListView through
 * AdapterExpress. Any other message is shown as a toast, and a network failure shows a timeout
 * toast.
 */
package com.torderix.yunshankeji.ui.Personal.MyOrder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.unit.AdapterExpress;
import com.torderix.yunshankeji.entity.ExpressEntity;
import com.torderix.yunshankeji.entity.Trace;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.ExpressKeyValue;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * 物流详情页面
 */
public class ExpressFragment extends Fragment {
    private View mView;
    private ListView lv_trace;
    private String nu,com_2;
    private WebView webView;
    /**
     * Filled by the success callback and handed directly to the adapter.
     */
    private ArrayList<Trace> tradeLists = new ArrayList<>();
    private AdapterExpress ta;
    private ArrayList list;
    public ExpressFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        mView = inflater.inflate(R.layout.fragment_express, container, false);
        // Registers the back handling for this fragment on the header inside the inflated view's
        // root.
        PrefixHeader.popBackStack(this,mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(),"物流跟踪");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        if (getArguments() != null) {
            // The tracking number is read from the "orderNo" key and the carrier name from
            // "orderName"; both stay null without arguments.
            nu = getArguments().getString("orderNo");
            com_2 = getArguments().getString("orderName");
        }
        lv_trace = (ListView) mView.findViewById(R.id.lv_trace);
        // Called after lv_trace is bound, because the success callback sets its adapter.
        loadHttp();
        return mView;
    }

    private void loadHttp() {
        String url = "http://api.kuaidi100.com/api?";
        RequestParams params = new RequestParams();
        params.put("id","YOUR_KUAIDI100_APP_ID");
        // The carrier name is converted by ExpressKeyValue, and the request sends that result
        // rather than the raw name.
        params.put("com", ExpressKeyValue.keyWithValue(getContext(),com_2));
        params.put("nu",nu);
        params.put("show","0");
        params.put("muti","1");
        params.put("order","desc");
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // A response with no message field makes getString throw; the catch only
                    // prints the stack trace.
                    if ("ok".equals(result.getString("message"))){
                        JSONArray results = result.getJSONArray("data");
                        list = new ArrayList();
                        for (int i = 0;i<results.length();i++) {
                            JSONObject json = (JSONObject) results.opt(i);
                            ExpressEntity entity = new ExpressEntity(json);
                            // Each Trace takes false, the entry's content, an empty string and its
                            // time, in that order. The order of the data array is kept as
                            // received.
                            tradeLists.add(new Trace(false,
                                    entity.getExpressContent(),"",entity.getExpressTime()));

                        }
                        // With an empty data array no adapter is set, so the ListView stays blank
                        // and shows no message.
                        if (tradeLists.size()>0) {
                            ta = new AdapterExpress(tradeLists,getContext());
                            lv_trace.setAdapter(ta);
                        }
                    }else {
                        Toast.makeText(getContext(),result.getString("message"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // The failure toast appends a fixed suffix to the timeout string resource.
                Toast.makeText(getContext(),getString(R.string.toast_time_out)+"112",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
