/*
 * Gathers a merchant-join application in an Activity and submits it as a GET request. init binds
 * six text fields, a merchant-type label, a submit button and a back image to the single onClick
 * handler. Tapping the label opens a dialog whose radio choice writes both the label text and the
 * type code. Submit requires all six fields to be non-empty before httpGet sends shop name,
 * address, name, phone, type and remark with apply=1. It then shows the server's "message" on
 * success, or a timeout toast on any failure.
 */
package com.torderix.yunshankeji.ui.Personal.Join;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinFragment extends Activity implements View.OnClickListener{
    private String TAG = "JoinFragment";
    /**
     * Kept in a field so the radio listener can dismiss it; each tap on the type label replaces it
     * with a new dialog.
     */
    private Dialog dialog;

    private RadioGroup radioGroup;
    private RadioButton radioButton_tab1;
    private RadioButton radioButton_tab2;
    private RadioButton radioButton_tab3;
    private RadioButton radioButton_tab4;

    private TextView textView_tab1;
    private Button button_tab1;

    private ImageView imageView;

    /**
     * Holds "0" to "3" from the dialog and stays null until a choice is made; the submit check
     * looks only at the six text fields, not at this.
     */
    private String type;

    private EditText editText_tab1;
    private EditText editText_tab2;
    private EditText editText_tab3;
    private EditText editText_tab4;
    private EditText editText_tab5;
    private EditText editText_tab6;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_join);
        init();
    }

    private void init(){
        editText_tab1 = (EditText)findViewById(R.id.et_join_tab1);
        editText_tab2 = (EditText)findViewById(R.id.et_join_tab2);
        editText_tab3 = (EditText)findViewById(R.id.et_join_tab3);
        editText_tab4 = (EditText)findViewById(R.id.et_join_tab4);
        editText_tab5 = (EditText)findViewById(R.id.et_join_tab5);
        editText_tab6 = (EditText)findViewById(R.id.et_join_tab6);

        textView_tab1 = (TextView)findViewById(R.id.tv_join_tab1);
        button_tab1 = (Button)findViewById(R.id.bt_join_ok);
        imageView = (ImageView)findViewById(R.id.iv_join_back);
        textView_tab1.setOnClickListener(this);
        button_tab1.setOnClickListener(this);
        imageView.setOnClickListener(this);

    }
    /**
     * Reads the fields at send time; the main business goes as "business", the name shop records use.
     */
    private void httpGet(){
        RequestParams params = new RequestParams();
        params.put("apply","1");
        params.put("shop_name",editText_tab1.getText().toString());
        params.put("address",editText_tab2.getText().toString());
        params.put("name",editText_tab3.getText().toString());
        params.put("phone",editText_tab4.getText().toString());
        params.put("type",type);
        params.put("business",editText_tab5.getText().toString());
        params.put("remark",editText_tab6.getText().toString());
        Log.i(TAG,"httpGet:"+"https://api.app.example/system?"+params);
        RequestUtils.ClientGet("https://api.app.example/system?", params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    String message = result.getString("message");
                    Log.i(TAG,"message:"+message);
                    Toast.makeText(JoinFragment.this,message,Toast.LENGTH_SHORT).show();
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable arg0) {
                Toast.makeText(JoinFragment.this,"网络连接超时",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //选择商家类型的弹框
    private void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_join_tab1,
                null);
        dialog = new Dialog(this, R.style.Join_Dialog);
        dialog.setContentView(view);
        dialog.show();
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_join_tab);
        radioButton_tab1 = (RadioButton)view.findViewById(R.id.rg_join_tab1);
        radioButton_tab2 = (RadioButton)view.findViewById(R.id.rg_join_tab2);
        radioButton_tab3 = (RadioButton)view.findViewById(R.id.rg_join_tab3);
        radioButton_tab4 = (RadioButton)view.findViewById(R.id.rg_join_tab4);
        // Maps each radio id to a type code, e.g. rg_join_tab3 sets "2" and copies that button's
        // text into the label; the dialog closes after any change, even an unmatched id.
        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                Log.i(TAG,"RadioGroup:"+i);
                switch (i){
                    case R.id.rg_join_tab1:
                        Log.i(TAG,"RadioGroup:1");
                        textView_tab1.setText(radioButton_tab1.getText().toString());
                        type = 0+"";
                        break;
                    case R.id.rg_join_tab2:
                        Log.i(TAG,"RadioGroup:2");
                        textView_tab1.setText(radioButton_tab2.getText().toString());
                        type = 1+"";
                        break;
                    case R.id.rg_join_tab3:
                        Log.i(TAG,"RadioGroup:3");
                        textView_tab1.setText(radioButton_tab3.getText().toString());
                        type = 2+"";
                        break;
                    case R.id.rg_join_tab4:
                        Log.i(TAG,"RadioGroup:4");
                        textView_tab1.setText(radioButton_tab4.getText().toString());
                        type = 3+"";
                        break;
                }
                dialog.dismiss();
            }
        };
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        WindowManager m = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值

        // Width is 90% of the screen, e.g. a 1080 px display gives (int)(1080 * 0.9) = 972 px.
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER;
        // 0.95 makes the dialog window slightly see-through.
        p.alpha = 0.95f;

        dialogWindow.setAttributes(p);
        // Dismissing by an outside touch leaves both the type and the label text unchanged.
        dialog.setCanceledOnTouchOutside(true);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_join_tab1:
                showShareDialog();
                break;
            case R.id.bt_join_ok:
                String tab1 = editText_tab1.getText().toString();
                String tab2 = editText_tab2.getText().toString();
                String tab3 = editText_tab3.getText().toString();
                String tab4 = editText_tab4.getText().toString();
                String tab5 = editText_tab5.getText().toString();
                String tab6 = editText_tab6.getText().toString();
                Log.i(TAG,"bt_join_ok:"+tab1);
                // All six fields must be non-empty; text made only of spaces still counts as
                // filled, and none of them is trimmed.
                if(tab1.equals("")||tab2.equals("")||tab3.equals("")||tab4.equals("")||tab5.equals("")||tab6.equals("")){
                    Toast.makeText(JoinFragment.this,"请填写完整信息",Toast.LENGTH_SHORT).show();

                }else{
                    httpGet();
                }
                break;
            case R.id.iv_join_back:
                // Closing the Activity drops everything typed and nothing is sent.
                finish();
                break;
        }
    }
}
