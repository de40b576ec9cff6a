/*
 * Runs a four-step car insurance form and submits it to the server. A ViewPager holds one fragment
 * per step, linked to a tab strip. Each fragment reports its input through its callback interface.
 * The callback stores the values in the string fields and moves the pager to the next page. Both
 * the pager and the strip consume every touch, so pages change only through these callbacks. The
 * fourth callback calls httpGet, which either reports the first empty field or sends all fields
 * together with the product id taken from the launching intent.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yunshankeji.cltx.com.library.view.indicator.IndicatorViewPager;
import yunshankeji.cltx.com.library.view.indicator.ScrollIndicatorView;
import yunshankeji.cltx.com.library.view.indicator.slidebar.ColorBar;
import yunshankeji.cltx.com.library.view.indicator.transition.OnTransitionTextListener;

//车险投保信息填写
public class CarInsuranceActivity extends FragmentActivity implements CarInsuranceFragment_tab1.OnHeadlineSelectedListener_tab1,
        CarInsuranceFragment_tab2.OnHeadlineSelectedListener_tab2,CarInsuranceFragment_tab3.OnHeadlineSelectedListener_tab3
        ,CarInsuranceFragment_tab4.OnHeadlineSelectedListener_tab4{

    private String TAG="CarInsuranceActivity";
    private TextView actionBarMainTitle;
    private ViewPager viewPager;
    //Tab栏切换
    private ScrollIndicatorView scrollIndicatorView;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Base tab text size. The selected tab uses 1.3 times this size, so 12 becomes 15.6.
     */
    private float size = 12;

    /**
     * The form fields start as "" instead of null, so the equals("") checks in httpGet work before
     * any callback has filled them. An empty string means that value has not been supplied yet.
     */
    private String city_tab1="";
    private String phone_tab2="";
    private String car_tab3="";
    private String time_tab4="";
    private String baoxian_tab5="";
    private String sfz_tab6="";
    private String bd_tab7="";
    private String xsz_tab8="";
    private String sjr_tab9="";
    private String phone_tab10="";
    private String sjdz_tab11="";
    private String xxdz_tab12="";
    /**
     * Address id from the fourth step, read from index 4 of its list and sent as address_id. It is
     * not part of the empty-field check.
     */
    private String id="";

    private LoadingView loadingView;
    /**
     * Product id from the intent extras, sent as insurance_id. It stays 0 when the activity was
     * started without extras.
     */
    private int getId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_insurance);
        init();
    }

    private void init(){
        loadingView = new LoadingView(this);
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        viewPager = (ViewPager) findViewById(R.id.vp_car_insurance);
        scrollIndicatorView = (ScrollIndicatorView) findViewById(R.id.siv_car_insurance);
        viewPager = (ViewPager) findViewById(R.id.vp_car_insurance);
        actionBarMainTitle.setText("完善信息");

        // The selected text size is passed before the normal size. Both are given to the
        // transition listener.
        float selectSize = size * 1.3f;

        scrollIndicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(0xfff8a046, 0xff888888).setSize(selectSize, size));
        scrollIndicatorView.setScrollBar(new ColorBar(this, 0xfff8a046, 4));

        scrollIndicatorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //会导致点击tab没反应
                return true;//禁用滑动效果
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //会导致点击tab没反应
                return true;//禁用滑动效果
            }
        });
        // Links the tab strip to the pager. The adapter set next supplies both the tab views and
        // the page fragments.
        indicatorViewPager = new IndicatorViewPager(scrollIndicatorView, viewPager);
        indicatorViewPager.setAdapter(new MyAdapters(this));//这里设置adapter

        // Without extras the activity only shows a toast and stays open.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            getId = bundle.getInt("getId");//保险产品的id
        }else {
            Toast.makeText(this,"请返回重新选择",Toast.LENGTH_SHORT).show();
        }

        findViewById(R.id.actionBarMainReturn).setOnClickListener(new View.OnClickListener() {//返回按钮
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


//Tab1的接口获取的信息
    @Override
    public void onArticleSelected_tab1(List<String> position) {
        // The list must hold at least four entries in this order: city, phone, plate number,
        // registration time. A shorter list throws IndexOutOfBoundsException. Moving to page 1 is
        // the only way forward, since touches are consumed.
        city_tab1 = position.get(0);
        phone_tab2 = position.get(1);
        car_tab3 = position.get(2);
        time_tab4 = position.get(3);
        viewPager.setCurrentItem(1);
        Log.i(TAG,"onArticleSelected_tab1:"+city_tab1+"/"+time_tab4);
    }

    //Tab2的接口获取的信息
    @Override
    public void onArticleSelected_tab2(String position) {
        // Stores the chosen insurance content and advances to the third page (index 2).
        baoxian_tab5 = position;
        viewPager.setCurrentItem(2);
        Log.i(TAG,"onArticleSelected_tab2:"+baoxian_tab5);

    }
    //Tab3的接口获取的信息
    @Override
    public void onArticleSelected_tab3(List<String> position) {
        // Expects the three photo strings in this order: ID card, policy, driving licence.
        sfz_tab6 = position.get(0);
        bd_tab7 = position.get(1);
        xsz_tab8 = position.get(2);

        viewPager.setCurrentItem(3);
        Log.i(TAG,"onArticleSelected_tab3:"+sfz_tab6+","+bd_tab7+","+xsz_tab8);
    }
    //Tab4的接口获取的信息
    @Override
    public void onArticleSelected_tab4(List<String> position) {
        // Expects five entries: recipient name, phone, region address, detailed address, then the
        // address id at index 4. There is no page change here; the form is submitted instead.
        sjr_tab9 = position.get(0);
        phone_tab10 = position.get(1);
        sjdz_tab11 = position.get(2);
        xxdz_tab12 = position.get(3);
        id = position.get(4);

        httpGet();
        Log.i(TAG,"onArticleSelected_tab3:"+sjr_tab9+","+phone_tab10+","+sjdz_tab11+","+xxdz_tab12);
    }


    private void httpGet(){//提交保险接口
        // Submits only when all twelve form fields are non-empty. getId and id are not checked.
        if (!city_tab1.equals("")&&!phone_tab2.equals("")&&!car_tab3.equals("")&&!time_tab4.equals("")
                &&!baoxian_tab5.equals("")&&!sfz_tab6.equals("")&&!bd_tab7.equals("")&&!xsz_tab8.equals("")
                &&!sjr_tab9.equals("")&&!phone_tab10.equals("")&&!sjdz_tab11.equals("")&&!xxdz_tab12.equals("")){
            // The loading view is dismissed in both the success and the failure callback.
            loadingView.show();
            RequestParams params = new RequestParams();
            //1.post：1
            params.put("post","1");
            //2.name：申请人的名称
            params.put("name",sjr_tab9);
            //3.phone：申请人的手机号码
            params.put("phone",phone_tab2);
            //5.content：保险内容
            params.put("content",baoxian_tab5);
            //6.insurance_id：投保的项目id      上一页面提交过来
            params.put("insurance_id",getId);
            //7.userKey：用户的唯一标识符
            params.put("userKey",PrefixHeader.isUserLogin(this,false));
            //8.captcha：短信验证码
            params.put("captcha","");
            //9.id_card_pic1：身份证正面照片，字符串类型
            params.put("id_card_pic1",sfz_tab6);
            //10.insurance_pic：保险保单照片，字符串类型
            params.put("insurance_pic",bd_tab7);
            //11.license_pic：行驶证照片，字符串类型
            params.put("license_pic",xsz_tab8);
            //12.city：选择的城市
            params.put("city",city_tab1);
            //13.car_no：车牌号
            params.put("car_no",car_tab3);
            //14.reg_time：车辆注册时间
            params.put("reg_time",time_tab4);
            //15.address_id：邮寄信息的id
            params.put("address_id",id);

            // Description of the request, built from the URL and params. It is logged here and
            // passed to PrefixHeader.HttpSet whenever the submission fails.
            final String httpset = "CarInsuranceActivity页保险提交:https://api.carservice.example/Insurance?"+params;
            Log.i(TAG,httpset);
            // The form is sent as query parameters of a GET request.
            RequestUtils.ClientGet("https://api.carservice.example/Insurance?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject obj) {
                    loadingView.dismiss();
                    try {
                        // The response must carry "content" and "code". A missing key throws
                        // JSONException, which is only printed. The loading view is already
                        // dismissed by then.
                        String content = obj.getString("content");
                        int code = obj.getInt("code");
                        // Any positive code counts as success: the message is shown and the
                        // activity closes. For example, code 1 finishes the activity, while 0 or
                        // -1 keeps it open and reports the request.
                        if (code>0){
                            Toast.makeText(CarInsuranceActivity.this,content,Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(CarInsuranceActivity.this,content,Toast.LENGTH_SHORT).show();
                            PrefixHeader.HttpSet(PrefixHeader.isUserLogin(CarInsuranceActivity.this,false),httpset,CarInsuranceActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable arg0) {
                    loadingView.dismiss();
                    Toast.makeText(CarInsuranceActivity.this,"网络连接超时",Toast.LENGTH_SHORT).show();
                    PrefixHeader.HttpSet(PrefixHeader.isUserLogin(CarInsuranceActivity.this,false),httpset,CarInsuranceActivity.this);
                }
            });

        }else {
            // Only the first empty field, in form order, is reported. For example, with city
            // filled and phone empty, only the phone prompt appears. Both address fields share one
            // message.
            if (city_tab1.equals("")){
                Toast.makeText(this,"请选择城市",Toast.LENGTH_SHORT).show();
            }else if (phone_tab2.equals("")){
                Toast.makeText(this,"请填写电话号码",Toast.LENGTH_SHORT).show();
            }else if (car_tab3.equals("")){
                Toast.makeText(this,"请填写车牌号",Toast.LENGTH_SHORT).show();
            }else if (time_tab4.equals("")){
                Toast.makeText(this,"请填写车辆注册时间",Toast.LENGTH_SHORT).show();
            }else if (baoxian_tab5.equals("")){
                Toast.makeText(this,"请选择投保项目",Toast.LENGTH_SHORT).show();
            }else if (sfz_tab6.equals("")){
                Toast.makeText(this,"请上传身份证照",Toast.LENGTH_SHORT).show();
            }else if (bd_tab7.equals("")){
                Toast.makeText(this,"请上传保单照",Toast.LENGTH_SHORT).show();
            }else if (xsz_tab8.equals("")){
                Toast.makeText(this,"请上传行驶证照",Toast.LENGTH_SHORT).show();
            }else if (sjr_tab9.equals("")){
                Toast.makeText(this,"请填写姓名",Toast.LENGTH_SHORT).show();
            }else if (phone_tab10.equals("")){
                Toast.makeText(this,"请填写联系电话",Toast.LENGTH_SHORT).show();
            }else if (sjdz_tab11.equals("")){
                Toast.makeText(this,"请选择收件地址",Toast.LENGTH_SHORT).show();
            }else if (xxdz_tab12.equals("")){
                Toast.makeText(this,"请选择收件地址",Toast.LENGTH_SHORT).show();
            }
        }
    }

    //Tab栏的适配器
    public class MyAdapters extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Four tab titles. Their order matches the fragment positions 0 to 3 in getFragmentForPage
         * and the indices passed to setCurrentItem.
         */
        private String[] versions = {"填写基本信息","勾选投保项目", "上传相关证件照片","完善邮寄信息",};
        private Context context;//声明上下文对象
        private LayoutInflater inflater;//声明LayoutInflater对象（用来创建view对象）

        public MyAdapters(Context context) {//我们adapter的构造函数
            super(getSupportFragmentManager());//调用父类构造函数，传递一个fragment的管理对象(必须）
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {//返回tab栏的长度
            return versions.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses convertView when given. The cast below requires the root of tab_top to be a
            // TextView.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(versions[position]);
            // Tab width is the measured text width times 1.3 plus 8dp, matching the 1.3 scale of
            // the selected text. For example, 100px of text plus 16px of padding at density 2
            // gives 146px.
            int textWidth = getTextWidth(textView);
            int padding = PrefixHeader.dipToPix(context, 8);
            textView.setWidth((int) (textWidth * 1.3f) + padding);
            Log.i(TAG,"getViewForTab:"+String.valueOf(position));
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment fragment = null;
            Log.i(TAG,"getFragmentForPage:position:"+String.valueOf(position));
            // Any position other than 0, 1 or 2 gets the fourth fragment.
            if (position == 0) {//这里确保view和fragment之间页面的position是相对应的
                Log.i("CarInsuranceActivity:","position：0");
                fragment = new CarInsuranceFragment_tab1();
            } else if (position == 1) {
                Log.i("CarInsuranceActivity:","position：1");
                fragment = new CarInsuranceFragment_tab2();
            } else if (position == 2) {
                Log.i("CarInsuranceActivity:","position：2");
                fragment = new CarInsuranceFragment_tab3();
            } else {
                Log.i("CarInsuranceActivity:","position：3");
                fragment = new CarInsuranceFragment_tab4();
            }
            return fragment;
        }

        /**
         * Returns the right edge of the text's pixel bounds (left plus width) at the view's
         * current paint, or 0 for a null view.
         */
        private int getTextWidth(TextView textView) {//文本框文字长度
            if (textView == null) {
                return 0;
            }
            Rect bounds = new Rect();
            String text = textView.getText().toString();
            Paint paint = textView.getPaint();
            paint.getTextBounds(text, 0, text.length(), bounds);
            int width = bounds.left + bounds.width();
            return width;
        }
    }



}
