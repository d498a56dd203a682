/*
 * Draws one cell of the timetable grid. A cell with no class info gets only its top and left grid
 * lines. A cell with info gets its name and place, joined by a space and trimmed, wrapped and
 * centred in white text. When isDrawBackground is set, that text sits over a fill in the class's
 * own colour. drawTangle adds a dark translucent strip on the right edge. Cell size is read from
 * MainActivity on each draw, and drawText uses length and isEnglish to decide how many characters
 * fit per line.
 */
package com.velnozo.smartsyllabus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.info.MyClassInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class MyRectangle extends View {
	private Paint paint_text;
	private Paint paint_line;
	private Paint paint_tangle;
	/**
	 * When true, onDraw adds a five-pixel strip at the right edge, black at alpha 50.
	 */
	private boolean drawTangle;
	private Paint paint;
	private MyClassInfo classInfo;
	/**
	 * Chooses whether the class colour fill is painted before the text; when false only the text
	 * is drawn.
	 */
	private boolean isDrawBackground;

	public MyRectangle(Context context, MyClassInfo info, boolean drawTangle,
			int drawLine, boolean isDrawBackground) {
		super(context);
		classInfo = info;
		this.drawTangle = drawTangle;
		this.isDrawBackground = isDrawBackground;
		paint_text = new Paint();
		paint_text.setFakeBoldText(false); // 粗体
		paint_text.setAntiAlias(true); // 抗锯齿
		paint_text.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint_text.setStrokeWidth(0);
		// Text size steps with screen width: above 700 pixels it is 28, above 400 it is 22,
		// otherwise 18.
		if (MainActivity.width > 700)
			paint_text.setTextSize(28);
		else if (MainActivity.width > 400)
			paint_text.setTextSize(22);
		else
			paint_text.setTextSize(18);
		paint_text.setColor(Color.rgb(255, 255, 255));

		paint_line = new Paint();
		paint_line.setFakeBoldText(false); // 粗体
		paint_line.setAntiAlias(false); // 抗锯齿
		paint_line.setStrokeWidth(0);
		paint_line.setColor(Color.rgb(151, 188, 232));

		paint_tangle = new Paint();
		paint_tangle.setColor(Color.rgb(0, 0, 0));
		paint_tangle.setAlpha(50);

		paint = new Paint();
		paint.setFakeBoldText(false); // 粗体
		paint.setAntiAlias(false); // 抗锯齿
		paint.setStrokeWidth(0);
		// The fill colour comes from the class's RGB values; with no info onDraw never reaches the
		// fill, so the paint is not needed.
		if (info != null)
			paint.setColor(Color.rgb(info.getR(), info.getG(), info.getB()));
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		drawLine(canvas, classInfo);// 画线
		if (classInfo != null) {
			if (isDrawBackground) {
				// The fill goes first so the text drawn next stays on top.
				drawRectangle(canvas, paint);// 画矩形
				drawText(canvas, paint);
			} else {
				drawText(canvas, paint);
			}
		}
		if (drawTangle) {
			canvas.drawRect(MainActivity.rectangleWidth - 5, 0,
					MainActivity.rectangleWidth, MainActivity.rectangleHeight,
					paint_tangle);
		}
	}

	/**
	 * Passes null on, so the white paint_text is chosen for the text.
	 */
	public void drawText(Canvas canvas, Paint paint_text) {
		// null选用白色的默认画笔paint_text
		drawText(canvas, 0, 0, MainActivity.rectangleWidth, MainActivity.rectangleHeight,
				(classInfo.getName() + " " + classInfo.getPlace()).trim(), null);
	}

	public void drawRectangle(Canvas canvas, Paint paint_text) {
		drawRectangle(canvas, paint_text, MainActivity.rectangleWidth, MainActivity.rectangleHeight);
	}

	public void drawLine(Canvas canvas, MyClassInfo classInfo) {
		// Only empty cells draw grid lines here: the top edge and the left edge.
		if (classInfo == null) {
			canvas.drawLine(0, 0, MainActivity.rectangleWidth, 0, paint_line); // 画线
			canvas.drawLine(0, 0, 0, MainActivity.rectangleHeight, paint_line); // 画线
		} else if (isDrawBackground) {
		}
	}

	/**
	 * 在矩形里分行居中写字
	 * 
	 * @param canvas
	 *            画板
	 * @param x
	 *            矩形起始位置x
	 * @param y
	 *            矩形起始位置y（未使用）
	 * @param recWidth
	 *            矩形宽度
	 * @param rHeight
	 *            矩形高度
	 * @param str
	 *            要写的文字
	 * @param paint
	 *            如果不想使用默认的画笔，则启用该画笔
	 */
	public void drawText(Canvas canvas, int x, int y, int recWidth, int rHeight,
			String str, Paint paint) {
		if (paint == null)
			paint = paint_text;
		// The text size serves as both line height and width of one full-width character, so
		// counts is how many such characters fit; width 100 at size 22 gives 4.
		int textinlineheight = (int) paint.getTextSize();// 行间距（大小）
		int counts = recWidth / textinlineheight;// 每行能写几个字
		int counts_heng = str.length();// 要写的字的总长度
		int count_shu;// 要写几行才能写完
		int remain_heng;// 最后一行的字数
		int type = isEnglish(str);
		// Type 1 (no CJK characters, several space-separated words) wraps on words, with counts
		// doubled because each character counts as half width. At counts 8, "Math A101" reaches
		// length 9, so "Math" is pushed as one line and "A101" starts the next.
		if (type == 1) {
			counts = counts * 2;
			String parts[] = str.split(" ");
			String temp = "";
			String xin = "";
			List<String> multStrings = new ArrayList<String>();
			// 按单词拼接，超出每行长度时换行
			for (int i = 0; i < parts.length; i++) {
				if (i == 0) {
					xin = parts[i];
				} else {
					xin = " " + parts[i];
				}
				int len = length(temp + xin);
				if (len >= counts) {
					multStrings.add(temp);
					temp = parts[i];
				} else {
					temp = temp + xin;
				}
				if (i == parts.length - 1) {
					if (!temp.equals(""))
						multStrings.add(temp);
				}
			}
			// Lines are centred vertically: height 120, size 22 and two lines give middle
			// (120-44)/2 = 38 and baselines at 60 and 82.
			int shulen = multStrings.size();
			int middle = (rHeight - textinlineheight * (shulen)) / 2;
			int line_post_y = textinlineheight + middle;
			int line_post_x = 0;
			for (int j = 0; j < shulen; j++) {
				// The width estimate is half the character count times the text size, with integer
				// division; "Math" gives (100 - 2*22)/2 = 28 past x.
				line_post_x = (recWidth - multStrings.get(j).length() / 2
						* textinlineheight) / 2 + x;
				// When the height is zero or negative, the baseline moves down by half its
				// absolute value.
				if (rHeight > 0) {
					canvas.drawText(multStrings.get(j), line_post_x,
							line_post_y + j * textinlineheight, paint);
				} else {
					canvas.drawText(multStrings.get(j), line_post_x,
							line_post_y + j * textinlineheight - rHeight / 2,
							paint);
				}
			}
			return;
		}// 含空格的英文
		else if (type == 2) {
			counts = counts * 2;
			count_shu = counts_heng / counts;// 计算出要写几行才能写完
			remain_heng = counts_heng % counts;// 最后一行的字数
			if (remain_heng != 0) {
				count_shu = count_shu + 1;
			}
			String[] write = new String[count_shu];
			for (int h = 0; h < write.length; h++) {
				if (h * counts < str.length()) {
					if (h * counts + counts < str.length()) {
						write[h] = str.substring(h * counts, h * counts
								+ counts);
					} else {
						write[h] = str.substring(h * counts, str.length());
					}
				}
			}
			int middle = (rHeight - textinlineheight * (count_shu)) / 2;
			int line_post_y = textinlineheight + middle;
			int line_post_x = 0;
			for (int j = 0; j < count_shu; j++) {
				line_post_x = (recWidth - length(write[j]) / 2
						* textinlineheight) / 2 + x;
				if (rHeight > 0) {
					canvas.drawText(write[j], line_post_x, line_post_y + j
							* textinlineheight, paint);
				} else {
					canvas.drawText(write[j], line_post_x, line_post_y + j
							* textinlineheight - rHeight / 2, paint);
				}
			}

			return;
		}// 不含空格的非中文
		else {
			count_shu = counts_heng / counts;// 计算出要写几行才能写完
			remain_heng = counts_heng % counts;// 最后一行的字数
			String[] write = new String[count_shu + ((remain_heng == 0) ? 0 : 1)];
			for (int h = 0; h < write.length; h++) {
				if (h * counts < str.length()) {
					if (h * counts + counts < str.length()) {
						write[h] = str.substring(h * counts, h * counts
								+ counts);
					} else {
						write[h] = str.substring(h * counts, str.length());
					}
				}
			}
			int middle = (rHeight - textinlineheight * (count_shu + ((remain_heng == 0) ? 0
					: 1))) / 2;
			int line_post_y = textinlineheight + middle;
			int line_post_x = 0;
			for (int j = 0; j < count_shu + ((remain_heng == 0) ? 0 : 1); j++) {
				// The width estimate here uses length(), so each CJK character counts twice before
				// halving.
				line_post_x = (recWidth - length(write[j]) / 2
						* textinlineheight) / 2 + x;
				if (rHeight > 0) {
					canvas.drawText(write[j], line_post_x, line_post_y + j
							* textinlineheight, paint);
				} else {
					canvas.drawText(write[j], line_post_x, line_post_y + j
							* textinlineheight - rHeight / 2, paint);
				}
			}
			return;
		}
	}

	/**
	 * 
	 * @param value
	 * @return 计算一个字符串的字符数，中文算两个字符
	 */
	public int length(String value) {
		int valueLength = 0;
		String chinese = "[\u4E00-\u9FA5]";
		if (value == null || value.equals("")) {
			return 0;
		}
		// Each char is tested alone against the CJK range, so 数学A gives 2+2+1 = 5.
		for (int i = 0; i < value.length(); i++) {
			String temp = value.substring(i, i + 1);
			if (temp.matches(chinese)) {
				valueLength += 2;
			} else
				valueLength += 1;
		}
		return valueLength;
	}

	/**
	 * 
	 * @param str
	 * @return 判断一个字符串的类型：1为不含中文且不止一段（按空格分），2为不含中文且只有一段，3为含中文
	 */
	public int isEnglish(String str) {
		int return_num = 1;
		int lenght = length(str);// 字符串的实际长度(中文算两个)
		int lenght_str = str.length();// 字符串的字母数
		// Equal lengths mean no character was counted double, so no CJK character is present.
		if (lenght == lenght_str) {
			if (str.split(" ").length == 1) {
				return_num = 2;
			}
		} else {
			return_num = 3;
		}
		return return_num;
	}

	public void drawRectangle(Canvas canvas, Paint paint, int rwidth,
			int rheight) {
		canvas.drawRect(0, rheight, rwidth, 0, paint);
	}

	/**
	 * Lets callers read which class this cell shows; null for an empty cell.
	 */
	public MyClassInfo getClassInfo() {
		return classInfo;
	}

	@Override
	public void postInvalidate() {
		super.postInvalidate();
	}
}
