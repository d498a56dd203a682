/*
 * Static helpers for Monday-first week arithmetic, SharedPreferences writes, ringer mode
 * switching, and localized weekday and ordinal labels. weekToWeek maps Calendar's Sunday-first
 * DAY_OF_WEEK to 1 for Monday through 7 for Sunday. thisWeekDuration, isThisWeek and weekToString
 * all work on that scale.
 */
package com.velnozo.smartsyllabus.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.info.MyTimeInfo;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Set;

public class MyUtil {
	/**
	 * Appended after every element in putStringSet, so the stored string ends with it.
	 */
	static final String regularEx="haha";
	
	/**
	 * Derives this week's Monday and Sunday as pairs of year and day-of-year. On a Wednesday that
	 * is day 3, Monday is 3-3+1 = 1 and Sunday is 3+7-3 = 7. On a Friday that is day 2, Monday
	 * comes out as -2, which the next step moves into the previous year.
	 */
	public static MyTimeInfo thisWeekDuration(){ 
		Calendar calendar=Calendar.getInstance();
		int currentWeekIndex=MyUtil.weekToWeek(calendar.get(Calendar.DAY_OF_WEEK));
		int currentDayOfYear=calendar.get(Calendar.DAY_OF_YEAR);
		int thisMondayIsWhichDayOfYear=currentDayOfYear-currentWeekIndex+1;
		int thisSundayIsWhickDayOfYear=currentDayOfYear+7-currentWeekIndex;
		int startYear=calendar.get(Calendar.YEAR);
		int stopYear=calendar.get(Calendar.YEAR);
		if(thisMondayIsWhichDayOfYear<1){//星期一是去年的
			// Adds last year's length, so -2 plus 365 gives day 363 in a non-leap year.
			thisMondayIsWhichDayOfYear=thisMondayIsWhichDayOfYear+new GregorianCalendar(startYear-1,Calendar.DECEMBER,31).get(Calendar.DAY_OF_YEAR);
			startYear--;
		}
		// On a Tuesday that is day 364 of a 365-day year, Sunday is 369, which becomes day 4 of
		// the next year.
		if(thisSundayIsWhickDayOfYear>calendar.getActualMaximum(Calendar.DAY_OF_YEAR)){//星期天是明年的
			thisSundayIsWhickDayOfYear=thisSundayIsWhickDayOfYear-calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
			stopYear++;
		}
		MyTimeInfo timeInfo=new MyTimeInfo();
		timeInfo.setStartYear(startYear);
		timeInfo.setStartDayOfYear(thisMondayIsWhichDayOfYear);
		timeInfo.setStopYear(stopYear);
		timeInfo.setStopDayOfYear(thisSundayIsWhickDayOfYear);
		return timeInfo;
	}
	
	/**
	 * A null or empty set writes nothing and leaves any stored value in place; the caller commits
	 * the returned editor.
	 */
	public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor ed,String key,Set<String> values){
		String result="";
		if((values!=null)&&(!values.isEmpty())){
			Object[] objects=values.toArray();
			for(Object obj:objects){
				result+=obj.toString();
				result+=regularEx;
			}
			ed.putString(key, result);
		}
		
		return ed;
	}
	@SuppressLint("WorldWriteableFiles")
	public static void saveStaticIntData(SharedPreferences preferences,String name, int time) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(name, time);
		editor.commit();
	}
	@SuppressLint("WorldWriteableFiles")
	public static void saveStaticStringData(SharedPreferences preferences,
			String name, String time) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(name, time);
		editor.commit();
	}
	
	public static int getYear(long time){
		Date date=new Date(time);
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.YEAR);
	}
	
	public static int getDayOfYear(long time){
		Date date=new Date(time);
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * Handles the three shapes a week can take. If it lies inside one year, the day must fall
	 * between Monday and Sunday. If it crosses a year end, the day only needs to be on or after
	 * Monday in the start year, or on or before Sunday in the stop year.
	 */
	public static boolean isThisWeek(int year, int dayOfYear) {
		MyTimeInfo timeInfo = thisWeekDuration();
		if (year == timeInfo.getStartYear() && year == timeInfo.getStopYear()) {
			if (dayOfYear >= timeInfo.getStartDayOfYear()
					&& dayOfYear <= timeInfo.getStopDayOfYear())
				return true;
		} else if ((year == timeInfo.getStartYear())
				&& (year != timeInfo.getStopYear())) {
			if (dayOfYear >= timeInfo.getStartDayOfYear())
				return true;
		} else if ((year != timeInfo.getStartYear())
				&& (year == timeInfo.getStopYear())) {
			if (dayOfYear <= timeInfo.getStopDayOfYear())
				return true;
		}
		return false;
	}
	
	@SuppressLint("SimpleDateFormat")
	public static String timeToStr(long time,String type){
		Date date=new Date(time);
		SimpleDateFormat format=new SimpleDateFormat(type);
		return format.format(date);
	}
	@SuppressLint("SimpleDateFormat")
	public static String intTimeToStr(int time){
		Integer hour=time/60;
		Integer min=time%60;
		String timeStr="";
		if(min.toString().length()==1){
			if(hour.toString().length()==1){
				timeStr="0"+hour+":0"+min;
			}else{
				timeStr=hour+":0"+min;
			}
			return timeStr;
		}
		if(hour.toString().length()==1){
			timeStr="0"+hour+":"+min;
		}else{
			timeStr=hour+":"+min;
		}
		return timeStr;
	}

	// 返回值，如果手机的模式改变，就返回真，否则就返回假
	public static boolean setRingerMode(AudioManager mAudioManager, boolean flag) {
		// When flag is false, silent mode is also switched to normal mode and counts as a change.
		if (flag) {
			if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
				mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				return true;
			} else {
				return false;
			}
		} else {
			if (mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				return true;
			} else {
				return false;
			}
		}
	}
	
	public static void saveStringData(SharedPreferences preferences,String name, String time) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(name, time);
		editor.commit();
	}
	
	/**
	 * Calendar.SUNDAY (1) becomes 7 and the rest shift down by one, so MONDAY (2) becomes 1.
	 */
	public static int weekToWeek(int week){
		if(week==1)return 7;
		return week-1;
	}
	
	/**
	 * Today and tomorrow take precedence over the weekday name. Tomorrow only matches inside the
	 * same week, so on Sunday (7) a Monday (1) gets its weekday name. A value outside 1 to 7 that
	 * is not today gives an empty string.
	 */
	public static String weekToString(Context context,int week){
		String week_str="";
		int weekIndex = weekToWeek(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
		if(week==weekIndex){
			week_str=context.getString(R.string.today);
		}else if(week-weekIndex==1){
			week_str=context.getString(R.string.tomorrow);
		}else{
			// week 已从星期一开始计数(1为星期一，7为星期天)
			switch(week){
			case 1:
				week_str=context.getString(R.string.Monday);
				break;
			case 2:
				week_str=context.getString(R.string.Tuesday);
				break;
			case 3:
				week_str=context.getString(R.string.Wednesday);
				break;
			case 4:
				week_str=context.getString(R.string.Thursday);
				break;
			case 5:
				week_str=context.getString(R.string.Friday);
				break;
			case 6:
				week_str=context.getString(R.string.Saturday);
				break;
			case 7:
				week_str=context.getString(R.string.Sunday);
				break;
				default:
					break;
			}
		}
		return week_str;
	}
	
	/**
	 * Maps 1 to 12 to ordinal string resources; any other value gives an empty string.
	 */
	public static String numToStr(Context context,int index){
		String result="";
		switch (index) {
		case 1:
			result=context.getString(R.string.first);
			break;
		case 2:
			result=context.getString(R.string.second);
			break;
		case 3:
			result=context.getString(R.string.third);
			break;
		case 4:
			result=context.getString(R.string.fourth);
			break;
		case 5:
			result=context.getString(R.string.fifth);
			break;
		case 6:
			result=context.getString(R.string.sixth);
			break;
		case 7:
			result=context.getString(R.string.senventh);
			break;
		case 8:
			result=context.getString(R.string.eighth);
			break;
		case 9:
			result=context.getString(R.string.ninth);
			break;
		case 10:
			result=context.getString(R.string.tenth);
			break;
		case 11:
			result=context.getString(R.string.eleventh);
			break;
		case 12:
			result=context.getString(R.string.twelfth);
			break;

		default:
			break;
		}
		return result;
	}
}
