/*
 * Collects three required photos for the third step, uploads each one, and hands the
 * server-returned image names to the host activity. Tapping one of the three image views stores
 * its slot number in tab and opens the gallery through camera(). The gallery callback decodes the
 * chosen file, shows it in that slot's view and calls loadImagesHttp. The asynchronous response
 * then writes the returned name into stringTab1, stringTab2 or stringTab3. The next button sends
 * the three names only when all are non-empty, so a slot counts as filled only after its upload
 * response arrives.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.torderix.yunshankeji.util.http.RequestUtils;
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

public class CarInsuranceFragment_tab3 extends Fragment implements View.OnClickListener {
    private View view;
    //选中图片转成bitmap 的list
    private List<Bitmap> avaterList;
    /**
     * Set to the gallery's result list before each upload; loadImagesHttp iterates this field
     * rather than taking a path argument.
     */
    private List<PhotoInfo> mPhotoList;
    //存储用户tab tab1，tab2,tab3
    private int tab;
    //上传图片
    private ImageView iv_add_car_back, iv_tab1,iv_tab2,iv_tab3;


    //相册请求編碼
    private final int REQUEST_CODE_GALLERY = 1001;

    //bitmap
    private Bitmap bm = null;

    //第三个fragment
    public interface OnHeadlineSelectedListener_tab3 {
        /**
         * Receives the three uploaded image names in slot order 1, 2, 3.
         */
        public void onArticleSelected_tab3(List<String> picPath);
    }

    private OnHeadlineSelectedListener_tab3 mCallback;

    /**
     * An empty name means that slot has no successful upload yet; each name is filled only from an
     * upload response.
     */
    private String stringTab1="",stringTab2="",stringTab3="";//3张上传图片接口返回的图片名

    /**
     * Reused on each press of the next button and passed to the host as the same object.
     */
    private List<String> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_insurance_tab3, container, false);
        init();
        return view;
    }

    private void init() {
        iv_tab1=(ImageView)view.findViewById(R.id.iv_item_tab1);
        iv_tab2=(ImageView)view.findViewById(R.id.iv_item_tab2);
        iv_tab3=(ImageView)view.findViewById(R.id.iv_item_tab3);

        iv_tab1.setOnClickListener(this);
        iv_tab2.setOnClickListener(this);
        iv_tab3.setOnClickListener(this);

        // The next button shares this listener with the three image slots.
        view.findViewById(R.id.bt_car_insurance_tab3).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_car_insurance_tab3:
                list.clear();
                // Missing slots are checked in order, so only the first empty slot gets a toast.
                if(!stringTab1.equals("")&&!stringTab2.equals("")&&!stringTab3.equals("")){
                    list.add(stringTab1);
                    list.add(stringTab2);
                    list.add(stringTab3);
                mCallback.onArticleSelected_tab3(list);
                }else{
                    if(stringTab1.equals("")){
                        Toast.makeText(getActivity(),"请上传身份证照片",Toast.LENGTH_SHORT).show();
                    }else if(stringTab2.equals("")){
                        Toast.makeText(getActivity(),"请上传保单照片",Toast.LENGTH_SHORT).show();
                    }else if(stringTab3.equals("")){
                        Toast.makeText(getActivity(),"请上传机动车行驶照片",Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.iv_item_tab1:
                // tab must be written before camera(), because the gallery callback reads it later
                // to pick the image view and the upload slot.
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
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            mCallback = (OnHeadlineSelectedListener_tab3) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }



    /**
     * 跳转到相册，进行选择图片
     */
    private void camera() {
        // The gallery is configured from scratch on every open, with the color_f8a046 title bar
        // and check color, white title text, and custom back and camera icons.
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(getResources().getColor(R.color.color_f8a046))
                .setTitleBarTextColor(Color.WHITE)
                .setCheckNornalColor(getResources().getColor(R.color.color_f8a046))
                .setIconBack(R.mipmap.back)
                .setIconCamera(R.drawable.ic_camera)
                .build();
        //配置imageloader
        ImageLoader imageLoader = new GlideImageLoader();

        PrefixHeader.getScreenWidth(getActivity());
        // Enables the camera, editing, rotation and forced square cropping to 500 by 500, with at
        // most one picture selected.
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableEdit(true)//设置是否允许图片编辑功能，默认不允许
                .setEnableCamera(true)//设置是否开启相机
                .setEnableRotate(true)//设置是否开启旋转功能
                .setEnableCrop(true)//设置是否开启剪切功能
                .setForceCrop(true)//设置是否强制要裁剪，默认不用裁剪
                .setCropSquare(true)//使用正方形裁剪
                .setEnableRotate(true)//设置是否开启旋转功能
                .setForceCropEdit(true)//在不需要编辑的是否，开启裁剪功能，默认false
                .setCropWidth(500)//裁剪宽度
                .setCropHeight(500)//裁剪高度
                .setMutiSelectMaxSize(1)//设置选择的最大数
                .build();

        CoreConfig coreConfig = new CoreConfig.Builder(getActivity(), imageLoader, theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(false)// 保留Gallery 打开关闭动画
                .build();
        // init must run before openGalleryMuti so that the open uses this core config; results
        // come back to mOnHanlderResultCallback with request code 1001.
        GalleryFinal.init(coreConfig);
        GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);//设置callback

    }

    //返回上传图片地址
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @SuppressLint("NewApi")
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result list is ignored, leaving the slot's image and name unchanged.
            if (resultList != null) {
                ArrayList photoList = new ArrayList();
                avaterList = new ArrayList<>();
                mPhotoList = new ArrayList<>();

                // mPhotoList must hold the new results before loadImagesHttp runs inside the loop
                // below.
                mPhotoList = resultList;

                for (PhotoInfo i : resultList) {
                    FileInputStream f = null;
                    try {
                        // The stream is opened before the tab checks, and the finally block closes
                        // it on every branch, including when tab matches no slot.
                        f = new FileInputStream(i.getPhotoPath());
                        photoList.add(i.getPhotoPath());

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if(tab==1){
                            // A sample size of 1 decodes at full resolution, so a 500 by 500 crop
                            // gives a 500 by 500 bitmap.
                            options.inSampleSize = 1;
                            BufferedInputStream bis = new BufferedInputStream(f);
                            bm = BitmapFactory.decodeStream(bis, null, options);
                            iv_tab1.setImageBitmap(bm);
                            iv_tab1.setScaleType(ImageView.ScaleType.FIT_XY);

                            // The upload starts right after the image is shown, but the slot name
                            // is set only when the server answers. A quick press of next can still
                            // report this slot as missing.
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
                    } catch (FileNotFoundException e) {
                        // A missing file skips the display and upload for that photo, and the loop
                        // moves on to the next result.
                        e.printStackTrace();
                    } finally {
                        if (f != null) {
                            try {
                                f.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Error messages from the gallery are shown exactly as given.
            Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * @param stringTab 用来区分是上传的tab那个
     *                  post提交图片数据
     */
    private void loadImagesHttp(final int stringTab) {
        String url ="http://upload.example/home/PostImage/";
        // Every photo in mPhotoList is posted, and each response writes the same slot, chosen by
        // stringTab; with single selection that is one post per pick.
        for (PhotoInfo s :  mPhotoList) {
            Log.i("CarInsurance_Item_", "mPhotoList:" + mPhotoList.size() + "," + mPhotoList.toString() + "," + s.getPhotoPath());
            //待上传的图片文件
            File file = new File(s.getPhotoPath());
            // Missing or zero-length files are skipped with no request and no toast.
            if (file.exists() && file.length() > 0) {
                //创建请求
                AsyncHttpClient chient = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                try {
                    // The file is sent as the multipart part named "file"; if opening it fails,
                    // the exception is only printed and the post below still runs.
                    params.put("file", file);

                    Log.i("CarInsurance_Item", "url:" + url + params);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //发送数据

                chient.post(RequestUtils.getUrl(url), params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // The body is parsed as a JSON object whose "Content" string is the
                            // stored image name.
                            JSONObject json = new JSONObject(new String(responseBody));
                            //json结果 home/PostImage 接口返回图片名
                            String picName = json.getString("Content");
                            Log.i("CarInsurance_Item", "picName：" + picName);
                            // A "Content" value equal to the text "null" counts as no name and
                            // leaves the slot empty.
                            if (!"null".equals(picName)) {
                                String strPath = "http://files.example/file/verified/" + picName;

                                // stringTab is the final copy of tab taken when the upload
                                // started, so a later tap on another slot does not redirect this
                                // response.
                                if (stringTab == 1) {
                                    stringTab1=picName;
                                } else if (stringTab == 2) {
                                    stringTab2 = picName;
                                } else if (stringTab == 3) {
                                    stringTab3 = picName;
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body that is not JSON or has no "Content" lands here; the toast is
                            // skipped if the fragment has detached.
                            if (getActivity() != null) Toast.makeText(getActivity(), "图片上传失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Any HTTP failure shows the time-out message, again only while the
                        // fragment is attached.
                        if (getActivity() != null) Toast.makeText(getActivity(), getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
