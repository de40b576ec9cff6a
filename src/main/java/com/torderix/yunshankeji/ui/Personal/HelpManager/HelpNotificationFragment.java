/*
 * Support-library Fragment for notification settings. onCreateView inflates the layout and passes
 * the root view to PrefixHeader for back navigation, the title and hiding the edit control. It
 * then makes both the notification row and its check button toggle the button's selected state.
 */
package com.torderix.yunshankeji.ui.Personal.HelpManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;

/**
 * 通知设置二级界面
 */

public class HelpNotificationFragment extends Fragment implements View.OnClickListener{
    private View mView;
    /**
     * The selected flag of this button is the only on/off state; nothing in this class stores it
     * anywhere else.
     */
    private Button checkBotton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_help_notification,container,false);
        PrefixHeader.popBackStack(this,mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(),"通知设置");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        mView.findViewById(R.id.notificationItem).setOnClickListener(this);
        checkBotton= (Button) mView.findViewById(R.id.checkBotton);
        checkBotton.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.notificationItem:
                // Tapping the row toggles exactly as tapping the button does. For example, two
                // taps in any mix of the two return the button to its starting state.
                checkBotton.setSelected(!checkBotton.isSelected());
                break;
            case R.id.checkBotton:
                checkBotton.setSelected(!checkBotton.isSelected());
                break;
        }
    }
}
