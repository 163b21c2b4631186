/*
 * Draws a circular progress indicator. onDraw fits a square ring into the view's smaller side,
 * paints the full grey ring, lays an arc for the percentage over it starting at twelve o'clock,
 * and centres the whole-number percent text. setPercentage stores the value and invalidates, so
 * each change is drawn on the next frame. The three paints are set up once in the constructor and
 * reused on every draw.
 */
package com.evletor.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.evletor.library.R;

/**
 * 圆形进度: a grey ring, the done part drawn over it from the top clockwise, and the percentage
 * in the middle.
 */
public class CirclePercentView extends View {

    private float percentage;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CirclePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stroke widths are 6 dp in pixels, so at density 3 the ring is 18 px thick. The text size
        // uses scaledDensity so it follows the user's font scale.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(getResources().getColor(R.color.lib_ring));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.mainColor));
        textPaint.setColor(getResources().getColor(R.color.lib_text));
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 0 to 100; also the "percentage" property DownloadDialog animates.
     */
    public void setPercentage(float percentage) {
        this.percentage = percentage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by half a stroke on each side because a stroke is centred on the
        // oval's edge. For a 300x200 view with an 18 px stroke, size is 200, left is 50+9=59, top
        // is 9, and the oval is 182 px square.
        float left = (getWidth() - size) / 2 + stroke / 2;
        float top = (getHeight() - size) / 2 + stroke / 2;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Values outside 0..100 are clamped, so 130 draws a full ring labelled 100%.
        float shown = Math.max(0, Math.min(100, percentage));
        canvas.drawArc(oval, -90, 360 * shown / 100, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent+descent centres the glyphs vertically on the view's middle.
        // The (int) cast below truncates, so 99.9 shows 99%.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
        canvas.drawText((int) shown + "%", getWidth() / 2f, baseline, textPaint);
    }
}
