/*
 * A ViewGroup that lays thumbnails out in square cells. setAdapter chooses the column and row
 * counts, reuses or creates one ImageView per picture and starts loading each one. onMeasure then
 * derives the cell size from the given width, and onLayout places the cells row by row.
 * columnCount, rowCount, gridWidth and gridHeight are shared between these steps, so measuring and
 * layout rely on setAdapter having run first.
 */
package com.dorrirex.luck.widget.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Picture grid of a discover post: up to 9 thumbnails. One picture is shown large; four are laid
 * out 2 x 2; any other count fills rows of three. Pictures load through the ImageLoader set once
 * with {@link #setImageLoader}; a tap goes to the adapter's onImageItemClick.
 */
public class NineGridView extends ViewGroup {
    /**
     * The loader is static, so one loader serves every grid in the process; until it is set, cells
     * are created but no picture is loaded into them.
     */
    private static ImageLoader imageLoader;

    private final int maxSize = 9;
    private final int gridSpacing;
    private final int singleImageSize;
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;
    private NineGridViewAdapter adapter;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The spacing and single-picture size are fixed in dp and truncated to whole pixels,
        // giving 9px and 750px at density 3.
        gridSpacing = (int) (3 * density);
        singleImageSize = (int) (250 * density);
    }

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    /** The most pictures shown; later ones have no cell of their own. */
    public int getMaxSize() {
        return maxSize;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        // adapter must not be null. A null or empty list hides the grid with GONE and drops all
        // its cells, so the grid takes up no space.
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            removeAllViews();
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Pictures beyond maxSize are ignored.
        int count = Math.min(imageInfo.size(), maxSize);
        if (count == 1) {
            columnCount = 1;
        } else if (count == 4) {
            columnCount = 2;
        } else {
            columnCount = 3;
        }
        // The row count rounds up: 7 pictures in 3 columns give (7 + 2) / 3 = 3 rows, and 4
        // pictures in 2 columns give 2 rows.
        rowCount = (count + columnCount - 1) / columnCount;

        // Cells of an earlier post are kept and reused; surplus ones are removed.
        if (getChildCount() > count) removeViews(count, getChildCount() - count);
        for (int i = 0; i < count; i++) {
            ImageView imageView;
            // A reused cell is cast to ImageView, so every child of this grid has to be an
            // ImageView.
            if (i < getChildCount()) {
                imageView = (ImageView) getChildAt(i);
            } else {
                imageView = adapter.generateImageView(getContext());
                addView(imageView);
            }
            final int index = i;
            // index is copied into a final local for the lambda. The tap reads this.adapter when
            // it happens, so it goes to whichever adapter is set at that moment, together with
            // that adapter's list.
            imageView.setOnClickListener(v -> this.adapter.onImageItemClick(getContext(), this, index, this.adapter.getImageInfo()));
            // Only the thumbnail URL is loaded here; bigImageUrl is left to the tap handler.
            if (imageLoader != null) {
                imageLoader.onDisplayImage(getContext(), imageView, imageInfo.get(i).thumbnailUrl);
            }
        }
        // The column and row counts can change while the child count stays the same, so a new
        // layout pass is requested explicitly.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given width is the starting width whatever the spec mode, and with no children the
        // grid measures 0 high.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        int count = getChildCount();
        if (count > 0) {
            int totalWidth = width - getPaddingLeft() - getPaddingRight();
            if (count == 1) {
                // A single picture gets up to 250dp, but never more than the space inside the
                // padding.
                gridWidth = Math.min(singleImageSize, totalWidth);
            } else {
                // Cells are a third of the width for four pictures too, so every post's cells
                // match.
                gridWidth = (totalWidth - gridSpacing * 2) / 3;
            }
            // Cells are square. For example, width 1080, no padding and spacing 9 give (1080 - 18)
            // / 3 = 354px per cell; four pictures then measure 2 x 354 + 9 = 717px wide and 717px
            // high, so the measured width shrinks from 1080px.
            gridHeight = gridWidth;
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            // Each child is measured to exactly one cell.
            int childSpecW = MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY);
            int childSpecH = MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(childSpecW, childSpecH);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children fill the grid row by row. With 3 columns, child 4 sits in row 1, column 1,
            // so with 354px cells and 9px spacing its left edge is padding plus 363 and its top
            // edge is padding plus 363.
            int row = i / columnCount;
            int column = i % columnCount;
            int left = getPaddingLeft() + (gridWidth + gridSpacing) * column;
            int top = getPaddingTop() + (gridHeight + gridSpacing) * row;
            child.layout(left, top, left + gridWidth, top + gridHeight);
        }
    }

    public interface ImageLoader {
        /**
         * Receives the cell's ImageView together with the thumbnail URL chosen in setAdapter.
         */
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }
}
