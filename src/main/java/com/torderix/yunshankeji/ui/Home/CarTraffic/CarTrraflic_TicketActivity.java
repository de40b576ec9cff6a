/*
 * Collects a traffic-fine payment request: contact details, plate number, fine number, amount, an
 * optional extra amount, one photo of the fine and an agreement checkbox. Tapping the image slot
 * opens the picker through PrefixHeader.Camera; the callback decodes each chosen photo, previews
 * it and calls loadImagesHttp, which posts the file and keeps the returned file name in
 * stringTab1. The submit button validates the fields and sends them, with stringTab1 as piclist,
 * in a GET request; a positive result code opens PayTypeActivity with the returned order. Because
 * submission is refused while stringTab1 is empty, a photo upload must succeed before an order can
 * be placed.
 */
package com.torderix.yunshankeji.ui.Home.CarTraffic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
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
 * 车务代缴_违章缴费
 */
public class CarTrraflic_TicketActivity extends Activity implements View.OnClickListener {

    private int limit = 500;
    /**
     * Built once from limit when the object is created, e.g. "/500"; assigning limit later does
     * not change it.
     */
    private final String strLimit = "/" + limit;
    private CheckBox checkBox; //协议
    private EditText et_name, et_phone, et_car, et_wz, et_money, et_monet_tab;
    private ImageView iv_tab1;
    /**
     * Empty until an upload returns a non-empty file name; httpGet blocks submission while it is
     * still empty.
     */
    private String stringTab1 = ""; // 上传图片 违章单
    private LoadingView loadingView;
    private Bitmap bm = null;
    /**
     * Set to 1 in onClick before the picker opens, so the callback knows which slot to fill; the
     * callback's switch handles only 1.
     */
    private int tab;
    /**
     * Both lists are replaced on every successful pick, so only the latest selection is kept.
     */
    private List<Bitmap> avaterList;
    private List<PhotoInfo> mPhotoList;

    /**
     * Receives the picker's result; errors are shown as a toast and successes drive the preview
     * and upload.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                // This local list shadows the field of the same name and only collects paths; the
                // field itself is set to resultList just below.
                List<String> mPhotoList = new ArrayList<>();
                avaterList = new ArrayList<>();
                CarTrraflic_TicketActivity.this.mPhotoList = new ArrayList<>();
                // loadImagesHttp iterates this field, so it must be assigned before the loop
                // triggers any upload.
                CarTrraflic_TicketActivity.this.mPhotoList = resultList;
                for (PhotoInfo photoInfo : resultList) {
                    try {
                        // A missing file throws here, before anything is added, so that photo is
                        // skipped and the loop goes on.
                        FileInputStream f = new FileInputStream(photoInfo.getPhotoPath());
                        mPhotoList.add(photoInfo.getPhotoPath());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The sample size halves the image while it stays at least as large as
                        // the slot's view.
                        options.inSampleSize = PrefixHeader.sampleSize(photoInfo.getPhotoPath(), iv_tab1);
                        BufferedInputStream bis = new BufferedInputStream(f);
                        bm = BitmapFactory.decodeStream(bis, null, options);
                        bis.close();
                        // loadImagesHttp(1) is called inside the loop, once per decoded photo, and
                        // each call walks the whole mPhotoList; with several photos the preview
                        // ends on the last one.
                        switch (tab) {
                            case 1:
                                iv_tab1.setImageBitmap(bm);
                                iv_tab1.setScaleType(ImageView.ScaleType.FIT_XY);
                                loadImagesHttp(1);
                                break;

                        }
                        // Every decoded bitmap is kept, whichever slot was active.
                        avaterList.add(bm);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //打开相册|拍照失败
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(CarTrraflic_TicketActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_trraflic_ticket);
        initView();
    }

    private void initView() {
        // Created here so it exists before any upload calls show.
        loadingView = new LoadingView(this);
        ((TextView) findViewById(R.id.actionBarMainTitle)).setText("罚单代缴");//设置标题
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);//设置返回按钮
        findViewById(R.id.bt_ticket_ok).setOnClickListener(this);// 确认
        findViewById(R.id.tv_car_trraflic_problem).setOnClickListener(this);// 常见问题
        checkBox = (CheckBox) findViewById(R.id.cb_certificate);//点击 协议
        checkBox.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_ticket_name);
        et_phone = (EditText) findViewById(R.id.et_ticket_phone);
        et_car = (EditText) findViewById(R.id.et_ticket_car);
        et_wz = (EditText) findViewById(R.id.et_ticket_wzfdbh);
        et_money = (EditText) findViewById(R.id.et_ticket_money);
        et_monet_tab = (EditText) findViewById(R.id.et_ticket_money_tab);
        iv_tab1 = (ImageView) findViewById(R.id.iv_user_data_item_tab1);
        iv_tab1.setOnClickListener(this);
        init();

    }

    private void init() {

    }


    //立即提交
    private void httpGet() {
        // Values are taken as typed, with no trimming, so a field holding only spaces passes the
        // empty checks.
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String car = et_car.getText().toString();
        String wz = et_wz.getText().toString();
        String money = et_money.getText().toString();
        // Checks run in this order and stop at the first failure with a single toast; the amount
        // is checked after the agreement, and the extra amount field is never checked and may be
        // sent empty.
        if ("".equals(name)) {
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_LONG).show();
        } else if ("".equals(phone)) {
            Toast.makeText(this, "请填写电话", Toast.LENGTH_LONG).show();
        } else if ("".equals(car)) {
            Toast.makeText(this, "请填写车牌号", Toast.LENGTH_LONG).show();
        } else if ("".equals(wz)) {
            Toast.makeText(this, "请填写违章罚单编号", Toast.LENGTH_LONG).show();
        } else if ("".equals(stringTab1)) {
            Toast.makeText(this, "请上传罚单正面照片", Toast.LENGTH_LONG).show();
        } else if (!checkBox.isChecked()) {
            Toast.makeText(this, "请同意服务协议", Toast.LENGTH_LONG).show();//协议
        } else if ("".equals(money)) {
            Toast.makeText(this, "请填写代缴金额", Toast.LENGTH_LONG).show();//代缴金额
        } else {
            RequestParams params = new RequestParams();
            params.put("submitOrder", "1");
            params.put("name", name);
            params.put("phone", phone);
            params.put("content", "");
            // userKey is whatever PrefixHeader.isUserLogin returns for this activity with false.
            params.put("userKey", PrefixHeader.isUserLogin(this, false));
            // Carries the server-side file name stored by the upload callback, not a local path.
            params.put("piclist", stringTab1);
            params.put("type", "0");
            params.put("violationNo", wz);
            params.put("carNo", car);
            params.put("violationMoney", money);
            params.put("rewardMoney", et_monet_tab.getText().toString());
            Log.i("CarTrraflic_ticket", "https://api.carservice.example/Violation/?");
            // ClientGet sends the params as a query string to the Violation endpoint and reports
            // back through NetCallSingleBack.
            RequestUtils.ClientGet("https://api.carservice.example/Violation/?", params, new NetCallSingleBack() {

                @Override
                public void onMySuccess(JSONObject result) {
                    try {
                        int code = result.getInt("code");
                        String message = result.getString("message");
                        // Any code above zero counts as success. content becomes the order extra,
                        // and "is" = 3 is passed to PayTypeActivity. This activity is not
                        // finished, so going back returns to the filled-in form.
                        if (code > 0) {
                            String content = result.getString("content");
                            Toast.makeText(CarTrraflic_TicketActivity.this, message, Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(CarTrraflic_TicketActivity.this, PayTypeActivity.class);
                            bundle.putInt("is", 3);
                            bundle.putString("order", content);
                            intent.putExtras(bundle);
                            startActivity(intent);

                        } else {
                            Toast.makeText(CarTrraflic_TicketActivity.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A missing code or message key, or a missing content key on success, is
                        // only printed; the user sees no toast.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    // Every failure is reported as a connection timeout, whatever the cause.
                    Toast.makeText(CarTrraflic_TicketActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    /**
     * 处理图片
     */
    private void loadImagesHttp(int stringTab) {
        // One loading view covers all uploads and is dismissed by the first response of any of
        // them, or by a skipped file.
        loadingView.show();
        String url = "https://www.carservice.example/home/PostImage/";

        for (PhotoInfo photoInfo : mPhotoList) {
            Log.i("CarTrraflic_Inspect", "mPhotoList:" + mPhotoList.size() + "," + mPhotoList.toString() + "," + photoInfo.getPhotoPath());
            File file = new File(photoInfo.getPhotoPath());
            // Files that are missing or zero-length are skipped without any request.
            if (file.exists() && file.length() > 0) {
                // Each file gets its own client and request, so uploads run independently and can
                // finish in any order.
                AsyncHttpClient chient = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                try {
                    params.put("file", file);
                    params.put("type",0);
                    Log.i("CarTrraflic_Inspect", "url:" + url + params);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                chient.post(RequestUtils.getUrl(url), params, new AsyncHttpResponseHandler() {


                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        loadingView.dismiss();
                        try {
                            // The upload reply uses the key "Content", capitalised, unlike the
                            // lowercase keys read in httpGet.
                            JSONObject json = new JSONObject(new String(responseBody));
                            String picName = json.getString("Content");
                            Log.i("CarTrraflic_Inspect", "picName：" + picName);
                            // A literal "null" string is treated as no file and changes nothing.
                            if (!"null".equals(picName)) {
                                String avater = "http://admin.fileserver.example/file/verified/" + picName;
                                switch (stringTab) {
                                    case 1:
                                        // An empty name only shows a toast and keeps any earlier
                                        // stringTab1. Otherwise it is overwritten, so with several
                                        // uploads the last reply to arrive wins.
                                        if (picName.equals("")) {
                                            Toast.makeText(CarTrraflic_TicketActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                                        } else {
                                            stringTab1 = picName;
                                        }
                                        break;

                                }
                                Log.i("CarTrraflic_Inspect", "picName:" + picName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(CarTrraflic_TicketActivity.this, "上传照片失败，请重新上传", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable error) {
                        // A failed upload leaves stringTab1 unchanged, so submission stays blocked
                        // until a later upload succeeds.
                        loadingView.dismiss();
                        Toast.makeText(CarTrraflic_TicketActivity.this, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();

                    }
                });
            } else {
                loadingView.dismiss();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_ticket_ok: // 提交
                // Name and phone are checked here as a pair and again one by one inside httpGet,
                // so an empty one gets the general message first.
                if ("".equals(et_name.getText().toString()) || "".equals(et_phone.getText().toString())) {
                    Toast.makeText(this, "请填写信息", Toast.LENGTH_LONG).show();
                } else {
                    httpGet();
                }
                break;
            case R.id.iv_user_data_item_tab1: // 上传图片
                tab = 1;
                // The third argument, 1, is passed straight to PrefixHeader.Camera together with
                // the callback that handles the result.
                PrefixHeader.Camera(this, mOnHanlderResultCallback, 1);
                break;
            case R.id.tv_car_trraflic_problem: //常见问题
                startActivity(new Intent(this, CarTrraflic_Problem.class));
                break;
            case R.id.actionBarMainReturn: //返回
                finish();
                break;
            case R.id.cb_certificate:
                // By the time this listener runs, the CheckBox has already flipped its checked
                // state. When the click ticks it, the agreement dialog opens with "gone" set to
                // 服务协议. The selected flag follows the checked flag, and httpGet reads only
                // isChecked.
                checkBox.setSelected(!checkBox.isChecked());
                if (checkBox.isChecked()) {
                    checkBox.setSelected(true);
                    Intent intent = new Intent(this, BlankDiaLog.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("gone", "服务协议");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    checkBox.setSelected(false);
                }
                break;
        }
    }
}
