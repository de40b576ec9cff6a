/*
 * Shows a year, month and day picker made of three WheelView wheels and, on OK, hands the chosen
 * date to PriorityListener along with the CallBack given at construction. The constructor settles
 * the starting date and the year range, then onCreate sizes and fills the wheels. One shared
 * change listener keeps the year, month and day fields in step with the wheels. A change of year
 * or month rebuilds the day wheel through updateDays so its length fits that month. Cancel only
 * dismisses.
 */
package com.torderix.yunshankeji.track;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.torderix.yunshankeji.R;

import java.util.Calendar;

/**
 * 选择日期的对话框：年、月、日三个滚轮。
 * 点"确定"后把选中的年月日（不补零的数字字符串，例如 "2024"、"3"、"7"）交给
 * PriorityListener.refreshPriorityUI，同时传入 CallBack，由调用者决定何时执行。
 */
public class DateDialog extends Dialog implements View.OnClickListener {

    /** 年份滚轮最早的一年 */
    private static final int MIN_YEAR = 1970;
    /** 年份滚轮比今年（或传入的年份）多出的年数 */
    private static final int FUTURE_YEARS = 20;

    /**
     * 选好日期时回调：年、月、日和构造时传入的 CallBack
     */
    public interface PriorityListener {
        void refreshPriorityUI(String sltYear, String sltMonth, String sltDay, CallBack back);
    }

    /**
     * 调用者在 refreshPriorityUI 里用来刷新界面的回调
     */
    public interface CallBack {
        void execute();
    }

    private final PriorityListener listener;
    private final CallBack callBack;
    private final int width;
    private final int height;
    private final String title;
    private final int textSize;

    private int year, month, day;
    private int minYear, maxYear;

    private WheelView wheelYear, wheelMonth, wheelDay;

    /**
     * @param context  上下文
     * @param listener 点"确定"时回调
     * @param callBack 原样交给 listener
     * @param year     初始年（0 表示今年）
     * @param month    初始月 1-12（0 表示本月）
     * @param day      初始日（0 表示今天）
     * @param width    对话框宽度（像素，一般是屏幕宽度）
     * @param height   屏幕高度（像素），滚轮高度不超过它的五分之二
     * @param title    标题
     * @param textSize 滚轮字体大小的倍数，1 为默认大小
     */
    public DateDialog(Context context, PriorityListener listener, CallBack callBack,
                      int year, int month, int day, int width, int height, String title, int textSize) {
        super(context);
        this.listener = listener;
        this.callBack = callBack;
        this.width = width;
        this.height = height;
        this.title = title;
        // A zero or negative multiplier falls back to 1.
        this.textSize = textSize > 0 ? textSize : 1;

        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        this.year = year > 0 ? year : nowYear;
        this.month = month >= 1 && month <= 12 ? month : now.get(Calendar.MONTH) + 1;
        // The day is not checked against the month here; updateDays in onCreate clamps it, so year
        // 2023, month 2, day 31 starts at 28.
        this.day = day >= 1 ? day : now.get(Calendar.DAY_OF_MONTH);
        // The range always contains the starting year: with current year Y, passing 1950 gives
        // 1950 to Y+20, and passing Y+5 gives 1970 to Y+25.
        minYear = Math.min(MIN_YEAR, this.year);
        maxYear = Math.max(nowYear, this.year) + FUTURE_YEARS;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.track_date_dialog);

        TextView tvTitle = (TextView) findViewById(R.id.tv_date_dialog_title);
        tvTitle.setText(title != null ? title : "");
        wheelYear = (WheelView) findViewById(R.id.wv_date_dialog_year);
        wheelMonth = (WheelView) findViewById(R.id.wv_date_dialog_month);
        wheelDay = (WheelView) findViewById(R.id.wv_date_dialog_day);
        Button ok = (Button) findViewById(R.id.bt_date_dialog_ok);
        Button cancel = (Button) findViewById(R.id.bt_date_dialog_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // 18sp times the multiplier, converted to pixels with the display metrics.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18 * textSize,
                getContext().getResources().getDisplayMetrics());
        int visible = 5;
        // 滚轮高度不超过屏幕高度的五分之二
        if (height > 0) {
            // With px 54 and height 1280 the limit is 1280*2/5 = 512 (integer math); 5 rows need
            // 594 so visible drops to 3 (356.4). Steps of 2 keep the count odd: 5, 3, then 1 at
            // most.
            while (visible > 1 && px * 2.2f * visible > height * 2 / 5) {
                visible -= 2;
            }
        }
        WheelView[] wheels = {wheelYear, wheelMonth, wheelDay};
        for (WheelView wheel : wheels) {
            wheel.setTextSize(px);
            wheel.setVisibleItems(visible);
        }

        wheelYear.setAdapter(new NumericAdapter(minYear, maxYear));
        wheelYear.setLabel("年");
        // Wheel indexes start at minYear, so the index is the year minus minYear.
        wheelYear.setCurrentItem(year - minYear);

        wheelMonth.setAdapter(new NumericAdapter(1, 12));
        wheelMonth.setLabel("月");
        // Month and day wrap around, the year wheel does not.
        wheelMonth.setCyclic(true);
        wheelMonth.setCurrentItem(month - 1);

        wheelDay.setLabel("日");
        wheelDay.setCyclic(true);
        // Builds the day wheel for the starting month and clamps the starting day.
        updateDays();

        OnWheelChangedListener changed = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel == wheelYear) {
                    year = minYear + newValue;
                    // The year matters for February: moving from a leap year to a common year
                    // turns day 29 into 28.
                    updateDays();
                } else if (wheel == wheelMonth) {
                    month = newValue + 1;
                    updateDays();
                } else if (wheel == wheelDay) {
                    day = newValue + 1;
                }
            }
        };
        wheelYear.addChangingListener(changed);
        wheelMonth.addChangingListener(changed);
        wheelDay.addChangingListener(changed);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // A zero or negative width falls back to MATCH_PARENT; the height always wraps the
            // content.
            lp.width = width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    /**
     * 按当前年月换日期滚轮的天数（28-31），原来的日超出时取当月最后一天
     */
    private void updateDays() {
        int max = getDaysOfMonth(year, month);
        if (day > max) {
            // Picking February after day 31 of March leaves day 29 in a leap year and 28
            // otherwise.
            day = max;
        }
        // The guard skips the wheel when onCreate has not looked it up yet; the clamped day is
        // still kept.
        if (wheelDay != null) {
            // A new adapter each time, because the number of days changes with the month.
            wheelDay.setAdapter(new NumericAdapter(1, max));
            wheelDay.setCurrentItem(day - 1);
        }
    }

    private static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing resets the unset fields so only year and month decide the result; the month is
        // shifted because Calendar counts months from 0, so (2000, 2) gives 29 and (1900, 2) gives
        // 28.
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_date_dialog_ok) {
            if (listener != null) {
                // Values are unpadded, so March is "3"; the listener runs before the dialog is
                // dismissed.
                listener.refreshPriorityUI(String.valueOf(year), String.valueOf(month), String.valueOf(day), callBack);
            }
            dismiss();
        } else if (v.getId() == R.id.bt_date_dialog_cancel) {
            dismiss();
        }
    }

    /**
     * 连续整数 min..max 的滚轮数据
     */
    private static class NumericAdapter implements WheelAdapter {
        private final int min;
        private final int max;

        NumericAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            // Both ends count: 1 to 12 gives 12 items.
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            if (index >= 0 && index < getItemsCount()) {
                return String.valueOf(min + index);
            }
            // Indexes outside the range return null.
            return null;
        }

        @Override
        public int getMaximumLength() {
            // Width of the longer label, so 1 to 31 gives 2.
            return Math.max(String.valueOf(max).length(), String.valueOf(min).length());
        }
    }
}
