/*
 * Manages one location part held in GlobalData.editHost: rename it, show the home member it is
 * bound to, open member binding, and delete it. A member counts as bound when their mAccessory
 * equals the part's mMd5. Deleting a bound part takes two steps. bindMember clears that member's
 * accessory with a modify request, and only a homeMemberSetOk reply that arrives while
 * waitingForSet is true goes on to unbindDevice. A failure reply or the 3 s timeout ends the
 * chain. unbindDevice removes the part, broadcasts delPartOk and closes the screen.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MemberInfo;

import java.util.List;

/*
 *
 *Function: 定位设备绑定的用户
 * */
public class PartBindManagerAty extends BaseActivity{
    private TextView nameText, accountText;
    private CustomAlertDialog.Builder nameDialog;
    /**
     * True only between a delete-triggered member update and its reply or timeout. Member-set
     * replies outside that window never delete the part.
     */
    private boolean waitingForSet;
    private ErrorMessageTask timeoutTask;
    /**
     * The member whose mAccessory matched the part's md5. It stays null until a match is found.
     */
    private MemberInfo boundMember;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind_other:
                startActivity(new Intent(context, BindNemberManagerAty.class));
                break;
            case R.id.part_name_layout:
                initDialog();
                break;
            case R.id.btn_delete_location:
                // A bound part has its member unbound first, and deletion continues in
                // onMyReceive. An unbound part is deleted at once.
                if (boundMember != null) {
                    waitingForSet = true;
                    bindMember(boundMember, "");
                } else {
                    unbindDevice();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_location_bind_manager);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("homeMemberGetOk");
        intentFilter.addAction("homeMemberSetFail");
        intentFilter.addAction("homeMemberSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberGetOk":
                // The fetch that initView sends when the member cache is empty lands here.
                updateBoundMember(GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId));
                break;
            case "homeMemberSetOk":
                if (waitingForSet) {
                    waitingForSet = false;
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                    unbindDevice();
                }
                break;
            case "homeMemberSetFail":
                if (waitingForSet) {
                    waitingForSet = false;
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                    ToastUtils.show(context, R.string.text_set_failed);
                }
                // bindMember changed mAccessory on its member object before sending, so the bound
                // display is re-derived from the library's list.
                updateBoundMember(GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId));
                break;
            default:
                break;
        }
    }


    private void initDialog() {
        nameDialog = DialogUtils.showEditDialog(context,
                R.string.text_ble_add_brobe_name,
                nameText.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String input = nameDialog.getEditString();
                        if (TextUtils.isEmpty(input)) {
                            ToastUtils.show(context, R.string.tip_dev_name_null);
                            return;
                        } else if (input.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_name_long);
                            return;
                        }
                        GlobalData.editHost.mName = input;
                        nameText.setText(input);
                        // The rename is saved by sending the whole editHost with
                        // roomDeviceSetUpdate, and no reply is awaited.
                        GlobalData.soLib.roomHandle.roomDeviceSetUpdate(GlobalData.currentHome.mHomeId, GlobalData.editHost);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_cancel, R.string.text_confirm);
    }

    private void bindMember(MemberInfo member, String bound) {
        // A single timeout task is reused. The reply handlers remove it, so it fires only if no
        // reply arrives within 3 s; then a late reply no longer continues the delete.
        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(context) {
                @Override
                public void run() {
                    waitingForSet = false;
                    super.run();
                }
            };
        }
        handler.postDelayed(timeoutTask, 3000);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_32), true);
        // bound becomes the member's new accessory value. The delete path passes an empty string
        // to clear the binding.
        member.mAccessory = bound;
        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", member);
    }

    private void unbindDevice() {
        // The delete is sent without waiting for a reply. delPartOk makes LocPartManagerAty reload
        // its list.
        GlobalData.soLib.roomHandle.roomDeviceSetDelete(GlobalData.currentHome.mHomeId, GlobalData.editHost.getDeviceId());
        sendBroadcast(new Intent("delPartOk"));
        finish();
    }

    private void updateBoundMember(List<MemberInfo> members) {
        // The first matching member wins. With no match, the text falls back to
        // text_bind_no_anyone.
        for (MemberInfo member : members) {
            if (member.mAccessory.equals(GlobalData.editHost.mMd5)) {
                boundMember = member;
                accountText.setText(member.mAccount);
                return;
            }
        }
        accountText.setText(R.string.text_bind_no_anyone);
    }

    @Override
    public void initView() {
        nameText = (TextView) findViewById(R.id.text_part_name);
        accountText = (TextView) findViewById(R.id.text_bind_name);
        nameText.setText(GlobalData.editHost.mName);
        List<MemberInfo> memberList = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        // An empty cache triggers a fetch, and its homeMemberGetOk reply fills in the bound
        // account later.
        if (memberList.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }
        updateBoundMember(memberList);
        findViewById(R.id.part_name_layout).setOnClickListener(this);
        findViewById(R.id.btn_bind_other).setOnClickListener(this);
        findViewById(R.id.btn_delete_location).setOnClickListener(this);
    }
}
