/*
 * Supplies note-list rows from a list it shares with the caller, so changes to that list show
 * after notifyDataSetChanged. Each row shows the title, update time and body, and its check box
 * writes straight into the note's select flag.
 */
package com.velnozo.smartsyllabus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

import java.util.List;

/**
 * 备忘录列表，勾选框与MyNoteInfo的select绑定
 */
public class MyNoteListAdapter extends BaseAdapter {
	private Context context;
	private List<MyNoteInfo> list;

	public MyNoteListAdapter(Context context, List<MyNoteInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the note's database id.
		return list.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is rebound because a reused row still holds the
		// previous note's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false);
		}
		final MyNoteInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.item_time)).setText(MyUtil.timeToStr(info.getTime(), "yyyy-MM-dd HH:mm"));
		((TextView) convertView.findViewById(R.id.item_body)).setText(info.getBody());
		CheckBox select = (CheckBox) convertView.findViewById(R.id.item_select);
		// The old listener is detached before setChecked; otherwise a recycled row would write
		// this note's state into the note it showed before.
		select.setOnCheckedChangeListener(null);
		select.setChecked(info.isSelect());
		select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The final info ties the flag to the note this row now shows.
				info.setSelect(isChecked);
			}
		});
		return convertView;
	}
}
