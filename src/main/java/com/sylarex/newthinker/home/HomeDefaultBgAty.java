/*
 * Shows the default home backgrounds in a two-column grid and returns the one tapped. A tap sends
 * result code 11 with the zero-based position. When the screen is opened with "isEdit", it first
 * sends homeHandle.homeSetReq to UPDATE GlobalData.editHome with image id position + 1, copying
 * the home's other fields. The order of defaultBgIds is what ties a grid position to that image
 * id.
 */
package com.sylarex.newthinker.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.gl.ActionFullType;
import com.gl.HomeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the default home backgrounds. Returns result 11 with the zero-based "defualtPic";
 * the home's image id is that index plus one. With "isEdit" the picture of GlobalData.editHome is
 * changed right away.
 */
public class HomeDefaultBgAty extends BaseActivity {

    /**
     * Same order as the backgrounds of the home page: entry i is image id i + 1.
     */
    private int[] defaultBgIds = new int[]{
            2131232391,
            2131232393,
            2131232392,
            2131232390,
    };
    /**
     * Read once in onCreate, before initView; false when the caller gives no "isEdit".
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_home_default_bg);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        List<Integer> images = new ArrayList<>();
        // Copied into a list for CommonAdapter with the order kept, so position i shows
        // defaultBgIds[i].
        for (int id : defaultBgIds) {
            images.add(id);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(new CommonAdapter<Integer>(context, R.layout.item_home_default_bg, images) {
            @Override
            public void convert(ViewHolder holder, Integer imageId, int position) {
                holder.setImageResource(R.id.bg_image, imageId);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                if (isEdit) {
                    // A new HomeInfo with the same id, name, admin and control center, so only the
                    // picture changes. For example, tapping the third picture (position 2) sets
                    // image id 3.
                    HomeInfo home = new HomeInfo(GlobalData.editHome.mHomeId, GlobalData.editHome.mName, position + 1,
                            GlobalData.editHome.mAdmin, GlobalData.editHome.mCtrlCenter);
                    // The request is sent without waiting for its answer; the result is set and
                    // the screen closed straight away.
                    GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, home);
                }
                Intent intent = new Intent();
                // The position goes back unchanged, so position 0 returns 0 even though it stands
                // for image id 1.
                intent.putExtra("defualtPic", position);
                // Result code 11 rather than RESULT_OK; callers must test for this code.
                setResult(11, intent);
                finish();
            }
        }));
    }
}
