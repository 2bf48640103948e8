/*
 * Glide transformation that first center-crops the source to the requested size on a pooled
 * bitmap, then paints that crop, through a clamped bitmap shader, as an anti-aliased rounded
 * rectangle onto a second bitmap from the pool or newly made. The corner radius is given in dp and
 * turned into pixels once, in the constructor.
 */
package com.pelvano.ymhttp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Crops the image to the target size from its center and rounds its corners by a radius in dp.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;
    private final int dp;

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        this.dp = dp;
        // Radius in pixels: dp 5 at density 3 gives 15.
        this.radius = context.getResources().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The crop comes first so the rounded corners fall on the final edges of outWidth by
        // outHeight rather than on the source's edges.
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        return roundCrop(pool, cropped);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The dp value is part of the id, so transforms with different radii get separate cache
        // entries; dp 8 gives the class name followed by 8.
        return getClass().getName() + dp;
    }
}
