/*
 * Builds the home screen and routes every tap on it. onCreateView inflates the layout, hands the
 * fragment and view to FunctionView and TurntableView, makes the fragment the listener of the
 * seven PANEL views and asks PrefixHeader for the banner list. onClick reads the stored start
 * position, city and address from the "user" preferences on each tap. It then either starts an
 * activity or pushes a fragment through PrefixHeader, packing the place in the shape that target
 * reads. Ids it does not match go to FunctionView.onClickFunctionItem.
 */
package com.torderix.yunshankeji.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.CarInspectionActivity;
import com.torderix.yunshankeji.activity.NoticeActivity;
import com.torderix.yunshankeji.entity.RescueinfoEntity;
import com.torderix.yunshankeji.ui.Experience.ListExperienceFragment;
import com.torderix.yunshankeji.ui.Home.CarCosmetology.CarCosmetologyFragment;
import com.torderix.yunshankeji.ui.Home.CarDetection.CarDetectionFragment;
import com.torderix.yunshankeji.ui.Home.CarRepair.CarRepairFragment;
import com.torderix.yunshankeji.ui.Home.CarReplace.CarReplaceListFragment;
import com.torderix.yunshankeji.ui.Home.CarRescue.RescueinfoFragment;
import com.torderix.yunshankeji.ui.Home.CarTraffic.CarTrafficFragment;
import com.torderix.yunshankeji.ui.Home.CustomView.FunctionView;
import com.torderix.yunshankeji.ui.Home.CustomView.TurntableView;
import com.torderix.yunshankeji.ui.Home.DrivingTraining.DrivingTrainingFragment;
import com.torderix.yunshankeji.ui.Home.GourmetEntertainment.GourmetActivity;
import com.torderix.yunshankeji.ui.Home.Help.HelpFragment;
import com.torderix.yunshankeji.ui.Home.IndustryInformation.IndustryInformationFragment;
import com.torderix.yunshankeji.ui.Home.Lease.LeaseFragment;
import com.torderix.yunshankeji.ui.Home.MotorLogistics.MotorLogisticsActivity;
import com.torderix.yunshankeji.ui.Home.Turisthotellet.TuristHotelletActivity;
import com.torderix.yunshankeji.ui.Home.VIPRecharge.RechargeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.alert.AlertFragment;
import com.torderix.yunshankeji.util.alert.BlankDiaLog;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;

/**
 * 首页：轮播图、16个功能入口、抽奖转盘和下面的服务入口
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Views below the function grid that this fragment listens to itself; adding an id here also
     * needs a case in onClick, or the tap falls through to FunctionView.
     */
    private static final int[] PANEL = new int[]{
            R.id.home_panel_obd, R.id.home_panel_experience, R.id.home_panel_information,
            R.id.home_panel_help, R.id.home_panel_notice, R.id.home_panel_prize_rule, R.id.home_panel_prize,
    };

    private View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        FunctionView.loadFunction(this, mView);
        TurntableView.loadTurntable(this, mView);
        // Each id must exist in fragment_home, since findViewById returns null for a missing one
        // and the setOnClickListener call would then fail.
        for (int id : PANEL) {
            mView.findViewById(id).setOnClickListener(this);
        }
        //首页轮播图
        PrefixHeader.loadHttpAdvList(this, 2, mView);
        return mView;
    }

    @Override
    public void onClick(View v) {
        SharePreferenceUtil util = new SharePreferenceUtil(getActivity(), "user");
        // Read on every tap rather than cached, so a place saved after the view was built is still
        // used; with nothing stored, lat and lon are "0", and city and startName are empty.
        String lat = util.getStartLatitude("lat", "0");
        String lon = util.getStartLongitude("lon", "0");
        String city = util.getCity("city", "");
        String startName = util.getStartAddr("startName", "");
        // Shared scratch bundle, filled only by the driving, rescue and food cases; the other
        // cases pass place(...) or nothing.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.homeFunction1:    //汽车维修
                startActivity(new Intent(getActivity(), CarRepairFragment.class).putExtras(place(lat, lon, city, startName)));
                break;
            case R.id.homeFunction4:    //汽车美容
                PrefixHeader.pushFragment(this, new CarCosmetologyFragment());
                break;
            case R.id.homeFunction6:    //汽车检测
                PrefixHeader.pushFragment(this, new CarDetectionFragment(), place(lat, lon, city, startName));
                break;
            case R.id.homeFunction7:    //驾校培训
                PrefixHeader.pushFragment(this, new DrivingTrainingFragment(), place(lat, lon, city, startName));
                break;
            case R.id.homeFunction8:    //代驾
                // The driving list reads the position as strings under its own keys, unlike the
                // double "lat"/"lon" of place().
                bundle.putString("startLatitude", lat);
                bundle.putString("startLongitude", lon);
                bundle.putString("city", city);
                bundle.putString("startAddr", startName);
                bundle.putString("street_number", "");
                PrefixHeader.pushFragment(this, new CarReplaceListFragment(), bundle);
                break;
            case R.id.homeFunction10:   //道路救援
                RescueinfoEntity entity = new RescueinfoEntity();
                entity.setStartLatitude(toDouble(lat));
                entity.setStartLongitude(toDouble(lon));
                entity.setStartAddr(startName);
                bundle.putSerializable("entity", entity);
                PrefixHeader.pushFragment(this, new RescueinfoFragment(), bundle);
                break;
            case R.id.homeFunction11:   //交管代办
                startActivity(new Intent(getActivity(), CarTrafficFragment.class));
                break;
            case R.id.homeFunction12:   //美食娱乐
                bundle.putDouble("lat", toDouble(lat));
                bundle.putDouble("lon", toDouble(lon));
                startActivity(new Intent(getActivity(), GourmetActivity.class).putExtras(bundle));
                break;
            case R.id.homeFunction13:   //酒店旅游
                startActivity(new Intent(getActivity(), TuristHotelletActivity.class));
                break;
            case R.id.homeFunction14:   //物流货运
                startActivity(new Intent(getActivity(), MotorLogisticsActivity.class));
                break;
            case R.id.homeFunction15:   //VIP会员
                startActivity(new Intent(getActivity(), RechargeActivity.class));
                break;
            case R.id.homeFunction16:   //网约车
                startActivity(new Intent(getActivity(), LeaseFragment.class));
                break;
            case R.id.home_panel_obd:
                startActivity(new Intent(getActivity(), CarInspectionActivity.class));
                break;
            case R.id.home_panel_experience:
                PrefixHeader.pushFragment(this, new ListExperienceFragment());
                break;
            case R.id.home_panel_information:
                PrefixHeader.pushFragment(this, new IndustryInformationFragment());
                break;
            case R.id.home_panel_help:
                PrefixHeader.pushFragment(this, new HelpFragment());
                break;
            case R.id.home_panel_notice:
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            case R.id.home_panel_prize_rule:    //抽奖规则
                startActivity(new Intent(getActivity(), BlankDiaLog.class).putExtra("gone", "抽奖规则"));
                break;
            case R.id.home_panel_prize:         //我的奖品
                startActivity(new Intent(getActivity(), AlertFragment.class).putExtra("gone", 1));
                break;
            // Any id not matched above ends here, so FunctionView decides what an unknown tap
            // does.
            default:    //汽车出租、二手车、车险、加油卡充值
                FunctionView.onClickFunctionItem(this, v);
                break;
        }
    }

    /** The stored place as the service lists read it: lat, lon, city, startName. */
    private static Bundle place(String lat, String lon, String city, String startName) {
        // Coordinates go in as doubles and text as strings; a stored "0" becomes 0.0, so a missing
        // place reads as 0.0, 0.0.
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", toDouble(lat));
        bundle.putDouble("lon", toDouble(lon));
        bundle.putString("city", city);
        bundle.putString("startName", startName);
        return bundle;
    }

    /**
     * Text that is not a number yields 0 instead of throwing: "30.5" gives 30.5, "abc" gives 0.
     */
    private static double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
