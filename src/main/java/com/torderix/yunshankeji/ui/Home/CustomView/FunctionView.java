/*
 * Sets up the home screen's sixteen function entries and dispatches their clicks. loadFunction
 * finds each entry layout by id, sizes it to a quarter of the screen width and registers the
 * fragment as its click listener. onClickFunctionItem maps four of the ids to new fragments opened
 * through PrefixHeader.pushFragment.
 */
package com.torderix.yunshankeji.ui.Home.CustomView;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.CarInsurance.CarInsuranceFragment;
import com.torderix.yunshankeji.ui.Home.HomeFragment;
import com.torderix.yunshankeji.ui.Home.Lease.TaxiFragment;
import com.torderix.yunshankeji.ui.Home.RechargeOil.RechargeOilFragment;
import com.torderix.yunshankeji.ui.Home.Secondary.CarSecondaryFragment;
import com.torderix.yunshankeji.util.PrefixHeader;

/**
 * 用处：首页功能区加载布局
 */
public class FunctionView {

    //功能项的资源id
    private static int[] funcId = new int[]{
            R.id.homeFunction1,
            R.id.homeFunction2,
            R.id.homeFunction3,
            R.id.homeFunction4,
            R.id.homeFunction5,
            R.id.homeFunction6,
            R.id.homeFunction7,
            R.id.homeFunction8,
            R.id.homeFunction9,
            R.id.homeFunction10,
            R.id.homeFunction11,
            R.id.homeFunction12,
            R.id.homeFunction13,
            R.id.homeFunction14,
            R.id.homeFunction15,
            R.id.homeFunction16,
    };

    /**
     * 功能区数据加载
     */
    public static void loadFunction(HomeFragment mFragment, View mView) {

        // The search starts from the root view, so the ids may sit anywhere in the window's
        // hierarchy, not only under mView.
        final View v = mView.getRootView();

        int mCount = funcId.length;
        for (int i = 0; i < mCount; i++) {
            // The same width is recomputed on every pass. On a 1080 px screen each entry gets 270
            // px; integer division drops any remainder.
            int sumWidth = PrefixHeader.getScreenWidth(mView.getContext());
            int width = sumWidth / 4;
            // If an id is absent, this yields null and setOnClickListener throws.
            final LinearLayout mLinearLayout = (LinearLayout)
                    v.findViewById(funcId[i]);
            // HomeFragment must implement View.OnClickListener for this call to compile.
            mLinearLayout.setOnClickListener(mFragment);
            // Replaces the entry's layout params; its height wraps its content.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(mParams);

        }
    }

    /**
     * 点击事件
     */
    public static void onClickFunctionItem(Fragment mFragment, View v) {
       Log.i("message","输出");
        // Only ids 2, 3, 5 and 9 are handled; taps on the other twelve entries do nothing here.
        switch (v.getId()) {
            case R.id.homeFunction2:    //汽车出租
                PrefixHeader.pushFragment(mFragment, new TaxiFragment());
                break;
            case R.id.homeFunction3:    //二手车
                PrefixHeader.pushFragment(mFragment, new CarSecondaryFragment());
                break;
            case R.id.homeFunction5:    //车险
                PrefixHeader.pushFragment(mFragment, new CarInsuranceFragment());
                break;
            case R.id.homeFunction9:
                PrefixHeader.pushFragment(mFragment, new RechargeOilFragment());
                break;
        }

    }


}
