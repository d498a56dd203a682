/*
 * Runs the foreground service against period times placed around the current minute. It checks the
 * notification text, the reminder defaults, ringer switching, start on boot, and stopping from the
 * menu. setUp first waits for a fresh minute, because each test writes times relative to now() and
 * expects them to hold until its checks. day is today, so the stored classes fall on the current
 * weekday. refresh() sends the broadcast that makes the running service compute its notification
 * again.
 */
package com.velnozo.smartsyllabus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import com.velnozo.smartsyllabus.activity.AboutActivity;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.SetActivity;
import com.velnozo.smartsyllabus.broadcast.ReStartServiceBroadcastReceiver;
import com.velnozo.smartsyllabus.info.MyNotifyInfo;
import com.velnozo.smartsyllabus.service.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int day;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshMinute();
        day = Fixtures.today();
    }

    private ServiceController<MyService> startService() {
        // startCommand(0, 1) means no flags and start id 1.
        return Robolectric.buildService(MyService.class).create().startCommand(0, 1);
    }

    private void refresh() {
        app.sendBroadcast(new Intent("myselfupdateBroadCast"));
    }

    @Test
    public void notificationNamesCurrentAndNextClass() {
        // Period 1 runs from now-5 to now+40, and period 2 starts at now+45.
        Fixtures.setTimes(app, Fixtures.now() - 5);
        Fixtures.addClass(app, day, "1", Fixtures.ALL_WEEKS, "高数", "A101");
        Fixtures.addClass(app, day, "2", Fixtures.ALL_WEEKS, "英语", "");
        // Ringer switching is turned off. In the ringer test below, where it stays on, the second
        // line reports the switch instead of the next class.
        app.getSharedPreferences("MY_SET", 0).edit().putBoolean("CB_AUTUMATIC_VIBRATE", false).commit();
        startService();
        String[] lines = Fixtures.notified(app);
        assertEquals("当前课程：高数 A101", lines[0]);
        assertEquals("下节课：英语，今天 第二节", lines[1]);
    }

    @Test
    public void remindsOncePerSessionWhenTheNextClassIsNear() {
        // Period 1 starts in 20 minutes, which is within the default reminder lead, as the second
        // line confirms.
        Fixtures.setTimes(app, Fixtures.now() + 20);
        Fixtures.addClass(app, day, "1", Fixtures.ALL_WEEKS, "高数", "A101");
        startService();
        String[] lines = Fixtures.notified(app);
        assertEquals("提示： 高数", lines[0]);
        assertEquals("还有20分钟就要上课了", lines[1]);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first reminder uses every default: sound, vibration and lights.
        assertEquals(Notification.DEFAULT_ALL, shadowOf(manager).getNotification(R.string.foreService).defaults);
        MyNotifyInfo vibrate = new MyNotifyInfo();
        vibrate.setMsgType(MyService.NOTIFY_VIBRATE);
        // A vibrate message posted straight to the service's handler reissues the notification
        // with vibration only.
        MyService.handler.obtainMessage(0, vibrate).sendToTarget();
        Fixtures.notified(app);
        assertEquals(Notification.DEFAULT_VIBRATE, shadowOf(manager).getNotification(R.string.foreService).defaults);

        // the same minute again: the morning was reminded today already
        refresh();
        lines = Fixtures.notified(app);
        assertEquals("当前没有课", lines[0]);
        // Instead of a second reminder, the next-class line now gives the name, the day and
        // period, and the place.
        assertEquals("下节课：高数，今天 第一节，A101", lines[1]);
    }

    @Test
    public void ringerVibratesDuringClassAndComesBackAfter() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        Fixtures.setTimes(app, Fixtures.now() - 5);
        Fixtures.addClass(app, day, "1", Fixtures.ALL_WEEKS, "高数", "A101");
        startService();
        assertEquals("已切换为振动模式", Fixtures.notified(app)[1]);
        // The ringer is switched to vibrate while period 1 runs.
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // period 1 is over, period 2 (no class) is on
        Fixtures.setTimes(app, Fixtures.now() - 50);
        refresh();
        // Once no class is on, the ringer goes back to normal and the second line says so.
        assertEquals("已恢复为正常模式", Fixtures.notified(app)[1]);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void bootStartsTheServiceOnlyInAutomaticMode() {
        Fixtures.setTimes(app, Fixtures.now() - 5);
        Fixtures.addClass(app, day, "1", Fixtures.ALL_WEEKS, "高数", "A101");
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // settings that other apps could read are refused from Android 7 on
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        // With automatic mode off, the boot broadcast starts no service.
        new ReStartServiceBroadcastReceiver().onReceive(app, boot);
        assertNull(shadowOf(app).getNextStartedService());

        app.getSharedPreferences("MY_SET", 0).edit().putBoolean("CB_AUTUMATICMODE", true)
                .putBoolean("CB_AUTUMATIC_VIBRATE", false).commit();
        new ReStartServiceBroadcastReceiver().onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedService();
        // With automatic mode on, the same broadcast starts MyService.
        assertEquals(MyService.class.getName(), started.getComponent().getClassName());

        // no activity has run since the boot
        MainActivity.preferences = null;
        // The service is built from the very intent the receiver started, with the activity's
        // static preferences cleared.
        Robolectric.buildService(MyService.class, started).create().startCommand(0, 1);
        assertEquals("当前课程：高数 A101", Fixtures.notified(app)[0]);
    }

    @Test
    public void menuOpensSettingsAndAboutAndStopsTheService() {
        ServiceController<MyService> service = startService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.moreButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setTextView).performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.moreButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.aboutTextView).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MyService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The stop entry is used while the activity manager reports MyService as running.
        shadowOf(manager).setServices(Collections.singletonList(running));
        activity.findViewById(R.id.moreButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.stopService_dialog).performClick();
        // Idling runs the queued work, so the stop has taken effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
