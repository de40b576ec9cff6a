/*
 * Shows and submits a user's profile form: plate and frame numbers, two dates picked in a dialog,
 * name, ID number, card number and password, plus four photos. On start it asks the account
 * endpoint for the audit state. Depending on the code and message, it fills the fields from the
 * launching intent's extras, loads the stored photos, and sets the flag that lets the submit
 * button go ahead. Tapping a photo slot records the slot number, opens a cropping gallery, shows
 * the chosen image and uploads it, keeping the returned file name for that slot. Submitting checks
 * every field and file name, posts the profile, and binds the member card only after that
 * succeeds; a successful bind closes the screen.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.GlideImageLoader;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.GlideRoundTransform;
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
 * Despite the name this is an Activity, not a Fragment. It is its own click listener for the back
 * arrow, the four photo slots, the two date fields and the submit button, and onClick tells them
 * apart by view id.
 */
public class UserdataFragment extends Activity implements  View.OnClickListener{
    private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4;//4个图片
    private EditText content1, content2,  content5, content6, content7, content8;
    private TextView content3, content4;
    /**
     * Snapshots of the eight inputs, taken only when submit is tapped. tab7 (card number) and tab8
     * (password) are read later by loadHttp rather than passed to it, so that snapshot must happen
     * before httpGetData runs.
     */
    private String tab1 = "", tab2 = "", tab3 = "", tab4 = "", tab5 = "", tab6 = "", tab7 = "", tab8 = "";
    private Button bt_button;// ok按钮
    private ImageView im;//返回
    private Dialog dialog;
    private DatePicker time;
    private TextView textview;
    /**
     * Server-side file names for the four photos, in slot order: policy, licence, ID front and ID
     * back. They are filled either by httpGetContent from the stored profile or by an upload
     * reply. Submit refuses to proceed while any of them is empty, and httpGetData sends them as
     * they are.
     */
    private String stringTab1 = "", stringTab2 = "", idcadr_pic1 = "", idcadr_pic2 = "";
    /**
     * Holds the most recently decoded gallery bitmap; it is overwritten for each selected photo.
     */
    private Bitmap bm = null;
    private List<Bitmap> avaterList;
    private List<PhotoInfo> mPhotoList;
    private String data;
    /**
     * Gate for the submit button. It stays false until httpGetAudit-style lookup in httpGet
     * reports code 1, the not-yet-submitted message or the not-yet-reviewed message; any other
     * reply leaves it false, so submit only shows the under-review toast.
     */
    private boolean get;
    /**
     * Last date confirmed in the picker, with month already shifted to 1-based.
     */
    private int year, month, day;
    /**
     * Which photo slot (1 to 4) the next gallery result belongs to; onClick sets it just before
     * opening the gallery.
     */
    private int tab;
    private LoadingView loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_user_data);
        init();
    }

    /**
     * Binds the action bar and form views, registers this activity for every clickable one, then
     * starts the audit-state request, so views must be bound before httpGet because its callback
     * writes into them.
     */
    private void init() {

        loadingView=new LoadingView(this);

        textview = (TextView) findViewById(R.id.actionBarMainTitle);
        textview.setText("用户资料");

        im = (ImageView) findViewById(R.id.actionBarMainReturn);//返回键

        content1 = (EditText) findViewById(R.id.et_user_data_content1);
        content2 = (EditText) findViewById(R.id.et_user_data_content2);
        content3 = (TextView) findViewById(R.id.et_user_data_content3);
        content4 = (TextView) findViewById(R.id.et_user_data_content4);
        content5 = (EditText) findViewById(R.id.et_user_data_content5);
        content6 = (EditText) findViewById(R.id.et_user_data_content6);
        content7 = (EditText) findViewById(R.id.et_user_data_content7);
        content8 = (EditText) findViewById(R.id.et_user_data_content8);

        iv_tab1 = (ImageView) findViewById(R.id.iv_user_data_item_tab1);
        iv_tab2 = (ImageView) findViewById(R.id.iv_user_data_item_tab2);
        iv_tab3 = (ImageView) findViewById(R.id.iv_user_data_item_tab3);
        iv_tab4 = (ImageView) findViewById(R.id.iv_user_data_item_tab4);

        bt_button = (Button) findViewById(R.id.bt_user_data_button);

        iv_tab1.setOnClickListener(this);
        iv_tab2.setOnClickListener(this);
        iv_tab3.setOnClickListener(this);
        iv_tab4.setOnClickListener(this);

        im.setOnClickListener(this);//返回键

        bt_button.setOnClickListener(this);

        // The two date fields are read-only TextViews whose clicks open the date dialog; they are
        // never typed into.
        content3.setOnClickListener(this);
        content4.setOnClickListener(this);
        httpGet();
    }
    /**
     * Queries the audit state with userAudit=1 and the stored user key, showing the loading view
     * until either callback dismisses it. The request string is built only for logging.
     */
    public void httpGet() {
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("userAudit", "1");
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        String httpset="UserdataFragment获取提交用户资料状态https://api.carservice.example/account?"+params;
        Log.i("UserdataFragment", httpset);
        RequestUtils.ClientGet("https://api.carservice.example/account?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    Log.i("UserdataFragment", "message:" + message);
                    // Code 1 means a profile already exists. The button text switches to modify,
                    // the text fields are filled from the extras the launcher passed in, and the
                    // stored photo names are fetched.
                    if(code == 1){
                        get = true;
                        bt_button.setText("修改");
                        Bundle bundle = getIntent().getExtras();
                        content1.setText(bundle.getString("car_no"));
                        content2.setText(bundle.getString("car_code"));
                        content3.setText(bundle.getString("insurance_end_time"));
                        content4.setText(bundle.getString("car_end_time"));
                        // The extras can carry the literal word null for name, ID number and card
                        // number; those become empty text so the submit checks see them as
                        // unfilled.
                        content5.setText("null".equals(bundle.getString("card_name")) ? "" : bundle.getString("card_name"));
                        content6.setText("null".equals(bundle.getString("id_card")) ? "" : bundle.getString("id_card"));
                        content7.setText("null".equals(bundle.getString("user_card")) ? "" : bundle.getString("user_card"));
                        httpGetContent();//获取图片
                    }else{
                        if(message.equals("未提交个人信息")) {//没有提交过资料
                            get = true;
                        } else if(message.equals("未审核")){
                            Toast.makeText(UserdataFragment.this,"正在审核，请勿操作",Toast.LENGTH_SHORT).show();
                            get=true;
                            Bundle bundle = getIntent().getExtras();
                            content1.setText(bundle.getString("car_no"));
                            content2.setText(bundle.getString("car_code"));
                            content3.setText(bundle.getString("insurance_end_time"));
                            content4.setText(bundle.getString("car_end_time"));
                            content5.setText("null".equals(bundle.getString("card_name")) ? "" : bundle.getString("card_name"));
                            content6.setText("null".equals(bundle.getString("id_card")) ? "" : bundle.getString("id_card"));
                            content7.setText("null".equals(bundle.getString("user_card")) ? "" : bundle.getString("user_card"));
                            httpGetContent();//获取图片
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(UserdataFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the stored photo names with userAuditInfo=1. Each name is kept raw in the matching
     * slot field so a resubmit can reuse it without a new upload. Each is also prefixed with the
     * image base path to build a display URL loaded through Glide with full disk caching and the
     * rounded transform.
     */
    private void httpGetContent() {//读取保单照片，行驶证照片，身份证照片
        loadingView.show();
        RequestParams params = new RequestParams();
        params.put("userAuditInfo","1");
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        String httpset = "UserdataFragment获取保单照片和行驶证照片https://api.carservice.example/account?"+params;
        Log.i("UserdataFragment", httpset);
        RequestUtils.ClientGet("https://api.carservice.example/account?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();

                try {
                    String insurance_pic = "http://admin.carfleet.example/file/productimg/" + result.getString("insurance_pic");
                    String license_pic = "http://admin.carfleet.example/file/productimg/" + result.getString("license_pic");
                    String idcadr_pic_zm = "http://admin.carfleet.example/file/productimg/" + result.getString("idcadr_pic1");
                    String idcadr_pic_fm = "http://admin.carfleet.example/file/productimg/" + result.getString("idcadr_pic2");
                    // The raw names, not the prefixed URLs, are what httpGetData sends back.
                    stringTab1 = result.getString("insurance_pic");
                    stringTab2 = result.getString("license_pic");
                    idcadr_pic1 = result.getString("idcadr_pic1");
                    idcadr_pic2 = result.getString("idcadr_pic2");
                    Log.i("UserdataFragment", "insurance_pic:" + insurance_pic + ",license_pic:" + license_pic);
                    Glide.with(UserdataFragment.this)
                            .load(insurance_pic)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(UserdataFragment.this))
                            .into(iv_tab1);
                    Glide.with(UserdataFragment.this)
                            .load(license_pic)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)   //可选值：ALL,NONE,SOURCE,RESULT
                            .transform(new GlideRoundTransform(UserdataFragment.this))//加载圆形图
                            .into(iv_tab2);

                    Glide.with(UserdataFragment.this)
                            .load(idcadr_pic_zm)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)   //可选值：ALL,NONE,SOURCE,RESULT
                            .transform(new GlideRoundTransform(UserdataFragment.this))//加载圆形图
                            .into(iv_tab3);

                    Glide.with(UserdataFragment.this)
                            .load(idcadr_pic_fm)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)   //可选值：ALL,NONE,SOURCE,RESULT
                            .transform(new GlideRoundTransform(UserdataFragment.this))//加载圆形图
                            .into(iv_tab4);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(UserdataFragment.this,false), httpset, UserdataFragment.this);
            }
        });
    }

    /**
     * Opens a centred date dialog; shijian picks the target field, 1 for the insurance date and 2
     * for the inspection date, and any other value just closes the dialog.
     */
    private void showShareDialog(int shijian) {//选择时间
        View view = null;
        view = LayoutInflater.from(this).inflate(R.layout.activity_personage_fragment, null);
        dialog = new Dialog(this, R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();

        // The listener reads the picker field, which is assigned a few lines below. That is safe
        // in practice because a click can only arrive after this method returns on the UI thread.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_personage_ok:
                        year = time.getYear();
                        // DatePicker months are zero-based, so index 2 becomes 3. Month and day
                        // are not zero-padded, so a four-digit year always gives at least eight
                        // characters, which passes the length of at least 7 check on submit.
                        month = time.getMonth() + 1;
                        day = time.getDayOfMonth();
                        data = year + "-" + month + "-" +day;
                        Log.i("data:",data+" "+year+" "+month+" "+day);
                        switch (shijian) {
                            case 1:
                                content3.setText(data);//投保时间
                                dialog.dismiss();
                                return;
                            case 2:
                                content4.setText(data);//车检时间
                                dialog.dismiss();
                                return;
                            default:
                                dialog.dismiss();
                                return;
                }
                }
                // Unreachable after the inner switch, since each of its cases returns; it is kept
                // for a view id other than the OK button.
                dialog.dismiss();
            }
        };

        time = (DatePicker) view.findViewById(R.id.dp_personage_time);
        Button ok = (Button) view.findViewById(R.id.bt_personage_ok);
        ok.setOnClickListener(listener);

        WindowManager m = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();

        Window loginWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = loginWindow.getAttributes();
        // The dialog is 90% of the display width; on a 1080-pixel-wide screen that is (int)(1080 *
        // 0.9) = 972 pixels. Height wraps the content, and the window is drawn at 95% opacity.
        lp.width = (int) (d.getWidth() * 0.9);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.alpha = 0.95f;
        loginWindow.setAttributes(lp);

        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Binds the member card using the card number and password captured in tab7 and tab8 at submit
     * time. It is called only after httpGetData's profile update returns code 1.
     */
    private void loadHttp() {//绑定会员卡
        RequestParams params = new RequestParams();
        params.put("bindUserCard", 1);
        params.put("userKey", PrefixHeader.isUserLogin(this, false));
        params.put("password", tab8);
        params.put("cardNo", tab7);
        Log.i("BindingVipUserFragment", "loadHttp:https://api.carservice.example/account/?");
        RequestUtils.ClientGet("https://api.carservice.example/account/?", params, new NetCallSingleBack() {

            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    // Any positive code counts as success. The review notice is shown and the
                    // activity finishes, so the user returns to the previous screen.
                    if (code > 0) {//成功
                            Toast.makeText(UserdataFragment.this, "提交成功,1-3个工作日将会审核完成,在此期间您无法进行提现操作,对此我们表达我们十分的歉意!", Toast.LENGTH_SHORT).show();
                            finish();

                    } else {//失败
                        // An already-bound reply is treated the same as success, so a resubmit by
                        // a user whose card is already bound still ends with the review notice and
                        // a closed screen; other failure messages are shown as they are.
                        if("您已经绑定了会员卡，不能再绑定".equals(message)){
                            Toast.makeText(UserdataFragment.this, "提交成功,1-3个工作日将会审核完成,在此期间您无法进行提现操作,对此我们表达我们十分的歉意!", Toast.LENGTH_SHORT).show();
                            finish();
                        }else{
                            Toast.makeText(UserdataFragment.this,message, Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(UserdataFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the profile update with updateInfo=1: the text fields, the two dates, the four stored
     * photo names and an empty brands value. The name goes as name and the ID number as idcadr.
     * The card number and password are not in this request; loadHttp sends them afterwards.
     */
    private void httpGetData() {
        loadingView.show();
        String url = "https://api.carservice.example/account/?";
        RequestParams params = new RequestParams();
        params.put("updateInfo","1");
        params.put("userKey", PrefixHeader.isUserLogin(this,false));
        params.put("car_no",content1.getText().toString());
        params.put("car_code",content2.getText().toString());
        params.put("insurance_end_time",content3.getText().toString());
        params.put("brands","");
        params.put("name",content5.getText().toString());
        params.put("car_end_time",content4.getText().toString());
        params.put("insurance_pic",stringTab1);
        params.put("license_pic",stringTab2);
        params.put("idcadr_pic1",idcadr_pic1);
        params.put("idcadr_pic2",idcadr_pic2);
        params.put("idcadr",content6.getText().toString());
        String httpset = "UserdataFragment用户提交资料"+url+params;
        Log.i("UserdataFragment", httpset);
        RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                loadingView.dismiss();
                try {
                    int code = result.getInt("code");
                    String message = result.getString("message");
                    Log.i("UserdataFragment", "code:" +  code);
                    // Only code 1 moves on to card binding. Any other code shows the server
                    // message and hands the request string to PrefixHeader.HttpSet, leaving the
                    // form as it was so the user can correct and resubmit.
                    if(code == 1){
                        loadHttp();//绑定会员卡
                    }else{
                        Toast.makeText(UserdataFragment.this, message, Toast.LENGTH_SHORT).show();
                        PrefixHeader.HttpSet(PrefixHeader.isUserLogin(UserdataFragment.this,false), httpset, UserdataFragment.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                loadingView.dismiss();
                Toast.makeText(UserdataFragment.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                PrefixHeader.HttpSet(PrefixHeader.isUserLogin(UserdataFragment.this,false), httpset, UserdataFragment.this);
            }
        });
    }
    /**
     * Configures and opens the GalleryFinal picker for one photo. Editing, the camera, rotation
     * and a forced square crop of 500 by 500 are enabled. GalleryFinal is initialised again on
     * every tap with this activity as its context. The result goes to mOnHanlderResultCallback,
     * which relies on tab having been set beforehand.
     */
    private void camera(){
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.color_f8a046))
                .setTitleBarTextColor(Color.WHITE)
                .setCheckNornalColor(getResources().getColor(R.color.color_f8a046))
                .setIconBack(R.mipmap.back)
                .setIconCamera(R.drawable.ic_camera)
                .build();

        ImageLoader imageLoader = new GlideImageLoader();
        // The returned screen width is not stored or used here.
        PrefixHeader.getScreenWidth(UserdataFragment.this);
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableEdit(true)
                .setEnableCamera(true)
                .setEnableRotate(true)
                .setEnableCrop(true)
                .setForceCrop(true)
                .setCropSquare(true)
                .setEnableRotate(true)
                .setForceCropEdit(true)
                .setCropWidth(500)
                .setCropHeight(500)
                .setMutiSelectMaxSize(1)
                .build();

        CoreConfig coreConfig = new CoreConfig.Builder(this, imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
    }
    /**
     * Request code passed to the gallery; the result callback receives it but does not check it.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Gallery result handler. For each chosen photo it decodes the file at full size (inSampleSize
     * 1) and shows it in the slot chosen by tab, stretched with FIT_XY. It then starts the upload
     * for that slot. The selection list is stored in mPhotoList first because loadImagesHttp reads
     * it from there.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null list does nothing, so the slot keeps its previous image and file name.
            if (resultList != null) {
                List<String> photoList = new ArrayList<String>();
                avaterList = new ArrayList<Bitmap>();
                mPhotoList = new ArrayList<>();
                mPhotoList = resultList;
                FileInputStream f;
                for (PhotoInfo photoInfo : resultList) {
                    try {
                        f = new FileInputStream(photoInfo.getPhotoPath());
                        photoList.add(photoInfo.getPhotoPath());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        BufferedInputStream bis = new BufferedInputStream(f);
                        bm = BitmapFactory.decodeStream(bis, null, options);
                        // The file stream is closed once decoding is done and before the upload,
                        // which reopens the file by path.
                        try { f.close(); } catch (IOException e) { e.printStackTrace(); }
                        switch (tab){
                            case 1:
                                iv_tab1.setImageBitmap(bm);//设置图片
                                iv_tab1.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(1);//上传图片
                                break;
                            case 2:
                                iv_tab2.setImageBitmap(bm);//设置图片
                                iv_tab2.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(2);//上传图片
                                break;
                            case 3:
                                iv_tab3.setImageBitmap(bm);//设置图片
                                iv_tab3.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(3);//上传图片
                                break;
                            case 4:
                                iv_tab4.setImageBitmap(bm);//设置图片
                                iv_tab4.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(4);//上传图片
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
            Toast.makeText(UserdataFragment.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Uploads every photo in mPhotoList as a multipart POST with the file and type=0. On reply,
     * the Content field becomes the server file name stored in the slot field picked by stringTab,
     * which uses the same 1 to 4 numbering as tab. Each request dismisses the loading view on
     * completion.
     */
    private void loadImagesHttp(int stringTab) {
        loadingView.show();
        final String url = "http://www.carservice.example/home/PostImage/";
        for (PhotoInfo photoInfo : mPhotoList) {
            Log.i("UserdataFragment", "mPhotoList:" + mPhotoList.size() + "," + mPhotoList.toString() + "," + photoInfo.getPhotoPath());
            File file = new File(photoInfo.getPhotoPath());
            // Missing or empty files are not sent; the loading view is dismissed at once and the
            // slot's file name stays as it was, so submit will still report that photo as missing
            // if it was never set.
            if (file.exists() && file.length() > 0) {
                AsyncHttpClient chient = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                try {
                    params.put("file", file);
                    params.put("type", 0);
                    Log.i("UserdataFragment", "url:" + url + params);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                chient.post(RequestUtils.getUrl(url), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        loadingView.dismiss();
                        try {
                            // The body is parsed as JSON. A parse error is caught below and shown
                            // as an upload failure, leaving the slot name unchanged.
                            JSONObject result = new JSONObject(new String(responseBody));
                            String picName = result.getString("Content");
                            Log.i("UserdataFragment", "picName：" + picName);
                            // The literal word null means no file name came back, so nothing is
                            // stored and no message is shown. An empty string shows the retry
                            // toast instead.
                            if (!"null".equals(picName)) {
                                final String s = "http://admin.carfleet.example/file/verified/" + picName;
                                //保单  行驶证  身份证正面  背面
                                switch (stringTab){
                                    case 1:
                                        if(picName.equals("")){
                                            Toast.makeText(UserdataFragment.this,"上传照片失败，请重新上传",Toast.LENGTH_SHORT).show();
                                        }else{
                                            stringTab1 = picName;
                                        }
                                        break;
                                    case 2:
                                        if(picName.equals("")){
                                            Toast.makeText(UserdataFragment.this,"上传照片失败，请重新上传",Toast.LENGTH_SHORT).show();
                                        }else{
                                            stringTab2 = picName;
                                        }
                                        break;
                                    case 3:
                                        if(picName.equals("")){
                                            Toast.makeText(UserdataFragment.this,"上传照片失败，请重新上传",Toast.LENGTH_SHORT).show();
                                        }else{
                                            idcadr_pic1 = picName;
                                        }
                                        break;
                                    case 4:
                                        if(picName.equals("")){
                                            Toast.makeText(UserdataFragment.this,"上传照片失败，请重新上传",Toast.LENGTH_SHORT).show();
                                        }else{
                                            idcadr_pic2 = picName;
                                        }
                                        break;
                                }


                                Log.i("UserdataFragment", "picName:" + picName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UserdataFragment.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // A failed upload leaves the slot's previous file name in place; the
                        // preview already shows the new image, so the picture on screen can differ
                        // from the name that will be submitted.
                        loadingView.dismiss();
                        Toast.makeText(UserdataFragment.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                loadingView.dismiss();
            }
        }
    }
    /**
     * Photo slots set tab before opening the gallery so the result lands in the right slot. The
     * date fields open the dialog with their field number, and the button runs validation and
     * submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.iv_user_data_item_tab1:
                tab = 1;
                camera();
                break;
            case R.id.iv_user_data_item_tab2:
                tab = 2;
                camera();
                break;
            case R.id.iv_user_data_item_tab3:
                tab = 3;
                camera();
                break;
            case R.id.iv_user_data_item_tab4:
                tab = 4;
                camera();
                break;
            case R.id.et_user_data_content3://投保时间
               showShareDialog(1);
               break;
            case R.id.et_user_data_content4://车检时间
                showShareDialog(2);
                break;
            // Every input is copied into tab1 to tab8 first; loadHttp later reads tab7 and tab8
            // from these fields.
            case R.id.bt_user_data_button:
                tab1 = content1.getText().toString();
                tab2 = content2.getText().toString();
                tab3 = content3.getText().toString();
                tab4 = content4.getText().toString();
                tab5 = content5.getText().toString();
                tab6 = content6.getText().toString();
                tab7 = content7.getText().toString();
                tab8 = content8.getText().toString();
                // When submit is still locked, only the under-review toast is shown and nothing is
                // sent.
                if(get){
                    // All eight inputs and all four photo names must be filled, and each date must
                    // be at least seven characters long, before httpGetData runs.
                    if(!tab1.equals("") && !tab2.equals("") && tab3.length() >= 7 && tab4.length() >= 7 && !tab5.equals("") && !tab6.equals("")
                            && !tab7.equals("") && !tab8.equals("") && !stringTab1.equals("") && !stringTab2.equals("")  && !idcadr_pic1.equals("")
                            && !idcadr_pic2.equals("") ){
                        httpGetData();
                    }else{
                        // Otherwise the first missing item, in the same order as the check above,
                        // is reported. The photo messages ask for a re-upload because an empty
                        // name means no upload has succeeded for that slot.
                        if(tab1.equals("")){
                            Toast.makeText(this,"请填写车牌号码",Toast.LENGTH_SHORT).show();
                        }else if(tab2.equals("")){
                            Toast.makeText(this,"请填写车架号码",Toast.LENGTH_SHORT).show();
                        }else if(tab3.equals("")){
                            Toast.makeText(this,"请填写正确的投保时间",Toast.LENGTH_SHORT).show();
                        }else if(tab4.equals("")){
                            Toast.makeText(this,"请填写正确的车检时间",Toast.LENGTH_SHORT).show();
                        }else if(tab5.equals("")){
                            Toast.makeText(this,"请填写真实姓名",Toast.LENGTH_SHORT).show();
                        }else if(tab6.equals("")){
                            Toast.makeText(this,"请填写身份证号码",Toast.LENGTH_SHORT).show();
                        }else if(tab7.equals("")){
                            Toast.makeText(this,"请填写会员卡号",Toast.LENGTH_SHORT).show();
                        }else if(tab8.equals("")){
                            Toast.makeText(this,"请填写登录密码",Toast.LENGTH_SHORT).show();
                        }else if(stringTab1.equals("")){
                            Toast.makeText(this,"保单照片上传失败，请重新上传",Toast.LENGTH_SHORT).show();
                        }else if(stringTab2.equals("")){
                            Toast.makeText(this,"行驶证照片上传失败，请重新上传",Toast.LENGTH_SHORT).show();
                        }else if(idcadr_pic1.equals("")){
                            Toast.makeText(this,"身份证正面照片上传失败，请重新上传",Toast.LENGTH_SHORT).show();
                        }else if(idcadr_pic2.equals("")){
                            Toast.makeText(this,"身份证背面照片上传失败，请重新上传",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{

                    Toast.makeText(this,"正在审核，请勿操作",Toast.LENGTH_SHORT).show();

                }

                break;
        }
    }

}
