/*
 * Callback for a scrolling list reaching its bottom.
 */
package com.torderix.yunshankeji.util.util;

public interface OnBottomListener {
    void onBottom(); //RecyclerView滚动到底部调用的方法
}
