package com.evletor.library.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dorrirex.luck.ui.Shopper;
import com.evletor.library.R;
import com.evletor.library.ui.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picture picker grid on a screen: an add tile up to the limit, a tap to view, a delete that shrinks the cell away. */
@RunWith(RobolectricTestRunner.class)
public class AddImageListViewTest {

    @Test
    public void addsViewsAndDeletesPicturesUpToTheLimit() throws Exception {
        PhotoActivity screen = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        AddImageListView pictures = new AddImageListView(screen, null);
        screen.setContentView(pictures);
        // The grid allows at most two pictures.
        pictures.setNumber(2);
        List<String> taps = new ArrayList<>();
        pictures.setOnDialogClickListener(new AddImageListView.OnItemGiidClickListener() {
            @Override
            public void onClicAdd() {
                taps.add("add");
            }

            @Override
            public void onClicDelete(int position) {
                taps.add("delete " + position);
            }

            @Override
            public void onClicLook(String head, int position) {
                taps.add("look " + head + " " + position);
            }
        });
        GridView grid = pictures.findViewById(R.id.gridView);
        ListAdapter cells = grid.getAdapter();

        // With no pictures there is only the add tile, and it has no delete button.
        assertEquals(1, cells.getCount());
        View add = cells.getView(0, null, grid);
        assertEquals(View.GONE, add.findViewById(R.id.delete_image).getVisibility());
        // The tap is recorded as "add".
        add.findViewById(R.id.add_image).performClick();

        pictures.setAddList("/sdcard/DCIM/a.jpg");
        assertEquals(2, cells.getCount());
        View first = cells.getView(0, null, grid);
        assertEquals(View.VISIBLE, first.findViewById(R.id.delete_image).getVisibility());
        // A tap on a picture cell reports look with the picture's path and its position.
        first.findViewById(R.id.add_image).performClick();
        // The second cell is now the add tile, so it has no delete button.
        assertEquals(View.GONE, cells.getView(1, null, grid).findViewById(R.id.delete_image).getVisibility());

        pictures.setAddList("/sdcard/DCIM/b.jpg");
        assertEquals(2, cells.getCount()); // the limit is reached: no add tile
        Shopper.pauseBeforeTap();
        cells.getView(0, null, grid).findViewById(R.id.delete_image).performClick();
        // This runs the main looper 400 ms ahead so the cell's shrink finishes and the picture
        // leaves the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(Arrays.asList("/sdcard/DCIM/b.jpg"), pictures.getPictureList());
        // The grid is back under the limit, so the add tile returns: one picture plus the add tile
        // makes two cells.
        assertEquals(2, cells.getCount());
        assertEquals(Arrays.asList("add", "look /sdcard/DCIM/a.jpg 0", "delete 0"), taps);
    }
}
