/*
 * Callback activity for the WeChat Open SDK. onCreate hands its launching intent to the SDK, which
 * then calls onReq or onResp on this handler. On a successful response, a share type stored under
 * "WX" in the "user" preferences is reported to the server. Every response finishes the activity.
 */
package com.torderix.yunshankeji.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements
		IWXAPIEventHandler {
	//微信发送的请求将回调到onReq方法，发送请求的方法将回调到onResp方法

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;

	private SharePreferenceUtil util;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//微信分享
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The handler must be passed here so the SDK can deliver the result to onReq and onResp.
		api.handleIntent(getIntent(), this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		Log.i("WXEntryActivity","baseReq:"+baseReq.getType());
	}

	@Override
	public void onResp(BaseResp baseResp) {
		switch (baseResp.errCode){
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Log.i("WXEntryActivity","发送被拒绝");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Log.i("WXEntryActivity","发送取消");
				break;
			case BaseResp.ErrCode.ERR_OK:
				// Preferences are read only on success; -1 is the default, meaning no share type
				// was stored.
				util = new SharePreferenceUtil(this,"user");
				Log.i("WXEntryActivity","发送成功："+ util.getWX("WX",-1));
				if (util.getWX("WX",-1)!=-1){
					// For example, a stored type of 2 sends a GET with share=1, type=2 and the
					// user key.
					httpGet(util.getWX("WX",-1));
					Log.i("WXEntryActivity","分享成功");
				}else {
					Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				Log.i("WXEntryActivity","发送返回");
				break;
		}
		Log.i("WXEntryActivity","baseReq:"+baseResp.getType());
		// Finishing after every errCode keeps this callback activity from staying on screen.
		finish();
    }
	private void httpGet(int type){
		String url = "https://api.app.example/share?";
		RequestParams params = new RequestParams();
		params.put("share", "1");
		params.put("type", type);
		params.put("userKey", PrefixHeader.isUserLogin(this,false));
		Log.i("WXEntryActivity","url："+url);
		RequestUtils.ClientGet(url, params, new NetCallSingleBack() {
			@Override
			public void onMySuccess(JSONObject result) {
				try {
					int code = result.getInt("code");
					// Only code 1 shows the server's message. Other codes are silent, and
					// malformed JSON is only printed.
					if (code == 1) {
						Toast.makeText(WXEntryActivity.this, result.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onMyFailure(Throwable error) {
				// Every request failure is shown to the user as the same timeout message.
				Toast.makeText(WXEntryActivity.this, "网络连接超时", Toast.LENGTH_SHORT).show();
			}
		});
	}

}
