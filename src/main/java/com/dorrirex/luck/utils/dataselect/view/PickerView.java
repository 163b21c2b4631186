/*
 * Keeps the entries in dataList, with currentSelected as the index of the middle entry and moveLen
 * as the drag offset; onDraw places each nearby entry at middle + moveLen + i * rowHeight. Touch
 * moves add to moveLen and roll currentSelected each time the offset passes half a row, so moveLen
 * stays within half a row of 0. On release, settle animates moveLen back to 0 and then compares
 * currentSelected with reportedSelected to decide whether to call performSelect. Each call that
 * resets the wheel first cancels a running settle, so an old animation cannot overwrite moveLen or
 * fire the listener.
 */
package com.dorrirex.luck.utils.dataselect.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling text wheel: the selected entry is drawn large in the middle, its neighbours above and
 * below smaller and fainter the farther they are. Dragging moves the entries; on release the wheel
 * settles on the entry nearest the middle and, when that entry changed, tells the listener.
 * setData and setSelected change the wheel without calling the listener.
 */
public class PickerView extends View {
    /** Rows that fit in the view's height. */
    private static final int VISIBLE_ROWS = 5;
    /**
     * Milliseconds the settle animation takes to bring moveLen back to 0.
     */
    private static final long SETTLE_DURATION = 150;

    private final List<String> dataList = new ArrayList<>();
    /**
     * Index into dataList; setData resets it to 0, setSelected checks its range, and the loops in
     * onTouchEvent stop at the first and last entries.
     */
    private int currentSelected;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectTextColor = Color.parseColor("#333333");
    private int unSelectTextColor = Color.parseColor("#999999");
    private float rowHeight;
    private float maxTextSize;
    private float minTextSize;
    /** Offset of the selected entry from the middle, in px; positive is downwards. */
    private float moveLen;
    private float lastY;
    /** The entry the listener last heard of, or that code last set. */
    private int reportedSelected;
    private ValueAnimator settleAnimator;
    private onSelectListener selectListener;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.selectListener = listener;
    }

    public void setData(List<String> data) {
        stopSettle();
        dataList.clear();
        if (data != null) dataList.addAll(data);
        currentSelected = 0;
        reportedSelected = 0;
        moveLen = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        if (selected < 0 || selected >= dataList.size()) return;
        stopSettle();
        currentSelected = selected;
        reportedSelected = selected;
        moveLen = 0;
        invalidate();
    }

    public void setSelected(String text) {
        // indexOf gives -1 for text not in the list, which the other overload's range check turns
        // into a no-op.
        setSelected(dataList.indexOf(text));
    }

    public String getCurrentData() {
        return dataList.isEmpty() ? "" : dataList.get(currentSelected);
    }

    public void setSelectTextColor(int color) {
        selectTextColor = color;
        invalidate();
    }

    public void setUnSelectTextColor(int color) {
        unSelectTextColor = color;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes follow the view's height: a 250 px tall view gives rowHeight 50, maxTextSize 30
        // and minTextSize 18.
        rowHeight = h / (float) VISIBLE_ROWS;
        maxTextSize = rowHeight * 0.6f;
        minTextSize = maxTextSize * 0.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataList.isEmpty() || rowHeight <= 0) return;
        float middle = getHeight() / 2f;
        // Rows on each side: enough to reach past both edges.
        int side = VISIBLE_ROWS / 2 + 1;
        for (int i = -side; i <= side; i++) {
            int index = currentSelected + i;
            if (index < 0 || index >= dataList.size()) continue;
            drawRow(canvas, dataList.get(index), middle + moveLen + i * rowHeight, index == currentSelected);
        }
    }

    private void drawRow(Canvas canvas, String text, float centerY, boolean selected) {
        float distance = Math.abs(centerY - getHeight() / 2f);
        // Scale falls from 1 at the middle to 0 at the top and bottom edges, with the square of
        // the distance: with a 250 px view (half 125), a row 50 px off centre gives 1 - 0.4² =
        // 0.84, so text size 18 + 12 * 0.84 ≈ 28.1 and alpha 120 + 135 * 0.84 ≈ 233.
        float scale = 1 - (distance / (getHeight() / 2f)) * (distance / (getHeight() / 2f));
        // Rows at or beyond an edge are not drawn.
        if (scale <= 0) return;
        paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        paint.setColor(selected ? selectTextColor : unSelectTextColor);
        // Set after setColor, because setColor replaces the alpha with the colour's own.
        paint.setAlpha((int) (120 + (255 - 120) * scale));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline by half of ascent plus descent, so the glyphs are centred on centerY
        // instead of sitting on it.
        float baseline = centerY - (fm.ascent + fm.descent) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no data lets the touch go on to the parents.
        if (dataList.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettle();
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // With rowHeight 50, a 70 px drag down from moveLen 0 passes half a row (25) once,
                // so currentSelected drops by one and moveLen becomes 20.
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                float half = rowHeight / 2;
                // Dragging down brings the entry above into the middle, dragging up the one below.
                while (moveLen > half && currentSelected > 0) {
                    currentSelected--;
                    moveLen -= rowHeight;
                }
                while (moveLen < -half && currentSelected < dataList.size() - 1) {
                    currentSelected++;
                    moveLen += rowHeight;
                }
                // The first and last entries stop the wheel half a row past the middle.
                moveLen = Math.max(-half, Math.min(half, moveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel settles too, so a drag that a parent takes over still ends on a whole
                // entry.
                settle();
                break;
        }
        return true;
    }

    private void settle() {
        // The index is already final here; only the offset moves back to 0.
        settleAnimator = ValueAnimator.ofFloat(moveLen, 0f);
        settleAnimator.setDuration(SETTLE_DURATION);
        settleAnimator.addUpdateListener(a -> {
            moveLen = (float) a.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancelling an Animator also calls onAnimationEnd, so this flag stops a settle cut
            // short by stopSettle from zeroing moveLen or reporting.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) return;
                moveLen = 0;
                // Only a change since the last report or the last setSelected/setData reaches the
                // listener, so dragging away and back to the same entry stays silent.
                if (currentSelected != reportedSelected) performSelect();
            }
        });
        settleAnimator.start();
    }

    private void stopSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    private void performSelect() {
        // Both listener methods get the same text, the plain one first, then the one that also
        // receives this view.
        reportedSelected = currentSelected;
        if (selectListener != null) {
            String text = dataList.get(currentSelected);
            selectListener.onSelect(text);
            selectListener.onSelect(this, text);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);

        void onSelect(View view, String text);
    }
}
