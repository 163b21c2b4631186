/*
 * A subclass chooses, for each adapter position, which of the four sides of the item gets a line.
 * getItemOffsets reserves lineWidth pixels on those sides. onDraw then fills exactly that reserved
 * space with the paint colour, just outside each child and its margins.
 */
package com.dorrirex.luck.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lines of lineWidthDp in the given colour on the sides of each item that
 * getItemSidesIsHaveOffsets marks: {left, top, right, bottom}.
 */
public abstract class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint;
    /**
     * The line width in pixels, converted from dp once in the constructor and used both for the
     * offsets and for the drawing.
     */
    private final int lineWidth;

    public GridItemDecoration(Context context, int lineWidthDp, int color) {
        // Example: 1dp at density 3 gives 3 px for both the gap and the drawn line.
        this.lineWidth = CallKitUtils.dp2px(lineWidthDp, context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * @return four flags, left/top/right/bottom, telling which sides of the item get a line
     */
    public abstract boolean[] getItemSidesIsHaveOffsets(int position);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views with no adapter position, such as ones being removed, get no offset and no line.
        if (position < 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        boolean[] sides = getItemSidesIsHaveOffsets(position);
        // The flags are read in the order left, top, right, bottom, so the array must have at
        // least four entries.
        outRect.set(sides[0] ? lineWidth : 0, sides[1] ? lineWidth : 0,
                sides[2] ? lineWidth : 0, sides[3] ? lineWidth : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0) continue;
            boolean[] sides = getItemSidesIsHaveOffsets(position);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The edges are taken outside the margins, so each line is drawn in the offset space
            // reserved beyond the margin.
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // When top or bottom is also marked, the side lines are stretched by lineWidth at
            // those ends, filling the corner squares where two lines meet.
            if (sides[0]) c.drawRect(left - lineWidth, top - (sides[1] ? lineWidth : 0), left, bottom + (sides[3] ? lineWidth : 0), paint);
            if (sides[1]) c.drawRect(left, top - lineWidth, right, top, paint);
            if (sides[2]) c.drawRect(right, top - (sides[1] ? lineWidth : 0), right + lineWidth, bottom + (sides[3] ? lineWidth : 0), paint);
            if (sides[3]) c.drawRect(left, bottom, right, bottom + lineWidth, paint);
        }
    }
}
