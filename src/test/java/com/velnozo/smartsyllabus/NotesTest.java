/*
 * Exercises memos end to end: writing one from a timetable cell, editing one from the list,
 * ordering the list by creation time, and deleting the selected memos after a confirmation. Both
 * the screens and the helpers here use MySqLite_Notes opened with 1, and stored() reads its rows
 * back for comparison. write() builds a memo screen from a given intent, so the same intent can be
 * saved twice or taken from whichever screen started it.
 */
package com.velnozo.smartsyllabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.NoteActivity;
import com.velnozo.smartsyllabus.activity.NoteListActivity;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyNoteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private List<MyNoteInfo> stored() {
        MySqLite_Notes dataBase = new MySqLite_Notes(app, 1);
        List<MyNoteInfo> list = dataBase.queryData();
        dataBase.close();
        return list;
    }

    private void write(Intent intent, String body) {
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class, intent).setup().get();
        EditText edit = note.findViewById(R.id.note_body);
        edit.setText(body);
        note.findViewById(R.id.note_save).performClick();
        // Every save must finish the screen, even an empty one.
        assertTrue(note.isFinishing());
    }

    /**
     * Inserts straight into the database with the body equal to the title. The last-edit time and
     * position are never set, so they stay 0.
     */
    private void addNote(String title, long firstTime) {
        MyNoteInfo info = new MyNoteInfo();
        info.setTitle(title);
        info.setFirstTime(firstTime);
        info.setBody(title);
        MySqLite_Notes dataBase = new MySqLite_Notes(app, 1);
        dataBase.insertData(info);
        dataBase.close();
    }

    @Test
    public void noteWrittenFromAClassIsListedAndMarksItsCell() {
        Fixtures.addClass(app, 3, "2,3", Fixtures.ALL_WEEKS, "高数", "A101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The class is on day 3 in periods 2 and 3, and the long click is on its second period, 3.
        Fixtures.cell(main, 3, 3).performLongClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // An empty body saves nothing, yet the screen still finishes.
        write(intent, "");
        assertTrue(stored().isEmpty());
        // Reusing the intent means the saved memo comes from the same cell.
        write(intent, "交作业");

        MyNoteInfo info = stored().get(0);
        // The memo's title is taken from the class name.
        assertEquals("高数", info.getTitle());
        // The position is the class's own, 24 + 1 for day 3 period 2, not the clicked period 3.
        assertEquals(24 + 1, info.getIndex());
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.notelist_list)).getAdapter().getCount());
        // The empty hint is hidden once the list has an item.
        assertEquals(View.GONE, list.findViewById(R.id.notelist_empty).getVisibility());
        MySqLite_Notes dataBase = new MySqLite_Notes(app, 1);
        // The set of positions with memos this week includes 25, which is what marks that cell.
        assertTrue(dataBase.queryDataOfThisWeekReturnSet().contains(24 + 1));
        dataBase.close();
    }

    @Test
    public void editingChangesTheBodyNotTheCount() {
        addNote("高数", System.currentTimeMillis());
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.notelist_list);
        // Clicking the first row starts the memo screen for that memo, and the intent is taken
        // from the list screen.
        listView.performItemClick(null, 0, 0);
        write(shadowOf(list).getNextStartedActivity(), "改过了");
        // Saving an edited memo updates its row in place, so the count stays at one.
        assertEquals(1, stored().size());
        assertEquals("改过了", stored().get(0).getBody());
    }

    @Test
    public void listIsNewestFirst() {
        // The memos are inserted out of time order, so the check below tests sorting and not
        // insertion order.
        addNote("旧", 1000);
        addNote("新", 3000);
        addNote("中", 2000);
        ListView listView = Robolectric.buildActivity(NoteListActivity.class).setup().get().findViewById(R.id.notelist_list);
        String order = "";
        for (int i = 0; i < 3; i++) {
            order += ((MyNoteInfo) listView.getAdapter().getItem(i)).getTitle();
        }
        // Newest first means creation times 3000, 2000, then 1000.
        assertEquals("新中旧", order);
    }

    @Test
    public void selectedNotesAreDeletedAfterConfirming() {
        addNote("一", 1000);
        addNote("二", 2000);
        NoteListActivity list = Robolectric.buildActivity(NoteListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.notelist_list);
        // Idling lets the ListView lay out its rows, so getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 2; i++) {
            ((CheckBox) listView.getChildAt(i).findViewById(R.id.item_select)).setChecked(true);
        }
        list.findViewById(R.id.notelist_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
        // Confirming empties both the adapter and the database, and the empty hint comes back.
        assertEquals(0, listView.getAdapter().getCount());
        assertTrue(stored().isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.notelist_empty).getVisibility());
    }
}
