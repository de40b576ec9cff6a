/*
 * Inflates the OBD binding layout and hands the fragment and its root view to the PrefixHeader
 * helpers for back navigation, the action-bar title, hiding the edit control and blank-area
 * clicks.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;

public class BindingOBDFragment extends Fragment {
    private View mView;

    public BindingOBDFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; container only supplies layout parameters.
        mView = inflater.inflate(R.layout.fragment_binding_obd, container,
                false);

        PrefixHeader.popBackStack(this, mView.getRootView());
        PrefixHeader.setActionBarTitle(mView.getRootView(), "绑定ODB(盒子)");
        PrefixHeader.setActionBarEditHide(mView.getRootView());
        PrefixHeader.onClickBlankView(getActivity(), mView);

        return mView;
    }

    private void loadHttp() {


    }
}
