/*
 * Lets the user edit the start and end time of one class slot, with times held as minutes since
 * midnight. Four cyclic wheels for hour and minute start from the given times. Confirm writes the
 * new times into the list entry at index-1, calls the activity's add or reduce check depending on
 * whether the start time moved later, then refreshes its list view. Cancel only dismisses.
 */
package com.velnozo.smartsyllabus.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.TimeSet_DetailActivity;
import com.velnozo.smartsyllabus.adapter.NumericWheelAdapter;
import com.velnozo.smartsyllabus.info.MyClassTimeInfo;
import com.velnozo.smartsyllabus.view.WheelView;

import java.util.List;

/**
 * 课表详情页的时间编辑窗
 */
public class MyTimeDialog extends Dialog {

    private ImageView confirm;
    private ImageView cancel;

    private WheelView picker_from_hour;
    private WheelView picker_from_min;
    private WheelView picker_to_hour  ;
    private WheelView picker_to_min   ;

    /**
     * Minutes since midnight; for example 500 means 08:20.
     */
    private int startTime ;
    private int endTime;
    /**
     * 1-based slot number; index 1 maps to list.get(0).
     */
    private int index;

    private TimeSet_DetailActivity timeSet;
    private List<MyClassTimeInfo> list;

    public MyTimeDialog(Context context, int theme, int index, int startTime, int endTime, TimeSet_DetailActivity timeSet, List<MyClassTimeInfo> list) {
        super(context, theme);
        this.startTime = startTime;
        this.endTime = endTime;
        this.index = index;
        this.timeSet = timeSet;
        this.list = list;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        getWindow().setWindowAnimations(R.style.MyDialogAnim);            // 设置窗口弹出动画
        setCanceledOnTouchOutside(true);        // 设置点击Dialog外部任意区域关闭Dialog


        confirm = (ImageView) findViewById(R.id.confirm_dialog_confirm);
        cancel = (ImageView) findViewById(R.id.confirm_dialog_cancel);

        picker_from_hour = (WheelView) findViewById(R.id.timePicker_from_hour);
        picker_from_min = (WheelView) findViewById(R.id.timePicker_from_min);
        // The hour wheel runs from 0 to 23, so an item position equals the hour it shows.
        picker_from_hour.setAdapter(new NumericWheelAdapter(0, 23));
        picker_from_hour.setLabel("");// 添加文字
        picker_from_hour.setCyclic(true);//循环启用/不启用
        picker_from_min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        picker_from_min.setLabel("");
        picker_from_min.setCyclic(true);
        // Splits minutes into wheel positions: 500/60 = 8 for the hour and 500%60 = 20 for the
        // minute.
        picker_from_hour.setCurrentItem(startTime/60);
        picker_from_min.setCurrentItem(startTime%60);


        picker_to_hour = (WheelView) findViewById(R.id.timePicker_to_hour);
        picker_to_min = (WheelView) findViewById(R.id.timePicker_to_min);
        picker_to_hour.setAdapter(new NumericWheelAdapter(0, 23));
        picker_to_hour.setLabel("");// 添加文字
        picker_to_hour.setCyclic(true);//循环启用/不启用
        picker_to_min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        picker_to_min.setLabel("");
        picker_to_min.setCyclic(true);
        picker_to_hour.setCurrentItem(endTime/60);
        picker_to_min.setCurrentItem(endTime%60);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Rebuilds minutes from the wheels; hour 9 and minute 5 give 9*60+5 = 545.
                int startTime_now = picker_from_hour.getCurrentItem()*60 + picker_from_min.getCurrentItem();
                int endTime_now = picker_to_hour.getCurrentItem()*60 + picker_to_min.getCurrentItem();

                // The shared list is changed before the checks run, so the activity's check
                // methods see the new values.
                list.get(index-1).setStartTime(startTime_now);
                list.get(index-1).setEndTime(endTime_now);

                // Compares only the start time with the value given at construction. A later start
                // goes to checkIsLeagleAdd. An equal or earlier start, including an edit that
                // changes only the end time, goes to checkIsLeagleReduce.
                if(startTime_now > startTime) {
                    timeSet.checkIsLeagleAdd(list);
                }else{
                    timeSet.checkIsLeagleReduce(list);
                }
                timeSet.upDataListView();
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

        // 保存一些零散的字符串数据
        @SuppressLint("WorldWriteableFiles")
        public void saveStringData ( SharedPreferences mySharePreferences, String flag, String content){
            // Stores one string under the key flag; commit writes synchronously, and its boolean
            // result is not checked.
            SharedPreferences.Editor editor = mySharePreferences.edit();
            editor.putString(flag, content);
            editor.commit();
        }
    }
