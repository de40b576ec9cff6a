package com.torderix.yunshankeji.track;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * 1.Wheel scrolling is finished
 * 2.Wheel changed by code
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *
     * @param wheel    已经改动的轮
     * @param oldValue 原来的轮位置
     * @param newValue 新的轮位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
