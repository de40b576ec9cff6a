/*
 * Styles a tab's text from the select percent the indicator passes in. Once setColor or setSize
 * has been called, that property is interpolated between its unselected and selected values, and
 * either one can be left unset. The TextView is found depth-first, so in a tab with several
 * TextViews the first one in child order gets the style. The setters return this so they can be
 * chained before the listener is given to the indicator.
 */
package yunshankeji.cltx.com.library.view.indicator.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import yunshankeji.cltx.com.library.view.indicator.ScrollIndicatorView;

/**
 * tab 切换时改变 tab 文字的颜色和大小：选中的 tab 用 selectColor / selectSize，其余用 unSelect 的值，
 * 滑动过程中按滑动比例在两者之间渐变。tab 本身是 TextView 时直接用它，否则用 tab 里面的第一个 TextView。
 */
public class OnTransitionTextListener implements ScrollIndicatorView.OnTransitionListener {

    private int selectColor;
    private int unSelectColor;
    /**
     * The flags leave unset properties untouched, since 0 is itself a valid color.
     */
    private boolean hasColor;

    private float selectSize;
    private float unSelectSize;
    private boolean hasSize;

    public OnTransitionTextListener() {
    }

    /**
     * @param selectColor   选中时的文字颜色
     * @param unSelectColor 未选中时的文字颜色
     */
    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        this.hasColor = true;
        return this;
    }

    /**
     * @param selectSize   选中时的文字大小（sp）
     * @param unSelectSize 未选中时的文字大小（sp）
     */
    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        this.hasSize = true;
        return this;
    }

    /**
     * 找到 tab 里面显示文字的 TextView
     */
    public TextView getTextView(View tabItemView, int position) {
        // This method is public and receives the position so a subclass can choose a different
        // TextView per tab; the default ignores the position.
        return findTextView(tabItemView);
    }

    private TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched in order and depth-first, so a TextView nested inside an
            // earlier child wins over a direct child that comes later.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }

    @Override
    public void onTransition(View view, int position, float selectPercent) {
        TextView textView = getTextView(view, position);
        if (textView == null) {
            return;
        }
        // Clamping keeps the interpolated values between the two configured ends.
        if (selectPercent < 0) {
            selectPercent = 0;
        } else if (selectPercent > 1) {
            selectPercent = 1;
        }
        if (hasColor) {
            textView.setTextColor(mixColor(unSelectColor, selectColor, selectPercent));
        }
        if (hasSize) {
            // setTextSize(float) uses sp, matching the units of setSize; for example, 14 and 18 at
            // 0.5 give 16.
            textView.setTextSize(unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }

    /**
     * 两个颜色按比例混合（每个通道线性插值）
     */
    private static int mixColor(int from, int to, float percent) {
        // Each channel, alpha included, is taken out and blended separately; for example, blending
        // 0xFF000000 into 0xFFFFFFFF at 0.5 gives 128 for red, green and blue.
        int a = mix((from >>> 24) & 0xff, (to >>> 24) & 0xff, percent);
        int r = mix((from >> 16) & 0xff, (to >> 16) & 0xff, percent);
        int g = mix((from >> 8) & 0xff, (to >> 8) & 0xff, percent);
        int b = mix(from & 0xff, to & 0xff, percent);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int mix(int from, int to, float percent) {
        // Math.round gives the nearest whole channel value, which stays within 0..255 when percent
        // is within 0..1.
        return Math.round(from + (to - from) * percent);
    }
}
