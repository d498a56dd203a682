/*
 * Opens one note for editing. An id extra loads that note; otherwise this week's note for the
 * index extra is looked up, and if none exists the screen titles itself with the title extra.
 * Saving writes only non-blank text, inserting a new row or updating the loaded one, and always
 * closes the screen.
 */
package com.velnozo.smartsyllabus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyNoteInfo;
import com.velnozo.smartsyllabus.view.MyNote;

/**
 * 备忘录编辑界面：intent带id时编辑该备忘录，否则为index位置本周的备忘录(没有则新建，标题为课程名title)
 */
public class NoteActivity extends Activity {
	private MyNote noteEdit;
	private MyNoteInfo noteInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note);
		noteEdit = (MyNote) findViewById(R.id.note_body);
		// -1 marks that no id was passed.
		int id = getIntent().getIntExtra("id", -1);
		MySqLite_Notes dataBase = new MySqLite_Notes(this, 1);
		noteInfo = id == -1 ? dataBase.getDataOfThisWeekThisIndex(getIntent().getIntExtra("index", 0))
				: dataBase.getDataById(id);
		dataBase.close();
		if (noteInfo != null) {
			noteEdit.setText(noteInfo.getBody());
			setTitle(noteInfo.getTitle());
		} else {
			setTitle(getIntent().getStringExtra("title"));
		}
		findViewById(R.id.note_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		String body = noteEdit.getText().toString();
		// Blank or whitespace-only text saves nothing, but the screen still closes.
		if (body.trim().length() > 0) {
			long now = System.currentTimeMillis();
			MySqLite_Notes dataBase = new MySqLite_Notes(this, 1);
			if (noteInfo == null) {
				noteInfo = new MyNoteInfo();
				noteInfo.setIndex(getIntent().getIntExtra("index", 0));
				noteInfo.setTitle(getIntent().getStringExtra("title"));
				// A new note gets the same creation and update time; later saves change only the
				// time and body.
				noteInfo.setFirstTime(now);
				noteInfo.setTime(now);
				noteInfo.setBody(body);
				dataBase.insertData(noteInfo);
			} else {
				noteInfo.setTime(now);
				noteInfo.setBody(body);
				dataBase.upDataById(noteInfo);
			}
			dataBase.close();
		}
		finish();
	}
}
