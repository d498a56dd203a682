/*
 * Builds the course editor for one grid cell. The cell index arrives in the intent, and the course
 * at that day and period in the current week is loaded; period check boxes and color buttons are
 * then created in code and pre-filled from it. Saving reads the form into a new MyClassInfo and
 * scans every selected week and period of that day for another course. It then either shows
 * MyWarnDialog or calls addData, which deletes the old row and inserts the new one. Deleting goes
 * through a confirm dialog that posts DELETE back to the handler.
 */
package com.velnozo.smartsyllabus.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.dialog.MyTrueOrFauseDialog;
import com.velnozo.smartsyllabus.dialog.MyWarnDialog;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.util.MyHashSet;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 课程编辑界面，intent中的index为点击的位置：(星期-1)*12+(节次-1)
 */
public class EditActivityParent extends Activity {
	/**
	 * Message code passed to the confirm dialog and matched in handleMessage to start deletion.
	 */
	private static final int DELETE = 1;
	/**
	 * RGB triples for the four color buttons. Button id is position + 1, and a saved course is
	 * matched back by its red value alone, which differs among all four.
	 */
	private static final int[][] COLORS = {{87, 166, 233}, {238, 118, 94}, {92, 184, 120}, {166, 117, 207}};

	/**
	 * Grid cell as (day-1)*12+(period-1); for example, 25 is day 3, period 2.
	 */
	private int index;
	/**
	 * Course already in the tapped cell for the current week, or null for an empty cell; when null
	 * the form starts blank and the delete button stays hidden.
	 */
	private MyClassInfo classInfo;
	private EditText nameEdit;
	private EditText placeEdit;
	private LinearLayout classesLayout;
	private RadioGroup weeksGroup;
	private RadioGroup colorsGroup;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == DELETE) {
				deleteClassInfoById(classInfo.getId());
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		index = getIntent().getIntExtra("index", 0);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		placeEdit = (EditText) findViewById(R.id.edit_place);
		classesLayout = (LinearLayout) findViewById(R.id.edit_classes);
		weeksGroup = (RadioGroup) findViewById(R.id.edit_weeks);
		colorsGroup = (RadioGroup) findViewById(R.id.edit_colors);

		MySqLite_ClassInfo dataBase = new MySqLite_ClassInfo(this);
		classInfo = dataBase.getDataByWeekAndClass(MainActivity.weekIndex,
				MainActivity.getWeekIndex(index), MainActivity.getClassIndex(index));
		dataBase.close();

		// Periods to pre-check: an empty cell checks just its own period, and an existing course
		// checks all of its comma-separated periods.
		List<String> whichClass = Arrays.asList(classInfo == null ? new String[]{MainActivity.getClassIndex(index) + ""}
				: classInfo.getWhichClass().split(","));
		for (int i = 1; i <= MainActivity.classNumADay; i++) {
			CheckBox box = new CheckBox(this);
			box.setText(MyUtil.numToStr(this, i));
			// Child i holds period i+1, and readForm relies on this order.
			box.setChecked(whichClass.contains(i + ""));
			classesLayout.addView(box);
		}
		for (int i = 0; i < COLORS.length; i++) {
			RadioButton button = new RadioButton(this);
			// Ids start at 1 so readForm can map the checked id back to COLORS[id-1].
			button.setId(i + 1);
			button.setBackgroundColor(Color.rgb(COLORS[i][0], COLORS[i][1], COLORS[i][2]));
			// Zero width with weight 1 and wrap_content height splits the row evenly among the
			// buttons.
			colorsGroup.addView(button, new RadioGroup.LayoutParams(0, -2, 1));
			// A new course defaults to the first color.
			if (classInfo == null ? i == 0 : classInfo.getR() == COLORS[i][0]) {
				button.setChecked(true);
			}
		}
		if (classInfo != null) {
			nameEdit.setText(classInfo.getName());
			placeEdit.setText(classInfo.getPlace());
			List<String> whichWeek = Arrays.asList(classInfo.getWhichWeek().split(","));
			// Maps saved weeks back to a radio choice: both 1 and 2 means every week, only 2 means
			// even weeks, and anything else means odd weeks.
			weeksGroup.check(whichWeek.contains("2") ? (whichWeek.contains("1") ? R.id.edit_week_all
					: R.id.edit_week_double) : R.id.edit_week_single);
			findViewById(R.id.edit_delete).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.edit_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyTrueOrFauseDialog(EditActivityParent.this, MainActivity.DIALOG_THEME, DELETE, handler).show();
			}
		});
	}

	/**
	 * 表单中的课程，whichClass为空表示没有选择节次
	 */
	private MyClassInfo readForm() {
		MyClassInfo info = new MyClassInfo();
		info.setName(nameEdit.getText().toString().trim());
		info.setPlace(placeEdit.getText().toString().trim());
		MyHashSet whichClass = new MyHashSet();
		for (int i = 0; i < classesLayout.getChildCount(); i++) {
			if (((CheckBox) classesLayout.getChildAt(i)).isChecked()) {
				whichClass.add((i + 1) + "");
			}
		}
		info.setWhichClass(whichClass.toString());
		// Any choice other than the odd or even button counts as every week.
		int type = weeksGroup.getCheckedRadioButtonId() == R.id.edit_week_single ? MyClassInfo.TIME_SINGLE
				: weeksGroup.getCheckedRadioButtonId() == R.id.edit_week_double ? MyClassInfo.TIME_DOUBLE
				: MyClassInfo.TIME_ALL;
		MyHashSet whichWeek = new MyHashSet();
		// Weeks run from 1 to 22: odd gives 1,3,...,21, even gives 2,...,22, and all gives every
		// week.
		for (int week = 1; week <= 22; week++) {
			// For TIME_DOUBLE the right side is false, so only even weeks, where week % 2 == 1 is
			// also false, pass.
			if (type == MyClassInfo.TIME_ALL || (week % 2 == 1) == (type == MyClassInfo.TIME_SINGLE)) {
				whichWeek.add(week + "");
			}
		}
		info.setWhichWeek(whichWeek.toString());
		// The checked id minus one indexes COLORS.
		int[] color = COLORS[colorsGroup.getCheckedRadioButtonId() - 1];
		info.setR(color[0]);
		info.setG(color[1]);
		info.setB(color[2]);
		return info;
	}

	private void save() {
		MyClassInfo info = readForm();
		// A name and at least one period are required; otherwise a toast is shown and nothing is
		// written.
		if (info.getName().length() == 0 || info.getWhichClass().length() == 0) {
			Toast.makeText(this, R.string.edit_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		// 所选的周和节次已有别的课程时询问是否替换
		MySqLite_ClassInfo dataBase = new MySqLite_ClassInfo(this);
		MyClassInfo held = null;
		// Checks every selected week and period on this cell's day. A hit that is not the course
		// being edited is a conflict, and the last one found is kept for the warning.
		for (String week : info.getWhichWeek().split(",")) {
			for (String num : info.getWhichClass().split(",")) {
				MyClassInfo data = dataBase.getDataByWeekAndClass(Integer.parseInt(week),
						MainActivity.getWeekIndex(index), Integer.parseInt(num));
				if (data != null && (classInfo == null || data.getId() != classInfo.getId())) {
					held = data;
				}
			}
		}
		dataBase.close();
		if (held != null) {
			// Shows the conflicting course; this branch writes nothing itself.
			new MyWarnDialog(this, MainActivity.DIALOG_THEME, held, this).show();
		} else {
			// With no conflict, the form is written at once.
			addData(index);
		}
	}

	/**
	 * 把表单保存为index那天的课程(编辑时替换原来的课程)，然后关闭界面
	 */
	public void addData(int index) {
		MyClassInfo info = readForm();
		// The stored index keeps the day row and moves to the first checked period: from index 25
		// with periods 3,4 it becomes 24+3-1 = 26.
		info.setIndex(index / 12 * 12 + MySqLite_ClassInfo.getFirstClass(info.getWhichClass()) - 1);
		MySqLite_ClassInfo dataBase = new MySqLite_ClassInfo(this);
		// Editing replaces rather than updates: the old row is deleted before a new row is
		// inserted.
		if (classInfo != null) {
			dataBase.deleteDataById(classInfo.getId());
		}
		dataBase.insertData(info);
		dataBase.close();
		finish();
	}

	/**
	 * Opens the database, deletes the row with this _id and closes it; finishing the screen is
	 * left to the caller.
	 */
	public void deleteClassInfoById(int id) {
		MySqLite_ClassInfo dataBase = new MySqLite_ClassInfo(this);
		dataBase.deleteDataById(id);
		dataBase.close();
	}
}
