package com.dorrirex.luck.widget.component;

import android.content.Context;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;
import xyz.doikki.videoplayer.render.RenderViewFactory;
import xyz.doikki.videoplayer.render.TextureRenderView;

/**
 * Render views for the full-screen feed: a portrait video fills the page (centre crop), a
 * landscape one is shown whole.
 */
public class TikTokRenderViewFactory extends RenderViewFactory {

    /**
     * A new factory on each call. It makes a new render view for each player.
     */
    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context) {
        return new TikTokRenderView(context);
    }

    private static class TikTokRenderView extends TextureRenderView {
        TikTokRenderView(Context context) {
            super(context);
        }

        @Override
        public void setVideoSize(int videoWidth, int videoHeight) {
            super.setVideoSize(videoWidth, videoHeight);
            // A size of 0 leaves the scale as it was. For example, 720x1280 is portrait and is
            // cropped to fill, while 1920x1080 is shown whole.
            if (videoWidth > 0 && videoHeight > 0) {
                // Calls super.setScaleType, because this class's own setScaleType ignores every
                // call.
                super.setScaleType(videoHeight > videoWidth ? VideoView.SCREEN_SCALE_CENTER_CROP : VideoView.SCREEN_SCALE_DEFAULT);
            }
        }

        @Override
        public void setScaleType(int scaleType) {
            // The scale follows the video's shape (setVideoSize), not the player's setting.
        }
    }
}
