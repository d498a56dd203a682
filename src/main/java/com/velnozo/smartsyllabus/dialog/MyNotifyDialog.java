/*
 * Shows a title and body text in the confirm layout at the top of the screen. Confirm starts
 * TimeSet_DetailActivity and cancel starts MainActivity, and each then dismisses. Touching outside
 * the dialog closes it without starting either activity.
 */
package com.velnozo.smartsyllabus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.activity.TimeSet_DetailActivity;

public class MyNotifyDialog extends Dialog

{
	private ImageView confirm;
	private ImageView cancel;
	private TextView title_textView;
	private TextView body_textView;
	private String title;
	private String text;

	private Context context;
	

	public MyNotifyDialog(Context context, int theme, String title, String text) {
		super(context, theme);
		this.context = context;
		this.title = title;
		this.text = text;
	}
	
	
	@Override 
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.TOP);
		getWindow().setWindowAnimations(R.style.MyDialogAnim);			// 设置窗口弹出动画
		setCanceledOnTouchOutside(true);		// 设置点击Dialog外部任意区域关闭Dialog
		
		
		confirm = (ImageView) findViewById(R.id.confirm_dialog_confirm);
		cancel = (ImageView) findViewById(R.id.confirm_dialog_cancel);
		title_textView = (TextView) findViewById(R.id.dialog_title);
		body_textView = (TextView) findViewById(R.id.dialog_body);

		// The texts are set only here, from the values given to the constructor, so later changes
		// to those fields do not show.
		title_textView.setText(title);
		body_textView.setText(text);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

                Intent intent = new Intent(context, TimeSet_DetailActivity.class);
                context.startActivity(intent);

				dismiss();

			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent (context, MainActivity.class);
				context.startActivity(intent);

				dismiss();

			}
		});
		 
	}
}
