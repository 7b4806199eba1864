/*
 * This activity creates a new home: it fills in a default name, shows a background picture and
 * lists default rooms that the user can toggle or add to. The toolbar's right button sends a home
 * insert request, shows a loading HUD and posts a 3-second timeout task. The rest of the flow runs
 * on broadcasts: "homeSetOk" stores the new home id, and a later "homeGetOk" finds that home in
 * GlobalData.homeInfoList, inserts the selected rooms and opens HomeInfoActivity. Handler message
 * 100 hands the background bitmap from a worker thread to the UI thread.
 */
package com.sylarex.newthinker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.decoration.ColorDividerDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultRoomBean;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.home.HomeDefaultBgAty;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.RoundAngleImageView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CompanyType;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.sylarex.newthinker.R;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class AddNewHomeActivity extends BaseActivity {

    private RecyclerView roomList;
    private CommonToolbar toolbar;
    private RoundAngleImageView bgImage;
    private EditText homeNameEdit;
    /**
     * 1-based suffix of the background drawable name; it is also sent as the background field of
     * the new HomeInfo.
     */
    private int bgPicIndex = 1;
    private HeaderAndFooterWrapper headerFooterAdapter;
    private CommonAdapter<DefaultRoomBean> roomAdapter;
    /**
     * Shared by roomAdapter and the click handler, so adapter positions equal list indices and the
     * footer sits at position defaultRooms.size().
     */
    private List<DefaultRoomBean> defaultRooms = new ArrayList<>();
    private String[] roomNames;
    /**
     * Written on the worker thread in loadBackgroundBitmap and read on the UI thread in
     * messageDeal after message 100.
     */
    private Bitmap bgBitmap;
    private String navHomeId;
    /**
     * Set once a matching homeGetOk has been handled, so later broadcasts cannot insert the rooms
     * twice or open HomeInfoActivity again.
     */
    private boolean hasNavigated;
    /**
     * Created on the first save and reused; it is removed from the handler only on the successful
     * homeGetOk path.
     */
    private ErrorMessageTask timeoutTask;

    /**
     * Used by the click handler to keep at least one room selected.
     */
    private int countSelected(List<DefaultRoomBean> rooms) {
        int count = 0;
        for (DefaultRoomBean room : rooms) {
            if (room.isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Needs roomNames loaded and headerFooterAdapter built, which is why onCreate calls it after
     * both. The third RoomInfo argument is the picture id and the fifth the order; the first three
     * rooms start selected.
     */
    private void loadDefaultRooms() {
        defaultRooms.clear();

        RoomInfo room = new RoomInfo(0, roomNames[0], 1, "", 1);
        defaultRooms.add(new DefaultRoomBean(room, true));

        room = new RoomInfo(0, roomNames[1], 2, "", 2);
        defaultRooms.add(new DefaultRoomBean(room, true));

        room = new RoomInfo(0, roomNames[5], 6, "", 3);
        defaultRooms.add(new DefaultRoomBean(room, true));

        room = new RoomInfo(0, roomNames[2], 3, "", 4);
        defaultRooms.add(new DefaultRoomBean(room, false));

        room = new RoomInfo(0, roomNames[4], 5, "", 5);
        defaultRooms.add(new DefaultRoomBean(room, false));

        // For GRATIA the last room is skipped, so the list holds 5 entries instead of 6.
        if (OemUtils.getCompanyType() != CompanyType.GRATIA) {
            room = new RoomInfo(0, roomNames[3], 4, "", 6);
            defaultRooms.add(new DefaultRoomBean(room, false));
        }

        headerFooterAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on its own thread because FutureTarget.get blocks. The target size comes from bgImage's
     * current size, so it must run after layout. On failure the trace is printed and bgBitmap
     * keeps its old value, null on first load, but message 100 is still sent.
     */
    private void loadBackgroundBitmap() {
        new Thread (new Runnable() {
            @Override
            public void run() {
                try {
                    // For example, bgPicIndex 3 loads the drawable home_defualt_bg_3.
                    String pic_url = "android.resource://com.sylarex.newthinker/drawable/home_defualt_bg_" +
                            bgPicIndex;
                    FutureTarget<Bitmap> futureTarget = Glide.with(context)
                            .asBitmap()
                            .load(pic_url)
                            .centerCrop()
                            .submit(bgImage.getWidth(), bgImage.getHeight());
                    bgBitmap = futureTarget.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                handler.sendEmptyMessage(100);
            }
        }).start();
    }

    /**
     * Renumbers the selected rooms, whatever order they held: count starts at 1 and grows only on
     * a selected room, so rooms selected at indices 0, 2 and 4 get orders 1, 2 and 3.
     */
    private void addSelectedRooms(HomeInfo home) {
        int count = 1;
        RoomInfo room;
        for (int i = 0; i < defaultRooms.size(); i++) {
            if (defaultRooms.get(i).isSelected) {
                room = new RoomInfo(0, defaultRooms.get(i).mRoomInfo.mName,
                        defaultRooms.get(i).mRoomInfo.mPicId,
                        defaultRooms.get(i).mRoomInfo.mMembers,
                        count);
                GlobalData.soLib.roomHandle.roomSet(home.mHomeId, ActionFullType.INSERT, room);
                count++;
            }
        }
        // Local broadcast so other screens can reload their room lists.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
    }

    /**
     * If any home already has the default name, the list size plus one is appended. With two
     * homes, one holding the default name, the result is that name followed by 3.
     */
    private String generateHomeName() {
        String defaultName = context.getString(R.string.text_home_my);
        boolean isExist = false;
        for (HomeInfo home : GlobalData.homeInfoList) {
            if (TextUtils.equals(home.mName, defaultName)) {
                isExist = true;
                break;
            }
        }
        if (isExist) {
            return defaultName + (GlobalData.homeInfoList.size() + 1);
        }
        return defaultName;
    }

    @Override
    public void initView() {
        bgImage = findViewById(R.id.bg_image);
        homeNameEdit = findViewById(R.id.home_name_edt);
        toolbar = findViewById(R.id.title);
        roomList = findViewById(R.id.room_list);

        homeNameEdit.setText(generateHomeName());
        // Places the cursor at the end of the prefilled name.
        homeNameEdit.setSelection(TextUtils.isEmpty(homeNameEdit.getText()) ?
                0 : homeNameEdit.getText().length());
        findViewById(R.id.change_scene_bg).setOnClickListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                String name = homeNameEdit.getText().toString().trim();
                // An empty or blank name stops here, before the HUD or the request.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.tip_home_name_null);
                    return;
                }

                if (timeoutTask == null) {
                    timeoutTask = new ErrorMessageTask(context);
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_dealing),
                        false);
                // Posted before the request so the timeout runs if no matching homeGetOk arrives
                // within 3000 ms.
                handler.postDelayed(timeoutTask, 3000);
                HomeInfo home = new HomeInfo("", name, bgPicIndex,
                        GlobalData.soLib.userHandle.getCurUsername(), "");
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.INSERT, home);
            }
        });

        roomAdapter = new CommonAdapter<DefaultRoomBean>(context, R.layout.item_default_room, defaultRooms) {
            @Override
            public void convert(ViewHolder holder, DefaultRoomBean room, int i) {
                holder.setText(R.id.room_name, room.mRoomInfo.mName);
                holder.getView(R.id.room_checked).setSelected(room.isSelected);
            }
        };
        // The wrapper adds the "add room" footer after the rooms, so data changes are reported to
        // the wrapper, not to roomAdapter.
        headerFooterAdapter = new HeaderAndFooterWrapper(roomAdapter);
        roomList.setHasFixedSize(true);
        roomList.setLayoutManager(new LinearLayoutManager(context));
        roomList.addItemDecoration(new ColorDividerDecoration(context,
                1.0F, 0, context.getResources().getColor(2131100059)));
        roomList.setAdapter(headerFooterAdapter);

        View view = LayoutInflater.from(context).inflate(R.layout.foot_default_room, roomList, false);
        headerFooterAdapter.addFootView(view);

        roomList.addOnItemTouchListener(new RecyclerItemClickListener(context,
                roomList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size is the footer; request code 11 is handled in
                // onActivityResult.
                if (position == defaultRooms.size()) {
                    // add room
                    Intent intent = new Intent(context, RoomInfoActivity.class);
                    intent.putExtra("isAdd", true);
                    intent.putExtra("ADD_DEFAULE_ROOM", true);
                    startActivityForResult(intent, 11);
                } else {
                    if (defaultRooms.get(position).isSelected) {
                        // at least one selected
                        if (countSelected(defaultRooms) <= 1) {
                            ToastUtils.show(context, R.string.tip_select_one_room_at_least);
                        } else {
                            defaultRooms.get(position).isSelected = false;
                        }
                    } else {
                        defaultRooms.get(position).isSelected = true;
                    }
                    headerFooterAdapter.notifyDataSetChanged();
                }

            }
        }));
        // Posting to bgImage delays the load until the view has been measured, so the Glide target
        // gets a real width and height.
        bgImage.post(new Runnable() {
            @Override
            public void run() {
                loadBackgroundBitmap();
            }
        });
    }

    @Override
    public void messageDeal(Message msg) {
        if (msg.what == 100) {
            // Skips the update when the activity is closing, since the bitmap can arrive after
            // finish().
            if (!isFinishing()) {
                bgImage.setImageBitmap(bgBitmap);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10 is the background picker, which answers with result code 11 and a 0-based
        // "defualtPic"; index 0 becomes bgPicIndex 1.
        if (requestCode == 10 && resultCode == 11) {
            int defaultBgIndex = data.getIntExtra("defualtPic", 0);
            bgPicIndex = defaultBgIndex + 1;
            loadBackgroundBitmap();
        }
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            String roomName = data.getStringExtra("ROOM_TITLE");
            int roomPicId = data.getIntExtra("ROOM_PIC_ID", 0);
            String members = data.getStringExtra("ROOM_MEMBERS");
            // A custom room starts selected with order set to the current list size, for example 6
            // after six rooms; addSelectedRooms renumbers it anyway.
            RoomInfo addRoom = new RoomInfo(0, roomName, roomPicId, members, defaultRooms.size());
            defaultRooms.add(new DefaultRoomBean(addRoom, true));
            headerFooterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_scene_bg:
                startActivityForResult(new Intent(context, HomeDefaultBgAty.class), 10);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home);
        // The three actions are dispatched in onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeGetOk");
        filter.addAction("homeSetFail");
        setBroadcastRegister(filter);
        // Loaded before initView and loadDefaultRooms, which index into it; the array needs at
        // least six entries.
        roomNames = getResources().getStringArray(R.array.default_room_names);
        initView();
        loadDefaultRooms();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeSetOk":
                navHomeId = intent.getStringExtra("homeId");
                break;

            case "homeGetOk":
                // Nothing happens until homeSetOk has supplied the new id, and nothing more after
                // the first navigation.
                if (hasNavigated || TextUtils.isEmpty(navHomeId)) {
                    return;
                }
                // If the new home is not yet in the list, this broadcast is ignored and a later
                // homeGetOk is awaited.
                for (HomeInfo home : GlobalData.homeInfoList) {
                    if (navHomeId.equals(home.getHomeId())) {
                        hasNavigated = true;
                        addSelectedRooms(home);
                        SimpleHUD.dismiss();
                        handler.removeCallbacks(timeoutTask);
                        // HomeInfoActivity receives the new home through GlobalData.editHome.
                        GlobalData.editHome = home;
                        Intent homeInfoIntent = new Intent(context, HomeInfoActivity.class);
                        startActivity(homeInfoIntent);
                        finish();
                        break;
                    }
                }
                break;

            case "homeSetFail":
                ToastUtils.show(context, R.string.text_operate_failed);
                break;

            default:
                break;
        }
    }
}
