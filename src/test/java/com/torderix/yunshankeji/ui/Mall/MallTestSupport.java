package com.torderix.yunshankeji.ui.Mall;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/** What the mall's tests share: a finger tap on a list row, and the backend's rows. */
public final class MallTestSupport {

    private MallTestSupport() {
    }

    /** Taps the row at the position near its top left corner, as a finger does (down, then up). */
    public static void tap(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 2, y = row.getTop() + 2;
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }

    /** A parts shop as S/AutoParts/ lists it. */
    public static String shop(int id, String title, int score, String lat, String lon) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"pic_name\": \"\", \"score\": " + score
                + ", \"comment_count\": 12, \"phone\": \"0755-100\", \"phone_count\": 34, \"address\": \"深南大道1号\","
                + " \"longitude\": \"" + lon + "\", \"latitude\": \"" + lat + "\", \"order_count\": 56, \"web_url\": \"w\","
                + " \"qq\": \"q\", \"weixin\": \"wx\", \"addtime\": \"2017\", \"brands\": \"大众\", \"car_type\": \"轿车\"}";
    }

    /** A part as S/AutoParts/ lists it. */
    public static String part(int id, String title) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"pic_name\": \"\", \"address\": \"深圳\", \"price\": 120,"
                + " \"addtime\": \"2017-05-01\", \"shop_id\": 3, \"column_id\": 1, \"content\": \"九成新\", \"original_price\": 200,"
                + " \"car_type\": \"速腾\", \"number\": \"A-1\", \"displacement\": \"1.6\", \"position\": \"前杠\","
                + " \"quality\": \"原厂\", \"brands\": 5, \"tel\": \"0755-200\"}";
    }

    /** A product as M/Product/{id} and the product lists give it. */
    public static String product(int id, String title, int shopId, String maxIntegral) {
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"price\": 100, \"pic_name\": \"\", \"description\": \"d\","
                + " \"shop_id\": " + shopId + ", \"old_price\": \"150\", \"content\": \"<p>好</p>\", \"productImages\": [],"
                + " \"vipprice\": 90, \"keywords\": \"k\", \"author\": \"null\", \"channel_id\": 1, \"column_id\": 1,"
                + " \"hit_times\": \"1\", \"addtime\": \"a\", \"updatetime\": \"u\", \"spic_name\": \"\", \"sales\": 1,"
                + " \"stock\": 7, \"weight\": 1, \"max_integral\": \"" + maxIntegral + "\"}";
    }
}
