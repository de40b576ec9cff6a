/*
 * Presents a share sheet for a text passed in the "content" extra. The two WeChat buttons build a
 * web-page message directly through the WeChat SDK, sent to a chat or to the timeline. The other
 * two buttons pick an entry from ShareSDK's platform list by index and go through OnekeyShare.
 * Both paths Base64-encode the content into the query of the shared page's link. They also store a
 * channel code under "WX" in the "user" preferences. The static content and util are set in init
 * and read by both share methods.
 */
package com.torderix.yunshankeji.util.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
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

public class WebAlertSheareView extends Activity implements View.OnClickListener {
    private static final String MAIN_URL = "http://www.carapp.example/App/Download";
    private static final String MAIN_URL_DOWNLOAD = "http://www.carapp.example/App/Download";
    /**
     * Preferences store named "user", created in init; the share methods write the chosen channel
     * code into it.
     */
    private static SharePreferenceUtil util;
    /**
     * Static, so it holds the text of the sheet created most recently; init sets it to "" when
     * there are no extras.
     */
    private static String content;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_alert_share);
        init();
    }
    /**
     * 初始化方法
     */
    private void init() {
        util=new SharePreferenceUtil(this,"user");
        findViewById(R.id.linearBackGround).setOnClickListener(this);
        // An alpha of 220 out of 255 leaves the card background slightly see-through.
        findViewById(R.id.linearAlertBG).getBackground().setAlpha(220);
        findViewById(R.id.shareWeiChat).setOnClickListener(this);
        findViewById(R.id.shareFriends).setOnClickListener(this);
        findViewById(R.id.shareQQ).setOnClickListener(this);
        findViewById(R.id.shareSpace).setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            content = bundle.getString("content");
        } else {
            content = "";
        }
    }
    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Fetched on every click, the backdrop tap included, and reused below to pick the
        // OnekeyShare platform.
        Platform[] platforms = ShareSDK.getPlatformList();
        for (Platform plat : platforms) {
            Log.i("WebAlertSheareView", plat.getName());
        }
        System.out.println("finish : 点击到了空白部分1"+view.getId());
        Platform mPlatform = null;
        switch (view.getId()) {
            // A tap on the backdrop closes the sheet without sharing.
            case R.id.linearBackGround:
                System.out.println("finish : 点击到了空白部分");
                WebAlertSheareView.this.finish();
                return;
            case R.id.shareWeiChat:
                showWeiChat(WebAlertSheareView.this,true);
            //点击图片 转入微信聊天界面
                Log.i("WebAlertSheareView","showWeiChat:");
                return;
            case R.id.shareFriends:
                showWeiChat(WebAlertSheareView.this,false);
                Log.i("WebAlertSheareView","showWeiChat:1");
                return;
            case R.id.shareQQ:
                // The QQ button uses the entry at index 4 of the platform list and shares under
                // that entry's name.
                mPlatform = platforms[4];
                break;
            case R.id.shareSpace:
                // The space button uses the first entry of the platform list.
                mPlatform = platforms[0];
                break;
        }
        if (view.getId() != R.id.shareWeiChat && view.getId() == R.id.shareFriends) {
        }
        Log.i("WebAlertSheareView","platforms:"+platforms);
        // Only the QQ and space cases get here; the backdrop and WeChat cases have already
        // returned.
        if (platforms != null) {
            showShare(WebAlertSheareView.this, mPlatform.getName(), false);
        }
    }

    /**
     * Builds a OnekeyShare request for one platform, or leaves the choice to the sheet when the
     * name is null. Only the link carries the user's content; the visible text is fixed
     * promotional copy.
     */
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {
        Log.i("showShare","WebAlertSheareView:我到这里了");
        OnekeyShare oks = new OnekeyShare();
        // Silent mode skips the edit screen, so passing false shares without letting the user
        // edit.
        oks.setSilent(!showContentEdit);
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        //对内容进行Base64编码

        byte[] buffer = null;
        try {
            // Empty content leaves buffer null, which turns into an empty query value below.
            if(!content.equals("")&&content!=null){
                StringBuffer stringBuffer = new StringBuffer(content);
                // NO_WRAP keeps the encoding on one line for the query string. For example, "ab"
                // becomes "YWI=". Standard Base64 may contain '+', '/' and '=', which are escaped
                // before going into the URL.
                buffer = Base64.encode(stringBuffer.toString().getBytes("UTF-8"),Base64.NO_WRAP);
                Log.i("WebAlertSheareView","已经将错误上传1"+context);
            }else {
                Log.i("WebAlertSheareView","已经将错误上传2"+context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty content gives an empty content parameter.
        String event = buffer == null ? "" : new String(buffer);
        // Uri.encode does the escaping; for example "YWI=" becomes "YWI%3D".
        String urls="http://www.carapp.example/Content/App/supporting_files/hot_web_content.html?content="+Uri.encode(event);
        // This local shadows the static field, so from here on the text is fixed copy and the
        // user's content reaches the share only through urls.
        String content="全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";
        // 判断分享平台
        if (!"Wechat".equals(platformToShare)&&!"WechatMoments".equals(platformToShare)&&!"WechatFavorite".equals(platformToShare)) {
            Log.i("分享","进入其他分享");
            oks.setSite("98车数据");
            oks.setSiteUrl(urls);
            oks.setVenueName("98车数据");
            oks.setTitleUrl(urls);
            oks.setText(content);
        } else {
            Log.i("分享","进入微信分享");
            content = "全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";
            oks.setUrl("我是来自<a href=\"http://www.it165.net/pro/ydad/\" target=\"_blank\" class=\"keylink\">Android</a>客户端分享实例Demo的数据");
            oks.setText(content);
        }
        // 定制主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);

        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.main_login_logo);
        String label = "98车数据";
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {

            }
        };
        // Adds an extra entry to the sheet showing the app logo and the label.
        oks.setCustomerLogo(enableLogo, label, listener);

        oks.show(context);
        assert platformToShare != null;
        /**QQ分享 2 微信好友分享 1 微信朋友圈分享 0**/
        if(platformToShare.equals("QQ")){
            util.setWX("WX",2);
        }
    }

    /**
     * Sends a web-page message straight to WeChat: true targets a chat session, false the
     * timeline. It carries a fixed title and description, and a PNG of the app logo as thumbnail.
     */
    public void showWeiChat(Context context,boolean weiChat){
        //通过微信api注册一个标识appID常量和一个Context上下文对象
        IWXAPI wxShare = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        //微信现在注册
        wxShare.registerApp("YOUR_WECHAT_APP_ID");
        //对内容进行Base64编码
        byte[] buffer = null;
        try {
            if(!content.equals("")&&content!=null){
                StringBuffer stringBuffer = new StringBuffer(content);
                buffer = Base64.encode(stringBuffer.toString().getBytes("UTF-8"),Base64.NO_WRAP);
                Log.i("WebAlertSheareView","已经将错误上传1"+context);
            }else {
                Log.i("WebAlertSheareView","已经将错误上传2"+context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same Base64 path as in showShare.
        String event = buffer == null ? "" : new String(buffer);
        //创建一个网页对象
        WXWebpageObject webpage = new WXWebpageObject();
        // Same encoded-content link as in showShare, so both paths open the same page for the same
        // text.
        webpage.webpageUrl="http://www.carapp.example/Content/App/supporting_files/hot_web_content.html?content="+Uri.encode(event);
        //通过网页对象创建消息对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        //为消息添加描述和标题
        msg.title="98车数据";
        msg.description="全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";
        //为消息添加缩略图显示
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.mipmap.main_login_logo);
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] result = baos.toByteArray();
        msg.thumbData=result;
        //创建SendMessageToWX.Req实例来发送给消息发送的请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction="webpage";
        req.message=msg;
        // Stores 1 for a chat share and 0 for the timeline before sending, alongside the 2 that
        // showShare stores for QQ.
        if(weiChat){
            req.scene= SendMessageToWX.Req.WXSceneSession;//设置好友列表
            util.setWX("WX",1);
        }else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;//设置朋友圈的列表
            util.setWX("WX",0);
        }
        // Hands the request to WeChat; the sheet is not finished here and stays open.
        wxShare.sendReq(req);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //移动数据统计分析
        FlowerCollector.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //移动数据统计分析
        FlowerCollector.onPause(this);
    }

}
