/*
 * Glide transformation that produces a rounded-corner copy of an image. transform fits the source
 * inside the target box, and roundCrop paints the fitted bitmap through a shader onto a round
 * rectangle of the same size. The fitted intermediate is then given back to the pool. The output
 * has the fitted bitmap's size, which may be smaller than the target on one side.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.torderix.yunshankeji.R;

/**
 * Glide圆角图片：先按fitCenter缩放到目标大小，再把四个角切成圆角（半径见 R.dimen.glide_round_radius）。
 * Glide 3 的 transform() 会替换调用方前面的 fitCenter()，所以这里自己做一次 fitCenter。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;

    public GlideRoundTransform(Context context) {
        super(context);
        // The radius is read in pixels from the dimension resource, once per instance.
        this.radius = context.getResources().getDimension(R.dimen.glide_round_radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap fitted = TransformationUtils.fitCenter(toTransform, pool, outWidth, outHeight);
        // The shader draws from fitted, so fitted can only be released after roundCrop returns.
        // The identity checks also keep a null fitted, or one that fitCenter returned unchanged,
        // out of the pool.
        Bitmap result = roundCrop(pool, fitted);
        // 缩放出来的中间位图已经画进结果里，可以还给池；原图归Glide管，不能动
        if (fitted != null && fitted != toTransform && fitted != result && !pool.put(fitted)) {
            fitted.recycle();
        }
        return result;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null from fitCenter passes straight through as a null result.
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            // 池里拿到的位图可能有旧内容
            result.eraseColor(0);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, width, height);
        // Pixels outside the rounded rectangle stay transparent, which is why the result uses
        // ARGB_8888.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The rounded radius is part of the cache key, so instances with different radii don't
        // share cached output.
        return getClass().getName() + Math.round(radius);
    }
}
