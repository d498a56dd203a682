/*
 * Lists the start and end time of each period shown per day and lets a tapped row be changed
 * through MyTimeDialog, which receives this activity and the shared list. Times are minutes from
 * midnight, stored per period as "index'start'duration" strings. getTimeSet parses all 12 keys
 * with defaults, and upDataListView writes the list back and redraws. The two checkIsLeagle
 * methods shift neighbouring periods after a change so that periods do not overlap.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnozo.smartsyllabus.dialog.MyTimeDialog;
import com.velnozo.smartsyllabus.info.MyClassTimeInfo;
import com.velnozo.smartsyllabus.info.MyTimeSet_DetailInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每节课的上下课时间，保存在MainActivity.preferences_timeSet("MY_TIMESET")，
 * 每节一个键，值为MyTimeSet_DetailInfo的"节次'开始'时长"
 */
public class TimeSet_DetailActivity extends Activity {
	/**
	 * Rows for periods 1 to classNumADay in order; the overlap passes rely on this order.
	 */
	private List<MyClassTimeInfo> list = new ArrayList<MyClassTimeInfo>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HashMap<String, MyClassTimeInfo> set = getTimeSet(MainActivity.preferences_timeSet);
		for (int i = 1; i <= MainActivity.classNumADay; i++) {
			// Only the first classNumADay of the 12 stored periods are shown.
			list.add(set.get(getNameByIndex(i)));
		}
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView listView = new ListView(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyClassTimeInfo info = list.get(position);
				new MyTimeDialog(TimeSet_DetailActivity.this, MainActivity.DIALOG_THEME, info.getIndex(),
						info.getStartTime(), info.getEndTime(), TimeSet_DetailActivity.this, list).show();
			}
		});
		setContentView(listView);
		showList();
	}

	private void showList() {
		adapter.clear();
		for (MyClassTimeInfo info : list) {
			adapter.add(MyUtil.numToStr(this, info.getIndex()) + "  " + MyUtil.intTimeToStr(info.getStartTime())
					+ " - " + MyUtil.intTimeToStr(info.getEndTime()));
		}
	}

	public static String getNameByIndex(int index) {
		return "CLASS_TIME_" + index;
	}

	/**
	 * 12节课的时间，以getNameByIndex为键；未设置过的节次默认从8:00起每节45分钟，课间5分钟
	 */
	public static HashMap<String, MyClassTimeInfo> getTimeSet(SharedPreferences preferences) {
		HashMap<String, MyClassTimeInfo> set = new HashMap<String, MyClassTimeInfo>();
		for (int i = 1; i <= 12; i++) {
			// The default for period i starts at 480 + (i-1)*50 minutes and lasts 45 minutes, so
			// period 3 runs from 580 to 625, that is 9:40 to 10:25.
			String[] strs = preferences.getString(getNameByIndex(i), i + "'" + (480 + (i - 1) * 50) + "'45").split("'");
			int startTime = Integer.parseInt(strs[1]);
			set.put(getNameByIndex(i), new MyClassTimeInfo(Integer.parseInt(strs[0]), startTime,
					startTime + Integer.parseInt(strs[2])));
		}
		return set;
	}

	/**
	 * 上课时间推后时，与前一节重叠的后续节次顺延到前一节下课，时长不变
	 */
	public void checkIsLeagleAdd(List<MyClassTimeInfo> list) {
		// A forward pass, so a push cascades: if period 1 ends at 535 and period 2 starts at 530
		// and lasts 45, period 2 becomes 535 to 580, and period 3 is then checked against 580.
		for (int i = 1; i < list.size(); i++) {
			MyClassTimeInfo info = list.get(i);
			int end = list.get(i - 1).getEndTime();
			if (info.getStartTime() < end) {
				info.setEndTime(end + info.getEndTime() - info.getStartTime());
				info.setStartTime(end);
			}
		}
	}

	/**
	 * 上课时间提前时，与后一节重叠的前面节次提前到后一节上课时下课，时长不变
	 */
	public void checkIsLeagleReduce(List<MyClassTimeInfo> list) {
		// A backward pass, so the shift cascades toward period 1: if period 3 starts at 570 and
		// period 2 runs 530 to 575, period 2 becomes 525 to 570.
		for (int i = list.size() - 2; i >= 0; i--) {
			MyClassTimeInfo info = list.get(i);
			int start = list.get(i + 1).getStartTime();
			if (info.getEndTime() > start) {
				info.setStartTime(start - info.getEndTime() + info.getStartTime());
				info.setEndTime(start);
			}
		}
	}

	/**
	 * 保存列表中的时间并刷新显示
	 */
	public void upDataListView() {
		SharedPreferences.Editor editor = MainActivity.preferences_timeSet.edit();
		for (MyClassTimeInfo info : list) {
			MyTimeSet_DetailInfo detailInfo = new MyTimeSet_DetailInfo();
			detailInfo.setClassIndex(info.getIndex());
			detailInfo.setClassStartTime(info.getStartTime());
			// Stored as a duration, not an end time, to match the format getTimeSet parses.
			detailInfo.setClassDuration(info.getEndTime() - info.getStartTime());
			editor.putString(getNameByIndex(info.getIndex()), detailInfo.toString());
		}
		editor.commit();
		showList();
	}
}
