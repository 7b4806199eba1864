/*
 * Shows a two-column grid of room images in one of three styles and returns the chosen image
 * number to the caller. The radio group picks the style, and each change rebuilds the room list
 * through initData, where room n of R.array.room_names gets number n plus 0, 100 or 200. The
 * adapter turns that number into a drawable resource URI for Glide. A tap works out the same
 * number from the position and style and returns it as "picId" with result code 2.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.NewRoomBeen;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.OemUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseRoomImgActivity extends BaseActivity
        implements RadioGroup.OnCheckedChangeListener {


    /**
     * Backs the adapter; initData clears and refills this list in place, so the adapter keeps its
     * reference to it.
     */
    private List<NewRoomBeen> rooms = new ArrayList<>();
    private CommonAdapter<NewRoomBeen> mAdapter;
    private RadioGroup roomStyle_rg;
    /**
     * Base image names from OemUtils.getRoomKeys, indexed by room number without the style offset.
     */
    private String[] drawable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room_img);

        initView();
    }

    private void initData() {
        rooms.clear();
        String[] roomNames = getResources().getStringArray(R.array.room_names);
        drawable = OemUtils.getRoomKeys();
        // Numbering starts at 1, so the first room uses drawable[1].
        int roomIndex = 1;
        // each style offsets the image index: first style +0, second +100, third +200
        for (String str : roomNames) {
            NewRoomBeen mRoom = new NewRoomBeen();
            mRoom.setRoomName(str);
            if (roomStyle_rg.getCheckedRadioButtonId() == R.id.style_1_rbt) {
                mRoom.setDrawable(roomIndex);
            } else if (roomStyle_rg.getCheckedRadioButtonId() == R.id.style_2_rbt) {
                mRoom.setDrawable(roomIndex + 100);
            } else {
                mRoom.setDrawable(roomIndex + 200);
            }
            rooms.add(mRoom);
            roomIndex++;
        }
        // initData uses mAdapter and roomStyle_rg, so it can run only after initView has created
        // both.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        TextView title_tv = (TextView) findViewById(R.id.title);
        LinearLayout mRoomDetectName_ll = (LinearLayout) findViewById(R.id.left_ll);
        RecyclerView mRoomImg_rv = (RecyclerView) findViewById(R.id.imgRv);
        roomStyle_rg = findViewById(R.id.style_rg);
        mRoomDetectName_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The first style is checked before the listener is attached, so this default does not
        // fire onCheckedChanged; initView calls initData itself at the end.
        roomStyle_rg.check(R.id.style_1_rbt);
        roomStyle_rg.setOnCheckedChangeListener(this);
        roomStyle_rg.setVisibility(View.VISIBLE);
        title_tv.setVisibility(View.GONE);
        mAdapter = new CommonAdapter<NewRoomBeen>(context, R.layout.adapter_room_simple, rooms) {
            @Override
            public void convert(ViewHolder holder, final NewRoomBeen data, int position) {
                holder.setText(R.id.roomName_tv, data.getRoomName());
                ImageView image = (ImageView) holder.getView(R.id.room_img);
                StringBuilder str = new StringBuilder();
                // Numbers below 100 are the first style, whose resource name is the base name
                // alone; the other styles add the full number, so 103 becomes drawable[3] followed
                // by "103".
                if (data.getDrawable() < 100) {
                    str.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/")
                            .append(drawable[data.getDrawable()]);
                } else if (data.getDrawable() > 100 && data.getDrawable() < 200) {
                    str.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/")
                            .append(drawable[data.getDrawable() - 100])
                            .append(data.getDrawable());
                } else {
                    str.append("android.resource://").append(mContext.getPackageName())
                            .append("/drawable/")
                            .append(drawable[data.getDrawable() - 200])
                            .append(data.getDrawable());
                }

                // Images skip the memory cache, so rebinding after a style change loads them from
                // the disk cache.
                Glide.with(mContext).load(str.toString()).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image);
            }
        };
        mRoomImg_rv.addItemDecoration(new GridSpacingDecoration(2, 40, true));
        mRoomImg_rv.setLayoutManager(new GridLayoutManager(context, 2));
        mRoomImg_rv.setAdapter(mAdapter);
        mRoomImg_rv.addOnItemTouchListener(new RecyclerItemClickListener(context, mRoomImg_rv, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Rebuilds the number initData gave this item: the 0-based position plus the style
                // offset plus 1, so the third item in the second style gives 2 + 100 + 1 = 103.
                if (roomStyle_rg.getCheckedRadioButtonId() == R.id.style_1_rbt) {
                } else if (roomStyle_rg.getCheckedRadioButtonId() == R.id.style_2_rbt) {
                    position += 100;
                } else {
                    position += 200;
                }
                position++;
                Intent i = new Intent();
                i.putExtra("picId", position);
                // The choice comes back with result code 2, not RESULT_OK.
                setResult(2, i);
                finish();
            }
        }));
        initData();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        Log.e("ChooseRoomImgActivity", "onCheckedChanged: ");
        initData();
    }
}
