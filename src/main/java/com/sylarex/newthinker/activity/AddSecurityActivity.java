/*
 * Lets the user build or edit one automatic security rule, made of a minute of the day, a weekday
 * bit mask and a security mode, and sends the whole rule list for the current home. initView fills
 * the fields from GlobalData.editRuleInfo or from defaults, and the time and mode screens send new
 * values back through onActivityResult. The toolbar's right button checks for a day clash with any
 * rule at the same minute before saving. Saving copies GlobalData.autoRuleInfoList into
 * pendingRules, sends that copy and posts a 5-second timeout. onMyReceive writes pendingRules into
 * the shared list only when the "securityAutoRuleOk" broadcast arrives.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.ErrorMessageTask;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AutoRuleInfo;
import com.gl.SecurityModeType;

import java.util.ArrayList;

/**
 * 添加安防模式，没权限不进入
 **/
public class AddSecurityActivity extends BaseActivity {


    private TextView timeText, weekText, modeText;
    private CommonToolbar toolbar;
    /**
     * Mode that goes into the saved rule; comes from the edited rule, defaults to LEAVE, or is set
     * from the mode chooser's result.
     */
    private SecurityModeType mode;
    /**
     * Minute of the day the rule runs at; compared directly with other rules' mTime and with
     * TimeUtils.minutesOfDay for one-off rules.
     */
    private int ruleTime;
    /**
     * One bit per weekday; 0 means the rule does not repeat, and a new rule starts with all seven
     * low bits set.
     */
    private byte weekMask;
    /**
     * Created on the first save and reused; posted for 5000 ms and removed as soon as either
     * broadcast arrives.
     */
    private ErrorMessageTask timeoutRunnable;
    // 当为true时，说明是要编辑某一条规则，编辑要判断冲突，要排除本身的规则
    private boolean isEditing = false;
    /**
     * Index into GlobalData.autoRuleInfoList taken from the "edPosition" extra; it picks both the
     * rule skipped in the clash check and the slot replaced on save, so it must point at the same
     * entry as GlobalData.editRuleInfo.
     */
    private int editPosition;
    /**
     * The list sent with the last save request. It replaces the shared list only when the save
     * succeeds.
     */
    private ArrayList<AutoRuleInfo> pendingRules;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493083);
        IntentFilter filter = new IntentFilter();
        filter.addAction("securityAutoRuleOk");
        filter.addAction("securityAutoRuleFail");
        // The two actions registered here are the save results handled in onMyReceive.
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        // Edit mode is chosen by the extra being present, not by its value.
        if (intent.hasExtra("edPosition")) {
            isEditing = true;
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Either result ends the wait, so the loading HUD is hidden and the timeout task is
        // cancelled before it can run.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutRunnable);
        switch (intent.getAction()) {
            case "securityAutoRuleOk":
                // On success the shared list takes the sent copy and the screen closes; on failure
                // the shared list is left as it was and the screen stays open with a toast, so the
                // user can try again.
                if (pendingRules != null) {
                    GlobalData.autoRuleInfoList.clear();
                    GlobalData.autoRuleInfoList.addAll(pendingRules);
                }
                finish();
                break;
            case "securityAutoRuleFail":
                ToastUtils.show(context, 2131757090);
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.toolbar);
        timeText = (TextView) findViewById(R.id.text_time);
        weekText = (TextView) findViewById(R.id.text_week);
        modeText = (TextView) findViewById(R.id.text_securityModeValue);
        toolbar.setMainTitle(2131755787);
        // The fields come from the shared edit rule rather than the intent; mWeek is narrowed to a
        // byte because weekMask only holds the seven day bits.
        if (GlobalData.editRuleInfo != null) {
            ruleTime = GlobalData.editRuleInfo.mTime;
            weekMask = (byte) GlobalData.editRuleInfo.mWeek;
            mode = GlobalData.editRuleInfo.mMode;
            updateModeText(mode);
        } else {
            weekMask = 0b01111111;
            ruleTime = 30;            //实际表示00:30
            mode = SecurityModeType.LEAVE;
            updateModeText(mode);
        }
        timeText.setText(TimeUtils.formatMinutesAsClock(ruleTime));
        weekText.setText(TimeUtils.describeWeekdays(weekMask, context));
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showExitDialog();
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // A save needs three checks to pass in order: a control center exists, it is
                // online, and no other rule clashes.
                if (GlobalData.controlCenter == null) {
                    ToastUtils.show(context, 2131756899);
                } else {
                    // 控制中心是否在线
                    if (DeviceUtils.isDeviceOnline(GlobalData.controlCenter)) {
                        // Built only for the comparisons below; the saved list gets its own new
                        // instance.
                        AutoRuleInfo ruleInfo = new AutoRuleInfo(ruleTime, weekMask, mode);
                        // Only a rule at exactly the same minute can clash; for each one, the days
                        // are then compared as text from describeSelectedDays.
                        for (int i = 0; i < GlobalData.autoRuleInfoList.size(); i++) {
                            if (GlobalData.autoRuleInfoList.get(i).mTime == ruleInfo.mTime) {
                                // A one-off rule runs next either today or on the following day,
                                // depending on whether its minute has already passed.
                                if (weekMask == 0) {
                                    // 不重复情况的冲突情况
                                    long current = System.currentTimeMillis();
                                    // Example: at 08:15 the minute of the day is 495, so a rule at
                                    // 30 takes this branch and tests getWeekdayName(..., true),
                                    // while a rule at 600 takes the else branch and tests
                                    // getWeekdayName(..., false).
                                    if (ruleInfo.mTime <= TimeUtils.minutesOfDay(current)) {
                                        //当前时间之后的时间已经执行了，说明只和明天有时间冲突
                                        if (TimeUtils.describeSelectedDays((byte) (GlobalData.autoRuleInfoList
                                                .get(i)).mWeek, context)
                                                .contains(TimeUtils
                                                        .getWeekdayName(context, current, true))) {
                                            // When editing, index i is the rule being changed, so
                                            // it is skipped; any other match shows the clash and
                                            // stops the save.
                                            if (!(isEditing && editPosition == i)) {
                                                // 在编辑某一条规则时，要排除本身的规则
                                                showConflictDialog(GlobalData.autoRuleInfoList.get(i));
                                                return;
                                            }
                                        }
                                    } else {
                                        //当前时间之前的时间，和当天时间冲突
                                        if (TimeUtils.describeSelectedDays((byte) (GlobalData.autoRuleInfoList
                                                .get(i)).mWeek, context)
                                                .contains(TimeUtils
                                                        .getWeekdayName(context, current, false))) {
                                            if (!(isEditing && editPosition == i)) {
                                                // 在编辑某一条规则时，要排除本身的规则
                                                showConflictDialog(GlobalData.autoRuleInfoList.get(i));
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    // 转换我们选择的重复时间文字
                                    String[] weeks = TimeUtils
                                            .describeSelectedDays(weekMask, context)
                                            .split(",");
                                    // Each selected day name is looked for in the other rule's day
                                    // text; the first shared day ends the save.
                                    for (int j = 0; j < weeks.length; j++) {
                                        Log.e("AddSecurityActivity", "weeks: j = " + j + " ; " + weeks[j]);
                                        // 重复情况的冲突情况
                                        if (TimeUtils.describeSelectedDays((byte) (GlobalData.autoRuleInfoList
                                                .get(i)).mWeek, context)
                                                .contains(weeks[j])) {
                                            if (!(isEditing && editPosition == i)) {
                                                // 在编辑某一条规则时，要排除本身的规则
                                                showConflictDialog(GlobalData.autoRuleInfoList.get(i));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (timeoutRunnable == null) {
                            timeoutRunnable = new ErrorMessageTask(context);
                        }
                        // A copy of the shared list is changed before sending, and the request
                        // carries the whole copy. The shared list is updated only on success.
                        pendingRules = new ArrayList<AutoRuleInfo>(GlobalData.autoRuleInfoList);
                        // Whether to replace or append depends on editRuleInfo, not isEditing.
                        // Example: with 3 stored rules, a new rule sends 4 entries, while an edit
                        // at position 1 sends 3 entries with slot 1 replaced.
                        if (GlobalData.editRuleInfo != null) {
                            pendingRules.set(editPosition, new AutoRuleInfo(ruleTime, weekMask, mode));
                        } else {
                            pendingRules.add(new AutoRuleInfo(ruleTime, weekMask, mode));
                        }
                        // The request carries the full list for the current home, not just the one
                        // rule.
                        GlobalData.soLib.securityHandle.securityAutoRuleSetReq(GlobalData.currentHome.mHomeId, pendingRules);
                        // If no broadcast arrives within 5000 ms, timeoutRunnable runs.
                        handler.postDelayed(timeoutRunnable, 5000);
                        SimpleHUD.showLoadingMessage(context, getResources().getString(2131757276), false);
                    } else {
                        ToastUtils.show(context, 2131756188);
                    }
                }
            }
        });
        findViewById(R.id.relay_setTime).setOnClickListener(this);
        findViewById(R.id.relay_choseSecurityMode).setOnClickListener(this);
    }


    /**
     * Maps each of the four modes to its label; the same string ids are used in showConflictDialog
     * and passed to and from the mode chooser as "type".
     */
    private void updateModeText(SecurityModeType type) {
        switch (type) {
            case HOME:
                modeText.setText(getResources().getString(2131755952));
                break;
            case LEAVE:
                modeText.setText(getResources().getString(2131756559));
                break;
            case NIGHT:
                modeText.setText(getResources().getString(2131756942));
                break;
            case DISARM:
                modeText.setText(getResources().getString(2131756353));
                break;
        }
    }

    // 展示冲突的规则信息
    private void showConflictDialog(AutoRuleInfo ruleInfo) {
        // The message is a heading, a line break, then the clashing rule's days, its clock time
        // and its mode label, separated by two spaces; the dialog's button only calls super, so
        // the screen stays open for the user to change the rule.
        StringBuffer conflictBuffer = new StringBuffer();
        conflictBuffer.append(getResources().getString(2131757319));
        conflictBuffer.append("\n");
        conflictBuffer.append(TimeUtils.describeWeekdays((byte) ruleInfo.mWeek, context));
        conflictBuffer.append("  ");
        conflictBuffer.append(TimeUtils.formatMinutesAsClock(ruleInfo.mTime));
        conflictBuffer.append("  ");
        switch (ruleInfo.mMode) {
            case HOME:
                conflictBuffer.append(getResources().getString(2131755952));
                break;
            case LEAVE:
                conflictBuffer.append(getResources().getString(2131756559));
                break;
            case NIGHT:
                conflictBuffer.append(getResources().getString(2131756942));
                break;
            case DISARM:
                conflictBuffer.append(getResources().getString(2131756353));
                break;
        }
        DialogUtils.showMessageDialog(context, conflictBuffer.toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                    }
                }, null, false, 2131756158, 2131756044);
    }

    /**
     * Confirm-to-leave dialog shared by the toolbar's left button and the back key; confirming
     * finishes the screen without saving.
     */
    private void showExitDialog() {
        DialogUtils.showMessageDialog(context, getResources().getString(2131757013),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, true, 2131756158, 2131756044);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 2 comes from the mode chooser. Its "type" extra is a label string
        // id: it is shown as-is, then mapped back to the enum, and an id outside the four cases
        // leaves mode unchanged.
        if (requestCode == 1 && resultCode == 2) {
            int type = data.getIntExtra("type", 2131756559);
            modeText.setText(context.getResources().getString(type));
            switch (type) {
                case 2131755952:
                    mode = SecurityModeType.HOME;
                    break;
                case 2131756353:
                    mode = SecurityModeType.DISARM;
                    break;
                case 2131756559:
                    mode = SecurityModeType.LEAVE;
                    break;
                case 2131756942:
                    mode = SecurityModeType.NIGHT;
                    break;
            }
        } else if (requestCode == 3 && resultCode == 4) {
            Bundle bundle = data.getExtras();
            ruleTime = bundle.getInt("time");
            weekMask = bundle.getByte("week");
            Log.e("AddSecurityActivity", "week = " + weekMask + " ;time = " + ruleTime);
            timeText.setText(TimeUtils.formatMinutesAsClock(ruleTime));
            weekText.setText(TimeUtils.describeWeekdays(weekMask, context));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relay_setTime: {
                // The current minute and mask are passed so the time screen opens on them.
                Bundle bundle = new Bundle();
                bundle.putInt("time", ruleTime);
                bundle.putByte("week", weekMask);
                Intent intent = new Intent(context, SecurityTimeSetActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 3);
            }
            break;
            case R.id.relay_choseSecurityMode:
                Intent intent = new Intent(this, SecurityTypeChooseActivity.class);
                // The current mode is sent as its label id, the same mapping that onActivityResult
                // reverses.
                if (mode == SecurityModeType.HOME) {
                    intent.putExtra("type", 2131755952);
                } else if (mode == SecurityModeType.LEAVE) {
                    intent.putExtra("type", 2131756559);
                } else if (mode == SecurityModeType.NIGHT) {
                    intent.putExtra("type", 2131756942);
                } else if (mode == SecurityModeType.DISARM) {
                    intent.putExtra("type", 2131756353);
                }
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Clearing the shared edit rule makes the next opening start as a new rule unless the list
        // screen sets it again.
        GlobalData.editRuleInfo = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to the exit dialog, and super.onKeyDown is not called, so the default back
        // handling does not close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
