/*
 * Shows a panel whose content depends on the int extra "gone". A value of 0 inflates a static rule
 * layout with its title image. A value of 1 shows a three-column grid filled from a prize request
 * for the current user key. A one-time layout listener caps the panel height at the screen height
 * minus 200 px. The close view finishes the activity, and pause and resume are reported to the
 * collector.
 */
package com.torderix.yunshankeji.util.alert;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterGambling;
import com.torderix.yunshankeji.entity.AlertEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.iflytek.sunflower.FlowerCollector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertFragment extends Activity implements View.OnClickListener {


    private RecyclerView recyclerView;

    private AdapterGambling adapter;

    /**
     * Reused across responses and cleared before each refill.
     */
    private List<AlertEntity> list = new ArrayList<>();

    private Context mContext;

    /**
     * Display mode read from the intent. Values other than 0 and 1 leave the panel with no title
     * image and no content.
     */
    private int gone;
    private ImageView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_alert_rule);
        mContext = this;
        init();
    }


    private void init() {
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.alertView);

        ViewTreeObserver vto = linearLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregistered first, because the resize below triggers another layout pass that
                // would otherwise run this check again.
                linearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // 当前高度达到屏幕高度减200的时候 重新设置LinearLayout的布局参数
                if (linearLayout.getHeight() >= (getScreenHeight(mContext) - 200)) {
                    // Example: on a 1920 px screen, a panel 1750 px tall meets the 1720 threshold.
                    // It is set to 1720 px, full width, with 20 px side margins and 50 px top and
                    // bottom margins, all in raw pixels.
                    int scrHeight = getScreenHeight(mContext);

                    RelativeLayout.LayoutParams linearParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,scrHeight - 200);
                    linearParams.setMargins(20, 50, 20, 50);

                    // The new params replace the panel's old ones entirely, including any margins
                    // set in the layout file.
                    linearLayout.setLayoutParams(linearParams);
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rv_view_alert_rule);
        // Lays out the prize items three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));


        // getExtras returns null when the intent has no extras, so the caller must supply a
        // bundle. A bundle without the "gone" key reads as 0, the rule mode.
        gone = getIntent().getExtras().getInt("gone");
        LinearLayout linearContent = (LinearLayout) findViewById(R.id.linearContentView);




        findViewById(R.id.alertClose).setOnClickListener(this);

        title = (ImageView) findViewById(R.id.iv_alert_rule_title);

        if (gone == 0) {
            // Inflated with a null parent, so the rule layout's root params are ignored and
            // linearContent applies its defaults when adding the view.
            View view = getLayoutInflater().inflate(R.layout.view_rule, null);
            linearContent.addView(view);
            Log.i("Bundle:AlertFragment", "" + gone);
            title.setBackgroundResource(R.mipmap.activity_title);
        }

        if (gone == 1) {
            // The grid is shown before the request so items appear as soon as the adapter is set.
            recyclerView.setVisibility(View.VISIBLE);
            httpGet();
            Log.i("Bundle:AlertFragment", "" + gone);
            title.setBackgroundResource(R.mipmap.wodechoujiang);
        }

        Log.i("Bundle:AlertFragment", "" + gone);

    }

    private void httpGet() {
        // The user key is whatever PrefixHeader.isUserLogin returns for false as its second
        // argument, concatenated directly into the query.
        String http = "https://api.appserver.example/Prize/?userkey=" +
                PrefixHeader.isUserLogin(this , false);
        Log.i("url:AlertFragment: ", http);
        RequestUtils.ClientGet(http, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Clearing first keeps repeated responses from duplicating entries. Each element
                // is cast to JSONObject, so a non-object element would throw a ClassCastException
                // here.
                list.clear();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject item = (JSONObject)results.opt(i);
                    AlertEntity entity = new AlertEntity(item);
                    list.add(entity);
                }
                Log.i("AlertFragment", "list:" + list.size());
                // A new adapter is built on each success instead of notifying the old one.
                adapter = new AdapterGambling(list, AlertFragment.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onMyFailure(Throwable e) {
                // Any failure shows a network-timeout toast and leaves the grid as it was.
                Toast.makeText(AlertFragment.this, "网络连接超时", Toast.LENGTH_SHORT).show();
            }
        });


    }

    // 获取屏幕高度
    private static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's height in pixels, which is the basis for the 200 px cap
        // above.
        return wm.getDefaultDisplay().getHeight();
    }




    @Override
    public void onClick(View view) {
        // Only the close view is handled; clicks from any other view fall through with no effect.
        switch (view.getId()) {
            case R.id.alertClose:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to the analytics collector in matching pairs.
        FlowerCollector.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlowerCollector.onResume(this);
    }
}
