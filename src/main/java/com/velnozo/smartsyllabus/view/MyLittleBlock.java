/*
 * Draws the corner cell above the period column. The cell is a light-filled box of the column
 * width and header height, each plus one. It has four-pixel borders on its bottom and right edges,
 * and the integer given to the constructor is written inside. It uses the same MainActivity sizes
 * and the same fill and line colours as the period column, with its own text colour.
 */
package com.velnozo.smartsyllabus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velnozo.smartsyllabus.activity.MainActivity;

/**
 * 绘制最左边小块的类
 */
public class MyLittleBlock extends View {
	/**
	 * Number written in the block; unlike the period column, any value is drawn with no upper
	 * limit.
	 */
	int i;
	private Paint paint_line;
	private Paint paint_light;
	private Paint paint_text;

	public MyLittleBlock(Context context,int i) {
		super(context);
		this.i=i;
		paint_line = new Paint();
		paint_line.setColor(Color.rgb(151, 188, 232));
		paint_light = new Paint();
		paint_light.setColor(Color.rgb(214, 226, 242));
		paint_text = new Paint();
		paint_text.setFakeBoldText(false); // 粗体
		paint_text.setAntiAlias(false); // 抗锯齿
		paint_text.setStrokeWidth(0);
		paint_text.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint_text.setTextSize(27*MainActivity.rateX);
		paint_text.setColor(Color.rgb(252, 86, 28));
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int classWidth = MainActivity.classWidth + 1;
		int weekHeight = MainActivity.weekHeight + 1;
		// Fill first, then the bottom and right borders as four adjacent one-pixel lines each,
		// then the text on top.
		canvas.drawRect(0, 0, classWidth, weekHeight, paint_light);
		canvas.drawLine(0, weekHeight-4, classWidth , weekHeight-4, paint_line);
		canvas.drawLine(0, weekHeight-3, classWidth , weekHeight-3, paint_line);
		canvas.drawLine(0, weekHeight-2, classWidth , weekHeight-2, paint_line);
		canvas.drawLine(0, weekHeight-1, classWidth , weekHeight-1, paint_line);
		canvas.drawLine(classWidth-4, 0, classWidth-4 , weekHeight, paint_line);
		canvas.drawLine(classWidth-3, 0, classWidth-3 , weekHeight, paint_line);
		canvas.drawLine(classWidth-2, 0, classWidth-2 , weekHeight, paint_line);
		canvas.drawLine(classWidth-1, 0, classWidth-1 , weekHeight, paint_line);
		drawText(canvas, 0, 0, classWidth, weekHeight, i,
				paint_text);
	}
	public void drawText(Canvas canvas, int recPosx, int recPosY,
			int recWidth, int recHeight, int str,
			Paint paint) {
		if (paint == null)
			paint = paint_text;
		int str_length= String.valueOf(str).getBytes().length;
		float font_height=paint_text.getTextSize();
		float str_length_pix=font_height*str_length;
		// Same centring as the period column: each digit is estimated at one text size wide, then
		// single digits shift right by 4*rateX and larger numbers by 10*rateX. The size is read
		// from paint_text even when another paint is given.
		if(str<10) canvas.drawText(String.valueOf(str),recPosx + (recWidth- str_length_pix) / 2+4*MainActivity.rateX, recPosY + (recHeight + font_height) / 2,
				paint);
		else canvas.drawText(String.valueOf(str),recPosx + (recWidth- str_length_pix) / 2+10*MainActivity.rateX, recPosY + (recHeight + font_height) / 2,
				paint);
	}
}
