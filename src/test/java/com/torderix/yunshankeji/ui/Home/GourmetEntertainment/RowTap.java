/*
 * Two helpers for Robolectric tests: tap sends a row click through real touch dispatch instead of
 * calling a listener directly, and venue builds one JSON row for stub server responses.
 */
package com.torderix.yunshankeji.ui.Home.GourmetEntertainment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/** Taps a RecyclerView row the way a finger does (down, up), for the app's RecyclerItemClickListener. */
public final class RowTap {

    private RowTap() {
    }

    public static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Runs the pending layout so the row scrolled to has a view holder, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        // Aims at the middle of the row's visible part. For a row with top 700 and height 200 in a
        // list 800 high, min(200, 100) / 2 gives y = 750.
        float y = row.getTop() + Math.min(row.getHeight(), list.getHeight() - row.getTop()) / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, 10 ms later, so the pair reads as a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Lets any click work posted by the tap run before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A venue, hotel or package row as the server sends it. */
    public static String venue(int id, String title, int score) {
        // Only id, title and score vary; title is reused in content, and id is reused in address.
        return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"price\": 88.5, \"pic_name\": \"\","
                + " \"content\": \"<p>" + title + "介绍</p>\", \"longitude\": \"114.06\", \"latitude\": \"22.54\","
                + " \"browse\": 1, \"score\": " + score + ", \"score_count\": 12, \"phone\": \"0755-1234\","
                + " \"address\": \"深南大道" + id + "号\", \"area_id\": 3, \"level\": \"四星\", \"column_id\": 4,"
                + " \"addtime\": \"2024-01-01\", \"distance\": \"1.2km\"}";
    }
}
