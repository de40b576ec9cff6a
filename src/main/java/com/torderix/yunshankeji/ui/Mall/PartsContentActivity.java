/*
 * Displays one part received as a serialized PartsEntity and offers call, pay and share actions.
 * initView binds the text views and banner and registers this activity as the click handler for
 * four views. It then reads the extras and calls init to fill the views only when a bundle is
 * present. onClick routes by view id: the phone icon dials the entity's tel number, while the pay
 * and share buttons open PartsPayActivity and WebAlertSheareView, each receiving the "title"
 * extra.
 */
package com.torderix.yunshankeji.ui.Mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.MotorLogistics.PartsEntity;
import com.torderix.yunshankeji.util.alert.WebAlertSheareView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

public class PartsContentActivity extends Activity implements View.OnClickListener {

    private TextView title, title1, time, yj, ysj, cx, bh, pl, wz, zb, pz, address, sjms, wxts;
    private Banner banner;
    private PartsEntity entity;
    /**
     * Starts empty and is overwritten from the "title" extra (the shop's title) whenever a bundle
     * exists; an intent carrying only "entity", as PartsActivity sends, gives the part's title.
     */
    private String String_title="";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parts_content);
        initView();
    }

    private void initView() {
        TextView actionBarMainTitle = findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("详细信息");
        title = findViewById(R.id.tv_parts_content_title);
        title1 = findViewById(R.id.tv_parts_content_title1);
        time = findViewById(R.id.tv_parts_content_time);
        yj = findViewById(R.id.tv_parts_content_yuanjia);
        ysj = findViewById(R.id.tv_parts_content_ysj);
        cx = findViewById(R.id.tv_parts_content_cx);
        bh = findViewById(R.id.tv_parts_content_bh);
        pl = findViewById(R.id.tv_parts_content_pl);
        wz = findViewById(R.id.tv_parts_content_wz);
        zb = findViewById(R.id.tv_parts_content_zb);
        pz = findViewById(R.id.tv_parts_content_pz);
        address = findViewById(R.id.tv_parts_content_address);
        sjms = findViewById(R.id.tv_parts_content_sj);
        wxts = findViewById(R.id.tv_parts_content_wxts);
        banner = findViewById(R.id.banner_parts);

        // All four views share this activity's onClick, which tells them apart by view id.
        findViewById(R.id.iv_parts_content_phone).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.bt_parts_content_zf).setOnClickListener(this);
        findViewById(R.id.bt_parts_content_fx).setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, init is skipped; the views keep their layout text and entity stays
        // unset.
        if (bundle != null) {
            entity = (PartsEntity) bundle.getSerializable("entity");
            String_title = bundle.getString("title", entity.getTitle());
            init();
        }
    }

    private void init() {
        title.setText(entity.getTitle());
        // The secondary title shows the same position value that wz displays further down.
        title1.setText(entity.getPosition());
        time.setText("发布时间：" + entity.getAddtime());
        // Both prices get a yuan unit appended, so a price of 120 displays as 120元.
        yj.setText(entity.getOriginal_price() + "元");
        ysj.setText(entity.getPrice() + "元");
        cx.setText(entity.getCar_type());
        bh.setText(entity.getNumber());
        pl.setText(entity.getDisplacement());
        wz.setText(entity.getPosition());
        zb.setText(entity.getWarranty());
        pz.setText(entity.getQuality());
        address.setText(entity.getAddress());
        sjms.setText(entity.getContent());


        // The banner takes an array, so the single picture name is wrapped as a one-element array
        // and the banner shows one image.
        String[] img = new String[]{entity.getPic_name()};
        banner.setImages(img, new OnLoadImageListener() {
            @Override
            public void OnLoadImage(ImageView inview, Object url) {
                // FIT_XY stretches each image to fill the banner view regardless of its aspect
                // ratio.
                inview.setScaleType(ImageView.ScaleType.FIT_XY);
                // The banner passes back each array element as url; it is cast to String so Glide
                // can load it into the supplied view.
                Glide.with(PartsContentActivity.this).load((String) url).into(inview);
            }
        });
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no CALL_PHONE
     * permission; the annotation silences lint's permission check for this method.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_parts_content_phone:
                // Builds a tel: URI from the entity's phone number.
                Intent intentPhone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getTel()));
                startActivity(intentPhone);
                break;
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_parts_content_zf:
                // The pay screen receives only the title string, not the PartsEntity.
                Intent intentPart = new Intent(this, PartsPayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", String_title);
                intentPart.putExtras(bundle);
                startActivity(intentPart);
                break;
            case R.id.bt_parts_content_fx:
                // Sharing likewise forwards just the title, under the key "content" rather than
                // "title".
                Intent intent=new Intent(this, WebAlertSheareView.class);
                Bundle bundle1 =new Bundle();
                bundle1.putString("content",String_title);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
        }
    }
}
