/*
 * Drives the period-time settings screen under Robolectric. Each test builds a fresh
 * TimeSet_DetailActivity after loading the app settings. It then checks the list text, the values
 * saved in the "MY_TIMESET" preferences and the times other code reads back. Times are minutes
 * after midnight, so 540 is 09:00 and 585 is 09:45. The overlap tests call the activity's shifting
 * methods directly on hand-made lists, and the last test drives a WheelView with raw touch events
 * to check both the chosen item and the order of listener calls.
 */
package com.velnozo.smartsyllabus;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.TimeSet_DetailActivity;
import com.velnozo.smartsyllabus.adapter.NumericWheelAdapter;
import com.velnozo.smartsyllabus.info.MyClassTimeInfo;
import com.velnozo.smartsyllabus.listener.OnWheelChangedListener;
import com.velnozo.smartsyllabus.listener.OnWheelScrollListener;
import com.velnozo.smartsyllabus.util.MyWeekAndClassManager;
import com.velnozo.smartsyllabus.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeSetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TimeSet_DetailActivity timeSet;

    @Before
    public void setUp() {
        // Runs before the activity is built, so the screen is set up from the stored settings.
        MainActivity.loadSettings(app);
        timeSet = Robolectric.buildActivity(TimeSet_DetailActivity.class).setup().get();
    }

    /**
     * Gives each period as start-end with spaces between and trims the trailing space, so a whole
     * list is compared in one assertion; an empty list gives an empty string.
     */
    private static String times(List<MyClassTimeInfo> list) {
        String str = "";
        for (MyClassTimeInfo info : list) {
            str += info.getStartTime() + "-" + info.getEndTime() + " ";
        }
        return str.trim();
    }

    @Test
    public void periodEditedInTheDialogIsSavedAndUsed() {
        // The list is the first child of the content view, and its item 1 is the second period.
        ListView listView = (ListView) ((ViewGroup) timeSet.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("第二节  08:50 - 09:35", listView.getAdapter().getItem(1));
        // Clicking position 1 opens the edit dialog, which ShadowDialog then hands back as the
        // latest dialog.
        listView.performItemClick(null, 1, 1);
        int[] ids = {R.id.timePicker_from_hour, R.id.timePicker_from_min, R.id.timePicker_to_hour, R.id.timePicker_to_min};
        // The wheels take these values as item positions, so 9, 0, 9, 45 set the period to 09:00 -
        // 09:45.
        int[] values = {9, 0, 9, 45};
        for (int i = 0; i < 4; i++) {
            ((WheelView) ShadowDialog.getLatestDialog().findViewById(ids[i])).setCurrentItem(values[i]);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();

        assertEquals("第二节  09:00 - 09:45", listView.getAdapter().getItem(1));
        // Period 3 now starts where period 2 ends, at 585, and keeps its 45 minutes, ending at
        // 630.
        assertEquals("第三节  09:45 - 10:30", listView.getAdapter().getItem(2));
        HashMap<String, MyClassTimeInfo> set = TimeSet_DetailActivity.getTimeSet(
                app.getSharedPreferences("MY_TIMESET", 0));
        // The saved entry for list position 2 is keyed by getNameByIndex(3), so keys run one above
        // list positions.
        assertEquals(585, set.get(TimeSet_DetailActivity.getNameByIndex(3)).getStartTime());
        assertEquals(630, set.get(TimeSet_DetailActivity.getNameByIndex(3)).getEndTime());
        // getTimeByClassIndex reads the saved start of period 2, which is 540.
        assertEquals(540, new MyWeekAndClassManager().getTimeByClassIndex(app, 2));
    }

    @Test
    public void overlappingPeriodsMoveAndKeepTheirLength() {
        List<MyClassTimeInfo> list = new ArrayList<MyClassTimeInfo>(Arrays.asList(new MyClassTimeInfo(1, 480, 525),
                new MyClassTimeInfo(2, 500, 560), new MyClassTimeInfo(3, 570, 615), new MyClassTimeInfo(4, 600, 645)));
        // In this forward pass each period that starts before the previous one ends is pushed to
        // that end and keeps its length. Period 2 (500-560) moves to 525 and stays 60 long, which
        // pushes period 3 to 585-630 and period 4 to 630-675.
        timeSet.checkIsLeagleAdd(list);
        assertEquals("480-525 525-585 585-630 630-675", times(list));

        list = new ArrayList<MyClassTimeInfo>(Arrays.asList(new MyClassTimeInfo(1, 480, 525),
                new MyClassTimeInfo(2, 500, 545), new MyClassTimeInfo(3, 560, 600), new MyClassTimeInfo(4, 520, 565)));
        // The backward pass works from the last period, which stays at 520-565. Period 3 (560-600)
        // must end by 520, so it becomes 480-520. Period 2 then ends at 480 as 435-480, and period
        // 1 ends at 435 as 390-435.
        timeSet.checkIsLeagleReduce(list);
        assertEquals("390-435 435-480 480-520 520-565", times(list));
    }

    @Test
    public void storedTimesAreReadBack() {
        // The stored value holds index, start and a length, separated by apostrophes, so 700 with
        // 50 reads back as 700 to 750.
        app.getSharedPreferences("MY_TIMESET", 0).edit().putString(TimeSet_DetailActivity.getNameByIndex(4), "4'700'50").commit();
        HashMap<String, MyClassTimeInfo> set = TimeSet_DetailActivity.getTimeSet(app.getSharedPreferences("MY_TIMESET", 0));
        MyClassTimeInfo fourth = set.get(TimeSet_DetailActivity.getNameByIndex(4));
        assertEquals(4, fourth.getIndex());
        assertEquals(700, fourth.getStartTime());
        assertEquals(750, fourth.getEndTime());
        // never saved: the default the list shows
        assertEquals(480 + 4 * 50, set.get(TimeSet_DetailActivity.getNameByIndex(5)).getStartTime());
    }

    @Test
    public void wheelDragMovesTheItemAndTellsListeners() {
        WheelView wheel = new WheelView(app, null);
        wheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        // The wheel is cyclic over 0 to 59 and starts at 58, so two steps forward wrap past 59 to
        // 0.
        wheel.setCyclic(true);
        wheel.setCurrentItem(58);
        final List<String> told = new ArrayList<String>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                told.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                told.add("start");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                told.add("end");
            }
        });
        wheel.measure(0, 0);
        // A third of the measured height serves as one item step, so the drag from 3 * step up to
        // step - 1 covers just over two steps.
        float step = wheel.getMeasuredHeight() / 3f;
        long time = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 3 * step, 0));
        wheel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, step - 1, 0));
        wheel.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, step - 1, 0));
        assertEquals(0, wheel.getCurrentItem());
        // Listeners see one start, then a single change straight from 58 to 0 rather than one per
        // item, and the end only after ACTION_UP.
        assertEquals("[start, 58>0, end]", told.toString());
    }
}
