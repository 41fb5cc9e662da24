/*
 * Static helpers that load an image from a URL into an ImageView through Glide. Each starts from
 * Glide.with(ctx).load(url) and differs only in the options it adds. Most overloads cache both
 * source data and decoded results on disk (DiskCacheStrategy.ALL) and optionally set placeholder
 * and error drawables. The cross-fade overloads add a fade transition, and the circle overload
 * applies GlideCircleTransform. Loads run asynchronously, and Glide binds them to the lifecycle of
 * ctx.
 */
package com.melbevan.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
	public static void DownLoadPic(Context ctx, String url, ImageView img) {
		Glide.with(ctx)
			 .load(url)
			 .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
			 .into(img);
	}
	
	/**
	 * error is a drawable resource id shown when the load fails; no placeholder is shown while
	 * loading.
	 */
	public static void DownLoadPic(Context ctx, String url, int error, ImageView img) {
		Glide.with(ctx)
			 .load(url)
			 .apply(new RequestOptions().error(error).diskCacheStrategy(DiskCacheStrategy.ALL))
			 .into(img);
	}
	
	public static void DownLoadPic(Context ctx, String url, int placeholder, int error, ImageView img) {
		Glide.with(ctx)
			 .load(url)
			 .apply(new RequestOptions().placeholder(placeholder).error(error).diskCacheStrategy(DiskCacheStrategy.ALL))
			 .into(img);

	}
	
	/**
	 * duration is the length of the cross-fade in milliseconds. The placeholder shows while loading and the
	 * error image on failure.
	 */
	public static void DownLoadCrossPic(Context ctx, String url, int placeholder, int error, int duration, ImageView img) {
		Glide.with(ctx)
			 .load(url)
			 .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
					 .placeholder(placeholder)
					 .error(error))
			 .transition(DrawableTransitionOptions.withCrossFade(duration))
			 .into(img);
	}
	
	/**
	 * Uses Glide's default cross-fade duration, since no duration is passed.
	 */
	public static void DownLoadCrossPic(Context ctx, String url, int placeholder, int error,  ImageView img) {
		Glide.with(ctx)
			 .load(url)
			 .apply(new RequestOptions().placeholder(placeholder).error(error).diskCacheStrategy(DiskCacheStrategy.ALL))
			 .transition(DrawableTransitionOptions.withCrossFade())
			 .into(img);
	}
	
	/**
	 * Sets no RequestOptions, so Glide's default disk caching applies and no placeholder or error
	 * image is shown.
	 */
	public static void DownLoadCrossPic(Context ctx, String url, int duration,  ImageView img) {
		Glide.with(ctx)
			 .load(url)
			 .transition(DrawableTransitionOptions.withCrossFade().crossFade(duration))
			 .into(img);
	}
	
	public static void DownLoadCirclePic(Context ctx, String url, int placeholder, ImageView img) {
		 // The two apply calls are merged, so the placeholder and the circle transform both take
		 // effect; disk caching stays at Glide's default.
		 Glide.with(ctx)
			  .load(url)
			  .apply(new RequestOptions().placeholder(placeholder))
			  .apply(RequestOptions.bitmapTransform(new GlideCircleTransform(ctx)))
			  .into(img);
	}
}
