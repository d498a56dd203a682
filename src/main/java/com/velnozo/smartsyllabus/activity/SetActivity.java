/*
 * Edits the app settings stored in MainActivity's shared preferences. Fields are filled from
 * stored values. Saving validates the period counts, writes everything in one commit, reloads
 * MainActivity's statics, and starts or stops MyService to match the automatic-mode box. The
 * current week is stored as a base value plus the time it was set, and getWeekIndex adds the
 * number of weeks between their Mondays. A changed period split shows a prompt instead of closing.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.dialog.MyNotifyDialog;
import com.velnozo.smartsyllabus.service.MyService;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.Calendar;

/**
 * 设置界面，保存到MainActivity.preferences("MY_SET")
 */
public class SetActivity extends Activity {
	/**
	 * One week in milliseconds, used to turn a Monday-to-Monday gap into a week count.
	 */
	private static final long WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		// MainActivity.loadSettings must have run before this screen opens, or this field is null.
		preferences = MainActivity.preferences;
		setInt(R.id.set_week, getWeekIndex(preferences));
		setInt(R.id.set_notifyBefore, preferences.getInt("SET_NOTIFYTIME_BEFORE", 20));
		setInt(R.id.set_morning, preferences.getInt("SET_MORINGNUM", 4));
		setInt(R.id.set_afternoon, preferences.getInt("SET_AFTERNOONNUM", 4));
		setInt(R.id.set_night, preferences.getInt("SET_NIGHTNUM", 2));
		checkBox(R.id.set_automatic).setChecked(preferences.getBoolean("CB_AUTUMATICMODE", false));
		checkBox(R.id.set_vibrate).setChecked(preferences.getBoolean("CB_AUTUMATIC_VIBRATE", true));
		checkBox(R.id.set_notify).setChecked(preferences.getBoolean("CB_AUTUMATIC_NOTIFY", true));
		checkBox(R.id.set_silence).setChecked(preferences.getBoolean("SET_SILENCE", false));

		findViewById(R.id.set_time).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SetActivity.this, TimeSet_DetailActivity.class));
			}
		});
		findViewById(R.id.set_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// Blank fields keep the stored count.
		int moringNum = getInt(R.id.set_morning, preferences.getInt("SET_MORINGNUM", 4));
		int afternoonNum = getInt(R.id.set_afternoon, preferences.getInt("SET_AFTERNOONNUM", 4));
		int nightNum = getInt(R.id.set_night, preferences.getInt("SET_NIGHTNUM", 2));
		// Cell indexes and time keys both allow 12 periods a day, so a larger total is rejected
		// before anything is written.
		if (moringNum + afternoonNum + nightNum > 12) {
			Toast.makeText(this, R.string.classNumTooMany, Toast.LENGTH_SHORT).show();
			return;
		}
		boolean numChanged = moringNum != preferences.getInt("SET_MORINGNUM", 4)
				|| afternoonNum != preferences.getInt("SET_AFTERNOONNUM", 4)
				|| nightNum != preferences.getInt("SET_NIGHTNUM", 2);
		boolean automatic = checkBox(R.id.set_automatic).isChecked();
		SharedPreferences.Editor editor = preferences.edit();
		// The week and its timestamp are saved together, so getWeekIndex counts from now; saving
		// an unchanged field keeps the same week.
		editor.putInt("SET_WEEK", getInt(R.id.set_week, getWeekIndex(preferences)));
		editor.putLong("SET_WEEK_TIME", System.currentTimeMillis());
		editor.putInt("SET_NOTIFYTIME_BEFORE", getInt(R.id.set_notifyBefore, preferences.getInt("SET_NOTIFYTIME_BEFORE", 20)));
		editor.putInt("SET_MORINGNUM", moringNum);
		editor.putInt("SET_AFTERNOONNUM", afternoonNum);
		editor.putInt("SET_NIGHTNUM", nightNum);
		// This total becomes classNumADay after loadSettings.
		editor.putInt("SET_CLASSNUM", moringNum + afternoonNum + nightNum);
		editor.putBoolean("CB_AUTUMATICMODE", automatic);
		editor.putBoolean("CB_AUTUMATIC_VIBRATE", checkBox(R.id.set_vibrate).isChecked());
		editor.putBoolean("CB_AUTUMATIC_NOTIFY", checkBox(R.id.set_notify).isChecked());
		editor.putBoolean("SET_SILENCE", checkBox(R.id.set_silence).isChecked());
		editor.commit();
		// Refreshes the statics at once so MainActivity and the service read the new values.
		MainActivity.loadSettings(this);

		Intent service = new Intent(this, MyService.class);
		if (automatic) {
			startService(service);
		} else {
			stopService(service);
		}
		// When the period split changes, a prompt about setting times is shown and the screen
		// stays open.
		if (numChanged) {
			new MyNotifyDialog(this, MainActivity.DIALOG_THEME, getString(R.string.tip),
					getString(R.string.setTimeNow)).show();
		} else {
			finish();
		}
	}

	/**
	 * 设置的周数，每过一个星期一加一；从未设置时为1
	 */
	public static int getWeekIndex(SharedPreferences preferences) {
		long now = System.currentTimeMillis();
		// A missing timestamp defaults to now, so a week never set reads as 1.
		long setTime = preferences.getLong("SET_WEEK_TIME", now);
		// Example: week 3 is saved on a Wednesday, and nine days later, on a Thursday, the two
		// Mondays are 7 days apart, giving 3 + 1 = 4. Rounding absorbs a gap that is an hour off a
		// whole number of weeks.
		return preferences.getInt("SET_WEEK", 1)
				+ (int) Math.round((double) (mondayOf(now) - mondayOf(setTime)) / WEEK_MILLIS);
	}

	// 该时间所在星期的星期一零点
	private static long mondayOf(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Steps back weekToWeek(DAY_OF_WEEK) - 1 days, then clears the time of day.
		calendar.add(Calendar.DAY_OF_YEAR, 1 - MyUtil.weekToWeek(calendar.get(Calendar.DAY_OF_WEEK)));
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	private CheckBox checkBox(int id) {
		return (CheckBox) findViewById(id);
	}

	private void setInt(int id, int value) {
		((EditText) findViewById(id)).setText(value + "");
	}

	// 留空时保持原值
	private int getInt(int id, int def) {
		String text = ((EditText) findViewById(id)).getText().toString();
		// Empty text returns the default, and other non-numeric text makes Integer.parseInt throw.
		return text.length() == 0 ? def : Integer.parseInt(text);
	}
}
