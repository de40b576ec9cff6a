/*
 * An ImageSpan that centres its drawable on the middle of the text rather than on the baseline.
 * getSize reports the width and, when the image is taller than the font, widens the line metrics
 * evenly above and below the font's centre. draw then moves the canvas so the drawable's centre
 * lands on that same centre line. Both methods read the drawable's current bounds for its size.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 文字里的图片标签（例如标题前的“自营”图标）：图片和这一行文字垂直居中对齐，
 * 而不是像 ImageSpan 那样贴着基线或底部。
 */
public class TextImageSpan extends ImageSpan {

    public TextImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            // 图片比文字高时撑开行高，且上下平分，让图片和文字中线对齐
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            if (drHeight > fontHeight) {
                // Example: ascent -30 and descent 10 give fontHeight 40 and centerY -10, so a 60
                // px drawable yields ascent -40 and descent 20, which is 30 px on each side of the
                // centre.
                int centerY = pfm.ascent + fontHeight / 2;
                fm.ascent = centerY - drHeight / 2;
                fm.descent = centerY + drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            } else {
                fm.ascent = pfm.ascent;
                fm.descent = pfm.descent;
                fm.top = pfm.top;
                fm.bottom = pfm.bottom;
            }
        }
        // The width is rect.right rather than the bound width, so a drawable whose left bound is
        // not zero also reserves that left offset.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // Saving and restoring keeps the translate below from shifting whatever is drawn on this
        // canvas after the span.
        canvas.save();
        // 以文字的中线为准（基线y + (ascent+descent)/2），把图片的中心放在这里
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline y 100, ascent -30 and descent 10 give textCenter 90, so a 40 px
        // drawable is drawn starting at 70.
        int textCenter = y + (fm.descent + fm.ascent) / 2;
        int transY = textCenter - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
