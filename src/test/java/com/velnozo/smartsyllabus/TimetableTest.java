/*
 * Checks the timetable end to end under Robolectric. Fixtures writes classes, notes, the current
 * week and the period times. MainActivity is then built, and its grid cells, drawn pixels and
 * click intents are checked. Other tests query MySqLite_ClassInfo and MyWeekAndClassManager
 * directly: which class sits at a week, day and period, which class comes next, and which period
 * the clock is in. Days run 1 to 7, and a cell's index is (day - 1) * 12 + (period - 1), so day 2
 * period 4 is 15.
 */
package com.velnozo.smartsyllabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.velnozo.smartsyllabus.activity.EditActivityParent;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.util.MyWeekAndClassManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimetableTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void gridShowsThisWeeksClasses() throws Exception {
        Fixtures.freshMinute();
        // Week 2 is stamped with the current time, and the activity is later expected to report
        // weekIndex 2.
        app.getSharedPreferences("MY_SET", 0).edit().putInt("SET_WEEK", 2)
                .putLong("SET_WEEK_TIME", System.currentTimeMillis()).commit();
        Fixtures.setTimes(app, Fixtures.now() - 55); // period 2 is on
        int day = Fixtures.today();
        Fixtures.addClass(app, day, "1,2", Fixtures.ALL_WEEKS, "高数", "A101");
        // day % 7 + 1 is tomorrow, with day 7 wrapping to 1. The period 3 class in weeks 2 and 4
        // shows this week, while the period 4 class in weeks 1 and 3 must not.
        Fixtures.addClass(app, day % 7 + 1, "3", "2,4", "英语", "B202");
        Fixtures.addClass(app, day % 7 + 1, "4", "1,3", "物理", "C303");
        MySqLite_Notes notes = new MySqLite_Notes(app, 1);
        MyNoteInfo note = new MyNoteInfo();
        // Index (day - 1) * 12 is today's period 1 cell, so only the first 高数 cell carries the
        // note.
        note.setIndex((day - 1) * 12);
        note.setFirstTime(System.currentTimeMillis());
        note.setTitle("高数");
        note.setBody("作业");
        notes.insertData(note);
        notes.close();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TreeMap<String, String> shown = new TreeMap<String, String>();
        for (int d = 1; d <= 7; d++) {
            for (int period = 1; period <= MainActivity.classNumADay; period++) {
                MyClassInfo info = Fixtures.cell(activity, d, period).getClassInfo();
                if (info != null) {
                    shown.put(d + "," + period, info.getName());
                }
            }
        }
        TreeMap<String, String> expected = new TreeMap<String, String>();
        expected.put(day + ",1", "高数");
        expected.put(day + ",2", "高数");
        expected.put((day % 7 + 1) + ",3", "英语");
        assertEquals(expected, shown);

        FrameLayout grid = activity.findViewById(R.id.grid);
        Bitmap bitmap = Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888);
        grid.draw(new Canvas(bitmap));
        // Left edge of today's column: the period label column plus one cell width for each
        // earlier day, with y just under the weekday header.
        int x = MainActivity.classWidth + (day - 1) * MainActivity.rectangleWidth;
        int y = MainActivity.weekHeight;
        assertEquals(Color.rgb(200, 0, 0), bitmap.getPixel(x + 3, y + 3)); // the class's colour
        // The top-right corner of the period 1 cell holds the note marker. The same corner one
        // cell lower is plain class colour, so the marker follows the note's index.
        assertNotEquals(Color.rgb(200, 0, 0), bitmap.getPixel(x + MainActivity.rectangleWidth - 2, y + 3)); // note marker
        assertEquals(Color.rgb(200, 0, 0), bitmap.getPixel(x + MainActivity.rectangleWidth - 2, y + MainActivity.rectangleHeight + 3));
        // In the label column, period 1 has the normal shade and the current period 2 a darker
        // one.
        assertEquals(Color.rgb(214, 226, 242), bitmap.getPixel(3, y + 3)); // period 1
        assertEquals(Color.rgb(151, 188, 232), bitmap.getPixel(3, y + MainActivity.rectangleHeight + 3)); // period 2, now
        assertEquals(2, MainActivity.weekIndex);

        // Clicking the empty cell for tomorrow's period 5 opens the editor with index (day % 7) *
        // 12 + 4.
        Fixtures.cell(activity, day % 7 + 1, 5).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivityParent.class.getName(), edit.getComponent().getClassName());
        assertEquals((day % 7) * 12 + 4, edit.getIntExtra("index", -1));
    }

    @Test
    public void classIsFoundByWeekDayAndAnyOfItsPeriods() {
        Fixtures.addClass(app, 2, "3,4", "1,3,5", "高数", "");
        MySqLite_ClassInfo dataBase = new MySqLite_ClassInfo(app);
        // Week 3 is among weeks 1, 3 and 5, and period 4 is one of the class's periods 3 and 4;
        // getNextClass still reports 3 when the class is found through period 4.
        MyClassInfo second = dataBase.getDataByWeekAndClass(3, 2, 4);
        assertEquals("高数", second.getName());
        assertEquals(3, second.getNextClass());
        assertNull(dataBase.getDataByWeekAndClass(2, 2, 3)); // an even week
        assertNull(dataBase.getDataByWeekAndClass(1, 3, 3)); // another day
        assertNull(dataBase.getDataByWeekAndClass(1, 2, 5)); // another period
        // 12 + 3 is the cell index of day 2 period 4.
        assertEquals("高数", dataBase.getTheFirstClassDataByDayAndIndex(5, 12 + 3).getName());
        // 84 = 7 * 12 is one past the last cell (day 7 period 12), so nothing is found.
        assertNull(dataBase.getTheFirstClassDataByDayAndIndex(1, 84));
        dataBase.close();
    }

    @Test
    public void nextClassSkipsTheCurrentOneAndLooksInLaterWeeks() {
        MainActivity.loadSettings(app);
        Fixtures.addClass(app, 2, "1,2", Fixtures.ALL_WEEKS, "高数", "");
        Fixtures.addClass(app, 1, "1", "2", "英语", "");
        MyWeekAndClassManager manager = new MyWeekAndClassManager();
        // Monday of week 1, before period 1
        MyClassInfo next = manager.getClassInfoUntilHave(new MySqLite_ClassInfo(app), app, 1, 0, 10, 1);
        assertEquals("高数", next.getName());
        assertEquals(1, next.getNextWeek());
        // Tuesday of week 1 in period 1 or 2 of 高数: the next is 英语 in week 2
        for (int period = 1; period <= 2; period++) {
            // Being in either 高数 period skips that class. Tuesday has nothing later in week 1, so
            // the search goes on to Monday of week 2.
            next = manager.getClassInfoUntilHave(new MySqLite_ClassInfo(app), app, 2, period, 10, 1);
            assertEquals("英语", next.getName());
            assertEquals(2, next.getNextWeek());
        }
        // A search starting in week 22 returns no class.
        assertNull(manager.getClassInfoUntilHave(new MySqLite_ClassInfo(app), app, 3, 1, 10, 22));
    }

    @Test
    public void betweenPeriodsTheIndexIsNotAPeriodInProgress() throws Exception {
        Fixtures.freshMinute();
        // Twelve periods a day are needed so that period 12 exists, and loadSettings picks up the
        // change.
        app.getSharedPreferences("MY_SET", 0).edit().putInt("SET_CLASSNUM", 12).commit();
        MainActivity.loadSettings(app);
        MyWeekAndClassManager manager = new MyWeekAndClassManager();
        // Period 12 starts 11 * 50 = 550 minutes after the base, and 548 = 550 - 2 puts that start
        // 2 minutes from now.
        Fixtures.setTimes(app, Fixtures.now() - 548); // period 11 is over, period 12 starts in 2 minutes
        // Between periods the result is the negative of the last finished period, here -11.
        assertEquals(-11, manager.getClassIndexByTime(app));
        Fixtures.setTimes(app, Fixtures.now() - 600); // period 12 is over
        // 600 = 550 + 50, so period 12 started 50 minutes ago and is over; after the last period
        // the result is -12.
        assertEquals(-12, manager.getClassIndexByTime(app));
    }
}
