/*
 * Checks the page callbacks of `ViewPagerLayoutManager` on a vertical `RecyclerView` of three
 * full-screen pages. After the first layout it reports init only. Each quick upward swipe then
 * releases the page it leaves and selects the next one, flagging the last page as the bottom.
 * Callbacks are written into `events` as text, and the list is cleared before each swipe so only
 * that swipe's reports are compared.
 */
package com.dorrirex.luck.widget.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// Views alone: the app's own Application is not needed.
@Config(application = android.app.Application.class)
public class ViewPagerLayoutManagerTest {
    /**
     * Holds each callback as text, such as "release true 0", in the order the callbacks fire.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void reportsInitThenEachPageTheListSettlesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
        ViewPagerLayoutManager layoutManager = new ViewPagerLayoutManager(activity, OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                events.add("init");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                events.add("release " + isNext + " " + position);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                events.add("selected " + position + " " + isBottom);
            }
        });
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View page = new View(parent.getContext());
                // Each page fills the list, so exactly one child is laid out at a time.
                page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Running the main looper lets the first layout happen, which is when init is reported.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("init"), events);
        assertEquals(1, recyclerView.getChildCount());

        // A quick swipe up moves on exactly one page.
        events.clear();
        swipeUp(recyclerView);
        // Leaving page 0 forward reports release with `isNext` true, then page 1 is selected with
        // `isBottom` false.
        assertEquals(List.of("release true 0", "selected 1 false"), events);

        events.clear();
        swipeUp(recyclerView);
        // Page 2 is the last of the three, so it is selected with `isBottom` true.
        assertEquals(List.of("release true 1", "selected 2 true"), events);
        assertEquals(1, recyclerView.getChildCount());
    }

    /**
     * Presses at y 400, then moves up 40 px every 10 ms for five steps to y 200, and lifts there
     * at 50 ms: 200 px in 50 ms, a fast fling.
     */
    private void swipeUp(RecyclerView recyclerView) {
        long start = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 5; i++) {
            recyclerView.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, MotionEvent.ACTION_MOVE, 100, 400 - 40 * i, 0));
        }
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        // Three seconds of looper time let the fling and the snap onto the next page finish before
        // events are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }
}
