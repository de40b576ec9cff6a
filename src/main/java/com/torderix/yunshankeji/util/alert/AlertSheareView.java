/*
 * Shows a translucent share panel and sends an invitation link, built from the stored user name,
 * to WeChat chats or Moments through the WeChat OpenSDK, or to a ShareSDK platform through
 * OnekeyShare. onCreate wires the tap targets and opens the static SharePreferenceUtil. Both share
 * paths read the user name from that store, and WeChat sends and "QQ" shares write a "WX" marker
 * into it, so onCreate must run before either share method. The two QQ targets pick a platform by
 * its index in ShareSDK's list and hand its name to showShare. Tapping the background closes the
 * activity.
 */
package com.torderix.yunshankeji.util.alert;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.iflytek.sunflower.FlowerCollector;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlertSheareView extends Activity implements View.OnClickListener {

	private static final String MAIN_URL = "http://www.carapp.example/App/Download";
	private static final String MAIN_URL_DOWNLOAD = "http://www.carapp.example/App/Download";
	/**
	 * Static, so every instance shares it and it holds the store opened by the most recent
	 * onCreate.
	 */
	private static SharePreferenceUtil util;
	/**
	 * Replaced only when the stored phone is non-empty, so an empty store keeps whatever an
	 * earlier instance set.
	 */
	private static String phone;

	@SuppressWarnings("deprecation")
	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_alert_share);
		findViewById(R.id.linearBackGround).setOnClickListener(this);
		// Drawable alpha runs from 0 to 255, so 220 leaves the panel background about 86% opaque
		// while its child views draw normally.
		findViewById(R.id.linearAlertBG).getBackground().setAlpha(220);
		findViewById(R.id.shareWeiChat).setOnClickListener(this);
		findViewById(R.id.shareFriends).setOnClickListener(this);
		findViewById(R.id.shareQQ).setOnClickListener(this);
		findViewById(R.id.shareSpace).setOnClickListener(this);

		// Must exist before any click, since both share methods read the user name from it.
		util = new SharePreferenceUtil(this, "user");
		String utilPhone = util.getPhoneString("phone", "");
		if (utilPhone != null && !"".equals(utilPhone)) {
			phone = utilPhone;
		}
	}

	@Override
    public void onClick(View v) {
		// Fetched on every click; the QQ cases below depend on this list's order and take entries
		// 4 and 0.
		Platform[] platforms = ShareSDK.getPlatformList();
		for (Platform platform : platforms) {
			Log.i("myShare", platform.getName());
		}
		System.out.println("finish : 点击到了空白部分1"+v.getId());
		Platform mPlatform = null;
		switch (v.getId()) {
		// The background tap and both WeChat cases return before the showShare call, because none
		// of them needs a ShareSDK platform.
		case R.id.linearBackGround:
			System.out.println("finish : 点击到了空白部分");
			finish();
			return;
		case R.id.shareWeiChat:
			showWeiChat(this,true);
			Log.i("AlertSheareView", "showWeiChat:");

			return;
		case R.id.shareFriends:
			showWeiChat(this, false);
			Log.i("AlertSheareView", "showWeiChat:"+"1");

			return;
		case R.id.shareQQ:
			//使用QQ应用分享
			mPlatform = platforms[4];

			break;
		case R.id.shareSpace:
			//平台QQ应用分享
			mPlatform = platforms[0];
			break;
		}
		if (v.getId() == R.id.shareWeiChat) {

		} else if (v.getId() == R.id.shareFriends) {

		}
		Log.i("AlertSheareView", "platforms:" + platforms);
		// Only the two QQ cases reach this point with mPlatform set. showContentEdit is false, so
		// OnekeyShare sends without its edit screen.
		if (platforms != null) {
			showShare(this,mPlatform.getName(),false);
		}
	}

	/**
	 * Builds and shows a OnekeyShare request. A null platformToShare skips setPlatform, and
	 * showContentEdit false makes the share silent, with no edit screen.
	 */
	public void showShare(Context context, String platformToShare, boolean showContentEdit) {
		Log.i("showShare", "AlertSheareView:我到这里了");
		OnekeyShare oks = new OnekeyShare();
		//出现编辑部分分享和直接分享
		oks.setSilent(!showContentEdit);

		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}

		String name = util.getUserName("username", "");
		String url="";
		// URLEncoder turns spaces into '+' and percent-encodes reserved characters as UTF-8, so
		// the name "a b&c" yields username=a+b%26c; if encoding fails, url stays empty.
		try {
			url = "http://www.carapp.example/mobile/register?username=" + URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String content = "全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";
		// The three WeChat platform names get the text only; every other platform also gets the
		// register link as its title URL and site URL.
		if ("Wechat".equals(platformToShare) ||
				"WechatMoments".equals(platformToShare) ||
				"WechatFavorite".equals(platformToShare)) {
			Log.i("分享","进入微信分享");
			content = "全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";
			oks.setUrl("我是来自<a href=\"http://www.it165.net/pro/ydad/\" target=\"_blank\" class=\"keylink\">Android</a>客户端分享实例Demo的数据");
			oks.setText(content);
		} else {
			Log.i("分享","进入其他分享");
			oks.setSite("98车数据");
			oks.setSiteUrl(url);
			oks.setVenueName("98车数据");
			oks.setTitleUrl(url);
			oks.setText(content);
		}

		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// The logo is decoded on each share and added to the share menu as a custom button
		// labelled with the site name.
		Bitmap TitleBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.main_login_logo);
		String YouLiao = "98车数据";
		View.OnClickListener OnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		};
		oks.setCustomerLogo(TitleBitmap, YouLiao, OnClickListener);
		// 启动分享GUI
		oks.show(context);
		assert platformToShare != null;
		// A QQ share records 2 under "WX"; showWeiChat records 1 for chats and 0 for Moments.
		if (platformToShare.equals("QQ")) {
			util.setWX("WX", 2);
		}
	}

	/**
	 * Sends the same register link straight through the WeChat OpenSDK after registering the app
	 * id: to a chat when isWeiChat is true, otherwise to Moments.
	 */
	public void showWeiChat(Context context, boolean isWeiChat) {
		IWXAPI api;
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");

		String name = util.getUserName("username", "");

		WXWebpageObject webpage = new WXWebpageObject();
		String url="";
		try {
			url = "http://www.carapp.example/mobile/register?username=" + URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "98车数据";//标题
		msg.description = "全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(),R.mipmap.main_login_logo);
		//缩略图转为PNG字节
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; the bytes become the message
		// thumbnail.
		thumb.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		msg.thumbData = result;


		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The transaction string is echoed in WeChat's response, which lets the reply be matched
		// to this request.
		req.transaction = "webpage";
		req.message = msg;
		if (isWeiChat) {
			req.scene = SendMessageToWX.Req.WXSceneSession;//发送到聊天界面  0
			util.setWX("WX", 1);
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;//发送到朋友圈    1
			util.setWX("WX", 0);
		}
		api.sendReq(req);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Mirrors resume and pause to FlowerCollector so its session tracking covers this
		// activity.
		FlowerCollector.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlowerCollector.onPause(this);
	}

}
