/*
 * A FrameLayout overlay driven by the video player's controller through the IControlComponent
 * callbacks. attach hands it the ControlWrapper that taps use, and onPlayStateChanged switches the
 * cover picture and play mark. The other callbacks are left empty, so only play-state changes
 * alter this view.
 */
package com.dorrirex.luck.widget.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrirex.luck.R;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.player.VideoView;

/**
 * A video page's overlay: the cover picture (R.id.iv_thumb) shows until the video plays, and a
 * play mark shows while it is paused. A tap toggles play and pause.
 */
public class TikTokView extends FrameLayout implements IControlComponent {
    private final ImageView thumb;
    private final ImageView playMark;
    private ControlWrapper controlWrapper;

    public TikTokView(@NonNull Context context) {
        this(context, null);
    }

    public TikTokView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated with this view as parent and attach set to true, which puts its
        // views inside this FrameLayout so the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_tiktok_view, this, true);
        thumb = findViewById(R.id.iv_thumb);
        playMark = findViewById(R.id.iv_play);
        // A tap before attach does nothing, because controlWrapper is still null at that point.
        setOnClickListener(v -> {
            if (controlWrapper != null) controlWrapper.togglePlay();
        });
    }

    @Override
    public void attach(@NonNull ControlWrapper controlWrapper) {
        // The wrapper is kept so that the click listener toggles playback on the player this
        // overlay is attached to.
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only the idle, playing and paused states change the views; any other state leaves both
        // the cover and the play mark as they were.
        switch (playState) {
            case VideoView.STATE_IDLE:
                // Idle shows the cover again and hides the mark, so the page looks the same as
                // before it was first played.
                thumb.setVisibility(VISIBLE);
                playMark.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
                thumb.setVisibility(GONE);
                playMark.setVisibility(GONE);
                break;
            case VideoView.STATE_PAUSED:
                thumb.setVisibility(GONE);
                playMark.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Empty, because neither the cover nor the mark depends on the player state, progress or lock
     * state.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
