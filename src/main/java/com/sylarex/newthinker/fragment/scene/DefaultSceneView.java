package com.sylarex.newthinker.fragment.scene;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.view.SceneView;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's scenes in one horizontal row below the quick controls; a tap runs the scene.
 */
public class DefaultSceneView implements SceneView {
    private final List<MacroInfo> scenes = new ArrayList<>();
    private final CommonAdapter<MacroInfo> adapter;
    private final View rootView;
    private final View emptyView;
    private String homeId;

    /**
     * Clears the executing flag 5 s after the latest run, as the scene tab does.
     */
    private final Runnable executingReset = new Runnable() {
        @Override
        public void run() {
            GlobalData.sceneExecuting = false;
        }
    };

    public DefaultSceneView(View anchorView, int stubResId) {
        this(anchorView.getContext(), anchorView, stubResId, R.layout.layout_home_scene_default,
                new LinearLayoutManager(anchorView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * The stub only marks the place; the layout it inflates is chosen here.
     */
    protected DefaultSceneView(Context context, View anchorView, int stubResId, int layoutRes,
                               RecyclerView.LayoutManager layoutManager) {
        ViewStub viewStub = anchorView.findViewById(stubResId);
        viewStub.setLayoutResource(layoutRes);
        rootView = viewStub.inflate();
        emptyView = rootView.findViewById(R.id.home_scene_empty);
        RecyclerView sceneList = rootView.findViewById(R.id.home_scene_list);
        adapter = new CommonAdapter<MacroInfo>(context, R.layout.item_home_scene, scenes) {
            @Override
            public void convert(ViewHolder holder, final MacroInfo info, int position) {
                holder.setText(R.id.home_scene_name, info.mName);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeScene(info);
                    }
                });
            }
        };
        sceneList.setLayoutManager(layoutManager);
        sceneList.setAdapter(adapter);
    }

    private void executeScene(MacroInfo info) {
        rootView.removeCallbacks(executingReset);
        rootView.postDelayed(executingReset, 5000);
        GlobalData.sceneExecuting = true;
        GlobalData.soLib.macroHandle.macroExecuteReq(homeId, info.mMacroId);
    }

    @Override
    public void refreshScenes(String homeId) {
        this.homeId = homeId;
        scenes.clear();
        if (!TextUtils.isEmpty(homeId)) {
            scenes.addAll(GlobalData.soLib.macroHandle.macroListLoad(homeId));
        }
        emptyView.setVisibility(scenes.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }
}
