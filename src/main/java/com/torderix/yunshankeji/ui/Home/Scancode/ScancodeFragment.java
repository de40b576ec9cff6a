/*
 * Lets the user scan a QR code and hands the decoded text on for payment. The button starts
 * MipcaActivityCapture for a result. onActivityResult passes its "result" extra to
 * ScanPaymentActivity, or shows a toast when nothing usable came back.
 */
package com.torderix.yunshankeji.ui.Home.Scancode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.MipcaActivityCapture;
import com.torderix.yunshankeji.util.PrefixHeader;

/**
 * 扫码洗车：扫描洗车机上的二维码，扫到后进入扫码支付
 */
public class ScancodeFragment extends Fragment implements View.OnClickListener {

    private static final int SCANNIN_GREQUEST_CODE = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_scancode, container, false);
        PrefixHeader.setActionBarTitle(mView, "扫码洗车");
        // INVISIBLE rather than GONE keeps the title bar layout unchanged while the return button
        // cannot be tapped.
        mView.findViewById(R.id.actionBarMainReturn).setVisibility(View.INVISIBLE);
        mView.findViewById(R.id.bt_scancode_scan).setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        // The only view with this listener is the scan button, so no id check is needed.
        startActivityForResult(new Intent(getActivity(), MipcaActivityCapture.class), SCANNIN_GREQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != SCANNIN_GREQUEST_CODE) {
            return;
        }
        // Cancel, no data and a missing "result" extra all end in the same toast.
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("result") != null) {
            Intent intent = new Intent(getActivity(), ScanPaymentActivity.class);
            intent.putExtra("result", data.getStringExtra("result"));
            startActivity(intent);
        } else {
            Toast.makeText(getActivity(), "没有扫描到二维码", Toast.LENGTH_SHORT).show();
        }
    }
}
