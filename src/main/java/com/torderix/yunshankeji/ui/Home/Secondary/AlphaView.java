/*
 * A letter index bar that reuses MyLetterListView for drawing and touch, supplying its own letter
 * set and turning the base class's touch callback into OnAlphaChangedListener calls.
 */
package com.torderix.yunshankeji.ui.Home.Secondary;

import android.content.Context;
import android.util.AttributeSet;

import com.torderix.yunshankeji.ui.City.MyLetterListView;

/**
 * 列表右边的竖排字母索引条：A-Z、#（与 Utils.PinyinComparator 的排序一致，# 在最后）。
 * 手指按下或滑到另一个字母时通知 OnAlphaChangedListener，参数是字母和它在索引条里的位置；
 * 绘制和触摸与城市列表的 MyLetterListView 相同。
 */
public class AlphaView extends MyLetterListView {

    /**
     * 触摸的字母改变时回调：s 是字母，index 是字母在索引条中的位置（A 为 0，# 为 26）
     */
    public interface OnAlphaChangedListener {
        void OnAlphaChanged(String s, int index);
    }

    /**
     * The position in this array is the index the listener receives, so reordering it changes
     * every index callers get.
     */
    private static final String[] ALPHAS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnAlphaChangedListener listener;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The letter array goes to the superclass, which draws and hit-tests these 27 entries.
        super(context, attrs, defStyleAttr, ALPHAS);
    }

    public void setOnAlphaChangedListener(OnAlphaChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLetterTouched(String letter, int index) {
        // With no listener set, touches still go to the base class but are not reported.
        if (listener != null) {
            listener.OnAlphaChanged(letter, index);
        }
    }
}
