/*
 * Lists every note and reloads and re-sorts them from the database in onResume, so edits made in
 * NoteActivity appear on return. Tapping a row opens that note by id, and the delete button hands
 * the shared list and adapter to MyConfirmDialog. The list object is the same one the adapter
 * holds, so it is cleared and refilled in place rather than replaced.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.adapter.MyNoteListAdapter;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.dialog.MyConfirmDialog;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.info.MyNoteInfoCompare;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 全部备忘录，最新的在前
 */
public class NoteListActivity extends Activity {
	/**
	 * Static so changeState can reach it without an activity reference; it points at the view of
	 * the most recently created screen.
	 */
	private static TextView emptyText;
	private List<MyNoteInfo> list = new ArrayList<MyNoteInfo>();
	private MyNoteListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notelist);
		emptyText = (TextView) findViewById(R.id.notelist_empty);
		adapter = new MyNoteListAdapter(this, list);
		ListView listView = (ListView) findViewById(R.id.notelist_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NoteListActivity.this, NoteActivity.class);
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		findViewById(R.id.notelist_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new MyConfirmDialog(NoteListActivity.this, MainActivity.DIALOG_THEME, list, adapter).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MySqLite_Notes dataBase = new MySqLite_Notes(this, 1);
		// Cleared and refilled in place because the adapter keeps this same list reference.
		list.clear();
		list.addAll(dataBase.queryData());
		dataBase.close();
		// The order comes from MyNoteInfoCompare.
		Collections.sort(list, new MyNoteInfoCompare());
		adapter.notifyDataSetChanged();
		changeState(list, adapter);
	}

	/**
	 * 列表变化后刷新界面：列表为空时显示提示
	 */
	public static void changeState(List<MyNoteInfo> list, MyNoteListAdapter adapter) {
		// Only the list's emptiness is used here.
		emptyText.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
