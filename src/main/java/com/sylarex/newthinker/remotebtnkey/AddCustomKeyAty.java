/*
 * Lets the user add or edit a custom key on a host device, either by having the host learn a
 * signal or by generating a code for a chosen radio type. onCreate registers for two broadcasts,
 * finds the host by MD5 and builds the form in add or edit mode from GlobalData.editKeyInfo. The
 * study button puts the host into study mode and waits in onMyReceive for the learned data. The
 * save dialog creates a code instead. Both paths send the same insert or update request. Every
 * request posts a shared 3-second timeout task that the "thinkerKeySetOk" acknowledgement cancels
 * before the screen refreshes widget data, sets its result and finishes.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.SylarexType;
import com.gl.GlDevStateInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylarex.newthinker.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The toolbar's right text calls rightClick, but initView hides that text in add mode, so it acts
 * only when editing.
 */
public class AddCustomKeyAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar toolbar;

    private ImageView keyIcon;

    private EditText nameInput;
    private Button studyButton;
    private Button saveButton;
    private Button deleteButton;
    /**
     * Its ordinal indexes iconIds and is the same index the type chooser returns. It keeps the
     * default only for a new key whose type is never chosen.
     */
    private KeyType keyType = KeyType.CTL_SWITCH;
    /**
     * Default key names, read with the same index as iconIds and KeyType.values().
     */
    private String[] iconNames;
    private ProgressTool progressTool;
    /**
     * One ErrorMessageTask shared by every request. It is posted 3000 ms after a request and
     * removed only by the "thinkerKeySetOk" branch of onMyReceive.
     */
    private ErrorMessageTask timeoutTask;

    /**
     * Set only by findHostDevice, and stays null when no device in the home matches the edited
     * host's MD5.
     */
    private DeviceInfo hostDevice;
    private boolean isEditMode;
    /**
     * Set to 1 for the 315M code, 2 for the 433M and LIVO codes, or to the value a study response
     * reports. It is written into the key sent to the host.
     */
    private int studyType;
    /**
     * Makes sure only one study response is handled per study session. It is cleared when study
     * starts or the dialog's cancel is pressed.
     */
    private boolean studyResponded = false;
    /**
     * The limit counts UTF-8 bytes, not characters: ASCII letters cost 1 byte and CJK characters
     * 3, so 24 ASCII or 8 CJK characters fit.
     */
    private int maxNameBytes = 24;  //名称最大字节数

    private void showStudyDialog() {
        // The ProgressTool is built once and reused for later study sessions. Its timeouts come
        // out as 1600 and 1000.
        if (progressTool == null) {
            progressTool = new ProgressTool(context);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 8 * 200;
            option.shortTimeout = 5 * 200;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        String title = "";
        // The device is looked up again by id so the title uses its current name, with
        // hostDevice's name as the fallback.
        DeviceInfo deviceInfo = DeviceUtils.findDeviceById(hostDevice.mDeviceId);
        // SMART_PI hosts get a different title format from the other thinker models.
        if (deviceInfo != null && deviceInfo.mMainType == DeviceMainType.SYLAREX && DeviceUtils
            .toSylarexType(deviceInfo.mSubType) == SylarexType.SMART_PI) {
            title = String.format(getResources().getString(2131755732), deviceInfo.mName);
        } else {
            title = String.format(getResources().getString(2131755733), deviceInfo != null ? deviceInfo.mName : hostDevice.mName);
        }
        progressTool.showDialog(title, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag and asking the host to cancel study lets a later study session
                // accept a new response.
                studyResponded = false;
                GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, hostDevice.mDeviceId);
                progressTool.showSuccess();
            }

        }, null, true);
    }

    /**
     * 更新桌面控件里自定义键的名称和图标
     **/
    private void updateWidgetKeyName() {
        List<WidgetDevInfo> list;
        String Name;
        Gson gson = new Gson();
        // The widget list is stored per home as a JSON list under this key.
        String spKey = "WIDGET_DEV_LIST" + GlobalData.currentHome.mHomeId;
        Name = SharePrefUtil.getString(context, spKey, "");
        // An empty value means no widget list is stored, so nothing is rewritten.
        if (!TextUtils.isEmpty(Name)) {
            list = gson.fromJson(Name, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).devInfo.device_id == GlobalData.editHost.mDeviceId) {
                    for (int j = 0; j < list.get(i).keyInfos.size(); j++) {
                        // Widget key entries hold the key id in their keyType field. Only the
                        // first match is updated.
                        if (list.get(i).keyInfos.get(j).keyType == GlobalData.editKeyInfo.mKeyId) {
                            list.get(i).keyInfos.get(j).key_name = GlobalData.editKeyInfo.mName;
                            list.get(i).keyInfos.get(j).icon = GlobalData.editKeyInfo.mIcon.ordinal();
                            break;
                        }
                    }
                    // The write and the service start run for each entry of the edited host, even
                    // if none of its keys matched.
                    String deviceValue = gson.toJson(list);
                    SharePrefUtil.putString(context, spKey, deviceValue);
                    context.startService(new Intent(context, DeviceCtrlService.class));
                }
            }
        }
    }

    /**
     * 查找与当前编辑主机相同MD5的主机设备
     **/
    private void findHostDevice() {
        // Scans every device in the current home. Only SYLAREX devices of the listed thinker
        // subtypes or SMART_PI are compared.
        for (DeviceInfo info : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (info.mMainType == DeviceMainType.SYLAREX) {
                switch (DeviceUtils.toSylarexType(info.mSubType)) {
                    case THINKER:
                    case THINKER_MINI:
                    case THINKER_PRO:
                    case THINKER_485:
                    case THINKER_MINI_86:
                    case SMART_PI:
                        // The first device whose MD5 equals editHost's wins, and returning stops
                        // the scan. Without a match, hostDevice is left as it was.
                        if (info.mMd5.equals(GlobalData.editHost.mMd5)) {
                            hostDevice = info;
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Indexed by KeyType ordinal and by the chooser's "icon" index. Index 0 is the icon a new key
     * starts with.
     */
    private int[] iconIds = {2131234028, 2131234040, 2131233861, 2131233994, 2131233785, 2131233974, 2131233780, 2131233979,
        2131233924, 2131233866, 2131234016, 2131233790, 2131233929, 2131233944, 2131233989, 2131233969, 2131233956,
        2131233914, 2131233808, 2131234004, 2131233841, 2131233799, 2131233795, 2131233803, 2131234057, 2131233937,
        2131233851, 2131234035, 2131234053, 2131233836, 2131233876, 2131233984, 2131234047, 2131233920, 2131234011,
        2131233831, 2131234021, 2131233949, 2131233903, 2131233820, 2131233814, 2131233826, 2131233933, 2131234045,
        2131233856, 2131233891, 2131233999, 2131233451, 2131233453, 2131233455, 2131233457, 2131233460, 2131233462,
        2131233464, 2131233466, 2131233468, 2131233470, 2131233831, 2131233901, 2131233898, 2131233869, 2131233959,
        2131233845, 2131233884, 2131233876, 2131233879, 2131233963};

    @Override
    public void finish() {
        // The broadcast is sent on every way out, including the finish after a save
        // acknowledgement, and always reports false.
        super.finish();
        Intent intent = new Intent("isNumKeyOrCustomLearning");
        intent.putExtra("isNumKeyOrCustomLearning", false);
        sendBroadcast(intent);
    }

    /**
     * Labels for the three code types in the save dialog, built once on first save. Their order
     * matches onItemClick: position 0 is 315M, 1 is 433M, and anything else is LIVO.
     */
    private List<String> items;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        keyIcon = (ImageView) findViewById(R.id.keyTypeIcon);
        nameInput = (EditText) findViewById(R.id.keyName);
        studyButton = (Button) findViewById(R.id.study);
        saveButton = (Button) findViewById(R.id.bt_save);
        deleteButton = (Button) findViewById(R.id.del);
        iconNames = getResources().getStringArray(2130903061);
        // In edit mode the form is filled from GlobalData.editKeyInfo, which must be set before
        // this screen starts.
        isEditMode = getIntent().getBooleanExtra("isEdit", false);
        if (isEditMode) {
            toolbar.setMainTitle(2131756416);
            nameInput.setText(GlobalData.editKeyInfo.mName);
            nameInput.setSelection(GlobalData.editKeyInfo.mName.length());
            keyType = GlobalData.editKeyInfo.mIcon;
            studyType = GlobalData.editKeyInfo.mStudyType;
            // The saved icon type's ordinal picks the icon, as in onActivityResult.
            keyIcon.setBackgroundResource(iconIds[keyType.ordinal()]);
            studyButton.setText(2131756740);
            saveButton.setText(2131756211);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            // Hiding the right text here is what keeps rightClick edit-only.
            toolbar.setRightTextVisible(false);
            nameInput.setSelection(nameInput.getText().toString().length());
            keyIcon.setBackgroundResource(iconIds[0]);
            studyButton.setText(2131756739);
            saveButton.setText(2131756210);
            deleteButton.setVisibility(View.GONE);
        }
        studyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // This reads hostDevice, so it depends on findHostDevice in onCreate having found the
        // host. SMART_PI hosts get no save button, leaving learning as their only path.
        if (DeviceUtils.toSylarexType(hostDevice.mSubType) == SylarexType.SMART_PI) {
            saveButton.setVisibility(View.GONE);
        } else {
            saveButton.setOnClickListener(this);
        }
        findViewById(R.id.llytChooseKeyType).setOnClickListener(this);
        toolbar.setRightClick(this);
        // When any inserted character falls in the emoji ranges, returning "" drops the whole
        // insertion after a toast; null keeps it unchanged. Pasting "ab☀" drops all three
        // characters.
        nameInput.setFilters(new InputFilter[] {
            //emoji过滤器
            new InputFilter() {
                //emoji正则表达式
                Pattern pattern = Pattern
                    .compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u231a-\u23f3]|[\u2600-\u27ff]|[\u25aa-\u2b1c]|([\ufe0f]+)|[\u2b50]|[\u2b55]|[\u23e9-\u23ec]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    Matcher emojiMatcher = pattern.matcher(source);
                    if (emojiMatcher.find()) {
                        ToastUtils.show(context, 2131756637);
                        return "";
                    }
                    return null;
                }
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //判断字节个数
                int length = editable.toString().getBytes(StandardCharsets.UTF_8).length;
                int number = maxNameBytes - length;
                selectionStart = nameInput.getSelectionStart();
                selectionEnd = nameInput.getSelectionEnd();
                // Typing a 9th CJK character gives 27 bytes and number -3. The code point just
                // before the cursor is then removed and the text reset, which runs this watcher
                // again at 24 bytes with nothing to delete. With the cursor at 0 nothing is
                // removed.
                if (number < 0) {
                    if (selectionStart > 0) {
                        ToastUtils.show(context, 2131757104);
                        editable.delete(Character.offsetByCodePoints(editable, selectionStart, -1), selectionEnd);
                        nameInput.setText(editable);
                        nameInput.setSelection(editable.length());
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10 comes from the type chooser, and 11 is its result code. The "icon" index must
        // be valid for KeyType.values(), iconNames and iconIds alike.
        if (requestCode == 10 && resultCode == 11) {
            int typeIndex = data.getIntExtra("icon", 0);
            keyType = KeyType.values()[typeIndex];
            // Only a new key takes the type's default name; in edit mode the user's name is kept.
            if (!isEditMode) {
                nameInput.setText(iconNames[typeIndex]);
                nameInput.setSelection(iconNames[typeIndex].length());
            }
            keyIcon.setBackgroundResource(iconIds[typeIndex]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del:
                // A delete sends editKeyInfo with an empty code. Its result arrives as
                // "thinkerKeySetOk", or the timeout task runs after 3 seconds.
                SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), false);
                if (timeoutTask == null) {
                    timeoutTask = new ErrorMessageTask(context);
                }
                handler.postDelayed(timeoutTask, 3000L);
                GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE,
                    GlobalData.editKeyInfo, "");
                break;
            case R.id.study:
                // Retries the host lookup in case it failed in onCreate.
                if (hostDevice == null) {
                    findHostDevice();
                }
                GlDevStateInfo info = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, hostDevice.mDeviceId);
                // An offline host only gets a toast, and no study request is sent.
                switch (info.mState) {
                    case OFFLINE:
                        ToastUtils.show(context, 2131757060);
                        break;
                    default:
                        // An empty trimmed name stops learning without any message.
                        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                            // 如果名称为空，不允许学习
                            return;
                        }
                        if (hostDevice != null) {
                            // The dialog is shown before the host enters study. studyResponded is
                            // cleared after the request so the first response is accepted.
                            showStudyDialog();
                            GlobalData.soLib.thinkerHandle.thinkerEnterStudy(
                                GlobalData.currentHome.mHomeId, hostDevice.mDeviceId);
                            studyResponded = false;
                        }
                        break;
                }
                break;
            case R.id.bt_save:
                // A name is required before a code type can be chosen.
                String name = nameInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, 2131756729);
                    return;
                }
                if (items == null) {
                    items = new ArrayList<>();
                    items.add(getResources().getString(2131755658));
                    items.add(getResources().getString(2131755659));
                    items.add(getResources().getString(2131755230));
                }
                CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
                builder.create(context, new CommonAdapter<String>(context, 2131493311, items) {

                    @Override
                    public void convert(ViewHolder holder, final String item, int position) {
                        holder.setText(R.id.itemText, item);
                        holder.getView(R.id.itemImage).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        String val = "";
                        if (timeoutTask == null) {
                            timeoutTask = new ErrorMessageTask(context);
                        }
                        // The timeout is posted when an item is picked, before the request is
                        // sent.
                        handler.postDelayed(timeoutTask, 3000L);
                        switch (position) {
                            case 0:
                                studyType = 1;
                                val = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                                break;
                            case 1:
                                studyType = 2;
                                val = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                                break;
                            default:
                                studyType = 2;
                                val = GlobalData.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                                break;
                        }
                        // Editing writes the name, icon and studyType into editKeyInfo and sends
                        // an UPDATE. Adding builds a new KeyInfo from the name trimmed at click
                        // time and sends an INSERT. Both send the generated code.
                        if (isEditMode) {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(2131757093), false);
                            GlobalData.editKeyInfo.mName = nameInput.getText().toString().trim();
                            GlobalData.editKeyInfo.mIcon = keyType;
                            GlobalData.editKeyInfo.mStudyType = studyType;
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, GlobalData.editKeyInfo, val);
                        } else {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(2131755879), false);
                            KeyInfo keyInfo = new KeyInfo(0, studyType, 0, keyType, name);
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, keyInfo, val);
                        }
                    }
                }).show();
                break;
            case R.id.llytChooseKeyType:
                // Request code 10 is the one onActivityResult checks.
                startActivityForResult(new Intent(context, CunstomKeyTypeChooseAty.class), 10);
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493067);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        // Both actions are delivered to onMyReceive.
        setBroadcastRegister(filter);
        // Must run before initView, which reads hostDevice's subtype.
        findHostDevice();
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onThinkerStudyResponse":
                // Only the first response after entering study is handled; later ones are ignored
                // until study restarts or is cancelled.
                if (studyResponded) {
                    return;
                }
                studyResponded = true;
                Bundle bundle = intent.getExtras();
                int studyState = bundle.getInt("studyState");
                switch (studyState) {
                    // State 0 delivers learned data. The request is built as on the save path, but
                    // it takes studyType and the code from the broadcast's extras instead of the
                    // dialog.
                    case 0:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        if (timeoutTask == null) {
                            timeoutTask = new ErrorMessageTask(context);
                        }
                        handler.postDelayed(timeoutTask, 3000L);
                        studyType = bundle.getInt("studyType");
                        String val = bundle.getString("studyData");
                        if (isEditMode) {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(2131757093), false);
                            GlobalData.editKeyInfo.mName = nameInput.getText().toString().trim();
                            GlobalData.editKeyInfo.mIcon = keyType;
                            GlobalData.editKeyInfo.mStudyType = studyType;
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, GlobalData.editKeyInfo, val);
                        } else {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(2131755879), false);
                            KeyInfo keyInfo = new KeyInfo(0, studyType, 0, keyType, nameInput.getText().toString().trim());
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, keyInfo, val);
                        }
                        break;
                    // States 1 and 2 only close the waiting dialog and send nothing. Any other
                    // state is ignored, yet still uses up this session's one response.
                    case 1:
                    case 2:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        break;
                }
                break;
            case "thinkerKeySetOk":
                // Closes the loading message and cancels the pending timeout so its error does not
                // show after success.
                SimpleHUD.dismiss();
                handler.removeCallbacks(timeoutTask);
                ToastUtils.show(context, 2131757092);
                int actionType = intent.getExtras().getInt("actionType");
                // When actionType is 1, every quick entry of the edited host whose key equals
                // editKeyInfo's id is removed from the room.
                if (actionType == 1) {
                    ArrayList<DeviceQuickInfo> infos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    for (DeviceQuickInfo info : infos) {
                        if (info.mKey == GlobalData.editKeyInfo.mKeyId) {
                            GlobalData.soLib.roomHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE, info);
                        }
                    }
                }
                // Widget data is refreshed only when this flag is set.
                if (SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false)) {
                    updateWidgetKeyName();
                }
                // -1 is RESULT_OK, and the received intent is passed back as the result data.
                setResult(-1, intent);
                finish();
                break;
        }
    }

    @Override
    public void rightClick() {
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, 2131756729);
            return;
        }
        GlobalData.editKeyInfo.mName = name;
        GlobalData.editKeyInfo.mIcon = keyType;
        SimpleHUD.showLoadingMessage(context, getResources().getString(2131757093), false);
        if (timeoutTask == null) {
            timeoutTask = new ErrorMessageTask(context);
        }
        handler.postDelayed(timeoutTask, 3000L);
        GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE,
            GlobalData.editKeyInfo, "");
    }
}
