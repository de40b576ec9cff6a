/*
 * Collects a vehicle points-deduction request: a name, a phone number, a description of at most
 * 500 characters, four uploaded photos and an agreement checkbox. Clicking a photo tile records
 * its slot in tab and opens the picker with the shared callback. The callback shows the chosen
 * image in that tile and calls loadImagesHttp with the slot number, which uploads the file and
 * stores the returned file name in one of four String fields. The submit button runs httpGet,
 * which checks the form in a fixed order and sends all values once every slot holds a name.
 * Submission can only pass after each slot's upload has succeeded.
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

/**
 * Implements View.OnClickListener so that one onClick dispatches every click in the screen by view
 * id.
 */
public class CarTrraflic_LicenseActivity extends Activity implements View.OnClickListener {

    /**
     * Tiles 1 to 4, matching the values of tab and the tabIndex passed to loadImagesHttp.
     */
    private ImageView iv_tab1, iv_tab2, iv_tab3, iv_tab4;
    private EditText mEditText, et_name, et_phone;
    private TextView tv_zishu;
    private int limit = 500;
    /**
     * Built once from limit when the field is initialised, giving "/500"; changing limit
     * afterwards would not update it.
     */
    private final String strLimit = "/" + limit;
    /**
     * Recreated on every successful pick and filled with the decoded bitmaps of that pick.
     */
    private List<Bitmap> avaterList;
    private Bitmap bm;
    /**
     * Slot that the next picker result belongs to; it is 0 until a tile is first clicked, and then
     * the callback's switch shows and uploads nothing.
     */
    private int tab;
    private CheckBox checkBox;
    private LoadingView loadingView;
    /**
     * These four hold server file names for slots 1 to 4; an empty string means the slot has no
     * successful upload yet, and httpGet refuses to submit while any is empty.
     */
    private String stringTab1 = "";
    private String stringTab2 = "";
    private String idcadr_pic1 = "";
    private String idcadr_pic2 = "";
    /**
     * Set by the picker callback to the picked list, then read by loadImagesHttp; it is null until
     * the first successful pick.
     */
    private List<PhotoInfo> mPhotoList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        // initView assigns mEditText before it calls init, which attaches the filter and watcher
        // to it.
        initView();
    }

    private void initView() {
        loadingView = new LoadingView(this);
        TextView bar_title = (TextView) findViewById(R.id.actionBarMainTitle);
        bar_title.setText("车辆扣分");
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        findViewById(R.id.bt_car_traffic_inspect_ok).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.inputEditContent);
        et_name = (EditText) findViewById(R.id.et_ticket_name);
        et_phone = (EditText) findViewById(R.id.et_ticket_phone);
        tv_zishu = (TextView) findViewById(R.id.inputFontLimit);
        // Counter starts at "0/500" before any text is typed.
        tv_zishu.setText("0" + strLimit);

        iv_tab1 = (ImageView) findViewById(R.id.iv_user_data_item_tab1);
        iv_tab2 = (ImageView) findViewById(R.id.iv_user_data_item_tab2);
        iv_tab3 = (ImageView) findViewById(R.id.iv_user_data_item_tab3);
        iv_tab4 = (ImageView) findViewById(R.id.iv_user_data_item_tab4);

        iv_tab1.setOnClickListener(this);
        iv_tab2.setOnClickListener(this);
        iv_tab3.setOnClickListener(this);
        iv_tab4.setOnClickListener(this);
        // Must run last, because init dereferences mEditText, which is assigned above.
        init();
    }


    private void init() {
        checkBox = (CheckBox) findViewById(R.id.cb_certificate);
        checkBox.setOnClickListener(this);
        // The length filter stops input at limit characters, so the counter never shows more than
        // 500/500.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        mEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Shows the current length against the limit; for example, 12 typed characters
                // display "12/500".
                tv_zishu.setText(String.valueOf(editable.length() + strLimit));
            }
        });
    }
    /**
     * Uploads every existing, non-empty file in mPhotoList with its own client, as a multipart
     * "file" plus "type" 0. Each response's "Content" value becomes the stored name for tabIndex.
     * The loading view is shown once here and dismissed by each response or skipped file. Callers must have set
     * mPhotoList first.
     */
    private void loadImagesHttp(final int tabIndex) {
        loadingView.show();
//        tab1 行驶证正本, tab2  行驶证副本, tab3身份证反面， tab4身份证正面

        String url = "https://www.carservice.example/home/PostImage/";
            for (PhotoInfo info : mPhotoList) {
                Log.i("CarTrraflic_Inspect", "mPhotoList:" + mPhotoList.size() + "," + mPhotoList.toString() + "," + info.getPhotoPath());
                File file = new File(info.getPhotoPath());
                // Files that are missing or zero-length are skipped, and no request is sent for
                // them.
                if (!file.exists() || file.length() <= 0) {
                    loadingView.dismiss();
                    continue;
                }
                AsyncHttpClient chient = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                try {
                    // RequestParams.put with a File throws FileNotFoundException when the file
                    // cannot be opened; the exception is only printed.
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
                            // The body is decoded with the platform default charset; a body that
                            // is not JSON, or has no "Content" key, throws JSONException, which is
                            // printed, and no slot is changed.
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            String picName = jsonObject.getString("Content");
                            Log.i("CarTrraflic_Inspect", "picName：" + picName);
                            // For a JSON null, org.json's getString returns the text "null", so a
                            // null server result leaves every slot unchanged and shows no message.
                            if (!"null".equals(picName)) {
                                String s = "http://admin.cardealer.example/file/verified/" + picName;
                                // tabIndex was captured when the upload started, so clicking
                                // another tile meanwhile does not redirect this result.
                                switch (tabIndex) {
                                    case 1:
                                        // An empty name counts as a failed upload: the user is
                                        // asked to upload again, and the slot keeps its previous
                                        // value.
                                        if (picName.equals("")) {
                                            Toast.makeText(CarTrraflic_LicenseActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        } else {
                                            stringTab1 = picName;
                                        }
                                        break;
                                    case 2:
                                        if (picName.equals("")) {
                                            Toast.makeText(CarTrraflic_LicenseActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        } else {
                                            stringTab2 = picName;
                                        }
                                        break;
                                    case 3:
                                        if (picName.equals("")) {
                                            Toast.makeText(CarTrraflic_LicenseActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        } else {
                                            idcadr_pic1 = picName;
                                        }
                                        break;
                                    case 4:
                                        if (picName.equals("")) {
                                            Toast.makeText(CarTrraflic_LicenseActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        } else {
                                            idcadr_pic2 = picName;

                                        }
                                        break;
                                }
                                Log.i("CarTrraflic_Inspect", "picName:" + picName);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CarTrraflic_LicenseActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        loadingView.dismiss();
                        // The slot is left as it was, so an unfilled slot still blocks submission.
                        Toast.makeText(CarTrraflic_LicenseActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                    }
                });
            }
}

    private void closeQuietly(BufferedInputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the fields in a fixed order and shows a toast only for the first one that fails.
     * For example, with a name but no phone, only the phone prompt appears and nothing is sent.
     * The request is built only when every check passes.
     */
    private void httpGet() {
        final String name = et_name.getText().toString();
        final String phone = et_phone.getText().toString();
        final String content = mEditText.getText().toString();
        // getText().toString() never yields null here; whitespace-only input is not empty, so it
        // passes these checks.
        if ("".equals(name)) {
            Toast.makeText(CarTrraflic_LicenseActivity.this, "请填写姓名", Toast.LENGTH_LONG).show();
        } else if ("".equals(phone)) {
            Toast.makeText(CarTrraflic_LicenseActivity.this, "请填写电话", Toast.LENGTH_LONG).show();
        } else if ("".equals(content)) {
            Toast.makeText(CarTrraflic_LicenseActivity.this, "请填写内容", Toast.LENGTH_LONG).show();
        } else if ("".equals(stringTab1)) {
            Toast.makeText(CarTrraflic_LicenseActivity.this, "请上传行驶证正本照片", Toast.LENGTH_LONG).show();
        } else if ("".equals(stringTab2)) {
            Toast.makeText(CarTrraflic_LicenseActivity.this, "请上传行驶证副本照片", Toast.LENGTH_LONG).show();
        } else if ("".equals(idcadr_pic1)) {
            Toast.makeText(CarTrraflic_LicenseActivity.this, "请上传身份证反面", Toast.LENGTH_LONG).show();
        } else if ("".equals(idcadr_pic2)) {
            Toast.makeText(CarTrraflic_LicenseActivity.this, "请上传身份证正面", Toast.LENGTH_LONG).show();
        } else if (!checkBox.isChecked()) {
            Toast.makeText(CarTrraflic_LicenseActivity.this, "请同意服务协议", Toast.LENGTH_LONG).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("submitOrder", "1");
            params.put("name", name);
            params.put("phone", phone);
            params.put("content", content);
            // Sends whatever PrefixHeader.isUserLogin returns, unchanged, as userKey.
            params.put("userKey", PrefixHeader.isUserLogin(this, false));
            // Names joined in slot order 1 to 4, for example "a.jpg|b.jpg|c.jpg|d.jpg".
            params.put("piclist", stringTab1 + "|" + stringTab2 + "|" + idcadr_pic1 + "|" + idcadr_pic2);
            params.put("type", 0);//类型，0扣分
            params.put("violationNo", "");//违法单号
            params.put("carNo", "");//车牌号
            params.put("violationMoney", "");//违法金额
            params.put("rewardMoney", "");
            // params carry the user key, so only the endpoint is logged
            Log.i("CarTrraflic_Inspect", "https://api.carservice.example/Violation/?");
            RequestUtils.ClientGet("https://api.carservice.example/Violation/?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        String message = result.getString("message");
                        // A positive code shows the server message and closes the screen; any
                        // other code shows the message and keeps the form filled for another
                        // attempt.
                        if (code > 0) {
                            Toast.makeText(CarTrraflic_LicenseActivity.this, message, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(CarTrraflic_LicenseActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable arg0) {
                    // The form keeps its values, so the user can press submit again.
                    Toast.makeText(CarTrraflic_LicenseActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Shared by all four tiles; it relies on tab, set in onClick, to choose the target tile and
     * upload slot.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is ignored, so tiles and slots stay unchanged.
            if (resultList != null) {
                List<String> photoList = new ArrayList<String>();
                avaterList = new ArrayList<Bitmap>();
                mPhotoList = new ArrayList<PhotoInfo>();
                // The new list above is replaced at once, so mPhotoList refers to the picker's own
                // resultList.
                mPhotoList = resultList;
                for (PhotoInfo photoInfo : resultList) {
                    FileInputStream f;
                    try {
                        // An unreadable path throws FileNotFoundException, which is printed; that
                        // photo is neither shown nor uploaded and is not added to either list.
                        f = new FileInputStream(photoInfo.getPhotoPath());
                        photoList.add(photoInfo.getPhotoPath());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The sample size halves the image while it stays at least as large as
                        // the slot's view.
                        options.inSampleSize = PrefixHeader.sampleSize(photoInfo.getPhotoPath(), iv_tab1);
                        BufferedInputStream bis = new BufferedInputStream(f);
                        // decodeStream returns null for data it cannot decode, and
                        // setImageBitmap(null) then clears the tile.
                        bm = BitmapFactory.decodeStream(bis, null, options);
                        closeQuietly(bis);
                        switch (tab) {
                            case 1:
                                iv_tab1.setImageBitmap(bm);
                                // FIT_XY stretches the image to the tile bounds without keeping
                                // its aspect ratio.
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
                            // Reached when tab is not 1 to 4; the bitmap is still added to
                            // avaterList but is not shown or uploaded.
                            default:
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
            Toast.makeText(CarTrraflic_LicenseActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.iv_user_data_item_tab1:
                // tab must be set before the picker opens, because the callback reads it to pick
                // the tile and slot.
                tab = 1;
                PrefixHeader.Camera(CarTrraflic_LicenseActivity.this, mOnHanlderResultCallback,1);
                break;
            case R.id.iv_user_data_item_tab2:
                tab = 2;
                PrefixHeader.Camera(CarTrraflic_LicenseActivity.this, mOnHanlderResultCallback,1);
                break;
            case R.id.iv_user_data_item_tab3:
                tab = 3;
                PrefixHeader.Camera(CarTrraflic_LicenseActivity.this, mOnHanlderResultCallback,1);
                break;
            case R.id.iv_user_data_item_tab4:
                tab = 4;
                PrefixHeader.Camera(CarTrraflic_LicenseActivity.this, mOnHanlderResultCallback,1);
                break;
            case R.id.cb_certificate:
                // CompoundButton toggles its checked state before calling the listener, so
                // isChecked here is the state after the click. If the click ticked the box, the
                // box is marked selected and the agreement screen opens. If it left the box
                // unchecked, the selected flag is cleared.
                checkBox.setSelected(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    checkBox.setSelected(true);
                    // Opens BlankDiaLog with the agreement title under the "gone" key.
                    Intent intent = new Intent(this, BlankDiaLog.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gone", "服务协议");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    checkBox.setSelected(false);

                }
                break;
            case R.id.bt_car_traffic_inspect_ok:
                // All validation happens in httpGet; this click does not check the form itself.
                httpGet();
                break;
        }

    }
}
