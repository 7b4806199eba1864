/*
 * Shows one door lock's state and a two-column grid of four tiles, and routes taps toward
 * unlocking, member management or history. On creation it paints the cached lock state from the
 * native library, then sends an app-password version query behind a loading HUD. The reply arrives
 * later as a broadcast handled in onMyReceive, which sets hasAppPwd or opens the member list. Tile
 * taps and the action button both branch on hasAppPwd, which starts false, so taps made before any
 * reply take the no-password path. selectedIndex carries the tapped tile into the later
 * member-list launch, and a member list returning RESULT_OK triggers a fresh query.
 */
package com.sylarex.newthinker.slave;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.slave.doorlock.DoorLockHistoryAty;
import com.sylarex.newthinker.slave.doorlock.DoorLockMemeberListAty;
import com.sylarex.newthinker.slave.doorlock.OpenDoorDialogAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.FastDoubleClickUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BatteryView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SlaveStateInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class DoorLockManagerAty extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * Drawable ids for the grid tiles; entry i is paired with titleIds[i] in convert, so both
     * lists must keep the same length and order.
     */
    private List<Integer> iconIds;
    private ImageView lockImage;
    private TextView lockStatusText;
    private Button actionButton;
    private BatteryView batteryView;
    /**
     * Set only by the password-version broadcasts: true on the error reply, false on the not-set
     * reply. The OK reply leaves it unchanged.
     */
    private boolean hasAppPwd = false;
    /**
     * Last tile position (0 to 2) tapped by an admin, sent as passType when the OK reply opens the
     * member list; it is 0 until a tile is tapped.
     */
    private int selectedIndex;
    /**
     * Title string ids indexed by grid position; convert reads titleIds[position], so there must
     * be an entry for every icon in iconIds.
     */
    private int[] titleIds = {2131755937, 2131755766, 2131757153, 2131755698};

    /**
     * Sends the request for the edited device in the current home after showing the HUD. Only the
     * error and not-set replies in onMyReceive dismiss that HUD.
     */
    private void queryAppPwdVersion() {
        SimpleHUD.showLoadingMessage(context, context.getString(2131757276), true);
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "");
    }

    /**
     * Reads the cached slave state synchronously. mDoorLockV2State 0 selects the first text and
     * image set and enables the action button; any other value selects the second set and disables
     * it. The battery level is applied in both cases.
     */
    private void refreshLockState() {
        SlaveStateInfo info = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (info.mDoorLockV2State == 0) {
            lockStatusText.setText(2131756926);
            lockImage.setImageResource(2131231420);
            actionButton.setText(2131757084);
            actionButton.setBackgroundResource(2131231141);
            actionButton.setEnabled(true);
        } else {
            lockStatusText.setText(2131756928);
            lockImage.setImageResource(2131231421);
            actionButton.setText(2131756104);
            actionButton.setBackgroundResource(2131231140);
            actionButton.setEnabled(false);
        }
        batteryView.setPower(info.mDoorLockV2Battery);
    }

    /**
     * Admins get a dialog whose positive button opens the member list with passType 0. Everyone
     * else gets a dialog whose listener adds nothing to the base-class behaviour.
     */
    private void showMemberManageDialog() {
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            String msg = context.getString(2131757179);
            DialogUtils.showMessageDialog(context, msg, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    super.onClick(dialog, which);
                    openMemberList(0);
                }
            }, null, true, 2131756560, 2131756044);
        } else {
            String msg = context.getString(2131757161);
            DialogUtils.showMessageDialog(context, msg, new OnDialogBtnClickListenerImp() {

            }, null, false, 2131756158, 2131756044);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1101 is the request code used by openMemberList, so a successful return re-runs the
        // query and hasAppPwd can follow changes made there.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            queryAppPwdVersion();
        }
    }

    /**
     * type goes out as the passType extra; starting for a result lets onActivityResult re-query on
     * return.
     */
    private void openMemberList(int type) {
        Intent intent = new Intent(context, DoorLockMemeberListAty.class);
        intent.putExtra("passType", type);
        startActivityForResult(intent, 1101);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        actionButton = (Button) findViewById(R.id.actionBtn);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        TextView typeText = (TextView) findViewById(R.id.type_text);
        lockImage = (ImageView) findViewById(R.id.lock_image);
        lockStatusText = (TextView) findViewById(R.id.lock_status_text);
        batteryView = (BatteryView) findViewById(R.id.batteryView);

        toolbar.setMainTitle(GlobalData.editHost.mName);

        // Registered before the query at the end of initView, so that query's reply broadcast
        // reaches onMyReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceInfoChange");
        intentFilter.addAction("deviceDoorLockAppPwdVerOk");
        intentFilter.addAction("deviceDoorLockAppPwdVerNoSet");
        intentFilter.addAction("deviceDoorLockAppPwdVerError");
        setBroadcastRegister(intentFilter);

        iconIds = new ArrayList<>();
        iconIds.add(2131230877);
        iconIds.add(2131230814);
        iconIds.add(2131232682);
        iconIds.add(2131233549);

        // Each cell shows the icon from iconIds and the title from titleIds at the same position.
        CommonAdapter<Integer> adapter = new CommonAdapter<Integer>(context, 2131493366, iconIds) {
            @Override
            public void convert(ViewHolder holder, Integer item, int position) {
                holder.setBackgroundRes(R.id.img, item);
                holder.setText(2131299151, getResources().getString(titleIds[position]));
            }
        };

        // Two columns, so the four tiles form a 2x2 grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(2, 10, true));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                // Position 3, the last tile, opens history for anyone. Positions 0 to 2 need the
                // current user to be home admin; otherwise a toast is shown.
                if (position != 3) {
                    if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                        // Stored even when no password is known yet, for the member-list launch
                        // triggered by a later OK reply.
                        selectedIndex = position;
                        if (hasAppPwd) {
                            //开锁界面
                            Intent intent = new Intent(context, OpenDoorDialogAty.class);
                            // Tile taps pass ctrType as byte 2, while the action button in onClick
                            // starts the same screen without this extra.
                            intent.putExtra("ctrType", (byte) 2);
                            startActivity(intent);
                        } else {
                            showMemberManageDialog();
                        }
                    } else {
                        ToastUtils.show(context, 2131756946);
                    }
                } else {
                    startActivity(new Intent(context, DoorLockHistoryAty.class));
                }

            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, GLSlaveDetail.class));
            }
        });
        // The activity itself handles this click in onClick.
        actionButton.setOnClickListener(this);
        initTitleBar(toolbar);

        // Cached state is shown at once; the query's answer arrives later as a broadcast.
        refreshLockState();
        queryAppPwdVersion();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionBtn:
                // Repeated taps inside the utility's debounce window are dropped.
                if (FastDoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (hasAppPwd) {
                    //开锁界面
                    startActivity(new Intent(context, OpenDoorDialogAty.class));
                } else {
                    showMemberManageDialog();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must follow setContentView because it looks up views in this layout.
        setContentView(2131493214);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("DoorLockManagerAty", "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                refreshLockState();
                break;
            case "deviceInfoChange":
                // A deleted device closes the screen, and return skips the title update.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                    return;
                }
                toolbar.setMainTitle(GlobalData.editHost.mName);
                break;
            // Opens the member list with the last tapped tile position as passType; this branch
            // neither dismisses the HUD nor changes hasAppPwd.
            case "deviceDoorLockAppPwdVerOk":
                //有密码
                openMemberList(selectedIndex);
                break;
            // Hides the HUD and marks a password as present, so later taps go to the unlock
            // screen.
            case "deviceDoorLockAppPwdVerError":
                SimpleHUD.dismiss();
                hasAppPwd = true;
                break;
            // Hides the HUD, clears the flag and prompts at once, so an admin is offered the
            // member list with passType 0.
            case "deviceDoorLockAppPwdVerNoSet":
                //是否添加密码
                SimpleHUD.dismiss();
                hasAppPwd = false;
                showMemberManageDialog();
                break;
        }
    }
}
