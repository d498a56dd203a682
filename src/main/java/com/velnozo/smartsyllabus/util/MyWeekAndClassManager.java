/*
 * Finds the next scheduled class, the minutes until it starts, and the period the current time
 * falls in, using period start and end times kept in the MY_TIMESET preferences. A database slot
 * index joins day and period as (day-1)*12 + (period-1), which allows 12 periods per day. getTime
 * builds the sorted period list that the time methods search. getTimeFromNowToNextClass reads the
 * week that getClassInfoUntilHave stores on the class it returns.
 */
package com.velnozo.smartsyllabus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.TimeSet_DetailActivity;
import com.velnozo.smartsyllabus.database.MySqLite_ClassInfo;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.info.MyClassTimeInfo;
import com.velnozo.smartsyllabus.info.MyClassTimeInfoCompare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyWeekAndClassManager {

	/**
	 * Scans the slots after the current one, moving to the next week after slot 84, and returns
	 * the first record that passes the filters. It returns null for an empty table or once week 22
	 * has been scanned. A negative period, as getClassIndexByTime gives between periods, is made
	 * positive first.
	 */
	public MyClassInfo getClassInfoUntilHave(MySqLite_ClassInfo mySqLiteClassInfo,
			Context context,int nowDayIndex,int nowClassIndex, int classNumADay,int weekIndex) {
		int dataCount = mySqLiteClassInfo.getDataCount();
		if (dataCount < 1) {
			return null;
		}
		int weekIndex_first=weekIndex;
		if (nowClassIndex < 0)
			nowClassIndex = -nowClassIndex;
		// For example, Wednesday (3) and period 2 give (3-1)*12 + 1 = 25.
		int INDEX = (nowDayIndex - 1) * 12
				+ (nowClassIndex - 1);
		int INDEX_BEFORE=INDEX;
		MyClassInfo classInfo_now=mySqLiteClassInfo.getDataByWeekAndClass(weekIndex, nowDayIndex, nowClassIndex);
		//获取下节课的数据
		MyClassInfo classInfo = null;
		while (classInfo == null) {
			if (INDEX < 84) {
				INDEX++;
			} else {// 这一周无课了，到下一周去找
				if (weekIndex >= 22) {// 已到游离态
					return null;
				}
				INDEX = 0;
				weekIndex++;
			}
			classInfo = mySqLiteClassInfo
					.getTheFirstClassDataByDayAndIndex(weekIndex, INDEX);
			if(classInfo!=null){
				// Skips the record held by the current slot when its getNextClass equals the
				// current period, unless the table has only one row.
				if((classInfo.getNextClass()==nowClassIndex)&&(classInfo_now!=null)&&(classInfo_now.getId()==classInfo.getId())&&(dataCount>1)){
					classInfo=null;
					continue;
				}
				// In the starting week, a record whose stored index lies before the starting slot
				// is skipped; for example, index 10 is skipped when the search starts from 25.
				if((weekIndex_first==weekIndex)&&(classInfo.getIndex()<INDEX_BEFORE)){//同一周不允许回溯
					classInfo=null;
					continue;
				}
				if(weekIndex_first>weekIndex){
					classInfo=null;
					continue;
				}
				
			}
		}
		mySqLiteClassInfo.close();
		if(classInfo!=null){
			// Stores the week where the record was found; getTimeFromNowToNextClass reads it back
			// as getNextWeek.
			classInfo.setNextWeek(weekIndex);
		}
		return classInfo;
	}
	
	//距离下一节课上课时间(分钟)
	public int getTimeFromNowToNextClass(Context context,
			MyClassInfo nextClassInfo,int classNumberADay,int weekIndex) {
		// Moves a calendar from now by the week difference and then the day difference, and sets
		// the next period's start hour and minute. It returns the gap in whole minutes, and a null
		// class gives 0. With today Wednesday at 9:00 and a Friday class starting at 8:00, the gap
		// is two days minus one hour, which is 2820.
		Calendar calendar = Calendar.getInstance();
		int today = MyUtil.weekToWeek(calendar.get(Calendar.DAY_OF_WEEK));
		long duration = 0;
		if (nextClassInfo != null) {
			int nextWeek = nextClassInfo.getNextWeek();
			int nextDay = nextClassInfo.getIndex() / 12 + 1;// 从一开始计数
			int nextClass = nextClassInfo.getNextClass();
			long todayTimeMills = calendar.getTimeInMillis();
			if (nextWeek > weekIndex) {// 下节课和今日并不是在同一周，要考虑上跨周距离
				calendar.add(Calendar.WEEK_OF_YEAR, nextWeek - weekIndex);
			}
			if (today < nextDay) {// 下节课在本周
				calendar.add(Calendar.DAY_OF_YEAR, nextDay - today);
			} else if (today == nextDay) {// 同一天，日期不变
			} else {// 下节课是下周
				// A negative difference moves back within the week reached above. For example, if
				// today is Friday (5) and the next class is Monday (1) one week later, the
				// calendar moves forward one week and back four days.
				calendar.add(Calendar.DAY_OF_YEAR, nextDay - today);
			}
			int time = getTimeByClassIndex(context, nextClass);// 返回上课的时和分
			int hour = time / 60;
			int minute = time % 60;
			// 把时间设置为下节课上课时的时间
			calendar.set(calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
					hour, minute);
			long nextTimeMills = calendar.getTimeInMillis();
			duration = nextTimeMills - todayTimeMills;
		}
		return (int) (duration / (1000 * 60));
	}
	
	/**
	 * Returns the current period while inside one, before period k the negative of k-1 (0 before
	 * period 1), after the last period its negative, and -100 when no periods are configured. The
	 * list is sorted, so the first matching entry decides.
	 */
	public int getClassIndexByTime(Context context){
		List<MyClassTimeInfo> list = getTime(context);
		Date date = new Date();
		// Minutes since midnight, on the same scale as the stored start and end times. With period
		// 1 at 480–525 and period 2 at 535–580, the time 530 fails period 1 and lies before period
		// 2, giving -1.
		int time = date.getHours() * 60 + date.getMinutes();
		for (MyClassTimeInfo classTimeInfo : list) {
			if (time < classTimeInfo.getEndTime() && time >= classTimeInfo.getStartTime()) {
				return classTimeInfo.getIndex() % 13;
			}else if(time < classTimeInfo.getStartTime()){
				return -(classTimeInfo.getIndex() - 1);
			}else if (classTimeInfo.getIndex() == list.get(list.size() - 1).getIndex()
					&& time >= classTimeInfo.getEndTime()) {
				// 在最后一节课结束之后，返回最后一节课的负数
				return -classTimeInfo.getIndex();
			}
		}
		return -100;
	}
	
	// 获得这节课的上课时间(返回分钟数)
	public int getTimeByClassIndex(Context context, int index) {
		List<MyClassTimeInfo> list = getTime(context);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIndex() == index) {
				return list.get(i).getStartTime();
			}
		}
		// -1 means no configured period has that index.
		return -1;
	}
	
	// 根据index获得这节课的上课总时长(返回分钟数)
	public int getDurationByIndex(Context context,int index) {
		List<MyClassTimeInfo> list = getTime(context);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getIndex() == index) {
				return list.get(i).getEndTime()
						- list.get(i).getStartTime();
			}
		}
		return 0;
	}
	
	// 根据whichclass获取当前课程的总上课时间
	public int getDurationByClassInfo(Context context,MyClassInfo nowClassInfo) {
		int totalTime = 0;
		// whichClass lists periods separated by commas, so "1,2" adds the lengths of both periods;
		// an entry that fails to parse is logged and stays 0.
		String[] strWhichClass = nowClassInfo.getWhichClass().split(",");
		int[] whichClass = new int[strWhichClass.length];
		for (int i = 0; i < whichClass.length; i++) {
			try {
				whichClass[i] = Integer.parseInt(strWhichClass[i]);
			} catch (Exception e) {
				Log.i("","__________________________ERROR:"+e.getMessage());
			}
		}
		Arrays.sort(whichClass);
		List<MyClassTimeInfo> list = getTime(context);
		for (int i = 0; i < whichClass.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getIndex() == whichClass[i]) {
					totalTime += list.get(j).getEndTime()
							- list.get(j).getStartTime();
				}
			}
		}
		return totalTime;
	}
	
	
	
	@SuppressLint("WorldWriteableFiles")
	public List<MyClassTimeInfo> getTime(Context context) {
		// Looks up periods 1 to MainActivity.classNumADay by their key names, skips any that are
		// not stored, and sorts the rest with MyClassTimeInfoCompare.
		SharedPreferences preferences = context.getSharedPreferences("MY_TIMESET",
				Context.MODE_PRIVATE);
		HashMap<String, MyClassTimeInfo> set = TimeSet_DetailActivity
				.getTimeSet(preferences);
		List<MyClassTimeInfo> list = new ArrayList<MyClassTimeInfo>();
		for (int i = 0; i < MainActivity.classNumADay; i++) {
			String key = TimeSet_DetailActivity.getNameByIndex(i + 1);
			MyClassTimeInfo info = set.get(key);
			if(info!=null)
				list.add(info);
		}
		MyClassTimeInfoCompare comp = new MyClassTimeInfoCompare();
		Collections.sort(list, comp);
		return list;
	}

}
