/*
 * Draws a three-row picker from a numeric adapter and moves the current item as a finger drags
 * vertically. The current item is drawn in black with the label after it, and its neighbours are
 * drawn in grey. setAdapter must come before setCurrentItem, onDraw or any drag, because all three
 * read the adapter's item count. Every change of the current item goes through setCurrentItem,
 * which wraps or clamps the index and then tells the changing listeners. Touch down and touch up
 * or cancel tell the scrolling listeners, so they bracket each drag.
 */
package com.velnozo.smartsyllabus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnozo.smartsyllabus.adapter.NumericWheelAdapter;
import com.velnozo.smartsyllabus.listener.OnWheelChangedListener;
import com.velnozo.smartsyllabus.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项和上下相邻的两项，上下拖动切换，cyclic时首尾相接
 */
public class WheelView extends View {
	private NumericWheelAdapter adapter;
	private String label = "";
	private boolean cyclic;
	private int currentItem;
	private float lastY;
	private Paint paint;
	private int itemHeight;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
		// Each row is 1.6 text heights tall. With 20 sp text at scaledDensity 2, the text is 40 px
		// and each row is 64 px.
		itemHeight = (int) (paint.getTextSize() * 1.6f);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		// Java's % keeps the sign, so count is added once to turn a negative remainder positive.
		// With 12 items, -1 gives (-1 % 12 + 12) % 12 = 11. Without cyclic, the index is clamped
		// to 0..count-1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		// Listeners and the redraw fire only on a real change, so dragging past an end of a
		// non-cyclic wheel stays silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always exactly three rows, whatever the parent asks for. Only the width
		// follows the measure spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter.getItemsCount();
		for (int i = -1; i <= 1; i++) {
			int item = currentItem + i;
			if (cyclic) {
				// Only one row beyond either end is ever drawn, so adding count once is enough: -1
				// becomes count-1, and count becomes 0.
				item = (item + count) % count;
			} else if (item < 0 || item >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row i+2 ends at itemHeight*(i+2), and half the spare height is taken off that to get
			// the baseline. With 64 px rows and 40 px text, the middle row's baseline is 128 - 12
			// = 116.
			canvas.drawText(adapter.getItem(item) + (i == 0 ? label : ""), getWidth() / 2,
					itemHeight * (i + 2) - (itemHeight - paint.getTextSize()) / 2, paint);
		}
	}

	// 向上拖动一项的高度，选中下一项
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving up gives a positive distance, and the cast truncates toward zero. A 100 px
			// move with 64 px rows gives one step.
			int steps = (int) ((lastY - event.getY()) / itemHeight);
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				// lastY moves only by the whole steps used, so the rest carries over to the next
				// move. Of a 100 px move, 64 px is consumed and 36 px stays pending.
				lastY -= steps * itemHeight;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		// Returning true for every action keeps the later move and up events coming to this view.
		return true;
	}
}
