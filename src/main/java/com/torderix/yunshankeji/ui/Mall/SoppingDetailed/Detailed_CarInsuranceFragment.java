/*
 * Shows a detail page for the item held in dtEntity, with a header, a labelled info section, a
 * comment list and action buttons. onCreateView inflates the layout once, and loadView then runs
 * in order: it binds views, sets labels and button text from the title and type given to the
 * constructor, then starts two GET requests. The first request fills the header and info rows and
 * the second fills the comment list. dtEntity is public and must be set before the view is
 * created, since the requests read its id. Clicks go through onClick to dialing, SMS, navigation,
 * sharing, collecting and the full evaluation list.
 */
package com.torderix.yunshankeji.ui.Mall.SoppingDetailed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.DriverTrainingActivity;
import com.torderix.yunshankeji.adapter.Home.AdapterDetailedCarInsurance;
import com.torderix.yunshankeji.adapter.Mall.StarView;
import com.torderix.yunshankeji.entity.CarInsuranceEntity;
import com.torderix.yunshankeji.entity.DetailedDrivingTrainingEntity;
import com.torderix.yunshankeji.ui.Home.CarDetection.CarDetectionInfoFragment;
import com.torderix.yunshankeji.ui.Home.CarInsurance.CarInsuranceInfoFragment;
import com.torderix.yunshankeji.ui.Mall.Evaluate.EvaluateListFragment;
import com.torderix.yunshankeji.util.CLTXHtmlHttpImageGetter;
import com.torderix.yunshankeji.util.ConstantHeader;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.AlertSheareView;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.LoadingView;
import com.torderix.yunshankeji.util.util.ShopingHeaderView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * The only constructors take arguments, which the ValidFragment lint check flags; this annotation
 * silences that check.
 */
@SuppressLint("ValidFragment")
public class Detailed_CarInsuranceFragment extends Fragment implements View.OnClickListener {

    /**
     * Bound in sectionHeader to either the time-header views or the star-header views, depending
     * on type.
     */
    private TextView title, count, countTitle, time;
    /**
     * Created only in the star branch of sectionHeader, when type is neither 1 nor 2.
     */
    private StarView starView;
    /**
     * Row labels of the detail section; detailedType fills most of them, and which ones depends on
     * type.
     */
    private TextView title1, title2, title3, title4, title5, title6;
    /**
     * content3 holds the phone text that the dial and SMS buttons read, so it is empty until the
     * detail request succeeds.
     */
    private TextView content1, content2, content3, content4, content5;
    private HtmlTextView content6;
    /**
     * linear1 and linear2 are the section01 and section05 rows hidden per type; linearGroup is the
     * button group whose final visibility follows isShowButtons.
     */
    private LinearLayout linear1,linear2, linearGroup;
    private RecyclerView recyclerComment;
    private AdapterDetailedCarInsurance adapter;

    private LinearLayout certification;
    private View mView;
    private ScrollView shopping_detailed_scroll;

    /**
     * Comment entities from the comment request are appended here and never cleared.
     */
    private List<DetailedDrivingTrainingEntity> list = new ArrayList<>();
    private DetailedDrivingTrainingEntity entity;

    private Button btnSubmit;
    private String actionBarTitle;
    /**
     * Set by the caller; its id is used by both requests, by the collection request and by the
     * evaluation list, and the whole object is passed on to CarInsuranceInfoFragment.
     */
    public CarInsuranceEntity dtEntity;
    private LoadingView loadingView;
    /**
     * Selects the header variant and which section rows are shown.
     */
    private int type;
    private Boolean isShowButtons;

    /**
     * Uses the two-argument form, so the button group is hidden.
     */
    public  Detailed_CarInsuranceFragment(String title, int type) {
        actionBarTitle = title;
        this.type = type;
        isShowButtons = false;
    }

    public  Detailed_CarInsuranceFragment(String title, int type, Boolean isShowButtons) {
        actionBarTitle = title;
        this.type = type;
        this.isShowButtons = isShowButtons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView on the same instance returns it
        // without rebinding views or repeating the requests.
        if (mView == null) {

            mView = inflater.inflate(R.layout.fragment_other_detailed, container, false);
            loadView();
        }
        Log.i("OnCreateView:", "Detailed_CarlnsuranceFragment");
        return mView;
    }

    private void loadView() {
        loadingView = new LoadingView(getActivity());
        // The action bar shows a fixed title; actionBarTitle is only compared against known titles
        // to choose behaviour.
        PrefixHeader.popBackStack(this, mView.getRootView()); //绑定返回
        PrefixHeader.setActionBarTitle(mView.getRootView(), "详细信息");
        shopping_detailed_scroll = (ScrollView) mView.findViewById(R.id.detailed_scrollView);
        // These buttons are searched from the root view rather than from mView.
        mView.getRootView().findViewById(R.id.btn_detailed_phone).setOnClickListener(this);
        mView.getRootView().findViewById(R.id.btn_detailed_mesaage).setOnClickListener(this);
        mView.getRootView().findViewById(R.id.actionBarRight1).setOnClickListener(this);
        mView.getRootView().findViewById(R.id.actionBarRight2).setOnClickListener(this);//收藏
        mView.getRootView().findViewById(R.id.allEvaluate).setOnClickListener(this);//全部评价
        mView.findViewById(R.id.back_top).setOnClickListener(this);//返回顶部
        // The order matters: sectionHeader and section must bind the fields before detailedType
        // sets texts on them and before httpGet's callbacks fill them.
        sectionHeader();
        section();
        detailedType();
        httpGet();

    }


    private void sectionHeader() {
        // The literals 1 and 2 pick which view ids are bound, while the block below uses the
        // OTHER_DETAILED_TYPE constants to pick the visible container.
        if (type == 1 || type == 2) {
            title = (TextView) mView.getRootView().findViewById(R.id.detailed_time_title);
            count = (TextView) mView.getRootView().findViewById(R.id.detailed_time_count);
            countTitle = (TextView) mView.getRootView().findViewById(R.id.detailed_time_count_title);
            time = (TextView) mView.getRootView().findViewById(R.id.detailed_time_send);
        } else {
            title = (TextView) mView.getRootView().findViewById(R.id.detailed_star_title);
            count = (TextView) mView.getRootView().findViewById(R.id.detailed_star_count);
            countTitle = (TextView) mView.getRootView().findViewById(R.id.detailed_star_count_title);
            starView = new StarView(mView.getRootView());
        }
        recyclerComment = (RecyclerView) mView.getRootView().findViewById(R.id.recyclerShoppingDLModular3);
        recyclerComment.setLayoutManager(new LinearLayoutManager(getContext()));

        if (type == ConstantHeader.OTHER_DETAILED_TYPE_1 || type == ConstantHeader.OTHER_DETAILED_TYPE_2) {
            mView.findViewById(R.id.otherDetailedTime).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.otherDetailedStar).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.otherDetailedTime).setVisibility(View.GONE);
            mView.findViewById(R.id.otherDetailedStar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化详细信息区域的视图
     */
    private void section() {
        // Every section view is looked up inside the detailedSection1 container.
        LinearLayout linearSection = (LinearLayout) mView.getRootView().findViewById(R.id.detailedSection1);
        title1 = (TextView) linearSection.findViewById(R.id.textTitle1);
        title2 = (TextView) linearSection.findViewById(R.id.textTitle2);
        title3 = (TextView) linearSection.findViewById(R.id.textTitle3);
        title4 = (TextView) linearSection.findViewById(R.id.textTitle4);
        title5 = (TextView) linearSection.findViewById(R.id.textTitle5);
        title6 = (TextView) linearSection.findViewById(R.id.textTitle6);
        content1 = (TextView) linearSection.findViewById(R.id.textContent1);
        content2 = (TextView) linearSection.findViewById(R.id.textContent2);
        content3 = (TextView) linearSection.findViewById(R.id.textContent3);
        content4 = (TextView) linearSection.findViewById(R.id.textContent4);
        content5 = (TextView) linearSection.findViewById(R.id.textContent5);
        content6 = (HtmlTextView) linearSection.findViewById(R.id.textContent6);
        linearGroup = (LinearLayout) linearSection.findViewById(R.id.detailedSendGroup);
        linear1 = (LinearLayout) linearSection.findViewById(R.id.section01);
        linear2 = (LinearLayout) linearSection.findViewById(R.id.section05);
        // The submit button comes from mView, and its click goes to the btn_detailed_submit case
        // of onClick.
        btnSubmit = (Button) mView.findViewById(R.id.btn_detailed_submit);
        btnSubmit.setOnClickListener(this);
    }

    private void detailedType() {
        // The first matching title sets the button text; any other title keeps the text from the
        // layout. This title also hides the SMS button.
        if ("7折保险".equals(actionBarTitle)) {
            btnSubmit.setText("投保项目");
            mView.findViewById(R.id.btn_detailed_mesaage).setVisibility(View.INVISIBLE);
        } else if ("体验店".equals(actionBarTitle)) {
            btnSubmit.setText("立即下单");
        } else if (getContext().getResources().getString(R.string.title_detection).equals(actionBarTitle)) {
            btnSubmit.setText("信息填写");
        } else if (getString(R.string.title_driving_training).equals(actionBarTitle)) {
            btnSubmit.setText("立即报名");
        }

        // Types 3 and 4 show and label all six rows, and type 4 then hides section05. Other types
        // hide section01 and section05 and leave title1 and title5 unset.
        if (ConstantHeader.OTHER_DETAILED_TYPE_3 == type || ConstantHeader.OTHER_DETAILED_TYPE_4 == type ) {
            title1.setText("营业时间");
            title2.setText("地        址");
            title3.setText("服务电话");
            title4.setText("服务类型");
            title5.setText("企业资质");
            title6.setText("详细信息");
            if (ConstantHeader.OTHER_DETAILED_TYPE_4 == type)
                linear2.setVisibility(View.GONE);
        } else {
            linear1.setVisibility(View.GONE);
            linear2.setVisibility(View.GONE);
            title2.setText("地        址");
            title3.setText("服务电话");
            title4.setText("服务类型");
            title6.setText("详细信息");
            if (ConstantHeader.OTHER_DETAILED_TYPE_2 == type) {
                linearGroup.setVisibility(View.GONE);
            }

        }

        // This runs last, so isShowButtons decides the button group's visibility whatever the type
        // branches above set.
        if (!isShowButtons)
            linearGroup.setVisibility(View.GONE);
        else
            linearGroup.setVisibility(View.VISIBLE);
    }

    /**
     * The two requests are independent and may finish in either order; the loading view covers
     * only the first.
     */
    private void httpGet() {
        RequestParams params = new RequestParams();
        params.put("item", "1");
        params.put("id",dtEntity.getId());
        loadingView.show();
        Log.i("保险", "https://api.shop.example/Insurance/?" +params);
        RequestUtils.ClientGet("https://api.shop.example/Insurance/?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                Detailed_CarInsuranceFragment.this.loadingView.dismiss();

                // A missing key throws JSONException and skips every later setter. For example,
                // with no "phone", content4, the HTML body and the header image stay unset, while
                // the title and address are already filled.
                try {
                    title.setText(result.getString("title"));
                    content2.setText(result.getString("address"));
                    content3.setText(result.getString("phone"));
                    content4.setText(result.getString("type"));
                    if ("7折保险".equals(actionBarTitle)) {
                        // The score is truncated toward zero before it reaches the stars: 4.7
                        // becomes 4.
                        int score = (int) result.getDouble("score");
                        starView.setFloat(score);
                        countTitle.setText("人付款");
                        count.setText(result.getString("buy_count"));
                    }
                    // The HTML body is rendered with an image getter tied to content6, which
                    // supplies the images embedded in the HTML.
                    content6.setHtml(result.getString("content"), new CLTXHtmlHttpImageGetter(content6));
                    // The header view gets a one-element list built from the single pic_name
                    // field.
                    ArrayList<String> imgUrl = new ArrayList<>();
                    imgUrl.add(result.getString("pic_name"));
                    ShopingHeaderView header = new ShopingHeaderView(getActivity(), mView);
                    header.setImagePaths(imgUrl);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyFailure(Throwable arg0) {
                Detailed_CarInsuranceFragment.this.loadingView.dismiss();
            }
        });


        // 评论
        RequestParams params1 = new RequestParams();
        // Asks for page 1 with up to 99 comments of type 3; the item id goes into the URL path.
        params1.put("page", "1");
        params1.put("pageSize", "99");
        params1.put("type", "3");

        System.out.println("url:Detailed:https://api.shop.example/Comment/"+dtEntity.getId()+"?" + params1);
        RequestUtils.ClientGet("https://api.shop.example/Comment/"+dtEntity.getId()+"?", params1, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray result) {
                // Each array element is wrapped in an entity and appended to list; a new adapter
                // is then built over the whole list and set on the RecyclerView.
                for (int i = 0; i < result.length(); i++) {
                    JSONObject object = (JSONObject) result.opt(i);
                    entity = new DetailedDrivingTrainingEntity(object);
                    list.add(entity);
                }
                adapter = new AdapterDetailedCarInsurance(list, getActivity());
                recyclerComment.setAdapter(adapter);

            }
            @Override
            public void onMyFailure(Throwable arg0) {
                // Only a toast is shown on failure, so the comment list stays empty.
                Toast.makeText(getActivity(),"请求失败",Toast.LENGTH_SHORT).show();
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids that are not listed do nothing.
        switch (v.getId()) {
            case R.id.btn_detailed_phone://点击打电话
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent intentPhone = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + content3.getText().toString()));
                startActivity(intentPhone);
                break;
            case R.id.btn_detailed_mesaage://点击发送短信
                PrefixHeader.doSendSMSTo(getContext(), content3.getText().toString(), "");
                break;
            case R.id.btn_detailed_submit://点击提交按钮
                // The submit action follows the title. The insurance title passes dtEntity on, the
                // experience title does nothing, and the detection and driving-training titles
                // open their own screens.
                if ("7折保险".equals(actionBarTitle)) {
                    Bundle mBunle = new Bundle();
                    mBunle.putSerializable("CarInsuranceEntity", dtEntity);
                    PrefixHeader.pushFragment(this, new CarInsuranceInfoFragment(), mBunle);
                } else if (getContext().getResources().getString(R.string.title_experience).equals(actionBarTitle)) {

                } else if (getContext().getResources().getString(R.string.title_detection).equals(actionBarTitle)) {
                    PrefixHeader.pushFragment(this, new CarDetectionInfoFragment());
                } else if (getString(R.string.title_driving_training).equals(actionBarTitle)) {
                    startActivity(new Intent(getActivity(),DriverTrainingActivity.class));
                }
                break;
            case R.id.back_top: //点击返回顶部
                // fullScroll with FOCUS_UP moves the scroll view to its top.
                shopping_detailed_scroll.fullScroll(ScrollView.FOCUS_UP);
                break;

            case R.id.actionBarRight1: //点击分享
                System.out.println("点击了分享");
                Intent intent = new Intent(getContext(), AlertSheareView.class);
                startActivity(intent);
                break;
            case R.id.actionBarRight2://点击收藏
                loadPostCollection();
                System.out.println("点击了收藏");
                break;

            // The evaluation list always gets the item id, and gets type 3 only for the insurance
            // title, the same type the comment request uses.
            case R.id.allEvaluate://全部评价
                Bundle mBundle = new Bundle();
                mBundle.putInt("id",dtEntity.getId());
                if ("7折保险".equals(actionBarTitle)){
                    mBundle.putInt("type",3);
                }
                PrefixHeader.pushFragment(this,new EvaluateListFragment(),mBundle);
                break;
        }
    }

    /**
     * 加入收藏
     */
    private void loadPostCollection(){

        // A null key means no logged-in user, and then no request is sent.
        String key = PrefixHeader.isUserLogin(getActivity(),false);
        if (key!=null){

            RequestParams params = new RequestParams();
            // With no dtEntity, both parameters are sent as empty strings.
            if (dtEntity!= null){
                params.put("for_id", dtEntity.getId());
                params.put("userkey",key);
            }else {
                params.put("for_id", "");
                params.put("userkey", "");
            }

                String url = "https://api.shop.example/user?";

            // The success toast is shown whatever the JSON response contains.
            RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject result) {
                    Toast.makeText(getActivity(),"收藏成功",Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onMyFailure(Throwable arg0) {
                    // Concatenation with an empty string turns a null message into the text "null"
                    // in both the log and the toast.
                    System.out.println(""+arg0.getMessage());
                    Toast.makeText(getActivity(),""+arg0.getMessage(),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
