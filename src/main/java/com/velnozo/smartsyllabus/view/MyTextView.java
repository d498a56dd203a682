/*
 * A TextView that, after drawing its text, marks rows that have a memo. Row i is taken to span
 * i*rectangleHeight to (i+1)*rectangleHeight. When indexs[i] is in noteInfo_list, a five-pixel
 * translucent black strip is drawn at the right edge of that row, the same strip MyRectangle uses.
 */
package com.velnozo.smartsyllabus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

import com.velnozo.smartsyllabus.activity.MainActivity;

import java.util.HashSet;

public class MyTextView extends TextView {

	private Paint paint_tangle;
	private int[] indexs;
	HashSet<Integer> noteInfo_list;

	/**
	 * 初始化画笔
	 * 
	 * @param context
	 * @param indexs
	 *            每行对应的索引
	 * @param noteInfo_list
	 *            有备忘录的索引
	 */
	public MyTextView(Context context, int[] indexs,
			HashSet<Integer> noteInfo_list) {
		super(context);
		this.indexs = indexs;
		this.noteInfo_list = noteInfo_list;
		paint_tangle = new Paint();
		paint_tangle.setColor(Color.rgb(0, 0, 0));
		paint_tangle.setAlpha(50);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 描画备忘录标记
		for (int i = 0; i < indexs.length; i++) {
			// For indexs {3, 7} with only 7 in the set, just the second row, from rectangleHeight
			// to 2*rectangleHeight, gets the strip.
			if (noteInfo_list.contains(indexs[i])) {
				canvas.drawRect(MainActivity.rectangleWidth - 5, MainActivity.rectangleHeight
						* i, MainActivity.rectangleWidth, MainActivity.rectangleHeight * i
						+ MainActivity.rectangleHeight, paint_tangle);
			}
		}
	}
}
