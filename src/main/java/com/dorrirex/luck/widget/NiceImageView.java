/*
 * An AppCompatImageView that rebuilds a rounded-rectangle Path whenever its size changes and clips
 * every draw of its image to that path. Subclasses choose the corner radius in dp through the
 * protected constructor.
 */
package com.dorrirex.luck.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Goods picture with rounded corners: the drawn image is clipped to a rounded rectangle of the
 * view's size.
 */
public class NiceImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        // The plain and XML constructors both use a 6dp corner.
        this(context, attrs, 6);
    }

    protected NiceImageView(Context context, AttributeSet attrs, int cornerRadiusDp) {
        super(context, attrs);
        // The radius is converted to pixels once here; for example, 6dp at density 3 gives 18px.
        cornerRadius = cornerRadiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // reset drops the old outline, so the path holds a single rounded rectangle of the new w x
        // h.
        clipPath.reset();
        bounds.set(0, 0, w, h);
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving before clipping and restoring to that count afterwards keeps the clip from
        // reaching any later drawing on the same canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
