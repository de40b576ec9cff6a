/*
 * Glide bitmap transformation that turns an image into a square-cropped circle with an optional
 * ring. transform picks the square size and centre-crops into a pooled bitmap. circleCrop then
 * paints that square through a shader into a second bitmap and draws the stroke. Intermediate
 * bitmaps go back to the BitmapPool while the input bitmap is left alone, and getId encodes the
 * border settings so differently bordered results are cached apart.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide圆形图片（头像）：居中裁成正方形后切圆，外面画一圈边框。
 * Glide 3 的 transform() 会替换调用方前面的 centerCrop()，所以这里自己居中裁剪。
 */
public class GlideCircleTransform extends BitmapTransformation {

    /** 边框宽度（px） */
    private final float borderWidth;
    private final int borderColor;

    /**
     * @param borderWidth 边框宽度，单位dp
     * @param borderColor 边框颜色（颜色值，不是资源id）
     */
    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        // Stored in pixels: 2 dp on a density-2 screen becomes 4.0.
        this.borderWidth = borderWidth * context.getResources().getDisplayMetrics().density;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 200x120 target gives a 120 px square. A non-positive target size, as with
        // Glide's original-size request, falls back to the shorter side of the source.
        int size = Math.min(outWidth, outHeight);
        if (size <= 0) {
            size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        }
        // pool.get may return null, in which case centerCrop allocates its own bitmap. The config
        // falls back to ARGB_8888 when the source reports none.
        Bitmap recycled = pool.get(size, size, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap squared = TransformationUtils.centerCrop(recycled, toTransform, size, size);
        // If centerCrop did not draw into the pooled bitmap, for example because it returned the
        // source unchanged when it already fit, that unused bitmap goes back to the pool or is
        // freed.
        if (recycled != null && recycled != squared && !pool.put(recycled)) {
            recycled.recycle();
        }
        return circleCrop(pool, toTransform, squared, size);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source, Bitmap squared, int size) {
        if (squared == null) {
            return null;
        }
        // Reused bitmaps are erased to transparent so that old pixels don't show in the corners
        // outside the circle.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        } else {
            result.eraseColor(0);
        }
        Canvas canvas = new Canvas(result);
        float r = size / 2f;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The fill radius is r minus half the border, which puts the image edge under the middle
        // of the stroke. Example: with size 120 and a 4 px border, r is 60, the image radius is 58
        // and the ring covers 56 to 60.
        canvas.drawCircle(r, r, r - borderWidth / 2f, paint);

        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            canvas.drawCircle(r, r, r - borderWidth / 2f, borderPaint);
        }
        // 裁剪出来的中间位图已经画进结果里，可以还给池；原图归Glide管，不能动
        if (squared != source && squared != result && !pool.put(squared)) {
            squared.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // Glide uses this string in the cache key. The border is rounded to whole pixels, so two
        // borders that round to the same value share cached results.
        return getClass().getName() + Math.round(borderWidth) + "_" + borderColor;
    }
}
