/*
 * Runs the screen for composing a vehicle post. It fills a form, pre-filled when the launch intent
 * carries a serialized PersonageEntity, and lets the user pick brand, vehicle type and city
 * through child activities whose answers come back in onActivityResult. Photos are picked with
 * GalleryFinal, shown in a Banner and uploaded at once, one request per file, with the returned
 * names collected in pic_paths. On submit, loadHttpData validates the form and sends all fields,
 * including randId, getId, id, data, pic_paths, selType and sendType, as one GET request. The
 * broadcast receiver registered in onCreate updates the type label and is unregistered in
 * onDestroy.
 */
package com.torderix.yunshankeji.ui.Personal.SendInfo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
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

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.PersonageEntity;
import com.torderix.yunshankeji.entity.SendInfoEntity;
import com.torderix.yunshankeji.ui.City.CityActivity;
import com.torderix.yunshankeji.ui.Home.Secondary.CarSecondary_Personage_TagTwo;
import com.torderix.yunshankeji.util.GlideImageLoader;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.iflytek.sunflower.FlowerCollector;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布信息
 */
public class SendInfoFragment extends FragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The date-picker dialog; showShareDialog replaces it with a new one on each tap, and its
     * button listener dismisses it.
     */
    private Dialog dialog;
    /**
     * Rebuilt by initBanner after every photo selection, so this always points to the banner
     * currently inside relativeLayout.
     */
    private Banner banner; //话题图片框架
    private ImageView avater;
    /**
     * Downsampled bitmaps of the picked photos; its size is the count loadHttpData checks against
     * the three-image minimum, and it is cleared on every album tap.
     */
    private ArrayList<Bitmap> avaterList;

    //信息
    private DatePicker time;
    /**
     * year, month and day hold the last confirmed picker value, with month already shifted to
     * 1-based.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Start date sent as start_time, in year-month-day form without zero padding (month 3, day 5
     * gives "-3-5" at the end); also seeded from the edited entity.
     */
    private String data;
    /**
     * Vehicle type id from request code 1, sent as column_id; stays 0 if no type was chosen.
     */
    private int id = 0;
    private String title;
    private EditText editColor;
    private TextView editTime;
    private EditText editDistance;
    private EditText editOther;
    /**
     * 0 or 1 from the radio group, sent as the "type" parameter.
     */
    private int selType = 0;
    /**
     * Post category: 0 is the first tab (price per day), 1 the second tab (flat price); a value of
     * 2 from the intent shows an extra section and is sent as post_type 0.
     */
    private int sendType = 0;
    private EditText editPrice;
    private EditText editPhone;
    private EditText editContact;
    private RadioButton radionBtn1;
    private RadioButton radionBtn2;
    private LinearLayout linearLayout;
    private TextView editRand;//品牌
    private TextView price;

    /**
     * Empty for a new post, otherwise the intent's send_id as text; sent as the "id" parameter.
     */
    private String send_id = "";

    /**
     * -1 until a brand comes back from request code 2; submit refuses any value of 0 or below.
     */
    private int randId = -1;
    private String randTitle;
    //get请求参数
    private String key;

    //上传图片地址
    private String pic_paths = "";
    /**
     * Bumped in camera() before each gallery session; upload callbacks compare their captured copy
     * to it so names from an earlier selection are not appended.
     */
    private int uploadRound = 0;
    private LoadingView loadingView;

    /**
     * Set only when the intent carries entity_bundle; its values fill the form once in loadUI.
     */
    private PersonageEntity entity = null; //从新编辑数据获取实体类
    private TextView change1;
    private TextView change2;

    private TextView textType;
    private TextView editArea;
    private RelativeLayout relativeLayout;
    /**
     * Makes initBanner dim the image background only the first time it runs.
     */
    private boolean isfrist = false;
    /**
     * City id from request code 3; -1 means no city chosen, and submit requires 0 or more.
     */
    private int getId = -1;

    //注册广播接收者
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        // Sets the type label when the broadcast action matches the string this receiver is
        // registered with in onCreate.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("选择了汽车类型")) {
                String value = intent.getStringExtra("value");
                textType.setText(value);
            }

        }
    };

    /**
     * Request code handed to GalleryFinal; results arrive through mOnHanlderResultCallback, not
     * onActivityResult.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * The latest gallery result; loadImagesHttp iterates over it, so it must be assigned before
     * that call.
     */
    private List<PhotoInfo> mPhotoList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_send_info); //导入布局
        avaterList = new ArrayList<>();
        System.out.println("发布信息触发了");
        linearLayout = findViewById(R.id.linearLayoutTextBack);
        // The title is set through the root view of the back-button container, which is also what
        // later lookups search from.
        PrefixHeader.setActionBarTitle(linearLayout.getRootView(), "发布信息");
        //注册广播
        registerReceiver(mBroadcastReceiver, new IntentFilter("选择了汽车类型"));
        // Runs after the receiver is registered, so a type broadcast that arrives while the form
        // is being built still has a receiver.
        loadUI();
    }

    /**
     * Wires every click target, builds the banner, then applies intent data; tab visibility is
     * decided last, from sendType after any entity override.
     */
    private void loadUI() {
        loadingView = new LoadingView(SendInfoFragment.this);
        // The edit action of the shared action bar is hidden on this screen.
        findViewById(R.id.actionBarMainEdit).setVisibility(View.INVISIBLE);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 平台发布规范
        findViewById(R.id.bt_send_info).setOnClickListener(this);
        //分类
        change1 = linearLayout.findViewById(R.id.send_info_btn_change1);
        change1.setOnClickListener(this);
        change2 = linearLayout.findViewById(R.id.send_info_btn_change2);
        change2.setOnClickListener(this);
        // getRootView climbs to the window root, so the fields below are found even when they sit
        // outside linearLayout.
        View rootView = linearLayout.getRootView();
        //品牌
        editRand = rootView.findViewById(R.id.sendInforand);
        editRand.setOnClickListener(this);
        //颜色
        editColor = rootView.findViewById(R.id.sendInfoColor);
        //类型
        textType = rootView.findViewById(R.id.sendInfoType);
        //首次上牌
        editTime = rootView.findViewById(R.id.sendInfoTime);
        //行驶路程
        editDistance = rootView.findViewById(R.id.sendInfoDistance);
        //其他补充
        editOther = rootView.findViewById(R.id.sendInfoOther);
        //价格
        editPrice = rootView.findViewById(R.id.sendInfoPrice);
        //联系电话
        editPhone = rootView.findViewById(R.id.sendInfoPhone);
        //联系人
        editContact = rootView.findViewById(R.id.sendInfoContact);
        //是否不定
        radionBtn1 = rootView.findViewById(R.id.sendInfoIndefinite1);
        radionBtn2 = rootView.findViewById(R.id.sendInfoIndefinite2);

        price = rootView.findViewById(R.id.send_info_price_title);
        //所在地区
        editArea = rootView.findViewById(R.id.sendInfoArea);
        editArea.setOnClickListener(this);

        // The album button triggers the permission checks and then camera() through onClick.
        rootView.getRootView().findViewById(R.id.send_info_header_sel_album).setOnClickListener(this);
        editTime.setOnClickListener(this);
        linearLayout.findViewById(R.id.actionSubmit).setOnClickListener(this);
        linearLayout.findViewById(R.id.actionSave).setOnClickListener(this);
        rootView.findViewById(R.id.actionType).setOnClickListener(this);
        // Changes in this group only set selType via onCheckedChanged.
        RadioGroup group1 = linearLayout.findViewById(R.id.sendInfoIndefinite); //是否
        group1.setOnCheckedChangeListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This local shadows the field; from here to the end of the method, plain linearLayout
        // means the section-4 layout, so the colour lookups for change1 and change2 below receive
        // that view.
        LinearLayout linearLayout = findViewById(R.id.send_info_section_4);
        linearLayout.setLayoutParams(params);
        //初始化图片框
        initBanner();

        // Extras exist only when the screen is opened with arguments; with none, every field keeps
        // its default and sendType stays 0.
        if (getIntent().getExtras() != null) {
            // getInt yields 0 when send_id is absent, and 0 maps to an empty id, so 57 becomes
            // "57" while a missing value becomes "".
            int edit = getIntent().getExtras().getInt("send_id");
            send_id = edit == 0 ? "" : edit + "";
            sendType = getIntent().getExtras().getInt("send_type");

            // The entity is wrapped in a nested bundle under entity_bundle; without it the form
            // stays empty even if send_id is set.
            Bundle mBundle = getIntent().getExtras().getBundle("entity_bundle");
            if (mBundle != null) {
                entity = (PersonageEntity) mBundle.getSerializable("entity");
                //关联填充数据
                editColor.setText(entity.getColor());
                editTime.setText(entity.getStart_time());
                data = entity.getStart_time();
                editDistance.setText(entity.getMileage());
                editOther.setText(entity.getRemark());
                // Concatenating with "" turns the numeric price into text for the EditText.
                editPrice.setText(entity.getPrice() + "");
                editPhone.setText(entity.getPhone());
                editContact.setText(entity.getContacts());
                editArea.setText(entity.getAddress());
                //分享帖子
                if (entity.getType() == 1) {
                    change1.setTextColor(PrefixHeader.getSelectedFontColorNor(linearLayout));
                    change2.setTextColor(PrefixHeader.getSelectedFontColorSel(linearLayout));
                    sendType = 1;
                }
            }
        }
        Log.i("send_type", sendType + "");
        // sendType 0 keeps the layout as inflated; 1 swaps the sections and sets the flat-price
        // unit, and any other value (for example 2) reveals ll_send_info_gone.
        if (sendType != 0) {
            if (sendType == 1) {
                rootView.findViewById(R.id.send_info_section_white).setVisibility(View.GONE);
                rootView.findViewById(R.id.send_info_section4_type).setVisibility(View.VISIBLE);
                price.setText("元");
            } else {
                findViewById(R.id.ll_send_info_gone).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 动态添加图片框
     */
    private void initBanner() {
        // Creates a fresh Banner filling the image container and inserts it at index 0, so it sits
        // under the container's other children.
        banner = new Banner(SendInfoFragment.this); //加载控件
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are in pixels: 16 above and 16 below, none at the sides.
        bannerParams.setMargins(0, 16, 0, 16);
        banner.setLayoutParams(bannerParams);
        banner.setBannerStyle(2);
        relativeLayout = linearLayout.getRootView().findViewById(R.id.send_info_images_bg);
        relativeLayout.addView(banner, 0);
        if (!isfrist) {
            isfrist = true;
            // 100 / 2 is integer 50, out of an alpha range of 0–255, so the placeholder background
            // is strongly dimmed; the flag stops this from repeating on rebuilds.
            relativeLayout.getBackground().setAlpha(100 / 2);
        }
    }


    @Override
    public void onClick(View view) {
        // Request codes used here (1 type, 2 brand, 3 city) must match the branches in
        // onActivityResult.
        switch (view.getId()) {
            case R.id.sendInforand: //品牌
                Intent intent = new Intent(this, CarSecondary_Personage_TagTwo.class);
                startActivityForResult(intent, 2);
                break;
            //时间
            case R.id.sendInfoTime:
                showShareDialog();
                break;
            //保存
            case R.id.actionSave:
                // Save only shows a prompt; no data is stored from this button.
                Toast.makeText(this, "请先发布提交数据", Toast.LENGTH_SHORT).show();
                break;
            //提交
            case R.id.actionSubmit:
                // The phone format is checked before login; isUserLogin returns the user key or
                // null, and a null key ends the submit without a message here.
                if (PrefixHeader.isPhoneNumberValid(editPhone.getText().toString())) {
                    key = PrefixHeader.isUserLogin(this, false);
                    Log.i("用户", "判断用户");
                    if (key != null) {
                        Log.i("用户", "用户存在");
                        loadHttpData();
                    }
                } else {
                    Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.actionType:
                Intent intent1 = new Intent(SendInfoFragment.this, CarTypeFragment.class);
                startActivityForResult(intent1, 1);
                break;
            //地区地址
            case R.id.sendInfoArea:
                Intent intent3 = new Intent(SendInfoFragment.this, CityActivity.class);
                startActivityForResult(intent3, 3);
                break;
            case R.id.bt_send_info:
                // Opens the rules page, with "gone" as the extra that BlankDiaLog receives.
                Intent mIntent = new Intent(this, BlankDiaLog.class);
                Bundle bundle = new Bundle();
                bundle.putString("gone", "平台发布规范");
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                break;
            //分享汽车
            case R.id.send_info_btn_change1:
                // this.linearLayout is named explicitly here; in onClick the field is the only
                // linearLayout in scope.
                change1.setTextColor(PrefixHeader.getSelectedFontColorSel(this.linearLayout));
                change2.setTextColor(PrefixHeader.getSelectedFontColorNor(this.linearLayout));
                linearLayout.getRootView().findViewById(R.id.send_info_section_white).setVisibility(View.VISIBLE);
                linearLayout.getRootView().findViewById(R.id.send_info_section4_type).setVisibility(View.GONE);
                // The first tab uses a per-day price unit; the second tab uses a flat one.
                sendType = 0;
                price.setText("元/天");
                break;
            case R.id.send_info_btn_change2:
                change1.setTextColor(PrefixHeader.getSelectedFontColorNor(this.linearLayout));
                change2.setTextColor(PrefixHeader.getSelectedFontColorSel(this.linearLayout));
                linearLayout.getRootView().findViewById(R.id.send_info_section_white).setVisibility(View.GONE);
                linearLayout.getRootView().findViewById(R.id.send_info_section4_type).setVisibility(View.VISIBLE);
                sendType = 1;
                price.setText("元");
                break;
            case R.id.send_info_header_sel_album: //上传图片
                // Cleared before the permission checks, so a tap that ends in a permission request
                // leaves no bitmaps counted until photos are picked again.
                avaterList.clear();
                // Write access is checked first, then read access; each tap requests at most one
                // missing permission, so after a grant the user taps again to reach the next check
                // or the gallery.
                if (PrefixHeader.isQX(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (PrefixHeader.isQX(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        camera();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
        }
    }

    /**
     * Resets the collected upload names and starts a new upload round before opening the
     * multi-select gallery.
     */
    private void camera() {
        pic_paths = "";
        uploadRound++;
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.color_f8a046))
                .setTitleBarTextColor(Color.WHITE)
                .setCheckNornalColor(getResources().getColor(R.color.color_f8a046))
                .setIconBack(R.mipmap.back)
                .setIconCamera(R.drawable.ic_camera)
                .build();
        ImageLoader imageLoader = new GlideImageLoader();
        PrefixHeader.getScreenWidth(this);
        // Up to 8 photos, each with editing and rotation available and a forced square crop.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableEdit(true) //编辑
                .setEnableCamera(true)   //摄像头
                .setEnableRotate(true)  //旋转
                .setEnableCrop(true)     //裁剪
                .setForceCrop(true) //启用剪裁功能
                .setCropSquare(true) //裁剪正方体
                .setMutiSelectMaxSize(8) //选择数量
                .build();  //构建资源

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)  //设置功能
                .setNoAnimcation(false)  //动画
                .build();  //构建资源类
        // GalleryFinal must be initialised with this config before openGalleryMuti is called just
        // below.
        GalleryFinal.init(coreConfig);  //初始化

        /**
         * 多选启动
         * 功能配置：functionConfig
         * 处理回调：mOnHanlderResultCallback
         */
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list leaves the previous banner, bitmaps and upload names unchanged.
            if (resultList != null) {
                ArrayList<String> path = new ArrayList<>();
                // The old banner is emptied, detached and replaced, so images from a previous
                // selection are not shown alongside the new ones.
                if (banner != null) {
                    banner.removeAllViews();
                    relativeLayout.removeView(banner);
                    initBanner();
                }
                mPhotoList = resultList;
                for (PhotoInfo info : mPhotoList) {
                    FileInputStream f;
                    try {
                        // A path goes into the banner list only if its file opens; a
                        // FileNotFoundException skips that photo entirely.
                        f = new FileInputStream(info.getPhotoPath());
                        path.add(info.getPhotoPath());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 8 decodes at one-eighth of each dimension, so a 4000×3000
                        // photo becomes 500×375 in memory.
                        options.inSampleSize = 8;
                        Bitmap bm = BitmapFactory.decodeStream(new BufferedInputStream(f), null, options);
                        // The stream is closed right after decoding, whether or not decoding
                        // produced a bitmap.
                        try { f.close(); } catch (IOException e) { e.printStackTrace(); }
                        avaterList.add(bm);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                // Uploads start here for every file in mPhotoList, before the banner shows the
                // selection.
                loadImagesHttp();
                // Removing the background drops the dimmed placeholder once real photos are shown.
                relativeLayout.setBackground(null);
                // The banner gets local file paths, and Glide loads each path into the view that
                // the banner supplies.
                banner.setImages(path, new OnLoadImageListener() {
                    @Override
                    public void OnLoadImage(ImageView view, Object url) {
                        view.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(SendInfoFragment.this).load((String) url).into(view);
                    }
                });
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The failure message from GalleryFinal is shown as is.
            Toast.makeText(SendInfoFragment.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 批量上传到服务器
     */
    private void loadImagesHttp() {
        // One spinner is shown for the whole batch; every response, success or failure, calls
        // dismiss.
        loadingView.show();
        String path = "https://www.carhub.example/home/PostImage/";
        // The round number is captured so that responses from a superseded selection are ignored
        // in onSuccess.
        final int round = uploadRound;
        for (PhotoInfo info : mPhotoList) {
            //判断图片文件是否损坏或0KB
            File file = new File(info.getPhotoPath());
            // Missing or zero-length files are skipped, so they add no name to pic_paths.
            if (file.exists() && file.length() > 0) {
                // A new client is built per file; requests run concurrently, so names are appended
                // in arrival order, not in selection order.
                AsyncHttpClient chient = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                try {
                    params.put("file", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                chient.post(RequestUtils.getUrl(path), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        loadingView.dismiss();
                        try {
                            // The server replies with JSON whose Content field holds the stored
                            // image name.
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            String pic_name = jsonObject.getString("Content");
                            Log.i("send_info_img", pic_name + "");
                            // A name is kept only for the current round and when it is not the
                            // text "null"; names build up as "a.jpg|b.jpg|", with a trailing
                            // separator trimmed at submit.
                            if (round == uploadRound && !"null".equals(pic_name) && pic_name != null) {
                                pic_paths += pic_name + "|";
                                Log.i("send_info_img", pic_paths + "");
                            }
                        } catch (JSONException e) {
                            // A response that is not the expected JSON shows an upload-failure
                            // toast and adds nothing.
                            e.printStackTrace();
                            Toast.makeText(SendInfoFragment.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A network failure shows the time-out message; the file's name is simply
                        // missing from pic_paths.
                        loadingView.dismiss();
                        Toast.makeText(SendInfoFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }


    /**
     * Returns the first error message in a fixed order (brand, colour, date, mileage, area, price,
     * contact, phone), or null when all are non-empty; remarks are not checked.
     */
    private String isValueNoNull() {
        String rand = editRand.getText().toString(); //品牌
        String color = editColor.getText().toString(); //颜色
        String startTime = editTime.getText().toString(); //首次上牌时间
        String distance = editDistance.getText().toString(); //行驶路程
        String other = editOther.getText().toString(); //备注
        String priceText = editPrice.getText().toString(); //价格
        String phone = editPhone.getText().toString(); //手机号
        String contact = editContact.getText().toString(); //联系人
        String area = editArea.getText().toString(); //地区
        if ("".equals(rand) || rand == null) return "品牌不能为空";
        if ("".equals(color) || color == null) return "颜色不能为空";
        if ("".equals(startTime) || startTime == null) return "首次上牌时间不能为空";
        if ("".equals(distance) || distance == null) return "行驶里程不能为空";
        if ("".equals(area) || area == null) return "请填写地区";
        if ("".equals(priceText) || priceText == null) return "价格不能为空";
        if ("".equals(contact) || contact == null) return "联系人不能为空";
        if ("".equals(phone) || phone == null) return "联系方式不能为空";
        return null;
    }

    /**
     * 请求数据
     */
    private void loadHttpData() {
        // The validation runs again for the toast text, which gives the same first message.
        if (isValueNoNull() != null) {
            Toast.makeText(SendInfoFragment.this, isValueNoNull(), Toast.LENGTH_SHORT).show();
        } else {
            Log.i("图片", "必须选择一张图片：" + avaterList.size());
            // The check counts decoded bitmaps from the last selection; fewer than 3 blocks the
            // submit.
            if (avaterList.size() < 3) {
                Log.i("图片", "必须选择一张图片");
                Toast.makeText(SendInfoFragment.this, "请上传三张以上的图片", Toast.LENGTH_SHORT).show();
            } else if (getId < 0) {
                Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
            } else if (randId <= 0) {
                Toast.makeText(this, "请选择品牌", Toast.LENGTH_SHORT).show();
            } else {
                RequestParams params = new RequestParams();
                params.put("brands", randId);
                params.put("color", editColor.getText().toString());
                // data comes from the date dialog or the edited entity, not from the label text.
                params.put("start_time", data);
                params.put("mileage", editDistance.getText().toString());
                params.put("remark", editOther.getText().toString());
                params.put("price", editPrice.getText().toString());
                params.put("contacts", editContact.getText().toString());
                params.put("type", selType + "");
                params.put("phone", editPhone.getText().toString());
                params.put("column_id", id + "");
                params.put("userKey", key);
                // 去掉末尾的分隔符
                String pic_pathstemp = pic_paths.isEmpty() ? "" : pic_paths.substring(0, pic_paths.length() - 1);
                params.put("pic_name", pic_pathstemp);
                // A category of 2 is sent as 0; 0 and 1 are sent unchanged.
                params.put("post_type", sendType == 2 ? 0 : sendType);
                params.put("id", send_id);
                params.put("address", editArea.getText().toString());
                params.put("area_id", getId);
                //车辆租赁
                String path = "https://api.carhub.example/Rent/?";
                loadingView.show();
                // The URL plus all parameters is kept so that it can be passed to HttpSet when the
                // request fails or is rejected.
                String httpset = "SendInfoFragment页提交数据到服务器:" + path + params;
                Log.i("SendInfoFragment", "SendInfoFragment页提交数据到服务器:" + path);
                RequestUtils.ClientGet(path, params, new NetCallSingleBack() {
                    /**
                     * 请求成功
                     * @param result
                     */
                    @Override
                    public void onMySuccess(JSONObject result) {
                        loadingView.dismiss();
                        try {
                            int code = result.getInt("code");
                            // A positive code means accepted: the server message is shown and the
                            // screen closes; zero or below keeps the form open.
                            if (code > 0) {
                                Toast.makeText(SendInfoFragment.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                                SendInfoFragment.this.finish();
                            } else {
                                Toast.makeText(SendInfoFragment.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                                // The login key is read again here rather than taken from the key
                                // field.
                                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(SendInfoFragment.this, false), httpset, SendInfoFragment.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    /**
                     * 请求失败时回调
                     * @param arg0
                     */
                    @Override
                    public void onMyFailure(Throwable arg0) {
                        // A failed request dismisses the spinner, shows the time-out message and
                        // passes the request text to HttpSet, as a rejected one does.
                        loadingView.dismiss();
                        Toast.makeText(SendInfoFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                        PrefixHeader.HttpSet(PrefixHeader.isUserLogin(SendInfoFragment.this, false), httpset, SendInfoFragment.this);
                    }
                });
            }
        }
    }

    /**
     * The first radio button maps to 0; any other checked id maps to 1.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        if (i == R.id.sendInfoIndefinite1) {
            selType = 0;
        } else {
            selType = 1;
        }
    }

    /**
     * 请求回调事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A selection is accepted only when resultCode is above 0, so child screens must return a
        // positive code; the standard RESULT_OK (-1) and RESULT_CANCELED (0) both count as no
        // selection.
        if (1 == requestCode) {
            if (resultCode > 0) {
                // Both id and title come from the result extras, and the title becomes the type
                // label.
                id = data.getExtras().getInt("id");
                title = data.getExtras().getString("title");
                textType.setText(title);
                System.out.println("CarDetectionInfoFragment:" + id + "  " + title);
            } else {
                Toast.makeText(SendInfoFragment.this, "您没有选择车辆", Toast.LENGTH_SHORT).show();
            }
            // Logged in both branches, so after a cancel it prints the previous id and title.
            Log.i("asdasd", id + "/" + title);
        } else if (2 == requestCode) {  //品牌
            if (resultCode > 0) {
                // The brand id feeds the randId check at submit, and the title fills the brand
                // field that isValueNoNull reads.
                randId = data.getExtras().getInt("id");
                randTitle = data.getExtras().getString("title");
                editRand.setText(randTitle);
            } else {
                Toast.makeText(SendInfoFragment.this, "您没有选择品牌", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 3) {  //城市
            if (resultCode > 0) {
                // The city id feeds the getId check at submit; the title fills the area field sent
                // as address.
                getId = data.getExtras().getInt("id");
                editArea.setText(data.getExtras().getString("title"));
                Log.i("SendInfoFragment", "id：" + getId + "/" + data.getExtras().getInt("id"));
            } else {
                Toast.makeText(SendInfoFragment.this, "您没有选择城市", Toast.LENGTH_SHORT).show();
            }
        }
        // The superclass is called after the local handling, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new date dialog each time; time is bound to its picker before any click can reach
     * the listener.
     */
    private void showShareDialog() {
        View mView = LayoutInflater.from(SendInfoFragment.this).inflate(R.layout.activity_personage_fragment, null);
        //Common_Dialog是自定义的dialog风格
        dialog = new Dialog(SendInfoFragment.this, R.style.Common_Dialog);
        //自定义布局应用到dialog中
        dialog.setContentView(mView);
        //显示dialog
        dialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.bt_personage_ok:
                        // getMonth is 0-based, so index 2 becomes month 3; with day 5, data ends
                        // in "-3-5" and the label in "3月5日".
                        year = time.getYear();
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        data = year + "-" + month + "-" + day;
                        editTime.setText(year + "年" + month + "月" + day + "日");
                        break;
                    default:
                        break;
                }
                // Any click handled here closes the dialog, and only the OK button also stores the
                // date.
                dialog.dismiss();
            }
        };
        time = mView.findViewById(R.id.dp_personage_time);
        //触发事件
        Button bt_send = mView.findViewById(R.id.bt_personage_ok);
        bt_send.setOnClickListener(onClickListener);
        //重写宽和高
        WindowManager m = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // 90% of the display width, so a 1080-pixel-wide screen gives a 972-pixel dialog; the
        // height wraps its content.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9

        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        // Slightly translucent; touching outside also closes the dialog without storing a date.
        p.alpha = .95f;
        dialogWindow.setAttributes(p);
        dialog.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
    }

    /**
     * 保存到本地
     */
    private void saveData() {
        // Copies the form into a local SendInfoEntity; this local shadows the entity field, and
        // Double.valueOf throws NumberFormatException when the price is empty or not a number.
        SendInfoEntity entity = new SendInfoEntity();
        entity.setBrandsID(randId);
        entity.setBrands(randTitle);
        entity.setColor(editColor.getText().toString());
        entity.setStart_time(data);
        entity.setMileage(editDistance.getText().toString());
        entity.setRemark(editOther.getText().toString());
        entity.setPrice(Double.valueOf(editPrice.getText().toString()));
        entity.setContacts(editContact.getText().toString());
        entity.setType(selType + "");
        entity.setPhone(editPhone.getText().toString());
        entity.setColumn_id(id + "");
        entity.setCarTitle(title);
        entity.setPost_type(sendType + "");
        entity.setId(send_id);
    }

    @Override
    protected void onDestroy() {
        //注销广播
        unregisterReceiver(mBroadcastReceiver);
        // The receiver is unregistered before super.onDestroy, pairing with the registration in
        // onCreate.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // The analytics session resumes here and pauses in onPause, so the two calls must stay
        // paired.
        super.onResume();
        //移动数据统计分析
        FlowerCollector.onResume(this);
    }

    @Override
    protected void onPause() {
        // Closes the analytics session opened in onResume.
        super.onPause();
        //移动数据统计分析
        FlowerCollector.onPause(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both permission requests use code 1, and only the first result is read; a denial shows a
        // toast, while a grant does not open the gallery, so the album button must be tapped
        // again.
        if (requestCode == 1 && grantResults.length > 0) {
            Log.i("SendInfoFragment", "grantResults:" + grantResults[0]);
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "请打开相机权限", Toast.LENGTH_SHORT).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
