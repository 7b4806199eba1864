/*
 * Shows the candidate remote models found by matching, lets the user test each with a single IR
 * send and then adopt one. Rows start with the use button hidden and a notice in its place. A test
 * press reveals use and sends a code, fetched by kfid through an async task in cloud mode or built
 * from the row's format string otherwise. Use either sends a sub-device update to the host and
 * posts a timeout when bound is set, or opens the binding screen with the chosen file id. Matches
 * arrive through setMatches, which replaces the adapter data on the UI thread.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.remotecontrol.task.GetKeyListAndIrDataTask;
import com.sylarex.newthinker.remotecontrol.task.GetIrDataTask;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.IrLibraryDb;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class IntelligentMatchResultFrg extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * Wraps adapter to add the footer; it is the adapter set on the list, so change notifications
     * go to it.
     */
    private HeaderAndFooterWrapper wrapper;
    private ResultAdapter adapter;
    /**
     * Only the non-cloud test press creates this. A row's use button becomes clickable only after
     * that row's test press, so the non-cloud use path can query it.
     */
    private IrLibraryDb keyFileLoader;
    // 设备类型
    private int deviceType;
    // 查询到的设备的moduleTable中的信息
    private ModelTableData modelTable = new ModelTableData();
    private AddRemoteControlActivity addRemoteActivity;
    private String keyName = "";
    /**
     * Read from the arguments in createView. It chooses between sending an update to the host and
     * opening the binding screen.
     */
    private boolean bound = false;
    /**
     * Starts empty and is given to ResultAdapter when it is constructed.
     */
    private ArrayList<IntelligentMatchBeen> matchList = new ArrayList<>();
    private Handler handler;
    private ErrorMessageTask timeoutTask;
    /**
     * This is a snapshot of GlobalData.CLOUD_IR_IS_2019 taken in the argument constructor and again
     * in createView. Later changes to the global are not seen.
     */
    private boolean cloudIr2019 = false;

    public IntelligentMatchResultFrg() {
    }

    /**
     * Builds the list with one footer, and derives deviceType and keyName from the host's remote
     * type. A type not listed leaves deviceType at 0 and keyName empty.
     */
    @Override
    protected void bindView(View view) {
        // 初始化
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(addRemoteActivity));
        this.adapter = new ResultAdapter(activity);
        this.wrapper = new HeaderAndFooterWrapper<>(adapter);
        this.recyclerView.setAdapter(wrapper);
        View footView = LayoutInflater.from(addRemoteActivity).inflate(R.layout.layout_match_result_foot_use, recyclerView, false);
        wrapper.addFootView(footView);
        switch (addRemoteActivity.remoteType) {
            case AirCondition:
                this.deviceType = DatabaseType.AC.ordinal();
                keyName = addRemoteActivity.getString(R.string.text_air_condition);
                break;
            case TV:
                this.deviceType = DatabaseType.TV.ordinal();
                keyName = addRemoteActivity.getString(R.string.text_tv);
                break;
            case STB:
                this.deviceType = DatabaseType.STB.ordinal();
                keyName = addRemoteActivity.getString(R.string.text_stb);
                break;
            case IPTV:
                this.deviceType = DatabaseType.IPTV.ordinal();
                keyName = addRemoteActivity.getString(R.string.text_iptv);
                break;
            default:
                break;
        }
    }

    class ResultAdapter extends CommonAdapter<IntelligentMatchBeen> {

        public ResultAdapter(Context context) {
            super(context, R.layout.activity_intelligent_result_lv_item, matchList);
        }

        /**
         * Cloud rows are labelled by kname, local rows by their formatted name.
         */
        @Override
        public void convert(ViewHolder holder, final IntelligentMatchBeen item, int position) {
            if ((cloudIr2019)) {
                holder.setText(R.id.text_model, item.getKname());
            } else {
                holder.setText(R.id.text_model, item.getFormatName());
            }

            Button btn_study = (Button) holder.getView(R.id.btn_study);
            final Button btn_use = (Button) holder.getView(R.id.btn_use);
            final TextView tv_not_shown = (TextView) holder.getView(R.id.tv_not_shown);

            // 一开始将use按钮设定为不可响应用户操作
            btn_use.setClickable(false);

            // Together with the use button locked above, the notice is reset on each bind, so a
            // recycled row never carries an unlocked use button from another item.
            tv_not_shown.setClickable(true);
            tv_not_shown.setVisibility(View.VISIBLE);
            btn_use.setVisibility(View.INVISIBLE);
            // 当点击使用按钮时进行的操作
            btn_use.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In cloud mode kfid is parsed straight to the file id. Otherwise fid is
                    // padded to three digits unless deviceType is 1, so "7" becomes "007" while
                    // "1234" stays as is, and the model table's key file number is used.
                    if ((cloudIr2019)) {
                        onKeySelected(deviceType, Integer.valueOf(item.getKfid()), keyName);
                    } else {
                        // 获取key文件中的键值及其对应的数据
                        String fileId = item.getFid();
                        if (deviceType != 1) {
                            fileId = String.format(Locale.ENGLISH, "%03d", Integer.valueOf(fileId));
                        }
                        // 获取这个文件的详细信息，包括品牌等
                        modelTable = keyFileLoader.getModelData(fileId, deviceType);
                        // 选择并绑定
                        onKeySelected(deviceType, modelTable.m_keyfile, keyName);
                    }
                }
            });
            tv_not_shown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SimpleHUD.showInfoMessage(activity, getResources().getString(R.string.text_cur_device_not_fix_this_pressed_key), false);
                }
            });
            // 当点击测试按钮后进行的操作
            btn_study.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 可以点击use按钮了
                    btn_use.setClickable(true);
                    // The notice is disabled and hidden along with the unlock, before the send, so
                    // use stays available even if the send produces nothing.
                    tv_not_shown.setClickable(false);
                    tv_not_shown.setVisibility(View.INVISIBLE);
                    btn_use.setVisibility(View.VISIBLE);
                    // 发送遥控按键指令
                    if ( (cloudIr2019)) {
                        sendIrTest(item.getKfid());
                    } else {
                        if (keyFileLoader == null) {
                            keyFileLoader = new IrLibraryDb(addRemoteActivity);
                        }
                        //根据选定品牌的文件标号调用对应的文件
                        String fileId = item.getFid();
                        if (deviceType != 1) {
                            fileId = String.format(Locale.ENGLISH, "%03d", Integer.valueOf(fileId));
                        }
                        modelTable = keyFileLoader.getModelData(fileId, deviceType);
                        // 发送当前键值对应的红外码
                        byte[] irCode = LibRcCodeUtil.packCodeFromString(item.getFormatString(), (byte) GlobalData.addSlaveHost.mSubId);
                        GlobalData.soLib.rcHandle.thinkerSendButtonCode(
                                GlobalData.currentHome.mHomeId,
                                GlobalData.addDevThinker.mDeviceId,
                                irCode, (byte) 41);
                    }
                }
            });

        }
    }

    /**
     * Can be called from a worker thread because the update is posted. adapter must already exist,
     * so bindView has to have run.
     */
    void setMatches(List<IntelligentMatchBeen> matches) {
        // 必须放到UI线程中运行
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 设置匹配到的所有数据
                adapter.setDatas(matches);
                wrapper.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads bound from the arguments, which the three-argument constructor sets and the system
     * restores on re-creation; a missing key gives false. cloudIr2019 is taken again from
     * GlobalData here.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        addRemoteActivity = (AddRemoteControlActivity) activity;
        // Taken again here, since a re-created fragment gets no constructor arguments.
        handler = addRemoteActivity.handler;
        timeoutTask = addRemoteActivity.timeoutTask;
        bound = getArguments().getBoolean("bound");
        cloudIr2019 = GlobalData.CLOUD_IR_IS_2019;
        return inflater.inflate(R.layout.activity_intelligent_match_result_frg, null);
    }


    /**
     * Fetches the code for one kfid and sends it. For air conditioners the task returns JSON whose
     * "irdata" holds comma-separated hex bytes; for other types the task returns that list
     * directly. A null or "Fail" result sends nothing.
     */
    private void sendIrTest(String kfid) {
        if (deviceType == DatabaseType.AC.ordinal()) {
            new GetIrDataTask(addRemoteActivity, kfid, new GetIrDataTask.IrDataCallback() {
                @Override
                public void onResult(String result) {
                    if (result != null && !TextUtils.equals(result, "Fail")) {
                        try {
                            JSONObject irJsonObject = new JSONObject(result);
                            String irData = irJsonObject.getString("irdata");
                            String[] hexCodes = irData.split(",");
                            byte[] ircodeByte = new byte[hexCodes.length];
                            for (int i = 0; i < ircodeByte.length; i++) {
                                // Each token is read as base 16 and narrowed to a byte, so "a1"
                                // gives 161, which is stored as -95.
                                ircodeByte[i] = (byte) Integer.parseInt(hexCodes[i], 16);
                            }
                            byte[] irCode = LibRcCodeUtil.packCodeBytes(ircodeByte, (byte) GlobalData.addSlaveHost.mSubId, "database");
                            GlobalData.soLib.rcHandle.thinkerSendButtonCode(
                                    GlobalData.currentHome.mHomeId,
                                    GlobalData.addDevThinker.mDeviceId,
                                    irCode, (byte) 41);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).execute();
        } else {
            new GetKeyListAndIrDataTask(GetKeyListAndIrDataTask.TaskType.TEST, deviceType, 0, kfid, new GetKeyListAndIrDataTask.KeyDataCallback() {
                @Override
                public void onResult(String keyData) {
                    if (keyData != null && !TextUtils.equals(keyData, "Fail")) {
                        String[] hexCodes = keyData.split(",");
                        byte[] ircodeByte = new byte[hexCodes.length];
                        for (int i = 0; i < ircodeByte.length; i++) {
                            ircodeByte[i] = (byte) Integer.parseInt(hexCodes[i], 16);
                        }
                        byte[] irCode = LibRcCodeUtil.packCodeBytes(ircodeByte, (byte) GlobalData.addSlaveHost.mSubId, "database");
                        GlobalData.soLib.rcHandle.thinkerSendButtonCode(
                                GlobalData.currentHome.mHomeId,
                                GlobalData.addDevThinker.mDeviceId,
                                irCode, (byte) 41);
                    }
                }
            }).execute();
        }
    }

    /**
     * handler and timeoutTask are used only when bound is true. bound is kept in the arguments, so
     * the fragment that the system re-creates through the no-arg constructor has it too.
     */
    public IntelligentMatchResultFrg(Handler handler, ErrorMessageTask timeoutTask, boolean bound) {
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        Bundle args = new Bundle();
        args.putBoolean("bound", bound);
        setArguments(args);
        this.cloudIr2019 = GlobalData.CLOUD_IR_IS_2019;
    }

    /**
     * With bound set, rebuilds the bound AC panel as a sub-device that keeps its id, types and
     * name but takes the new file id and the 38 carrier. It sends this as an UPDATE to the host
     * being edited, shows a loading message and posts timeoutTask to run 3000 ms later. Without
     * bound, opens the binding screen with DATABASE as the main type and deviceType as the sub
     * type.
     */
    private void onKeySelected(int deviceType, int fileId, String keyName) {
        if (bound) {
            // 处理并发送绑定命令
            SubDevInfo subDev = new SubDevInfo(
                    GlobalData.boundAcPanel.mSubId,
                    GlobalData.boundAcPanel.mMainType,
                    GlobalData.boundAcPanel.mSubType,
                    0,
                    fileId,
                    CarrierType.CARRIER_38,
                    GlobalData.boundAcPanel.mName,
                    new ArrayList<>(),
                    GlobalData.addSlaveHost.mMd5,
                    GlobalData.addSlaveHost.mSubId);
            GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDev);
            // 发送绑定
            SimpleHUD.showLoadingMessage(addRemoteActivity, getResources().getString(R.string.text_binding), true);
            // The timeout runs on the host's handler, so it fires unless it is removed from that
            // handler first.
            handler.postDelayed(timeoutTask, 3000);
        } else {
            Intent intent = new Intent(addRemoteActivity, BindDevice2ComUseActivity.class);
            intent.putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal());
            intent.putExtra("SUB_TYPE", deviceType);
            intent.putExtra("FILE_ID", fileId);
            intent.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            intent.putExtra("DEV_NAME", keyName);
            startActivity(intent);
        }
    }

    /**
     * Rows use their own listeners, so nothing is handled here.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * No data to load; matches come in through setMatches.
     */
    @Override
    public void initData() {

    }


}
