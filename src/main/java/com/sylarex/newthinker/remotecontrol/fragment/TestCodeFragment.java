/*
 * Lets the user step through the candidate infrared code sets of one brand, send test keys to a
 * device, and bind the chosen set. After the view exists, setupModel finds the key views and fills
 * either remoteModes from the cloud (loadBrandModes, then refreshModeView) or modeIds from the
 * local IrLibraryDb, together with the model and format rows of the first mode. onClick moves
 * currentIndex with prev/next and sends codes through sendCloudKey or sendTestCode and
 * sendTemplateKey. rightClick passes the shown mode's file id to bindDevice. isCloudIr chooses the
 * path, and setupModel must run before any click, because onClick reads the views and lists it
 * sets.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.BindDevice2ComUseActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.FormatsTableData;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.been.RCTemplate;
import com.sylarex.newthinker.been.RemoteMode;
import com.sylarex.newthinker.been.SortModel;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.remotecontrol.task.GetBrandModeListTask;
import com.sylarex.newthinker.remotecontrol.task.GetIrDataTask;
import com.sylarex.newthinker.remotecontrol.task.GetKeyListAndIrDataTask;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.utils.IrLibraryDb;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.VoiceControlUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lint is silenced for the argument constructor. When the framework recreates a fragment it uses
 * the no-argument constructor, so createView takes handler and timeoutTask from the host, isUpdate
 * from the arguments and isCloudIr from GlobalData again.
 */
@SuppressLint("ValidFragment")
public class TestCodeFragment extends BaseFragment implements CommonToolbar.RightListener {

    /**
     * Zero-based position of the mode on screen, in remoteModes on the cloud path or in modeIds on
     * the local path. The label shows it one-based.
     */
    public int currentIndex;
    /**
     * Last valid index of the active list. With 5 modes it is 4, and the label ends in "/5".
     */
    private int maxIndex;
    /**
     * Ordinal of a LibRemoteType value and the one compared against in onClick and sendCloudKey.
     * The panel choice in setupModel and refreshModeView switches on remoteActivity.remoteType
     * instead.
     */
    private int remoteType;
    /**
     * Set to acLayout for air conditioners, or to tvLayout for TV, STB and IPTV, when the panel is
     * chosen.
     */
    private LinearLayout currentLayout = null;
    private LinearLayout tvLayout;
    private LinearLayout acLayout;
    /**
     * Points at acIndexText or tvIndexText once a panel is chosen, and stays null until then.
     */
    private TextView indexText = null;
    private TextView tvIndexText;
    private TextView acIndexText;
    /**
     * The prev/next views of the chosen panel. Listeners are attached to them only after setup
     * picks a panel.
     */
    private TextView prevButtonView = null;
    private TextView prevTvButtonText;
    private TextView prevAcText;
    private TextView nextButtonView = null;
    private TextView nextTvText;
    private TextView nextAcText;
    private Button powerButton;
    private Button muteButton;
    private Button upButton;
    private Button downButton;
    private Button leftButton;
    private Button rightButton;
    private Button okButton;
    private Button sourceButton;
    private Button returnButton;
    /**
     * Set per device kind when the panel is chosen, and logged when the toolbar's right button is
     * pressed.
     */
    private String title = "";
    private String modelName;
    /**
     * Local mode ids, taken from model.getModeList() split on commas.
     */
    private String[] modeIds;
    /**
     * Model row of the local mode last loaded, by setupModel or by sendTestCode. sendTemplateKey
     * reads its key file and key sequence, and rightClick reads m_keyfile.
     */
    private ModelTableData modelData = new ModelTableData();
    /**
     * Format row that goes with modelData. It is reloaded whenever modelData is, through
     * m_format_id.
     */
    private FormatsTableData formatData = new FormatsTableData();
    private IrLibraryDb dataHelper;
    private AddRemoteControlActivity remoteActivity;
    private CommonToolbar toolbar;

    /**
     * Cloud modes for the brand. kfid is the string id that sendCloudKey sends and that rightClick
     * parses as the file id.
     */
    private List<RemoteMode> remoteModes = new ArrayList<>();
    /**
     * True when an existing sub-device is re-pointed to a new code set, not added. createView
     * reads it from the arguments.
     */
    private boolean isUpdate = false;
    /**
     * Runs timeoutTask 3000 ms after an update request in bindDevice.
     */
    private Handler handler;
    private ErrorMessageTask timeoutTask;
    /**
     * Chooses cloud lookups (remoteModes and kfid) over the local IrLibraryDb tables (modeIds) for
     * every click. It is read when the fragment is constructed and again in createView.
     */
    private boolean isCloudIr = false;

    public TestCodeFragment() {
    }

    /**
     * Keeps handler and timeoutTask in fields right away. isUpdate goes only into the arguments,
     * so the field is set later in createView.
     */
    public TestCodeFragment(Handler handler, ErrorMessageTask timeoutTask, boolean isUpdate) {
        this.handler = handler;
        this.timeoutTask = timeoutTask;
        // Kept in the arguments, so the fragment that the system re-creates through the no-argument
        // constructor has it too.
        Bundle args = new Bundle();
        args.putBoolean("isUpdate", isUpdate);
        setArguments(args);
        // A snapshot of the global flag. createView takes it again, so the value at view creation
        // is the one used.
        this.isCloudIr = GlobalData.CLOUD_IR_IS_2019;
    }

    /**
     * Left empty; views and data are set up in setupModel once the host supplies the brand.
     */
    @Override
    public void initData() {

    }

    /**
     * Air conditioners ignore keyIndex and get their full IR data from sendAirCode. Other types
     * fetch the code of one key of the mode kfid, and keyIndex is an ordinal of the type's key
     * enum, or 0 on prev/next and return. The request runs asynchronously, so the code is sent
     * from the callback.
     */
    private void sendCloudKey(String kfid, int keyIndex){
        if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION.ordinal()){
            sendAirCode(kfid);
        } else {
            new GetKeyListAndIrDataTask(GetKeyListAndIrDataTask.TaskType.TEST, remoteType,keyIndex ,kfid, new GetKeyListAndIrDataTask.KeyDataCallback() {
                @Override
                public void onResult(String result) {
                    // Both null and the "Fail" text count as failure, and then nothing is sent and
                    // no message is shown.
                    if (result != null && !TextUtils.equals(result, "Fail")) {
                        // The reply is comma-separated hex bytes. For example "1A,FF" becomes
                        // {0x1A, (byte) 0xFF = -1}. A token that isn't hex throws
                        // NumberFormatException inside the callback.
                        String[] data = result.split(",");
                        int length = data.length;
                        byte[] keyData = new byte[length];
                        for (int i = 0; i < length; i++){
                            keyData[i] = (byte)Integer.parseInt(data[i], 16);
                        }
                        // Wraps the raw bytes with the sub id of the slave host being added,
                        // tagged "database", before sending.
                        byte[] currentKeyData = LibRcCodeUtil.packCodeBytes(keyData, (byte) GlobalData.addSlaveHost.mSubId, "database");
                        // Sends through the native handle to the current home and the device being
                        // added.
                        GlobalData.soLib.rcHandle.thinkerSendButtonCode(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId, currentKeyData, (byte)41);
                    }
                }
            }).execute();
        }
    }

    /**
     * Shows a loading HUD, then fetches the brand's mode list by brand id. The reply is a JSON
     * array of objects with "id" (stored as kfid) and "bn".
     */
    private void loadBrandModes(SortModel model){
        SimpleHUD.showLoadingMessage(remoteActivity, remoteActivity.getString(R.string.text_add_remote_control_loading_tips), true);
        new GetBrandModeListTask(remoteActivity, remoteType, model.getBrand_id(), new GetBrandModeListTask.ModeListCallback() {
            @Override
            public void onModeListResult(String result) {
               // Dismissed first, so the HUD closes whatever the reply is.
               SimpleHUD.dismiss();
               if (result != null && !TextUtils.equals(result, "Fail")){
                   try {
                       JSONArray jsonArray = new JSONArray(result);
                       if (jsonArray.length() > 0){
                           Log.e("GetBrandModeListTask", "setupView: jsonArray.length() > 0");
                           // Cleared only when the reply has entries, so an empty array keeps the
                           // previous list. A missing "id" or "bn" throws partway through the
                           // loop, leaving the list cut short, and refreshModeView is then
                           // skipped.
                           remoteModes.clear();
                           for (int i = 0; i < jsonArray.length(); i++) {
                               RemoteMode remoteMode = new RemoteMode();
                               JSONObject jsonObject = jsonArray.getJSONObject(i);
                               remoteMode.kfid = jsonObject.getString("id");
                               remoteMode.bn = jsonObject.getString("bn");
                               Log.e("GetBrandModeListTask", "bn = "+ remoteMode.bn + " ; id = " +remoteMode.kfid);
                               remoteModes.add(remoteMode);
                           }
                       } else {
                           Log.e("GetBrandModeListTask", "setupView: jsonArray.length() = 0");
                       }
                       // Runs for an empty array too. refreshModeView does nothing when the list
                       // is empty, so no listeners are attached.
                       refreshModeView();
                   } catch (JSONException e) {
                       e.printStackTrace();
                   }
               } else {
                   // Null or "Fail" from the task is shown as a network error.
                   ToastUtils.show(remoteActivity, R.string.text_net_work_error);
               }

            }
        }).execute();

    }

    /**
     * Fetches the complete IR data of the cloud mode kfid. The reply is a JSON object whose
     * "irdata" string is packed with the slave host's sub id and sent. A failed request or bad
     * JSON sends nothing.
     */
    private void sendAirCode(String kfid){
        new GetIrDataTask(remoteActivity, kfid, new GetIrDataTask.IrDataCallback() {
            @Override
            public void onResult(String result) {
                if (result != null && !TextUtils.equals(result, "Fail")){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String irdata = jsonObject.getString("irdata");
                        byte[] irbyte = LibRcCodeUtil.packCodeFromString(irdata, (byte) GlobalData.addSlaveHost.mSubId);
                        GlobalData.soLib.rcHandle.thinkerSendButtonCode(GlobalData.currentHome.getHomeId(), GlobalData.addDevThinker.mDeviceId, irbyte, (byte) 41);
                    } catch (JSONException e){
                        e.printStackTrace();
                    }

                }

            }
        }).execute();
    }

    /**
     * Used only on the local path. It builds a single key's code from the format and model rows
     * loaded last, so it acts on the mode shown after setupModel or the latest prev/next.
     */
    private void sendTemplateKey(int keyIndex) {
        RCTemplate rcTemplate = new RCTemplate();
        rcTemplate.model = formatData.format_string;
        rcTemplate.rules = formatData.crv3;
        rcTemplate.file = modelData.m_keyfile;
        rcTemplate.squency = modelData.m_key_sequence;
        Log.e("TestCodeFragment", "sendTVSTBCode!!!!!!!!!!!!!!!!!!!! fileId:" + modelData.m_keyfile);
        // Returns null when no code can be built for this key and remote type, and then nothing is
        // sent.
        byte[] codecData = LibRcCodeUtil.buildTemplateCode(remoteActivity, rcTemplate, keyIndex, remoteType);
        if (codecData != null) {
            codecData = LibRcCodeUtil.packCodeBytes(codecData, (byte) GlobalData.addSlaveHost.mSubId, "database");
            GlobalData.soLib.rcHandle.thinkerSendButtonCode(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId, codecData, (byte) 41);
        }
    }

    /**
     * Loads the model row for modeId, then its format row through m_format_id, and stores both in
     * the shared fields. Later template keys and rightClick therefore use this mode. It then sends
     * the format's own code string, not a key's code.
     */
    private void sendTestCode(String modeId) {
        modelData = new ModelTableData();
        modelData = dataHelper.getModelData(modeId, this.remoteType);
        Log.e("TestCodeFragment", "sendTestIrCode!!!!!!!!!!!!!!!!!!!! fileId:" + modelData.m_keyfile);
        final int irLibIndex = modelData.m_format_id;
        formatData = new FormatsTableData();

        formatData = dataHelper.getFormatData(irLibIndex, this.remoteType);
        byte[] codecData = LibRcCodeUtil.packCodeFromString(formatData.format_string, (byte) GlobalData.addSlaveHost.mSubId);
        Log.e("TestCodeFragment", "GlobalData.addSlaveHost.mSubId = "+GlobalData.addSlaveHost.mSubId +" ; GlobalData.addSlaveHost.mName = " +GlobalData.addSlaveHost.mName + " ; codecData ="+codecData);
        GlobalData.soLib.rcHandle.thinkerSendButtonCode(GlobalData.currentHome.getHomeId(), GlobalData.addDevThinker.mDeviceId, codecData, (byte) 41);
    }

    /**
     * Cloud counterpart of the local setup in setupModel: it resets to the first mode, shows the
     * panel for the device kind, writes the label and attaches listeners. With an empty list it
     * changes nothing.
     */
    private void refreshModeView() {
        Log.e("GetBrandModeListTask", "setupView: remoteModes.size() = " + remoteModes.size());
        if (remoteModes.size() > 0) {
            this.currentIndex = 0;
            this.maxIndex = remoteModes.size() - 1;
            // Both panels are hidden first, so only the one chosen below is visible.
            this.tvLayout.setVisibility(View.GONE);
            this.acLayout.setVisibility(View.GONE);
            switch (remoteActivity.remoteType) {
                case AirCondition:
                    this.currentLayout = this.acLayout;
                    this.indexText = this.acIndexText;
                    this.prevButtonView = prevAcText;
                    this.nextButtonView = nextAcText;
                    acLayout.setVisibility(View.VISIBLE);
                    title = remoteActivity.getString(R.string.text_air_condition);
                    break;
                case TV:
                    this.currentLayout = this.tvLayout;
                    this.indexText = this.tvIndexText;
                    this.prevButtonView = prevTvButtonText;
                    this.nextButtonView = nextTvText;
                    tvLayout.setVisibility(View.VISIBLE);
                    this.sourceButton.setVisibility(View.VISIBLE);
                    title = remoteActivity.getString(R.string.text_add_remote_tv);
                    break;
                case STB:
                    this.currentLayout = this.tvLayout;
                    this.indexText = this.tvIndexText;
                    this.prevButtonView = prevTvButtonText;
                    this.nextButtonView = nextTvText;
                    tvLayout.setVisibility(View.VISIBLE);
                    this.sourceButton.setVisibility(View.GONE);
                    title = remoteActivity.getString(R.string.text_add_remote_stb);
                    break;
                case IPTV:
                    this.currentLayout = this.tvLayout;
                    this.indexText = this.tvIndexText;
                    this.prevButtonView = prevTvButtonText;
                    this.nextButtonView = nextTvText;
                    tvLayout.setVisibility(View.VISIBLE);
                    this.sourceButton.setVisibility(View.GONE);
                    title = remoteActivity.getString(R.string.text_add_remote_iptv);
                    break;
                default:
                    break;
            }

            // The model name is joined straight to the counter with no separator. For name "X" and
            // 3 modes the label reads "X1/3".
            String indexStr = modelName + String.format(Locale.ENGLISH, "%d/%d", this.currentIndex + 1, this.maxIndex + 1);
            this.indexText.setText(indexStr);
            // Listeners are attached only here and in setupModel, so no button reacts before a
            // non-empty list is loaded.
            this.returnButton.setOnClickListener(this);
            this.sourceButton.setOnClickListener(this);
            this.powerButton.setOnClickListener(this);
            this.muteButton.setOnClickListener(this);
            this.upButton.setOnClickListener(this);
            this.downButton.setOnClickListener(this);
            this.leftButton.setOnClickListener(this);
            this.rightButton.setOnClickListener(this);
            this.okButton.setOnClickListener(this);
            this.prevButtonView.setOnClickListener(this);
            this.nextButtonView.setOnClickListener(this);
        }
    }

    /**
     * The toolbar's right button binds the shown mode, through rightClick.
     */
    @Override
    protected void bindView(View v) {
        toolbar = (CommonToolbar) v.findViewById(R.id.toolbar);
        toolbar.setRightClick(this);
    }

    /**
     * Called while the view is built. It sets up the database helper and the host fields that a
     * re-created fragment lacks.
     */
    @Override
    public View createView(LayoutInflater inflater) {
        dataHelper = new IrLibraryDb(getActivity());
        // The host must be an AddRemoteControlActivity; its handler, timeoutTask and remoteType
        // are read from it.
        remoteActivity = (AddRemoteControlActivity) activity;
        // Taken again here, since a re-created fragment gets no constructor arguments.
        handler = remoteActivity.handler;
        timeoutTask = remoteActivity.timeoutTask;
        // Expects the argument bundle put in place by the argument constructor.
        isUpdate = getArguments().getBoolean("isUpdate");
        isCloudIr = GlobalData.CLOUD_IR_IS_2019;
        return inflater.inflate(R.layout.fragment_test_remote_code, null);
    }

    /**
     * Must run after createView, since it looks up views in rootView. remoteType here is a
     * LibRemoteType ordinal, which onClick compares against.
     */
    void setupModel(SortModel model, int remoteType) {
        this.remoteType = remoteType;
        tvLayout = (LinearLayout) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_layout);
        acLayout = (LinearLayout) this.rootView.findViewById(R.id.fragment_remote_control_ac_keys_layout);
        acIndexText = (TextView) this.rootView.findViewById(R.id.fragment_remote_control_ac_keys_title_number_label);
        tvIndexText = (TextView) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_title_number_label);
        prevAcText = (TextView) this.rootView.findViewById(R.id.fragment_remote_control_ac_keys_title_previous_button);
        prevTvButtonText = (TextView) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_title_previous_button);
        nextAcText = (TextView) this.rootView.findViewById(R.id.fragment_remote_control_ac_keys_title_next_button);
        nextTvText = (TextView) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_title_next_button);
        powerButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_power);
        muteButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_mute);
        upButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_up);
        downButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_down);
        leftButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_left);
        rightButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_right);
        okButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_ok);
        sourceButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_source);
        returnButton = (Button) this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_return);
        // For IPTV the mute button shows a home icon, and in the cloud path that button sends
        // IPTV_HOME.
        if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
            this.rootView.findViewById(R.id.fragment_remote_control_tv_keys_mute).setBackgroundResource(R.drawable.remote_icon_home);
        }

        modelName = model.getName();

        // Cloud setup is asynchronous and continues in refreshModeView. Local setup is done in
        // this call.
        if (isCloudIr){
            loadBrandModes(model);
        } else {
            // The mode ids come as one comma-separated string from the model.
            String modeList = model.getModeList();
            this.modeIds = modeList.split(",");
            if (this.modeIds.length > 0) {
                this.currentIndex = 0;
                this.maxIndex = this.modeIds.length - 1;
                String firstModeId = this.modeIds[0];
                Log.e("TestCodeFragment", "cc:" + this.modeIds[this.currentIndex] + " name:" + model.getName());
                // The first mode's rows are loaded at once, so template keys and binding work
                // before any prev/next. No code is sent until a button is pressed.
                modelData = dataHelper.getModelData(firstModeId, this.remoteType);
                final int irLibIndex = this.modelData.m_format_id;
                formatData = dataHelper.getFormatData(irLibIndex, this.remoteType);

                this.tvLayout.setVisibility(View.GONE);
                this.acLayout.setVisibility(View.GONE);
                // Chooses the key panel and the title/prev/next views for the device kind.
                switch (remoteActivity.remoteType) {
                    case TV:
                        this.indexText = this.tvIndexText;
                        this.currentLayout = this.tvLayout;
                        this.prevButtonView = prevTvButtonText;
                        this.nextButtonView = nextTvText;
                        tvLayout.setVisibility(View.VISIBLE);
                        this.sourceButton.setVisibility(View.VISIBLE);
                        title = remoteActivity.getString(R.string.text_add_remote_tv);
                        break;
                    case STB:
                        this.indexText = this.tvIndexText;
                        this.currentLayout = this.tvLayout;
                        this.prevButtonView = prevTvButtonText;
                        this.nextButtonView = nextTvText;
                        tvLayout.setVisibility(View.VISIBLE);
                        this.sourceButton.setVisibility(View.GONE);
                        title = remoteActivity.getString(R.string.text_add_remote_stb);
                        break;
                    case IPTV:
                        this.indexText = this.tvIndexText;
                        this.currentLayout = this.tvLayout;
                        this.prevButtonView = prevTvButtonText;
                        this.nextButtonView = nextTvText;
                        tvLayout.setVisibility(View.VISIBLE);
                        this.sourceButton.setVisibility(View.GONE);
                        title = remoteActivity.getString(R.string.text_add_remote_iptv);
                        break;
                    case AirCondition:
                        this.indexText = this.acIndexText;
                        this.currentLayout = this.acLayout;
                        this.prevButtonView = prevAcText;
                        this.nextButtonView = nextAcText;
                        acLayout.setVisibility(View.VISIBLE);
                        title = remoteActivity.getString(R.string.text_air_condition);
                        break;
                    default:
                        break;
                }

                // The label starts at 1, e.g. "X1/4" for four ids.
                String indexStr = modelName + String.format(Locale.ENGLISH, "%d/%d", this.currentIndex + 1, this.maxIndex + 1);
                this.indexText.setText(indexStr);
                this.returnButton.setOnClickListener(this);
                this.sourceButton.setOnClickListener(this);
                this.powerButton.setOnClickListener(this);
                this.muteButton.setOnClickListener(this);
                this.upButton.setOnClickListener(this);
                this.downButton.setOnClickListener(this);
                this.leftButton.setOnClickListener(this);
                this.rightButton.setOnClickListener(this);
                this.okButton.setOnClickListener(this);
                this.prevButtonView.setOnClickListener(this);
                this.nextButtonView.setOnClickListener(this);
            }
        }

    }


    /**
     * Dispatches on the clicked view's id. The cloud branch sends codes of
     * remoteModes[currentIndex] through sendCloudKey, and the local branch uses modeIds with
     * sendTestCode and sendTemplateKey.
     */
    @Override
    public void onClick(View v) {
        if (isCloudIr){
            int i = v.getId();
            if (i == R.id.fragment_remote_control_ac_keys_title_next_button || i == R.id.fragment_remote_control_tv_keys_title_next_button) {
                // Clamps at the last mode instead of wrapping. With maxIndex 2 and currentIndex 2,
                // next keeps index 2, shows "3/3" and resends mode 3.
                if (this.currentIndex < this.maxIndex) {
                    this.currentIndex++;
                }
                // The request is asynchronous, so the label below changes before the code goes
                // out.
                sendCloudKey(remoteModes.get(currentIndex).kfid, 0);
                String indexStr = modelName + String.format(Locale.ENGLISH, "%d/%d", this.currentIndex + 1, this.maxIndex + 1);
                indexText.setText(indexStr);

            } else if (i == R.id.fragment_remote_control_ac_keys_title_previous_button || i == R.id.fragment_remote_control_tv_keys_title_previous_button) {
                // Clamps at the first mode, so prev on mode 1 resends mode 1.
                if (this.currentIndex > 0) {
                    this.currentIndex--;
                }
                sendCloudKey(remoteModes.get(currentIndex).kfid, 0);
                String indexStr = modelName + String.format(Locale.ENGLISH, "%d/%d", this.currentIndex + 1, this.maxIndex + 1);
                indexText.setText(indexStr);

            } else if (i == R.id.fragment_remote_control_tv_keys_power) {
                // Each key button maps to the key enum of the remote type. A type with no branch,
                // such as an air conditioner, sends nothing for that button.
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_WAIT.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_POWER.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_POWER.ordinal());
                }

            } else if (i == R.id.fragment_remote_control_tv_keys_mute) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_MUTE.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_MUTE.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                    // The IPTV panel shows this button as home, so it sends IPTV_HOME, not a mute
                    // key.
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_HOME.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_up) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_UP.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_UP.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_UP.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_down) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_DOWN.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_DOWN.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_DOWN.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_left) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_LEFT.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_LEFT.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_LEFT.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_right) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_RIGHT.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_RIGHT.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_RIGHT.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_ok) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbStbKeyType.STB_OK.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_DONE.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_IPTV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbIptvKeyType.IPTV_OK.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_return) {
                // Sends key index 0 for the current mode, the same request as prev/next, which
                // repeats the test code.
                sendCloudKey(remoteModes.get(currentIndex).kfid, 0);
            } else if (i == R.id.fragment_remote_control_tv_keys_source) {
                // The source button has a key only for TV. setupModel and refreshModeView hide it
                // for STB and IPTV.
                if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendCloudKey(remoteModes.get(currentIndex).kfid, DbTvKeyType.TV_AVTV.ordinal());
                }
            }
        } else {
            // Key buttons are mapped for STB and TV only here; other types send nothing for them.
            int i = v.getId();
            if (i == R.id.fragment_remote_control_tv_keys_power) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendTemplateKey(DbStbKeyType.STB_WAIT.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendTemplateKey(DbTvKeyType.TV_POWER.ordinal());
                }

            }  else if (i == R.id.fragment_remote_control_ac_keys_title_next_button || i == R.id.fragment_remote_control_tv_keys_title_next_button) {
                // The same clamping as the cloud branch. sendTestCode also reloads modelData and
                // formatData for the new mode.
                if (this.currentIndex < this.maxIndex) {
                    this.currentIndex++;
                }
                sendTestCode(this.modeIds[this.currentIndex]);
                String indexStr = modelName + String.format(Locale.ENGLISH, "%d/%d", this.currentIndex + 1, this.maxIndex + 1);
                indexText.setText(indexStr);

            } else if (i == R.id.fragment_remote_control_ac_keys_title_previous_button || i == R.id.fragment_remote_control_tv_keys_title_previous_button) {
                if (this.currentIndex > 0) {
                    this.currentIndex--;
                }
                // The label text is built from the already updated index, so building it before
                // the send gives the same text.
                String indexStr = modelName + String.format(Locale.ENGLISH, "%d/%d", this.currentIndex + 1, this.maxIndex + 1);
                sendTestCode(this.modeIds[this.currentIndex]);
                indexText.setText(indexStr);

            } else if (i == R.id.fragment_remote_control_tv_keys_mute) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendTemplateKey(DbStbKeyType.STB_MUTE.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendTemplateKey(DbTvKeyType.TV_MUTE.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_up) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendTemplateKey(DbStbKeyType.STB_UP.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendTemplateKey(DbTvKeyType.TV_UP.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_down) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendTemplateKey(DbStbKeyType.STB_DOWN.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendTemplateKey(DbTvKeyType.TV_DOWN.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_left) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendTemplateKey(DbStbKeyType.STB_LEFT.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendTemplateKey(DbTvKeyType.TV_LEFT.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_right) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendTemplateKey(DbStbKeyType.STB_RIGHT.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendTemplateKey(DbTvKeyType.TV_RIGHT.ordinal());
                }

            } else if (i == R.id.fragment_remote_control_tv_keys_ok) {
                if (this.remoteType == LibRemoteType.IRLIB_STB.ordinal()) {
                    sendTemplateKey(DbStbKeyType.STB_OK.ordinal());
                } else if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendTemplateKey(DbTvKeyType.TV_DONE.ordinal());
                }
            } else if (i == R.id.fragment_remote_control_tv_keys_return) {
                // Resends the current mode's format code and reloads its rows.
                sendTestCode(modeIds[this.currentIndex]);
            } else if (i == R.id.fragment_remote_control_tv_keys_source) {
                if (this.remoteType == LibRemoteType.IRLIB_TV.ordinal()) {
                    sendTemplateKey(DbTvKeyType.TV_AVTV.ordinal());
                }
            }
        }
    }

    /**
     * When isUpdate is set, subType and devName are not used. The bound panel's sub-device is
     * rebuilt with the new fileId and carrier 38 and sent as an UPDATE to the host being edited. A
     * waiting HUD is shown, and timeoutTask is posted to run after 3000 ms. Otherwise the name,
     * converted to Traditional Chinese when the speech language is that, and the type, file id and
     * carrier are passed to BindDevice2ComUseActivity, which adds the new device.
     */
    private void bindDevice(int subType, int fileId, String devName) {
        if (isUpdate) {
            SubDevInfo subDevInfo = new SubDevInfo(GlobalData.boundAcPanel.mSubId,
                    GlobalData.boundAcPanel.mMainType, GlobalData.boundAcPanel.mSubType, 0,
                    fileId, CarrierType.CARRIER_38, GlobalData.boundAcPanel.mName, new ArrayList<>(),
                    GlobalData.addSlaveHost.mMd5, GlobalData.addSlaveHost.mSubId);
            GlobalData.soLib.thinkerHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);

            SimpleHUD.showLoadingMessage(remoteActivity, getResources().getString(R.string.text_waiting), true);
            // The timeout runs after 3000 ms unless it is removed from the handler before then.
            handler.postDelayed(timeoutTask, 3000);
        } else {
            String name = devName;
            if (VoiceControlUtil.getSpeechLanguage() == LanguageType.TRADITIONAL_CHINESE) {
                // 将获取的数据转成繁体
                name = VoiceControlUtil.convertText(devName);
            }
            Intent intent = new Intent(remoteActivity, BindDevice2ComUseActivity.class);
            // The extra keys are the ones BindDevice2ComUseActivity reads. The main type is sent
            // as an ordinal.
            intent.putExtra("DEV_MAIN_TYPE", DeviceMainType.DATABASE.ordinal());
            intent.putExtra("SUB_TYPE", subType);
            intent.putExtra("FILE_ID", fileId);
            intent.putExtra("CARRIER_TYPE", CarrierType.CARRIER_38.ordinal());
            intent.putExtra("DEV_NAME", name);
            startActivity(intent);
        }

    }

    /**
     * Binds the mode on screen. On the cloud path its kfid is parsed as the file id, and a
     * non-numeric id throws NumberFormatException. On the local path m_keyfile of the last loaded
     * model row is used, and prev/next keep that row in step with currentIndex.
     */
    @Override
    public void rightClick() {
        Log.e("BindDevice2ComUse", "rightClick: " + title);
        if (isCloudIr){
            bindDevice(this.remoteType, Integer.valueOf(remoteModes.get(currentIndex).kfid), modelName);
        } else {
            bindDevice(this.remoteType, modelData.m_keyfile, modelName);
        }

    }

}
