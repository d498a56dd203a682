/*
 * Draws the left-hand column of period numbers for the timetable grid. onDraw walks twelve rows
 * below the header band and handles each row in turn. It fills the row with the light colour and
 * overlays the current period in the line colour. It draws a four-pixel right border and thick
 * separators after the morning and afternoon blocks, then hands the row to drawText for its
 * number. Row sizes come from static fields on MainActivity and the block counts from its
 * preferences, so those must be set before the view is drawn.
 */
package com.velnozo.smartsyllabus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velnozo.smartsyllabus.activity.MainActivity;

@SuppressLint("ViewConstructor")
public class MyClasses extends View {
	private Paint paint_text;
	private Paint paint_line;
	private Paint paint_light;
	/**
	 * Periods per day; rows beyond this still get a background, but drawText leaves them
	 * unnumbered.
	 */
	private int classNumADay;
	/**
	 * 1-based period to highlight; a value outside 1..classNumADay highlights no row.
	 */
	private int currentClass;
	/**
	 * 初始化画笔
	 * 
	 * @param context
	 * @param classNumADay
	 *            每天的课程节数
	 * @param currentClass
	 *            当前节次，需要高亮
	 */
	public MyClasses(Context context,int classNumADay,int currentClass) {
		super(context);
		this.classNumADay=classNumADay;
		this.currentClass=currentClass;
		// 获取字体相关信息
		paint_text = new Paint();
		paint_text.setFakeBoldText(false); // 粗体
		paint_text.setAntiAlias(false); // 抗锯齿
		paint_text.setStrokeWidth(0);
		paint_text.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint_text.setTextSize(27*MainActivity.rateX);
		paint_text.setColor(Color.rgb(0, 0, 0));

		paint_line = new Paint();
		paint_line.setFakeBoldText(false); // 粗体
		paint_line.setAntiAlias(false); // 抗锯齿
		paint_line.setStrokeWidth(0);
		paint_line.setColor(Color.rgb(151, 188, 232));
		
		paint_light = new Paint();
		paint_light.setFakeBoldText(false); // 粗体
		paint_light.setAntiAlias(false); // 抗锯齿
		paint_light.setStrokeWidth(0);
		paint_light.setColor(Color.rgb(214, 226, 242));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int classWidth = MainActivity.classWidth + 1;
		int rectangleHeight = MainActivity.rectangleHeight;
		int weekHeight = MainActivity.weekHeight + 1;
		int classNum = 12;
		// bottum is the top of the current row: it starts just under the header and grows by one
		// row height per pass, so row i spans weekHeight + i*rectangleHeight down to the next row.
		int bottum=weekHeight;
		int moringNum=MainActivity.preferences.getInt("SET_MORINGNUM", 4);
		int afterNum=MainActivity.preferences.getInt("SET_AFTERNOONNUM", 4);
		for (int i = 0; i < classNum; i++) {
			// 画矩形背景
			canvas.drawRect(0, bottum, classWidth, bottum + rectangleHeight, paint_light);
			if(currentClass>0&&currentClass<=classNumADay){
				// Drawn after the background so the highlight covers it; its top edge equals
				// bottum for the same row.
				if((i+1)==currentClass)canvas.drawRect(0, rectangleHeight * i + weekHeight, classWidth, (i+1)*rectangleHeight + weekHeight, paint_line);
			}
			// Four adjacent one-pixel lines form a four-pixel right border running from the top
			// through all twelve rows.
			canvas.drawLine(classWidth-4, 0, classWidth-4, rectangleHeight * classNum + weekHeight, paint_line);
			canvas.drawLine(classWidth-3, 0, classWidth-3, rectangleHeight * classNum + weekHeight, paint_line);
			canvas.drawLine(classWidth-2, 0, classWidth-2, rectangleHeight * classNum + weekHeight, paint_line);
			canvas.drawLine(classWidth-1, 0, classWidth-1, rectangleHeight * classNum + weekHeight, paint_line);
			// 上午、下午结束处画分隔线
			if(i==moringNum||i==(moringNum+afterNum)){
				canvas.drawLine(0, bottum+0, classWidth, bottum+0, paint_line);
				canvas.drawLine(0, bottum-1, classWidth, bottum-1, paint_line);
				canvas.drawLine(0, bottum+1, classWidth, bottum+1, paint_line);
				canvas.drawLine(0, bottum-2, classWidth, bottum-2, paint_line);
				canvas.drawLine(0, bottum+2, classWidth, bottum+2, paint_line);
			}
			
			// Numbers go last so they sit above both the fill and the highlight; i+1 makes them
			// 1-based.
			drawText(canvas, 0, bottum, classWidth, rectangleHeight, i+1,
			paint_text);
			bottum+=rectangleHeight;
		}
	}

	public void drawClass(Canvas canvas, int classNum, int rectangleWidth,
			int rectangleHeight, int paddingLeft, int paddingTop) {
	}

	/**
	 * 在矩形中写出节次序号，序号大于每天节数时不写
	 * 
	 * @param canvas
	 *            画板
	 * @param recPosx
	 *            矩形起始位置x
	 * @param recPosY
	 *            矩形起始位置y
	 * @param recWidth
	 *            矩形宽度
	 * @param recHeight
	 *            矩形高度
	 * @param str
	 *            要写的序号
	 * @param paint
	 *            如果不想使用默认的画笔，则启用该画笔
	 */
	public void drawText(Canvas canvas, int recPosx, int recPosY,
			int recWidth, int recHeight, int str,
			Paint paint) {
		if (paint == null)
			paint = paint_text;
		// Each digit is estimated at one text size wide, so for width 60, text size 27 and number
		// 3 the x start is (60-27)/2 + 4*rateX = 16.5 + 4*rateX; the size always comes from
		// paint_text, even when another paint is passed.
		int str_length= String.valueOf(str).getBytes().length;
		float font_height=paint_text.getTextSize();
		float str_length_pix=font_height*str_length;
		// Numbers above classNumADay are skipped; two-digit numbers get 10*rateX of extra shift
		// instead of 4*rateX, and the baseline sits (height + text size)/2 below the row top.
		if(str<=classNumADay)
			if(str<10) canvas.drawText(String.valueOf(str),recPosx + (recWidth- str_length_pix) / 2+4*MainActivity.rateX, recPosY + (recHeight + font_height) / 2,
					paint);
			else canvas.drawText(String.valueOf(str),recPosx + (recWidth- str_length_pix) / 2+10*MainActivity.rateX, recPosY + (recHeight + font_height) / 2,
					paint);
	}

}
