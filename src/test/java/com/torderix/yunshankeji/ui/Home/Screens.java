package com.torderix.yunshankeji.ui.Home;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/** What the home-service tests share: the shown fragment, a laid-out list and a tap on one of its rows. */
public final class Screens {

    private Screens() {
    }

    /** The visible fragment of the type, in the activity or nested in its fragments. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** The fragment of the type the activity holds, shown or not (e.g. a ViewPager's page). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        return null;
    }

    /** Hands the photos to the picker's caller, as the picker does when the user chooses them (nothing shows a picker here). */
    public static void pick(java.util.List<cn.finalteam.galleryfinal.model.PhotoInfo> photos) {
        int requestCode = org.robolectric.util.ReflectionHelpers.getStaticField(cn.finalteam.galleryfinal.GalleryFinal.class, "mRequestCode");
        cn.finalteam.galleryfinal.GalleryFinal.OnHanlderResultCallback callback = org.robolectric.util.ReflectionHelpers.getStaticField(
                cn.finalteam.galleryfinal.GalleryFinal.class, "mCallback");
        callback.onHanlderSuccess(requestCode, photos);
    }

    /** A small image file as the photo picker would hand it over. */
    public static java.util.List<cn.finalteam.galleryfinal.model.PhotoInfo> photo(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(System.getProperty("java.io.tmpdir"), name);
        java.nio.file.Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 0, 0, 0});
        java.util.List<cn.finalteam.galleryfinal.model.PhotoInfo> list = new java.util.ArrayList<>();
        list.add(new cn.finalteam.galleryfinal.model.PhotoInfo(1, file.getPath()));
        return list;
    }

    /** Lays the list out on a phone-sized area, so its rows exist as child views. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    public static View row(RecyclerView list, int position) {
        laidOut(list).scrollToPosition(position);
        return laidOut(list).getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap on the row's left edge, as a RecyclerItemClickListener sees it. */
    public static void tap(RecyclerView list, int position) {
        View row = row(list, position);
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A stored place (Shenzhen) and the Baidu Map app installed, so a map icon starts a route from there. */
    public static void storedPlaceWithMapApp() {
        com.torderix.yunshankeji.util.util.SharePreferenceUtil util = new com.torderix.yunshankeji.util.util.SharePreferenceUtil(
                org.robolectric.RuntimeEnvironment.getApplication(), "user");
        util.setStartLatitude("lat", "22.54");
        util.setStartLongitude("lon", "114.05");
        util.setCity("city", "深圳市");
        android.content.pm.PackageInfo baiduMapApp = new android.content.pm.PackageInfo();
        baiduMapApp.packageName = "com.baidu.BaiduMap";
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baiduMapApp);
    }
}
