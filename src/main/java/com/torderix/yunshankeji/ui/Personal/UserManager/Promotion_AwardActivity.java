/*
 * Shows the user's promotion rewards as a vertical list. onCreate inflates the layout and calls
 * init, which sets the title, wires the back button and sends one GET request for the rewards. On
 * success the JSON array is parsed into entities in the list field, and a new adapter over that
 * list is attached to the RecyclerView. On failure only a timeout toast is shown, so the list
 * stays empty.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterPromotion_Award;
import com.torderix.yunshankeji.entity.Promotion_Award_Entity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Promotion_AwardActivity extends Activity implements View.OnClickListener{
	private Context context = this;
	/**
	 * Holds only the most recently parsed item, because each loop pass overwrites it.
	 */
	private Promotion_Award_Entity entity;
	private List<Promotion_Award_Entity> list = new ArrayList<Promotion_Award_Entity>();
	private AdapterPromotion_Award adapter;
	private TextView actionBarMainTitle;
	//ui
	private RecyclerView recyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promotion_award);
		init();
	}

	
	private void init() {
		recyclerView = (RecyclerView) findViewById(R.id.rv_promotion_award);
		// RecyclerView draws nothing without a layout manager, so this is set before any adapter
		// arrives.
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarMainTitle.setText("推广奖励");
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
		
		// The request is sent on every onCreate, so a recreated activity fetches the list again.
		httpGet();

	}

	private void httpGet() {
		RequestParams params = new RequestParams();
		params.put("rewardList","1");
		params.put("userkey",PrefixHeader.isUserLogin(this, false));
		// Page 1 with a page size of 999 asks for all rewards at once; no further pages are ever
		// requested.
		params.put("page", "1");
		params.put("pagesize", "999");
		RequestUtils.ClientGet("https://api.carservice.example/account?", params, new NetCallBack() {
			@Override
			public void onMyFailure(Throwable arg0) {
				Toast.makeText(Promotion_AwardActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMySuccess(JSONArray arg0) {
				// Clearing first makes a repeated success replace the list contents instead of
				// appending to them.
				list.clear();
				for (int i = 0; i < arg0.length(); i++) {
					// Each element must be a JSON object, otherwise this cast throws
					// ClassCastException.
					JSONObject opt = (JSONObject) arg0.opt(i);
					entity = new Promotion_Award_Entity(opt);
					list.add(entity);
				}
				//设置适配器
				adapter = new AdapterPromotion_Award(Promotion_AwardActivity.this, list);
				recyclerView.setAdapter(adapter);
			}


		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the action bar return button is handled here.
		case R.id.actionBarMainReturn:
			finish();
			break;
		}

	}
}
