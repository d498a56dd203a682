/*
 * Stores courses in a single SQLite table and answers lookups by scanning every row in Java. Each
 * instance opens writable and readable handles up front and closes both in close(), so callers
 * create one per use and close it right after. A course occupies a cell when its index gives the
 * day and its comma-separated week and period lists contain the requested week and period.
 */
package com.velnozo.smartsyllabus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnozo.smartsyllabus.info.MyClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程数据库，一张表"ClassInfo"保存所有课程。index_class为(星期-1)*12+(第一节-1)，
 * whichClass为当天所上的节次，whichWeek为上课的教学周，均为逗号分隔。
 */
public class MySqLite_ClassInfo extends SQLiteOpenHelper {
	public final static String CLASSINFO = "ClassInfo";
	private SQLiteDatabase writeAbleDb;
	private SQLiteDatabase readAbleDb;

	/**
	 * 同时打开读写两个句柄，用完必须close()
	 */
	public MySqLite_ClassInfo(Context context) {
		// The database file is named after the table, at version 1.
		super(context, CLASSINFO, null, 1);
		writeAbleDb = getWritableDatabase();
		readAbleDb = getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + CLASSINFO
				+ " (_id INTEGER PRIMARY KEY," +
				"index_class int," +
				"name String," +
				"place String," +
				"whichClass String," +
				"whichWeek String," +
				"r int," +
				"g int," +
				"b int)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}

	@Override
	public synchronized void close() {
		writeAbleDb.close();
		readAbleDb.close();
	}

	public void insertData(MyClassInfo data) {
		ContentValues values = new ContentValues();
		values.put("index_class", data.getIndex());
		values.put("name", data.getName());
		values.put("place", data.getPlace());
		values.put("whichClass", data.getWhichClass());
		values.put("whichWeek", data.getWhichWeek());
		values.put("r", data.getR());
		values.put("g", data.getG());
		values.put("b", data.getB());
		writeAbleDb.insert(CLASSINFO, null, values);
	}

	public void deleteDataById(int id) {
		// Deletes by primary key; an unknown id removes nothing.
		writeAbleDb.delete(CLASSINFO, "_id = ?", new String[]{id + ""});
	}

	/**
	 * 全部课程，表为空时返回空列表
	 */
	public List<MyClassInfo> queryData() {
		// Reads the whole table with no filter or order, and the lookups below go through this
		// list.
		Cursor cursor = readAbleDb.query(CLASSINFO, null, null, null, null, null, null);
		List<MyClassInfo> list = new ArrayList<MyClassInfo>();
		if (cursor.moveToFirst()) {
			do {
				MyClassInfo data = new MyClassInfo();
				data.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				data.setIndex(cursor.getInt(cursor.getColumnIndex("index_class")));
				data.setName(cursor.getString(cursor.getColumnIndex("name")));
				data.setPlace(cursor.getString(cursor.getColumnIndex("place")));
				data.setWhichClass(cursor.getString(cursor.getColumnIndex("whichClass")));
				data.setWhichWeek(cursor.getString(cursor.getColumnIndex("whichWeek")));
				data.setR(cursor.getInt(cursor.getColumnIndex("r")));
				data.setG(cursor.getInt(cursor.getColumnIndex("g")));
				data.setB(cursor.getInt(cursor.getColumnIndex("b")));
				list.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public int getDataCount() {
		return queryData().size();
	}

	/**
	 * 第week周星期day第classIndex节所上的课程，没有则返回null。nextClass为该课程当天的第一节。
	 */
	public MyClassInfo getDataByWeekAndClass(int week, int day, int classIndex) {
		for (MyClassInfo data : queryData()) {
			// The day comes from the stored index; when courses overlap, the first matching row in
			// table order wins.
			if (data.getIndex() / 12 + 1 == day && contains(data.getWhichWeek(), week)
					&& contains(data.getWhichClass(), classIndex)) {
				// nextClass is recomputed from whichClass each time a course is found.
				data.setNextClass(getFirstClass(data.getWhichClass()));
				return data;
			}
		}
		return null;
	}

	/**
	 * 同getDataByWeekAndClass，星期和节次由index给出；index为84时已过星期天，返回null
	 */
	public MyClassInfo getTheFirstClassDataByDayAndIndex(int week, int index) {
		// Example: index 26 gives day 3, period 3.
		return getDataByWeekAndClass(week, index / 12 + 1, index % 12 + 1);
	}

	/**
	 * whichClass中最早的一节
	 */
	public static int getFirstClass(String whichClass) {
		// Starts at 12, the highest period, so for a valid list the result is within 1 to 12:
		// "3,5" gives 3.
		int first = 12;
		for (String num : whichClass.split(",")) {
			first = Math.min(first, Integer.parseInt(num));
		}
		return first;
	}

	private static boolean contains(String list, int num) {
		for (String str : list.split(",")) {
			// Compares whole items, so 1 does not match "11".
			if (str.equals(num + "")) {
				return true;
			}
		}
		return false;
	}
}
