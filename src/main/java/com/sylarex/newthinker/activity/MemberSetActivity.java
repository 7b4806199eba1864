/*
 * Shows one home member, taken from GlobalData.editMember, within the home GlobalData.editHome;
 * both must be set before the screen opens because initView reads them right away. The home's
 * admin can rename the member's note or remove the member. Both actions send a homeMemberSetReq,
 * show a loading HUD and schedule a timeout task, which onMyReceive cancels when "homeMemberSetOk"
 * or "homeMemberSetFail" arrives. A successful "modify" updates the shown and shared note, and a
 * successful "remove" closes the screen. The next row opens AuthorityRoomChooseActivity for the
 * member, and finish clears editMember so it does not outlive the screen.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MemberInfo;

public class MemberSetActivity extends BaseActivity {
    private TextView mAccountText;
    private TextView mNoteText;
    private TextView mStateText;
    private RelativeLayout mNextLay;
    /**
     * Note typed into the edit dialog, kept so onMyReceive can apply it once the "modify" is
     * confirmed.
     */
    private String mNewNote;
    /**
     * Created lazily on the first request and reused, so handler.removeCallbacks in onMyReceive
     * cancels the same instance.
     */
    private ErrorMessageTask errorDealTip;
    /**
     * Held as a field so the dialog's click listener can read the edited text back.
     */
    private CustomAlertDialog.Builder alertDialog;
    private Button mDeleteBtn;

    // Shows a loading message and schedules a timeout task
    private void showWaitingWithTimeout() {
        if (errorDealTip == null) {
            errorDealTip = new ErrorMessageTask(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), false);
        // If no result broadcast arrives within 3000 ms, the ErrorMessageTask runs; onMyReceive
        // removes it before anything else.
        handler.postDelayed(errorDealTip, 3000);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared member after the base finish, so any later screen that reads
        // GlobalData.editMember needs it set again.
        GlobalData.editMember = null;
    }

    @Override
    public void initView() {
        mAccountText = (TextView) findViewById(2131299089);
        mNoteText = (TextView) findViewById(2131299167);
        mStateText = (TextView) findViewById(R.id.state_text);
        mDeleteBtn = (Button) findViewById(R.id.btn_delete);

        mAccountText.setText(GlobalData.editMember.mAccount);
        mNoteText.setText(GlobalData.editMember.mNote);
        mNextLay = (RelativeLayout) findViewById(R.id.next_lay);
        mNextLay.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);

        // mValid selects between two state labels.
        if (GlobalData.editMember.mValid) {
            mStateText.setText(2131756570);
        } else {
            mStateText.setText(2131757023);
        }
        // The admin's own entry hides the next row, which leads to room permissions.
        if (TextUtils.equals(GlobalData.editMember.mAccount, GlobalData.editHome.mAdmin)) {
            mNextLay.setVisibility(View.GONE);
        }
        findViewById(R.id.btn_setting).setOnClickListener(this);
        // Delete is shown only when the current user is the home's admin and is viewing someone
        // else; an admin viewing their own entry does not see it.
        if (!GlobalData.soLib.userHandle.getCurUsername().equals(GlobalData.editHome.getAdmin())
                || GlobalData.soLib.userHandle.getCurUsername().equals(GlobalData.editMember.mAccount)) {
            mDeleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_lay:
                // Falls back to the current home so the room screen has a home to edit.
                if (GlobalData.editHome == null) {
                    GlobalData.editHome = GlobalData.currentHome;
                }
                Intent intent = new Intent(context, AuthorityRoomChooseActivity.class);
                intent.putExtra("mAccount", GlobalData.editMember.mAccount);
                startActivityForResult(intent, 1102);
                break;
            case R.id.btn_setting:
                // Non-admins get a toast instead of the edit dialog.
                if (!GlobalData.soLib.userHandle.getCurUsername().equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, 2131756946);
                } else {
                    alertDialog = DialogUtils.showEditDialog(context, 2131756664, mNoteText.getText().toString(), new OnDialogBtnClickListenerImp() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mNewNote = alertDialog.getEditString();
                            // An empty note is rejected with a toast and nothing is sent; the base
                            // click handler is only called for a non-empty note.
                            if (TextUtils.isEmpty(mNewNote)) {
                                ToastUtils.show(context, 2131756664);
                            } else {
                                super.onClick(dialog, which);
                                // Only the note changes; account, accessory and valid flag are
                                // copied from the current member.
                                MemberInfo editInfo = new MemberInfo(GlobalData.editMember.mAccount, mNewNote, GlobalData.editMember.mAccessory, GlobalData.editMember.mValid, 0, "", "");
                                GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId, "modify", editInfo);
                                showWaitingWithTimeout();
                            }
                        }
                    }, null, true, 2131756158, 2131756044);
                }
                break;
            case R.id.btn_delete:
                if (!GlobalData.soLib.userHandle.getCurUsername().equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, 2131756946);
                } else {
                    DialogUtils.showMessageDialog(context, getString(2131756161) + GlobalData.editMember.mAccount, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Passes the shared member object itself as the one to remove.
                            GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId,
                                    "remove", GlobalData.editMember);
                            showWaitingWithTimeout();
                        }
                    }, null, true, 2131756158, 2131756044);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493472);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Cancels the pending timeout and hides the loading HUD before checking which result came
        // in.
        handler.removeCallbacks(errorDealTip);
        SimpleHUD.dismiss();
        String action = intent.getAction();
        switch (action) {
            case "homeMemberSetOk":
                ToastUtils.show(context, 2131757092);
                // The "action" extra tells which request succeeded; it matches the second argument
                // passed to homeMemberSetReq.
                String subAction = intent.getStringExtra("action");
                switch (subAction) {
                    case "modify":
                        // The shared member's note is updated as well, so screens that read
                        // GlobalData.editMember see the new value.
                        GlobalData.editMember.mNote = mNewNote;
                        mNoteText.setText(mNewNote);
                        break;
                    case "remove":
                        // finish also clears GlobalData.editMember.
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, 2131757090);
                break;
            default:
                break;
        }

    }
}
