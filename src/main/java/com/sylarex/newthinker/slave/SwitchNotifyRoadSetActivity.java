/*
 * Lets the user pick one road of a feedback switch and set that road's Aon flag, then returns the
 * choice to the calling screen as a condition string. initView hides the rows the edited device
 * lacks, loads each road's note name, and wires every road container, label and check text to
 * onClick, which keeps the selection and Aon flags in the activity's fields. The toolbar's right
 * button refuses an empty selection. Otherwise it packs the flags into a SwitchCtrlInfo, turns it
 * into a string through the condition utility and returns it with result code 11. The device and
 * home are read from GlobalData.editHost and GlobalData.currentHome, so both must be set before
 * this screen starts.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;
import com.sylarex.newthinker.R;

/**
 * Handles all twelve road views (four containers, four labels, four check texts) through its
 * onClick override, since each one is given this activity as its click listener; context, used for
 * the warning toast, comes from BaseActivity.
 */
public class SwitchNotifyRoadSetActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private LinearLayout fourthRoadLayout;
    private LinearLayout secondRoadLayout;
    private LinearLayout thirdRoadLayout;
    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    private RelativeLayout road1Container;
    private RelativeLayout road2Container;
    private RelativeLayout road3Container;
    private RelativeLayout road4Container;
    private ImageView road1Icon;
    private ImageView road2Icon;
    private ImageView road3Icon;
    private ImageView road4Icon;
    private TextView noteText1;
    private TextView noteText2;
    private TextView noteText3;
    private TextView noteText4;
    /**
     * Note names for roads 1 to 4, each read once in initView by road index and shown in the
     * matching noteText view; they are not read again while the screen is open.
     */
    private String noteName1;
    private String noteName2;
    private String noteName3;
    private String noteName4;
    /**
     * Tapping a road's label sets its Aon flag and highlights the label; tapping its check text
     * clears the flag and highlights the check text instead. Both taps are ignored unless that
     * road is already selected.
     */
    private TextView road1Label;
    private TextView road2Label;
    private TextView road3Label;
    private TextView road4Label;
    private TextView road1CheckText;
    private TextView road2CheckText;
    private TextView road3CheckText;
    private TextView road4CheckText;
    /**
     * At most one of these is true at a time, because selecting a road clears the other three. All
     * four start false, which the submit handler treats as no selection.
     */
    private boolean road1Selected;
    private boolean road2Selected;
    private boolean road3Selected;
    private boolean road4Selected;
    /**
     * Aon flags sent next to the selection flags. A road's flag can only be true while that road
     * is selected: selecting a road sets its own flag to true and the other three to false, and
     * the label and check text handlers only change the flag of a selected road.
     */
    private boolean road1Aon;
    private boolean road2Aon;
    private boolean road3Aon;
    private boolean road4Aon;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there looks up
        // views in this layout.
        setContentView(R.layout.activity_switch_notify_road_set);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        Button bt_submit = (Button) findViewById(R.id.submit_btn);
        fourthRoadLayout = (LinearLayout) findViewById(R.id.four_road_layout);
        secondRoadLayout = (LinearLayout) findViewById(R.id.second_road_layout);
        thirdRoadLayout = (LinearLayout) findViewById(R.id.third_road_layout);

        road1Container = (RelativeLayout) findViewById(R.id.road1_container);
        road2Container = (RelativeLayout) findViewById(R.id.road2_container);
        road3Container = (RelativeLayout) findViewById(R.id.road3_container);
        road4Container = (RelativeLayout) findViewById(R.id.road4_container);

        firstDivider = findViewById(R.id.first_divider);
        secondDivider = findViewById(R.id.second_divider);
        thirdDivider = findViewById(R.id.third_divider);

        //名字的textview
        noteText1 = (TextView) findViewById(R.id.note_text1);
        noteText2 = (TextView) findViewById(R.id.note_text2);
        noteText3 = (TextView) findViewById(R.id.note_text3);
        noteText4 = (TextView) findViewById(R.id.note_text4);
        //icon图片
        road1Icon = (ImageView) findViewById(R.id.road1_Icon);
        road2Icon = (ImageView) findViewById(R.id.road2_Icon);
        road3Icon = (ImageView) findViewById(R.id.road3_Icon);
        road4Icon = (ImageView) findViewById(R.id.road4_Icon);

        road1Label = (TextView) findViewById(R.id.road1_label);
        road2Label = (TextView) findViewById(R.id.road2_label);
        road3Label = (TextView) findViewById(R.id.road3_label);
        road4Label = (TextView) findViewById(R.id.road4_label);

        road1CheckText = (TextView) findViewById(R.id.road1_checked_text);
        road2CheckText = (TextView) findViewById(R.id.road2_checked_text);
        road3CheckText = (TextView) findViewById(R.id.road3_checked_text);
        road4CheckText = (TextView) findViewById(R.id.road4_checked_text);


        // Sylarex devices are classified by their own subtype, and all other devices by slave
        // type. Both branches hide the same rows for the same gang count.
        if (GlobalData.editHost.mMainType == DeviceMainType.SYLAREX) {
            // The raw subtype is converted to a Sylarex type before being matched against the
            // feedback-switch cases.
            switch (DeviceUtils.toSylarexType(GlobalData.editHost.mSubType)) {
                case FEEDBACK_SWITCH_1:
                    // One gang: all three optional row layouts and all three dividers are hidden.
                    fourthRoadLayout.setVisibility(View.GONE);
                    secondRoadLayout.setVisibility(View.GONE);
                    thirdRoadLayout.setVisibility(View.GONE);

                    firstDivider.setVisibility(View.GONE);
                    secondDivider.setVisibility(View.GONE);
                    thirdDivider.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_2:
                    // Two gangs: fourthRoadLayout and firstDivider stay visible, while the second
                    // and third row layouts and their dividers are hidden.
                    secondRoadLayout.setVisibility(View.GONE);
                    thirdRoadLayout.setVisibility(View.GONE);

                    secondDivider.setVisibility(View.GONE);
                    thirdDivider.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_3:
                    // Three gangs: only thirdRoadLayout and thirdDivider are hidden.
                    thirdRoadLayout.setVisibility(View.GONE);
                    thirdDivider.setVisibility(View.GONE);
                    break;
                // Any other Sylarex subtype keeps all four rows visible.
                default:
                    break;
            }
        } else {
            // Non-Sylarex devices are classified through slaveUtil. A type that matches none of
            // the three gang checks keeps all four rows visible, as the Sylarex default case does.
            SlaveType type = GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType);
            if (GlobalData.slaveUtil.isOneGangFeedbackSwitch(type)) {
                fourthRoadLayout.setVisibility(View.GONE);
                secondRoadLayout.setVisibility(View.GONE);
                thirdRoadLayout.setVisibility(View.GONE);

                firstDivider.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
                thirdDivider.setVisibility(View.GONE);
            } else if (GlobalData.slaveUtil.isTwoGangFeedbackSwitch(type)) {
                secondRoadLayout.setVisibility(View.GONE);
                thirdRoadLayout.setVisibility(View.GONE);
                secondDivider.setVisibility(View.GONE);
                thirdDivider.setVisibility(View.GONE);
            } else if (GlobalData.slaveUtil.isThreeGangFeedbackSwitch(type)) {
                thirdRoadLayout.setVisibility(View.GONE);
                thirdDivider.setVisibility(View.GONE);
            }
        }

        // Note names are looked up by home id, device id and road index 1 to 4. All four are
        // fetched even when some rows are hidden.
        noteName1 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1);
        noteName2 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2);
        noteName3 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3);
        noteName4 = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4);

        // Container taps select a road. The label and check text taps wired below only change the
        // Aon flag of the road that is already selected.
        road1Container.setOnClickListener(this);
        road2Container.setOnClickListener(this);
        road3Container.setOnClickListener(this);
        road4Container.setOnClickListener(this);

        road1Label.setOnClickListener(this);
        road2Label.setOnClickListener(this);
        road3Label.setOnClickListener(this);
        road4Label.setOnClickListener(this);

        road1CheckText.setOnClickListener(this);
        road2CheckText.setOnClickListener(this);
        road3CheckText.setOnClickListener(this);
        road4CheckText.setOnClickListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // With nothing selected, only a warning toast is shown. The screen stays open and
                // no result is set.
                if (!road1Selected && !road2Selected && !road3Selected && !road4Selected) {
                    ToastUtils.show(context, R.string.warning_reminder);
                    return;
                } else {
                    // The first argument is always false; the next four are the selection flags
                    // and the last four the Aon flags, both in road order. Example: selecting road
                    // 2 and then tapping its check text gives (false, false, true, false, false,
                    // false, false, false, false).
                    SwitchCtrlInfo switchCtrlInfo = new SwitchCtrlInfo(false, road1Selected, road2Selected, road3Selected, road4Selected, road1Aon, road2Aon, road3Aon, road4Aon);
                    String parameter = GlobalData.soLib.conditionUtil.getFBSConditionValue(switchCtrlInfo);
                    // The caller receives the condition string under the CONDITION_VALUE extra
                    // with result code 11, and this screen then closes.
                    Intent intent = new Intent();
                    intent.putExtra("CONDITION_VALUE", parameter);
                    setResult(11, intent);
                    finish();
                }
            }
        });
        noteText1.setText(noteName1);
        noteText2.setText(noteName2);
        noteText3.setText(noteName3);
        noteText4.setText(noteName4);

    }

    @Override
    public void onClick(View v) {
        // Only container taps change which road is selected. Label and check text taps just set or
        // clear the Aon flag of a road that is already selected.
        switch (v.getId()) {
            // Selecting a road clears the selection of the other roads
            case R.id.road1_container:
                // Tapping the container of the road that is already selected does nothing, so an
                // Aon flag the user cleared is not reset to true. Otherwise road 1 becomes the
                // only selected road with its Aon flag on by default; its label is highlighted,
                // and every other label and check text is set to dark gray.
                if (!road1Selected) {
                    road1Selected = true;
                    road2Selected = false;
                    road3Selected = false;
                    road4Selected = false;
                    road2Aon = false;
                    road3Aon = false;
                    road4Aon = false;
                    road1Aon = true;
                    road1Label.setTextColor(getResources().getColor(R.color.textMainColorPress));
                    road1CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    Log.e("SwitchConditionSet", " isAon:" + road1Aon);
                    road2Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road2CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road3Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road3CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road4Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road4CheckText.setTextColor(getResources().getColor(R.color.dark_gray));

                    // Icons are set as view backgrounds: the on icon for the chosen road and off
                    // icons for the other three, so exactly one icon shows as on.
                    road1Icon.setBackgroundResource(R.mipmap.condition_one_on_icon);
                    road2Icon.setBackgroundResource(R.mipmap.condition_two_off_icon);
                    road3Icon.setBackgroundResource(R.mipmap.condition_three_off_icon);
                    road4Icon.setBackgroundResource(R.mipmap.condition_four_off_icon);
                }
                break;
            case R.id.road2_container:
                // Same steps as for road 1, with road 2 as the only selection and its Aon flag on.
                if (!road2Selected) {
                    road2Selected = true;
                    road1Selected = false;
                    road3Selected = false;
                    road4Selected = false;
                    road1Aon = false;
                    road3Aon = false;
                    road4Aon = false;
                    road2Aon = true;
                    road2Label.setTextColor(getResources().getColor(R.color.textMainColorPress));
                    road2CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road1Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road1CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road3Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road3CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road4Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road4CheckText.setTextColor(getResources().getColor(R.color.dark_gray));

                    road1Icon.setBackgroundResource(R.mipmap.condition_one_off_icon);
                    road2Icon.setBackgroundResource(R.mipmap.condition_two_on_icon);
                    road3Icon.setBackgroundResource(R.mipmap.condition_three_off_icon);
                    road4Icon.setBackgroundResource(R.mipmap.condition_four_off_icon);

                }
                break;
            case R.id.road3_container:
                // Same steps as for road 1, with road 3 as the only selection.
                if (!road3Selected) {
                    road3Selected = true;
                    road1Selected = false;
                    road2Selected = false;
                    road4Selected = false;
                    road1Aon = false;
                    road2Aon = false;
                    road4Aon = false;
                    road3Aon = true;
                    road3Label.setTextColor(getResources().getColor(R.color.textMainColorPress));
                    road3CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road2Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road2CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road1Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road1CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road4Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road4CheckText.setTextColor(getResources().getColor(R.color.dark_gray));

                    road1Icon.setBackgroundResource(R.mipmap.condition_one_off_icon);
                    road2Icon.setBackgroundResource(R.mipmap.condition_two_off_icon);
                    road3Icon.setBackgroundResource(R.mipmap.condition_three_on_icon);
                    road4Icon.setBackgroundResource(R.mipmap.condition_four_off_icon);
                }
                break;
            case R.id.road4_container:
                // Same steps as for road 1, with road 4 as the only selection.
                if (!road4Selected) {
                    road4Selected = true;
                    road1Selected = false;
                    road2Selected = false;
                    road3Selected = false;
                    road1Aon = false;
                    road2Aon = false;
                    road3Aon = false;
                    road4Aon = true;
                    road4Label.setTextColor(getResources().getColor(R.color.textMainColorPress));
                    road4CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road2Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road2CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road3Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road3CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                    road1Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road1CheckText.setTextColor(getResources().getColor(R.color.dark_gray));

                    road1Icon.setBackgroundResource(R.mipmap.condition_one_off_icon);
                    road2Icon.setBackgroundResource(R.mipmap.condition_two_off_icon);
                    road3Icon.setBackgroundResource(R.mipmap.condition_three_off_icon);
                    road4Icon.setBackgroundResource(R.mipmap.condition_four_on_icon);
                }
                break;
            case R.id.road1_label:
                // The label turns Aon on: it highlights the label and dims the check text. A tap
                // on a road that isn't selected is ignored, so the other roads' Aon flags stay
                // false.
                if (road1Selected) {
                    road1Aon = true;
                    road1Label.setTextColor(getResources().getColor(R.color.textMainColorPress));
                    road1CheckText.setTextColor(getResources().getColor(R.color.dark_gray));

                }
                break;
            case R.id.road1_checked_text:
                // The check text clears Aon and moves the highlight to itself, while road 1 stays
                // selected. Submitting then sends road 1 with its Aon flag false.
                if (road1Selected) {
                    road1Aon = false;
                    road1Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road1CheckText.setTextColor(getResources().getColor(R.color.textMainColorPress));

                }
                break;
            case R.id.road2_label:
                // Same rule as road 1's label: it works only while road 2 is selected.
                if (road2Selected) {
                    road2Aon = true;
                    road2Label.setTextColor(getResources().getColor(R.color.textMainColorPress));
                    road2CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                break;
            case R.id.road2_checked_text:
                // Same rule as road 1's check text, applied to road 2.
                if (road2Selected) {
                    road2Aon = false;
                    road2Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road2CheckText.setTextColor(getResources().getColor(R.color.textMainColorPress));

                }
                break;
            case R.id.road3_label:
                // Sets road 3's Aon flag only while road 3 is selected.
                if (road3Selected) {
                    road3Aon = true;
                    road3Label.setTextColor(getResources().getColor(R.color.textMainColorPress));
                    road3CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                break;
            case R.id.road3_checked_text:
                // Clears road 3's Aon flag only while road 3 is selected.
                if (road3Selected) {
                    road3Aon = false;
                    road3Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road3CheckText.setTextColor(getResources().getColor(R.color.textMainColorPress));
                }
                break;
            case R.id.road4_label:
                // Sets road 4's Aon flag only while road 4 is selected.
                if (road4Selected) {
                    road4Aon = true;
                    road4Label.setTextColor(getResources().getColor(R.color.textMainColorPress));
                    road4CheckText.setTextColor(getResources().getColor(R.color.dark_gray));
                }
                break;
            case R.id.road4_checked_text:
                // Clears road 4's Aon flag only while road 4 is selected.
                if (road4Selected) {
                    road4Aon = false;
                    road4Label.setTextColor(getResources().getColor(R.color.dark_gray));
                    road4CheckText.setTextColor(getResources().getColor(R.color.textMainColorPress));

                }
                break;

        }
    }
}
