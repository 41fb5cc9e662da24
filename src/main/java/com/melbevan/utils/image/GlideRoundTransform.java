/*
 * Glide transformation that centre-crops to the target size and then rounds the corners with a
 * radius given in dp. The pixel radius is part of equality, the hash and the disk cache key, so
 * images with different radii are cached apart.
 */
package com.melbevan.utils.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：居中裁剪后切圆角，半径单位为dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.melbevan.utils.image.GlideRoundTransform";
    private int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Converts dp to pixels with the system density and truncates; for example, density 3 and
        // 4 dp give 12 px, while density 1.5 and 3 dp give 4 px.
        this.radius = (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first puts the rounded corners at the edges of the output size.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, bitmap, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The radius is appended to the ID, so each radius gets its own disk cache entries.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }
}
