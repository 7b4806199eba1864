/*
 * Lets the user choose one gang of a one- to four-gang feedback switch and sends that choice as a
 * macro panel setting for one road. onCreate reads the road index and a ConditionDevInfo from the
 * intent and registers for "thinkerMacroPanelSetOk" before initView builds one Fb1NegationData per
 * gang for a RecyclerView with a footer. Tapping a row makes it the only chosen entry. The
 * toolbar's right button packs the choices into a SwitchCtrlInfo, turns it into an action value
 * and sends the request while a loading HUD and a 3-second timeout run. The success broadcast
 * cancels both and closes the screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.Fb1NegationData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.RoomHandle;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PanelFb1NegationStateAty extends BaseActivity {
    private HeaderAndFooterWrapper wrapperAdapter;
    private int roadIndex;
    private ConditionDevInfo devInfo;
    /**
     * Stays 1 if the slave type matches none of the four gang checks; it bounds the gangIconIds
     * indexing and the switch on submit.
     */
    private int gangCount = 1;

    /**
     * One icon resource per gang, indexed by list position 0 to 3, so gangCount can never exceed
     * this array's length.
     */
    private int[] gangIconIds = {
            2131233398,
            2131233399,
            2131233400,
            2131233401};

    /**
     * Created on the first submit and reused afterwards; it is posted as the timeout and removed
     * again when the success broadcast arrives.
     */
    private ErrorMessageTask loadingTimeoutTask;
    /**
     * 各路panel信息列表
     */
    private List<Fb1NegationData> gangDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493242);
        // "road" falls back to 1 when absent and is passed unchanged as the first MacroPanelInfo
        // argument.
        roadIndex = getIntent().getIntExtra("road", 1);
        // Must be present, since initView and the submit handler read its subType, devId and
        // mSubId.
        devInfo = getIntent().getParcelableExtra("fb1Info");
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(filter);
        initView();
    }


    @Override
    public void initView() {
        CommonToolbar commonToolbar = findViewById(R.id.title);
        RecyclerView fb1List = findViewById(R.id.fb1_list);
        SlaveType type = GlobalData.slaveUtil.getSlaveType(devInfo.subType);
        if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(type)) {
            gangCount = 1;
        } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(type)) {
            gangCount = 2;
        } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(type)) {
            gangCount = 3;
        } else if (GlobalData.slaveUtil.isFourGangFeedbackSwitch(type)) {
            gangCount = 4;
        }
        for (int i = 0; i < gangCount; i++) {
            Fb1NegationData data = new Fb1NegationData();
            data.setDrawable(gangIconIds[i]);
            // The first gang starts chosen, so a fresh screen shows one checked row.
            if (i == 0) {
                data.setChoose(true);
            }
            // Note names are looked up with 1-based gang numbers, so list position 0 asks for
            // switch 1.
            data.setName(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, i + 1));
            gangDataList.add(data);
        }
        View footView = LayoutInflater.from(context).inflate(2131493503, null);
        CommonAdapter adapter = new CommonAdapter<Fb1NegationData>(context, 2131493241, gangDataList) {
            @Override
            public void convert(ViewHolder holder, Fb1NegationData itemInfo, int position) {
                holder.setBackgroundRes(R.id.icon, itemInfo.getDrawable());
                CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
                if (itemInfo.isChoose()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // An empty name leaves the row's name text as it already is.
                if (!TextUtils.isEmpty(itemInfo.getName())) {
                    holder.setText(R.id.name, itemInfo.getName());
                }
            }
        };
        wrapperAdapter = new HeaderAndFooterWrapper(adapter);
        fb1List.setLayoutManager(new LinearLayoutManager(context));
        fb1List.setAdapter(wrapperAdapter);
        wrapperAdapter.addFootView(footView);
        commonToolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                int selectNum = 0;
                for (Fb1NegationData itemInfo : gangDataList) {
                    if (itemInfo.isChoose()) {
                        selectNum++;
                    }
                }
                // Submitting with no gang chosen shows an alert and sends nothing.
                if (selectNum == 0) {
                    DialogUtils.showTypedAlertDialog(context, 2131756578, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, 2131756158, 2131756044);
                    return;
                }
                // Starts with the first gang's choice filled in and B, C and D false; the switch
                // below copies the choices of existing gangs only. Example: three gangs with the
                // second chosen gives A false, B true, C false, D false.
                SwitchCtrlInfo ctrlInfo = new SwitchCtrlInfo(true, gangDataList.get(0).isChoose(), false, false, false,
                        false, false, false, false);
                switch (gangCount) {
                    case 1: {
                        break;
                    }
                    case 2: {
                        ctrlInfo.mBCtrl = gangDataList.get(1).isChoose();
                        break;
                    }
                    case 3: {
                        ctrlInfo.mBCtrl = gangDataList.get(1).isChoose();
                        ctrlInfo.mCCtrl = gangDataList.get(2).isChoose();
                        break;
                    }
                    case 4: {
                        ctrlInfo.mBCtrl = gangDataList.get(1).isChoose();
                        ctrlInfo.mCCtrl = gangDataList.get(2).isChoose();
                        ctrlInfo.mDCtrl = gangDataList.get(3).isChoose();
                        break;
                    }
                }
                String value = GlobalData.soLib.actionUtil.getFeedbackSwicthActionValue(ctrlInfo);
                if (loadingTimeoutTask == null) {
                    loadingTimeoutTask = new ErrorMessageTask(context);
                }
                // The HUD is shown and the timeout posted before the request, so a missing reply
                // ends in loadingTimeoutTask after 3000 ms.
                SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), true);
                handler.postDelayed(loadingTimeoutTask, 3000);
                MacroPanelInfo panelInfo = new MacroPanelInfo(roadIndex, MacroPanelType.ONE_FBS,
                        devInfo.mSubId, value);
                GlobalData.soLib.thinkerHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, panelInfo);
            }
        });
        fb1List.addOnItemTouchListener(new RecyclerItemClickListener(context, fb1List, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions at or past the data size are the footer row and are ignored.
                if (position >= gangDataList.size()) {
                    return;
                }
                // Single choice: every entry is cleared, then only the tapped one is set.
                for (Fb1NegationData itemInfo : gangDataList) {
                    itemInfo.setChoose(false);
                }
                gangDataList.get(position).setChoose(true);
                wrapperAdapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk": {
                SimpleHUD.dismiss();
                // Removing the timeout keeps it from firing after the screen has closed.
                handler.removeCallbacks(loadingTimeoutTask);
                finish();
                break;
            }
        }
    }
}
