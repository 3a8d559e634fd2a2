/*
 * Wraps Glide to load images from String URLs or Uris, either into ImageViews or as Bitmaps passed
 * to a YCallBack. The short overloads use getDefaultRequestOptions. The sized overloads start from
 * getRequestOptions and add the caller's size and full disk caching. getRequestBuilder supplies
 * the unconfigured request for a context and source. Loads run asynchronously, so results reach
 * the view or callback later.
 */
package com.drasato.ucan.uteacher.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bratetec.R;

public class GlideImageUtil {
    /**
     * The default options fix the decode size at 150 by 150 and skip the disk cache, whatever size
     * the view is.
     */
    public static void glideImageNormal(Context context, String url, ImageView imageView) {
        RequestOptions options = getDefaultRequestOptions();
        getRequestBuilder(context, url).apply(options).into(imageView);
    }

    public static void glideImageNormal(Context context, String url, ImageView imageView, int width, int height) {
        RequestOptions options = getRequestOptions();
        // Adds the caller's size, the shared default drawable for loading and failure, and caching
        // of both source and decoded data to a fresh center-crop instance.
        options.placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .override(width, height)
                .dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        getRequestBuilder(context, url).apply(options).into(imageView);
    }

    /**
     * Unlike the other Uri overloads, this one lets the caller choose the placeholder and error
     * resources.
     */
    public static void glideImageNormal(Context context, Uri url, ImageView imageView, int width, int height, int defaultRds, int errorRds) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultRds)
                .error(errorRds)
                .override(width, height)
                .dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * Uri counterpart of the three-argument String overload, with the same 150 by 150 uncached
     * defaults.
     */
    public static void glideImageNormal(Context context, Uri url, ImageView imageView) {
        RequestOptions options = getDefaultRequestOptions();
        getRequestBuilder(context, url).apply(options).into(imageView);
    }

    public static void glideImageNormal(Context context, Uri url, ImageView imageView, int width, int height) {
        RequestOptions options = getRequestOptions();
        options.placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .override(width, height)
                .dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        getRequestBuilder(context, url).apply(options).into(imageView);
    }

    /**
     * Decodes the URL as a Bitmap with no size override and hands it to the callback once it is
     * ready.
     */
    public static void glideToBitmap(Context context, String url, YCallBack<Bitmap> callBack) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Only onResourceReady is overridden, so a failed load never invokes the
                        // callback.
                        callBack.callBack(resource);
                    }
                });
    }

    public static void glideToBitmap(Context context, Uri url, YCallBack<Bitmap> callBack) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        callBack.callBack(resource);
                    }
                });
    }

    /**
     * time is the cross-fade duration in milliseconds. No disk cache strategy is set, so Glide's
     * default applies.
     */
    public static void glideImageNormalListener(Context context, String url, ImageView imageView, int defaultRds, int errorRds, RequestListener requestListener, int time) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(defaultRds)
                .error(errorRds)
                .priority(Priority.HIGH);
        // A time of 0 loads without a cross-fade transition
        if (time == 0) {
            Glide.with(context)
                    .load(url)
                    .listener(requestListener)
                    .apply(options)
                    .into(imageView);
        } else {
            // For example, a time of 300 fades the drawable in over 300 milliseconds instead of
            // swapping it in at once.
            Glide.with(context)
                    .load(url)
                    .transition(DrawableTransitionOptions.withCrossFade(time))
                    .listener(requestListener)
                    .apply(options)
                    .into(imageView);
        }
    }

    public static void glideImageNormalListener(Context context, String url, ImageView imageView, RequestListener requestListener) {
        // Transparent placeholder and error resources with a time of 0 make the image appear with
        // no cross-fade and nothing shown before it.
        glideImageNormalListener(context, url, imageView, R.color.transparent, R.color.transparent, requestListener, 0);
    }

    /**
     * Each call builds a new options object, so a caller can change the result without affecting
     * other loads.
     */
    public static RequestOptions getDefaultRequestOptions() {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.img_default)
                .error(R.drawable.img_default)
                .override(150, 150)
                .dontAnimate()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        return options;
    }

    public static RequestOptions getRequestOptions() {
        RequestOptions options = new RequestOptions()
                .centerCrop();
        return options;
    }

    /**
     * Returns an unconfigured request; the caller must apply options and call into to start the
     * load.
     */
    public static RequestBuilder<Drawable> getRequestBuilder(Context context, String url) {
        return Glide.with(context)
                .load(url);
    }

    public static RequestBuilder<Drawable> getRequestBuilder(Context context, Uri url) {
        return Glide.with(context)
                .load(url);
    }
}
