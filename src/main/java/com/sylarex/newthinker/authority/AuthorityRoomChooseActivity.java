/*
 * Shows the rooms of GlobalData.editHome in a two-column grid and lets the user toggle whether the
 * account from the "mAccount" extra may use each room. A room's access lives in its mMembers
 * string: empty means all users, the exact string "admin" means the admin only, and anything else
 * is a comma-terminated list of accounts. Tapping a custom room adds or removes the account in
 * that list, saves the room through roomHandle.roomSet and broadcasts "roomChange". Tapping an
 * all-users, admin-only or full room instead offers a dialog that opens RoomInfoActivity. initData
 * reloads the rooms on every onResume and rebuilds the checked set, or reconciles it after that
 * dialog.
 */
package com.sylarex.newthinker.authority;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.activity.RoomInfoActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 权限房间选择页面
 *
 */
public class AuthorityRoomChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;

    private CommonAdapter<RoomInfo> adapter;

    private List<RoomInfo> rooms = new ArrayList<RoomInfo>();
    /**
     * Maps a room id to true when the account has access to that room. Rooms without access are
     * deleted rather than stored as false, so every lookup passes a false default.
     */
    private SparseBooleanArray checkedRooms = new SparseBooleanArray();
    private String[] iconNames;

    /**
     * Account whose room access is being edited, read in onCreate. Membership checks and the list
     * edits in updateRoomMembers compare it against the entries of mMembers.
     */
    private String account = "";
    /**
     * Set when the user confirms the dialog that opens RoomInfoActivity. The next initData then
     * reconciles checkedRooms with the reloaded rooms instead of rebuilding it, and clears the
     * flag.
     */
    private boolean authorityChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_room_choose);

        iconNames = OemUtils.getRoomKeys();

        Intent intent = getIntent();
        account = intent.getStringExtra("mAccount");

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AuthorityRoomChooseActi", "onResume: ");
        // Because initData runs on every resume, rooms are reloaded after RoomInfoActivity
        // returns, so edits made there show up here.
        initData();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        recyclerView = findViewById(R.id.list);

        adapter = new CommonAdapter<RoomInfo>(context, R.layout.list_item_room_authority, rooms) {
            @Override
            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                holder.setText(R.id.item_room_name, roomInfo.mName);
                StringBuilder picName = new StringBuilder();
                // mPicId selects the icon name. Below 100 it is a direct index. From 100 to 199,
                // 100 is subtracted and the id is appended; for example, 105 gives iconNames[5] +
                // "105". Otherwise 200 is subtracted and the id is appended.
                if (roomInfo.mPicId < 100) {
                    picName.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/").append(iconNames[roomInfo.mPicId]);
                } else if (roomInfo.mPicId >= 100 && roomInfo.mPicId < 200) {
                    picName.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/").append(iconNames[roomInfo.mPicId - 100]).append(roomInfo.mPicId);
                } else {
                    picName.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/").append(iconNames[roomInfo.mPicId - 200]).append(roomInfo.mPicId);
                }
                ImageView imgHead = (ImageView) holder.getView(R.id.item_room_img);
                Glide.with(mContext).load(picName.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgHead);
                // The box is selected only for rooms present in checkedRooms; a missing room falls
                // back to unselected.
                holder.getView(R.id.room_check_box).setSelected(checkedRooms.get(roomInfo.mRoomId, false));
                if (isMembersEmpty(roomInfo)) {//所有用户
                    holder.setText(R.id.item_room_authority_desc, R.string.text_authority_all_users);
                } else if (isAdminOnly(roomInfo)) {//只有管理员
                    holder.setText(R.id.item_room_authority_desc, R.string.text_authority_admin_only);
                } else {//自定义用户
                    holder.setText(R.id.item_room_authority_desc, R.string.room_auth);
                }
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // GlobalData.editRoom is set before any branch runs, so the tapped room is the
                // edit target even when only the local toggle happens.
                GlobalData.editRoom = rooms.get(position);
                //limit max selection to 10
                if (isMemberLimitReached(rooms.get(position))) {
                    // A room whose list already has ten or more entries is not toggled; the dialog
                    // leads to RoomInfoActivity instead. This check runs before the all-users and
                    // admin-only checks.
                    showAuthorityDialog(2131757304, rooms.get(position));
                    return;
                }
                if (isMembersEmpty(rooms.get(position))) {//所有用户
                    showAuthorityDialog(R.string.alert_room_auth_all, rooms.get(position));
                    return;
                }
                if (isAdminOnly(rooms.get(position))) {//只有管理员
                    showAuthorityDialog(R.string.alert_room_auth_admin_only, rooms.get(position));
                    return;
                }
                //Custom users
                if (checkedRooms.get(rooms.get(position).mRoomId, false)) {
                    // The account is already checked, so unchecking removes it from mMembers and
                    // saves the room; the else branch appends it instead.
                    checkedRooms.delete(rooms.get(position).mRoomId);
                    adapter.notifyDataSetChanged();
                    updateRoomMembers(rooms.get(position), true);
                } else {
                    checkedRooms.put(rooms.get(position).mRoomId, true);
                    adapter.notifyDataSetChanged();
                    updateRoomMembers(rooms.get(position), false);
                }
            }
        }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                finish();
            }
        });
    }

    /**
     * Counts comma-separated entries. split drops trailing empty strings, so "a,b," counts 2, and
     * ten accounts written as "u1,...,u10," count 10 and reach the limit. An empty mMembers splits
     * into one empty entry.
     */
    private boolean isMemberLimitReached(RoomInfo room) {
        String[] ms = room.mMembers.split(",");
        if (ms.length >= 10) {
            return true;
        }
        return false;
    }

    /**
     * Shows the message for tipsId. Confirming sets authorityChanged and opens RoomInfoActivity in
     * authority mode, passing the given room through GlobalData.editRoom.
     */
    private void showAuthorityDialog(int tipsId, final RoomInfo room) {
        DialogUtils.showMessageDialog(context, getResources().getString(tipsId), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                authorityChanged = true;
                Intent intent = new Intent(context, RoomInfoActivity.class);
                GlobalData.editRoom = room;
                intent.putExtra("isAdd", false);
                intent.putExtra("isSetAuthority", true);//set room authority
                startActivity(intent);
            }
        }, null, true, 2131756417, R.string.text_cancel);
    }

    /**
     * Edits mMembers as a comma-terminated list. For removal, a leading comma is added so the
     * first entry also matches: with "a,b,c," and account "b", ",a,b,c," becomes ",a,c," and
     * substring(1) gives "a,c,". Adding "b" to "a,c," gives "a,c,b,". Removing the only member, as
     * in "b,", leaves "", which isMembersEmpty then reads as all users.
     */
    private void updateRoomMembers(RoomInfo room, boolean removeSelf) {
        if (removeSelf) {
            room.mMembers = ("," + room.mMembers).replace("," + account + ",", ",").substring(1);
        } else {
            room.mMembers = room.mMembers.concat(account + ",");
        }
        // The room is saved under the id of GlobalData.editHome before the local "roomChange"
        // broadcast is sent.
        GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, ActionFullType.UPDATE, room);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomChange"));
    }

    /**
     * Reloads the rooms of the home being edited from roomHandle, recomputes checkedRooms and
     * refreshes the grid.
     */
    private void initData() {
        rooms.clear();
        rooms.addAll(GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId));
        if (!authorityChanged) {
            // Full rebuild: a room is checked when it is open to all users, when its custom list
            // contains the account, or when it is admin-only and the account is the home admin.
            checkedRooms.clear();
            for (int i = 0; i < rooms.size(); i++) {
                if (isMembersEmpty(rooms.get(i))) {
                    checkedRooms.put(rooms.get(i).mRoomId, true);
                } else if (!isAdminOnly(rooms.get(i))) {
                    String[] ms = rooms.get(i).mMembers.split(",");
                    for (int j = 0; j < ms.length; j++) {
                        if (TextUtils.equals(ms[j], account)) {
                            checkedRooms.put(rooms.get(i).mRoomId, true);
                            break;
                        }
                    }
                } else if (TextUtils.equals(GlobalData.editHome.mAdmin, account)) {
                    checkedRooms.put(rooms.get(i).mRoomId, true);
                }
            }
        } else {
            // Reconciling after RoomInfoActivity: all-users rooms become checked, custom rooms are
            // checked exactly when the account is listed, and admin-only rooms are unchecked even
            // for the home admin, unlike in the full rebuild above.
            for (int i = 0; i < rooms.size(); i++) {
                Log.e("AuthorityRoomChooseActi", "initData: roomList.get(i).mName = " + rooms.get(i).mName + " ;  roomList.get(i).mMembers = " + rooms.get(i).mMembers);
                if (isMembersEmpty(rooms.get(i))) {//所有用户
                    Log.e("AuthorityRoomChooseActi", "initData:1 ");
                    if (!checkedRooms.get(rooms.get(i).mRoomId, false)) {
                        Log.e("AuthorityRoomChooseActi", "initData:1.1 ");
                        checkedRooms.put(rooms.get(i).mRoomId, true);
                    }
                } else if (!isAdminOnly(rooms.get(i))) {//自定义用户

                    String[] ms = rooms.get(i).mMembers.split(",");
                    boolean contains = false;
                    for (int j = 0; j < ms.length; j++) {
                        if (TextUtils.equals(ms[j], account)) {//当前用户已经在列表中
                            contains = true;
                            checkedRooms.put(rooms.get(i).mRoomId, true);
                            break;
                        }
                    }

                    if (!contains && checkedRooms.get(rooms.get(i).mRoomId, false)) {
                        Log.e("AuthorityRoomChooseActi", "initData:3.1 ");
                        checkedRooms.delete(rooms.get(i).mRoomId);
                    }
                } else {
                    Log.e("AuthorityRoomChooseActi", "initData:2 ");
                    if (checkedRooms.get(rooms.get(i).mRoomId, false)) {
                        Log.e("AuthorityRoomChooseActi", "initData:2.1 ");
                        checkedRooms.delete(rooms.get(i).mRoomId);
                    }
                }
            }
        }
        // Clearing the flag makes the next resume do a full rebuild, unless the dialog is
        // confirmed again.
        authorityChanged = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * True for a null or empty member string, which stands for access by all users.
     */
    private boolean isMembersEmpty(RoomInfo room) {
        if (TextUtils.isEmpty(room.mMembers)) {
            return true;
        }
        return false;
    }

    /**
     * Only the exact string "admin" matches; a list such as "admin," is treated as a custom list.
     */
    private boolean isAdminOnly(RoomInfo room) {
        if (TextUtils.equals(room.mMembers, "admin")) {
            return true;
        }
        return false;
    }

}
