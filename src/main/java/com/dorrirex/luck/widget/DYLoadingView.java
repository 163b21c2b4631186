package com.dorrirex.luck.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Two-dot loading animation: while running, the two dots keep swapping places side by side, the
 * one passing in front growing and the other shrinking. start() runs it, stop() halts it.
 */
public class DYLoadingView extends View {
    private static final long DURATION = 350;
    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ValueAnimator animator;
    /** 0: dots at their home places, 1: dots swapped. */
    private float fraction;

    public DYLoadingView(Context context) {
        this(context, null);
    }

    public DYLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // dp turned into pixels. At density 3, radius is 18px and gap is 12px.
        radius = 6 * density;
        gap = 4 * density;
        leftPaint.setColor(Color.parseColor("#FF3A6E"));
        rightPaint.setColor(Color.parseColor("#2CE6E6"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for both dots at their largest (1.25x) plus the gap between them.
        int w = (int) Math.ceil(4 * radius * 1.25f + gap) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(2 * radius * 1.25f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    public void start() {
        // A second start() while running keeps the current animation instead of stacking another.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Infinite REVERSE repeats take fraction from 0 to 1 and back, 350 ms each way, so the
        // dots swap and swap back.
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            // The animator is dropped, and fraction is reset so the next draw puts the dots at
            // home.
            animator.cancel();
            animator = null;
        }
        fraction = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the infinite animator once the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // home is the distance from the centre to each dot. At fraction 1 each dot has moved 2 *
        // home onto the other's place. With radius 18 and gap 12, home is 24.
        float home = radius + gap / 2f;
        float leftX = cx - home + 2 * home * fraction;
        float rightX = cx + home - 2 * home * fraction;
        // swell is 0 at both ends and 0.25 at fraction 0.5. The dots therefore peak at 1.25x and
        // 0.75x midway, which is the 1.25 that onMeasure allows for.
        float swell = (float) Math.sin(Math.PI * fraction) * 0.25f;
        // The dot that travels in front is drawn last and larger.
        canvas.drawCircle(rightX, cy, radius * (1 - swell), rightPaint);
        canvas.drawCircle(leftX, cy, radius * (1 + swell), leftPaint);
    }
}
