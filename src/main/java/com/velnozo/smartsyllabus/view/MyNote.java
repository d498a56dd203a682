/*
 * An EditText that, after its normal drawing, paints a small "No." label and a ruled band just
 * above its top padding edge. The rule runs from x = 0 to MainActivity.width. Both paints are
 * rebuilt on every draw.
 */
package com.velnozo.smartsyllabus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velnozo.smartsyllabus.activity.MainActivity;

@SuppressLint("DrawAllocation")
public class MyNote extends EditText {

	public MyNote(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		Paint paint_text = new Paint();
		int color = Color.rgb(100, 100, 100);
		// 画下划线
		paint.setColor(color);
		int line_post_y = getPaddingTop();
		int line_post_x = MainActivity.width;
		String text = "No.";
		paint_text.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint_text.setAlpha(255);
		paint_text.setTextSize(30);
		// The label starts at the screen width minus 30 per character, so three characters put it
		// 90 pixels before the right end, with its baseline 16 pixels above the padding edge.
		canvas.drawText(text, line_post_x - paint_text.getTextSize()
				* text.length(), line_post_y - 16, paint_text);

		// Lines at 5, 2, 1 and 0 pixels above the padding edge give a thin line over a three-pixel
		// band.
		canvas.drawLine(0, line_post_y - 5, line_post_x, line_post_y - 5, paint);
		canvas.drawLine(0, line_post_y - 2, line_post_x, line_post_y - 2, paint);
		canvas.drawLine(0, line_post_y - 1, line_post_x, line_post_y - 1, paint);
		canvas.drawLine(0, line_post_y, line_post_x, line_post_y, paint);

	}
}
