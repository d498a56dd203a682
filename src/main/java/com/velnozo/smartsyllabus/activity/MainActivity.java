/*
 * Draws the current teaching week as a timetable inside a FrameLayout, placing every view by
 * absolute margins. onResume reloads settings into the static fields and rebuilds the grid, so
 * changes made in the editor or settings show on return. The static sizes and settings are shared
 * with the grid views and other screens, and loadSettings must run before any of them are read.
 * Tapping a cell opens the editor, and long-pressing a cell that holds a course opens that
 * course's note.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.dialog.MyActivityDialog;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.util.MyWeekAndClassManager;
import com.velnozo.smartsyllabus.view.MyClasses;
import com.velnozo.smartsyllabus.view.MyHorLine;
import com.velnozo.smartsyllabus.view.MyLittleBlock;
import com.velnozo.smartsyllabus.view.MyRectangle;
import com.velnozo.smartsyllabus.view.MyVerLine;

import java.util.HashSet;

/**
 * 主界面：本周课程表。各视图读取这里的静态设置和尺寸。
 */
public class MainActivity extends Activity {
	public static final int DIALOG_THEME = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;

	public static SharedPreferences preferences;
	public static SharedPreferences preferences_timeSet;
	/**
	 * Current teaching week, as computed by SetActivity.getWeekIndex.
	 */
	public static int weekIndex;
	/**
	 * Periods shown per day; the default is 10, and SetActivity keeps the total at 12 or less.
	 */
	public static int classNumADay;
	public static int width;
	/**
	 * Screen width divided by 720, the scale applied to every base size.
	 */
	public static float rateX;
	public static int classWidth;
	public static int rectangleWidth;
	public static int rectangleHeight;
	public static int weekHeight;

	/**
	 * Day labels, where index 0 is day 1.
	 */
	private static final int[] WEEK_NAMES = {R.string.Monday, R.string.Tuesday, R.string.Wednesday,
			R.string.Thursday, R.string.Friday, R.string.Saturday, R.string.Sunday};

	private FrameLayout grid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		grid = (FrameLayout) findViewById(R.id.grid);
		findViewById(R.id.notesButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, NoteListActivity.class));
			}
		});
		findViewById(R.id.moreButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyActivityDialog(MainActivity.this, DIALOG_THEME).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadSettings(this);
		showWeek();
	}

	/**
	 * 读取设置和界面尺寸(以720像素宽为基准)，MyService单独启动时也从这里读取
	 */
	public static void loadSettings(Context context) {
		preferences = context.getSharedPreferences("MY_SET", Context.MODE_PRIVATE);
		preferences_timeSet = context.getSharedPreferences("MY_TIMESET", Context.MODE_PRIVATE);
		weekIndex = SetActivity.getWeekIndex(preferences);
		classNumADay = preferences.getInt("SET_CLASSNUM", 10);
		width = context.getResources().getDisplayMetrics().widthPixels;
		// Example on a 1080-pixel screen: rateX 1.5, classWidth 75, rectangleWidth (1080-75)/7 =
		// 143, rectangleHeight 165, weekHeight 90.
		rateX = width / 720f;
		classWidth = (int) (50 * rateX);
		rectangleWidth = (width - classWidth) / 7;
		rectangleHeight = (int) (110 * rateX);
		weekHeight = (int) (60 * rateX);
	}

	private void showWeek() {
		// Cleared first because onResume rebuilds everything on each return.
		grid.removeAllViews();
		int height = weekHeight + rectangleHeight * classNumADay + 2;
		// Background views are added first, so the header labels and cells added later sit above
		// them in the FrameLayout.
		addView(new MyClasses(this, classNumADay, new MyWeekAndClassManager().getClassIndexByTime(this)),
				0, 0, classWidth + 1, height);
		addView(new MyLittleBlock(this, weekIndex), 0, 0, classWidth + 1, weekHeight + 1);
		addView(new MyVerLine(this), 0, 0, width, height);
		addView(new MyHorLine(this), classWidth, 0, rectangleWidth * 7, height);

		// Cells whose index is in this set are flagged as having a note.
		MySqLite_Notes notes = new MySqLite_Notes(this, 1);
		HashSet<Integer> noteSet = notes.queryDataOfThisWeekReturnSet();
		notes.close();
		MySqLite_ClassInfo dataBase = new MySqLite_ClassInfo(this);
		for (int day = 1; day <= 7; day++) {
			TextView week = new TextView(this);
			week.setGravity(Gravity.CENTER);
			week.setText(WEEK_NAMES[day - 1]);
			addView(week, classWidth + (day - 1) * rectangleWidth, 0, rectangleWidth, weekHeight);
			for (int i = 1; i <= classNumADay; i++) {
				// Always 12 slots per day regardless of classNumADay, matching the index format
				// stored with courses and notes.
				final int index = (day - 1) * 12 + (i - 1);
				// The same course is returned for each of its periods, so a multi-period course
				// fills several cells.
				final MyClassInfo info = dataBase.getDataByWeekAndClass(weekIndex, day, i);
				MyRectangle rectangle = new MyRectangle(this, info, noteSet.contains(index), 0, true);
				// 点击编辑该位置的课程，长按打开该课程的备忘录
				rectangle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MainActivity.this, EditActivityParent.class);
						intent.putExtra("index", index);
						startActivity(intent);
					}
				});
				if (info != null) {
					rectangle.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							Intent intent = new Intent(MainActivity.this, NoteActivity.class);
							// Uses the course's stored index, which is its first period, not the
							// tapped cell, so all its periods share one note.
							intent.putExtra("index", info.getIndex());
							intent.putExtra("title", info.getName());
							startActivity(intent);
							// Returning true consumes the long press so the tap listener does not
							// also fire.
							return true;
						}
					});
				}
				addView(rectangle, classWidth + (day - 1) * rectangleWidth, weekHeight + (i - 1) * rectangleHeight,
						rectangleWidth, rectangleHeight);
			}
		}
		dataBase.close();
	}

	/**
	 * Places a view at (x, y) inside the grid using left and top margins with a fixed size.
	 */
	private void addView(View view, int x, int y, int w, int h) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.leftMargin = x;
		params.topMargin = y;
		grid.addView(view, params);
	}

	/**
	 * Day column from a cell index, where 1 is the first column: 25 gives 3.
	 */
	public static int getWeekIndex(int index) {
		return index / 12 + 1;
	}

	/**
	 * Period within the day from a cell index: 25 gives 2.
	 */
	public static int getClassIndex(int index) {
		return index % 12 + 1;
	}
}
