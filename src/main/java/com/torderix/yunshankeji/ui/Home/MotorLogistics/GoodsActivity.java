/*
 * Shows the details of one goods listing. init binds the views and turns the action bar edit
 * button into a "我要发货" entry. When the Intent carries extras, init reads the id and calls
 * httpGetXQ. That method wraps the response in a MotorLogisticsEntity, keeps it in entity, and
 * uses its getters to fill the route, goods type, weight, vehicle model, time and remarks. The
 * sender's verification value decides whether the verification button or the sender panel with
 * avatar and name is shown. onClick opens DeliverGoodsActivity or closes the screen.
 */
package com.torderix.yunshankeji.ui.Home.MotorLogistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.MotorLogistics.MotorLogisticsEntity;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;
import com.torderix.yunshankeji.util.util.TextViewHorseRaceLamp;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 货源详情界面GoodsActivity
 */
public class GoodsActivity extends Activity implements View.OnClickListener {
    private TextView actionBarMainTitle;//标题
    private Button actionBarMainEdit;//我要发货按钮
    private TextViewHorseRaceLamp tvhrl_title;//标题
    private TextViewHorseRaceLamp tvhrl_title1;//标题
    private TextView tv_goods_hy;//货源名
    private TextView tv_goods_zl;//货源重量
    private TextView tv_goods_cxxq;//车型需求
    private TextView tv_goods_fhsj;//发货时间
    private TextView tv_goods_yssm;//运送说明
    private TextView tv_goods_name;//发货人名字
    private TextView bt_goods_rz;//认证按钮
    private ImageView iv_goods_pic;//图像ImageView
    private RelativeLayout rl_goods_content;//发货人信息
    /**
     * Assigned only in the success callback, so it is null until a response arrives.
     */
    private MotorLogisticsEntity entity;//实体类

    /**
     * Stays 0 when no extras are passed.
     */
    private int id;//上个界面传入的id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        init();
    }

    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("货源详情");
        actionBarMainEdit = (Button) findViewById(R.id.actionBarMainEdit);
        actionBarMainEdit.setText("我要发货");
        // Shown here and routed through onClick to DeliverGoodsActivity.
        actionBarMainEdit.setVisibility(View.VISIBLE);
        actionBarMainEdit.setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.bt_goods_ff).setOnClickListener(this);
        tvhrl_title = (TextViewHorseRaceLamp) findViewById(R.id.tvhrl_goods_title);
        tvhrl_title1 = (TextViewHorseRaceLamp) findViewById(R.id.tvhrl_goods_title1);
        tv_goods_hy = (TextView) findViewById(R.id.tv_goods_hy);
        tv_goods_zl = (TextView) findViewById(R.id.tv_goods_zl);
        tv_goods_cxxq = (TextView) findViewById(R.id.tv_goods_cxxq);
        tv_goods_fhsj = (TextView) findViewById(R.id.tv_goods_fhsj);
        tv_goods_yssm = (TextView) findViewById(R.id.tv_goods_yssm);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);

        bt_goods_rz = (TextView) findViewById(R.id.bt_goods_rz);
        rl_goods_content = (RelativeLayout) findViewById(R.id.rl_goods_content);
        iv_goods_pic = (ImageView) findViewById(R.id.iv_goods_pic);

        //获取上个界面传过来的数据
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made, entity stays null and the views keep their layout
        // text.
        if (bundle != null) {
            id = bundle.getInt("id");
            httpGetXQ();
        }
    }


    /**
     * 网络请求详情数据
     */
    private void httpGetXQ() {
        RequestParams params = new RequestParams();
        params.put("item", "1");
        params.put("id", id);
        RequestUtils.ClientGet("https://api.carservice.example/transportGoods?",params,new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // The whole response object goes into the entity, and every value shown below
                // comes from its getters.
                entity = new MotorLogisticsEntity(result);
                // Start and end of the route go into the two scrolling title views.
                tvhrl_title.setText(entity.getStartStr());
                tvhrl_title1.setText(entity.getEndStr());
                tv_goods_hy.setText(entity.getTypeStr());
                // The unit is appended to the raw weight, so a weight of 5 shows as "5吨".
                tv_goods_zl.setText(entity.getWeight() + "吨");
                tv_goods_cxxq.setText(entity.getModelsStr());
                tv_goods_fhsj.setText(entity.getTime());
                tv_goods_yssm.setText(entity.getRemarks());
                //判断认证
                if ((entity.getTransportVerified()) == null || ("null".equals(entity.getTransportVerified()))) {
                    bt_goods_rz.setVisibility(View.VISIBLE);
                    rl_goods_content.setVisibility(View.GONE);
                } else {
                    bt_goods_rz.setVisibility(View.GONE);
                    rl_goods_content.setVisibility(View.VISIBLE);
                    // Loads the picture from getPic_name into the avatar, scaled with fitCenter
                    // and then rounded by GlideRoundTransform. DiskCacheStrategy.ALL caches both
                    // the source and the transformed image on disk, and user_pl shows while
                    // loading.
                    Glide.with(GoodsActivity.this)
                            .load(entity.getPic_name())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(GoodsActivity.this))
                            .placeholder(R.mipmap.user_pl)
                            .into(iv_goods_pic);
                    // Reached only in the branch where the verification value is not null, so
                    // getName is not called on null here.
                    tv_goods_name.setText(entity.getTransportVerified().getName());

                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {}
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the ship-goods button, which starts DeliverGoodsActivity, and the return button,
        // which finishes this screen.
        switch (v.getId()) {
            case R.id.actionBarMainEdit://发货
            case R.id.bt_goods_ff://发货
                startActivity(new Intent(GoodsActivity.this, DeliverGoodsActivity.class));
                break;
            case R.id.actionBarMainReturn://返回
                finish();
                break;
        }
    }
}
