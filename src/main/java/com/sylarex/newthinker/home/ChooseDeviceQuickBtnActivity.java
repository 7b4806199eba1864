package com.sylarex.newthinker.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChooseDeviceListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Chooses the devices of the current home that get a quick button on the home page. The choice
 * goes into GlobalData.editHomeQuickInfoList: unchecked devices leave it, newly checked ones are
 * appended. Returns RESULT_OK with "IS_CHANGED": whether the list now differs from the saved one.
 */
public class ChooseDeviceQuickBtnActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private List<DeviceInfo> devices = new ArrayList<>();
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
        devices.addAll(GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId));
        for (int i = 0; i < devices.size(); i++) {
            for (HomeQuickInfo quickInfo : GlobalData.editHomeQuickInfoList) {
                if (quickInfo.mType == HomeQuickType.DEVICE && quickInfo.mDeviceId == devices.get(i).mDeviceId) {
                    checkStates.put(i, true);
                    break;
                }
            }
        }
        ChooseDeviceListAdapter adapter = new ChooseDeviceListAdapter(context, null, devices);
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
        for (int i = 0; i < devices.size(); i++) {
            if (checkStates.get(i, false)) {
                checkedIds.add(devices.get(i).mDeviceId);
            }
        }
        applyChoice(this, HomeQuickType.DEVICE, checkedIds);
    }

    /**
     * Makes the entries of type (DEVICE or MACRO) in GlobalData.editHomeQuickInfoList match
     * checkedIds, then finishes activity with RESULT_OK and "IS_CHANGED", set when the list now
     * differs from GlobalData.homeQuickInfoList, the saved entries it was filled with.
     */
    static void applyChoice(Activity activity, HomeQuickType type, List<Integer> checkedIds) {
        boolean isDevice = type == HomeQuickType.DEVICE;
        Iterator<HomeQuickInfo> iterator = GlobalData.editHomeQuickInfoList.iterator();
        while (iterator.hasNext()) {
            HomeQuickInfo quickInfo = iterator.next();
            if (quickInfo.mType == type && !checkedIds.remove(Integer.valueOf(isDevice ? quickInfo.mDeviceId : quickInfo.mMacroId))) {
                iterator.remove();
            }
        }
        for (Integer id : checkedIds) {
            GlobalData.editHomeQuickInfoList.add(new HomeQuickInfo(type, isDevice ? id : 0, isDevice ? 0 : id));
        }
        Intent intent = new Intent();
        intent.putExtra("IS_CHANGED", !GlobalData.editHomeQuickInfoList.equals(GlobalData.homeQuickInfoList));
        activity.setResult(RESULT_OK, intent);
        activity.finish();
    }
}
