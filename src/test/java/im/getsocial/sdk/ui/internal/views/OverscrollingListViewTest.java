/*
 * Robolectric tests that drive an OverscrollingListView holding three text rows with synthetic
 * finger drags and check which end's action runs. Each OverscrollView's action appends "top" or
 * "bottom" to the shared ran list, so every assertion is a comparison of that list. The pull
 * helper sends down, two moves and up, then drains the main looper so posted work has run before
 * any assertion.
 */
package im.getsocial.sdk.ui.internal.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull rules the feed and the notification center rest on: a short list, pulled with a finger. */
@RunWith(RobolectricTestRunner.class)
public class OverscrollingListViewTest {
    /**
     * JUnit makes a new test instance per test method, so this list starts empty in every test.
     */
    private final List<String> ran = new ArrayList<>();
    private OverscrollingListView list;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new OverscrollingListView(activity,
                new OverscrollView(activity, "Pull", "Release", () -> ran.add("top")),
                new OverscrollView(activity, "Pull", "Release", () -> ran.add("bottom")));
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        activity.setContentView(list);
        // Draining the looper lets the activity lay out the list before the first touch arrives.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // The midpoint move makes the drag arrive in two steps, e.g. pull(100, 400) moves to 250
        // and then to 400.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, 100, toY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullPastTopRunsTopAction() {
        pull(100, 400);
        assertEquals(Collections.singletonList("top"), ran);
    }

    @Test
    public void pullPastBottomRunsBottomAction() {
        // A finger moving up by 300 pixels drags the list past its bottom end.
        pull(400, 100);
        assertEquals(Collections.singletonList("bottom"), ran);
    }

    @Test
    public void shortPullRunsNeither() {
        // Drags of only 50 pixels, one down and one up, are expected to run neither action.
        pull(100, 150);
        pull(400, 350);
        assertEquals(Collections.emptyList(), ran);
    }
}
