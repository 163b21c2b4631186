/*
 * Static shortcuts over a fluent image loader. Each method builds one request from a context, a
 * source (URL, resource, file, raw name or asset path) and options such as placeholder, error
 * image, disk caching, or shape and blur transforms. Every request is scaled with FIT_CENTER and
 * sent into the given ImageView. The URL methods differ in how they treat blank and scheme-less
 * URLs, as noted on each.
 */
package com.evletor.library.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import imageloader.libin.com.images.config.ScaleMode;
import imageloader.libin.com.images.loader.ImageLoader;

import java.io.File;

public class ImageLoaderUtils {
    // 1.loadUrl

    /**
     * @param ctx 上下文对象
     * @param url url
     * @param img 图片控件
     */
    public static void loadUrl(Context ctx, String url, ImageView img) {
        // A blank URL returns early without touching the view, so whatever the view already showed
        // stays.
        if (StringUtil.isBlank(url)) {
            return;
        }
        if( url.contains("http:") || url.contains("https:")){
            ImageLoader.with(ctx)
                    .url(url)
                    .scale(ScaleMode.FIT_CENTER)
                    .into(img);
        }else{
            ImageLoader.with(ctx)
                    .url("http:" + url)
                    .scale(ScaleMode.FIT_CENTER)
                    .into(img);

        }


    }

    /**
     * Same URL rules as the three-argument loadUrl, adding a placeholder shown while loading and
     * an image shown on failure.
     */
    public static void loadUrl(Context ctx, String url, @DrawableRes int placeHolder, @DrawableRes int error, ImageView img) {
        if (StringUtil.isBlank(url)) {
            return;
        }
        if( url.contains("http:") || url.contains("https:")){
            ImageLoader.with(ctx)
                    .url(url)
                    .placeHolder(placeHolder)
                    .error(error)
                    .scale(ScaleMode.FIT_CENTER)
                    .into(img);
        }else{
            ImageLoader.with(ctx)
                    .url("http:" + url)
                    .placeHolder(placeHolder)
                    .error(error)
                    .scale(ScaleMode.FIT_CENTER)
                    .into(img);

        }


    }

    /**
     * Unlike the other loadUrl overloads, a blank URL still issues a request carrying only res as
     * placeholder and error image. A non-blank URL is used without the http: prefix rule, and
     * SOURCE keeps the downloaded original on disk.
     */
    public static void loadUrl(Context ctx, String url, @DrawableRes int res, ImageView img) {
        // 如果url为空则加载默认图片
        if (StringUtil.isBlank(url)) {
            ImageLoader.with(ctx)
                    .placeHolder(res)
                    .error(res)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .scale(ScaleMode.FIT_CENTER)
                    .into(img);
        } else {
            ImageLoader.with(ctx)
                    .url(url)
                    .error(res)
                    .scale(ScaleMode.FIT_CENTER)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(img);

        }
    }


    // 2.LoadCache
    public static void loadCache(Context ctx, String url, int placeHolder, int error, ImageView img) {
        // Follows the same blank-URL and http: prefix rules as loadUrl. ALL caches both the
        // original and the transformed result on disk.
        if (StringUtil.isBlank(url)) {
            return;
        }

        if( url.contains("http:") || url.contains("https:")){
            ImageLoader.with(ctx)
                    .url(url)
                    .placeHolder(placeHolder)
                    .error(error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .scale(ScaleMode.FIT_CENTER)
                    .into(img);
        }else{
            ImageLoader.with(ctx)
                    .url("http:" + url)
                    .placeHolder(placeHolder)
                    .error(error)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .scale(ScaleMode.FIT_CENTER)
                    .into(img);

        }

    }

    // 3.loadCache
    public static void loadCache(Context ctx, String url, ImageView img) {
        // There is no blank check or prefixing here: url goes to the loader unchanged, with the
        // original data cached on disk.
        ImageLoader.with(ctx)
                .url(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .scale(ScaleMode.FIT_CENTER)
                .into(img);
    }

    // 4.loadRes
    public static void loadRes(Context ctx, @DrawableRes int resId, @DrawableRes int placeHolder, ImageView img) {
        // Loads a drawable resource, showing placeHolder until it is ready.
        ImageLoader.with(ctx)
                .res(resId)
                .placeHolder(placeHolder)
                .scale(ScaleMode.FIT_CENTER)
                .into(img);
    }

    // 5.loadRes
    public static void loadRes(Context ctx, @DrawableRes int resId, ImageView img) {
        ImageLoader.with(ctx)
                .res(resId)
                .scale(ScaleMode.FIT_CENTER)
                .into(img);
    }

    // 6.loadFile
    public static void loadFile(Context ctx, File f, @DrawableRes int placeHolder, ImageView img) {
        // Loads from a local file; f is passed on unchanged, with no existence check.
        ImageLoader.with(ctx)
                .file(f)
                .placeHolder(placeHolder)
                .scale(ScaleMode.FIT_CENTER)
                .into(img);
    }

    // 7.loadRaw
    public static void loadRaw(Context ctx, String name, @DrawableRes int placeHolder, ImageView img) {
        // name is handed to the loader's raw source as given.
        ImageLoader.with(ctx)
                .raw(name)
                .placeHolder(placeHolder)
                .scale(ScaleMode.FIT_CENTER)
                .into(img);
    }

    // 8.loadAssets
    public static void loadAsserts(Context ctx, String path, @DrawableRes int placeHolder, ImageView img) {
        // path is passed to the loader's asset source unchanged.
        ImageLoader.with(ctx)
                .asserts(path)
                .placeHolder(placeHolder)
                .scale(ScaleMode.FIT_CENTER)
                .into(img);
    }

    // 图片加载圆角
    public static void loadRectRoundCorner(Context ctx, String url, @DrawableRes int placeHolder, @DrawableRes int error, int size, ImageView img) {
        // rectRoundCorner rounds the corners by size. Here, as in loadRound and loadBlur below,
        // the url is passed on without a blank check or http: prefixing.
        ImageLoader.with(ctx)
                .url(url)
                .placeHolder(placeHolder)
                .error(error)
                .scale(ScaleMode.FIT_CENTER)
                .rectRoundCorner(size)
                .into(img);
    }

    // 图片加载圆形
    public static void loadRound(Context ctx, String url, @DrawableRes int placeHolder, @DrawableRes int error, ImageView img) {
        // asCircle crops the loaded image to a circle.
        ImageLoader.with(ctx)
                .url(url)
                .placeHolder(placeHolder)
                .error(error)
                .scale(ScaleMode.FIT_CENTER)
                .asCircle()
                .into(img);
    }

    // 图片加载模糊化
    public static void loadBlur(Context ctx, String url, @DrawableRes int placeHolder, @DrawableRes int error, int radio, ImageView img) {
        // blur applies a blur of strength radio to the loaded image.
        ImageLoader.with(ctx)
                .url(url)
                .placeHolder(placeHolder)
                .error(error)
                .scale(ScaleMode.FIT_CENTER)
                .blur(radio)
                .into(img);
    }
}
