/*
 * Adapts GalleryFinal's ImageLoader to Glide. displayImage loads a local file path into a
 * GFImageView with caching turned off, showing the default drawable while loading and on failure.
 */
package com.evletor.library.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        DrawableTypeRequest<String>  drawableTypeRequest = Glide.with(activity).load("file://" + path);

        // Caching is disabled on the same request builder that the chain below continues, so each
        // display decodes the file afresh at the given width and height.
        drawableTypeRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        drawableTypeRequest.skipMemoryCache(true);
        drawableTypeRequest.placeholder(defaultDrawable).error(defaultDrawable).override(width, height)
                .into(new ImageViewTarget<GlideDrawable>(imageView) {
            @Override
            protected void setResource(GlideDrawable resource) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void setRequest(Request request) {
                // The request is kept under a keyed view tag. Glide reads it back through
                // getRequest to find and clear the earlier request when this view is loaded again.
                imageView.setTag(com.evletor.library.R.id.adapter_item_tag_key, request);
            }

            @Override
            public Request getRequest() {
                return (Request) imageView.getTag(com.evletor.library.R.id.adapter_item_tag_key);
            }
        });
    }

    @Override
    public void clearMemoryCache() {

    }
}
