/*
 * Maps wheel positions to numbers from minValue to maxValue, formatted when a format is given:
 * with (0, 59, "%02d") there are 60 items and position 5 reads "05".
 */
package com.velnozo.smartsyllabus.adapter;

/**
 * WheelView的数字项：从minValue到maxValue，format如"%02d"
 */
public class NumericWheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	public String getItem(int index) {
		// The position is added to minValue without a range check.
		int value = minValue + index;
		return format == null ? Integer.toString(value) : String.format(format, value);
	}
}
