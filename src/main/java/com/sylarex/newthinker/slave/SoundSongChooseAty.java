/*
 * Lets the user pick the doorbell or alarm ring tone of the edited host and sends each pick
 * straight to the device. The song list, the current pick and the volume come from the starting
 * intent. checkedMap holds one flag per song and drives the checkmark the adapter draws. A tap
 * moves the checkmark at once, sends a SirenInfo request with a one-based song number and arms a 5
 * s timeout that either set broadcast cancels. On success the pick is returned to the caller with
 * result code 77, and the screen stays open.
 */
package com.sylarex.newthinker.slave;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SirenInfo;
import com.gl.SirenSetType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ShowToast", "UseSparseArrays"})
public class SoundSongChooseAty extends BaseActivity {

    private boolean isDoorbell = false; //true为门铃铃声 ，false为报警铃声
    private int selectedPos = 0; //默认选中第一首为所要铃声
    private RecyclerView recyclerView;
    private int volume = 0;
    private CommonAdapter<String> adapter;
    private List<String> songList = new ArrayList<String>();
    private String[] songNames;
    private Map<Integer, Boolean> checkedMap = new HashMap<>();
    private ErrorMessageTask timeoutTask;

    @Override
    public void initView() {
        Intent intent = getIntent();
        // All three extras are read from getExtras(), so the starting intent must carry a bundle.
        // songVolumn is sent back unchanged with every request.
        isDoorbell = intent.getExtras().getBoolean("bellType");
        selectedPos = intent.getExtras().getInt("songPos");
        volume = intent.getExtras().getInt("songVolumn");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        if (isDoorbell) {
            songNames = getResources().getStringArray(R.array.bell_song_name);
        } else {

            songNames = getResources().getStringArray(R.array.alarm_song_name);
        }
        // Exactly one flag is true when selectedPos is within range. A songPos outside the array
        // leaves every flag false, so no row is checked.
        for (int i = 0; i < songNames.length; i++) {

            songList.add(songNames[i]);
            if (i == selectedPos) {
                checkedMap.put(i, true);
            } else {
                checkedMap.put(i, false);
            }
        }

        adapter = new CommonAdapter<String>(context, R.layout.sylarex_recycleview_square_item, songList) {
            @Override
            public void convert(ViewHolder holder, String song, int position) {
                CheckBox checkBox = ((CheckBox) holder.getView(R.id.checkbox));
                holder.setBackgroundRes(R.id.icon, R.mipmap.adjust_music);
                checkBox.setVisibility(View.VISIBLE);
                // checkedMap.get is unboxed here, so every position needs an entry; initView adds
                // one for each song name.
                if (checkedMap.get(position)) {
                    checkBox.setBackgroundResource(R.drawable.select_blue);
                } else {
                    checkBox.setBackgroundDrawable(null);
                }
                holder.setText(R.id.text, songNames[position]);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // checkedMap has one key per song, so this loop clears every flag and sets only
                // the tapped one.
                for (int i = 0; i < checkedMap.size(); i++) {
                    if (position == i) {
                        checkedMap.put(i, true);
                    } else {
                        checkedMap.put(i, false);
                    }
                }
                // The checkmark moves before the device answers, and it stays moved even if
                // thinkerSirenSetFail arrives.
                adapter.notifyDataSetChanged();
                selectedPos = position;
                SirenSetType type;
                if (isDoorbell) {
                    type = SirenSetType.DOORBELL;
                } else {
                    type = SirenSetType.ALARM;
                }
                // The device's song number is one-based: tapping the third row, position 2, sends
                // song 3.
                SirenInfo info = new SirenInfo(type, selectedPos + 1, volume);
                if (timeoutTask == null) {
                    timeoutTask = new ErrorMessageTask(context);
                }
                // Each tap posts the same timeoutTask again 5 s ahead; removeCallbacks in
                // onMyReceive clears all of these posts.
                handler.postDelayed(timeoutTask, 5 * 1000);
                GlobalData.soLib.thinkerHandle.thinkerSirenSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
            }
        }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_song_choose);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSirenSetOk");
        filter.addAction("thinkerSirenSetFail");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending post on handler, including any timeout, so none of them runs after
        // the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Cancels the timeout before checking the action, so either registered broadcast, success
        // or failure, stops it.
        handler.removeCallbacks(timeoutTask);
        String action = intent.getAction();
        switch (action) {
            case "thinkerSirenSetOk":
                Intent intentBack = new Intent();
                intentBack.putExtra("bellType", isDoorbell);
                // POS is the zero-based row, unlike the one-based number sent to the device.
                // setResult does not close the screen, so the result is delivered when the user
                // leaves, and a later success overwrites an earlier one.
                intentBack.putExtra("POS", selectedPos);
                setResult(77, intentBack);
                break;
            case "thinkerSirenSetFail":
                SimpleHUD.showInfoMessage(context, getResources().getString(R.string.text_set_fail), false);
                break;
            default:
                break;
        }
    }
}
