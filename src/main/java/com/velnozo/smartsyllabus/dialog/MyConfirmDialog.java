/*
 * Asks for confirmation before deleting the notes the user has selected in a list that a list
 * adapter also displays. On confirm it gathers every entry with isSelect true, deletes each row by
 * id through a new MySqLite_Notes, and removes those entries from the shared list. It then closes
 * the database, dismisses, refreshes the adapter and passes the list to
 * NoteListActivity.changeState. Cancel only dismisses.
 */
package com.velnozo.smartsyllabus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.NoteListActivity;
import com.velnozo.smartsyllabus.adapter.MyNoteListAdapter;
import com.velnozo.smartsyllabus.database.MySqLite_Notes;
import com.velnozo.smartsyllabus.info.MyNoteInfo;

import java.util.ArrayList;
import java.util.List;

public class MyConfirmDialog extends Dialog {

    private ImageView confirm;
    private ImageView cancel;


    private Context context;
    /**
     * This is the caller's own list object, so the removals below change what the adapter and
     * NoteListActivity see.
     */
    private List<MyNoteInfo> list;
    private MyNoteListAdapter adapter;

    public MyConfirmDialog(Context context, int theme, List<MyNoteInfo> list, MyNoteListAdapter adapter) {
        super(context, theme);
        this.context = context;
        this.list = list;
        this.adapter = adapter;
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

                MySqLite_Notes dataBase = new MySqLite_Notes(context, 1);
                List<MyNoteInfo> deleteList = new ArrayList<MyNoteInfo>();

                // Selected items are gathered first and removed in a second loop, because removing
                // while indexing this list would skip the element after each removed one.
                for (int i = 0; i < list.size(); i++) {
                    if(list.get(i).isSelect()){
                        deleteList.add(list.get(i));
                    }
                }

                for (int i = 0; i < deleteList.size(); i++) {
                    dataBase.deleteDataByID(deleteList.get(i).getId());
                    // remove(Object) takes out the first element equal to the given note.
                    list.remove(deleteList.get(i));
                }

                deleteList.clear();
                // Closes the helper's two handles once all deletes are done.
                dataBase.close();

                dismiss();
                // Runs after the list changes so the adapter redraws without the deleted notes.
                adapter.notifyDataSetChanged();
                NoteListActivity.changeState(list, adapter);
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
