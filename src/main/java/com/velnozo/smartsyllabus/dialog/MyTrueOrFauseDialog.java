/*
 * Shows a two-button confirm dialog at the top of the screen and reports a confirm back to the
 * caller through a Handler. Confirm sends an empty message whose what field is the index given at
 * construction, then dismisses. Cancel, or touching outside, just closes the dialog without
 * sending anything. One caller can therefore reuse this dialog for several actions and tell them
 * apart by index.
 */
package com.velnozo.smartsyllabus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.velnozo.smartsyllabus.R;

/**
 * 通用的两个按键的Dialog
 */
public class MyTrueOrFauseDialog extends Dialog {

    private ImageView confirm;
    private ImageView cancel;

    private int index;
    /**
     * Supplied by the caller; the message is handled on whatever thread this handler's looper
     * runs.
     */
    Handler handler;



    public MyTrueOrFauseDialog(Context context, int theme, int index, Handler handler) {
        super(context, theme);
        this.index = index;
        this.handler = handler;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        getWindow().setWindowAnimations(R.style.MyDialogAnim);            // 设置窗口弹出动画
        setCanceledOnTouchOutside(true);        // 设置点击Dialog外部任意区域关闭Dialog


        confirm = (ImageView) findViewById(R.id.confirm_dialog_confirm);
        cancel = (ImageView) findViewById(R.id.confirm_dialog_cancel);


        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The message carries only index as what, with no obj or arguments.
                handler.sendEmptyMessage(index);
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
