/*
 * Draws the vertical grid lines of the timetable body: one at the right edge of each of seven day
 * columns, from the bottom of the header down to the last period row. The four sizes are copied
 * from MainActivity at construction, while the period count is read on each draw.
 */
package com.velnozo.smartsyllabus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velnozo.smartsyllabus.activity.MainActivity;

public class MyVerLine extends View {

	private Paint paint_line = new Paint();
	private int rectangleWidth;
	private int rectangleHeight;
	private int weekNum;
	private int classWidth;
	private int weekHeight;

	public MyVerLine(Context context) {
		super(context);
		paint_line.setFakeBoldText(false); // 粗体
		paint_line.setAntiAlias(false); // 抗锯齿
		paint_line.setStrokeWidth(0);
		paint_line.setColor(Color.rgb(151, 188, 232));
		rectangleWidth = MainActivity.rectangleWidth;
		rectangleHeight = MainActivity.rectangleHeight;
		weekNum = 7;
		classWidth=MainActivity.classWidth;
		weekHeight = MainActivity.weekHeight;
	}

	@Override	 
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		for (int i = 1; i < weekNum + 1; i++) {
			// Line i sits at classWidth + i*rectangleWidth, so i = 1 marks the boundary between
			// the first and second day columns.
			canvas.drawLine(rectangleWidth * i + classWidth, weekHeight,//X，Y轴上下点
			rectangleWidth * i + classWidth,//X，Y轴上下点
			rectangleHeight*MainActivity.classNumADay + weekHeight , paint_line);//画竖直线
		}
	}
}
