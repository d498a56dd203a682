/*
 * Shows a full-width confirmation dialog at the top of the screen, saying that a day and period
 * already hold a course and asking whether to replace it (已存在课程…是否替换). The text comes from the
 * MyClassInfo passed in. Confirming makes the owning EditActivityParent delete that course by id,
 * then add data for the same index. Cancelling, or touching outside, only closes the dialog.
 */
package com.velnozo.smartsyllabus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.EditActivityParent;
import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.info.MyClassInfo;
import com.velnozo.smartsyllabus.util.MyUtil;

public class MyWarnDialog extends Dialog {

    private Context context;
    /**
     * The course already in the slot: its index drives both the message and the replacement, and
     * its id drives the deletion.
     */
    private MyClassInfo classInfo;
    private ImageView confirm;
    private ImageView cancel;
    EditActivityParent editActivity;
    private TextView text;

    public MyWarnDialog(Context context, int theme, MyClassInfo classInfo, EditActivityParent EditAcitivity) {
        super(context, theme);
        this.context = context;
        this.classInfo = classInfo;
        this.editActivity = EditAcitivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        // 过渡效果与大小
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        getWindow().setWindowAnimations(R.style.MyDialogAnim);
        setCanceledOnTouchOutside(true);
        confirm = (ImageView) findViewById(R.id.confirm_dialog_confirm);
        cancel = (ImageView) findViewById(R.id.confirm_dialog_cancel);
        text = (TextView) findViewById(R.id.dialog_body);
        // 构造消息，周几？第几节？已安排课程？
        String body = MyUtil.weekToString(context, MainActivity.getWeekIndex(classInfo.getIndex()))
                + MyUtil.numToStr(context, MainActivity.getClassIndex(classInfo.getIndex()))
                + "已存在课程《" + classInfo.getName() + "》"
                + "是否替换？";
        text.setText(body);
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old course is removed before addData runs for the same index, and the dialog
                // is dismissed only after both calls return.
                editActivity.deleteClassInfoById(classInfo.getId());
                editActivity.addData(classInfo.getIndex());
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
