/*
 * Collects three photos for a car-insurance request, uploads each one as soon as it is picked, and
 * then submits the request with the names the server returned. Tapping an image slot records the
 * slot number in tab and opens the GalleryFinal picker. The picker callback stores the selection
 * in mPhotoList, decodes it into that slot's ImageView and calls loadImagesHttp, which posts the
 * file and saves the returned name into stringTab1, stringTab2 or stringTab3. The submit button
 * sends the request only when all three names are non-empty, together with the fields passed in
 * the launching intent's extras.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.GlideImageLoader;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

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
 * Registered only as a click listener; the RadioGroup listener it also implements is never
 * attached in this class.
 */
public class CarInsurance_Item_Activity extends Activity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    private ImageView iv_add_car_back,iv_tab1,iv_tab2,iv_tab3;
    private Button bt_ok;

    /**
     * Passed to openGalleryMuti as the request code; the result callback ignores the code it
     * receives back.
     */
    private final int REQUEST_CODE_GALLERY=1001;
    /**
     * Replaced by every successful pick; loadImagesHttp uploads every entry in it, so it must be
     * set before that method runs.
     */
    private List<PhotoInfo> mPhotoList;
    private List<Bitmap> avaterList;
    private Bitmap bm=null ;

    /**
     * Empty means that slot has no uploaded image yet; after a successful upload each holds the
     * file name the server returned. onClick tests against "" to block submission.
     */
    private String stringTab1="",stringTab2="",stringTab3="";

    /**
     * Slot number from 1 to 3, set in onClick just before camera() and read by the picker callback
     * to route the photo; it stays 0 until the first tap.
     */
    private int tab;

    /**
     * Shown at the start of submission and dismissed in both the success and the failure callback
     * of the request.
     */
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_inspection_item);

        init();
    }

    private void init() {
        loadingView = new LoadingView(this);
        iv_tab1 = (ImageView) findViewById(R.id.iv_item_tab1);
        iv_tab2 = (ImageView) findViewById(R.id.iv_item_tab2);
        iv_tab3 = (ImageView) findViewById(R.id.iv_item_tab3);

        bt_ok = (Button) findViewById(R.id.bt_authentication_item);
        bt_ok.setOnClickListener(this);

        iv_tab1.setOnClickListener(this);
        iv_tab2.setOnClickListener(this);
        iv_tab3.setOnClickListener(this);
    }

    /**
     * Expects the launching intent to carry extras; getExtras() returning null would throw on the
     * first getString.
     */
    public void loadHttpSubmit() {

        loadingView.show();

        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        String phone = bundle.getString("phone");
        String verifi = bundle.getString("verifi");
        String content = bundle.getString("content");
        String insurance_id = bundle.getString("insurance_id");


        // The three uploaded file names are sent as id_card_pic1, insurance_pic and license_pic,
        // in slot order 1, 2, 3.
        RequestParams params = new RequestParams();
        params.put("post" ,1);
        params.put("userKey" ,PrefixHeader.isUserLogin(this,false));
        params.put("captcha" ,verifi);
        params.put("name" ,name);
        params.put("phone" ,phone);
        params.put("content" ,content);
        params.put("insurance_id" ,insurance_id);
        params.put("id_card_pic1" ,stringTab1);
        params.put("insurance_pic" ,stringTab2);
        params.put("license_pic" ,stringTab3);
        String url = "https://api.carservice.example/Insurance/?";
        Log.i("url:CarInsuranceInfo", url + params);
        RequestUtils.ClientGet(url ,params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result ) {
                loadingView.dismiss();
                try {
                    String string="预约成功！稍后工作人员会来电与您联系，请保持电话畅通！";
                    // A code above zero counts as success, so the confirmation is shown and the
                    // activity closes. A code of zero or below shows the server's own message and
                    // keeps the screen open.
                    if (result.getInt("code") > 0) {
                        Toast.makeText(CarInsurance_Item_Activity.this,string,Toast.LENGTH_SHORT).show();

                            finish();
                    } else {
                        Toast.makeText(CarInsurance_Item_Activity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Reached when "code" is missing, or when "message" is missing on the failure
                    // path; the user sees the same time-out text as a network failure.
                    e.printStackTrace();
                    Toast.makeText(CarInsurance_Item_Activity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                loadingView.dismiss();
                Toast.makeText(CarInsurance_Item_Activity.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_item_tab1:
                tab=1;
                camera();
                break;
            case R.id.iv_item_tab2:
                tab=2;
                camera();
                break;
            case R.id.iv_item_tab3:
                tab=3;
                camera();
                break;
            case R.id.bt_authentication_item:
                // The slots are checked in order 1, 2, 3, so only the first missing photo is
                // reported; for example, with only slot 2 uploaded, the slot-1 message appears.
                if(stringTab1.equals("")|| stringTab2.equals("")||stringTab3.equals("")){
                    if(stringTab1.equals("")){
                        Toast.makeText(CarInsurance_Item_Activity.this,"请上传身份证照片",Toast.LENGTH_SHORT).show();
                    }else if(stringTab2.equals("")){
                        Toast.makeText(CarInsurance_Item_Activity.this,"请上传保单照片",Toast.LENGTH_SHORT).show();
                    }else if(stringTab3.equals("")){
                        Toast.makeText(CarInsurance_Item_Activity.this,"请上传行驶证照片",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    loadHttpSubmit();
                }
        }
    }


    /**
     * Rebuilds the theme and function configs and re-initialises GalleryFinal on every tap before
     * opening the picker, so each pick uses a forced 500×500 square crop with at most one image.
     */
    private void camera() {
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.color_f8a046))//标题栏背景色颜色
                .setTitleBarTextColor(Color.WHITE)//标题栏字体颜色
                .setCheckNornalColor(getResources().getColor(R.color.color_f8a046))//复选框未选中颜色
                .setIconBack(R.mipmap.back)//返回按钮图标
                .setIconCamera(R.drawable.ic_camera)//拍照图标
                .build();
        ImageLoader imageLoader = new GlideImageLoader();
        PrefixHeader.getScreenWidth(this);
        //配置功能
        FunctionConfig functionConfig=new FunctionConfig.Builder()
                .setEnableEdit(true)//开启编辑功能
                .setEnableCamera(true)//开启相机功能
                .setEnableRotate(true)//开启旋转功能
                .setEnableCrop(true)//开启裁剪功能
                .setForceCrop(true)//强制裁剪
                .setCropSquare(true)//裁剪正方形
                .setEnableRotate(true)//开启旋转功能
                .setForceCropEdit(true)//强制裁剪编辑
                .setCropWidth(500)//截取宽度
                .setCropHeight(500)//截取高度
                .setMutiSelectMaxSize(1)//选择数量
                .build();

        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);

        // The result arrives asynchronously in mOnHanlderResultCallback, which reads tab to decide
        // which slot the photo fills.
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }

    /**
     * Handles the picker result for whichever slot tab names when the result comes back.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                List<String> photoList = new ArrayList<String>();
                avaterList = new ArrayList<Bitmap>();
                FileInputStream f;
                mPhotoList = new ArrayList<>();
                // The list allocated on the previous line is discarded; mPhotoList now refers to
                // the picker's own result list, which loadImagesHttp iterates.
                mPhotoList=resultList;
                // 显示所选图片并上传到对应的位置
                for (PhotoInfo photoInfo : resultList) {
                    try {
                        f = new FileInputStream(photoInfo.getPhotoPath());
                        photoList.add(photoInfo.getPhotoPath());
                        BitmapFactory.Options options =new BitmapFactory.Options();
                        // The three branches differ only in the target ImageView and the slot
                        // number given to loadImagesHttp. An inSampleSize of 1 decodes the image
                        // at full size.
                        if(tab==1) {
                            options.inSampleSize = 1;
                            BufferedInputStream bis = new BufferedInputStream(f);
                            bm = BitmapFactory.decodeStream(bis, null, options);
                            iv_tab1.setImageBitmap(bm);
                            iv_tab1.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Called once per picked photo, and loadImagesHttp itself walks all of
                            // mPhotoList. With the selection capped at one, each pick yields
                            // exactly one upload.
                            loadImagesHttp(1);
                        }else if(tab==2){
                            options.inSampleSize = 1;
                            BufferedInputStream bis = new BufferedInputStream(f);
                            bm = BitmapFactory.decodeStream(bis, null, options);
                            iv_tab2.setImageBitmap(bm);
                            iv_tab2.setScaleType(ImageView.ScaleType.FIT_XY);
                            loadImagesHttp(2);
                        }else if(tab==3){
                            options.inSampleSize = 1;
                            BufferedInputStream bis = new BufferedInputStream(f);
                            bm = BitmapFactory.decodeStream(bis, null, options);
                            iv_tab3.setImageBitmap(bm);
                            iv_tab3.setScaleType(ImageView.ScaleType.FIT_XY);
                            loadImagesHttp(3);
                        }
                        avaterList.add(bm);
                        try {
                            f.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker errors are shown as the library's own message; tab and the stored names are
            // left unchanged.
            Toast.makeText(CarInsurance_Item_Activity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Has an empty body and is never registered in this class, so it has no effect.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * stringTab is the slot number, 1 to 3, whose name field receives the server's reply. It is
     * declared final because the anonymous response handler reads it after this method returns.
     */
    private void loadImagesHttp(final int stringTab) {
        //设置你的服务器地址
        String url = "https://www.carservice.example/home/PostImage/";
        for(PhotoInfo info:mPhotoList){
            Log.i("CarInsurance_Item_","mPhotoList:"+mPhotoList.size()+","+mPhotoList.toString()+","+info.getPhotoPath());
            File file=new File(info.getPhotoPath());
            // Files that are missing or zero bytes long are skipped with no message, so that slot
            // stays empty or keeps its earlier name.
            if (file.exists() && file.length() > 0) {
                // A new client is created for each file, and the file is sent as the multipart
                // field "file" to the address wrapped by RequestUtils.getUrl.
                AsyncHttpClient chient=new AsyncHttpClient();
                RequestParams params=new RequestParams();
                try {
                    params.put("file", file);
                    Log.i("CarInsurance_Item","url:"+url+params);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                chient.post(RequestUtils.getUrl(url),params,new AsyncHttpResponseHandler(){
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // A body that is not JSON or lacks "Content" throws JSONException,
                            // which is logged and toasted, so that slot stays empty.
                            JSONObject j=new JSONObject(new String(responseBody));
                            String picName = j.getString("Content");
                            Log.i("CarInsurance_Item","picName："+picName);
                            // A literal "null" string in Content is treated as no file name, so
                            // the slot is not updated.
                            if(!"null".equals(picName)){
                                String imageUrl = "http://admin.carfiles.example/file/verified/" + picName;
                                // Routes the name by slot; for example, loadImagesHttp(2) with a
                                // Content of "a.jpg" sets stringTab2 to "a.jpg" and leaves the
                                // other two unchanged.
                                if(stringTab==1) {
                                    stringTab1=picName;
                                }else if(stringTab==2) {
                                    stringTab2=picName;
                                }
                                else if(stringTab==3) {
                                    stringTab3=picName;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CarInsurance_Item_Activity.this, "图片上传失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                        Toast.makeText(CarInsurance_Item_Activity.this,getString(R.string.toast_time_out),Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
