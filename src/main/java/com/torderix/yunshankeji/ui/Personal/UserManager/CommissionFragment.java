/*
 * Shows an advertising-fee balance and, on submit, checks the user's audit state before opening
 * WithDrawCashFragment to withdraw it. init keeps the launching extras in a field, shows their
 * "money" string and stores userEntity. onResume then calls loadHttp each time the screen is
 * shown, replacing the amount with recommend_money from the server. The submit button passes the
 * currently shown text and the extras' "card" to httpGets. On a code 1 reply, httpGets opens the
 * withdrawal screen unless the amount reads as zero.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.entity.UserEntity;
import com.torderix.yunshankeji.ui.Home.CarMall.CarMallFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告费
 */
public class CommissionFragment extends Activity implements View.OnClickListener {

	private Context context=this;
	private TextView actionBarMainTitle,textPrice;
	private Button button;
	/**
	 * The launching extras, kept so that onClick can read "card" on every tap.
	 */
	private Bundle bundle;
	private UserEntity userEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_commission);
		init();
	}
	@Override
	public void onResume() {
		// onCreate always finishes before the first onResume, so textPrice is already bound here.
		// As a result, loadHttp runs on the first display as well as on every return.
		if (textPrice!=null) {
			loadHttp();
		}
		super.onResume();
	}

	private void init() {
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarMainTitle.setText("广告费");
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
		findViewById(R.id.btnSubmit_shopping).setOnClickListener(this);
		textPrice= (TextView) findViewById(R.id.textPrice);
		button = (Button) findViewById(R.id.btnSubmit);
		button.setOnClickListener(this);
		bundle = getIntent().getExtras();
        String price = bundle.getString("money");
		textPrice.setText(price);
		userEntity = (UserEntity) bundle.getSerializable("userEntity");
    }

	@Override
	public void onClick(View v) {
		// The price sent on is whatever the text view shows at the moment of the tap: the intent's
		// "money" until loadHttp's reply replaces it.
		String price = textPrice.getText().toString();
		String card = bundle.getString("card");
		switch (v.getId()) {
		case R.id.actionBarMainReturn:
			finish();
			break;
		case R.id.btnSubmit:
			httpGets(price, card);
			break;
            case R.id.btnSubmit_shopping:
                startActivity(new Intent(CommissionFragment.this, CarMallFragment.class));
		default:
			break;
		}
	}
	/**
	 * The parameters are final so that the anonymous callback can carry them into the intent it
	 * builds.
	 */
	public void httpGets(final String price, final String card) {
		RequestParams params = new RequestParams();
		params.put("userAudit", "1");
		params.put("userKey", PrefixHeader.isUserLogin(context, false));
		Log.i("CommissionFragment", "httpGet:https://api.shop.example/account?");
		RequestUtils.ClientGet("https://api.shop.example/account?", params, new NetCallSingleBack() {
			
			@Override
			public void onMySuccess(JSONObject result) {
				try {
					int code=result.getInt("code");
					String message =result.getString("message");
					if (code==1) {
						// Zero is recognized only as the exact texts "0.0" or "0". Any other text
						// opens WithDrawCashFragment with the price, card and userEntity.
						if ("0.0".equals(price) || "0".equals(price)) {
							Toast.makeText(context, "您暂无可用余额", Toast.LENGTH_SHORT).show();
						}else {
							Intent intent = new Intent(context, WithDrawCashFragment.class);
							Bundle bundle = new Bundle();
							bundle.putString("price", price);
							bundle.putString("card", card);
							bundle.putSerializable("userEntity", userEntity);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}else {
						// Only these two messages get a response. Any other non-1 reply ends
						// without feedback.
						if (message.equals("未提交个人信息")) {
							startActivity(new Intent(context, UserdataFragment.class));
						}else if (message.equals("未审核")) {
							Toast.makeText(CommissionFragment.this, "正在审核资料中。。。", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
				
			}
			
			@Override
			public void onMyFailure(Throwable error) {
				Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
			}
		});
	}

	private void loadHttp() {
		String url="https://api.shop.example/account?";
		RequestParams params=new RequestParams();
		// Sends the key under "userkey" together with userInfo=1 to request the account details
		// that carry recommend_money.
		params.put("userkey", PrefixHeader.isUserLogin(context, false));
		params.put("userInfo", 1);
		Log.i("CommissionFragmnt", "loadHttp:"+url);
		RequestUtils.ClientGet(url,params,new NetCallSingleBack() {
			
			@Override
			public void onMySuccess(JSONObject result) {
				try {
					double money= result.getDouble("recommend_money");
					Log.i("CommissionFragmnt", "recommend_money:"+money);
					// The amount is formatted by PrefixHeader.priceDouble2 before display. If the
					// reply lacks recommend_money, the exception is only printed and the previous
					// text stays on screen.
					textPrice.setText(PrefixHeader.priceDouble2(money)+"");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onMyFailure(Throwable error) {
				Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_LONG).show();
			}
		});
	}
}
