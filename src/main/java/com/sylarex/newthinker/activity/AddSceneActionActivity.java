/*
 * Shows the macro scenes of the current home for choosing a scene action. initView sets up the
 * list and sends a macro request for the home. The "macroGetOk" broadcast then refreshes the list
 * again.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SceneChooseListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * 添加场景动作
 */
public class AddSceneActionActivity extends BaseActivity {
    private CommonToolbar toolbar;
    // 宏场景列表
    private SceneChooseListAdapter sceneAdapter;
    private RecyclerView sceneList;

    @Override
    public void initView() {
        sceneList = findViewById(R.id.recycler_view);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(getResources().getString(R.string.text_add_scene_btn));

        sceneAdapter = new SceneChooseListAdapter();
        sceneList.setHasFixedSize(true);
        sceneList.setItemAnimator(new DefaultItemAnimator());
        sceneList.setLayoutManager(new LinearLayoutManager(this));
        sceneList.setAdapter(sceneAdapter);

        // The refresh right after the request shows whatever the adapter holds at that moment.
        // When macroGetOk arrives, onMyReceive refreshes again.
        GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
        sceneAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene_action);
        // The filter is registered before initView sends the request, and macroGetOk is its only
        // action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroGetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Every received broadcast only redraws the list; the action is not checked because only
        // one is registered.
        sceneAdapter.notifyDataSetChanged();
    }
}
