/*
 * Collects a hotel room booking and submits it as an order. init reads a
 * GourmetEntertainmentEntity and a string list from the intent extras. By use, list index 0 is
 * sent as hotel_id, index 1 is the yyyy-MM-dd start date, index 2 the end time, index 3 the day
 * count and index 4 a title line. The three time buttons store an arrival time in stringTime,
 * which httpGet checks and sends along with the form fields. A reply with a positive code opens
 * PayTypeActivity, passing the returned content as the order.
 */
package com.torderix.yunshankeji.ui.Home.Turisthotellet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Hotell_Detailed extends Activity implements View.OnClickListener {
    private static final String URL_HOTELL = "https://api.app.example/hotel/?";
    /**
     * Starts as an empty list and is replaced by the "stringList" extra when extras are present.
     */
    private List<String> stringList = new ArrayList<>();
    private GourmetEntertainmentEntity entity;
    private EditText et_tab1;
    private EditText et_tab2;
    private EditText et_tab3;
    private Button bt_tab1;
    private Button bt_tab2;
    private Button bt_tab3;
    private Button bt_tab4;
    private TextView actionBarMainTitle;
    private TextView tv_hotell_title;
    private TextView tv_hotell_title_tab1;
    private TextView tv_hotell_title_tab2;
    private TextView tv_money;
    /**
     * Empty until one of the three time buttons is pressed; httpGet refuses to submit while it is
     * still empty.
     */
    private String stringTime = "";
    private double price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotell_detailed);

        init();
    }


    private void init() {

        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText("预定酒店");
        tv_hotell_title = (TextView) findViewById(R.id.tv_hotell_title);
        tv_hotell_title_tab1 = (TextView) findViewById(R.id.tv_hotell_title_tab1);
        tv_hotell_title_tab2 = (TextView) findViewById(R.id.tv_hotell_title_tab2);
        tv_money = (TextView) findViewById(R.id.tv_hotell_detailed_money);
        et_tab1 = (EditText) findViewById(R.id.et_hotell_detailed_tab1);
        et_tab2 = (EditText) findViewById(R.id.et_hotell_detailed_tab2);
        et_tab3 = (EditText) findViewById(R.id.et_hotell_detailed_tab3);
        bt_tab1 = (Button) findViewById(R.id.bt_hotell_detailed_tab1);
        bt_tab2 = (Button) findViewById(R.id.bt_hotell_detailed_tab2);
        bt_tab3 = (Button) findViewById(R.id.bt_hotell_detailed_tab3);
        bt_tab4 = (Button) findViewById(R.id.bt_hotell_detailed_tab4);
        //返回按钮
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        //到店时间选择按钮与提交按钮
        bt_tab1.setOnClickListener(this);
        bt_tab2.setOnClickListener(this);
        bt_tab3.setOnClickListener(this);
        bt_tab4.setOnClickListener(this);

        //接收Bundle参数
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = (GourmetEntertainmentEntity) bundle.getSerializable("entity");
            // From here on the list must hold at least five entries, since index 4 is read below
            // and indices 0 to 3 are read when submitting.
            stringList = bundle.getStringArrayList("stringList");
            price = entity.getPrice();
            tv_hotell_title.setText(entity.getTitle());
            tv_hotell_title_tab1.setText(stringList.get(4));
            tv_hotell_title_tab2.setText(entity.getContent());
        } else {
            // Without a bundle, stringList stays the empty list, and any later click other than
            // back fails on stringList.get(1) and does nothing.
            Log.i("Hotell_Detailed", "bundle==null");
        }


    }

    private void httpGet() {
        // Checks run in the order rooms, guest, phone, arrival time, and only the first empty one
        // is reported; a field holding only spaces is not equal to "" and passes.
        if (et_tab1.getText().toString().equals("")) {
            Toast.makeText(Hotell_Detailed.this, "请填写房间数", Toast.LENGTH_SHORT).show();
        } else if (et_tab2.getText().toString().equals("")) {
            Toast.makeText(Hotell_Detailed.this, "请填写入住人", Toast.LENGTH_SHORT).show();
        } else if (et_tab3.getText().toString().equals("")) {
            Toast.makeText(Hotell_Detailed.this, "请填写手机号", Toast.LENGTH_SHORT).show();
        } else if (stringTime.equals("")) {
            Toast.makeText(Hotell_Detailed.this, "请填写到店时间", Toast.LENGTH_SHORT).show();
        } else {
            RequestParams params = new RequestParams();
            params.put("submitOrder", "1");
            // The request mixes form input with values from the received list and entity; invoice
            // is always sent empty.
            params.put("hotel_id", stringList.get(0));
            params.put("room_count", et_tab1.getText().toString());
            params.put("people", et_tab2.getText().toString());
            params.put("phone", et_tab3.getText().toString());
            params.put("time", stringTime);
            params.put("invoice", "");
            params.put("hotel_item_id", entity.getId());
            params.put("start_time", stringList.get(1));
            params.put("end_time", stringList.get(2));
            params.put("day", stringList.get(3));
            params.put("userkey", PrefixHeader.isUserLogin(Hotell_Detailed.this, false));
            Log.i("Hotell_Detailed", "httpGet:" + URL_HOTELL);
            RequestUtils.ClientGet(URL_HOTELL, params, new NetCallSingleBack() {
                @Override
                public void onMySuccess(JSONObject response) {
                    try {
                        // All three keys are read before the code is checked, so a reply missing
                        // any of them throws JSONException and shows no message at all, whether it
                        // succeeded or not.
                        int code = response.getInt("code");
                        String message = response.getString("message");
                        String content = response.getString("content");
                        // Any positive code counts as a created order; zero or a negative code
                        // only shows the server message.
                        if (code > 0) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(Hotell_Detailed.this, PayTypeActivity.class);
                            // The payment screen receives "is" = 3 and the returned content string
                            // under "order".
                            bundle.putInt("is", 3);
                            bundle.putString("order", content);//此处填订单id
                            intent.putExtras(bundle);
                            startActivity(intent);
                            Toast.makeText(Hotell_Detailed.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(Hotell_Detailed.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onMyFailure(Throwable error) {
                    // A network failure only shows a toast; stringTime and the form inputs keep
                    // their values, so the user can press submit again.
                    Toast.makeText(Hotell_Detailed.this, "网络请求失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled before the date parsing, so it still works when the start date is
        // missing or malformed.
        if (v.getId() == R.id.actionBarMainReturn) {
            finish();
            return;
        }

        try {
            // Parsing runs for every other click, so a bad or missing start date stops the time
            // and submit buttons.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date outDate2 = df.parse(stringList.get(1));
            Calendar calendar = Calendar.getInstance();
            // The second and third time buttons (00:00 and 02:00, after the 18:00 of the first) are
            // on the night after the start date.
            calendar.setTime(df.parse(stringList.get(1))); //data必须为Date类型
            // Calendar.add rolls over month and year ends, so a start date on the last day of a
            // month yields the first day of the next month.
            calendar.add(Calendar.DATE, 1);
            Log.i("Hotell_Detailed", "stringTime:" + stringTime + " getTime:" + df.format(calendar.getTime()) + " YEAR:" + calendar.get(Calendar.YEAR) + " MONDAY:" + calendar.get(Calendar.MONTH));
            switch (v.getId()) {
                case R.id.actionBarMainReturn:
                    finish();
                    break;
                case R.id.bt_hotell_detailed_tab1:
                    // Each time button replaces stringTime, gives itself bg_jifen_tab5 and gives
                    // the other two bg_jifen_tab2, so the three act as a single choice; e.g. a
                    // start date D gives "D 18:00:00" here.
                    stringTime = stringList.get(1) + " 18:00:00";
                    bt_tab1.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab5));
                    bt_tab2.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab2));
                    bt_tab3.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab2));
                    Log.i("Hotell_Detailed", "stringTime:" + stringTime);
                    break;
                case R.id.bt_hotell_detailed_tab2:
                    stringTime = df.format(calendar.getTime()) + " 00:00:00";
                    bt_tab1.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab2));
                    bt_tab2.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab5));
                    bt_tab3.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab2));
                    Log.i("Hotell_Detailed", "stringTime:" + stringTime + " data:" + outDate2.getMonth());
                    break;
                case R.id.bt_hotell_detailed_tab3:
                    stringTime = df.format(calendar.getTime()) + " 02:00:00";
                    bt_tab1.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab2));
                    bt_tab2.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab2));
                    bt_tab3.setBackground(getResources().getDrawable(R.drawable.bg_jifen_tab5));
                    Log.i("Hotell_Detailed", "stringTime:" + stringTime);
                    break;
                // Submit also passes through the parsing above, so an order can only be sent when
                // the start date parses; httpGet then runs its own field checks.
                case R.id.bt_hotell_detailed_tab4:
                    httpGet();
                    break;
                default:
                    break;
            }
        } catch (ParseException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

}
