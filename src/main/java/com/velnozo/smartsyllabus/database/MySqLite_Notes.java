/*
 * Stores notes in one SQLite table named "Notes", which is also the database file name. The
 * two-argument constructor opens a writable and a readable handle once, keeps them in fields and
 * sets the table name, and every other method uses those fields. Reads all go through queryData,
 * which loads every row into MyNoteInfo objects. The other lookups filter that list in memory by
 * index_class, _id, title, or whether firstTime falls in the current week according to MyUtil.
 * Writes insert a row, update time and body by title or by _id, delete by _id, or clear the table.
 */
package com.velnozo.smartsyllabus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class MySqLite_Notes extends SQLiteOpenHelper {
	public final static String NOTE = "Notes";
	private String tableName;
	private SQLiteDatabase writeAbleDb;
	private SQLiteDatabase readAbleDb;

	public MySqLite_Notes(Context context, String name, SQLiteDatabase.CursorFactory factory,
						  int version) {
		super(context, name, factory, version);
	}

	/**
	 * Both handles are opened here, and getWritableDatabase runs onCreate when the database file
	 * is first created. That is why tableName must be assigned before these calls; otherwise the
	 * create statement would use a null name.
	 */
	public MySqLite_Notes(Context context, int version) {
		this(context, NOTE, null, version);
		this.tableName = NOTE;
		writeAbleDb = getWritableDatabase();
		readAbleDb = getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is INTEGER PRIMARY KEY, so SQLite fills it in as the rowid when an insert leaves it
		// out.
		db.execSQL("create table " + tableName
				+ " (_id INTEGER PRIMARY KEY," +
				"index_class int," +
				"firstTime long," +
				"time long," +
				"title String," +
				"body String)");
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
	}

	@Override
	public synchronized void close() {
		// Both stored handles are closed, so this object cannot run further queries or writes
		// after close.
		writeAbleDb.close();
		readAbleDb.close();
	}

	public void clearData() {
		writeAbleDb.delete(tableName, "", null);
	}

	public void insertData(MyNoteInfo data) {
		ContentValues values = new ContentValues();
		values.put("index_class", data.getIndex());
		values.put("firstTime", data.getFirstTime());
		values.put("time", data.getTime());
		values.put("title", data.getTitle());
		values.put("body", data.getBody());

		// _id is not put into the values, so SQLite assigns the next rowid and any id already set
		// on the MyNoteInfo is ignored.
		writeAbleDb.insert(tableName, null, values);
	}


	/**
	 * The match is on title, so every row sharing that title gets the new time and body.
	 * index_class, firstTime and title are left unchanged.
	 */
	public void upData(MyNoteInfo data) {
		ContentValues values = new ContentValues();
		values.put("time", data.getTime());
		values.put("body", data.getBody());

		String whereClause = "title = ?";
		String[] whereArgs = {data.getTitle() + ""};
		writeAbleDb.update(tableName, values, whereClause, whereArgs);
	}

	public void upDataById(MyNoteInfo data) {
		ContentValues values = new ContentValues();
		values.put("time", data.getTime());
		values.put("body", data.getBody());

		String whereClause = "_id = ?";
		// The int id is turned into a String because update takes its bind arguments as strings.
		String[] whereArgs = {data.getId() + ""};
		writeAbleDb.update(tableName, values, whereClause, whereArgs);
	}

	public void deleteDataByID(int id) {
		String whereClause = "_id = ?";
		String[] whereArgs = {id + ""};
		writeAbleDb.delete(tableName, whereClause, whereArgs);
	}

	public List<MyNoteInfo> queryData() {
		// Reads every column of every row with no ordering, so the "first match" in the lookups
		// below is whatever order SQLite returns.
		Cursor cursor = readAbleDb.query(tableName, null, null, null, null, null, null);
		List<MyNoteInfo> list = new ArrayList<MyNoteInfo>();
		// 获取id所在的列索引
		int id_Index = cursor.getColumnIndex("_id");
		int index_class_Index = cursor.getColumnIndex("index_class");
		int firstTime_Index = cursor.getColumnIndex("firstTime");
		int time_Index = cursor.getColumnIndex("time");
		int title_Index = cursor.getColumnIndex("title");
		int body_index = cursor.getColumnIndex("body");

		// On an empty table moveToFirst returns false, and the method returns an empty list.
		if (cursor.moveToFirst()) {
			do {
				MyNoteInfo data = new MyNoteInfo();
				data.setId(cursor.getInt(id_Index));
				data.setIndex(cursor.getInt(index_class_Index));
				data.setFirstTime(cursor.getLong(firstTime_Index));
				data.setTime(cursor.getLong(time_Index));
				data.setTitle(cursor.getString(title_Index));
				data.setBody(cursor.getString(body_index));
				list.add(data);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * The week test uses firstTime, not time, so a note created in an earlier week and edited this
	 * week is left out.
	 */
	public List<MyNoteInfo> queryDataOfThisWeek() {
		List<MyNoteInfo> list = queryData();
		List<MyNoteInfo> list_new = new ArrayList<MyNoteInfo>();

		for(int i = 0; i < list.size(); i++){
			MyNoteInfo data = list.get(i);
			long time = data.getFirstTime();
			int year  = MyUtil.getYear(time);
			int dayOfYear = MyUtil.getDayOfYear(time);
			if(MyUtil.isThisWeek(year,dayOfYear)){
				list_new.add(data);
			}
		}
		list.clear();
		return list_new;
	}


	/**
	 * Collects the index_class of each note created this week; a HashSet keeps each index once
	 * even if several notes share it.
	 */
	public HashSet<Integer> queryDataOfThisWeekReturnSet() {
		List<MyNoteInfo> list = queryData();
		HashSet<Integer> list_new = new HashSet<Integer>();

		for(int i = 0; i < list.size(); i++){
			MyNoteInfo data = list.get(i);
			long time = data.getFirstTime();
			int year  = MyUtil.getYear(time);
			int dayOfYear = MyUtil.getDayOfYear(time);
			if(MyUtil.isThisWeek(year,dayOfYear)){
				list_new.add(data.getIndex());
			}
		}
		list.clear();
		return  list_new;
	}

	public List<MyNoteInfo> queryDataOfThisIndex(int index) {
		List<MyNoteInfo> list = queryData();
		List<MyNoteInfo> list_new = new ArrayList<MyNoteInfo>();

		for(int i = 0; i < list.size(); i++){
			MyNoteInfo data = list.get(i);
			if(data.getIndex() == index){
				list_new.add(data);
			}
		}
		list.clear();
		return  list_new;
	}


	/**
	 * Returns the first note whose title equals the argument, or null when none matches or the
	 * table is empty.
	 */
	public MyNoteInfo getDataByTitle(String title){
		List<MyNoteInfo> list = queryData();
		if(!list.isEmpty()){
			for (MyNoteInfo data: list) {
				if(data.getTitle().equals(title)){
					list.clear();
					return  data;
				}
			}
		}
		return null;
	}

	/**
	 * Needs both conditions on the same row: the index_class matches and firstTime is in this
	 * week. Returns the first such row or null.
	 */
	public MyNoteInfo getDataOfThisWeekThisIndex(int index){
		List<MyNoteInfo> list = queryData();
		if(!list.isEmpty()){
			for (MyNoteInfo data: list) {
				long time = data.getFirstTime();
				int year  = MyUtil.getYear(time);
				int dayOfYear = MyUtil.getDayOfYear(time);
				if((data.getIndex() == index) && MyUtil.isThisWeek(year, dayOfYear)){
					return  data;
				}
			}
		}
		return null;
	}

	/**
	 * Runs the same test as getDataOfThisWeekThisIndex, but answers only whether a match exists.
	 */
	public boolean isExistInIndex(int index){
		List<MyNoteInfo> list = queryDataOfThisWeek();
		if(!list.isEmpty()){
			for (MyNoteInfo data: list) {
				if(data.getIndex() == index){
					list.clear();
					return  true;
				}
			}
		}
		return false;
	}

	/**
	 * Loads the whole table and scans it linearly instead of querying by _id.
	 */
	public MyNoteInfo getDataById(int id){
		List<MyNoteInfo> list = queryData();
		if(!list.isEmpty()){
			for (MyNoteInfo data: list) {
				if((data.getId() == id)){
					list.clear();
					return  data;
				}
			}
		}
		return null;
	}

	public MyNoteInfo getDataByIndex(int index){
		List<MyNoteInfo> list = queryData();
		if(!list.isEmpty()){
			for (MyNoteInfo data: list) {
				if((data.getIndex() == index)){
					list.clear();
					return  data;
				}
			}
		}
		return null;
	}
}
