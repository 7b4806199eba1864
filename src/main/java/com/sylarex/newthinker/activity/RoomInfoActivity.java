/*
 * Creates a new room or edits an existing one. initView reads the intent extras to choose add or
 * modify mode, fills in the name, picture and member summary, and wires the toolbar and the row
 * clicks. Choosing a picture or members starts a child activity, and the result comes back through
 * onActivityResult with request code 1101 or 1102, which updates picId, authorityMembers and
 * possibly the name. The right toolbar button checks the name, then returns the values to the
 * caller, inserts a room, or updates GlobalData.editRoom through the room handle, and finishes. In
 * modify mode GlobalData.editRoom must be set before this activity starts.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import com.sylarex.newthinker.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class RoomInfoActivity extends BaseActivity {
    private TextView nameText;
    private ImageView picView;

    /**
     * Loaded only in add mode, where a chosen picture can also supply a default name indexed by
     * picId - 1.
     */
    private String[] picTitles;
    /**
     * Starts at 1 to match the picture and first title that add mode shows at startup.
     */
    private int picId = 1;
    private boolean isAddMode;
    private CustomAlertDialog.Builder dialogBuilder;
    /**
     * Set once the user confirms a name in the edit dialog; after that, a picture choice no longer
     * replaces the name.
     */
    private boolean nameEdited;

    private TextView membersText;
    /**
     * Member string shown through SceneUtils and sent to the member chooser; it stays empty for a
     * new room until members are picked.
     */
    private String authorityMembers = "";

    private String[] picResNames;
    /**
     * When true, add mode hands the values back to the caller through setResult instead of writing
     * a room.
     */
    private boolean addDefaultRoom;

    /**
     * Picture ids come in bands. Below 100 the id indexes picResNames directly. From 100 to 199
     * and from 200 up, the band offset is taken off for the index and the full id is appended. For
     * example, 105 gives picResNames[5] + "105", and 3 gives picResNames[3].
     */
    private void loadRoomPic(int pictureId) {
        // Builds an android.resource URI that refers to the drawable by resource name, so one
        // string can select both the base picture and its numbered variant.
        StringBuilder pic = new StringBuilder();
        if (pictureId < 100) {
            pic.append("android.resource://").append(context.getPackageName()).append("/drawable/").append(picResNames[pictureId]);
        } else if(pictureId >= 100 && pictureId < 200) {
            pic.append("android.resource://").append(context.getPackageName()).append("/drawable/").append(picResNames[pictureId-100]).append(pictureId);
        } else {
            pic.append("android.resource://").append(context.getPackageName()).append("/drawable/").append(picResNames[pictureId-200]).append(pictureId);
        }
        // Glide loads the URI asynchronously into picView and keeps every cached form of the image
        // on disk.
        Glide.with(context).load(pic.toString()).diskCacheStrategy(DiskCacheStrategy.ALL).into(picView);
    }

    /**
     * Only the positive button's listener finishes the activity, and nothing is saved on this
     * path, so a confirmed exit drops any edits.
     */
    private void confirmExit() {
        //退出前弹出对话框,确定则退出
        DialogUtils.showMessageDialog(context, getResources().getString(R.string.Text_cancel_the_settings), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                super.onClick(dialog, id);
                finish();
            }
        }, null, true, R.string.Text_sure, R.string.text_cancel);
    }

    @Override
    public void initView() {
        nameText = (TextView) findViewById(R.id.name_text);
        picView = (ImageView) findViewById(R.id.iv_room_pic);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        RelativeLayout authorityLayout = (RelativeLayout) findViewById(R.id.authority_layout);
        membersText = (TextView) findViewById(R.id.member_text);
        authorityLayout.setOnClickListener(this);
        // picResNames must be loaded before either call to loadRoomPic below, because loadRoomPic
        // indexes into it.
        picResNames = OemUtils.getRoomKeys();
        Intent intent = getIntent();
        addDefaultRoom = intent.getBooleanExtra("ADD_DEFAULE_ROOM", false);
        isAddMode = intent.getBooleanExtra("isAdd", false);
        boolean isSetAuthority = intent.getBooleanExtra("isSetAuthority", false);
        if (!isAddMode) {//进入修改
            nameText.setText(GlobalData.editRoom.mName);
            picId = GlobalData.editRoom.mPicId;
            loadRoomPic(GlobalData.editRoom.mPicId);
            toolbar.setMainTitle(R.string.Text_modify_room);
            authorityMembers = GlobalData.editRoom.mMembers;
            membersText.setText(SceneUtils.describeMemberRange(context, authorityMembers));
            Log.e("RoomInfoActivity", "initView: authorityMembers = " + authorityMembers);
            // When the screen is opened only to set authority, the name and picture rows get no
            // listener, which leaves only the member row clickable.
            if(!isSetAuthority) {
                findViewById(R.id.name_layout).setOnClickListener(this);
                findViewById(R.id.pic_layout).setOnClickListener(this);
            }
        } else {
            toolbar.setMainTitle(R.string.text_add_room);
            // The picture is 1 and the name is picTitles[0], matching the picTitles[picId - 1]
            // rule in onActivityResult.
            loadRoomPic(1);
            picTitles = getResources().getStringArray(R.array.room_names);
            nameText.setText(picTitles[0]);
            findViewById(R.id.name_layout).setOnClickListener(this);
            findViewById(R.id.pic_layout).setOnClickListener(this);
        }
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                confirmExit();
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The name is taken from the displayed text, so a name confirmed in the dialog or
                // set from a picture is what gets saved.
                String name = nameText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, 2131756892);
                } else {
                    Log.e("RoomInfoActivity", "rightClick: authorityMembers = " + authorityMembers);
                    if (isAddMode) {
                        // The default-room path writes nothing itself; the caller receives the
                        // title, picture id and members as result extras.
                        if (addDefaultRoom) {
                            Intent intent = new Intent();
                            intent.putExtra("ROOM_TITLE", name);
                            intent.putExtra("ROOM_PIC_ID", picId);
                            intent.putExtra("ROOM_MEMBERS", authorityMembers);
                            setResult(RESULT_OK, intent);
                        } else {
                            // A new room gets id 0 and an order equal to the current room count,
                            // which places it after the existing rooms; this relies on
                            // GlobalData.rooms having been loaded by the list screen.
                            RoomInfo roomInfo = new RoomInfo(0, name, picId, authorityMembers, GlobalData.rooms.size());
                            GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, ActionFullType.INSERT, roomInfo);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
                        }
                    } else {
                        // An update keeps the stored room id and order and replaces the name,
                        // picture and members.
                        RoomInfo roomInfo = new RoomInfo(GlobalData.editRoom.mRoomId, name, picId, authorityMembers, GlobalData.editRoom.mOrder);
                        membersText.setText(SceneUtils.describeMemberRange(context, authorityMembers));
                        GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, ActionFullType.UPDATE, roomInfo);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomChange"));
                    }
                    // Every path with a non-empty name ends here, whichever branch ran.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture chooser signals success with result code 2, not RESULT_OK, and returns the
        // id in the "picId" extra, which defaults to 1.
        if (requestCode == 1101 && resultCode == 2) {
            picId = data.getIntExtra("picId", 1);
            loadRoomPic(picId);
            // A default name is applied only in add mode and only until the user edits the name.
            // For example, picId 3 gives picTitles[2] and picId 105 gives picTitles[4].
            if (isAddMode && !nameEdited) {
                if (picId < 100) {
                    nameText.setText(picTitles[picId - 1]);
                } else if (picId > 100 && picId < 200) {
                    nameText.setText(picTitles[picId - 100 - 1]);
                } else {
                    nameText.setText(picTitles[picId - 200 - 1]);
                }
            }
        }
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            // Replaces the member string with the chooser's result, so later saves and the summary
            // text use the new value.
            authorityMembers = data.getStringExtra("AUTHORITY_MEMBERS");
            Log.e("RoomInfoActivity", "onActivityResult: authorityMembers = " + authorityMembers);
            membersText.setText(SceneUtils.describeMemberRange(context, authorityMembers));
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.name_layout:
                //修改房间名
                dialogBuilder = DialogUtils.showEditDialog(context, R.string.text_input_room_name, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        String newName = dialogBuilder.getEditString();
                        if (TextUtils.isEmpty(newName)) {
                            ToastUtils.show(context, R.string.text_input_room_name);
                        } else if(newName.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_room_name_toolong);
                        } else {
                            // The base listener's handling runs only after the name passes both
                            // checks; an empty or overlong name only shows a toast.
                            super.onClick(dialog, id);
                            nameEdited = true;
                            nameText.setText(newName);
                        }
                    }
                }, null, true, R.string.Text_sure, R.string.text_cancel);
                break;
            case R.id.pic_layout:
                //选择房间图片
                Intent intent = new Intent(context, ChooseRoomImgActivity.class);
                startActivityForResult(intent, 1101);
                break;
            case R.id.authority_layout:
                //修改成员权限
                Intent authorityIntent = new Intent(context, AuthorityUserChooseActivity.class);
                //AUTHORITY_TYPE : 1 为房间
                authorityIntent.putExtra("AUTHORITY_TYPE", 1);
                authorityIntent.putExtra("AUTHORITY_MEMBERS", authorityMembers);
                // The chooser also receives the current members and the add flag, so it can show
                // the existing selection.
                authorityIntent.putExtra("isAdd", isAddMode);
                startActivityForResult(authorityIntent, 1102);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roominfo);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same confirmation as the left toolbar button, and returning true
        // stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
