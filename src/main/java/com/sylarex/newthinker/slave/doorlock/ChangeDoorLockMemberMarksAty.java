/*
 * Lets the user edit the note stored for one door lock member, either by typing or by tapping a
 * preset mark, and sends the new note to the lock. The id, type and current note come in as intent
 * extras. A TextWatcher keeps the note within 24 UTF-8 bytes while typing. The toolbar's right
 * button sends a physical-password set request built from the note. The activity closes when the
 * "fromDeviceDoorLockPhysicalPwdSetOk" broadcast arrives.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.ColorDividerDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockPhysicalPasswordType;
import com.sylarex.newthinker.R;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

//锁成员修改名称
public class ChangeDoorLockMemberMarksAty extends BaseActivity implements CommonToolbar.RightListener {
    private EditText noteEdit;
    private RecyclerView markList;
    private CommonAdapter<String> markAdapter;
    private List<String> marks;
    private int passwordId;
    private int passwordType;
    private String note;
    /**
     * Byte limit for the note, counted in UTF-8. It matches the literal 24 checked again in
     * rightClick.
     */
    private int maxNoteBytes = 24;


    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        passwordId = bundle.getInt("mPasswordId"); //锁成员id
        passwordType = bundle.getInt("passWordType"); //锁成员类型
        // The "mNote" extra must be present, because the next lines call note.length() on it.
        note = bundle.getString("mNote"); //备注内容

        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        noteEdit = (EditText) findViewById(R.id.note_et);
        markList = (RecyclerView) findViewById(R.id.mark_list);

        noteEdit.setText(note);
        noteEdit.setSelection(note.length());
        noteEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // bytesLeft is the number of UTF-8 bytes still free out of maxNoteBytes. For
                // example, 8 CJK characters at 3 bytes each fill all 24 bytes, so typing a ninth
                // makes bytesLeft -3.
                int bytesLeft = maxNoteBytes - s.toString().getBytes(StandardCharsets.UTF_8).length;
                selectionStart = noteEdit.getSelectionStart();
                selectionEnd = noteEdit.getSelectionEnd();
                // The selectionStart > 0 guard keeps offsetByCodePoints from stepping before index
                // 0, which would throw IndexOutOfBoundsException.
                if (bytesLeft < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_name_length_over_limit);
                    // Removes the code point just before the cursor, plus any selected range, so a
                    // surrogate pair is dropped whole. Example: when a ninth CJK character is
                    // typed at index 8, the cursor sits at 9 and the range 8..9 is deleted.
                    s.delete(Character.offsetByCodePoints(s, selectionStart, -1), selectionEnd);
                    // Writing the trimmed text back runs this watcher again, and the cursor is
                    // then moved to the end.
                    noteEdit.setText(s);
                    noteEdit.setSelection(s.length());
                }
            }
        });

        // Arrays.asList gives a fixed-size list backed by the R.array.member_marks string array,
        // so the adapter's data cannot grow or shrink.
        marks = Arrays.asList(getResources().getStringArray(R.array.member_marks));
        markAdapter = new CommonAdapter<String>(context, R.layout.lv_item_door_lock_mark_text, marks) {
            @Override
            public void convert(ViewHolder holder, String time, int position) {
                // Each row shows the mark string itself, passed in as the parameter named time.
                holder.setText(R.id.mark_text, time);
            }
        };
        markList.setLayoutManager(new LinearLayoutManager(context));
        markList.addItemDecoration(new ColorDividerDecoration(context, 2.0f));
        markList.setAdapter(markAdapter);
        markList.addOnItemTouchListener(new RecyclerItemClickListener(context, markList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A tapped mark replaces the whole note and runs through the same byte-limit
                // watcher as typed text.
                noteEdit.setText(marks.get(position));
                noteEdit.setSelection(marks.get(position).length());
            }
        }));
        toolbar.setRightClick(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_door_lock_note_change);

        IntentFilter myIntentFilter = new IntentFilter();
        // The lock's confirmation for the physical-password set arrives as this action, and
        // onMyReceive handles it.
        myIntentFilter.addAction("fromDeviceDoorLockPhysicalPwdSetOk");
        setBroadcastRegister(myIntentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockPhysicalPwdSetOk":
                SimpleHUD.dismiss();
                finish();
                break;
        }
    }

    @Override
    public void rightClick() {
        // Surrounding spaces are trimmed. A blank note sends nothing and gives no feedback.
        note = noteEdit.getText().toString().trim();
        if(TextUtils.isEmpty(note)){
            return;
        }

        // Here the length uses the platform default charset rather than UTF-8. When it is over 24,
        // only an info dialog appears and no request is sent.
        if (note.getBytes().length > 24) {
            DialogUtils.showMessageDialog(context, context.getString(R.string.text_dialog_infor),
                    new OnDialogBtnClickListenerImp() {
                    }, null, false, R.string.text_Confirm, R.string.text_Cancel);
        } else {
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_setting_now), true);
            // passwordType is used as an index into DoorLockPhysicalPasswordType.values(), so it
            // must be a valid ordinal. A value outside the range throws
            // ArrayIndexOutOfBoundsException.
            DoorLockPhysicalPassword password = new DoorLockPhysicalPassword(passwordId, DoorLockPhysicalPasswordType.values()[passwordType], note);
            // The request goes out for the current home and the edited host device. The loading
            // HUD stays up until the confirmation broadcast dismisses it.
            GlobalData.soLib.slaveDoorLock
                    .toDeviceDoorLockPhysicalPwdSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, password);
        }

    }


}
