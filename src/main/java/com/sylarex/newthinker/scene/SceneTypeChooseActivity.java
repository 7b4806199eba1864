/*
 * Lists the scene icon choices and returns the one tapped. onCreate reads the caller's "sceneType"
 * extra into selectedIndex before initView builds the list, so the adapter can tick that row. Each
 * row loads a drawable by name from values through Glide and a title from a string array at the
 * same position. Tapping a row sets result code 2 with "sceneType" equal to the position and
 * finishes; SceneInfoDetailAty reads that under request code 1.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class SceneTypeChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private int selectedIndex;
    private CommonAdapter<String> adapter;
    private String[] titleStrs;

    /**
     * Row positions index this array, and the returned position is used by SceneInfoDetailAty as
     * an index into its iconIds, so both lists are read by the same number.
     */
    private String[] values = {
            "scene_gohome",
            "scene_leavehome",
            "scene_getup",
            "scene_sleep",
            "scene_eat",
            "scene_work",
            "scene_sports",
            "scene_film",
            "scene_music",
            "scene_visitor",
            "scene_reading",
            "scene_meeting",
            "scene_relax",
            "scene_recreation",
            "scene_shading",
            "scene_purift",
            "scene_arefaction",
            "scene_humidification",
            "scene_cool",
            "scene_heat",
            "scene_wind",
            "scene_clean",
            "scene_lightoff",
            "scene_lighton",
            "scene_kaimenkaideng_nor",
            "scene_renlaikaideng_nor",
            "scene_renzouguandeng_nor",
            "scene_kaimenkaikongtiao_nor",
            "scene_zidingyi_nor",
    };

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.chooser_listView);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(2131757350);
        toolbar.setRightTextVisible(false);
        // titleStrs is indexed by row position, so it is read once for every entry in values.
        titleStrs = getResources().getStringArray(2130903057);
        List<String> datas = new ArrayList<>();
        for (String s : values) {
            datas.add(s);
        }
        adapter = new CommonAdapter<String>(context, 2131493639, datas) {

            @Override
            public void convert(ViewHolder holder, String s, int position) {
                ImageView resView = (ImageView) holder.getView(R.id.scene_choose_type_icon);
                String uri = "android.resource://" + mContext.getPackageName() + "/drawable/" + s;
                Glide.with(mContext)
                        .load(uri)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(resView);

                holder.setText(R.id.scene_choose_type_name_text, titleStrs[position]);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.chosen_checkBox);
                // The checkbox is set in both directions because recycled rows keep their previous
                // state.
                if (position == selectedIndex) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context,
                recyclerView,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The row position itself is the result; no title or name is sent back.
                        Intent dataIntent = new Intent();
                        dataIntent.putExtra("sceneType", position);
                        setResult(2, dataIntent);
                        finish();
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493640);
        // When the caller passes no "sceneType" extra, the first row is ticked.
        selectedIndex = getIntent().getIntExtra("sceneType", 0);
        initView();
    }
}
