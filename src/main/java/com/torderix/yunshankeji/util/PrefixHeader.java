/*
 * Static helpers used across screens: login checks, location saving, banner loading, fragment
 * navigation, title bar setup, keyboard and overlay handling, validation, pinyin grouping and
 * image conversion. Login and location values live in the SharedPreferences file named by
 * PREFERENCE_USER, so getHttpIp must have stored an area before getAreaId returns a real id.
 * Network helpers hand their replies to callbacks that first check whether the page is still
 * alive. Two static weak references hold the screen currently opening login and the last letter
 * overlay, so neither keeps a screen in memory.
 */
package com.torderix.yunshankeji.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.torderix.yunshankeji.R;
import com.torderix.yunshankeji.activity.LoginActivity;
import com.torderix.yunshankeji.entity.AdvertisementEntity;
import com.torderix.yunshankeji.entity.City;
import com.torderix.yunshankeji.ui.Home.CustomView.AdvertisementSimpleView;
import com.torderix.yunshankeji.ui.Home.CustomView.AdvertisementView;
import com.torderix.yunshankeji.util.http.NetCallBack;
import com.torderix.yunshankeji.util.http.NetCallSingleBack;
import com.torderix.yunshankeji.util.http.RequestUtils;
import com.torderix.yunshankeji.util.util.SharePreferenceUtil;
import com.loopj.android.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 公共方法（全部静态）：登录状态、定位信息、Fragment跳转与返回、标题栏、广告、日期、校验、拼音、图片等
 */
public class PrefixHeader {

    private static final String TAG = "PrefixHeader";

    /** 用户信息、定位信息都存在这个SharedPreferences文件里 */
    private static final String PREFERENCE_USER = "user";

    /** 广告接口：banner?id=广告位&size=条数，返回广告数组 */
    private static final String URL_BANNER = "https://api.appserver.example/banner?";

    /** 定位换地区：area?location=1&longitude&latitude，返回所在城市、地址和地区id */
    private static final String URL_LOCATION = "https://api.appserver.example/area?";

    /** 选图/拍照的请求码 */
    public static final int REQUEST_CODE_GALLERY = 1001;

    /** 选中的文字颜色（主题橙色）和未选中的文字颜色 */
    private static final int COLOR_SELECTED = Color.parseColor("#F8A046");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    /** 同一次界面操作里只打开一次登录页（PersonalFragment在onCreateView和onResume都会检查） */
    /** 本次界面操作里已经打开登录页的页面（同一页面只打开一次） */
    private static WeakReference<Context> loginPrompting = new WeakReference<>(null);

    /** 上一次加到窗口上的字母提示框，换新的时先移除 */
    private static WeakReference<TextView> lastOverlay;

    /**
     * Private constructor; every member is static.
     */
    private PrefixHeader() {
    }

    // ------------------------------------------------------------------ 登录和定位

    /**
     * 取登录用户的userKey（登录页存在"user"的"userKey"里）。
     * 没有登录时返回null；isLogin为true时同时打开登录页（个人中心、购物车用）。
     */
    public static String isUserLogin(Context context, boolean isLogin) {
        // A null context yields null without opening login.
        if (context == null) {
            return null;
        }
        String key = new SharePreferenceUtil(context, PREFERENCE_USER).getUserkey("userKey", null);
        // An empty key or the literal text "null" counts as logged out.
        if (key != null && key.length() > 0 && !"null".equals(key)) {
            return key;
        }
        if (isLogin) {
            startLogin(context);
        }
        return null;
    }

    private static void startLogin(Context context) {
        // A second request from the same screen is ignored until the posted reset runs on the main
        // thread. The reset clears the mark once the current main-thread work is done, so a later
        // visit can prompt again.
        if (loginPrompting.get() == context) {
            return;
        }
        // Held weakly, so remembering the screen does not keep it in memory.
        loginPrompting = new WeakReference<>(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loginPrompting = new WeakReference<>(null);
            }
        });
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 上报错误：key是当前用户的userKey（可能为null），text是出错的页面和请求。
     * 只写入错误日志；给用户的提示由调用的页面自己显示。
     */
    public static void HttpSet(String key, String text, Context context) {
        // key may be null; it is written into the log as is.
        Log.e(TAG, "HttpSet:userKey=" + key + "," + text);
    }

    /**
     * 保存定位（启动页定位成功后调用）：经纬度马上存为"lat"、"lon"，
     * 再向服务器查询所在城市、地址和地区id，回来后存为"city"、"startName"、"wifi"。
     */
    public static void getHttpIp(Context context, double lon, double lat) {
        // NaN coordinates are ignored entirely, so nothing is saved.
        if (context == null || Double.isNaN(lon) || Double.isNaN(lat)) {
            return;
        }
        // The application context is used when available, because the async callback keeps this
        // util.
        final SharePreferenceUtil util = new SharePreferenceUtil(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, PREFERENCE_USER);
        // Coordinates are saved before the request, so they stay stored even when the request
        // fails.
        util.setStartLatitude("lat", String.valueOf(lat));
        util.setStartLongitude("lon", String.valueOf(lon));

        RequestParams params = new RequestParams();
        params.put("location", 1);
        params.put("longitude", String.valueOf(lon));
        params.put("latitude", String.valueOf(lat));
        Log.i(TAG, "getHttpIp:" + URL_LOCATION + params);
        RequestUtils.ClientGet(URL_LOCATION, params, new NetCallSingleBack() {
            @Override
            public void onMySuccess(JSONObject result) {
                // Fields are read from "content" when the reply has that object, otherwise from
                // the reply itself.
                JSONObject data = result.optJSONObject("content");
                if (data == null) {
                    data = result;
                }
                // Each field takes the first key with text, in order: "title" is used only when
                // "city" is missing or empty. Stored values are replaced only by non-empty ones.
                String city = firstText(data, "city", "title", "name");
                String address = firstText(data, "address", "startName");
                String areaId = firstText(data, "area_id", "id");
                if (city.length() > 0) {
                    util.setCity("city", city);
                }
                if (address.length() > 0) {
                    util.setStartAddr("startName", address);
                }
                // 地区id在页面里会被Integer.valueOf，只存数字
                if (areaId.matches("\\d+")) {
                    // E.g. "52" is stored, while "" or "abc" leaves the previously stored id
                    // untouched.
                    util.setWiFi("wifi", areaId);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i(TAG, "getHttpIp:定位地区获取失败，只保存了经纬度");
            }
        });
    }

    /**
     * Returns "" when no key has text; the text "null" is skipped like a missing key.
     */
    private static String firstText(JSONObject object, String... keys) {
        for (String key : keys) {
            String value = object.optString(key, "");
            if (value.length() > 0 && !"null".equals(value)) {
                return value;
            }
        }
        return "";
    }

    /** 当前所在地区的id（定位时保存的"wifi"），没有时为"0"；各列表请求的areaId参数 */
    public static String getAreaId(Context context, boolean isNull) {
        if (context == null) {
            // isNull chooses the fallback, "" when true and "0" when false; the same fallback
            // covers a missing saved value.
            return isNull ? "" : "0";
        }
        return new SharePreferenceUtil(context, PREFERENCE_USER).getWiFi("wifi", isNull ? "" : "0");
    }

    /** 手机的IMEI，拿不到（没有权限或新系统）时用ANDROID_ID，都没有时为"" */
    public static String getImei(Context context) {
        if (context == null) {
            return "";
        }
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                imei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            Log.i(TAG, "getImei:" + e.getMessage());
        } catch (RuntimeException e) {
            Log.i(TAG, "getImei:" + e.getMessage());
        }
        if (imei == null || imei.length() == 0) {
            // A missing or empty device id falls back to the ANDROID_ID setting.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    /** 当前版本名（versionName） */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 商品分类名对应的分类id（与商户栏目一致），未知的分类为0 */
    public static int getShoppingTypeID(Context context, String typeName) {
        // The map is built anew on each call. Names must match exactly, and null or unknown names
        // give 0.
        Map<String, Integer> types = new HashMap<>();
        types.put("汽车维修", 1);
        types.put("汽车检测", 2);
        types.put("汽车美容", 3);
        types.put("驾培", 4);
        types.put("汽车保险", 5);
        types.put("体验店", 6);
        Integer id = typeName == null ? null : types.get(typeName);
        return id == null ? 0 : id;
    }

    // ------------------------------------------------------------------ 广告

    private static void getHttpAdv(int id, NetCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        // Asks for up to 99 entries for the given slot in one request.
        params.put("size", 99);
        Log.i(TAG, "getHttpAdv:" + URL_BANNER + params);
        RequestUtils.ClientGet(URL_BANNER, params, callBack);
    }

    private static List<AdvertisementEntity> advList(JSONArray results) {
        List<AdvertisementEntity> list = new ArrayList<>();
        for (int i = 0; i < results.length(); i++) {
            // Elements that are not objects are skipped, so the list may be shorter than the
            // array.
            JSONObject object = results.optJSONObject(i);
            if (object != null) {
                list.add(new AdvertisementEntity(object));
            }
        }
        return list;
    }

    private static boolean isAlive(Fragment fragment) {
        // A fragment counts as alive only while it is added and attached to an activity, since
        // replies can arrive after the user leaves.
        return fragment != null && fragment.isAdded() && fragment.getActivity() != null;
    }

    private static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    /** Fragment里加载广告位id的广告，显示在view里的轮播图（simple_brnner，没有时用main_brnner） */
    public static void loadHttpAdvList(final Fragment fragment, int id, final View view) {
        getHttpAdv(id, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                showAdv(fragment, view, results);
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i(TAG, "loadHttpAdvList:广告加载失败");
            }
        });
    }

    /** 同loadHttpAdvList（二手车页用） */
    public static void loadHttpAdvFragment(final Fragment fragment, int id, final View view) {
        loadHttpAdvList(fragment, id, view);
    }

    private static void showAdv(Fragment fragment, View view, JSONArray results) {
        // Stale fragments, missing views and empty replies leave the banner untouched.
        if (!isAlive(fragment) || view == null || results == null || results.length() == 0) {
            return;
        }
        List<AdvertisementEntity> list = advList(results);
        // When a view has both ids, the simple banner layout is used.
        if (view.findViewById(R.id.simple_brnner) != null) {
            AdvertisementSimpleView.loadAdv(fragment, view, list);
        } else if (view.findViewById(R.id.main_brnner) != null) {
            AdvertisementView.loadAdv(fragment, view, list);
        } else {
            Log.i(TAG, "showAdv:页面里没有轮播图");
        }
    }

    /** Activity里加载广告位id的广告 */
    public static void loadHttpAdvActivity(final Activity activity, int id, final View view) {
        loadActivityAdv(activity, id, view, false);
    }

    /** Activity里加载广告位id的广告（活动、商城页用） */
    public static void loadHttpAdvActivityList(final Activity activity, int id, final View view) {
        loadActivityAdv(activity, id, view, true);
    }

    /** simple_brnner的页面交给AdvertisementSimpleView（list为true时按活动列表加载），否则只显示图片 */
    private static void loadActivityAdv(final Activity activity, int id, final View view, final boolean list) {
        getHttpAdv(id, new NetCallBack() {
            @Override
            public void onMySuccess(JSONArray results) {
                // The same liveness checks as showAdv, applied to the activity instead of a
                // fragment.
                if (!isAlive(activity) || view == null || results.length() == 0) {
                    return;
                }
                // Three outcomes. A page without the simple banner goes to the image-only path;
                // otherwise list chooses loadActivity over loadAdv.
                if (view.findViewById(R.id.simple_brnner) == null) {
                    showActivityImages(activity, view, results);
                } else if (list) {
                    AdvertisementSimpleView.loadActivity(activity, view, results);
                } else {
                    AdvertisementSimpleView.loadAdv(activity, view, results);
                }
            }

            @Override
            public void onMyFailure(Throwable error) {
                Log.i(TAG, "loadActivityAdv:广告加载失败");
            }
        });
    }

    /** 页面只有main_brnner时只显示图片 */
    private static void showActivityImages(Activity activity, View view, JSONArray results) {
        if (view.findViewById(R.id.main_brnner) == null) {
            Log.i(TAG, "showActivityImages:页面里没有轮播图");
            return;
        }
        // Only the picture names are passed on, in reply order.
        List<String> images = new ArrayList<>();
        for (AdvertisementEntity entity : advList(results)) {
            images.add(entity.getPic_name());
        }
        AdvertisementView.loadActivityList(activity, view, images);
    }

    // ------------------------------------------------------------------ Fragment跳转、标题栏

    public static void pushFragment(Fragment from, Fragment to) {
        pushFragment(from, to, null);
    }

    /**
     * 打开下一页：把to加到from所在的容器里（from的FragmentManager），隐藏from，并加入返回栈，
     * 返回时重新显示from。bundle不为null时作为to的参数。
     */
    public static void pushFragment(Fragment from, Fragment to, Bundle bundle) {
        if (from == null || to == null) {
            return;
        }
        // from's own FragmentManager is used so that to lands beside from, including inside a
        // parent fragment's child manager.
        FragmentManager fm = from.getFragmentManager();
        if (fm == null) {
            Log.i(TAG, "pushFragment:" + from + "还没有加到页面上");
            return;
        }
        if (bundle != null) {
            to.setArguments(bundle);
        }
        // For a fragment added to a container, getId returns that container's id. A value of 0
        // means it was added without one, so the id of its view's parent is tried next, and
        // android.R.id.content is the last resort.
        int containerId = from.getId();
        if (containerId == 0 && from.getView() != null && from.getView().getParent() instanceof ViewGroup) {
            containerId = ((ViewGroup) from.getView().getParent()).getId();
        }
        if (containerId == 0 || containerId == View.NO_ID) {
            containerId = android.R.id.content;
        }
        // Using add plus hide keeps from's view and state alive under to; popping the back stack
        // removes to and shows from again. commitAllowingStateLoss avoids an exception when this
        // is called after state was saved, but such a transaction can be lost if the activity is
        // recreated.
        fm.beginTransaction()
                .add(containerId, to)
                .hide(from)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * 返回上一页。
     * 在onCreateView里调用时：给view里的标题栏返回键(actionBarMainReturn)设置点击返回；
     * 在页面显示后（点击事件里）调用时：直接返回。
     * 返回就是弹出返回栈，栈里没有时关闭所在的Activity。
     */
    public static void popBackStack(final Fragment fragment, View view) {
        if (fragment == null) {
            return;
        }
        // After onResume the call comes from a user action, so it goes back at once instead of
        // wiring up the button.
        if (fragment.isResumed()) {
            goBack(fragment);
            return;
        }
        if (view == null) {
            return;
        }
        // A layout without the return button gets no listener.
        View back = view.findViewById(R.id.actionBarMainReturn);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack(fragment);
                }
            });
        }
    }

    private static void goBack(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        // With an empty back stack the fragment is the first page, so its activity is closed
        // instead.
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    /** 设置标题栏标题（view里的actionBarMainTitle） */
    public static void setActionBarTitle(View view, String title) {
        if (view == null) {
            return;
        }
        View textView = view.findViewById(R.id.actionBarMainTitle);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(title);
        }
    }

    /** 隐藏标题栏右边的按钮（view里的actionBarMainEdit），位置保留 */
    public static void setActionBarEditHide(View view) {
        if (view == null) {
            return;
        }
        View edit = view.findViewById(R.id.actionBarMainEdit);
        if (edit != null) {
            // INVISIBLE keeps the button's space, so the title does not shift.
            edit.setVisibility(View.INVISIBLE);
        }
    }

    /** 选中的文字颜色 */
    public static ColorStateList getSelectedFontColorSel(View view) {
        // The returned list has the same color for every state.
        return ColorStateList.valueOf(COLOR_SELECTED);
    }

    /** 未选中的文字颜色 */
    public static ColorStateList getSelectedFontColorNor(View view) {
        return ColorStateList.valueOf(COLOR_NORMAL);
    }

    // ------------------------------------------------------------------ 尺寸

    public static int getScreenWidth(Context context) {
        if (context == null) {
            // A null context gives 0 rather than throwing; getScreenHeight does the same.
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /** dp转px */
    public static int dipToPix(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dip * density + 0.5f);
    }

    /**
     * Sample size for decoding the picture at path into view: it halves the picture while it stays
     * at least as large as the view. 1 when the view has no size yet.
     */
    public static int sampleSize(String path, View view) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the picture's size is read; no pixels are decoded.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        int w = view.getWidth(), h = view.getHeight();
        // Doubles the sample while halving again still covers the view. A 4000x3000 picture for a
        // 1000x700 view gives 2, then 4 (1000x750 still covers it), and stops before 8 (500 is too
        // narrow), returning 4.
        while (w > 0 && h > 0 && bounds.outWidth / (sample * 2) >= w && bounds.outHeight / (sample * 2) >= h) {
            sample *= 2;
        }
        return sample;
    }

    /** 控件按内容测量的宽度（还没有布局时也能用） */
    public static int getViewWidth(View view) {
        // UNSPECIFIED lets the view report its content size; this replaces the view's measured
        // size until the next layout.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredWidth();
    }

    /** 控件按内容测量的高度 */
    public static int getViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    // ------------------------------------------------------------------ 界面小工具

    /** 点击空白处（view）收起键盘 */
    public static void onClickBlankView(final Activity activity, View view) {
        if (view == null) {
            return;
        }
        // Replaces any click listener already set on view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyBoderHide(activity);
            }
        });
    }

    /** 点击时的淡入效果 */
    public static void loadAlphaAnimation(View view) {
        if (view == null) {
            return;
        }
        // Fades from 30% to full opacity over 300 ms.
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
        animation.setDuration(300);
        view.startAnimation(animation);
    }

    /** 把字母索引的提示框（先不显示）加到Activity的窗口上 */
    public static void initOverlay(Activity activity, TextView overlay) {
        if (activity == null || overlay == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        // Only a different overlay that is still attached to a window is removed; removal errors
        // are logged and ignored.
        TextView old = lastOverlay == null ? null : lastOverlay.get();
        if (old != null && old != overlay && old.getParent() != null) {
            try {
                windowManager.removeView(old);
            } catch (RuntimeException e) {
                Log.i(TAG, "initOverlay:" + e.getMessage());
            }
        }
        // Hidden first, whether or not it is already attached.
        overlay.setVisibility(View.INVISIBLE);
        // An overlay already in a window is not added a second time.
        if (overlay.getParent() != null) {
            return;
        }
        // The overlay takes no touches or focus, so input reaches the screen below. Wrap-content
        // size and a translucent format let it float over the activity.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        try {
            windowManager.addView(overlay, lp);
            // Remembered only after a successful add, so a failed add is never removed later.
            lastOverlay = new WeakReference<>(overlay);
        } catch (RuntimeException e) {
            Log.i(TAG, "initOverlay:" + e.getMessage());
        }
    }

    /** 收起键盘 */
    public static void keyBoderHide(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view's window token is used, which still refers to
            // this activity's window.
            focus = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 提交后收起键盘 */
    public static void toggleInput(Context context) {
        if (context instanceof Activity) {
            // Activities take the token-based path; other contexts can only toggle.
            keyBoderHide((Activity) context);
            return;
        }
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles only when isActive reports an active view.
        if (imm != null && imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /** 是否已有权限 */
    public static boolean isQX(Context context, String permission) {
        // A null context counts as having no permission.
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 打开短信，收件人phone，内容message */
    public static void doSendSMSTo(Context context, String phone, String message) {
        if (context == null) {
            return;
        }
        // Blank numbers show a short toast and open nothing.
        if (phone == null || phone.trim().length() == 0) {
            Toast.makeText(context, "没有联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone.trim()));
        // "sms_body" carries the prefilled text; a null message becomes "".
        intent.putExtra("sms_body", message == null ? "" : message);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法发送短信", Toast.LENGTH_SHORT).show();
        }
    }

    /** 是否装了包名为packageName的应用（如百度地图 com.baidu.BaiduMap） */
    public static boolean isAvilible(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 选图/拍照：count为可选的张数，结果交给callback
     */
    public static void Camera(Activity activity, GalleryFinal.OnHanlderResultCallback callback, int count) {
        if (activity == null) {
            return;
        }
        // Theme and function configs are rebuilt, and GalleryFinal is initialised again, on every
        // call, so each opening uses this theme and the count given.
        ThemeConfig theme = new ThemeConfig.Builder()
                .setTitleBarBgColor(COLOR_SELECTED)
                .setTitleBarTextColor(Color.WHITE)
                .setCheckNornalColor(COLOR_SELECTED)
                .build();
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableRotate(true)
                .setEnableCrop(true)
                .setMutiSelectMaxSize(count < 1 ? 1 : count)
                .build();
        CoreConfig coreConfig = new CoreConfig.Builder(activity, new GlideImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .setNoAnimcation(false)
                .build();
        GalleryFinal.init(coreConfig);
        // More than one picture opens multi-select; 1 or less opens single select.
        if (count > 1) {
            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, callback);
        } else {
            GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, functionConfig, callback);
        }
    }

    // ------------------------------------------------------------------ 数据

    /** 保留两位小数（四舍五入），如 12.345 → 12.35 */
    public static double priceDouble2(double price) {
        if (Double.isNaN(price) || Double.isInfinite(price)) {
            // NaN and infinities are returned unchanged, since BigDecimal.valueOf cannot represent
            // them.
            return price;
        }
        // valueOf goes through the double's shortest decimal text, so 12.345 is rounded as
        // written, to 12.35, rather than from its binary value.
        return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 状态位解析：str是十进制的状态值，flag是要看的那一位（2的幂）。
     * 该位为1返回"1"，为0返回"0"，str不是数字时返回""。
     */
    public static String decode(String str, int flag) {
        if (str == null) {
            return "";
        }
        long value;
        try {
            // Surrounding spaces are allowed. Any other non-numeric text, and numbers beyond the
            // long range, give "".
            value = Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        // The flag is widened as an unsigned 32-bit value, so 1<<31 tests bit 31 alone rather than
        // every high bit. E.g. str "6" with flag 4: 6 & 4 = 4, so the result is "1".
        return (value & (flag & 0xFFFFFFFFL)) != 0 ? "1" : "0";
    }

    /** 今天的日期：false为yyyy-MM-dd，true为yyyy/MM/dd */
    public static String getNowTimeData(boolean slash) {
        String pattern = slash ? "yyyy/MM/dd" : "yyyy-MM-dd";
        // A new formatter is created on each call, because SimpleDateFormat must not be shared
        // across threads; Locale.CHINA fixes the digit style.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /** 现在的日期和时间 yyyy-MM-dd HH:mm:ss */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /** 明天的日期 yyyy-MM-dd */
    public static String getTwoNowTImeData() {
        Calendar calendar = Calendar.getInstance();
        // Adding a day rolls over month and year ends.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /** 手机号：1开头的11位数字 */
    public static boolean isPhoneNumberValid(String phone) {
        // Trims first, then requires 1, a digit from 3 to 9 and nine more digits, 11 in all.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone.trim());
    }

    public static boolean isEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
    }

    /** 车牌号：省份简称 + 字母 + 5位（新能源6位）字母或数字，如 贵A12345 */
    public static boolean CarLicence(String carNo) {
        if (carNo == null) {
            return false;
        }
        // Uppercased first, so lower-case letters pass.
        String no = carNo.trim().toUpperCase(Locale.ROOT);
        return Pattern.matches("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]"
                + "[A-Z][A-HJ-NP-Z0-9]{4,5}[A-HJ-NP-Z0-9挂学警港澳]$", no);
    }

    /** 保险险种列表，每项 title（险种名）和 checked（是否选中，默认未选） */
    public static ArrayList LoadData() {
        String[] titles = {"交强险", "车辆损失险", "第三者责任险", "全车盗抢险", "车上人员责任险",
                "玻璃单独破碎险", "自燃损失险", "划痕险", "不计免赔险"};
        // Each call returns new maps, all starting unchecked.
        ArrayList<Map<String, Object>> data = new ArrayList<>();
        for (String title : titles) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("checked", Boolean.FALSE);
            data.add(map);
        }
        return data;
    }

    // ------------------------------------------------------------------ 拼音

    /** 汉字转拼音（小写、不带声调），其它字符不变，如 "颜色" → "yanse" */
    public static String toPinYin(String str) {
        if (str == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyin = null;
            // Only the basic CJK range is converted; every other character, including letters and
            // punctuation, is copied unchanged.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                try {
                    pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    Log.i(TAG, "toPinYin:" + e.getMessage());
                }
            }
            if (pinyin != null && pinyin.length > 0) {
                // For characters with several readings, the first reading is used.
                sb.append(pinyin[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 分组索引：取拼音首字母（大写）；"0"定位、"1"最近、"2"热门、"3"全部；其它为"#"
     */
    public static String getAlphas(String str) {
        if (str == null || str.trim().length() == 0) {
            return "#";
        }
        String s = str.trim();
        // Expects pinyin or one of the group codes, not Chinese text; only an ASCII first letter
        // becomes a letter group.
        char c = s.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        // Only the whole trimmed string "0" to "3" maps to a group name: "12" gives "#".
        if (s.equals("0")) {
            return "定位";
        } else if (s.equals("1")) {
            return "最近";
        } else if (s.equals("2")) {
            return "热门";
        } else if (s.equals("3")) {
            return "全部";
        }
        return "#";
    }

    /** 名称首字的拼音（大写），如 "北京" → "BEI"；首字是字母时为该字母；其它为"#" */
    public static String formatAlpha(String name) {
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c).toUpperCase(Locale.ROOT);
        }
        if (c >= '\u4e00' && c <= '\u9fa5') {
            String pinyin = toPinYin(String.valueOf(c));
            // A first character that differs from the input shows that conversion succeeded; an
            // unconverted character falls through to "#".
            if (pinyin.length() > 0 && pinyin.charAt(0) != c) {
                return pinyin.toUpperCase(Locale.ROOT);
            }
        }
        return "#";
    }

    /** 城市按拼音首字母A-Z排序，不是字母的排在后面；同字母保持原来的顺序 */
    public static Comparator<City> comparator = new Comparator<City>() {
        @Override
        public int compare(City a, City b) {
            String alphaA = getAlphas(a.getPinyi());
            String alphaB = getAlphas(b.getPinyi());
            // Group names and "#" are not single letters, so they sort after A to Z.
            boolean letterA = alphaA.length() == 1 && Character.isLetter(alphaA.charAt(0));
            boolean letterB = alphaB.length() == 1 && Character.isLetter(alphaB.charAt(0));
            if (letterA && letterB) {
                return alphaA.compareTo(alphaB);
            } else if (letterA) {
                return -1;
            } else if (letterB) {
                return 1;
            }
            // Two non-letter groups compare equal, so a stable sort such as Collections.sort keeps
            // their input order.
            return 0;
        }
    };

    // ------------------------------------------------------------------ 图片

    /** Base64字符串转图片，失败时为null */
    public static Bitmap stringtoBitmap(String string) {
        if (string == null || string.length() == 0) {
            return null;
        }
        try {
            // Invalid Base64 throws IllegalArgumentException and gives null; valid Base64 that is
            // not an image also gives null from decodeByteArray.
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** 图片转Base64字符串（PNG） */
    public static String bitmaptoString(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // Encodes the PNG bytes from bitmapToByte; DEFAULT inserts line breaks into the output.
        return Base64.encodeToString(bitmapToByte(bitmap), Base64.DEFAULT);
    }

    /** 图片转字节（PNG） */
    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap gives an empty array rather than null.
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
