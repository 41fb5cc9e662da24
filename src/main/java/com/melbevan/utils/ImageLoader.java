/*
 * Loads images into an ImageView through static Glide helpers. Each helper loads the url, applies
 * RequestOptions for disk caching, placeholder, error image or a bitmap transformation, can add a
 * cross-fade, and finishes with into(img). The overloads differ only in which options they apply,
 * and none of them keeps state.
 */
package com.melbevan.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.melbevan.utils.image.GlideRoundTransform;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {

    /**
     * 下载图片
     */
    public static void DownLoadPic(Context ctx, String url, ImageView img) {
        // Only this overload skips the request when ctx is null; the others pass ctx straight to
        // Glide.with.
        if (ctx != null) {
            Glide.with(ctx)
                    .load(url)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                    .into(img);
        }
    }

    /**
     * 下载模糊图片
     */
    public static void DownLoadBlurPic(Context ctx, String url, ImageView img) {
        // Blurs with radius 25 and fades in over 800 ms. No disk cache strategy is set, so Glide's
        // default applies.
        Glide.with(ctx)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25)))
                .transition(DrawableTransitionOptions.withCrossFade().crossFade(800))
                .into(img);
    }

    /**
     * 圆角图片
     */
    public static void DownLoadRoundPic(Context ctx, String url, ImageView img, int radius) {
        // bitmapTransform replaces the request's transformations with the rounded one built from
        // radius.
        Glide.with(ctx)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(ctx, radius)))
                .into(img);
    }

    /**
     * 下载图片
     */
    public static void DownLoadPic(Context ctx, String url, int error, ImageView img) {
        // error is a drawable resource shown if the load fails.
        Glide.with(ctx)
                .load(url)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(error))
                .into(img);
    }

    /**
     * 下载图片设置占位图和错误图
     */
    public static void DownLoadPic(Context ctx, String url, int placeholder, int error, ImageView img) {
        // placeholder is shown while loading and error when the load fails. DiskCacheStrategy.ALL
        // keeps both the source and the transformed image on disk.
        Glide.with(ctx)
                .load(url)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .placeholder(placeholder)
                        .error(error))
                .into(img);
    }

    /**
     * 下载图片设置占位图和错误图
     */
    public static void DownLoadCrossPic(Context ctx, String url, int placeholder, int error, int duration, ImageView img) {
        Glide.with(ctx)
                .load(url)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .placeholder(placeholder)
                        .error(error))
                .transition(DrawableTransitionOptions.withCrossFade().crossFade())
                .into(img);
    }

    /**
     * 下载图片设置占位图和错误图
     */
    public static void DownLoadCrossPic(Context ctx, String url, int placeholder, int error, ImageView img) {
        // Builds the same request as the other DownLoadCrossPic overload, with the default
        // cross-fade duration.
        Glide.with(ctx)
                .load(url)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
                        .placeholder(placeholder)
                        .error(error))
                .transition(DrawableTransitionOptions.withCrossFade().crossFade())
                .into(img);
    }
}
