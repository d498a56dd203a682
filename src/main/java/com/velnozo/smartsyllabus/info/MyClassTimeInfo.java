/*
 * Holds one period's times as minutes since midnight. The period number is fixed at construction,
 * while start and end can be changed later, and nothing checks that start comes before end.
 */
package com.velnozo.smartsyllabus.info;

/**
 * 一节课的时间：index为节次(1-12)，startTime、endTime为从零点起的分钟数
 */
public class MyClassTimeInfo {
	private int index;
	private int startTime;
	private int endTime;

	public MyClassTimeInfo(int index, int startTime, int endTime) {
		this.index = index;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getIndex() {
		return index;
	}

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
}
