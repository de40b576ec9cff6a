/*
 * Returns a header view for a RecyclerView position and exposes an invalidate hook.
 */
package com.torderix.yunshankeji.util.load;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);

    void invalidate();
}
