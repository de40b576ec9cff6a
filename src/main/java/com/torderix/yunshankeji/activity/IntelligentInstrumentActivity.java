/*
 * Places two indicator images on the instrument screen. After the layout is inflated, it reads the
 * display's pixel size and density and moves each image by margins derived from them. It also
 * reports resume and pause to FlowerCollector.
 */
package com.torderix.yunshankeji.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torderix.yunshankeji.R;
import com.iflytek.sunflower.FlowerCollector;

/**
 * @des 智能仪表界面
 */
public class IntelligentInstrumentActivity extends Activity {
    /**
     * ImgData sets only its left and top margins.
     */
    private ImageView blue;
    /**
     * ImgData sets only its top and right margins.
     */
    private ImageView yellow;
    private RelativeLayout rl_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_instrument);
        init();
    }
    private void init() {
        blue = (ImageView) findViewById(R.id.iv_intelligent_instrument_blue);
        yellow = (ImageView) findViewById(R.id.iv_intelligent_instrument_yellow);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        // This must run after the lookups because it reads and rewrites the images' layout params,
        // which are cast to RelativeLayout.LayoutParams.
        ImgData();
    }

    /**
     * @des 根据屏幕宽高和密度调整两张图片的边距
     */
    private void ImgData() {
        WindowManager wm=this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The base offsets are an eighth of the screen width and half its height, in pixels. On a
        // 1080x1920 screen, width is 135 and height is 960.
        int width = metrics.widthPixels/8;
        int height = metrics.heightPixels/2;
        float desnityDpi=metrics.densityDpi;
        RelativeLayout.LayoutParams blueparams = (RelativeLayout.LayoutParams) blue.getLayoutParams();
        RelativeLayout.LayoutParams yellowparams = (RelativeLayout.LayoutParams) yellow.getLayoutParams();
        // Density chooses the margin set. The middle branch covers up to 340, so the last branch
        // runs only above 340. For example, 480 dpi on 1080x1920 gives blue a left margin of 105
        // and a top margin of 925, and gives yellow a top margin of 925 and a right margin of 205.
        if(desnityDpi<=240) {
            blueparams.setMargins(width-28, height-19, 0, 0);
            yellowparams.setMargins(0, height-10, width+25, 0);
            // The params are reassigned so the changed margins are applied in a new layout pass.
            blue.setLayoutParams(blueparams);
            yellow.setLayoutParams(yellowparams);
        }else if(desnityDpi>240&&desnityDpi<=340){
            blueparams.setMargins(width-20, height-25, 0, 0);
            yellowparams.setMargins(0, height - 15, width + 50, 0);
            blue.setLayoutParams(blueparams);
            yellow.setLayoutParams(yellowparams);
        } else if (desnityDpi>320){
            blueparams.setMargins(width-30, height-35, 0, 0);
            yellowparams.setMargins(0, height - 35, width + 70, 0);
            blue.setLayoutParams(blueparams);
            yellow.setLayoutParams(yellowparams);
        }
        // Prints the computed values to standard output.
        System.out.println("width:"+width+" height:"+height+" blue "+blue.getLayoutParams().width+" "+blue.getLayoutParams().height+desnityDpi+" densityDpi:"+desnityDpi);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen's resume to FlowerCollector, matched by the call in onPause.
        FlowerCollector.onResume(IntelligentInstrumentActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FlowerCollector.onPause(IntelligentInstrumentActivity.this);
    }
}
