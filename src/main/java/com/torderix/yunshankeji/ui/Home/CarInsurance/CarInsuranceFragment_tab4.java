/*
 * Collects a recipient's name, phone, city and street address for a car insurance order and hands
 * them to the host activity. The host must implement OnHeadlineSelectedListener_tab4, which
 * onAttach checks, and it receives the values through onArticleSelected_tab4 when submit is
 * pressed with the first four fields filled. Fields are filled in one of three ways: by typing, by
 * an address picker whose result fills all four fields and the address id, or by a broadcast
 * carrying a chosen address, which updates only the city field. The broadcast receiver is
 * registered in init during onCreateView and unregistered in onDestroyView, so each view registers
 * it exactly once.
 */
package com.torderix.yunshankeji.ui.Home.CarInsurance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.AddressEntity;
import com.torderix.yunshankeji.ui.Personal.Address.AddressActivity;

import java.util.ArrayList;
import java.util.List;

public class CarInsuranceFragment_tab4 extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onAttach; onClick calls it with no null check, so it depends on
     * onAttach having run first.
     */
    private OnHeadlineSelectedListener_tab4 mCallback;
    private View view;
    private EditText editText_tab1;
    private EditText editText_tab2;
    private TextView editText_tab3;
    private EditText editText_tab4;
    private EditText editText_tab5;
    private List<String> list = new ArrayList<>();
    private String string = "";
    /**
     * Address id from the last picker result; it stays null until onActivityResult gets result
     * code 1 with a bundle, and it is sent as the fifth list entry.
     */
    private String id;

    /**
     * Handles the 选择了收件地址 action by copying only the city into the third field, leaving name,
     * phone, street and id as they were.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("选择了收件地址")) {

                // Expects the extras to hold a bundle under AddressValue containing a serializable
                // AddressEntity; the chained calls depend on the sender supplying both.
                AddressEntity addressEntity = (AddressEntity) intent.getExtras().getBundle("AddressValue").getSerializable("AddressEntity");

                Log.i("CarInsuranceFragment", "BroadcastReceiver:" + addressEntity.getName() + "," + addressEntity.getAddress());
                string = addressEntity.getCity();
                editText_tab3.setText(string);

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_car_insurance_tab4, container, false);
        init();
        return view;
    }


    private void init() {
        editText_tab1 = (EditText) view.findViewById(R.id.et_fragment_car_insurance_content1);
        editText_tab2 = (EditText) view.findViewById(R.id.et_fragment_car_insurance_content2);
        // The third field is a clickable TextView rather than an EditText: tapping it opens the
        // address picker instead of taking typed input.
        editText_tab3 = (TextView) view.findViewById(R.id.et_fragment_car_insurance_content3);
        editText_tab4 = (EditText) view.findViewById(R.id.et_fragment_car_insurance_content4);
        editText_tab5 = (EditText) view.findViewById(R.id.et_fragment_car_insurance_content5);
        editText_tab3.setOnClickListener(this);

        view.findViewById(R.id.bt_car_insurance_tab4).setOnClickListener(this);


        //注册监听广播
        getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter("选择了收件地址"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mCallback = (OnHeadlineSelectedListener_tab4) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.et_fragment_car_insurance_content3:
                Toast.makeText(getActivity(), "你点了我", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getActivity(), AddressActivity.class);
                // Request code 1 is sent, but onActivityResult branches on the result code, so the
                // picker has to finish with result code 1 for the fields to be filled.
                startActivityForResult(intent, 1);
                break;

            case R.id.bt_car_insurance_tab4:

                // The list is a field reused across clicks, so it is cleared first; without this,
                // each submit would append to the values of earlier ones.
                list.clear();
                // Text is compared to the empty string without trimming, so a field holding only
                // spaces counts as filled.
                if (!editText_tab1.getText().toString().equals("") && !editText_tab2.getText().toString().equals("") && !editText_tab3.getText().toString().equals("") && !editText_tab4.getText().toString().equals("") ) {
                    list.add(editText_tab1.getText().toString());
                    list.add(editText_tab2.getText().toString());
                    list.add(editText_tab3.getText().toString());
                    list.add(editText_tab4.getText().toString());
                    // Entry order is name, phone, city, street, id; if no picker result has
                    // arrived, the id entry is null.
                    list.add(id);
                    mCallback.onArticleSelected_tab4(list);

                } else {

                    // Only the first empty field in this order is reported, so a user with several
                    // blanks sees one message per press.
                    if (editText_tab1.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "请填写收件人", Toast.LENGTH_SHORT).show();
                    } else if (editText_tab2.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "请填写联系电话", Toast.LENGTH_SHORT).show();
                    } else if (editText_tab3.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "请选择收件地址", Toast.LENGTH_SHORT).show();
                    } else if (editText_tab4.getText().toString().equals("")) {
                        Toast.makeText(getActivity(), "请填写详细地址", Toast.LENGTH_SHORT).show();
                    }


                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                // The picker returns the address inside a bundle extra named bundle; if that
                // bundle is absent, a message asks the user to pick again.
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null) {
                    AddressEntity addressEntity = (AddressEntity) bundle.getSerializable("AddressEntity");

                    // The numeric id is stored as text because it travels in the same String list
                    // as the other fields.
                    id = String.valueOf(addressEntity.getId());
                    editText_tab1.setText(addressEntity.getName());
                    editText_tab2.setText(addressEntity.getPhone());
                    editText_tab3.setText(addressEntity.getCity());
                    editText_tab4.setText(addressEntity.getAddress());

                } else Toast.makeText(getActivity(), "没有获取到地址，请重新选择", Toast.LENGTH_SHORT).show();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // Matches the registration in init, so a recreated view registers again without stacking
        // receivers.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    /**
     * Implemented by the host activity, which gets the five-entry list built in onClick.
     */
    public interface OnHeadlineSelectedListener_tab4 {
        public void onArticleSelected_tab4(List<String> list);
    }

}
