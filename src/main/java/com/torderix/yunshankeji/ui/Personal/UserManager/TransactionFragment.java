/*
 * Shows the user's fee records in a list with sticky section headers and item dividers. onCreate
 * inflates the layout and calls init, which sets the title, wires the back button and sends one
 * GET request carrying the userFeeList flag and the user key. On success the response array
 * becomes TransactionEntity objects in a new list. That list fills a new AdapterTransaction, which
 * is attached to the RecyclerView and also handed to a sticky header decoration. On failure a
 * time-out toast is shown.
 */
package com.torderix.yunshankeji.ui.Personal.UserManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterTransaction;
import com.torderix.yunshankeji.entity.TransactionEntity;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.load.DividerDecoration;
import com.torderix.yunshankeji.util.load.StickyRecyclerHeadersDecoration;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 说明： 交易
 */
public class TransactionFragment extends Activity implements View.OnClickListener {

	private Context context = this;
	private TextView actionBarMainTitle;
	private RecyclerView mRecyclerView;
	private AdapterTransaction mAdapter;
	/**
	 * Only the last parsed record stays here, since each loop pass replaces it.
	 */
	private TransactionEntity entity;
	/**
	 * Raw list of the TransactionEntity objects from the latest successful response.
	 */
	private ArrayList list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_transaction);
		init();
	}


	private void init() {
		actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
		actionBarMainTitle.setText(getString(R.string.title_transaction));
		findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

		//set recyclerView
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerTransacion);
		// The layout manager must be set for the RecyclerView to lay out rows once the adapter is
		// attached.
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
		
		loadHttp();
	}
	private void loadHttp() {
		RequestParams params = new RequestParams();
		// No page or pagesize parameters are sent, so the request carries just this flag and the
		// user key.
		params.put("userFeeList", 1);
		params.put("userkey", PrefixHeader.isUserLogin(context, false));
		// Only the base URL is logged; the parameters are not part of this message.
		Log.i("TRANSACTION_URL", "https://api.carservice.example/User?");
		RequestUtils.ClientGet("https://api.carservice.example/User?", params, new NetCallBack() {

			@Override
			public void onMyFailure(Throwable arg0) {
				Toast.makeText(context, getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onMySuccess(JSONArray arg0) {
				// A new list is built for each response, so earlier results are dropped rather
				// than merged.
				list = new ArrayList<>();
				for (int i = 0; i < arg0.length(); i++) {
					JSONObject opt = (JSONObject) arg0.opt(i);
					entity =new TransactionEntity(opt);
					list.add(entity);
				}
				//设置适配器
				mAdapter = new AdapterTransaction();
				// The adapter is filled through addAll before it is attached, so the first layout
				// already has every record.
				mAdapter.addAll(list);
				mRecyclerView.setAdapter(mAdapter);
				
				// The header decoration is built from the same adapter that holds the records.
				StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
				mRecyclerView.addItemDecoration(headersDecor);
				//add item divider
				mRecyclerView.addItemDecoration(new DividerDecoration(context));
			}
		});

	}

	// on click
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The action bar return button closes this screen.
		case R.id.actionBarMainReturn:
			finish();
			break;
		}
	}
}
