package com.evletor.library.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evletor.library.R;
import com.evletor.library.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test opens its screens through open(), so the finally block can destroy every one of them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppManagerTest {

    /**
     * The subclasses below differ only by class, which is all that finishForActivity tells apart
     * here.
     */
    public static class Page extends BaseActivity {
        @Override
        protected int setLayoutRes() {
            return R.layout.activity_photo;
        }

        @Override
        protected void findViews(@Nullable Bundle savedInstanceState) {
        }

        @Override
        protected void initData() {
        }
    }

    public static class Home extends Page {
    }

    public static class Detail extends Page {
    }

    public static class Other extends Page {
    }

    /**
     * These are the screens still open, in the order they were opened.
     */
    private final List<ActivityController<? extends Page>> opened = new ArrayList<>();

    private <T extends Page> T open(Class<T> cls) {
        // setup() takes the activity through create, start and resume before the test uses it.
        ActivityController<T> controller = Robolectric.buildActivity(cls).setup();
        opened.add(controller);
        return controller.get();
    }

    @Test
    public void finishForActivityFinishesWhatIsAboveTheTopmostOfThatClass() {
        try {
            Home home1 = open(Home.class);
            Detail detail1 = open(Detail.class);
            Home home2 = open(Home.class);
            Detail detail2 = open(Detail.class);
            Other other = open(Other.class);

            // The stack is home1, detail1, home2, detail2, other. Only the two above home2 finish;
            // home2 and everything below it stay.
            AppManager.getAppManager().finishForActivity(Home.class);
            assertTrue(detail2.isFinishing());
            assertTrue(other.isFinishing());
            assertFalse(home2.isFinishing());
            assertFalse(detail1.isFinishing());
            assertFalse(home1.isFinishing());

            // Other left the stack: nothing is finished for it
            AppManager.getAppManager().finishForActivity(Other.class);
            assertFalse(home2.isFinishing());
            assertFalse(detail1.isFinishing());

            // a destroyed activity leaves the stack: with home2 gone, home1 is the topmost Home
            opened.remove(opened.size() - 1).pause().stop().destroy();
            opened.remove(opened.size() - 1).pause().stop().destroy();
            opened.remove(opened.size() - 1).pause().stop().destroy();
            AppManager.getAppManager().finishForActivity(Home.class);
            assertTrue(detail1.isFinishing());
            assertFalse(home1.isFinishing());
        } finally {
            // Whatever is still open is destroyed here, even when an assertion fails.
            for (ActivityController<? extends Page> c : opened) {
                c.pause().stop().destroy();
            }
        }
    }
}
