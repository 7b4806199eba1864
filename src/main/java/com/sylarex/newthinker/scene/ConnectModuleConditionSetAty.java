/*
 * Lets the user pick one of eight channel items on one wheel and an on or off state on a second
 * wheel, plus a duration when the screen edits a trigger, and turns the choice into a condition
 * value string through the shared native condition utility. The wheel listeners and the time
 * dialog callback write selectedItemIndex, selectedStateOn and duration, and rightClick reads all
 * three to build the result. onCreate must read the intent extras before initView, because
 * initView branches on isTrigger and isEdit and must fill the wheels before it restores a saved
 * selection. Saving either rewrites the shared edit condition in place or appends a new device
 * condition to the macro's triggers or additions, then finishes with result 11. Deleting finishes
 * with result 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.adapter.wheel.CenterWheelAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.listener.TimeWheelCallback;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.ConnectModuleConditionInfo;
import com.gl.SecurityModeType;
import com.gl.SwitchActionType;
import com.sylarex.newthinker.R;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

public class ConnectModuleConditionSetAty extends BaseActivity implements CommonToolbar.RightListener, TimeWheelCallback {

	/**
	 * Eight labels, one per wheel position 0 to 7, which rightClick maps to fields mA to mH in the
	 * same order.
	 */
	private List<String> itemLabels = new ArrayList<String>();
	/**
	 * Two labels: position 0 means on and position 1 means off.
	 */
	private List<String> stateLabels = new ArrayList<String>();
	private boolean isTrigger;
	private boolean isEdit;
	private TextView timeText;
	private boolean selectedStateOn = false;
	/**
	 * Stays 0 unless edit mode loads a stored value or the time dialog reports one.
	 */
	private int duration;
	private int selectedItemIndex = 0;
	private WheelView itemWheel;
	private WheelView stateWheel;
	private ConnectModuleConditionInfo conditionInfo;
	private ConditionDevInfo conDevInfo;
	private CommonToolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131492938);
		conDevInfo = getIntent().getParcelableExtra("conDev");
		isTrigger = getIntent().getBooleanExtra("trigger", true);
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		initView();
	}

	/**
	 * The same style object is shared by both wheels, so changing it restyles both.
	 */
	private void initWheelView() {
		WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
		style.selectedTextColor = Color.BLACK;
		style.textColor = Color.GRAY;
		style.selectedTextSize = 14;
		style.textSize = 12;
		itemLabels.add(context.getString(2131757597));
		itemLabels.add(context.getString(2131757599));
		itemLabels.add(context.getString(2131757600));
		itemLabels.add(context.getString(2131757601));
		itemLabels.add(context.getString(2131757602));
		itemLabels.add(context.getString(2131757603));
		itemLabels.add(context.getString(2131757604));
		itemLabels.add(context.getString(2131757605));
		itemWheel.setWheelAdapter(new CenterWheelAdapter(context)); //自定义文本
		itemWheel.setSkin(WheelView.Skin.Holo); //Holo皮肤
		itemWheel.setWheelData(itemLabels);  //数据集合
		itemWheel.setWheelSize(5);
		itemWheel.setStyle(style); //修改显示效果
		itemWheel.setLoop(false);
		itemWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				selectedItemIndex = position;
			}
		});

		stateLabels.add(context.getString(2131757064));
		stateLabels.add(context.getString(2131757056));
		stateWheel.setWheelAdapter(new CenterWheelAdapter(context)); //自定义文本
		stateWheel.setSkin(WheelView.Skin.Holo); //Holo皮肤
		stateWheel.setWheelData(stateLabels);  //数据集合
		stateWheel.setWheelSize(5);
		stateWheel.setExtraText("", Color.BLACK, 30, 50);
		stateWheel.setStyle(style); //修改显示效果
		stateWheel.setLoop(false);
		stateWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
			@Override
			public void onItemSelected(int position, Object o) {
				// Only position 0 counts as on, so every other position is stored as off.
				selectedStateOn = (position == 0);
			}
		});
	}

	@Override
	public void onValidTimeSelected(String year, String month, String day, String title) {

	}

	@Override
	public void onTimeSelected(String prefix, String value, String suffix) {
		// The dialog's value must parse as an integer here. For "5" the text becomes "5" followed
		// by the two resource strings. For "0" both blocks are skipped and the label is left
		// empty.
		duration = Integer.valueOf(value);
		StringBuilder sb = new StringBuilder();

		if (duration != 0) {
			sb.append(duration);
			sb.append(getResources().getString(
					2131756832));
		}

		if (duration != 0) {
			sb.append(getResources().getString(
					2131755889));
		}

		timeText.setText(sb.toString());
	}

	@Override
	public void initView() {
		toolbar = (CommonToolbar) this.findViewById(R.id.title);
		itemWheel = (WheelView) findViewById(R.id.item_wheel);
		stateWheel = (WheelView) findViewById(R.id.state_wheel);
		toolbar.setRightClick(this);

		initWheelView();
		// The duration row exists only for triggers. timeText stays null otherwise, and
		// time_linear gets no click listener, so onTimeSelected is reached only in trigger mode.
		if (isTrigger) {
			View timeView = findViewById(R.id.timeLayout);
			timeView.setVisibility(View.VISIBLE);
			ViewStub timeStub = (ViewStub) findViewById(R.id.timeViewStub);
			timeStub.inflate();
			timeText = (TextView) findViewById(R.id.time_text);
			LinearLayout timeLien = (LinearLayout) findViewById(R.id.time_linear);
			timeLien.setOnClickListener(this);
			if (isEdit) {
				// Loads the stored duration so that saving without opening the dialog keeps it
				// unchanged.
				duration = GlobalData.editConInfo.mDuration;
				timeText.setText(TimeUtils.formatDuration(context, duration));
			} else {
				// A new trigger shows zero, and duration keeps its default of 0.
				timeText.setText("0" + getResources().getString(2131756830));
			}
		}
		// All eight fields start as INVALID, so a new condition has no channel set until
		// rightClick fills one.
		conditionInfo = new ConnectModuleConditionInfo(SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID);
		if (isEdit) {
			Log.e("ThiConditionSetAty", "initView: isEdit");
			// Decodes the stored value string back into per-channel fields, reversing
			// getConnectModuleValue.
			conditionInfo = GlobalData.soLib.conditionUtil.getConnectModuleInfo(GlobalData.editConInfo.mValue);
			// The first non-INVALID field from mA to mG picks the item, and if A to G are all
			// INVALID the chain falls back to item 7 (mH). ON selects state 0 and any other value
			// selects state 1. For example, mA and mB INVALID with mC OFF gives item 2 and state
			// 1.
			if (conditionInfo.mA != SwitchActionType.INVALID) {
				itemWheel.setSelection(0);
				if (conditionInfo.mA == SwitchActionType.ON) {
					stateWheel.setSelection(0);
				} else {
					stateWheel.setSelection(1);
				}
			} else if (conditionInfo.mB != SwitchActionType.INVALID) {
				itemWheel.setSelection(1);
				if (conditionInfo.mB == SwitchActionType.ON) {
					stateWheel.setSelection(0);
				} else {
					stateWheel.setSelection(1);
				}
			} else if (conditionInfo.mC != SwitchActionType.INVALID) {
				itemWheel.setSelection(2);
				if (conditionInfo.mC == SwitchActionType.ON) {
					stateWheel.setSelection(0);
				} else {
					stateWheel.setSelection(1);
				}
			} else if (conditionInfo.mD != SwitchActionType.INVALID) {
				itemWheel.setSelection(3);
				if (conditionInfo.mD == SwitchActionType.ON) {
					stateWheel.setSelection(0);
				} else {
					stateWheel.setSelection(1);
				}
			} else if (conditionInfo.mE != SwitchActionType.INVALID) {
				itemWheel.setSelection(4);
				if (conditionInfo.mE == SwitchActionType.ON) {
					stateWheel.setSelection(0);
				} else {
					stateWheel.setSelection(1);
				}
			} else if (conditionInfo.mF != SwitchActionType.INVALID) {
				itemWheel.setSelection(5);
				if (conditionInfo.mF == SwitchActionType.ON) {
					stateWheel.setSelection(0);
				} else {
					stateWheel.setSelection(1);
				}
			} else if (conditionInfo.mG != SwitchActionType.INVALID) {
				itemWheel.setSelection(6);
				if (conditionInfo.mG == SwitchActionType.ON) {
					stateWheel.setSelection(0);
				} else {
					stateWheel.setSelection(1);
				}
			} else {
				itemWheel.setSelection(7);
				if (conditionInfo.mH == SwitchActionType.ON) {
					stateWheel.setSelection(0);
				} else {
					stateWheel.setSelection(1);
				}
			}
			// The delete button is shown and wired only when an existing condition is being
			// edited.
			Button deleteBut = (Button) findViewById(R.id.deleteBT);
			deleteBut.setVisibility(View.VISIBLE);
			deleteBut.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.time_linear:
				CustomTimeWheelDialog.Builder timeDialog = new CustomTimeWheelDialog.Builder();
				timeDialog.create(context, this);
				if (isEdit) {
					// Starts the dialog at the current duration when editing. A new trigger opens
					// at the dialog's own default.
					timeDialog.setTime2(duration);
				}
				break;
			case R.id.deleteBT:
				DialogUtils.showTypedAlertDialog(context, 2131756160, DialogType.Common, new OnDialogBtnClickListenerImp() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								super.onClick(dialogInterface, i);
								// Result 12 marks a delete, as opposed to 11 for a save. The
								// caller is left to remove the condition.
								setResult(12);
								finish();
							}
						}, null,
						true, 2131756158,
						2131756044);
				break;
			default:
				break;
		}
	}

	@Override
	public void rightClick() {
		// All fields are reset to INVALID, so only the selected field is encoded.
		conditionInfo = new ConnectModuleConditionInfo(SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID, SwitchActionType.INVALID);
		// Indexes 0 to 6 map to mA to mG, and the default branch covers index 7 and any other
		// value. For example, index 3 with state on sets mD to ON and leaves the other seven
		// fields INVALID.
		switch (selectedItemIndex) {
			case 0:
				conditionInfo.mA = selectedStateOn ? SwitchActionType.ON : SwitchActionType.OFF;
				break;
			case 1:
				conditionInfo.mB = selectedStateOn ? SwitchActionType.ON : SwitchActionType.OFF;
				break;
			case 2:
				conditionInfo.mC = selectedStateOn ? SwitchActionType.ON : SwitchActionType.OFF;
				break;
			case 3:
				conditionInfo.mD = selectedStateOn ? SwitchActionType.ON : SwitchActionType.OFF;
				break;
			case 4:
				conditionInfo.mE = selectedStateOn ? SwitchActionType.ON : SwitchActionType.OFF;
				break;
			case 5:
				conditionInfo.mF = selectedStateOn ? SwitchActionType.ON : SwitchActionType.OFF;
				break;
			case 6:
				conditionInfo.mG = selectedStateOn ? SwitchActionType.ON : SwitchActionType.OFF;
				break;
			default:
				conditionInfo.mH = selectedStateOn ? SwitchActionType.ON : SwitchActionType.OFF;
				break;
		}
		String conditionValue = GlobalData.soLib.conditionUtil.getConnectModuleValue(conditionInfo);
		Log.e("ThiConditionSetAty", "rightClick: conditionValue = " + conditionValue);
		if (isEdit) {
			// Edit mode changes the shared condition in place and keeps its other fields. When not
			// a trigger, duration is still 0 here, so 0 is written.
			GlobalData.editConInfo.mDuration = duration;
			GlobalData.editConInfo.mValue = conditionValue;
		} else {
			// Builds a new DEVICE condition for the chosen device with the encoded value and the
			// selected duration, and sets the remaining numeric fields to 0.
			ConditionInfo conditionInfo = new ConditionInfo(
					ConditionType.DEVICE,
					conDevInfo.md5,
					conDevInfo.mSubId,
					conditionValue,
					0,
					0, 0, 0, duration, 0, SecurityModeType.NONE);
			// The same screen serves both lists. The trigger flag alone decides whether the
			// condition becomes a trigger or an extra condition.
			if (isTrigger) {
				GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
			} else {
				GlobalData.macroFullInfo.mAdditions.add(conditionInfo);
			}
		}
		setResult(11);
		finish();
	}
}
