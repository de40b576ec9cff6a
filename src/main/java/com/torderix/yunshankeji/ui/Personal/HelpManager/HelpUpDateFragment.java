/*
 * Activity that shows the installed app version beside the latest one reported by the server and
 * offers a download button. httpGet writes the local version from PrefixHeader.getVersion at once,
 * then fetches the AppVersion system setting. It parses the newest Android version out of that
 * setting's content string into tv_date_tab. The download button hands a fixed APK URL to
 * whichever app handles ACTION_VIEW, so the download runs outside this app.
 */
package com.torderix.yunshankeji.ui.Personal.HelpManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;

import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpUpDateFragment extends Activity implements View.OnClickListener{
    private TextView actionBarMainTitle,tv_date,tv_date_tab;
    private Button bt_date;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_help_up_date);
        init();

    }

    private void init() {
        actionBarMainTitle= (TextView) findViewById(R.id.actionBarMainTitle);
        findViewById(R.id.actionBarMainReturn).setOnClickListener(this);
        actionBarMainTitle.setText("检查新版本");
        bt_date= (Button) findViewById(R.id.bt_help_up_date);
        bt_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             String url1 ="https://api.shop.example/Content/98_android.apk";
            String url = url1;
            Uri uri = Uri.parse(url);
            // open the APK download link in the browser
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);


            startActivity(intent);
            }
        });
        // Both text views must be found before httpGet runs, since it writes tv_date at once and
        // tv_date_tab later in the callback.
        tv_date= (TextView) findViewById(R.id.tv_help_up_date);
        tv_date_tab= (TextView) findViewById(R.id.tv_help_up_date_tab);
        httpGet();
    }

    private void httpGet() {
        // The local version is set synchronously, so it appears even when the request fails.
        String date= PrefixHeader.getVersion(this);
        tv_date.setText("当前版本号:"+date);
        RequestUtils.ClientGet("https://api.shop.example/System/?action=AppVersion", new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                try {
                    // content looks like "android:x.y,...": take the part after the first ':'
                    String content=result.getString("content");
                    // Worked example: content "android:2.1,ios:1.0" splits on ',' to
                    // "android:2.1". Splitting that on ':' gives "android", which is discarded,
                    // and "2.1", which is displayed.
                    StringTokenizer st =new StringTokenizer(content,",");
                    String date_android=st.nextToken();
                    StringTokenizer st_android=new StringTokenizer(date_android,":");
                st_android.nextToken();
                String dates= st_android.nextToken();
                    tv_date_tab.setText("最新版本号为:"+dates);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyFailure(Throwable error) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the back button uses this listener; the download button has its own anonymous
        // listener above.
        switch (view.getId()){
            case R.id.actionBarMainReturn:
                finish();
                break;
        }
    }
}
