/*
 * Drives the class edit screen under Robolectric and checks what it writes to the class database.
 * The tests cover saving a new class from a free timetable cell, replacing the class held in a
 * chosen period after a warning, and deleting after a confirmation. stored() reads the rows back
 * through its own connection, which it opens and closes each time. setUp loads the main activity's
 * settings into the application before every test.
 */
package com.velnozo.smartsyllabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velnozo.smartsyllabus.activity.EditActivityParent;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.dialog.MyTrueOrFauseDialog;
import com.velnozo.smartsyllabus.dialog.MyWarnDialog;
import com.velnozo.smartsyllabus.info.MyClassInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        MainActivity.loadSettings(app);
    }

    private EditActivityParent open(int index) {
        Intent intent = new Intent(app, EditActivityParent.class).putExtra("index", index);
        // The index extra is the cell position (day-1)*12 + period-1, the same layout that
        // Fixtures.addClass writes.
        return Robolectric.buildActivity(EditActivityParent.class, intent).setup().get();
    }

    private List<MyClassInfo> stored() {
        MySqLite_ClassInfo dataBase = new MySqLite_ClassInfo(app);
        List<MyClassInfo> list = dataBase.queryData();
        dataBase.close();
        return list;
    }

    @Test
    public void savesAFreeSlotAndRefusesAnEmptyName() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking the free cell for day 2, period 3 starts the edit screen, and that started
        // intent is used to build the screen below.
        Fixtures.cell(main.get(), 2, 3).performClick();
        EditActivityParent edit = Robolectric.buildActivity(EditActivityParent.class,
                shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edit_place)).setText("A101");
        edit.findViewById(R.id.edit_save).performClick();
        // With a place but no name, saving is refused: the screen stays open and no row is
        // written.
        assertFalse(edit.isFinishing());
        assertTrue(stored().isEmpty());

        ((EditText) edit.findViewById(R.id.edit_name)).setText("高数");
        // The single-weeks button picks the odd weeks. The checks below expect 11 of them, each
        // ending in an odd digit, such as 1,3,...,21.
        edit.findViewById(R.id.edit_week_single).performClick();
        edit.findViewById(R.id.edit_save).performClick();
        assertTrue(edit.isFinishing());
        MyClassInfo info = stored().get(0);
        // 14 = (2-1)*12 + (3-1), which is day 2, period 3.
        assertEquals(14, info.getIndex());
        assertEquals("3", info.getWhichClass());
        assertEquals(11, info.getWhichWeek().split(",").length);
        assertTrue(info.getWhichWeek().matches("[0-9]*[13579](,[0-9]*[13579])*"));
        // After a pause and resume, the timetable is expected to show the new class in that cell.
        main.pause().resume();
        assertEquals("高数", Fixtures.cell(main.get(), 2, 3).getClassInfo().getName());
    }

    @Test
    public void replacesTheClassHeldInAChosenPeriod() {
        // The stored class sits in Monday's first period. The screen is opened on period 2, and
        // ticking the first period box then selects the period that class holds.
        Fixtures.addClass(app, 1, "1", Fixtures.ALL_WEEKS, "高数", "");
        EditActivityParent edit = open(1); // Monday, period 2
        ((EditText) edit.findViewById(R.id.edit_name)).setText("英语");
        ((CheckBox) ((LinearLayout) edit.findViewById(R.id.edit_classes)).getChildAt(0)).setChecked(true);
        edit.findViewById(R.id.edit_save).performClick();
        // Saving over an occupied period first shows a warning and leaves the old row untouched.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyWarnDialog);
        assertEquals(1, stored().size());

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        List<MyClassInfo> list = stored();
        assertEquals(1, list.size());
        assertEquals("英语", list.get(0).getName());
        // Confirming replaces the old row instead of adding one. The row is at index 0, the period
        // ticked in the box, not the period the screen was opened on.
        assertEquals(0, list.get(0).getIndex());
    }

    @Test
    public void deletesAfterConfirming() {
        // The class spans Monday's periods 1 and 2. Opening position 1 finds it, as the prefilled
        // name shows.
        Fixtures.addClass(app, 1, "1,2", Fixtures.ALL_WEEKS, "高数", "A101");
        EditActivityParent edit = open(1);
        assertEquals("高数", ((EditText) edit.findViewById(R.id.edit_name)).getText().toString());
        edit.findViewById(R.id.edit_delete).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyTrueOrFauseDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        // Idling the main looper runs the work the confirm left queued, so the checks see the
        // finished deletion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored().isEmpty());
        assertTrue(edit.isFinishing());
    }
}
