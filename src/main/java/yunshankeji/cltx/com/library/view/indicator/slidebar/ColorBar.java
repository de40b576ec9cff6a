/*
 * Draws the indicator's bar as a filled rectangle in a single color. The indicator passes the
 * rectangle on each draw and reads getHeight to place the bar's top.
 */
package yunshankeji.cltx.com.library.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 颜色滑动条：在选中的tab下面画一条纯色的横条，宽度跟随tab，高度为构造时给的像素值。
 */
public class ColorBar {

    private Context context;
    private int color;
    private int height;
    private Paint paint;

    /**
     * @param context 上下文
     * @param color   横条颜色（ARGB）
     * @param height  横条高度，单位像素
     */
    public ColorBar(Context context, int color, int height) {
        this.context = context;
        this.color = color;
        this.height = height;
        // The paint is set up once with the color, and no setter changes it afterwards, so each
        // bar keeps one color.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public int getHeight() {
        return height;
    }

    /**
     * 在给定的区域画横条（坐标是指示器内容的坐标）。
     */
    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        // Empty or inverted rectangles draw nothing, for example when both tab edges are at the
        // same position.
        if (right <= left || bottom <= top) {
            return;
        }
        canvas.drawRect(left, top, right, bottom, paint);
    }
}
