/*
 * Builds an invitation screen where the signed-in user can share a registration link, copy the
 * shown referral URLs to the clipboard and see a QR code loaded by username. initView sets up two
 * four-column share grids fed by identical loadShareData lists. A tapped cell reaches onClickItem,
 * which turns the zero-based position into a code from 1 to 4 for shareSDK. Codes 1 and 2 go
 * straight to the WeChat SDK through showWeiChat, while 3 and 4 pick a ShareSDK platform and open
 * the OneKeyShare dialog through showShare. Both share paths read the username from the "user"
 * preferences in util and write a "WX" value there.
 */
package com.torderix.yunshankeji.ui.Personal.InvitationFriends;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bumptech.glide.Glide;
import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.adapter.Personal.AdapterShare;
import com.torderix.yunshankeji.util.RecyclerItemOnClickListener;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the item listener for both share grids and as the click listener for the title-bar
 * return and copy buttons, so every tap lands in onClickItem or onClick.
 */
public class InvitationFriendsFragment extends Activity implements RecyclerItemOnClickListener ,View.OnClickListener {

    private ViewPager mViewPager;
    private TextView actionBarMainTitle;
    private TextView textPCShareURl;
    private TextView textShareURl;
    private ImageView avater;
    /**
     * Created in initView and later read by showShare and showWeiChat, so no share may run before
     * initView.
     */
    private SharePreferenceUtil util;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_invitation_friends);
        initView();
    }

    private void initView(){
        //标题栏方面的设置
        actionBarMainTitle = (TextView) findViewById(R.id.actionBarMainTitle);
        actionBarMainTitle.setText(getString(R.string.title_invitation));
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);

        //设置分享的界面
        RecyclerView recShare = (RecyclerView) findViewById(R.id.recyclerShare);
        // Four columns match the four entries loadShareData returns, so each grid fills exactly
        // one row.
        recShare.setLayoutManager(new GridLayoutManager(this, 4));
        AdapterShare adaShare = new AdapterShare();
        // onClickItem tells the two grids apart by R.id.recyclerShare and R.id.recyclerSharePC,
        // the ids handed to the adapters here.
        adaShare.setId(R.id.recyclerShare);
        adaShare.setmItemClickListener(this);
        adaShare.setmDatas(loadShareData());
        recShare.setAdapter(adaShare);

        //设置PC分享的按钮
        RecyclerView recSharePC = (RecyclerView) findViewById(R.id.recyclerSharePC);
        recSharePC.setLayoutManager(new GridLayoutManager(this, 4));
        AdapterShare adaSharePC = new AdapterShare();
        adaSharePC.setmDatas(loadShareData());
        adaSharePC.setmItemClickListener(this);
        adaSharePC.setId(R.id.recyclerSharePC);
        recSharePC.setAdapter(adaSharePC);

        //设置二维码图片
        avater = (ImageView)findViewById(R.id.inviation_erweima);
        util = new SharePreferenceUtil(this,"user");
        // The username falls back to an empty string when none is stored.
        String url = "";
        try {
            url = "http://www.app.example/api/UserQRCode?username="+URLEncoder.encode(util.getUserName("username",""), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("InvitationFriends","获取二维码："+url);
        Glide.with(this).load(url).into(avater);

        //设置推荐的URL
        textPCShareURl = (TextView)findViewById(R.id.textPCShareURL);
        textShareURl = (TextView)findViewById(R.id.textShareURL);

        //三个按钮的点击事件
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnPCShare).setOnClickListener(this);
        findViewById(R.id.invtation_save).setOnClickListener(this);

    }


    /**
     * Returns four maps keyed "title" and "logo", always in the order WeChat friend, WeChat
     * Moments, QQ friend, QQ Zone. That order gives grid positions their meaning, e.g. position 2
     * is QQ friend and becomes share code 3.
     */
    private ArrayList loadShareData(){
        ArrayList list = new ArrayList();
        int[] logos = new int[]{
                R.mipmap.share_logo_1,
                R.mipmap.share_logo_2,
                R.mipmap.share_logo_3,
                R.mipmap.share_logo_4
        };
        String[] title = new String[]{
                "微信好友", "微信朋友圈", "QQ好友", "QQ空间"
        };
        for (int i = 0;i<logos.length;i++){
            Map map = new HashMap();
            map.put("title", title[i]);
            map.put("logo", logos[i]);
            list.add(map);
        }
        return list;
    }

    @Override
    public void onClickItem(View view, int postion) {
        switch (view.getId()){
            case R.id.recyclerShare:
                System.out.println("点击到了客户端的分享");
                // Adding one maps positions 0 to 3 onto share codes 1 to 4; the PC grid uses the
                // same mapping, so both grids trigger the same shares.
                shareSDK(postion+1);
                break;
            case R.id.recyclerSharePC:
                System.out.println("点击到了PC端的分享");
                shareSDK(postion+1);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
            case R.id.btnShare:
                // Type 0 copies the mobile URL text; any other value copies the PC URL text.
                shareUrl(0);
                break;
            case R.id.btnPCShare:
                shareUrl(1);
                break;
        }
    }

    /**
     * Copies whatever text the chosen TextView currently shows and toasts success without checking
     * that the text is non-empty.
     */
    private void shareUrl(int type) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (type == 0){
            cm.setText(textShareURl.getText());
        }else {
            cm.setText(textPCShareURl.getText());
        }
        Toast.makeText(InvitationFriendsFragment.this, "复制成功", Toast.LENGTH_LONG).show();
    }

    private void shareSDK(int postion){
        // Cases 3 and 4 index straight into this list, so they depend on the order and size
        // ShareSDK returns; code 3 reads index 4, which needs at least five platforms.
        Platform[] platforms = ShareSDK.getPlatformList();
        for (Platform platform : platforms){
            Log.i("myShare",platform.getName());
        }
        Platform mPlatform = null;
        // Codes 1 and 2 return early because the WeChat SDK path does not use showShare.
        switch (postion){
            case 1:
                showWeiChat(this,true);
                return;
            case 2:
                showWeiChat(this,false);
                return;
            case  3:
                mPlatform = platforms[4];
                Log.i("分享",mPlatform.getName());
                break;
            case 4:
                mPlatform = platforms[0];
                break;
        }
        assert mPlatform != null;
        showShare(this, mPlatform.getName(),true);

    }

    //ShareSDK方式分享
    public void showShare(Context context, String platformToShare, boolean showContentEdit) {
        Log.i("showShare","InvitationFriends:我到这里了");
        OnekeyShare oks = new OnekeyShare();
        // Silent mode is the inverse of showContentEdit, so shareSDK's true shows the content
        // editor.
        oks.setSilent(!showContentEdit);
        //指定了分享平台
        if (platformToShare != null) {
            oks.setPlatform(platformToShare);
        }
        //获取到账号的名称
        String name = util.getUserName("username","");
        // Stays empty if UTF-8 encoding throws, and the share then goes ahead with an empty link.
        String url = "";
        try {
            url = "http://www.app.example/mobile/register?username="+URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //分享的内容
        String content = "全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";

        //微信
        if("Wechat".equals(platformToShare)||"WechatMoments".equals(platformToShare)||"WechatFavorite".equals(platformToShare)){
            Log.i("分享","进入微信分享");
            //内容
            content = "全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";
            //微信分享链接
            oks.setUrl("我是来自<a href=\"http://www.it165.net/pro/ydad/\" target=\"_blank\" class=\"keylink\">Android</a>客户端分享实例Demo的数据");
            oks.setText(content);
        } else{
            Log.i("分享","进入其他分享");
            //其他的分享
            oks.setSite("示例应用");
            oks.setSiteUrl(url);
            oks.setVenueName("示例应用");
            oks.setTitleUrl(url);

            oks.setText(content);
        }

        //设置分享界面主题
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        //自定义分享的标签
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.mipmap.main_login_logo);
        String label = "示例应用";
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // The listener is empty, so tapping the custom logo entry does nothing.
        oks.setCustomerLogo(logo, label, listener);
        //启动分享GUI
        oks.show(context);
        //记录分享平台，用来判断是微信还是QQ
        assert platformToShare != null;
        // "WX" is set to 2 only when the platform name is "QQ"; together with showWeiChat's 1 and
        // 0 this records the channel of the last share, written after show() returns.
        if(platformToShare.equals("QQ")){
            util.setWX("WX",2);
        }
    }

    //WEIChatSDK方式分享
    public void showWeiChat(Context context,boolean mysession){
        //注册微信的APPid
        IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        //获取到账号的名称
        String name = util.getUserName("username","");
        //把url添加进去
        WXWebpageObject webObject = new WXWebpageObject();
        String url = "";
        try {
            url = "http://www.app.example/mobile/register?username="+URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Gets the encoded registration link, or an empty string if encoding failed.
        webObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webObject);
        //设置内容
        msg.title = "示例应用";
        msg.description = "全球首款\"能省、会赚\"智能养车神器；明明白白消费，快快乐乐挣钱，是您养车、用车的好帮手！";
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.main_login_logo);
        //设置图标
        msg.setThumbImage(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        //执行分享
        if(mysession){
            //微信好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
            util.setWX("WX",1);
        }else {
            //微信朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            util.setWX("WX",0);
        }
        // The result of sendReq is only logged; a false return leaves the stored "WX" value in
        // place.
        boolean sent = api.sendReq(req);
        Log.i("AlertSheareView",String.valueOf(sent));
    }

}
