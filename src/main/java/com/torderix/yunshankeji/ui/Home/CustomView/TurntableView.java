/*
 * Runs a prize wheel on the home screen: loadTurntable binds three image views into static fields
 * and attaches a click listener to the wheel button. A click opens a confirmation dialog, and
 * confirming sends a GET request. The server's message picks the stop angle and the result text,
 * which sit in static fields so the animation listener can read them when the spin ends. A flag
 * raised when the animation starts and cleared when it ends makes further clicks show a warning
 * toast instead of a new dialog. loadTurntable must run before any click, since setValue spins the
 * stored wheel view.
 */
package com.torderix.yunshankeji.ui.Home.CustomView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.ui.Home.HomeFragment;
import com.torderix.yunshankeji.util.PrefixHeader;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.loopj.android.http.RequestParams;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TurntableView {
    /**
     * Shared by every call of loadTurntable; a later call replaces the views, so the wheel that
     * spins is the one bound last.
     */
    private static RotateAnimation ra;
    /**
     * Stop angle of the latest spin, one of 60, 120, 180, 240 or 300, read again in
     * onAnimationEnd.
     */
    private static int angle = 0;
    private static ImageView turntable;
    private static ImageView turntableButton;
    private static ImageView turntableTitle;
    /**
     * Toast text for the end of the spin, written by setValue just before the animation starts.
     */
    private static String result;

    public static void loadTurntable(final HomeFragment homeFragment, View v) {
        turntable = (ImageView) v.findViewById(R.id.turntableBackground);
        turntableButton = (ImageView) v.findViewById(R.id.turntableButton);
        turntableTitle = (ImageView) v.findViewById(R.id.turntableButtonTitle);
        turntable.setScaleType(ImageView.ScaleType.FIT_XY);
        turntableButton.setOnClickListener(new View.OnClickListener() {
            // Belongs to this listener and changes only in the animation callbacks, so it stays
            // false while the dialog is open and while the request is pending.
            private boolean isTurntable = false;

            @Override
            public void onClick(View view) {
                if (!isTurntable) {
                    showDialog();
                } else {
                    Toast.makeText(homeFragment.getActivity(), "请不要频繁点击", Toast.LENGTH_SHORT).show();
                }
            }

            private void showDialog() {
                LayoutInflater factory = (LayoutInflater) homeFragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = factory.inflate(R.layout.turntableview, null);
                new AlertDialog.Builder(homeFragment.getActivity()).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loadHttp();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel only closes the dialog; no request is sent.
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }

            private void loadHttp() {
                RequestParams params = new RequestParams();
                params.put("userKey2", PrefixHeader.isUserLogin(homeFragment.getActivity(), false));
                Log.i("TurntableView", "loadHttp:https://api.carservice.example/prize/?");
                RequestUtils.ClientGet("https://api.carservice.example/prize/?", params, new NetCallSingleBack() {

                    @Override
                    public void onMySuccess(JSONObject result) {
                        try {
                            // The message is read before the code, so a reply missing either key
                            // goes straight to the catch block.
                            String message = result.getString("message");
                            int code = result.getInt("code");
                            // A code of 1 with this one message only shows it as a toast; any
                            // other code-1 message, and every code-0 message, spins the wheel;
                            // other codes do nothing.
                            if (code == 1) {
                                if ("您目前的余额不足".equals(result.getString("message"))) {
                                    Toast.makeText(homeFragment.getActivity(), result.getString("message"), Toast.LENGTH_SHORT).show();
                                } else {
                                    setValue(message);
                                }
                            } else if (code == 0) {
                                setValue(message);
                            }
                        } catch (JSONException e) {
                            // A malformed reply ends here: the trace is printed and the wheel does
                            // not move.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyFailure(Throwable error) {
                        // Every request failure is reported with the time-out string, whatever its
                        // cause.
                        Toast.makeText(homeFragment.getActivity(), homeFragment.getString(R.string.toast_time_out), Toast.LENGTH_SHORT).show();
                    }
                });
            }

            // Maps the server's prize message to the wheel's stop angle and the result text
            private void setValue(String message) {
                Log.i("TurntableView", "setValue:" + message);
                // Multiplier on the stop angle, giving 12 × angle degrees of whole turns plus the
                // stop angle; for example, a first prize at 300 spins 3900 degrees, ten full turns
                // and then 300.
                int turntableTime = 12;
                Random rand = new Random(System.currentTimeMillis());
                rand.nextInt(100);
                if ("抽中奖品：一等奖".equals(message)) {
                    angle = 300;
                    result = "恭喜,一等奖";
                } else if ("抽中奖品：二等奖".equals(message)) {
                    angle = 60;
                    result = "恭喜,二等奖";
                } else if ("抽中奖品：三等奖".equals(message)) {
                    angle = 180;
                    result = "恭喜,三等奖";
                } else if ("抽中奖品：幸运奖".equals(message)) {
                    angle = 120;
                    result = "恭喜,幸运奖";
                } else {
                    // Any message not matched above lands on the no-prize angle; 240 gives a
                    // 3120-degree spin, eight full turns plus 240.
                    angle = 240;
                    result = "真遗憾,未中奖";
                }
                // Pivots at half the view's own width and height so the wheel turns about its
                // centre, and each spin starts from 0 rather than from the previous stop.
                ra = new RotateAnimation(0, angle * turntableTime + angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(2000);
                // Keeps the final frame after the 2000 ms spin instead of snapping back to 0.
                ra.setFillAfter(true);
                turntable.startAnimation(ra);

                ra.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isTurntable = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Matrix matrix = new Matrix();
                        // Fixes the wheel at the stop angle after the animation ends, turning
                        // about the view's centre.
                        matrix.postRotate(angle, turntable.getWidth() / 2.0f, turntable.getHeight() / 2.0f);
                        turntable.setImageMatrix(matrix);
                        Toast.makeText(homeFragment.getActivity(), result, Toast.LENGTH_LONG).show();
                        // Cleared only after the result toast is shown, so the button stays locked
                        // for the whole spin.
                        isTurntable = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }
}
