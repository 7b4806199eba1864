/*
 * Lets the user choose which home member is bound to the device being edited. A member counts as
 * bound to it when its mAccessory equals GlobalData.editHost.mMd5. Members come from the home
 * handle's cached list, and a refresh is requested when that list is empty. Every change is a
 * homeMemberSetReq "modify" whose result returns as a broadcast to onMyReceive. Moving the binding
 * takes two requests in order: the current member is cleared first, and only after that succeeds
 * is the chosen member set; a final success closes the screen.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.SpacingItemDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MemberInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * BindNemberManagerAty: 为当前编辑的设备选择绑定的家庭成员
 */
public class BindNemberManagerAty extends BaseActivity implements CommonToolbar.RightListener {

    /**
     * Member currently bound to editHost. It is recorded while rows are bound and reset to null
     * whenever the list is reloaded.
     */
    private MemberInfo hostMember;
    private List<MemberInfo> members;
    /**
     * Shown if no result arrives within 3000 ms. It is created once, on the first request that
     * starts the loading HUD.
     */
    private ErrorMessageTask timeoutTask;

    private CommonAdapter<MemberInfo> adapter;

    private RecyclerView recyclerView;

    /**
     * True between sending the request that clears the old binding and receiving its
     * homeMemberSetOk. It makes that success chain into the second request instead of closing the
     * screen.
     */
    private boolean awaitingResult;
    /**
     * Member to bind once the old binding has been cleared.
     */
    private MemberInfo pendingMember;

    /**
     * 设置成员的附属标记并向控制层发送成员修改请求
     *
     * @param info      : 成员信息
     * @param accessory : 附属标记
     */
    private void setMemberAccessory(MemberInfo info, String accessory) {
        // The HUD and timeout start only when no two-step rebind is in progress. In a rebind
        // awaitingResult is already true for the first request, so they start with the second one,
        // after onMyReceive has set the flag back to false.
        if (!awaitingResult) {
            if (timeoutTask == null) {
                timeoutTask = new ErrorMessageTask(context);
                // The dismiss listener is a static field on SimpleHUD. It is installed together
                // with the first timeout task and cleared in onDestroy.
                SimpleHUD.dialogDismissListener = new DialogDismissHandler();
            }
            handler.postDelayed(timeoutTask, 3000);
            SimpleHUD.showLoadingMessage(context, getString(R.string.text_operating), true);
        }

        // The member object is changed locally before the request is sent. The displayed list is
        // only replaced when homeMemberGetOk or homeMemberSetFail arrives.
        info.mAccessory = accessory;
        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_bind_member_manager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberGetOk");
        filter.addAction("homeMemberSetFail");
        filter.addAction("homeMemberSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    protected void onDestroy() {
        SimpleHUD.dialogDismissListener = null;
        super.onDestroy();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        CommonToolbar toolbar = findViewById(R.id.title);
        // This list object is the one handed to the adapter and indexed on clicks, until
        // onMyReceive replaces it.
        members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        if (members.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        adapter = new CommonAdapter<MemberInfo>(context, R.layout.item_bind_manager, members) {
            @Override
            public void convert(ViewHolder viewHolder, MemberInfo item, final int position) {
                TextView nickText = (TextView) viewHolder.getView(R.id.text);
                TextView statusText = (TextView) viewHolder.getView(R.id.item_member_status_text);
                nickText.setText(item.mAccount);
                // A row is in one of three states: unbound (empty mark), bound to this device, or
                // bound to another device, which is drawn in the nomorl_text color.
                if (TextUtils.isEmpty(item.mAccessory)) {
                    statusText.setText("");
                    nickText.setTextColor(getResources().getColor(R.color.black));
                } else if (item.mAccessory.equals(GlobalData.editHost.mMd5)) {
                    // hostMember is set here as rows are bound; a bind also looks it up in the
                    // list when the bound member's row has not been displayed.
                    hostMember = item;
                    statusText.setText(R.string.bind);
                    nickText.setTextColor(getResources().getColor(R.color.black));
                    statusText.setTextColor(getResources().getColor(R.color.black));
                } else {
                    statusText.setText(R.string.binded);
                    nickText.setTextColor(getResources().getColor(R.color.nomorl_text));
                    statusText.setTextColor(getResources().getColor(R.color.nomorl_text));
                }

            }
        };
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                final MemberInfo member = members.get(position);
                // Only unbound members react to a tap; tapping a bound one does nothing.
                if (TextUtils.isEmpty(member.mAccessory)) {
                    String message =
                            BindNemberManagerAty.this.getString(R.string.text_bind_to_user)
                                    + member.mAccount + "?";
                    DialogUtils.showMessageDialog(context, message, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            if (hostMember == null) {
                                for (MemberInfo m : members) {
                                    if (!TextUtils.isEmpty(m.mAccessory)
                                            && m.mAccessory.equals(GlobalData.editHost.mMd5)) {
                                        hostMember = m;
                                        break;
                                    }
                                }
                            }
                            if (hostMember != null) {
                                // 先接触原绑定
                                awaitingResult = true;
                                pendingMember = member;
                                setMemberAccessory(hostMember, "");
                            } else {
                                // 重新绑定新用户
                                setMemberAccessory(member, GlobalData.editHost.mMd5);
                            }

                        }
                    }, null, true, R.string.text_yes, R.string.text_no);
                }
            }
        }));
        recyclerView.setAdapter(adapter);
        // 设置toolbar文字点击效果
        toolbar.setRightClick(this);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        // Actions come from the filter registered in onCreate.
        switch (action) {
            case "homeMemberSetFail":
                // After the failure clean-up, control falls through to the reload below, so the
                // rows show the state the home handle now reports.
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.test_action_error);
                // 失败后继续刷新成员列表
            case "homeMemberGetOk":
                members = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
                adapter.setDatas((ArrayList<MemberInfo>) members);
                // hostMember is cleared because it may point at an object from the old list. It is
                // found again as rows are rebound, or by the search done on confirm.
                hostMember = null;
                adapter.notifyDataSetChanged();
                break;
            case "homeMemberSetOk":
                if (awaitingResult) {
                    // Cleared before the second request so that setMemberAccessory starts the HUD
                    // and timeout for it.
                    awaitingResult = false;
                    // 接触原绑定成功,绑定新的用户
                    setMemberAccessory(pendingMember, GlobalData.editHost.mMd5);
                } else {
                    // 绑定设备成功,关闭界面
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void rightClick() {
        // The toolbar's right action unbinds the device from its current member. The
        // homeMemberSetOk that follows finds awaitingResult false and closes the screen. With no
        // known bound member, the action does nothing.
        if (hostMember != null) {
            setMemberAccessory(hostMember, "");
        }
    }

    class DialogDismissHandler implements SimpleHUD.DialogDismissListener {

        @Override
        public void dialogDismissListener(DialogInterface dialog) {
            // If the HUD is closed in the middle of a rebind, the flag is dropped. A late
            // homeMemberSetOk for the cleared member then closes the screen instead of binding
            // pendingMember.
            if (awaitingResult) {
                awaitingResult = false;
            }
        }
    }
}
