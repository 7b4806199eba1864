/*
 * Lists the scenes (macros) of the current home, each with a check box. A scene starts checked
 * when GlobalData.editHomeQuickInfoList already holds a MACRO entry with its id. Checks are kept
 * by list position in checkStates, which is handed to the adapter. The toolbar's right button
 * turns the checks into macro ids and passes them to ChooseDeviceQuickBtnActivity.applyChoice,
 * which edits the list and finishes this screen.
 */
package com.sylarex.newthinker.home;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChooseSceneListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses the scenes of the current home that get a quick button on the home page, like
 * ChooseDeviceQuickBtnActivity does for devices. Returns RESULT_OK with "IS_CHANGED".
 */
public class ChooseSceneQuickBtnActivity extends BaseActivity {

    private CommonToolbar toolbar;
    /**
     * The order of scenes fixes the positions that serve as keys in checkStates.
     */
    private List<MacroInfo> scenes = new ArrayList<>();
    /**
     * Maps a list position to its checked state; a position that was never set counts as
     * unchecked.
     */
    private SparseBooleanArray checkStates = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_choose_quick_btn);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // GlobalData.currentHome must be set before this screen opens, or this line throws.
        scenes.addAll(GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId));
        for (int i = 0; i < scenes.size(); i++) {
            for (HomeQuickInfo quickInfo : GlobalData.editHomeQuickInfoList) {
                // Example: if the edit list holds a MACRO entry with id 7 and the scene at
                // position 2 has id 7, position 2 starts checked. The break ends the search at the
                // first match.
                if (quickInfo.mType == HomeQuickType.MACRO && quickInfo.mMacroId == scenes.get(i).mMacroId) {
                    checkStates.put(i, true);
                    break;
                }
            }
        }
        ChooseSceneListAdapter adapter = new ChooseSceneListAdapter(context, scenes, new ChooseSceneListAdapter.OnItemClickListener() {
            @Override
            public void onItemCheck(int currentPos, boolean isCheck) {
            }
        });
        // saveChoice reads the checks only from checkStates, the same array given to the adapter
        // here.
        adapter.setCheckedArray(checkStates);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveChoice();
            }
        });
    }

    private void saveChoice() {
        List<Integer> checkedIds = new ArrayList<>();
        for (int i = 0; i < scenes.size(); i++) {
            // get(i, false) treats positions that were never set as unchecked.
            if (checkStates.get(i, false)) {
                checkedIds.add(scenes.get(i).mMacroId);
            }
        }
        // Example: with three scenes and positions 0 and 2 checked, checkedIds holds those two
        // macro ids. applyChoice removes MACRO entries whose ids are not among them and appends
        // the ids not yet present.
        ChooseDeviceQuickBtnActivity.applyChoice(this, HomeQuickType.MACRO, checkedIds);
    }
}
