/*
 * Checks the file helper against Robolectric's mounted external storage. Created files are listed
 * without hidden names and sorted. Each listed file's duration comes from a media player that must
 * end up released. Deleting shrinks the folder, and listing a plain file instead of a folder gives
 * null.
 */
package com.velnozo.smartsyllabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.velnozo.smartsyllabus.file.FileManager;
import com.velnozo.smartsyllabus.file.FileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    @Test
    public void createsListsWithoutHiddenSortedAndDeletes() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every player the shadow creates is recorded, so the test can count them and check their
        // final state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String dir = Environment.getExternalStorageDirectory() + "/smartSchedule";
        for (String name : new String[]{"b.txt", "A.txt", ".hidden"}) {
            // Each created file is then given fake media info under its full path, which is what
            // the players will read.
            FileManager.createFile("smartSchedule", name);
            // what the player reads of the file: 185.4 s
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dir + "/" + name), new ShadowMediaPlayer.MediaInfo(185400, 0));
        }
        List<FileModel> list = FileManager.getFileListWithOutHide(dir);
        assertEquals(2, list.size());
        assertEquals("A.txt", list.get(0).getFileName());
        assertEquals(dir + "/b.txt", list.get(1).getFilePath());
        // The 185400 ms of media info becomes 185 s, with the fraction dropped.
        assertEquals(185, list.get(1).getDuration());

        assertTrue(FileManager.deleteFile("smartSchedule", "A.txt"));
        assertEquals("b.txt", FileManager.getFileListWithOutHide(dir).get(0).getFileName());
        // getFileList still includes .hidden, so after deleting A.txt it holds b.txt and .hidden.
        assertEquals(3 - 1, FileManager.getFileList(dir).size());
        assertNull(FileManager.getFileList(dir + "/b.txt")); // a file, not a folder
        // Five players match one per listed file: 2 for the first hidden-free listing, 1 for the
        // second and 2 for getFileList.
        assertEquals(5, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState()); // released
        }
    }
}
