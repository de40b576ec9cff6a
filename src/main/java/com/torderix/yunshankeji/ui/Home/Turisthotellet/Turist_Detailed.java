/*
 * Books tickets for a scenic spot. The launching intent supplies a serialized entity and an id.
 * The user picks a visit date in a popup date picker and types a ticket count, name, phone and ID
 * number, and the total price is recomputed whenever the ticket-count field loses focus. Tapping
 * confirm checks the fields in a fixed order, sends them as query parameters in a GET request, and
 * on a positive response code opens the payment screen with the returned order content. The date
 * text view is shared state: the dialog writes the chosen date into it and submission reads it
 * back as the use time.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.Gourmet.GourmetEntertainmentEntity;
import com.torderix.yunshankeji.ui.PayType.PayTypeActivity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**景点预定
 */
public class Turist_Detailed extends Activity implements View.OnClickListener {
    private TextView actionBarMainTitle,title1,title2;
    private TextView tv_money;
    private EditText et_tab2,et_tab3,et_tab4,et_tab5;//票数，用户，电话，身份证
    private TextView title_tab1;//时间选择
    /**
     * Set only from the intent extras; its price feeds the total shown on focus loss and its id is
     * sent as the package ID at submission.
     */
    private GourmetEntertainmentEntity entity;
    private Dialog dialog;
    private DatePicker time;//意向时间
    /**
     * Date text built as year-month-day with plain integer concatenation, so single-digit months
     * and days are not zero-padded.
     */
    private String data;
    private int entity_id;
    /**
     * Month is stored 1-based after the picker's 0-based value is adjusted.
     */
    private int year,month,day;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turist_detailed);
        init();
    }
    private void init() {
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("景点预定");
        title1 = (TextView) findViewById(R.id.tv_turist_detailed_title);
        title2 = (TextView) findViewById(R.id.tv_turist_detailed_title1);
        tv_money = (TextView) findViewById(R.id.tv_turist_detailed_money);
        title_tab1 = (TextView) findViewById(R.id.et_turist_detailed_tab1);
        title_tab1.setOnClickListener(this);
        et_tab2 = (EditText) findViewById(R.id.et_turist_detailed_tab2);
        et_tab3 = (EditText) findViewById(R.id.et_turist_detailed_tab3);
        et_tab4 = (EditText) findViewById(R.id.et_turist_detailed_tab4);
        et_tab5 = (EditText) findViewById(R.id.et_turist_detailed_tab5);
        findViewById(R.id.bt_turist_detailed_ok).setOnClickListener(this);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        // Runs when the ticket field loses focus: the entity price times the typed count goes
        // through PrefixHeader.priceDouble2 before display, e.g. price 12.5 and count 3 give 37.5
        // as the input.
        et_tab2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    if(!et_tab2.getText().toString().equals("")&&et_tab2.getText().toString()!=null){
                        tv_money.setText(String.valueOf(PrefixHeader.priceDouble2((entity.getPrice() * Integer.valueOf(et_tab2.getText().toString())))));
                    }else {
                        Toast.makeText(Turist_Detailed.this, "请填写票数", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Extras are optional here; without them entity and entity_id keep their defaults and no
        // titles are filled in.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle!=null){
            entity = (GourmetEntertainmentEntity) bundle.getSerializable("entity");
            title1.setText(entity.getTitle());
            title2.setText(entity.getContent());
            entity_id = bundle.getInt("entity_id");
        }
    }
    //弹出日期输入框
    private void showShareDialog() {
        // Each tap inflates a new layout and builds a new dialog, replacing the previous dialog
        // and picker references held in the fields.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_personage_fragment, null);
        dialog = new Dialog(this, R.style.Common_Dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Only the OK button is wired to this listener, so this is the only path that
                    // writes the date.
                    case R.id.bt_personage_ok://点击确定
                        year = time.getYear();
                        // DatePicker months start at 0, so picker month 0 becomes month 1 here.
                        month=time.getMonth()+1;
                        day = time.getDayOfMonth();
                        data = year + "-" + month + "-" + day;
                        Log.i("Turist_Detailed:","showShareDialog:"+data+" "+year+" "+month+" "+day);
                        Toast.makeText(Turist_Detailed.this, "选择时间是：" + data, Toast.LENGTH_SHORT).show();
                        title_tab1.setText(data);
                        break;


                    default:
                        break;
                }
                // The dismiss runs after the date is written, so the dialog closes only once the
                // chosen date has reached the text view.
                dialog.dismiss();
            }
        };
        // The picker field is assigned after the listener is created, but the listener reads it
        // only on a click, which comes after this assignment.
        time = (DatePicker) view.findViewById(R.id.dp_personage_time);
        Button ok = (Button) view.findViewById(R.id.bt_personage_ok);
        ok.setOnClickListener(listener);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        // Dialog width is 90% of the display width, e.g. a 1080-pixel-wide screen gives 972
        // pixels.
        p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕的0.90
        p.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;     //高度自适应内容
        p.gravity = Gravity.CENTER;
        p.alpha = 0.95f;
        window.setAttributes(p);     //设置生效
        // Tapping outside closes the dialog without touching the previously chosen date.
        dialog.setCanceledOnTouchOutside(true);
    }
    private void httpGet() {
        // Checks run in order and only the first empty field is reported; the request is sent only
        // when all five fields are non-empty.
        if (title_tab1.getText().toString().equals("")){
            Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
        }else if (et_tab2.getText().toString().equals("")){
            Toast.makeText(this, "请填写票数", Toast.LENGTH_SHORT).show();
        }else if (et_tab3.getText().toString().equals("")){
            Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
        }else if (et_tab4.getText().toString().equals("")){
            Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
        }else if (et_tab5.getText().toString().equals("")){
            Toast.makeText(this, "请填写身份证", Toast.LENGTH_SHORT).show();
        }else {
            RequestParams params = new RequestParams();//查询请求参数
            params.put("submitOrder","1");//固定1
            params.put("userKey", PrefixHeader.isUserLogin(this,false));
            // Two different ids go out: entity_id from the extras as the spot ID, and the entity's
            // own id as the package ID.
            params.put("trave_id",entity_id);//景点ID
            params.put("count",et_tab2.getText().toString()); //提交份数
            params.put("name", et_tab3.getText().toString());// 用户姓名
            params.put("use_time",title_tab1.getText().toString());//使用时间
            params.put("phone",et_tab4.getText().toString());
            params.put("idcard",et_tab5.getText().toString());

            params.put("trave_item_id",entity.getId());//套餐ID
            Log.i("Turist_Detailed","httpGet:https://api.booking-service.example/travel?");
            // The request is asynchronous, so this method returns at once and the callbacks below
            // run when the response arrives.
            RequestUtils.ClientGet("https://api.booking-service.example/travel?", params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject response) {
                    try {
                        int code = response.getInt("code");
                        String message = response.getString("message");
                        String content = response.getString("content");
                        // A positive code counts as success: the content string is passed to the
                        // payment screen as the order, together with the value 3 under the key
                        // "is".
                        if (code > 0) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(Turist_Detailed.this,PayTypeActivity.class);
                            bundle.putInt("is",3);
                            bundle.putString("order", content);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            Toast.makeText(Turist_Detailed.this, message, Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(Turist_Detailed.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    // On a network failure only a message is shown; the form keeps its values so
                    // the user can submit again.
                    Toast.makeText(Turist_Detailed.this, "网络错误，预定未成功，请稍后重试", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }
    @Override
    public void onClick(View v) {
        // Three views are handled: the date field opens the picker, the confirm button submits,
        // and the return button closes the screen.
        switch (v.getId()) {
            case R.id.et_turist_detailed_tab1:
                showShareDialog();
                break;
            case R.id.bt_turist_detailed_ok:
                httpGet();//提交预定
                break;
            case R.id.actionBarMainReturn:
                finish();
                break;
        }
    }
}
