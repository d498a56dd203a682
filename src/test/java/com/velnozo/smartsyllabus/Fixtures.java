/*
 * Shared test helpers that write period times and classes straight into the app's preferences and
 * class database, read back the two lines of the service's notification, and find timetable cells
 * by their layout margins. Tests that depend on the clock call freshMinute before now(), so the
 * times they write stay valid until their checks run.
 */
package com.velnozo.smartsyllabus;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.TimeSet_DetailActivity;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.util.MyUtil;
import com.velnozo.smartsyllabus.view.MyRectangle;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** Test data: period times around the current minute and classes stored as the edit screen does. */
public class Fixtures {
    /**
     * Weeks 1 to 22, written as the comma list that a class stores.
     */
    public static final String ALL_WEEKS = "1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22";

    /** Minutes since midnight now. */
    public static int now() {
        Calendar calendar = Calendar.getInstance();
        // For example, 14:05 gives 14*60 + 5 = 845.
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** Today, Monday = 1. */
    public static int today() {
        // Calendar numbers Sunday as 1, so the value goes through MyUtil.weekToWeek to get the
        // timetable's numbering.
        return MyUtil.weekToWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
    }

    /** Waits for a new minute when this one is nearly over, so that a test runs within one minute. */
    public static void freshMinute() throws InterruptedException {
        int second = Calendar.getInstance().get(Calendar.SECOND);
        if (second >= 50) {
            // Sleeps until one second into the next minute. At second 55 that is (61-55) s = 6 s.
            Thread.sleep((61 - second) * 1000L);
        }
    }

    /** Period i starts at first + (i-1)*50 minutes and lasts 45. */
    public static void setTimes(Context context, int first) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_TIMESET", Context.MODE_PRIVATE).edit();
        for (int i = 1; i <= 12; i++) {
            // Each value is index'start'length, with quotes between the parts. With first = 480,
            // period 3 is stored as 3'580'45.
            editor.putString(TimeSet_DetailActivity.getNameByIndex(i), i + "'" + (first + (i - 1) * 50) + "'45");
        }
        // commit writes synchronously, so a service or screen started next reads the new times.
        editor.commit();
    }

    public static void addClass(Context context, int day, String periods, String weeks, String name, String place) {
        MyClassInfo info = new MyClassInfo();
        // NotesTest expects day 3 with periods "2,3" to land at 24 + 1, so the first period, 2,
        // sets the offset.
        info.setIndex((day - 1) * 12 + MySqLite_ClassInfo.getFirstClass(periods) - 1);
        info.setName(name);
        info.setPlace(place);
        info.setWhichClass(periods);
        info.setWhichWeek(weeks);
        info.setR(200);
        MySqLite_ClassInfo dataBase = new MySqLite_ClassInfo(context);
        dataBase.insertData(info);
        dataBase.close();
    }

    /** Runs what is queued on the main thread, then gives the two lines of the service's notification. */
    public static String[] notified(Context context) {
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under id R.string.foreService carries a custom content view.
        // Applying it into a throwaway parent gives the two text views to read.
        View view = shadowOf(manager).getNotification(R.string.foreService).contentView.apply(context, new FrameLayout(context));
        return new String[]{((TextView) view.findViewById(R.id.notify_title)).getText().toString(),
                ((TextView) view.findViewById(R.id.notify_littletitle)).getText().toString()};
    }

    /** The timetable's cell of that day and period. */
    public static MyRectangle cell(MainActivity activity, int day, int period) {
        FrameLayout grid = activity.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) grid.getChildAt(i).getLayoutParams();
            // Cells are matched by their margins. The left margin is the class column plus one
            // cell width per earlier day, and the top margin is the week row plus one cell height
            // per earlier period.
            if (grid.getChildAt(i) instanceof MyRectangle
                    && params.leftMargin == MainActivity.classWidth + (day - 1) * MainActivity.rectangleWidth
                    && params.topMargin == MainActivity.weekHeight + (period - 1) * MainActivity.rectangleHeight) {
                return (MyRectangle) grid.getChildAt(i);
            }
        }
        // Returns null when no cell has those margins, for example a period beyond the count the
        // timetable shows.
        return null;
    }
}
