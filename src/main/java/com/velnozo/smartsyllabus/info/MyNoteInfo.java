/*
 * Carries one memo between the memo database and its screens: an id, the class position it belongs
 * to, creation and last-edit times, title, body and a select flag. It has only plain getters and
 * setters. Nothing here ties the two times together or checks the position.
 */
package com.velnozo.smartsyllabus.info;

/**
 * 一条备忘录：index为课程位置，firstTime为创建时间，time为最后修改时间
 */
public class MyNoteInfo {
	private int id;
	private int index;
	private long firstTime;
	private long time;
	private String title;
	private String body;
	private boolean select;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public long getFirstTime() {
		return firstTime;
	}

	public void setFirstTime(long firstTime) {
		this.firstTime = firstTime;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
