/*
 * Lays out a `NineGridView` at a fixed width for 1, 4 and 12 pictures and checks each cell's
 * position and size and the grid's height. It also checks that a tap reaches the adapter with the
 * right index. `layOut` builds the pictures, adapter and measured layout, and `assertCell`
 * computes where a cell in a given row and column must sit.
 */
package com.dorrirex.luck.widget.ninegrid;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Views alone: the app's own Application is not needed.
@Config(application = android.app.Application.class)
public class NineGridViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The grid's gap is 3 dp, converted to pixels with the test screen's density.
     */
    private final int spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    private final int cell = 100;
    /**
     * Wide enough for three 100 px cells and the two gaps between them, so in the multi-picture
     * layouts each cell comes out at exactly 100 px.
     */
    private final int width = cell * 3 + spacing * 2;
    /**
     * Stays -1 until the adapter's click callback stores the tapped index.
     */
    private int clicked = -1;

    private NineGridView layOut(int pictures) {
        List<ImageInfo> list = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            ImageInfo info = new ImageInfo();
            info.setThumbnailUrl("http://pic/" + i + "_310x310.jpg");
            info.setBigImageUrl("http://pic/" + i);
            list.add(info);
        }
        NineGridView grid = new NineGridView(context);
        grid.setAdapter(new NineGridViewAdapter(context, list) {
            @Override
            protected void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
                clicked = index;
            }
        });
        // The width is fixed and the height unspecified, so the grid chooses its own height from
        // the picture count.
        grid.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        return grid;
    }

    private void assertCell(NineGridView grid, int index, int row, int column, int size) {
        View child = grid.getChildAt(index);
        // A cell's left edge is its column times (size + gap); with a 3 px gap, column 2 of 100 px
        // cells starts at 206.
        assertEquals("left of " + index, column * (size + spacing), child.getLeft());
        assertEquals("top of " + index, row * (size + spacing), child.getTop());
        assertEquals(size, child.getWidth());
        assertEquals(size, child.getHeight());
    }

    @Test
    public void laysOutOneLargeFourTwoByTwoAndNineInRowsOfThree() {
        // A single picture is shown at 250 dp, but no wider than the grid.
        int single = Math.min((int) (250 * context.getResources().getDisplayMetrics().density), width);
        NineGridView one = layOut(1);
        assertEquals(1, one.getChildCount());
        assertCell(one, 0, 0, 0, single);
        assertEquals(single, one.getMeasuredHeight());

        NineGridView four = layOut(4);
        assertEquals(4, four.getChildCount());
        assertCell(four, 1, 0, 1, cell);
        assertCell(four, 2, 1, 0, cell);
        assertCell(four, 3, 1, 1, cell);
        // Four pictures form two rows of two, so the height is two cells plus one gap.
        assertEquals(cell * 2 + spacing, four.getMeasuredHeight());

        NineGridView nine = layOut(12);
        // Twelve pictures are capped at the grid's maximum, and the cells are laid out in rows of
        // three.
        assertEquals(nine.getMaxSize(), nine.getChildCount());
        assertCell(nine, 2, 0, 2, cell);
        assertCell(nine, 3, 1, 0, cell);
        assertCell(nine, 8, 2, 2, cell);
        assertEquals(cell * 3 + spacing * 2, nine.getMeasuredHeight());

        // Tapping child 5 must report index 5 to the adapter's click callback.
        nine.getChildAt(5).performClick();
        assertEquals(5, clicked);
    }
}
