/*
 * Collects a name, phone number, description and four photos (both sides of a vehicle licence and
 * of an ID card) and sends them as one request. Tapping a photo slot stores its number in tab and
 * opens the picker through PrefixHeader.Camera; the shared picker callback decodes the chosen
 * image into that slot and calls loadImagesHttp with the slot number, which uploads the file and
 * stores the returned name in the slot's field. httpGet sends the form only when every text field
 * and all four stored names are non-empty and the checkbox is ticked, so each upload must have
 * succeeded before submit gets through.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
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

public class CarTrraflic_InspectActivity extends Activity implements View.OnClickListener {


    /**
     * Sets both the LengthFilter cap and the counter's denominator; strLimit is built from it
     * once, when the field is initialised, so changing limit later would not change the "/500"
     * suffix.
     */
    private int limit = 500;               // 字数
    private final String strLimit = "/" + limit;
    private CheckBox checkBox;             //复选框
    private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4;
    /**
     * Written by onClick just before the picker opens and read by the picker callback to pick the
     * ImageView and upload slot; holds 1 to 4, and 0 before any tap, in which case the callback's
     * switch matches no case.
     */
    private int tab;                        // 第几个四宫格
    private EditText mEditText;             //填写的描述内容
    private EditText et_name;              //姓名
    private EditText et_phone;              //手机号
    private List<Bitmap> avaterList;

    private TextView tv_zishu;
    /**
     * An empty string in any of these four fields means that slot has no uploaded picture yet, and
     * httpGet refuses to submit until each holds a name returned by the server.
     */
    private String stringTab1 = "";        //行驶证正本
    private String stringTab2 = "";        //行驶证副本
    private String idcadr_pic1 = "";       //身份证反面
    private String idcadr_pic2 = "";       //身份证正面
    /**
     * Replaced by each picker result and walked by loadImagesHttp, so an upload always covers the
     * most recent selection.
     */
    private List<PhotoInfo> mPhotoList;
    private Bitmap bm = null;
    private LoadingView loadingView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_traffic_inspect);
        initView();
    }

    private void initView() {
        loadingView = new LoadingView(this);
        ((TextView) findViewById(R.id.actionBarMainTitle)).setText(R.string.string_csy_title6);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.bt_car_traffic_inspect_ok).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.inputEditContent);
        et_name = (EditText) findViewById(R.id.et_ticket_name);
        et_phone = (EditText) findViewById(R.id.et_ticket_phone);
        tv_zishu = (TextView) findViewById(R.id.inputFontLimit);

        //四宫格
        iv_tab1 = (ImageView) findViewById(R.id.iv_user_data_item_tab1);
        iv_tab2 = (ImageView) findViewById(R.id.iv_user_data_item_tab2);
        iv_tab3 = (ImageView) findViewById(R.id.iv_user_data_item_tab3);
        iv_tab4 = (ImageView) findViewById(R.id.iv_user_data_item_tab4);
        iv_tab1.setOnClickListener(this);
        iv_tab2.setOnClickListener(this);
        iv_tab3.setOnClickListener(this);
        iv_tab4.setOnClickListener(this);
        //复选框
        checkBox = (CheckBox) findViewById(R.id.cb_certificate);
        checkBox.setOnClickListener(this);
        init();

    }

    private void init() {
        // The edit box starts empty, so the counter starts at zero, e.g. "0/500".
        tv_zishu.setText("0" + "/" + limit);
        // The filter stops typing or pasting past limit characters, so the counter tops out at
        // "500/500".
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                String string = editable.toString();
                // The int length is concatenated with the "/500" suffix, e.g. 12 characters gives
                // "12/500"; this runs after every edit, including deletions.
                tv_zishu.setText(String.valueOf(string.length() + strLimit));

            }
        });
    }

    /**
     * Posts every file in mPhotoList as a multipart "file" part with type 0, using a new
     * AsyncHttpClient per file; files that are missing or zero bytes are skipped. The argument
     * stringTab says which of the four name fields the server's reply fills, e.g. 3 writes
     * idcadr_pic1.
     */
    private void loadImagesHttp(int stringTab) {
        // Shown before the requests start and dismissed by whichever of onSuccess or onFailure
        // runs for a posted file, or at once for a skipped file.
        loadingView.show();

        String url = "https://www.carservice.example/home/PostImage/";

        for (PhotoInfo photoInfo : mPhotoList) {
            Log.i("CarTrraflic_Inspect", "mPhotoList:" + mPhotoList.size() + "," + mPhotoList.toString() + "," + photoInfo.getPhotoPath());

            File file = new File(photoInfo.getPhotoPath());
            if (file.exists() && file.length() > 0) {
                final AsyncHttpClient chient = new AsyncHttpClient();
                final RequestParams params = new RequestParams();
                try {
                    params.put("file", file);
                    params.put("type", 0);
                    Log.i("CarTrraflic_Inspect", "url:" + url + params);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                chient.post(RequestUtils.getUrl(url), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        loadingView.dismiss();

                        try {
                            // The reply must be JSON with a "Content" string holding the stored
                            // file name; a non-JSON body or a missing key throws JSONException,
                            // which is logged, asks for a new upload and leaves the slot's field unchanged.
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            String picName = jsonObject.getString("Content");
                            Log.i("CarTrraflic_Inspect", "picName：" + picName);
                            // A literal "null" text in Content is treated as no result: nothing is
                            // stored and no toast is shown, whereas an empty string reaches the
                            // switch and shows the retry toast.
                            if (!"null".equals(picName)) {
                                String s = "http://admin.autoadmin.example/file/verified/" + picName;

                                // Each case stores only a non-empty name, so a slot filled by an
                                // earlier upload keeps its old name when a re-upload returns
                                // empty.
                                switch (stringTab) {
                                    case 1://行驶证正本
                                        if (!picName.equals("")) {
                                            stringTab1 = picName;
                                        } else {
                                            Toast.makeText(CarTrraflic_InspectActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case 2://行驶证副本
                                        if (!picName.equals("")) {
                                            stringTab2 = picName;
                                        } else {
                                            Toast.makeText(CarTrraflic_InspectActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case 3://身份证反面
                                        if (!picName.equals("")) {
                                            idcadr_pic1 = picName;
                                        } else {
                                            Toast.makeText(CarTrraflic_InspectActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case 4://身份证正面
                                        if (!picName.equals("")) {
                                            idcadr_pic2 = picName;
                                        } else {
                                            Toast.makeText(CarTrraflic_InspectActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }
                                Log.i("CarTrraflic_Inspect", "picName:" + picName);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CarTrraflic_InspectActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                        loadingView.dismiss();
                        Toast.makeText(CarTrraflic_InspectActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                loadingView.dismiss();
            }
        }
    }

    /**
     * Checks the fields in a fixed order (name, phone, description, the four photo names, the
     * agreement checkbox) and stops at the first empty or unticked one with a toast, so only one
     * missing item is reported per tap.
     */
    private void httpGet() {
        final String name = et_name.getText().toString();
        final String phone = et_phone.getText().toString();
        String content = mEditText.getText().toString();
        if ("".equals(name)) {
            Toast.makeText(CarTrraflic_InspectActivity.this, "请填写姓名", Toast.LENGTH_LONG).show();
        } else if ("".equals(phone)) {
            Toast.makeText(CarTrraflic_InspectActivity.this, "请填写电话", Toast.LENGTH_LONG).show();
        } else if ("".equals(content)) {
            Toast.makeText(CarTrraflic_InspectActivity.this, "请填写内容", Toast.LENGTH_LONG).show();
        } else if ("".equals(stringTab1)) {
            Toast.makeText(CarTrraflic_InspectActivity.this, "请上传行驶证正本照片", Toast.LENGTH_LONG).show();
        } else if ("".equals(stringTab2)) {
            Toast.makeText(CarTrraflic_InspectActivity.this, "请上传行驶证副本照片", Toast.LENGTH_LONG).show();
        } else if ("".equals(idcadr_pic1)) {
            Toast.makeText(CarTrraflic_InspectActivity.this, "请上传身份证反面", Toast.LENGTH_LONG).show();
        } else if ("".equals(idcadr_pic2)) {
            Toast.makeText(CarTrraflic_InspectActivity.this, "请上传身份证正面", Toast.LENGTH_LONG).show();
        } else if (!checkBox.isChecked()) {
            Toast.makeText(CarTrraflic_InspectActivity.this, "请同意服务协议", Toast.LENGTH_LONG).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("submitOrder", "1");
            params.put("name", name);
            params.put("phone", phone);
            params.put("content", content);
            params.put("userKey", PrefixHeader.isUserLogin(this, false));
            // Joins the four stored names in a fixed slot order, licence original, licence copy,
            // ID back, ID front, e.g. "a.jpg|b.jpg|c.jpg|d.jpg".
            params.put("piclist", stringTab1 + "|" + stringTab2 + "|" + idcadr_pic1 + "|" + idcadr_pic2);
            // Type 1 and the four blank violation fields are sent the same on every submission
            // from this screen.
            params.put("type", 1);
            params.put("violationNo", "");
            params.put("carNo", "");
            params.put("violationMoney", "");
            params.put("rewardMoney", "");
            Log.i("CarTrraflic_Inspect", "https://api.carservice.example/Violation/?");
            RequestUtils.ClientGet("https://api.carservice.example/Violation/?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject jsonObject) {
                    try {
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        // A positive code shows the server's message and closes the screen; zero
                        // or below shows the message and keeps the form filled so the user can
                        // retry. A reply without code or message is only logged.
                        if (code > 0) {
                            Toast.makeText(CarTrraflic_InspectActivity.this, message, Toast.LENGTH_SHORT).show();

                            finish();

                        } else {
                            Toast.makeText(CarTrraflic_InspectActivity.this, message, Toast.LENGTH_SHORT).show();

                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    // Any request failure shows the same timeout text; the form and uploaded names
                    // stay as they are.
                    Toast.makeText(CarTrraflic_InspectActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.bt_car_traffic_inspect_ok://确认提交
                httpGet();
                break;
            case R.id.cb_certificate:
                // CompoundButton flips its checked state before the click listener runs, so
                // isChecked here is already the new state: ticking opens BlankDiaLog with the
                // "gone" extra, while unticking only clears the selected flag.
                checkBox.setSelected(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    checkBox.setSelected(true);

                    Intent intent = new Intent(CarTrraflic_InspectActivity.this, BlankDiaLog.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gone", "服务协议");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    checkBox.setSelected(false);
                }
                break;

            case R.id.iv_user_data_item_tab1://行驶证正本
                // Each slot sets tab before opening the picker because all four share one
                // callback, which has no other way to know which slot was tapped; the trailing 1
                // is passed the same for every slot.
                tab = 1;
                PrefixHeader.Camera(CarTrraflic_InspectActivity.this, mOnHanlderResultCallback, 1);
                break;
            case R.id.iv_user_data_item_tab2://行驶证副本
                tab = 2;
                PrefixHeader.Camera(CarTrraflic_InspectActivity.this, mOnHanlderResultCallback, 1);
                break;
            case R.id.iv_user_data_item_tab3://身份证反面
                tab = 3;
                PrefixHeader.Camera(CarTrraflic_InspectActivity.this, mOnHanlderResultCallback, 1);
                break;
            case R.id.iv_user_data_item_tab4://身份证正面
                tab = 4;
                PrefixHeader.Camera(CarTrraflic_InspectActivity.this, mOnHanlderResultCallback, 1);
                break;
        }
    }

    /**
     * Receives picker results for all four slots; success decodes, previews and uploads, failure
     * only shows the picker's message.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result is ignored, leaving the earlier preview, mPhotoList and stored names
            // in place.
            if (resultList != null) {
                List<String> photoList = new ArrayList<String>();
                avaterList = new ArrayList<Bitmap>();
                mPhotoList = new ArrayList<PhotoInfo>();
                // mPhotoList must point at this result before the loop below calls loadImagesHttp,
                // which reads it rather than taking the photo as an argument.
                mPhotoList = resultList;


                for (PhotoInfo photoInfo : resultList) {
                    try {
                        // If the path cannot be opened, the catch below skips this photo entirely:
                        // no preview, no upload, and the slot keeps its previous state.
                        FileInputStream f = new FileInputStream(photoInfo.getPhotoPath());
                        photoList.add(photoInfo.getPhotoPath());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The sample size halves the image while it stays at least as large as
                        // the slot's view.
                        options.inSampleSize = PrefixHeader.sampleSize(photoInfo.getPhotoPath(), iv_tab1); //图片大小
                        BufferedInputStream bis = new BufferedInputStream(f);
                        bm = BitmapFactory.decodeStream(bis, null, options);
                        bis.close();

                        // tab is read when the result arrives, not when the slot was tapped, so
                        // the result goes to whichever slot was tapped last.
                        switch (tab) {
                            case 1:
                                iv_tab1.setImageBitmap(bm);
                                iv_tab1.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(1);
                                break;
                            case 2:
                                iv_tab2.setImageBitmap(bm);
                                iv_tab2.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(2);
                                break;
                            case 3:
                                iv_tab3.setImageBitmap(bm);
                                iv_tab3.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(3);
                                break;
                            case 4:
                                iv_tab4.setImageBitmap(bm);
                                iv_tab4.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(4);
                                break;
                        }

                        // avaterList is rebuilt for every result, so it only ever holds the
                        // bitmaps of the latest selection.
                        avaterList.add(bm);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

            // The slot's preview and stored name are left as they were, so the user can tap the
            // slot again.
            Toast.makeText(CarTrraflic_InspectActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };


}
