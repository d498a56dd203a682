/*
 * Checks that saving the settings screen reaches the timetable and the service, that the week
 * count moves on each Monday from a stored starting week, and that the about screen shows the
 * version. The first test waits for a fresh minute, because it later writes period times relative
 * to now() and expects a reminder worked out from them.
 */
package com.velnozo.smartsyllabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.velnozo.smartsyllabus.activity.AboutActivity;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.SetActivity;
import com.velnozo.smartsyllabus.activity.TimeSet_DetailActivity;
import com.velnozo.smartsyllabus.dialog.MyNotifyDialog;
import com.velnozo.smartsyllabus.service.MyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedSettingsReachTheTimetableAndTheService() throws Exception {
        Fixtures.freshMinute();
        // The main screen is created first. Its static classNumADay is read after the save.
        Robolectric.buildActivity(MainActivity.class).setup();
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        ((EditText) set.findViewById(R.id.set_morning)).setText("5");
        ((EditText) set.findViewById(R.id.set_notifyBefore)).setText("30");
        ((CheckBox) set.findViewById(R.id.set_automatic)).setChecked(true);
        set.findViewById(R.id.set_save).performClick();

        // With 5 morning periods the day totals 11, so the other counts left as they were add up
        // to 6.
        assertEquals(11, MainActivity.classNumADay);
        // Turning on automatic mode starts the service straight after the save.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the counts changed: the dialog offers the period times
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyNotifyDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        // Confirming the dialog opens the period-time screen.
        assertEquals(TimeSet_DetailActivity.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());

        // the service reminds 30 minutes before the class
        Fixtures.setTimes(app, Fixtures.now() + 30);
        Fixtures.addClass(app, Fixtures.today(), "1", Fixtures.ALL_WEEKS, "高数", "A101");
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        assertEquals("还有30分钟就要上课了", Fixtures.notified(app)[1]);
    }

    @Test
    public void weekCountGrowsEachMonday() {
        SharedPreferences preferences = app.getSharedPreferences("MY_SET", 0);
        // With no stored week, the count starts at 1.
        assertEquals(1, SetActivity.getWeekIndex(preferences));
        Calendar monday = Calendar.getInstance();
        monday.add(Calendar.DAY_OF_YEAR, 1 - Fixtures.today());
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        // Week 3 is stored as starting at this Monday's midnight, found by stepping back today-1
        // days.
        preferences.edit().putInt("SET_WEEK", 3).putLong("SET_WEEK_TIME", monday.getTimeInMillis()).commit();
        // No Monday has passed since then, so the count is still 3.
        assertEquals(3, SetActivity.getWeekIndex(preferences));
        preferences.edit().putLong("SET_WEEK_TIME", monday.getTimeInMillis() - 60000).commit();
        // One minute before Monday midnight falls in the previous week, so one Monday has passed:
        // 4.
        assertEquals(4, SetActivity.getWeekIndex(preferences));
        preferences.edit().putLong("SET_WEEK_TIME", monday.getTimeInMillis() - 15 * 24 * 3600000L).commit();
        // Fifteen days back is a Sunday, and the Mondays 14 days back, 7 days back and this one
        // have passed since: 3 + 3 = 6.
        assertEquals(6, SetActivity.getWeekIndex(preferences));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
    }
}
