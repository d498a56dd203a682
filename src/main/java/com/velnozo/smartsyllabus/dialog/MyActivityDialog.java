/*
 * Shows a menu dialog stretched full width at the top of the window, with settings, about and
 * stop-service entries. The settings and about entries each start their activity from the stored
 * context and then dismiss. The stop entry acts only when isServiceAlive finds MyService among
 * running services and MyService.handler is set. It then posts a stop notify message to that
 * handler and kills the app's own process.
 */
package com.velnozo.smartsyllabus.dialog;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.AboutActivity;
import com.velnozo.smartsyllabus.activity.SetActivity;
import com.velnozo.smartsyllabus.info.MyNotifyInfo;
import com.velnozo.smartsyllabus.service.MyService;

import java.util.List;

public class MyActivityDialog extends Dialog {
    private TextView setTextView;
    private TextView aboutTextView;
    private TextView stopServiceTextView;
    private Context context;


    public MyActivityDialog(Context context,
                            int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);

        setTextView = (TextView) findViewById(R.id.setTextView);
        aboutTextView = (TextView) findViewById(R.id.aboutTextView);
        stopServiceTextView = (TextView) findViewById(R.id.stopService_dialog);

        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.TOP);
        getWindow().setWindowAnimations(R.style.MyDialogAnim);			// 设置窗口弹出动画
        setCanceledOnTouchOutside(true);		// 设置点击Dialog外部任意区域关闭Dialog

        setTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,SetActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        aboutTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AboutActivity.class);
                context.startActivity(intent);
                dismiss();
            }
        });

        stopServiceTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The string must be MyService's fully qualified class name, because
                // isServiceAlive compares it against getClassName. The null check on the static
                // handler guards the sendMessage call.
                if(isServiceAlive("com.velnozo.smartsyllabus.service.MyService") && MyService.handler != null){
                    MyNotifyInfo notify = new MyNotifyInfo();
                    // MyService's handler receives the stop message before the process ends.
                    notify.setMsgType(MyService.NOTIFY_STOPSERVICE);
                    Message msg = new Message();
                    msg.obj = notify;
                    MyService.handler.sendMessage(msg);
                    // The dialog is not dismissed here, because the app's process ends right after
                    // the message is queued.
                    Process.killProcess(Process.myPid());
                }
            }
        });

    }

    /**
     * 验证服务是否运行
     */
    public boolean isServiceAlive(String mClassName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 50 running services, so a service beyond that count is not seen.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(50);
        for (int i = 0; i < serviceList.size(); i++) {
            // Returns on the first service whose class name matches exactly.
            if (serviceList.get(i).service.getClassName().equals(mClassName) == true) {
                return true;
            }
        }
        serviceList.clear();
        return false;
    }


}
