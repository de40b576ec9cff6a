/*
 * Callback for a click on a list item, passing the clicked view and its position.
 */
package com.torderix.yunshankeji.util;

import android.view.View;

public interface RecyclerItemOnClickListener {
    void onClickItem(View view, int position);
}
