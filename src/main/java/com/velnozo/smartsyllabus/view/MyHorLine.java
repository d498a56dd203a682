/*
 * Draws the horizontal grid lines of the timetable body, one under each period row, across seven
 * day columns. Column and row sizes are copied from MainActivity when the view is built, while the
 * period count is read at each draw.
 */
package com.velnozo.smartsyllabus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velnozo.smartsyllabus.activity.MainActivity;

/**
 * 画每行线的视图类
 */
public class MyHorLine extends View {

	private Paint paint_line = new Paint();
	private int rectangleWidth;
	private int rectangleHeight;
	private int weekNum;
	private int weekHeight;

	public MyHorLine(Context context) {
		super(context);
		paint_line.setFakeBoldText(false); // 粗体
		paint_line.setAntiAlias(false); // 抗锯齿
		paint_line.setStrokeWidth(0);
		paint_line.setColor(Color.rgb(151, 188, 232));
		rectangleWidth = MainActivity.rectangleWidth;
		rectangleHeight = MainActivity.rectangleHeight;
		weekNum = 7;
		weekHeight = MainActivity.weekHeight;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 1; i < MainActivity.classNumADay + 1; i++) {
			// Row i's bottom edge is at weekHeight + i*rectangleHeight; the line ends one pixel
			// lower than it starts.
			canvas.drawLine(0, rectangleHeight * i + weekHeight, rectangleWidth
					* weekNum, rectangleHeight * i + weekHeight + 1, paint_line);
		}
	}
}
