/*
 * Wraps an inflated view that holds an original-price label and a second text view used as its
 * line. It keeps both views at the same text and text size.
 */
package com.torderix.yunshankeji.util;

import android.view.View;
import android.widget.TextView;

import com.torderix.yunshankeji.R;

public class OldPriceView {

    private View rootView;

    private float textSize;
    private TextView oldPrice;
    private TextView line;

    private String value;


    public OldPriceView(View view) {

        oldPrice = (TextView) view.findViewById(R.id.textOldPrice);
        line = (TextView) view.findViewById(R.id.imgOldPriceLine);
        rootView = view;

    }

    /**
     * Applies the size to both views so their measured widths stay equal for the same text.
     */
    public void setTextSize(float textSize) {
        this.oldPrice.setTextSize(textSize);
        this.line.setTextSize(textSize);
    }


    /**
     * A null or empty value hides the whole relativeOldPrice container with GONE. Nothing in this
     * class makes it visible again, so a reused view stays hidden.
     */
    public void setValue(String value) {
        if ("".equals(value) || value == null) {
            rootView.findViewById(R.id.relativeOldPrice).setVisibility(View.GONE);
        } else {
            oldPrice.setText("原价:" + value);
            line.setText("原价:" + value);

        }
    }

}
