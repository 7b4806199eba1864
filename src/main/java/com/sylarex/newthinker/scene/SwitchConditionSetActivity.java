/*
 * Lets the user pick one channel (A to D) of a feedback switch and an on or off state for it, and
 * turns that choice into a scene condition. onCreate reads the device, the trigger or addition
 * mode, the edit flag and a position from the intent. initView then hides unused channel groups
 * and routes every row and on/off text to onClick. In edit mode it replays the stored condition,
 * and it applies the per-channel constraints in addDetail through restoreChannelStates. onClick
 * keeps the shared isFirstX and isXon fields consistent, and the toolbar's right button encodes
 * them into GlobalData.editConInfo or a list of GlobalData.macroFullInfo.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceMainType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;

/**
 * Views registered with setOnClickListener(this) in initView are handled by the onClick override
 * below, and the time wheel reports back through the TimeWheelCallback methods at the end.
 */
public class SwitchConditionSetActivity extends BaseActivity implements TimeWheelCallback {
    /**
     * Which channel row is selected. A row click sets its own flag and clears the other three, so
     * at most one is true, and all stay false until the first row click. rightClick passes them to
     * SwitchCtrlInfo as they stand.
     */
    private boolean isFirstA, isFirstB, isFirstC, isFirstD;
    /**
     * On (true) or off (false) for the selected channel. Selecting a row resets the other three to
     * false, so only the selected channel's flag can be true.
     */
    private boolean isAon, isBon, isCon, isDon;
    /**
     * Trigger mode saves to mTriggers and shows a delay row; otherwise the condition goes to
     * mAdditions. The intent default is true.
     */
    private boolean isTrigger;
    private ConditionDevInfo devInfo;
    /**
     * Per-channel names that roomHandle gives for channels 1 to 4. restoreChannelStates may show
     * them with a suffix string appended on the labels.
     */
    private String noteNameA, noteNameB, noteNameC, noteNameD;

    private CommonToolbar toolbar;

    private TextView onTextA, offTextA;
    private TextView onTextB, offTextB;
    private TextView onTextC, offTextC;
    private TextView onTextD, offTextD;

    private TextView delayText;

    /**
     * Intent default is true. When set, the condition in GlobalData.editConInfo is updated in
     * place instead of a new ConditionInfo being added, and the confirm button is shown.
     */
    private boolean isEdit;

    /**
     * Only passed on to SceneUtils.collectFb1TriggerDetail; defaults to 0.
     */
    private int editPosition;

    /**
     * Delay written into the saved condition. It stays 0 unless edit mode loads
     * editConInfo.mDuration or onTimeSelected sets it.
     */
    private int delaySeconds;
    private LinearLayout layoutChannel1;
    private LinearLayout layoutChannel2;
    private LinearLayout layoutChannel3;
    private View dividerChannel1;
    private View dividerChannel2;
    private View dividerChannel3;

    /**
     * Per-channel constraints from SceneUtils. When null, onClick applies no guards and every row
     * and on/off text can be chosen.
     */
    private Fb1ConditionAddDetial addDetail;

    private Button confirmButton;
    private RelativeLayout rowChannelA;
    private RelativeLayout rowChannelB;
    private RelativeLayout rowChannelC;
    private RelativeLayout rowChannelD;
    private ImageView iconChannelA;
    private ImageView iconChannelB;
    private ImageView iconChannelC;
    private ImageView iconChannelD;
    private TextView noteLabelA;
    private TextView noteLabelB;
    private TextView noteLabelC;
    private TextView noteLabelD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493663);
        // The conDev extra must carry the device, because initView reads its type, ids and title
        // straight away.
        devInfo = this.getIntent().getParcelableExtra("conDev");
        isTrigger = this.getIntent().getBooleanExtra("trigger", true);
        isEdit = this.getIntent().getBooleanExtra("isEdit", true);
        editPosition = this.getIntent().getIntExtra("editPosition", 0);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        confirmButton = findViewById(R.id.confirm_btn);
        layoutChannel1 = findViewById(R.id.layout_channel_1);
        layoutChannel2 = findViewById(R.id.layout_channel_2);
        layoutChannel3 = findViewById(R.id.layout_channel_3);
        rowChannelA = findViewById(R.id.row_a);
        rowChannelB = findViewById(R.id.row_b);
        rowChannelC = findViewById(R.id.row_c);
        rowChannelD = findViewById(R.id.row_d);
        dividerChannel1 = findViewById(R.id.divider_channel_1);
        dividerChannel2 = findViewById(R.id.divider_channel_2);
        dividerChannel3 = findViewById(R.id.divider_channel_3);
        noteLabelA = findViewById(R.id.notenameA);
        noteLabelB = findViewById(R.id.notenameB);
        noteLabelC = findViewById(R.id.notenameC);
        noteLabelD = findViewById(R.id.notenameD);
        iconChannelA = findViewById(R.id.check_imgA);
        iconChannelB = findViewById(R.id.check_imgB);
        iconChannelC = findViewById(R.id.check_imgC);
        iconChannelD = findViewById(R.id.check_imgD);
        onTextA = findViewById(R.id.on_a);
        onTextB = findViewById(R.id.on_b);
        onTextC = findViewById(R.id.on_c);
        onTextD = findViewById(R.id.on_d);
        offTextA = findViewById(R.id.off_a);
        offTextB = findViewById(R.id.off_b);
        offTextC = findViewById(R.id.off_c);
        offTextD = findViewById(R.id.off_d);
        // A one-gang type hides all three layoutChannel groups and their dividers, two-gang hides
        // groups 2 and 3, and three-gang hides group 3. Any other subtype, or a non-SYLAREX type
        // none of the checks match, leaves every row visible.
        if (devInfo.mMainType == DeviceMainType.SYLAREX) {
            switch (DeviceUtils.toSylarexType(devInfo.subType)) {
                case FEEDBACK_SWITCH_1: {
                    layoutChannel1.setVisibility(View.GONE);
                    layoutChannel2.setVisibility(View.GONE);
                    layoutChannel3.setVisibility(View.GONE);
                    dividerChannel1.setVisibility(View.GONE);
                    dividerChannel2.setVisibility(View.GONE);
                    dividerChannel3.setVisibility(View.GONE);
                    break;
                }
                case FEEDBACK_SWITCH_2: {
                    layoutChannel2.setVisibility(View.GONE);
                    layoutChannel3.setVisibility(View.GONE);
                    dividerChannel2.setVisibility(View.GONE);
                    dividerChannel3.setVisibility(View.GONE);
                    break;
                }
                case FEEDBACK_SWITCH_3: {
                    layoutChannel3.setVisibility(View.GONE);
                    dividerChannel3.setVisibility(View.GONE);
                    break;
                }
                default:
                    break;
            }
        } else {
            SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(devInfo.subType);
            if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(slaveType)) {
                layoutChannel1.setVisibility(View.GONE);
                layoutChannel2.setVisibility(View.GONE);
                layoutChannel3.setVisibility(View.GONE);
                dividerChannel1.setVisibility(View.GONE);
                dividerChannel2.setVisibility(View.GONE);
                dividerChannel3.setVisibility(View.GONE);
            } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(slaveType)) {
                layoutChannel2.setVisibility(View.GONE);
                layoutChannel3.setVisibility(View.GONE);
                dividerChannel2.setVisibility(View.GONE);
                dividerChannel3.setVisibility(View.GONE);
            } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(slaveType)) {
                layoutChannel3.setVisibility(View.GONE);
                dividerChannel3.setVisibility(View.GONE);
            }
        }

        //初始化数据
        noteNameA = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, 1);
        // Channel numbers 2, 3 and 4 go with B, C and D. The labels receive these names only near
        // the end of initView.
        noteNameB = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, 2);
        noteNameC = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, 3);
        noteNameD = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, 4);
        // Rows select a channel and on/off texts set its state. All of them go to onClick, as do
        // the confirm button here and the delay row registered below.
        rowChannelA.setOnClickListener(this);
        rowChannelB.setOnClickListener(this);
        rowChannelC.setOnClickListener(this);
        rowChannelD.setOnClickListener(this);
        onTextA.setOnClickListener(this);
        onTextB.setOnClickListener(this);
        onTextC.setOnClickListener(this);
        onTextD.setOnClickListener(this);
        offTextA.setOnClickListener(this);
        offTextB.setOnClickListener(this);
        offTextC.setOnClickListener(this);
        offTextD.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        toolbar.setMainTitle(devInfo.title);

        // Only trigger conditions get a delay row; otherwise delayText stays null.
        // time_select_layout, and with it the wheel that calls onTimeSelected, exists only
        // after this stub is inflated.
        if (isTrigger) {
            findViewById(R.id.condition_delay_layout).setVisibility(View.VISIBLE);
            ViewStub delayStub = findViewById(R.id.stub_delay);
            delayStub.inflate();
            delayText = findViewById(R.id.delay_text);
            LinearLayout delayLayout = findViewById(R.id.time_select_layout);
            delayLayout.setOnClickListener(this);
            // Edit mode shows the stored delay through TimeUtils. A new condition shows the digit
            // 0 followed by string 2131756830, while delaySeconds keeps its default 0.
            if (isEdit) {
                delaySeconds = GlobalData.editConInfo.mDuration;
                delayText.setText(TimeUtils.formatDuration(context, delaySeconds));
            } else {
                delayText.setText("0" + getResources().getString(2131756830));
            }
        }

        // Saving happens only here: the current channel selection and state are encoded, stored,
        // and the activity finishes with result 11.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The leading false is passed as is; the four isFirst flags and the four isXon
                // flags follow in A-to-D order. With no row selected, all eight are false.
                SwitchCtrlInfo switchCtrlInfo = new SwitchCtrlInfo(false, isFirstA, isFirstB, isFirstC, isFirstD, isAon, isBon, isCon, isDon);
                // conditionUtil turns the flags into the string stored as the condition's value;
                // getFBSConditionInfo decodes that string again in edit mode.
                String value = GlobalData.soLib.conditionUtil.getFBSConditionValue(switchCtrlInfo);

                // Edit mode changes editConInfo in place. mDuration takes delaySeconds, which is 0
                // for an addition because only trigger mode loads or picks a delay.
                if (isEdit) {
                    GlobalData.editConInfo.mDuration = delaySeconds;
                    GlobalData.editConInfo.mValue = value;
                } else {
                    // New conditions are device conditions keyed by devInfo.md5 and mSubId,
                    // carrying the encoded value and delaySeconds. The remaining numbers and
                    // SecurityModeType.NONE are fixed.
                    ConditionInfo conditionInfo = new ConditionInfo(ConditionType.DEVICE, devInfo.md5,
                            devInfo.mSubId, value, 0, 0, 0, 0, delaySeconds, 0, SecurityModeType.NONE);
                    // Trigger mode appends to mTriggers and addition mode to mAdditions, matching
                    // the isTrigger flag read from the intent.
                    if (isTrigger) {
                        GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(conditionInfo);
                    }
                }
                SwitchConditionSetActivity.this.setResult(11);
                SwitchConditionSetActivity.this.finish();
            }
        });
        // addDetail must be set before the edit replay below, because the performClick calls there
        // go through onClick and its addDetail guards.
        addDetail = SceneUtils.collectFb1TriggerDetail(devInfo, isEdit, isTrigger, editPosition);
        if (isEdit) {
            confirmButton.setVisibility(View.VISIBLE);
            // The stored value is decoded back into per-channel flags. The first channel whose
            // control flag is set, checked from A to D, is reselected and its on/off state is
            // replayed by clicks. D is used when A, B and C are all unset.
            SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.conditionUtil.getFBSConditionInfo(GlobalData.editConInfo.mValue);
            if (switchCtrlInfo.mACtrl) {
                rowChannelA.performClick();
                if (switchCtrlInfo.mAOn) {
                    onTextA.performClick();
                } else {
                    offTextA.performClick();
                }
            } else if (switchCtrlInfo.mBCtrl) {
                rowChannelB.performClick();
                if (switchCtrlInfo.mBOn) {
                    onTextB.performClick();
                } else {
                    offTextB.performClick();
                }
            } else if (switchCtrlInfo.mCCtrl) {
                rowChannelC.performClick();
                if (switchCtrlInfo.mCOn) {
                    onTextC.performClick();
                } else {
                    offTextC.performClick();
                }
            } else {
                rowChannelD.performClick();
                if (switchCtrlInfo.mDOn) {
                    onTextD.performClick();
                } else {
                    offTextD.performClick();
                }
            }
        }
        // Labels are written here and again at the start of restoreChannelStates, which may then
        // add suffixes.
        noteLabelA.setText(noteNameA);
        noteLabelB.setText(noteNameB);
        noteLabelC.setText(noteNameC);
        noteLabelD.setText(noteNameD);
        // Trigger mode passes the LimitAdd flags, otherwise the TriggerAdd flags. For each channel
        // this is exactly the flag that onClick and highlightSelectedAction test in the same mode
        // to decide which on/off choice is blocked.
        if (addDetail != null) {
            if (isTrigger) {
                restoreChannelStates(addDetail.isALimitAdd, addDetail.isBLimitAdd, addDetail.isCLimitAdd, addDetail.isDLimitAdd);
            } else {
                restoreChannelStates(addDetail.isATriggerAdd, addDetail.isBTriggerAdd, addDetail.isCTriggerAdd, addDetail.isDTriggerAdd);
            }
        } else if (!isEdit) {
            rowChannelA.performClick();
            onTextA.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.row_a: {
                // The row is locked when, as an addition, channel A has LimitAdd set, or when both
                // aOn and aOff are set. A locked row cannot be selected by user or replayed
                // clicks.
                if (addDetail != null && ((!isTrigger && addDetail.isALimitAdd) || (addDetail.aOn && addDetail.aOff))) {
                    return;
                }
                // Clicking the already selected row does nothing, so its chosen on/off state is
                // kept.
                if (!isFirstA) {
                    isFirstA = true;
                    isFirstB = false;
                    isFirstC = false;
                    isFirstD = false;
                    isBon = false;
                    isCon = false;
                    isDon = false;
                    if (addDetail != null) {
                        // With constraints, the starting state comes from highlightSelectedAction.
                        // For example, an addition with isATriggerAdd false and aOn true starts as
                        // off, with isAon false.
                        isAon = highlightSelectedAction(addDetail.isATriggerAdd, addDetail.isALimitAdd, addDetail.aOn, onTextA, offTextA, 0);
                        Log.e("SwitchConditionSet", " addDetial.aOn:" + addDetail.aOn);
                    } else {
                        // Without constraints, a newly selected channel always starts on.
                        isAon = true;
                        onTextA.setTextColor(getResources().getColor(2131100046));
                        offTextA.setTextColor(getResources().getColor(2131099734));
                    }
                    Log.e("SwitchConditionSet", " isAon:" + isAon);
                    // The texts of the three other channels all get colour 2131099734, so only
                    // channel A's pair shows a difference.
                    onTextB.setTextColor(getResources().getColor(2131099734));
                    offTextB.setTextColor(getResources().getColor(2131099734));
                    onTextC.setTextColor(getResources().getColor(2131099734));
                    offTextC.setTextColor(getResources().getColor(2131099734));
                    onTextD.setTextColor(getResources().getColor(2131099734));
                    offTextD.setTextColor(getResources().getColor(2131099734));

                    // Each channel has two icon resources. Selecting A gives A 2131233398 and puts
                    // B, C and D on the ones they use whenever another row is chosen.
                    iconChannelA.setBackgroundResource(2131233398);
                    iconChannelB.setBackgroundResource(2131233244);
                    iconChannelC.setBackgroundResource(2131233253);
                    iconChannelD.setBackgroundResource(2131233268);
                }
                break;
            }
            case R.id.on_a: {
                // Ignored unless channel A is the selected row, so replayed clicks on an
                // unselected channel change nothing.
                if (isFirstA) {
                    if (addDetail != null) {
                        // When this mode match holds, choosing on is blocked by aOff; otherwise it
                        // is blocked by aOn. For example, a trigger with isALimitAdd and only aOn
                        // set allows on and refuses off.
                        if ((isTrigger && addDetail.isALimitAdd) || (!isTrigger && addDetail.isATriggerAdd)) {
                            if (addDetail.aOff) {
                                return;
                            }
                        } else if (addDetail.aOn) {
                            return;
                        }
                    }
                    // These values are what rightClick later reads; the colour pair matches the
                    // one highlightSelectedAction uses for on.
                    isAon = true;
                    onTextA.setTextColor(getResources().getColor(2131100046));
                    offTextA.setTextColor(getResources().getColor(2131099734));
                }
                break;
            }
            case R.id.off_a: {
                // Mirror of on_a: in the mode match case off is blocked by aOn, otherwise by aOff.
                if (isFirstA) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isALimitAdd) || (!isTrigger && addDetail.isATriggerAdd)) {
                            if (addDetail.aOn) {
                                return;
                            }
                        } else if (addDetail.aOff) {
                            return;
                        }
                    }
                    isAon = false;
                    onTextA.setTextColor(getResources().getColor(2131099734));
                    offTextA.setTextColor(getResources().getColor(2131100046));
                }
                break;
            }

            // Channel B follows the same rules as A with B's flags and icons, and C and D below do
            // likewise.
            case R.id.row_b: {
                if (addDetail != null && ((!isTrigger && addDetail.isBLimitAdd) || (addDetail.bOn && addDetail.bOff))) {
                    return;
                }
                if (!isFirstB) {
                    isFirstB = true;
                    isFirstA = false;
                    isFirstC = false;
                    isFirstD = false;
                    isAon = false;
                    isCon = false;
                    isDon = false;
                    if (addDetail != null) {
                        isBon = highlightSelectedAction(addDetail.isBTriggerAdd, addDetail.isBLimitAdd, addDetail.bOn, onTextB, offTextB, 1);
                    } else {
                        isBon = true;
                        onTextB.setTextColor(getResources().getColor(2131100046));
                        offTextB.setTextColor(getResources().getColor(2131099734));
                    }
                    onTextA.setTextColor(getResources().getColor(2131099734));
                    offTextA.setTextColor(getResources().getColor(2131099734));
                    onTextC.setTextColor(getResources().getColor(2131099734));
                    offTextC.setTextColor(getResources().getColor(2131099734));
                    onTextD.setTextColor(getResources().getColor(2131099734));
                    offTextD.setTextColor(getResources().getColor(2131099734));

                    iconChannelA.setBackgroundResource(2131233235);
                    iconChannelB.setBackgroundResource(2131233399);
                    iconChannelC.setBackgroundResource(2131233253);
                    iconChannelD.setBackgroundResource(2131233268);
                }
                break;
            }
            case R.id.on_b: {
                if (isFirstB) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isBLimitAdd) || (!isTrigger && addDetail.isBTriggerAdd)) {
                            if (addDetail.bOff) {
                                return;
                            }
                        } else if (addDetail.bOn) {
                            return;
                        }
                    }
                    isBon = true;
                    onTextB.setTextColor(getResources().getColor(2131100046));
                    offTextB.setTextColor(getResources().getColor(2131099734));
                }
                break;
            }
            case R.id.off_b: {
                if (isFirstB) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isBLimitAdd) || (!isTrigger && addDetail.isBTriggerAdd)) {
                            if (addDetail.bOn) {
                                return;
                            }
                        } else if (addDetail.bOff) {
                            return;
                        }
                    }
                    isBon = false;
                    onTextB.setTextColor(getResources().getColor(2131099734));
                    offTextB.setTextColor(getResources().getColor(2131100046));
                }
                break;
            }

            case R.id.row_c: {
                if (addDetail != null && ((!isTrigger && addDetail.isCLimitAdd) || (addDetail.cOn && addDetail.cOff))) {
                    return;
                }
                if (!isFirstC) {
                    isFirstC = true;
                    isFirstA = false;
                    isFirstB = false;
                    isFirstD = false;
                    isAon = false;
                    isBon = false;
                    isDon = false;
                    if (addDetail != null) {
                        isCon = highlightSelectedAction(addDetail.isCTriggerAdd, addDetail.isCLimitAdd, addDetail.cOn, onTextC, offTextC, 2);
                    } else {
                        isCon = true;
                        onTextC.setTextColor(getResources().getColor(2131100046));
                        offTextC.setTextColor(getResources().getColor(2131099734));
                    }
                    onTextB.setTextColor(getResources().getColor(2131099734));
                    offTextB.setTextColor(getResources().getColor(2131099734));
                    onTextA.setTextColor(getResources().getColor(2131099734));
                    offTextA.setTextColor(getResources().getColor(2131099734));
                    onTextD.setTextColor(getResources().getColor(2131099734));
                    offTextD.setTextColor(getResources().getColor(2131099734));

                    iconChannelA.setBackgroundResource(2131233235);
                    iconChannelB.setBackgroundResource(2131233244);
                    iconChannelC.setBackgroundResource(2131233400);
                    iconChannelD.setBackgroundResource(2131233268);
                }
                break;
            }
            case R.id.on_c: {
                if (isFirstC) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isCLimitAdd) || (!isTrigger && addDetail.isCTriggerAdd)) {
                            if (addDetail.cOff) {
                                return;
                            }
                        } else if (addDetail.cOn) {
                            return;
                        }
                    }
                    isCon = true;
                    onTextC.setTextColor(getResources().getColor(2131100046));
                    offTextC.setTextColor(getResources().getColor(2131099734));
                }
                break;
            }
            case R.id.off_c: {
                if (isFirstC) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isCLimitAdd) || (!isTrigger && addDetail.isCTriggerAdd)) {
                            if (addDetail.cOn) {
                                return;
                            }
                        } else if (addDetail.cOff) {
                            return;
                        }
                    }
                    isCon = false;
                    onTextC.setTextColor(getResources().getColor(2131099734));
                    offTextC.setTextColor(getResources().getColor(2131100046));
                }
                break;
            }

            case R.id.row_d: {
                if (addDetail != null && ((!isTrigger && addDetail.isDLimitAdd) || (addDetail.dOn && addDetail.dOff))) {
                    return;
                }
                if (!isFirstD) {
                    isFirstD = true;
                    isFirstA = false;
                    isFirstB = false;
                    isFirstC = false;
                    isAon = false;
                    isBon = false;
                    isCon = false;
                    if (addDetail != null) {
                        isDon = highlightSelectedAction(addDetail.isDTriggerAdd, addDetail.isDLimitAdd, addDetail.dOn, onTextD, offTextD, 3);
                    } else {
                        isDon = true;
                        onTextD.setTextColor(getResources().getColor(2131100046));
                        offTextD.setTextColor(getResources().getColor(2131099734));
                    }
                    onTextB.setTextColor(getResources().getColor(2131099734));
                    offTextB.setTextColor(getResources().getColor(2131099734));
                    onTextC.setTextColor(getResources().getColor(2131099734));
                    offTextC.setTextColor(getResources().getColor(2131099734));
                    onTextA.setTextColor(getResources().getColor(2131099734));
                    offTextA.setTextColor(getResources().getColor(2131099734));

                    iconChannelA.setBackgroundResource(2131233235);
                    iconChannelB.setBackgroundResource(2131233244);
                    iconChannelC.setBackgroundResource(2131233253);
                    iconChannelD.setBackgroundResource(2131233401);
                }
                break;
            }
            case R.id.on_d: {
                if (isFirstD) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isDLimitAdd) || (!isTrigger && addDetail.isDTriggerAdd)) {
                            if (addDetail.dOff) {
                                return;
                            }
                        } else if (addDetail.dOn) {
                            return;
                        }
                    }
                    isDon = true;
                    onTextD.setTextColor(getResources().getColor(2131100046));
                    offTextD.setTextColor(getResources().getColor(2131099734));
                }
                break;
            }
            case R.id.off_d: {
                if (isFirstD) {
                    if (addDetail != null) {
                        if ((isTrigger && addDetail.isDLimitAdd) || (!isTrigger && addDetail.isDTriggerAdd)) {
                            if (addDetail.dOn) {
                                return;
                            }
                        } else if (addDetail.dOff) {
                            return;
                        }
                    }
                    isDon = false;
                    onTextD.setTextColor(getResources().getColor(2131099734));
                    offTextD.setTextColor(getResources().getColor(2131100046));
                }
                break;
            }

            // The confirm button is shown only in edit mode. The dialog listener, after its base
            // onClick, ends the activity with result 12 instead of 11 and writes no condition.
            case R.id.confirm_btn:
                DialogUtils.showTypedAlertDialog(context, 2131756160, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                setResult(12);
                                finish();
                            }
                        }, null, true, 2131756158, 2131756044);
                break;

            // Reachable only in trigger mode, since this layout exists only after the stub is
            // inflated. The activity is passed as the callback; in edit mode setTime2 receives the
            // current delaySeconds, and a new condition passes nothing.
            case R.id.time_select_layout:
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, this);
                if (isEdit) {
                    builder.setTime2(delaySeconds);
                }
                break;
        }
    }

    /**
     * Returns the starting on/off state for a newly selected channel and colours its texts to
     * match. In the match case (trigger with LimitAdd, or addition with TriggerAdd) the state
     * equals the flag passed as addDetail; otherwise it is the opposite. Example: addition,
     * TriggerAdd false, flag true gives off with colour 2131100046 and returns false. Because a
     * row with both flags set is locked, the state chosen here is one the on/off guards in onClick
     * allow.
     */
    private boolean highlightSelectedAction(boolean isAutoWrite, boolean isLimitAdd, boolean addDetail, TextView onTextA, TextView offTextA, int channelBehavior) {
        if ((isTrigger && isLimitAdd) || (!isTrigger && isAutoWrite)) {
            if (!addDetail) {
                offTextA.setTextColor(getResources().getColor(2131100046));
                onTextA.setTextColor(getResources().getColor(2131099734));
            } else {
                onTextA.setTextColor(getResources().getColor(2131100046));
                offTextA.setTextColor(getResources().getColor(2131099734));
                return true;
            }
        } else {
            if (addDetail) {
                offTextA.setTextColor(getResources().getColor(2131100046));
                onTextA.setTextColor(getResources().getColor(2131099734));
            } else {
                onTextA.setTextColor(getResources().getColor(2131100046));
                offTextA.setTextColor(getResources().getColor(2131099734));
                return true;
            }
        }
        return false;
    }

    /**
     * Set once restoreChannelStates has auto-selected a row, so channels B to D leave that
     * selection alone. It is never reset and onClick does not read it.
     */
    private boolean suppressClickHandling;

    /**
     * Applies addDetail to the four channels in A-to-D order, adding suffix strings 2131756038 or
     * 2131756575 to labels or texts. In new mode it auto-selects the first channel that is neither
     * an addition's LimitAdd channel nor has both flags set. Its on/off performClick calls only
     * take effect for the selected channel, because onClick ignores them otherwise.
     */
    private void restoreChannelStates(boolean autoWriteA, boolean autoWriteB, boolean autoWriteC, boolean autoWriteD) {
        // Starts from the plain names, so each label gets at most one suffix below.
        noteLabelA.setText(noteNameA);
        noteLabelB.setText(noteNameB);
        noteLabelC.setText(noteNameC);
        noteLabelD.setText(noteNameD);

        // As an addition, a channel with LimitAdd only gets a suffixed label; onClick also locks
        // its row.
        if (!isTrigger && addDetail.isALimitAdd) {
            noteLabelA.setText(noteNameA + getString(2131756038));
        } else if (autoWriteA) {
            // In new mode the channel is auto-selected unless both flags are set.
            // suppressClickHandling is still false at channel A, so no check on it is needed here.
            if (!isEdit && (!addDetail.aOn || !addDetail.aOff)) {
                suppressClickHandling = true;
                rowChannelA.performClick();
            }
            if (addDetail.aOn && !addDetail.aOff) {
                onTextA.performClick();
                onTextA.setText(getString(2131757064));
                offTextA.setText(getString(2131757056) + getString(2131756038));
            } else if (addDetail.aOff && !addDetail.aOn) {
                offTextA.performClick();
                offTextA.setText(getString(2131757056));
                onTextA.setText(getString(2131757064) + getString(2131756038));
            } else {
                noteLabelA.setText(noteNameA + getString(2131756038));
            }
        } else {
            if (!isEdit && (!addDetail.aOn || !addDetail.aOff)) {
                suppressClickHandling = true;
                rowChannelA.performClick();
            }
            if (addDetail.aOn) {
                offTextA.performClick();
                onTextA.setText(getString(2131757064) + getString(2131756575));
            }
            if (addDetail.aOff) {
                onTextA.performClick();
                offTextA.setText(getString(2131757056) + getString(2131756575));
            }
        }

        if (!isTrigger && addDetail.isBLimitAdd) {
            noteLabelB.setText(noteNameB + getString(2131756038));
        } else if (autoWriteB) {
            // The !suppressClickHandling check keeps an earlier auto-selected row; without it each
            // later channel would take over the selection.
            if (!isEdit && (!addDetail.bOn || !addDetail.bOff) && !suppressClickHandling) {
                suppressClickHandling = true;
                rowChannelB.performClick();
            }
            if (addDetail.bOn && !addDetail.bOff) {
                onTextB.performClick();
                onTextB.setText(getString(2131757064));
                offTextB.setText(getString(2131757056) + getString(2131756038));
            } else if (addDetail.bOff && !addDetail.bOn) {
                offTextB.performClick();
                offTextB.setText(getString(2131757056));
                onTextB.setText(getString(2131757064) + getString(2131756038));
            } else {
                noteLabelB.setText(noteNameB + getString(2131756038));
            }
        } else {
            if (!isEdit && (!addDetail.bOn || !addDetail.bOff) && !suppressClickHandling) {
                suppressClickHandling = true;
                rowChannelB.performClick();
            }
            if (addDetail.bOn) {
                offTextB.performClick();
                onTextB.setText(getString(2131757064) + getString(2131756575));
            }
            if (addDetail.bOff) {
                onTextB.performClick();
                offTextB.setText(getString(2131757056) + getString(2131756575));
            }
        }

        // Channel C repeats the B logic, including the check that keeps an earlier auto-selection.
        if (!isTrigger && addDetail.isCLimitAdd) {
            noteLabelC.setText(noteNameC + getString(2131756038));
        } else if (autoWriteC) {
            if (!isEdit && (!addDetail.cOn || !addDetail.cOff) && !suppressClickHandling) {
                suppressClickHandling = true;
                rowChannelC.performClick();
            }
            if (addDetail.cOn && !addDetail.cOff) {
                onTextC.performClick();
                onTextC.setText(getString(2131757064));
                offTextC.setText(getString(2131757056) + getString(2131756038));
            } else if (addDetail.cOff && !addDetail.cOn) {
                offTextC.performClick();
                offTextC.setText(getString(2131757056));
                onTextC.setText(getString(2131757064) + getString(2131756038));
            } else {
                noteLabelC.setText(noteNameC + getString(2131756038));
            }
        } else {
            if (!isEdit && (!addDetail.cOn || !addDetail.cOff) && !suppressClickHandling) {
                suppressClickHandling = true;
                rowChannelC.performClick();
            }
            if (addDetail.cOn) {
                offTextC.performClick();
                onTextC.setText(getString(2131757064) + getString(2131756575));
            }
            if (addDetail.cOff) {
                onTextC.performClick();
                offTextC.setText(getString(2131757056) + getString(2131756575));
            }
        }

        // Channel D likewise; when this method finishes, at most one row has been auto-selected.
        if (!isTrigger && addDetail.isDLimitAdd) {
            noteLabelD.setText(noteNameD + getString(2131756038));
        } else if (autoWriteD) {
            if (!isEdit && (!addDetail.dOn || !addDetail.dOff) && !suppressClickHandling) {
                suppressClickHandling = true;
                rowChannelD.performClick();
            }
            if (addDetail.dOn && !addDetail.dOff) {
                onTextD.performClick();
                onTextD.setText(getString(2131757064));
                offTextD.setText(getString(2131757056) + getString(2131756038));
            } else if (addDetail.dOff && !addDetail.dOn) {
                offTextD.performClick();
                offTextD.setText(getString(2131757056));
                onTextD.setText(getString(2131757064) + getString(2131756038));
            } else {
                noteLabelD.setText(noteNameD + getString(2131756038));
            }
        } else {
            if (!isEdit && (!addDetail.dOn || !addDetail.dOff) && !suppressClickHandling) {
                suppressClickHandling = true;
                rowChannelD.performClick();
            }
            if (addDetail.dOn) {
                offTextD.performClick();
                onTextD.setText(getString(2131757064) + getString(2131756575));
            }
            if (addDetail.dOff) {
                onTextD.performClick();
                offTextD.setText(getString(2131757056) + getString(2131756575));
            }
        }
    }


    /**
     * Called by the CustomTimeWheelDialog built in onClick. Only the minute field is used; hour
     * and second are ignored.
     */
    @Override
    public void onTimeSelected(String hour, String minute, String second) {
        // Round-trips through Integer to drop leading zeros, so "05" becomes "5". A non-numeric
        // string throws NumberFormatException.
        minute = String.valueOf(Integer.valueOf(minute));
        // delaySeconds takes the minute count as is (5 in the example above), and rightClick saves
        // it unchanged.
        this.delaySeconds = Integer.valueOf(minute);
        StringBuilder sb = new StringBuilder();
        // A minute value of 0 leaves the text empty. Otherwise the text is the number, then string
        // 2131756832, then string 2131755889.
        if (!minute.equals("0")) {
            sb.append(minute);
            sb.append(getResources().getString(2131756832));
        }
        if (!minute.equals("0")) {
            sb.append(getResources().getString(2131755889));
        }
        delayText.setText(sb.toString());
    }

    @Override
    public void onValidTimeSelected(String hour, String minute, String second, String Duration) {
    }
}
