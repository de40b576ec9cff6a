/*
 * Collects a vehicle listing on one form and submits it: a title, brand, car type and length,
 * chosen insurance items with start and end dates, mileage, plate, the owner's details and four
 * photos. On start, init wires up the views, fills a three-column insurance grid and fetches the
 * user's stored profile, which prefills name, phone and three of the photo names. Pickers write
 * into shared fields: activities return region and brand, dialogs set type, length and dates, and
 * the gallery callback uploads each photo at once and keeps the file name the server returns. The
 * publish button runs httpGet, which checks every field in a fixed order and sends the request
 * only when all pass.
 */
package com.torderix.yunshankeji.ui.Home.MotorLogistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torderix.yunshankeji.adapter.Home.AdapterCarInsuranceItem_tab2;
import com.torderix.yunshankeji.adapter.Home.AdapterGourmet_SP1;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntity;
import com.torderix.yunshankeji.ui.City.CityActivity;
import com.torderix.yunshankeji.ui.Home.Secondary.CarSecondary_Personage_TagTwo;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliverFindCarActivity extends Activity implements View.OnClickListener {
    private RecyclerView rv_list;
    /**
     * Insurance grid rows; each element is a Map whose "title" is the label and whose "checked"
     * Boolean is flipped by item clicks and read by getSelInsurance.
     */
    private ArrayList data;
    private AdapterCarInsuranceItem_tab2 adapter;
    private List<PhotoInfo> mPhotoList;
    private Banner banner;
    private Button button; //按钮
    /**
     * Collects every downsampled bitmap decoded in the gallery callback.
     */
    private ArrayList<Bitmap> avaterList = new ArrayList<Bitmap>();
    private SharePreferenceUtil util;
    private RelativeLayout relativeLayout;//banner顶部的黑层
    /**
     * -1 means no brand chosen yet; only onActivityResult with request code 2 sets it, and httpGet
     * refuses to publish while it is below zero.
     */
    private int brands = -1;
    /**
     * -1 until a region comes back with request code 1; it is sent as area_id even if never set,
     * because httpGet does not check it.
     */
    private int area_id = -1;
    /**
     * Guards initBanner so the background alpha is lowered only on the first banner setup, not
     * again when a new photo pick rebuilds the banner.
     */
    private boolean isfrist = false;
    private DatePicker time;
    /**
     * chechang and chexing hold the ids picked in the type/length dialog. They stay -1 until
     * picked, and the "不限" entry gives 0, which passes the >= 0 check in httpGet.
     */
    private int chechang  = -1;
    private int chexing   = -1;
    private int huoyuan   = -1;
    /**
     * StringCC is the combined "type/length" text shown in tv_title2, StringCX the chosen type
     * title, and StringCC_tab the chosen length title; the last two are handed to the dialog
     * adapters when they are rebuilt.
     */
    private String StringCC = "";
    private String StringCX = "";
    private String StringCC_tab = "";
    private String StringData = "";
    /**
     * Defaults to the man option until the radio group reports a change; sent as the sex
     * parameter.
     */
    private String Sex = "男";
    /**
     * Server file names for the truck photo (1), ID card (2), insurance policy (3) and driving
     * licence (4). An empty value blocks publishing. Tabs 2 to 4 are prefilled from the profile
     * fetch, so only the truck photo must be uploaded in this session.
     */
    private String StringTab1 = "";
    private String StringTab2 = "";
    private String StringTab3 = "";
    private String StringTab4 = "";
    private AdapterGourmet_SP1 adapterGourmet_sp1;
    private AdapterGourmet_SP1 adapterGourmet_sp2;
    private AdapterGourmet_SP1 adapterGourmet_sp3;
    private GourmetEntity gourmetEntity;
    private List<GourmetEntity> gourmetListCC = new ArrayList<>();
    private List<GourmetEntity> gourmetListCX = new ArrayList<>();
    /**
     * One field shared by both pop-up dialogs; whichever dialog was shown last is the one the
     * click handlers dismiss.
     */
    private Dialog dialog;
    private int year,month,day;
    /**
     * Which photo slot the next gallery result belongs to, 1 to 4. onClick sets it before opening
     * the picker, and the callback switches on it.
     */
    private int IntZP;
    private RadioButton man,woman;
    private RadioGroup group;


    private TextView title;//标题
    private EditText tv_title;//标题
    private TextView tv_title1;//品牌
    private TextView tv_title2;//车型车长
    private TextView tv_title6;//里程数
    private TextView tv_title7;//车牌号
    private TextView tv_title8;//姓名
    private TextView tv_title10;//电话
    private TextView tv_title11;//驾龄
    private TextView tv_title12;//区域
    private TextView tv_title13;//说明
    private TextView tv_item1;//保险时间1
    private TextView tv_item2;//保险时间2
    private ImageView iv_sfz;//身份证
    private ImageView iv_bd;//保单
    private ImageView iv_xsz;//行驶证


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_find_car);

        init();
    }

    //初始化
    private void init(){
        util                = new SharePreferenceUtil(this, "user");
        button              = findViewById(R.id.send_info_header_sel_album);
        relativeLayout      = findViewById(R.id.send_info_images_bg);
        title               = findViewById(R.id.actionBarMainTitle);

        tv_title            = findViewById(R.id.tv_deliver_find_car_title_bt);
        tv_title1           = findViewById(R.id.tv_deliver_find_car_title_ccd);
        tv_title2           = findViewById(R.id.tv_deliver_find_car_title_mdd);
        tv_title6           = findViewById(R.id.tv_deliver_find_car_title_fhsj);
        tv_title7           = findViewById(R.id.tv_deliver_find_car_title_cp);
        tv_title8           = findViewById(R.id.tv_deliver_find_car_title_name);
        tv_title10          = findViewById(R.id.tv_deliver_find_car_title_phone);
        tv_title11          = findViewById(R.id.tv_deliver_find_car_title_jl);
        tv_title12          = findViewById(R.id.tv_deliver_find_car_title_area);
        tv_title13          = findViewById(R.id.tv_deliver_find_car_title_content);
        tv_item1            = findViewById(R.id.tv_deliver_find_car_title_item1);
        tv_item2            = findViewById(R.id.tv_deliver_find_car_title_item2);


        iv_sfz              = findViewById(R.id.iv_deliver_find_car_sfz);
        iv_bd               = findViewById(R.id.iv_deliver_find_car_bd);
        iv_xsz              = findViewById(R.id.iv_deliver_find_car_xsz);

        man                 = findViewById(R.id.rb_deliver_goods_sex_man);
        woman               = findViewById(R.id.rb_deliver_goods_sex_woman);

        group = (RadioGroup) findViewById(R.id.rb_deliver_goods_sex);
        // Replaces the default radio circle with the app drawable on both options; the group
        // listener below copies the checked button's text into Sex.
        man.setButtonDrawable(R.drawable.notification_check); // 去掉默认的单选按钮
        woman.setButtonDrawable(R.drawable.notification_check); // 去掉默认的单选按钮
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            // 重写onCheckedChanged方法监听男女的选择
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId)
            {
                // Looks up the newly checked button by id and stores its visible text, so Sex
                // always matches the label shown on screen.
                RadioButton button = (RadioButton)findViewById(checkedId);
                Sex = button.getText().toString();
            }
        });



        title.setText("发布信息");
        button.setOnClickListener(this);
        tv_title1.setOnClickListener(this);
        tv_title2.setOnClickListener(this);
        tv_title12.setOnClickListener(this);
        tv_item1.setOnClickListener(this);
        tv_item2.setOnClickListener(this);
        iv_xsz.setOnClickListener(this);
        iv_bd.setOnClickListener(this);
        iv_sfz.setOnClickListener(this);
        findViewById(R.id.bt_deliver_goods_fabu).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

        rv_list             = findViewById(R.id.rv_deliver_find_car_list);
        // Three columns. Each item click flips one row's "checked" flag, and publishing reads the
        // flags through getSelInsurance.
        rv_list.setLayoutManager(new GridLayoutManager(this,3));
        data                = PrefixHeader.LoadData();//初始化
        adapter             = new AdapterCarInsuranceItem_tab2(this,data,2);
        rv_list.setAdapter(adapter);
        rv_list.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_list, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Walks every row, flips "checked" only at the tapped position, and rebuilds data
                // as a new list holding the same Map objects. Because the Map is changed in place,
                // notifyItemChanged for that single position is enough to redraw it.
                ArrayList list  = new ArrayList();
                //切换点击项的选中状态
                for(int i=0;i<data.size();i++){
                    Map map         = (Map) data.get(i);
                    if(position==i){
                        // Unboxing assumes every row's "checked" is a non-null Boolean; a missing
                        // key would throw here.
                        Boolean isCheck = (Boolean)map.get("checked");
                        Boolean bool    = !isCheck;
                        Log.i("DeliverFindCarActivity"  ,"bool:"+bool);
                        map.put("checked",bool);
                        Log.i("DeliverFindCarActivity"  ,"map.get:"+map.get("checked"));
                    }
                    list.add(map);
                }
                data    = list;
                adapter.notifyItemChanged(position);
                Log.i("DeliverFindCarActivity"  ,"onClickItem:position:"+position+"/"+getSelInsurance());
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // The banner has to exist before any photo result arrives, because the gallery callback
        // rebuilds it; the profile request then runs in the background.
        initBanner();
        httpGetContent();
    }

    //取出哪些保险选中
    private String getSelInsurance(){
        // Joins the titles of checked rows with "、" and then drops the last separator. With rows
        // A, B and C where A and C are checked, the loop builds "A、C、" and the substring turns it
        // into "A、C". With nothing checked it returns "", which httpGet treats as no insurance
        // chosen.
        String content  = "";
        for(int i=0;i<data.size();i++){
            Map map         = (Map) data.get(i);
            boolean isCheck = (boolean) map.get("checked");
            String value    = (String) map.get("title");
            if(isCheck){
                content += value + "、";
            }
        }
        if(!content.equals("")){
            Log.i("DeliverFindCarActivity"  ,"getSelInsurance:content:"+content);
            content = content.substring(0,content.length()-1);
            Log.i("DeliverFindCarActivity"  ,"getSelInsurance:content1:"+content);
        }
        return content;
    }

    //获取当前用户的保单和行驶证照片
    private void httpGetContent(){
        // Asks the account endpoint for the logged-in user's audit info, identified by the stored
        // user key.
        RequestParams params = new RequestParams();
        params.put("userAuditInfo","1");
        params.put("userKey", PrefixHeader.isUserLogin(this,false));
        // This description string is only handed to PrefixHeader.HttpSet if the request fails.
        final String  httpset = "DeliverGoodsActivity获取保单照片和行驶证照片https://api.freight.example/account?"+params;
        Log.i("DeliverGoodsActivity","DeliverGoodsActivity获取保单照片和行驶证照片https://api.freight.example/account?");
        RequestUtils.ClientGet("https://api.freight.example/account?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // Each photo URL is the image directory plus the file name from the response.
                    // getString throws if any key is missing, and the catch then skips all the UI
                    // updates below.
                    final String insurance_pic = "https://admin.cargo.example/file/productimg/"+ result.getString("insurance_pic"); //保单
                    final String license_pic   = "https://admin.cargo.example/file/productimg/"+ result.getString("license_pic");   //行驶证
                    final String idcadr_pic_zm   = "https://admin.cargo.example/file/productimg/"+ result.getString("idcadr_pic1");   //身份证正面
                    final String idcadr_pic_fm   = "https://admin.cargo.example/file/productimg/"+ result.getString("idcadr_pic2");   //身份证反面

                    // The phone number comes from the local "user" preferences, not from the
                    // response.
                    tv_title10.setText(util.getPhoneString("phone",""));
                    // Storing the raw server file names here means httpGet accepts the ID, policy
                    // and licence photos without a new upload. Picking a new photo later
                    // overwrites them with the uploaded name.
                    StringTab2 = result.getString("idcadr_pic2");
                    StringTab3 = result.getString("insurance_pic");
                    StringTab4 = result.getString("license_pic");

                    // Only the back side of the ID card is shown and kept; the front-side URL is
                    // built but not loaded.
                    Glide.with(DeliverFindCarActivity.this)
                            .load(idcadr_pic_fm)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(DeliverFindCarActivity.this))
                            .into(iv_sfz);

                    Glide.with(DeliverFindCarActivity.this)
                            .load(insurance_pic)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(DeliverFindCarActivity.this))
                            .into(iv_bd);

                    Glide.with(DeliverFindCarActivity.this)
                            .load(license_pic)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(DeliverFindCarActivity.this))
                            .into(iv_xsz);

                    // Prefills the name field, which httpGet later requires to be non-empty.
                    tv_title8.setText(result.getString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable throwable) {
                // On failure the user key and the request description are passed to
                // PrefixHeader.HttpSet along with this activity.
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(DeliverFindCarActivity.this,false),
                        httpset,DeliverFindCarActivity.this);
            }
        });
    }


    //初始化banner
    private void initBanner(){
        // Each call creates a new Banner filling its parent, with 16 pixel top and bottom margins,
        // and inserts it at child index 0 so the layout's other children are drawn over it.
        banner                  = new Banner(this);
        LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        params.setMargins(0,16,0,16);
        banner.setLayoutParams(params);
        banner.setBannerStyle(2);
        relativeLayout          = findViewById(R.id.send_info_images_bg);
        relativeLayout.addView(banner,0);
        if(!isfrist){
            isfrist             = true;
            // Drawable alpha runs from 0 to 255, so 50 leaves the background layer at about a
            // fifth of full opacity.
            relativeLayout.getBackground().setAlpha(50);
        }
    }

    /**
     * 回调监听
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is ignored. Otherwise every picked photo is decoded, shown in the
            // slot chosen by IntZP and uploaded.
            if (resultList != null) {
                ArrayList photoList = new ArrayList();
                if(banner!=null){
                    // Clears the current banner's children and adds a fresh banner at index 0, so
                    // the new picks replace the old slides.
                    banner.removeAllViews();
                    relativeLayout.removeView(banner);
                    initBanner();
                }
                mPhotoList = resultList;
                for (final PhotoInfo info : mPhotoList){
                    try {
                        FileInputStream f = new FileInputStream(info.getPhotoPath());
                        photoList.add(info.getPhotoPath());
                        BitmapFactory.Options options   = new BitmapFactory.Options();
                        // Decodes at one eighth of the width and height; a 4000×3000 photo becomes
                        // a 500×375 bitmap, which keeps memory low for the previews.
                        options.inSampleSize            = 8;
                        final Bitmap bm                 = BitmapFactory.decodeStream(new BufferedInputStream(f), null,options);
                        try { f.close(); } catch (IOException e) { e.printStackTrace(); }
                        switch (IntZP){
                            case 1:
                                // Slot 1 is the truck photo. Its upload is started, the dimmed
                                // background is removed, and all picked paths become banner slides
                                // that Glide loads from the path strings.
                                loadImagesHttp(1);
                                relativeLayout.setBackground(null);
                                banner.setImages(photoList, new OnLoadImageListener(){
                                    @Override
                                    public void OnLoadImage(ImageView view, Object url) {
                                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                                        Glide.with(DeliverFindCarActivity.this).load((String) url).into(view);
                                    }
                                });
                                break;
                            case 2:
                                // The ID card slot goes through Glide with the rounded transform,
                                // like the profile image. The policy and licence slots below set
                                // the bitmap directly.
                                iv_sfz.setScaleType(ImageView.ScaleType.FIT_XY);
                                Glide.with(DeliverFindCarActivity.this)
                                        .load(bm)
                                        .fitCenter()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .transform(new GlideRoundTransform(DeliverFindCarActivity.this))
                                        .into(iv_sfz);
                                // Each loadImagesHttp call uploads every photo in mPhotoList, and
                                // the stored name for the slot ends up as whichever upload
                                // response arrives last.
                                loadImagesHttp(2);
                                break;
                            case 3:
                                iv_bd.setImageBitmap(bm);
                                iv_bd.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(3);
                                break;
                            case 4:
                                iv_xsz.setImageBitmap(bm);
                                iv_xsz.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(4);
                                break;
                        }
                        avaterList.add(bm);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Shows the picker's error message as a short toast; no slot or stored name changes.
            Toast.makeText(DeliverFindCarActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    //图片上传
    private void loadImagesHttp(final int Tab){
        final String url = "https://www.freight.example/home/PostImage/";
        // Iterates over the current pick list, so mPhotoList must already hold the new result; the
        // callback assigns it before calling here.
        for (PhotoInfo info:mPhotoList) {
            Log.i("DeliverFindCarActivity","mPhotoList:"+mPhotoList.size()+","+mPhotoList.toString()+","+info.getPhotoPath());

            File file       = new File(info.getPhotoPath());
            // Files that are missing or empty are skipped without any message, so their slot keeps
            // its previous name.
            if(file.exists()&&file.length()>0){
                AsyncHttpClient chient      = new AsyncHttpClient();
                RequestParams params        = new RequestParams();
                try {
                    params.put("file",file);
                    // The truck slot sends type 4 and every other slot sends type 0.
                    switch (Tab){
                        case 1:
                            params.put("type",4);
                            break;
                        default:
                            params.put("type",0);
                            break;
                    }

                    Log.i("DeliverFindCarActivity","url:"+url+params);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Each file gets its own client and its own multipart POST; responses come back
                // asynchronously and in no fixed order.
                chient.post(RequestUtils.getUrl(url), params, new AsyncHttpResponseHandler() {                    //图片请求接口
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The server's file name is read from "Content". The literal string
                            // "null" counts as no name, so the slot's previous value is kept.
                            JSONObject jso          = new JSONObject(new String(responseBody));
                            String  picName         = jso.getString("Content");
                            Log.i("DeliverFindCarActivity","picName："+picName);
                            if(!"null".equals(picName)){
                                String transportUrl     = "https://admin.cargo.example/file/transport/"+picName;
                                String pic_nam          = "https://admin.cargo.example/file/verified/"+picName;
                                // Stores the returned name in the field for this slot, which is
                                // what httpGet later checks and sends.
                                switch (Tab){
                                    case 1:
                                        StringTab1 = picName;
                                        break;
                                    case 2:
                                        StringTab2 = picName;
                                        break;
                                    case 3:
                                        StringTab3 = picName;
                                        break;
                                    case 4:
                                        StringTab4 = picName;
                                        break;
                                }

                                Log.i("DeliverFindCarActivity","picName:"+pic_nam);
                            }

                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(DeliverFindCarActivity.this, "图片上传失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        //上传超时
                        Toast.makeText(DeliverFindCarActivity.this, DeliverFindCarActivity.this.getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                    }

                });
            }

        }
    }

    //获取车型车长的列表
    private void httpGetCX(final RecyclerView recyclerView1 , final RecyclerView recyclerView2){
        // Sends two independent tag requests, type 1 filling the car type grid and type 2 the car
        // length grid; neither waits for the other.
        RequestParams params = new RequestParams();
        params.put("list","1");
        params.put("type","1");
        Log.i("MotorLogisticsActivity", "httpGetCX:https://api.freight.example/tag?"+params);
        RequestUtils.ClientGet("https://api.freight.example/tag?", params, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Clears and rebuilds the list on each response with a "不限" entry of id 0 at index
                // 0, so grid position 0 always maps to that entry and the server's tags start at
                // position 1.
                gourmetListCX.clear();
                gourmetEntity = new GourmetEntity();
                gourmetEntity.setTitle("不限");
                gourmetEntity.setId(0);
                gourmetEntity.setCount(0);
                gourmetListCX.add(gourmetEntity);
                for(int i=0;i<results.length();i++){
                    JSONObject object   = (JSONObject) results.opt(i);
                    gourmetEntity       = new GourmetEntity(object,3);
                    gourmetListCX.add(gourmetEntity);
                }
                // A new adapter is built on every dialog opening and given the currently chosen
                // type title.
                adapterGourmet_sp2      = new AdapterGourmet_SP1(DeliverFindCarActivity.this,gourmetListCX,4,StringCX);
                recyclerView1.setAdapter(adapterGourmet_sp2);
                adapterGourmet_sp2.notifyDataSetChanged();
            }

            @Override
            public void onMyFailure(Throwable throwable) {

            }
        });


        RequestParams params1 = new RequestParams();
        params1.put("list","1");
        params1.put("type","2");
        Log.i("MotorLogisticsActivity", "httpGetCX:https://api.freight.example/tag?"+params1);
        RequestUtils.ClientGet("https://api.freight.example/tag?", params1, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // Same rebuild for lengths, given the chosen length title. A tap before this
                // response arrives indexes the previous or empty list.
                gourmetListCC.clear();
                gourmetEntity = new GourmetEntity();
                gourmetEntity.setTitle("不限");
                gourmetEntity.setId(0);
                gourmetEntity.setCount(0);
                gourmetListCC.add(gourmetEntity);
                for(int i=0;i<results.length();i++){
                    JSONObject object   = (JSONObject) results.opt(i);
                    gourmetEntity       = new GourmetEntity(object,3);
                    gourmetListCC.add(gourmetEntity);
                }
                adapterGourmet_sp1      = new AdapterGourmet_SP1(DeliverFindCarActivity.this,gourmetListCC,4,StringCC_tab);
                recyclerView2.setAdapter(adapterGourmet_sp1);
                adapterGourmet_sp1.notifyDataSetChanged();
            }

            @Override
            public void onMyFailure(Throwable throwable) {

            }
        });

    }


    //车型车长弹框
    private void showShareDialog() {
        // Bottom sheet with two four-column grids. Picking a type keeps the sheet open, and
        // picking a length completes the choice and closes it.
        View view = LayoutInflater.from(this).inflate(R.layout.deliver_goods_recyclerview,null);
        dialog = new Dialog(this, R.style.WhiteDialog);
        dialog.setContentView(view);
        dialog.show();

        TextView textView1              = view.findViewById(R.id.tv_deliver_goods_title1);              //标题1
        TextView textView2              = view.findViewById(R.id.tv_deliver_goods_title2);              //标题2
        RecyclerView rv_list1           = view.findViewById(R.id.rv_deliver_goods_list1);           //车型列表
        RecyclerView rv_list2           = view.findViewById(R.id.rv_deliver_goods_list2);           //车长列表

        rv_list1.setLayoutManager(new GridLayoutManager(DeliverFindCarActivity.this,4));
        rv_list2.setLayoutManager(new GridLayoutManager(DeliverFindCarActivity.this,4));

        rv_list1.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_list1, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Records the type id and title and shows the type alone until a length is picked.
                chexing = gourmetListCX.get(position).getId();
                StringCX = gourmetListCX.get(position).getTitle();
                tv_title2.setText(StringCX);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        rv_list2.addOnItemTouchListener(new RecyclerItemClickListener(this, rv_list2, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                chechang = gourmetListCC.get(position).getId();
                StringCC_tab = gourmetListCC.get(position).getTitle();
                // Combines the remembered type with the length, so type "A" and length "B" show
                // "A/B". If the length is picked first, StringCX is still empty and the text reads
                // "/B".
                StringCC = StringCX +"/"+ gourmetListCC.get(position).getTitle();
                tv_title2.setText(StringCC);
                dialog.dismiss();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        textView1.setText("车型");
        textView2.setText("车长");
        // Starts both tag requests only after the listeners are attached; the grids stay empty
        // until the responses arrive.
        httpGetCX(rv_list1,rv_list2);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        Window window = dialog.getWindow();
        // Full width, height set by content, and pinned to the bottom of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽度全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置高度自适应wrap_content
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;//底部
        params.alpha = 1f;//设置透明度
        window.setAttributes(params);
        //点击空白处消失
        dialog.setCanceledOnTouchOutside(true);

    }

    //保险时间选择弹框
    private void showShareDialogTime(final int content) {
        // content decides which field the confirmed date goes into: 1 is the start date, 2 the end
        // date, and anything else closes the dialog without writing a date.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_personage_fragment,null);
        dialog = new Dialog(this, R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.bt_personage_ok:                       //确定
                        // DatePicker months start at 0, so 1 is added. Values are not zero-padded,
                        // so picker month 2 on day 5 gives "Y-3-5" for year Y.
                        year = time.getYear();
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        StringData = year+"-"+month+"-"+day;
                        Log.i("data:", data +" "+ year+" "+month+" "+day);
                        Toast.makeText(DeliverFindCarActivity.this, StringData,
                                Toast.LENGTH_SHORT).show();
                        switch (content){
                            case 1:
                                tv_item1.setText(StringData);
                                dialog.dismiss();
                                break;
                            case 2:
                                tv_item2.setText(StringData);
                                dialog.dismiss();
                                break;
                            default:
                                dialog.dismiss();
                        }

                        break;
                    default:
                        dialog.dismiss();
                }
            }
        };

        // time must be assigned before the OK button can be tapped, because the listener reads it.
        // Only the OK button gets the listener.
        time = view.findViewById(R.id.dp_personage_time);
        Button ok = view.findViewById(R.id.bt_personage_ok);
        ok.setOnClickListener(listener);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        //设置宽度为屏幕的90%
        params.width = (int) (d.getWidth() * 0.9);
        //设置高度自适应wrap_content
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;//居中
        params.alpha = 0.95f;//设置透明度
        window.setAttributes(params);
        //点击空白处消失
        dialog.setCanceledOnTouchOutside(true);

    }

    //最终的发布按钮
    private void httpGet(){
        // Checks run in this fixed order, and only the first failing check shows its toast, so the
        // user fixes one problem per tap.
        if("".equals(tv_title.getText().toString())){
            Toast.makeText(DeliverFindCarActivity.this,"请填写标题",Toast.LENGTH_LONG).show();
        }else if(brands<0){
            Toast.makeText(DeliverFindCarActivity.this,"请选择品牌",Toast.LENGTH_LONG).show();
        }else if("".equals(tv_title13.getText().toString())){
            Toast.makeText(DeliverFindCarActivity.this,"请填写说明",Toast.LENGTH_LONG).show();
        }else if(chechang<0){
            Toast.makeText(DeliverFindCarActivity.this,"请选择车长",Toast.LENGTH_LONG).show();
        }else if(chexing<0){
            Toast.makeText(DeliverFindCarActivity.this,"请选择车型",Toast.LENGTH_LONG).show();
        }else if("".equals(getSelInsurance())){
            Toast.makeText(DeliverFindCarActivity.this,"请选择保险",Toast.LENGTH_LONG).show();
        }else if("".equals(tv_item1.getText().toString())||"".equals(tv_item2.getText().toString())){
            Toast.makeText(DeliverFindCarActivity.this,"请选择保险时间",Toast.LENGTH_LONG).show();
        }else if("".equals(tv_title6.getText().toString())){
            Toast.makeText(DeliverFindCarActivity.this,"请填写里程",Toast.LENGTH_LONG).show();
        }else if("".equals(tv_title7.getText().toString())){
            Toast.makeText(DeliverFindCarActivity.this,"请填写车牌号",Toast.LENGTH_LONG).show();
        }else if("".equals(tv_title8.getText().toString())){
            Toast.makeText(DeliverFindCarActivity.this,"请填写姓名",Toast.LENGTH_LONG).show();
        }else if("".equals(tv_title10.getText().toString())){
            Toast.makeText(DeliverFindCarActivity.this,"请填写电话号码",Toast.LENGTH_LONG).show();
        }else if("".equals(tv_title11.getText().toString())){
            Toast.makeText(DeliverFindCarActivity.this,"请填写驾龄",Toast.LENGTH_LONG).show();
        }else if("".equals(StringTab1)){
            Toast.makeText(DeliverFindCarActivity.this,"请上传货车照片",Toast.LENGTH_LONG).show();
        }else if("".equals(StringTab2)){
            Toast.makeText(DeliverFindCarActivity.this,"请上传身份证照片",Toast.LENGTH_LONG).show();
        }else if("".equals(StringTab3)){
            Toast.makeText(DeliverFindCarActivity.this,"请上传保单照片",Toast.LENGTH_LONG).show();
        }else if("".equals(StringTab4)){
            Toast.makeText(DeliverFindCarActivity.this,"请上传行驶证照片",Toast.LENGTH_LONG).show();
        }else{
            // All values go as query parameters of a GET request, with post set to 1. The pickers
            // send ids, and the text fields and stored photo names are sent as strings.
            RequestParams params = new RequestParams();
            params.put("post","1");
            params.put("userkey", PrefixHeader.isUserLogin(this,false));
            params.put("title",tv_title.getText().toString());
            params.put("brands", brands);
            params.put("remarks",tv_title13.getText().toString());
            params.put("car_length",chechang);
            params.put("models",chexing);
            params.put("insurance",getSelInsurance());
            params.put("insurance_start",tv_item1.getText().toString());
            params.put("insurance_end",tv_item2.getText().toString());
            params.put("mileage",tv_title6.getText().toString());
            params.put("car_no",tv_title7.getText().toString());
            params.put("name",tv_title8.getText().toString());
            params.put("sex",Sex);
            params.put("phone",tv_title10.getText().toString());
            params.put("driving_age",tv_title11.getText().toString());
            params.put("idcard_pic",StringTab2);
            params.put("insurance_pic",StringTab3);
            params.put("license_pic",StringTab4);
            params.put("pic_name",StringTab1);
            params.put("area_id",area_id);



            Log.i("DeliverFindCarActivity", "https://api.freight.example/TransportCar?");


            RequestUtils.ClientGet("https://api.freight.example/TransportCar?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        String message = result.getString("message");
                        int code = result.getInt("code");
                        // A positive code means success: the message is shown and the activity
                        // closes. Any other code shows the server message and keeps the form for
                        // another try.
                        if (code > 0) {
                            Toast.makeText(DeliverFindCarActivity.this, message, Toast.LENGTH_LONG).show();
                            DeliverFindCarActivity.this.finish();
                        } else {
                            Toast.makeText(DeliverFindCarActivity.this, message, Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable throwable) {
                    Toast.makeText(DeliverFindCarActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_info_header_sel_album:                           //选择图片
                // Every photo slot sets IntZP before opening the picker, because the shared
                // callback uses it to decide where the result goes. The last argument is 1 for all
                // slots.
                IntZP = 1;
                PrefixHeader.Camera(DeliverFindCarActivity.this,mOnHanlderResultCallback,1);
                break;
            case R.id.bt_deliver_goods_fabu:                                //发布
                httpGet();
                break;
            case R.id.actionBarMainReturn:                                  //返回
                finish();
                break;

            case R.id.tv_deliver_find_car_title_ccd:                        //品牌
                // Request codes here must match onActivityResult: 2 returns a brand, 1 returns a
                // region.
                startActivityForResult(new Intent(DeliverFindCarActivity.this,CarSecondary_Personage_TagTwo.class),2);
                break;
            case R.id.tv_deliver_find_car_title_mdd:                        //车型车长
                showShareDialog();
                break;
            case R.id.tv_deliver_find_car_title_area:                       //区域
                startActivityForResult(new Intent(DeliverFindCarActivity.this,CityActivity.class),1);
                break;
            case R.id.tv_deliver_find_car_title_item1:                      //保险
                showShareDialogTime(1);
                break;
            case R.id.tv_deliver_find_car_title_item2:                      //保险
                showShareDialogTime(2);
                break;
            case R.id.iv_deliver_find_car_sfz:                      //身份证照片
                IntZP = 2;
                PrefixHeader.Camera(DeliverFindCarActivity.this,mOnHanlderResultCallback,1);
                break;
            case R.id.iv_deliver_find_car_bd:                      //保单照片
                IntZP = 3;
                PrefixHeader.Camera(DeliverFindCarActivity.this,mOnHanlderResultCallback,1);
                break;
            case R.id.iv_deliver_find_car_xsz:                      //行驶照片
                IntZP = 4;
                PrefixHeader.Camera(DeliverFindCarActivity.this,mOnHanlderResultCallback,1);
                break;



        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent counts as nothing chosen, whatever resultCode says. Otherwise the "id" and
        // "title" extras are read.
        if(data==null){
            Toast.makeText(this,"没有选择",Toast.LENGTH_LONG).show();
        }else{
            switch (requestCode){
                case 1://选择区域
                    // The id fills the field that httpGet checks or sends, and the title is shown
                    // to the user.
                    area_id     = data.getExtras().getInt("id");
                    tv_title12.setText(data.getExtras().getString("title"));
                    break;
                case 2://选择品牌
                    brands      = data.getExtras().getInt("id");
                    tv_title1.setText(data.getExtras().getString("title"));
                    break;
            }
        }
    }
}
