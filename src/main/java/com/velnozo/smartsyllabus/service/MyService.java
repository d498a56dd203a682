/*
 * Keeps an ongoing foreground notification with a custom layout and updates it from MyNotifyInfo
 * messages handled by a static Handler. onStartCommand loads settings and calls
 * startForegroundService. That method fills the notification, manager and preferences fields,
 * posts the notification and creates the handler with its MyBroadCast receiver. MyHandler
 * dispatches on the message type: refresh the texts silently, redo the foreground setup, stop the
 * service, or refresh with vibration or sound when a preference allows it. notifyNotify and the
 * handler read fields set in startForegroundService, so they only work after it has run.
 */
package com.velnozo.smartsyllabus.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.broadcast.MyBroadCast;
import com.velnozo.smartsyllabus.info.MyNotifyInfo;

public class MyService extends Service {
	/**
	 * Static, so it is shared across service instances; notifyNotify posts nothing while it is
	 * null.
	 */
	private static NotificationManager manager = null;
	private Notification notification;
	/**
	 * Built once with its PendingIntent and reused on later startForegroundService calls because
	 * of the null checks.
	 */
	private Intent intent;
	private PendingIntent pendingIntent;
	private Context context;
	private SharedPreferences preferences;
	private MyBroadCast broadCast;

	/**
	 * Message type codes compared with getMsgType in MyHandler: 1 and 2 control the service, and
	 * the others choose how an update alerts.
	 */
	public static final int NOTIFY_SILENCE = 0;
	public static final int NOTIFY_STARTSERVICE = 1;
	public static final int NOTIFY_STOPSERVICE = 2;
	public static final int NOTIFY_VIBRATE = 3;
	public static final int NOTIFY_VIBRATE_SOUND = 4;
	public static final int NOTIFY_SOUND = 5;

	public void onCreate() {
		super.onCreate();
	}

	public void onDestroy() {
		if (broadCast != null) {
			broadCast.unRegistMySelf(context);
		}
		// Clearing the static handler makes registBroadCastReceiver create a new handler and
		// receiver on the next start.
		handler = null;
		super.onDestroy();
	}

	public void onStart(Intent intent, int startId) {
		System.out.println("onStart");
		super.onStart(intent, startId);
	}

	@SuppressLint("WorldWriteableFiles")
	public int onStartCommand(Intent intent, int flags, int StartId) {
		// Set before startForegroundService because registBroadCastReceiver registers the receiver
		// with this context.
		context = this;
		// 开机时单独启动，MainActivity还未运行过
		MainActivity.loadSettings(this);
		startForegroundService();
		return START_NOT_STICKY;
	}

	@SuppressLint("WorldWriteableFiles")
	public void startForegroundService() {
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		preferences = getSharedPreferences("MY_SET", Context.MODE_PRIVATE);
		notification = new Notification(R.drawable.ic_launcher, // 资源文件图片
				"课程表", System.currentTimeMillis());
		if(intent == null){
			intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (pendingIntent == null){
			pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
		}
		notification.flags = Notification.FLAG_ONGOING_EVENT;
		notification.icon = R.drawable.icon_title;
		notification.setLatestEventInfo(this, "课程表", "智能课程表，贴心为您服务！", pendingIntent);
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_notify);
		notification.contentView = rv;
		// R.string.foreService doubles as the notification id; notifyNotify posts with the same
		// id, so it replaces this notification in place.
		startForeground(R.string.foreService, notification);
		registBroadCastReceiver();
	}

	/**
	 * Each call builds a fresh layout holding the current and next texts and clears sound and
	 * vibrate before alerts are chosen.
	 */
	public void notifyNotify(MyNotifyInfo notifyInfo, boolean vibrate, boolean sound) {
		RemoteViews rv = new RemoteViews(getPackageName(), R.layout.layout_notify);
		rv.setTextViewText(R.id.notify_title, notifyInfo.getCurrentInfo());
		rv.setTextViewText(R.id.notify_littletitle, notifyInfo.getNextInfo());
		if ((notification != null) && (manager != null)) {
			notification.contentView = rv;
			notification.sound = null;
			notification.defaults = -19910620;
			notification.vibrate = null;
			// Silent mode posts the update with the reset alert fields, so the vibrate and sound
			// arguments have no effect.
			if (preferences.getBoolean("SET_SILENCE", false)) {
				manager.notify(R.string.foreService, notification);
				return;
			}
			// For example, vibrate true and sound false selects DEFAULT_VIBRATE, and both false
			// keeps the value set above.
			if (vibrate && sound) {
				notification.defaults = Notification.DEFAULT_ALL;
			} else if (vibrate) {
				notification.defaults = Notification.DEFAULT_VIBRATE;
			} else if (sound) {
				notification.defaults = Notification.DEFAULT_SOUND;
			}
			manager.notify(R.string.foreService, notification);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void stopService() {
		broadCast.unRegistMySelf(context);
		stopForeground(true);
		this.stopSelf();
	}

	public void registBroadCastReceiver() {
		// A new handler and receiver are made only when one is missing, so repeated start messages
		// do not register a second receiver; the update broadcast below is sent on every call.
		if (broadCast == null || handler == null) {
			handler = new MyHandler();
			broadCast = new MyBroadCast(handler);
			broadCast.registMySelf(context);
		}
		Intent intent = new Intent();
		intent.setAction("myselfupdateBroadCast");
		sendBroadcast(intent);
		Log.i("", "____________________________registBroadCast");
	}

	public static Handler handler;

	/**
	 * Messages with a null obj or an unknown type are ignored. Vibrate alerts depend on
	 * CB_AUTUMATIC_VIBRATE and sound alerts on CB_AUTUMATIC_NOTIFY, both read with a default of
	 * true.
	 */
	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyNotifyInfo notifyInfo = (MyNotifyInfo) msg.obj;
			if (notifyInfo != null) {
				if (notifyInfo.getMsgType() == NOTIFY_SILENCE) {
					notifyNotify(notifyInfo, false, false);
				} else if (notifyInfo.getMsgType() == NOTIFY_STARTSERVICE) {
					startForegroundService();
				} else if (notifyInfo.getMsgType() == NOTIFY_STOPSERVICE) {
					stopService();
				} else if (notifyInfo.getMsgType() == NOTIFY_VIBRATE) {
					if (preferences.getBoolean("CB_AUTUMATIC_VIBRATE", true)) {
						notifyNotify(notifyInfo, true, false);
					}
				} else if (notifyInfo.getMsgType() == NOTIFY_VIBRATE_SOUND) {
					if (preferences.getBoolean("CB_AUTUMATIC_NOTIFY", true)) {
						notifyNotify(notifyInfo, true, true);
					}
				} else if (notifyInfo.getMsgType() == NOTIFY_SOUND) {
					if (preferences.getBoolean("CB_AUTUMATIC_NOTIFY", true)) {
						notifyNotify(notifyInfo, false, true);
					}
				}

			}
		}

	}
}
