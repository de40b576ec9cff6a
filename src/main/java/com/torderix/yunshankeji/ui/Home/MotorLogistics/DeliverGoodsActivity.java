/*
 * Lets a signed-in user publish a freight listing: a form collects name, sex, phone, origin and
 * destination cities, cargo type, vehicle model and length, weight, ship date, remarks and a truck
 * photo. On start it fetches the account's stored name and ID-card image to prefill the form.
 * Pickers store int ids and labels in fields, where -1 means nothing has been chosen yet. Picked
 * photos come back through the gallery callback; they are shown in a banner and uploaded, and the
 * returned path is kept in pic_nam. Pressing publish runs httpGetRZ, which checks every field and
 * posts an identity verification; only when that returns a positive code does it call httpGetFB to
 * post the listing and close the screen.
 */
package com.torderix.yunshankeji.ui.Home.MotorLogistics;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP1;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntity;
import com.torderix.yunshankeji.ui.City.CityActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.RecyclerItemClickListener;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnLoadImageListener;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is the click listener for the album button, the publish button and the five picker
 * text views; onClick dispatches on the view id.
 */
public class DeliverGoodsActivity extends Activity implements View.OnClickListener {

    private TextView actionBarMainTitle;
    /**
     * Holds the list last returned by the gallery. loadImagesHttp iterates it, so it must be
     * assigned before that call, which the gallery callback does in that order.
     */
    private List<PhotoInfo> mPhotoList;
    private RelativeLayout relativeLayout;
    //获取从相册选择的图片排序的集合
    private ArrayList<Bitmap> avaterList = new ArrayList<>();
    /**
     * Makes the background dimming in initBanner happen only on the first call; later calls, made
     * after each photo pick, skip it.
     */
    private boolean isfrist = false;
    /**
     * Each adapter is rebuilt every time its picker list finishes loading. sp1 backs vehicle
     * length, sp2 vehicle model and sp3 cargo type.
     */
    private AdapterGourmet_SP1 adapterGourmet_sp1, adapterGourmet_sp2, adapterGourmet_sp3;
    /**
     * Scratch entity used while building the picker lists. Every loop pass assigns a fresh
     * instance before adding it, so the list elements are distinct objects.
     */
    private GourmetEntity gourmetEntity;
    /**
     * Ids chosen in the city and tag pickers. -1 means not chosen, and httpGetRZ rejects any value
     * below zero. Choosing the first grid entry, the placeholder with id 0, still passes that
     * check.
     */
    private int startId = -1, endId = -1, chechang = -1, chexing = -1, huoyuan = -1;
    private TextView tv_title_ccd, tv_title_mdd, tv_title_hylb, tv_title_cxxq, tv_title_fhsj;
    private ImageView iv_deliver_goods_sfz;
    private EditText tv_title_name, tv_title_phone, tv_title_zl, tv_title_yssm;
    /**
     * Full URL of the uploaded truck photo. It stays empty until an upload response carries a
     * Content other than "null", and httpGetRZ refuses to submit while it is empty.
     */
    private String pic_nam = "";
    private RadioGroup radioGroup;
    private RadioButton radioButton, radioButton1;
    /**
     * Sent as the sex parameter. It starts as this label and is then replaced by the text of
     * whichever radio button gets checked.
     */
    private String Sex = "男";
    /**
     * StringCX keeps the chosen model title so the length pick can show "model/length". StringSFZ
     * is the raw ID-card image name from the account response, and it must be non-empty to submit.
     */
    private String StringCC = "", StringCX = "", StringSFZ = "";
    /**
     * Each picker list starts with a placeholder at index 0, followed by server entries, so a grid
     * position maps directly to a list index.
     */
    private List<GourmetEntity> gourmetListCC = new ArrayList<>();
    private List<GourmetEntity> gourmetListCX = new ArrayList<>();
    private List<GourmetEntity> gourmetListHY = new ArrayList<>();
    /**
     * Preferences file "user"; this screen reads only the stored phone number from it.
     */
    private SharePreferenceUtil util;
    /**
     * Reassigned each time showShareDialogTime inflates a fresh dialog layout. The OK handler
     * reads from whichever picker is current.
     */
    private DatePicker time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_goods);
        // Besides finding views, init starts the asynchronous prefill request and adds the banner.
        init();
    }

    private void init() {
        util = new SharePreferenceUtil(this, "user");
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("发布货源");
        tv_title_ccd = (TextView) findViewById(R.id.tv_deliver_goods_title_ccd);
        tv_title_mdd = (TextView) findViewById(R.id.tv_deliver_goods_title_mdd);
        tv_title_hylb = (TextView) findViewById(R.id.tv_deliver_goods_title_hylb);
        tv_title_cxxq = (TextView) findViewById(R.id.tv_deliver_goods_title_cxxq);
        tv_title_fhsj = (TextView) findViewById(R.id.tv_deliver_goods_title_fhsj);
        iv_deliver_goods_sfz = (ImageView) findViewById(R.id.iv_deliver_goods_sfz);

        tv_title_name = (EditText) findViewById(R.id.tv_deliver_goods_title_name);
        tv_title_phone = (EditText) findViewById(R.id.tv_deliver_goods_title_phone);
        tv_title_zl = (EditText) findViewById(R.id.tv_deliver_goods_title_zl);
        tv_title_yssm = (EditText) findViewById(R.id.tv_deliver_goods_title_yssm);

        findViewById(R.id.send_info_header_sel_album).setOnClickListener(this);
        findViewById(R.id.bt_deliver_goods_fabu).setOnClickListener(this);
        tv_title_ccd.setOnClickListener(this);
        tv_title_mdd.setOnClickListener(this);
        tv_title_hylb.setOnClickListener(this);
        tv_title_cxxq.setOnClickListener(this);
        tv_title_fhsj.setOnClickListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.rb_deliver_goods_sex);
        radioButton = (RadioButton) findViewById(R.id.rb_deliver_goods_sex_man);
        radioButton1 = (RadioButton) findViewById(R.id.rb_deliver_goods_sex_woman);
        // Both radio buttons use the same custom drawable in place of the default button image.
        radioButton.setButtonDrawable(R.drawable.notification_check);
        radioButton1.setButtonDrawable(R.drawable.notification_check);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Looks up the newly checked button by id and copies its label, so Sex always
                // matches the visible text of the selected option.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                Sex = rb.getText().toString();
            }
        });
        // The prefill request only completes later on its callback, so building the banner right
        // after does not wait on it.
        httpGetContent();
        initBanner();
    }

    private Banner banner;

    /**
     * Builds a new Banner and inserts it at index 0 of the images container, which places it
     * beneath the container's other children. It is called from init and again after each photo
     * pick.
     */
    private void initBanner() {
        banner = new Banner(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // setMargins takes raw pixels, so these 16s are not density-scaled.
        params.setMargins(0, 16, 0, 16);
        banner.setLayoutParams(params);
        banner.setBannerStyle(2);
        relativeLayout = (RelativeLayout) findViewById(R.id.send_info_images_bg);
        relativeLayout.addView(banner, 0);
        if (!isfrist) {
            isfrist = true;
            // Alpha 50 out of 255 fades the container's placeholder background. After photos are
            // picked, the gallery callback removes that background altogether.
            relativeLayout.getBackground().setAlpha(50);
        }
    }

    /**
     * Asks the account endpoint for the logged-in user's audit info. On success it fills the name
     * from the response and the phone from preferences, then loads the ID-card back image into the
     * ImageView with rounded corners.
     */
    private void httpGetContent() {
        RequestParams params = new RequestParams();
        params.put("userAuditInfo", "1");
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        // This description, including the params, is only used in the failure path; the log line
        // below omits the params.
        final String httpset = "DeliverGoodsActivity获取保单照片和行驶证照片" + "https://api.freight.example/account?" + params;
        Log.i("DeliverGoodsActivity", "DeliverGoodsActivity获取保单照片和行驶证照片" + "https://api.freight.example/account?");
        RequestUtils.ClientGet("https://api.freight.example/account?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // Each getString throws JSONException when its key is absent, which skips the rest
                // of the block. For example, a missing insurance_pic leaves name, phone and
                // StringSFZ unset, and StringSFZ staying empty then blocks publishing.
                try {
                    //获取保单照片和行驶证照片
                    String insurance_pic = "http://admin.cargoco.example/file/productimg/" + result.getString("insurance_pic");
                    String license_pic = "http://admin.cargoco.example/file/productimg/" + result.getString("license_pic");
                    String idcadr_pic1 = "http://admin.cargoco.example/file/productimg/" + result.getString("idcadr_pic1");
                    String idcadr_pic_fm = "http://admin.cargoco.example/file/productimg/" + result.getString("idcadr_pic2");
                    // The phone is taken from local preferences rather than from this response.
                    tv_title_phone.setText(util.getPhoneString("phone", ""));
                    // Only the raw name is stored, because it is sent unchanged as idcardPic; the
                    // full URL is used only for display.
                    StringSFZ = result.getString("idcadr_pic2");
                    Glide.with(DeliverGoodsActivity.this)
                            .load(idcadr_pic_fm)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(DeliverGoodsActivity.this))
                            .into(iv_deliver_goods_sfz);
                    tv_title_name.setText(result.getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                // On network failure, passes the user key, the request description and this
                // activity to PrefixHeader.HttpSet.
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(DeliverGoodsActivity.this, false), httpset, DeliverGoodsActivity.this);
            }
        });
    }

    /**
     * Validates fields in a fixed order and shows a toast for the first gap only. For example,
     * with the name filled and the phone empty, only the phone prompt appears and nothing is sent.
     * Only the exact empty string is rejected, so text made of spaces passes.
     */
    private void httpGetRZ() {
        String name = tv_title_name.getText().toString();
        if ("".equals(name)) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_LONG).show();
        } else {
            String phone = tv_title_phone.getText().toString();
            if ("".equals(phone)) {
                Toast.makeText(this, "请填写电话", Toast.LENGTH_LONG).show();
            } else {
                // StringSFZ is set only by a successful prefill response; nothing on this screen
                // lets the user supply it.
                if ("".equals(StringSFZ)) {
                    Toast.makeText(this, "请上传身份证照片", Toast.LENGTH_LONG).show();
                } else {
                    if (startId < 0) {
                        Toast.makeText(this, "请选择出发地", Toast.LENGTH_LONG).show();
                    } else {
                        if (endId < 0) {
                            Toast.makeText(this, "请选择目的地", Toast.LENGTH_LONG).show();
                        } else {
                            if (chechang < 0) {
                                Toast.makeText(this, "请选择车长", Toast.LENGTH_LONG).show();
                            } else {
                                if (chexing < 0) {
                                    Toast.makeText(this, "请选择车型", Toast.LENGTH_LONG).show();
                                } else {
                                    if (huoyuan < 0) {
                                        Toast.makeText(this, "请选择货源类别", Toast.LENGTH_LONG).show();
                                    } else {
                                        String weight = tv_title_zl.getText().toString();
                                        if ("".equals(weight)) {
                                            Toast.makeText(this, "请填写重量", Toast.LENGTH_LONG).show();
                                        } else {
                                            // The date label stays empty until OK is pressed in
                                            // the date dialog.
                                            String time = tv_title_fhsj.getText().toString();
                                            if ("".equals(time)) {
                                                Toast.makeText(this, "请选择发货时间", Toast.LENGTH_LONG).show();
                                            } else {
                                                String remarks = tv_title_yssm.getText().toString();
                                                if ("".equals(remarks)) {
                                                    Toast.makeText(this, "请填写运输内容", Toast.LENGTH_LONG).show();
                                                } else {
                                                    if ("".equals(pic_nam)) {
                                                        Toast.makeText(this, "请上传货车照片", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // The verification request carries only identity
                                                        // fields. The listing fields are read again and sent
                                                        // afterwards by httpGetFB.
                                                        RequestParams params = new RequestParams();
                                                        params.put("postGoods", "1");
                                                        params.put("userKey", PrefixHeader.isUserLogin(this, false));
                                                        params.put("name", name);
                                                        params.put("sex", Sex);
                                                        params.put("phone", phone);
                                                        params.put("idcardPic", StringSFZ);
                                                        params.put("type", "0");
                                                        Log.i("DeliverGoodsActivity", "httpGetRZ:" + "https://api.freight.example/transportVerified?");
                                                        RequestUtils.ClientGet("https://api.freight.example/transportVerified?", params, new NetCallSingleBack() {
                                                            @Override
                                                            public void onMySuccess(JSONObject result) {
                                                                try {
                                                                    int code = result.getInt("code");
                                                                    String message = result.getString("message");
                                                                    // A positive code chains straight into posting the
                                                                    // listing. Zero or negative shows the server
                                                                    // message, and no listing is sent.
                                                                    if (code > 0) {
                                                                        httpGetFB();
                                                                    } else {
                                                                        Toast.makeText(DeliverGoodsActivity.this, message, Toast.LENGTH_LONG).show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            // Network failure here produces no feedback, and no
                                                            // listing is posted.
                                                            @Override
                                                            public void onMyFailure(Throwable error) {
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the form text again at send time instead of reusing the validated values, so anything
     * edited while verification was pending is what gets posted.
     */
    private void httpGetFB() {
        RequestParams params = new RequestParams();
        params.put("post", "1");
        params.put("userkey", PrefixHeader.isUserLogin(this, false));
        params.put("startId", startId);
        params.put("endId", endId);
        params.put("carLengthId", chechang);
        params.put("modelsId", chexing);
        params.put("typeId", huoyuan);
        params.put("weight", tv_title_zl.getText().toString());
        params.put("time", tv_title_fhsj.getText().toString());
        params.put("remarks", tv_title_yssm.getText().toString());
        params.put("phone", tv_title_phone.getText().toString());
        // pic_nam already holds the full URL built in the upload callback.
        params.put("pic_name", pic_nam);
        Log.i("DeliverGoodsActivity", "httpGetFB:" + "https://api.freight.example/transportGoods?");
        RequestUtils.ClientGet("https://api.freight.example/transportGoods?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    // Only a positive code closes the screen. Otherwise the message is shown and
                    // the form stays filled so the user can retry.
                    if (code > 0) {
                        Toast.makeText(DeliverGoodsActivity.this, message, Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(DeliverGoodsActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
            }
        });
    }

    //货物类型:$tag:0,车型:1,车长:2
    private void httpGetHY(final RecyclerView recyclerView) {
        // Loads the cargo-type tags (type 0 in the comment above) into the given grid. It is
        // called every time the cargo-type dialog opens.
        RequestParams params = new RequestParams();
        params.put("list", "1");
        params.put("type", "0");
        Log.i("MotorLogisticsActivity", "httpGetHY:" + "https://api.freight.example/tag?" + params);
        RequestUtils.ClientGet("https://api.freight.example/tag?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // Clearing first means reopening the dialog does not duplicate entries. The
                // placeholder with id 0 is re-added at index 0 before the server items.
                gourmetListHY.clear();
                gourmetEntity = new GourmetEntity();
                gourmetEntity.setTitle("不限");
                gourmetEntity.setId(0);
                gourmetEntity.setCount(0);
                gourmetListHY.add(gourmetEntity);
                //解析数据插入
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = (JSONObject) result.opt(i);
                    // Every element is cast to JSONObject, so the response is expected to be an
                    // array of objects.
                    gourmetEntity = new GourmetEntity(jsonObject, 3);
                    gourmetListHY.add(gourmetEntity);
                }
                adapterGourmet_sp3 = new AdapterGourmet_SP1(DeliverGoodsActivity.this, gourmetListHY, 4, "");
                // The adapter is attached only when data arrives. Until then the grid is empty,
                // and its click listener, added earlier, has no items to hit.
                recyclerView.setAdapter(adapterGourmet_sp3);
                adapterGourmet_sp3.notifyDataSetChanged();
            }

            @Override
            public void onMyFailure(Throwable error) {
            }
        });

    }

    //货物类型:$tag:0,车型:1,车长:2
    private void httpGetCX(final RecyclerView recyclerView, final RecyclerView recyclerView1) {
        //车型
        RequestParams params = new RequestParams();
        // Two independent requests follow: model (type 1) into the first grid and length (type 2)
        // into the second. They may complete in either order.
        params.put("list", "1");
        params.put("type", "1");
        Log.i("MotorLogisticsActivity", "httpGetCX:" + "https://api.freight.example/tag?" + params);
        RequestUtils.ClientGet("https://api.freight.example/tag?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // Same placeholder-then-server pattern as the cargo list, so position n in the
                // model grid is gourmetListCX index n.
                gourmetListCX.clear();
                gourmetEntity = new GourmetEntity();
                gourmetEntity.setTitle("不限");
                gourmetEntity.setId(0);
                gourmetEntity.setCount(0);
                gourmetListCX.add(gourmetEntity);
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = (JSONObject) result.opt(i);
                    gourmetEntity = new GourmetEntity(jsonObject, 3);
                    gourmetListCX.add(gourmetEntity);
                }
                adapterGourmet_sp2 = new AdapterGourmet_SP1(DeliverGoodsActivity.this, gourmetListCX, 4, "");
                recyclerView.setAdapter(adapterGourmet_sp2);
                adapterGourmet_sp2.notifyDataSetChanged();
            }

            @Override
            public void onMyFailure(Throwable error) {
            }
        });

        //车长
        RequestParams params1 = new RequestParams();
        params1.put("list", "1");
        params1.put("type", "2");
        Log.i("MotorLogisticsActivity", "httpGetCX:" + "https://api.freight.example/tag?" + params1);
        RequestUtils.ClientGet("https://api.freight.example/tag?", params1, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // Length list built the same way; its positions line up with the second grid's
                // items.
                gourmetListCC.clear();
                gourmetEntity = new GourmetEntity();
                gourmetEntity.setTitle("不限");
                gourmetEntity.setId(0);
                gourmetEntity.setCount(0);
                gourmetListCC.add(gourmetEntity);
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = (JSONObject) result.opt(i);
                    gourmetEntity = new GourmetEntity(jsonObject, 3);
                    gourmetListCC.add(gourmetEntity);
                }
                adapterGourmet_sp1 = new AdapterGourmet_SP1(DeliverGoodsActivity.this, gourmetListCC, 4, "");
                recyclerView1.setAdapter(adapterGourmet_sp1);
                adapterGourmet_sp1.notifyDataSetChanged();
            }

            @Override
            public void onMyFailure(Throwable error) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_info_header_sel_album://选择一组图片
                // The previous bitmaps are dropped as soon as the button is tapped, before the
                // permission checks, so a denied request still leaves the list empty.
                avaterList.clear();
                //先封装再作处理  先判断user是否有读写权限   无->申请  有->上传
                if (PrefixHeader.isQX(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (PrefixHeader.isQX(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        PrefixHeader.Camera(this, mOnHanlderResultCallback, 1);
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
            case R.id.tv_deliver_goods_title_ccd:
                // Request codes 1 and 2 tell onActivityResult whether the chosen city is the
                // origin or the destination.
                startActivityForResult(new Intent(this, CityActivity.class), 1);
                break;
            case R.id.tv_deliver_goods_title_mdd:
                startActivityForResult(new Intent(this, CityActivity.class), 2);
                break;
            case R.id.tv_deliver_goods_title_hylb:
                // Mode 1 is the cargo-type picker; mode 2 is the combined model and length picker.
                showShareDialog(1);
                break;
            case R.id.tv_deliver_goods_title_cxxq:
                showShareDialog(2);
                break;
            case R.id.tv_deliver_goods_title_fhsj:
                showShareDialogTime();
                break;
            case R.id.bt_deliver_goods_fabu://发布
                httpGetRZ();
                break;
        }
    }

    /**
     * Each call inflates a new bottom dialog, stores it in the shared dialog field and shows it
     * before its lists load. Both grids use four columns. The item listeners look up the lists by
     * position, so they depend on the lists matching the adapters built in the http loaders.
     */
    private void showShareDialog(final int shaixuan) {
        View view = LayoutInflater.from(this).inflate(R.layout.deliver_goods_recyclerview,
                null);
        // 在这里我们自己定义一个弹出框的style
        dialog = new Dialog(this, R.style.WhiteDialog);
        dialog.setContentView(view);
        dialog.show();
        TextView tv_deliver_goods_title1 = (TextView) view.findViewById(R.id.tv_deliver_goods_title1);
        TextView tv_deliver_goods_title2 = (TextView) view.findViewById(R.id.tv_deliver_goods_title2);
        RecyclerView rv_deliver_goods_list1 = (RecyclerView) view.findViewById(R.id.rv_deliver_goods_list1);
        final RecyclerView rv_deliver_goods_list2 = (RecyclerView) view.findViewById(R.id.rv_deliver_goods_list2);
        rv_deliver_goods_list1.setLayoutManager(new GridLayoutManager(this, 4));//设置列数
        rv_deliver_goods_list2.setLayoutManager(new GridLayoutManager(this, 4));//设置列数
        //货源类型或车型
        rv_deliver_goods_list1.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_deliver_goods_list1, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In mode 1 a pick closes the dialog. In mode 2 choosing a model leaves it open so
                // a length can be picked in the second grid, and that pick closes it.
                switch (shaixuan) {
                    case 1:
                        huoyuan = gourmetListHY.get(position).getId();
                        tv_title_hylb.setText(gourmetListHY.get(position).getTitle());
                        dialog.dismiss();
                        break;
                    case 2:
                        chexing = gourmetListCX.get(position).getId();
                        StringCX = gourmetListCX.get(position).getTitle();
                        tv_title_cxxq.setText(StringCX);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        //车长
        rv_deliver_goods_list2.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_deliver_goods_list2, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The label combines model and length. For example, model "Van" then length "6.8m"
                // gives "Van/6.8m". If no model was picked, StringCX is "" and the label reads
                // "/6.8m", while chexing stays -1 and publishing still asks for a model.
                chechang = gourmetListCC.get(position).getId();
                StringCC = StringCX + "/" + gourmetListCC.get(position).getTitle();
                tv_title_cxxq.setText(StringCC);
                dialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // In mode 1 only the first title is set and only the first grid is loaded, so the second
        // grid stays empty.
        switch (shaixuan) {
            case 1:
                tv_deliver_goods_title1.setText("货源类型");
                httpGetHY(rv_deliver_goods_list1);
                break;
            case 2:
                tv_deliver_goods_title1.setText("车型");
                tv_deliver_goods_title2.setText("车长");
                httpGetCX(rv_deliver_goods_list1, rv_deliver_goods_list2);
                break;
        }

        // 获取屏幕宽度、高度
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        m.getDefaultDisplay();
        // Attributes are applied after show: full screen width, height fitted to content, pinned
        // to the bottom edge, fully opaque.
        Window dialogWindow = dialog.getWindow();
        // 获取窗口属性
        WindowManager.LayoutParams dialogparams = dialogWindow.getAttributes();
        // 窗口的宽度充满全屏
        dialogparams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 窗口置于底部
        dialogparams.gravity = Gravity.BOTTOM;
        // 设置窗口的透明度
        dialogparams.alpha = (float) 1.0;

        dialogWindow.setAttributes(dialogparams);
        // Tapping outside closes the dialog without changing any selection.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Shared by both dialog builders, so every listener dismisses whichever dialog was shown most
     * recently.
     */
    private Dialog dialog;
    private int year, month, day;
    private String data;

    /**
     * Shows a centred date dialog. Only the OK button gets the listener, and any click it handles
     * ends by dismissing the dialog.
     */
    private void showShareDialogTime() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_personage_ok:
                        year = time.getYear();
                        // DatePicker months are zero-based, hence the +1. For example, getMonth 2
                        // and day 5 in year Y give "Y-3-5", with no zero padding.
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        data = year + "-" + month + "-" + day;
                        tv_title_fhsj.setText(year + "-" + month + "-" + day);
                        break;
                }
                dialog.dismiss();
            }
        };
        View view = LayoutInflater.from(this).inflate(R.layout.activity_personage_fragment,
                null);
        // 在这里我们自己定义一个弹出框的style
        dialog = new Dialog(this, R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();
        time = (DatePicker) view.findViewById(R.id.dp_personage_time);
        Button bt_personage_ok = (Button) view.findViewById(R.id.bt_personage_ok);
        bt_personage_ok.setOnClickListener(listener);

        // 获取屏幕宽度、高度
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        // 获取窗口属性
        WindowManager.LayoutParams dialogparams = dialogWindow.getAttributes();
        // 窗口宽度为屏幕的90%
        dialogparams.width = (int) (d.getWidth() * 0.9);
        dialogparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 窗口垂直居中
        dialogparams.gravity = Gravity.CENTER;
        // 设置窗口的透明度
        dialogparams.alpha = (float) 0.95;
        dialogWindow.setAttributes(dialogparams);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Sends one multipart POST per photo, each with its own client, and skips files that are
     * missing or zero-length. Every successful response overwrites pic_nam, so with several photos
     * it holds whichever upload answers last.
     */
    private void loadImagesHttp() {
        String url = "https://www.freight.example/home/" + "PostImage/";
        for (final PhotoInfo photoInfo : mPhotoList) {
            Log.i("DeliverGoodsActivity", "mPhotoList:" + mPhotoList.size() + "," + mPhotoList.toString() + "," + photoInfo.getPhotoPath());
            File file = new File(photoInfo.getPhotoPath());
            //判断文件是否存在及长度
            if (file.exists() && (file.length() > 0)) {
                AsyncHttpClient chient = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                try {
                    // put with a File throws FileNotFoundException if the file cannot be opened.
                    // That skips the type field, and the post below is still sent.
                    params.put("file", file);
                    params.put("type", 3);
                    Log.i("DeliverGoodsActivity", "url:" + url + params);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                chient.post(RequestUtils.getUrl(url), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        // called when response HTTP status is "200 OK"
                        try {
                            // The body is parsed as JSON and "Content" holds the stored file name.
                            // The literal string "null" means nothing was stored, and pic_nam
                            // keeps its previous value.
                            JSONObject jsonObject = new JSONObject(new String(bytes));
                            String picName = jsonObject.getString("Content");
                            Log.i("DeliverGoodsActivity", "picName：" + picName);
                            if (!"null".equals(picName)) {
                                String pic = "http://admin.cargoco.example/file/transport/" + picName;
                                pic_nam = pic;
                                Log.i("DeliverGoodsActivity", "picName:" + pic_nam);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                        // Every failure, whatever its cause, shows the same time-out message.
                        Toast.makeText(DeliverGoodsActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                    }
                });
            }

        }
    }

    /**
     * Receives the city picker's result. The resultCode is only logged. Extras "id" and "title"
     * fill the origin for request 1 or the destination for request 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("DeliverGoodsActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // 返回时未选择城市则没有数据
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        switch (requestCode) {
            case 1:
                startId = bundle.getInt("id");
                tv_title_ccd.setText(bundle.getString("title"));
                break;
            case 2:
                endId = bundle.getInt("id");
                tv_title_mdd.setText(bundle.getString("title"));
                break;
        }
    }

    //选择相片的回调结果回调给mOnHanlderResultCallback
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {

        // Called with the photos chosen in the gallery. It rebuilds the banner, decodes reduced
        // bitmaps, starts the uploads, then shows the photos in the banner.
        @Override
        @SuppressLint("NewApi")
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // 设置banner样式 显示多张图片
                ArrayList<String> list = new ArrayList<>();
                // banner is set during init, so this runs on every pick. It empties the old banner,
                // takes it out of the container and adds a fresh one through initBanner before the
                // images are set.
                if (banner != null) {
                    banner.removeAllViews();
                    relativeLayout.removeView(banner);
                    initBanner();
                }
                //多张
                mPhotoList = resultList;// 接收传过来的所有照片
                // 循环提取照片地址存放在一个新的集合
                for (PhotoInfo photo : mPhotoList) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(photo.getPhotoPath());
                        // A path is added only after its stream opens, so an unreadable file is
                        // left out of the banner. It remains in mPhotoList, where loadImagesHttp
                        // checks it again.
                        list.add(photo.getPhotoPath());
                        BitmapFactory.Options bfoOptions = new BitmapFactory.Options();
                        // A sample size of 8 decodes at one eighth of width and height. For
                        // example, 4000x3000 becomes 500x375, which is 1/64 of the pixels.
                        bfoOptions.inSampleSize = 8;
                        Bitmap bm = BitmapFactory
                                .decodeStream(new BufferedInputStream(fis), null, bfoOptions);
                        avaterList.add(bm);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                // The uploads run asynchronously, so the banner is filled before any upload
                // finishes, and pic_nam stays as it was until a response arrives.
                loadImagesHttp();
                // Removes the faded placeholder background now that real images will cover the
                // area.
                relativeLayout.setBackground(null);
                banner.setImages(list, new OnLoadImageListener() {
                    @Override
                    public void OnLoadImage(ImageView view, Object url) {
                        // FIT_XY stretches each image to the view's bounds, ignoring its aspect
                        // ratio.
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        //Glide 加载图片简单用法
                        Glide.with(DeliverGoodsActivity.this).load((String) url).into(view);
                    }
                });
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the gallery's own error text; the form state is left unchanged.
            Toast.makeText(DeliverGoodsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
}
