/*
 * Binds one row of a scene editor list, which shows either a single scene condition or a single
 * scene action taken from an ActionConditionData. The constructor caches every child view of an
 * item layout that holds both a condition block and an action block. update then makes one block
 * visible according to data.type and fills it from conditionInfos or actionInfos at the given
 * position. Condition text comes from decoding ConditionInfo.mValue through
 * GlobalData.soLib.conditionUtil, on a branch chosen by condition type, then device main type,
 * then slave type. Action text comes from SceneUtils. The isAdmin flag, fixed at construction,
 * decides whether the action row shows its arrow icons.
 */
package com.sylarex.newthinker.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.gl.ConditionInfo;
import com.gl.ConnectModuleConditionInfo;
import com.gl.DeviceInfo;
import com.gl.MacroActionType;
import com.gl.PlugConditionInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SwitchCtrlInfo;

/**
 * One holder serves both condition rows and action rows. Because RecyclerView reuses holders,
 * update has to set visibility and text on every call rather than relying on what an earlier bind
 * left behind.
 */
public class SceneActionConditionHolder extends RecyclerView.ViewHolder {
    /**
     * Top-level containers: exactly one of them is visible after update, llCondition for condition
     * rows and llAction for action rows.
     */
    private LinearLayout llCondition,llAction;
    /**
     * Inside the condition block, llDevCon holds the device-style layout (name plus action text)
     * and llTimeCon holds the time-style layout (title, start, end, repeat). Each condition branch
     * shows one of them and hides the other.
     */
    private LinearLayout  llDevCon,llTimeCon;
    /**
     * Condition texts. conName and conditionAction belong to the device layout, duration is shown
     * only for type 0 rows, and validTime, startTime and endTime belong to the time layout.
     */
    private TextView conName,startTime,endTime,conditionAction,duration,validTime;
    /**
     * Action texts: the target name, the delay description, the action description, and repeat,
     * which the time-style condition layout uses.
     */
    private TextView actionName,timeDely,action,repeat;
    /**
     * Arrow icons on the action row. They are visible only when isAdmin is true, which presumably
     * signals that the delay and action can be edited.
     */
    private ImageView timeDelyIv,actionIv;
    /**
     * Set once in the constructor and read on every action bind. A holder therefore keeps the
     * admin state it was created with.
     */
    private boolean isAdmin;

    /**
     * Looks up all views once so that update does no findViewById work. The item layout must
     * contain every id used here; a missing id would leave its field null and make update fail
     * when it touches that view.
     */
    public SceneActionConditionHolder(View itemView,boolean isAdmin) {
        super(itemView);
        this.isAdmin = isAdmin;
        llCondition = (LinearLayout) itemView.findViewById(R.id.ll_condition);
        llAction = (LinearLayout) itemView.findViewById(R.id.ll_action);

        llDevCon=(LinearLayout) itemView.findViewById(R.id.ll_dev_con);
        llTimeCon=(LinearLayout) itemView.findViewById(R.id.ll_time_con);
        conName = (TextView) itemView.findViewById(R.id.tv_condition_name);
        conditionAction = (TextView) itemView.findViewById(R.id.tv_condition_action_name);
        startTime = (TextView) itemView.findViewById(R.id.tv_start_time);
        repeat = (TextView) itemView.findViewById(R.id.tv_repeat);
        endTime = (TextView) itemView.findViewById(R.id.tv_end_time);
        duration = (TextView) itemView.findViewById(R.id.tv_duration_time);
        validTime = (TextView) itemView.findViewById(R.id.tv_title_time);

        actionName = (TextView) itemView.findViewById(R.id.tv_action_name);
        timeDely = (TextView) itemView.findViewById(R.id.tv_delay_time);
        action = (TextView) itemView.findViewById(R.id.tv_action);
        timeDelyIv = (ImageView) itemView.findViewById(R.id.iv_delay_time_arrow);
        actionIv = (ImageView) itemView.findViewById(R.id.iv_dev_arrow);
    }


    /**
     * Fills the row for entry position of the list chosen by data.type. Condition types index
     * data.conditionInfos and other types index data.actionInfos, so position must be valid for
     * that list or get throws IndexOutOfBoundsException. Every condition branch picks its device
     * or time layout and writes its texts; the action branch delegates the wording to SceneUtils.
     */
    public void update(ActionConditionData data, int position) {
        // The item view's context supplies localized strings for every branch below.
        Context context = itemView.getContext();

        // types 0 and 1 are condition rows, any other type is an action row
        if (data.type == 0 || data.type == 1) {
            // Both containers are set explicitly because a recycled holder may last have shown an
            // action row.
            llCondition.setVisibility(View.VISIBLE);
            llAction.setVisibility(View.GONE);
            ConditionInfo info = data.conditionInfos.get(position);
            // The order of the case labels does not matter to Java. The default label placed
            // second still catches only those mType values that none of the named cases match.
            switch (info.mType) {
                // The begin and end values are passed to formatMinutesAsClock, and mWeek is
                // narrowed to a byte before describeWeekdays sees it. Only its low 8 bits take
                // part.
                case VALID_TIME:
                    llDevCon.setVisibility(View.GONE);
                    llTimeCon.setVisibility(View.VISIBLE);
                    validTime.setText(context.getResources().getString(R.string.text_effect_time));
                    startTime.setText(context.getResources().getString(R.string.text_pick_begin_time) + TimeUtils.formatMinutesAsClock(info.mBegin));
                    endTime.setText(context.getResources().getString(R.string.text_pick_end_time) + TimeUtils.formatMinutesAsClock(info.mEnd));
                    repeat.setText(context.getResources().getString( R.string.text_repeat) +TimeUtils.describeWeekdays( (byte) info.mWeek, context));
                    break;
                // Any condition type not named in this switch is shown as a run-time condition.
                // The weekday description goes in startTime, the time of day in endTime, and
                // repeat is cleared.
                default:
                    llDevCon.setVisibility(View.GONE);
                    llTimeCon.setVisibility(View.VISIBLE);
                    validTime.setText(context.getResources().getString(R.string.text_need_run_time));
                    startTime.setText(TimeUtils.describeWeekdays( (byte) info.mWeek, context));
                    // Cleared so that repeat text from a VALID_TIME row bound earlier does not
                    // remain on a reused holder.
                    repeat.setText("");
                    endTime.setText(TimeUtils.formatMinutesAsClock(info.mTime));
                    break;
                // DEVICE and UNLOCK share one path. The device behind the condition is looked up,
                // and its main type and then its subtype or slave type decide how mValue is
                // decoded.
                case DEVICE:
                case UNLOCK:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);

                    // A null result means the condition refers to a device that cannot be found.
                    // The row then shows the invalid-device label and a single space as its action
                    // text.
                    DeviceInfo deviceInfo = SceneUtils.findConditionDevice(info);
                    if (deviceInfo == null) {
                        conName.setText( context.getResources().getString(R.string.text_invalid_dev));
                        conditionAction.setText(" ");
                    } else {//dev find
                        // This path names the device through AddDevUtils. The humidity,
                        // temperature, illuminance and location branches use deviceInfo.mName
                        // directly.
                        conName.setText(AddDevUtils.getDeviceDisplayName(context, deviceInfo));

                        // RF315M devices get a fixed description and SYLAREX devices are split by
                        // subtype. Every other main type is resolved through its slave type.
                        switch (deviceInfo.mMainType) {
                            case RF315M:
                                conditionAction.setText(R.string.text_operation_one);
                                break;
                            case SYLAREX:
                                // The raw subtype is converted to a SYLAREX subtype enum. Plugs
                                // and feedback switches are matched below.
                                switch (DeviceUtils.toSylarexType(deviceInfo.mSubType)) {
                                    case PLUG:
                                    case PLUG_POWER:
                                    case PLUG_FOUR:
                                        // The plug condition is decoded from mValue. In power mode
                                        // the text tells whether uploading of electricity starts
                                        // or stops; otherwise it shows only the on or off state of
                                        // channel A.
                                        PlugConditionInfo socketInfo = GlobalData.soLib.conditionUtil.getWiFiSocketConditionInfo(info.mValue);
                                        if (socketInfo.mIsPowerMode) {
                                            if (socketInfo.mIsPowerStart) {
                                                conditionAction.setText(R.string.text_start_uploading_electricity);
                                            } else {
                                                conditionAction.setText(R.string.text_stop_uploading_electricity);
                                            }
                                        } else {
                                            if (socketInfo.mSwitchCtrlInfo.mAOn) {
                                                conditionAction.setText(R.string.text_on);
                                            } else {
                                                conditionAction.setText(R.string.text_off);
                                            }
                                        }
                                        // Only type 0 condition rows show a duration. The other
                                        // condition type clears the field so that a value from an
                                        // earlier bind does not linger.
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                    case FEEDBACK_SWITCH_1:
                                    case FEEDBACK_SWITCH_2:
                                    case FEEDBACK_SWITCH_3:
                                    case FEEDBACK_SWITCH_4:
                                        // Each channel A to D appears only if its ctrl flag is
                                        // set, as its letter followed by the localized on or off
                                        // text. For example, A controlled and on with C controlled
                                        // and off gives "A" + on text + "C" + off text, and no
                                        // channel flagged gives an empty string.
                                        SwitchCtrlInfo switchInfo = GlobalData.soLib.conditionUtil.getFBSConditionInfo(info.mValue);
                                        StringBuffer sb = new StringBuffer();
                                        if (switchInfo.mACtrl) {
                                            sb.append("A");
                                            if (switchInfo.mAOn) {
                                                sb.append(context.getResources().getString(R.string.text_on));
                                            } else {
                                                sb.append(context.getResources().getString(R.string.text_off));
                                            }
                                        }
                                        if (switchInfo.mBCtrl) {
                                            sb.append("B");
                                            if (switchInfo.mBOn) {
                                                sb.append(context.getResources().getString(R.string.text_on));
                                            } else {
                                                sb.append(context.getResources().getString(R.string.text_off));
                                            }
                                        }
                                        if (switchInfo.mCCtrl) {
                                            sb.append("C");
                                            if (switchInfo.mCOn) {
                                                sb.append(context.getResources().getString(R.string.text_on));
                                            } else {
                                                sb.append(context.getResources().getString(R.string.text_off));
                                            }
                                        }
                                        if (switchInfo.mDCtrl) {
                                            sb.append("D");
                                            if (switchInfo.mDOn) {
                                                sb.append(context.getResources().getString(R.string.text_on));
                                            } else {
                                                sb.append(context.getResources().getString(R.string.text_off));
                                            }
                                        }
                                        conditionAction.setText(sb.toString());
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                }
                                break;
                            default:
                                // Main types other than RF315M and SYLAREX are classified by slave
                                // type, which is resolved from the subtype. The inner switch picks
                                // the decoder and wording.
                                SlaveType type = GlobalData.slaveUtil.getSlaveType(deviceInfo.mSubType);
                                switch (type) {
                                    case SHAKE_SENSOR:
                                        // For a shake sensor mValue must be a decimal integer
                                        // string, or Integer.valueOf throws NumberFormatException
                                        // out of update. A value of 0 reads as shake and any other
                                        // value as free fall.
                                        int state = Integer.valueOf(info.mValue);
                                        if (state == 0) {
                                            conditionAction.setText(R.string.text_shake);
                                        } else {
                                            conditionAction.setText(R.string.text_free_fall);
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                    case WATER_LEAK_SENSOR:
                                        // The water leak, smoke, motion and door branches all
                                        // decode with getDoorMotionState. A true result selects
                                        // the event wording (water, smoke, motion, opened) and
                                        // false selects the matching none wording.
                                        if (GlobalData.soLib.conditionUtil.getDoorMotionState(info.mValue)) {
                                            conditionAction.setText( context.getResources().getString(R.string.text_have_water));
                                        } else {
                                            conditionAction.setText(  context.getResources().getString(R.string.text_none_water));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                    case SMOKE_SENSOR:
                                        if (GlobalData.soLib.conditionUtil.getDoorMotionState(info.mValue)) {
                                            conditionAction.setText(  context.getResources().getString(R.string.text_smoke));
                                        } else {
                                            conditionAction.setText(  context.getResources().getString(R.string.smoke_none));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                    case MOTION_SENSOR:
                                        if (GlobalData.soLib.conditionUtil.getDoorMotionState(info.mValue)) {
                                            conditionAction.setText( context.getResources().getString(R.string.motion_sensor_event));
                                        } else {
                                            conditionAction.setText( context.getResources().getString(R.string.motion_sensor_none));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                    case DOOR_SENSOR:
                                        if (GlobalData.soLib.conditionUtil.getDoorMotionState(info.mValue)) {
                                            conditionAction.setText( context.getResources().getString(R.string.door_sensor_event));
                                        } else {
                                            conditionAction.setText( context.getResources().getString(R.string.door_sensor_none));
                                        }
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                    case MACRO_KEY_1:
                                    case MACRO_KEY_4:
                                        // The decoded road number is turned into a letter. The
                                        // text reads road label, space, letter, space, pressed
                                        // label, and no duration is set on this path.
                                        int slaveRoad = GlobalData.soLib.conditionUtil.getMacroBoradRoad(info.mValue);
                                        // 65 is the character code of 'A', so road 1 gives 'A',
                                        // road 2 gives 'B' and road 4 gives 'D'. Road 0 gives 64,
                                        // which is '@'. Because of the byte cast, differences
                                        // outside -128 to 127 wrap before the addition.
                                        slaveRoad = 65 + (byte) (slaveRoad - 1);
                                        StringBuffer sb = new StringBuffer().append( context.getResources().getString(R.string.text_road)).append( " ").
                                                append( (char) slaveRoad).append( " ").
                                                append( context.getResources().getString(R.string.text_pressed));
                                        conditionAction.setText(sb.toString());

                                        break;
                                    case SECURITY_RC:
                                        // The remote's current state is read for the current home.
                                        // Only its safe-mode flag is used, to decide on the suffix
                                        // below.
                                        SlaveStateInfo curSlaveState = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                        int road = GlobalData.soLib.conditionUtil.getMacroBoradRoad(info.mValue);
                                        StringBuffer sbSecurity = new StringBuffer();
                                        sbSecurity.append(context.getResources().getString(R.string.text_pressed));
                                        // Road 1 maps to out, 2 to night and 3 to cancel. Every
                                        // other road value, including 0 or 4, falls to the panic
                                        // label.
                                        switch (road) {
                                            case 1:
                                                sbSecurity.append(context.getResources().getString(R.string.text_out));
                                                break;
                                            case 2:
                                                sbSecurity.append(context.getResources().getString(R.string.text_night));
                                                break;
                                            case 3:
                                                sbSecurity.append(context.getResources().getString(R.string.text_cancel));
                                                break;
                                            default:
                                                sbSecurity.append(context.getResources().getString(R.string.security_panic));
                                                break;
                                        }
                                        // The text reads pressed + mode label + key, for example
                                        // pressed, night, key for road 2.
                                        sbSecurity.append(context.getResources().getString(R.string.text_key));

                                        //如果是安全模式添加括号
                                        if (curSlaveState.mMacroPanelSafeMode && road != 3) {
                                            sbSecurity.append("(");
                                            sbSecurity.append(context.getResources().getString(R.string.text_safeMode));
                                            sbSecurity.append(")");
                                        }
                                        conditionAction.setText(sbSecurity.toString());

                                        break;
                                    case DOOR_LOCK_V2:
                                        // For a V2 door lock the wording is built by SceneUtils
                                        // from the condition and the device. The duration follows
                                        // the same type 0 rule as the other sensors.
                                        conditionAction.setText(SceneUtils.getPhysicalPasswordName(context,info,deviceInfo));
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                    case CONNECT_MODULE:
                                        // The connect-module payload is decoded from mValue, and
                                        // SceneUtils turns the decoded info into the displayed
                                        // description.
                                        ConnectModuleConditionInfo connectModuleInfo = GlobalData.soLib.conditionUtil
                                                .getConnectModuleInfo(info.mValue);
                                        String actionDescribe = SceneUtils.describeConnectModuleCondition(context, connectModuleInfo);
                                        conditionAction.setText(actionDescribe);
                                        if (data.type == 0) {
                                            duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                        }else {
                                            duration.setText("");
                                        }
                                        break;
                                    default://其它联动类设备
                                        // Only slave types that slaveUtil reports as feedback
                                        // switches are handled here. Any other unlisted slave type
                                        // sets no action text in this branch.
                                        if (GlobalData.slaveUtil.isFeedbackSwitch(type)) {
                                            // mValue is parsed as a decimal integer and compared
                                            // with 1000. Smaller values are read as a single road
                                            // press, and values of 1000 or more are decoded as
                                            // per-channel switch states. A non-numeric mValue
                                            // throws NumberFormatException.
                                            if(Integer.parseInt(info.mValue)< Integer.parseInt("1000")){
                                                int curRoad = GlobalData.soLib.conditionUtil.getMacroBoradRoad(info.mValue);
                                                // This uses the same letter mapping as the macro
                                                // keys: road 3 gives 65 + 2 = 67, which is 'C'.
                                                curRoad = 65 + (byte) (curRoad - 1);
                                                StringBuffer sbCur = new StringBuffer().append( context.getResources().getString(R.string.text_road)).append( " ").
                                                        append( (char) curRoad).append( " ").
                                                        append( context.getResources().getString(R.string.text_pressed));
                                                conditionAction.setText(sbCur.toString());
                                            }else {
                                                // Uses the same letter plus on/off format as the
                                                // SYLAREX feedback switches above.
                                                SwitchCtrlInfo switchCtrlInfo = GlobalData.soLib.conditionUtil.getFBSConditionInfo(info.mValue);
                                                StringBuilder builder = new StringBuilder();
                                                if (switchCtrlInfo.mACtrl) {
                                                    builder.append("A");
                                                    if (switchCtrlInfo.mAOn) {
                                                        builder.append(context.getResources().getString(R.string.text_on));
                                                    } else {
                                                        builder.append(context.getResources().getString(R.string.text_off));
                                                    }
                                                }
                                                if (switchCtrlInfo.mBCtrl) {
                                                    builder.append("B");
                                                    if (switchCtrlInfo.mBOn) {
                                                        builder.append(context.getResources().getString(R.string.text_on));
                                                    } else {
                                                        builder.append(context.getResources().getString(R.string.text_off));
                                                    }
                                                }
                                                if (switchCtrlInfo.mCCtrl) {
                                                    builder.append("C");
                                                    if (switchCtrlInfo.mCOn) {
                                                        builder.append(context.getResources().getString(R.string.text_on));
                                                    } else {
                                                        builder.append(context.getResources().getString(R.string.text_off));
                                                    }
                                                }
                                                if (switchCtrlInfo.mDCtrl) {
                                                    builder.append("D");
                                                    if (switchCtrlInfo.mDOn) {
                                                        builder.append(context.getResources().getString(R.string.text_on));
                                                    } else {
                                                        builder.append(context.getResources().getString(R.string.text_off));
                                                    }
                                                }
                                                conditionAction.setText(builder.toString());
                                                // The duration is set only on the switch-state path.
                                                // The road-press path above leaves it untouched.
                                                if (data.type == 0) {
                                                    duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                                                }else {
                                                    duration.setText("");
                                                }
                                            }
                                        }
                                        break;
                                }
                        }
                    }
                    break;
                case HUMIDITY:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // Humidity, temperature and illuminance share one pattern: find the device,
                    // show its raw mName, then build label + more or less + value + unit from
                    // mValue.
                    DeviceInfo deviceInfo2 = SceneUtils.findConditionDevice(info);
                    if (deviceInfo2 == null) {
                        conName.setText( context.getResources().getString(R.string.text_invalid_dev));
                        conditionAction.setText(" ");
                    } else {
                        conName.setText(deviceInfo2.mName);
                        StringBuffer sb = new StringBuffer();
                        sb.append( context.getResources().getString(R.string.text_room_humi));
                        // getTempHumBigger decides between the more-than and less-than wording,
                        // and the same decoder serves the temperature branch.
                        if (GlobalData.soLib.conditionUtil.getTempHumBigger(info.mValue)) {//大于
                            sb.append(context.getResources().getString( R.string.text_more));
                        } else {
                            sb.append( context.getResources().getString( R.string.text_less));
                        }
                        // The threshold is appended as decoded followed by "%". For example, a
                        // decoded value of 60 with the bigger flag set reads humidity label, more
                        // label, "60%".
                        sb.append(GlobalData.soLib.conditionUtil.getTempHumValue(info.mValue)).append( "%");

                        conditionAction.setText(sb);
                    }
                    break;
                case TEMPERATURE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo deviceInfo3 = SceneUtils.findConditionDevice(info);
                    if (deviceInfo3 == null) {
                        conName.setText( context.getResources().getString(R.string.text_invalid_dev));
                        conditionAction.setText(" ");
                    } else {
                        conName.setText(deviceInfo3.mName);
                        StringBuffer sb = new StringBuffer();
                        sb.append( context.getResources().getString(R.string.text_room_temp));
                        if (GlobalData.soLib.conditionUtil.getTempHumBigger(info.mValue)) {//大于
                            sb.append(context.getResources().getString( R.string.text_more));
                        } else {
                            sb.append( context.getResources().getString( R.string.text_less));
                        }
                        // This uses the same decoders as humidity but appends "°C", so a decoded
                        // 26 with the flag clear reads temperature label, less label, "26°C".
                        sb.append(GlobalData.soLib.conditionUtil.getTempHumValue(info.mValue)).append( "°C");
                        String tempStr = sb.toString();
                        conditionAction.setText(tempStr);
                    }
                    break;
                case ILLUMINANCE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    DeviceInfo deviceInfo4 = SceneUtils.findConditionDevice(info);
                    if (deviceInfo4 == null) {
                        conName.setText( context.getResources().getString(R.string.text_invalid_dev));
                        conditionAction.setText(" ");
                    } else {
                        conName.setText(deviceInfo4.mName);
                        StringBuffer sb = new StringBuffer();
                        sb.append( context.getResources().getString(R.string.text_illuminance));
                        // Illuminance uses its own bigger and value decoders instead of the
                        // temperature and humidity ones, and appends "LUX" to the value.
                        if (GlobalData.soLib.conditionUtil.getIlluminanceBigger(info.mValue)) {//大于
                            sb.append(context.getResources().getString( R.string.text_more));
                        } else {
                            sb.append( context.getResources().getString( R.string.text_less));
                        }
                        sb.append(GlobalData.soLib.conditionUtil.getIlluminanceValue(info.mValue)).append( "LUX");
                        conditionAction.setText(sb.toString());
                    }
                    break;
                case LOCATION://地理位置条件
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // The name is cleared first because only location type 2 names a device. The
                    // other location types leave the name empty.
                    conName.setText("");
                    // Both the location type and the event flag are decoded from mValue. The event
                    // flag picks the entering or arriving wording when true and the leaving
                    // wording when false.
                    byte locationType = GlobalData.soLib.conditionUtil.getLocationType(info.mValue);
                    boolean locationEvent = GlobalData.soLib.conditionUtil.getLocationEvent(info.mValue);
                    switch (locationType) {
                        // Type 0 is the home geofence: entering or leaving home.
                        case 0:
                            String str = locationEvent ? context.getResources().getString(R.string.text_enter_home)
                                    : context.getResources().getString(R.string.text_leave_home);
                            conditionAction.setText(str);
                            break;
                        case 1:
                            // Type 1 shows a fixed intelligent-return text and ignores the event
                            // flag.
                            conditionAction.setText(R.string.text_intelligent_return);
                            break;
                        case 2:
                            // Type 2 is tied to a device. A missing device shows the
                            // invalid-device label with a blank action; otherwise the device name
                            // is shown with the arrive or leave wording.
                            DeviceInfo infoDev = SceneUtils.findConditionDevice(info);
                            if (infoDev == null) {
                                conName.setText(R.string.text_invalid_dev);
                                conditionAction.setText(" ");
                            } else {
                                conName.setText(infoDev.mName);
                                if (locationEvent) {
                                    conditionAction.setText(R.string.text_arrive_departure);
                                }else {
                                    conditionAction.setText(R.string.text_leave_departure);
                                }
                            }
                            break;
                        case 3:
                            // Type 3 is a critical-point condition: reaching it when the event
                            // flag is true and leaving it when false.
                            if (locationEvent) {
                                conditionAction.setText(R.string.text_get_critical_point);
                            }else {
                                conditionAction.setText(R.string.text_leave_critical_point);
                            }
                            break;
                    }
                    // The duration rule applies to every location type, including values of
                    // locationType outside 0 to 3.
                    if (data.type == 0) {
                        duration.setText(TimeUtils.formatDuration(context,info.mDuration));
                    }else {
                        duration.setText("");
                    }
                    break;
                case SECURITY_MODE:
                    llDevCon.setVisibility(View.VISIBLE);
                    llTimeCon.setVisibility(View.GONE);
                    // A security-mode condition has no action text. The mode itself (leave, home,
                    // night or disarm) is shown as the name.
                    conditionAction.setText("");
                    switch (info.mSecurityType) {
                        case LEAVE:
                            conName.setText( context.getResources().getString(R.string.text_security_mode_out));
                            break;
                        case HOME:
                            conName.setText( context.getResources().getString(R.string.text_security_mode_home));
                            break;
                        case NIGHT:
                            conName.setText( context.getResources().getString(R.string.text_security_mode_night));
                            break;
                        case DISARM:
                            conName.setText( context.getResources().getString(R.string.text_security_mode_disarm));
                            break;
                    }
                    break;
            }

        } else {//action
            llCondition.setVisibility(View.GONE);
            llAction.setVisibility(View.VISIBLE);
            // For action rows position indexes actionInfos, which is a separate list from
            // conditionInfos.
            MarcoActionInfo info = data.actionInfos.get(position);

            // Macro-type actions are checked before the device null test, so they are described
            // even when deviceInfo is null. Only non-macro actions with no device fall to the
            // invalid wording.
            if (info.actionInfo != null && info.actionInfo.mType == MacroActionType.MACRO) {
                actionName.setText(SceneUtils.describeActionTarget(context, info));
                action.setText(SceneUtils.describeAction(context, info));

            } else if (info.deviceInfo == null) {//操作的联动无效
                // The row then shows the invalid-device label as its target and the nothing label
                // as its action.
                actionName.setText(R.string.text_invalid_dev);
                action.setText(R.string.text_nothing);
            } else {
                // A valid device action uses the same SceneUtils describers as the macro branch.
                actionName.setText(SceneUtils.describeActionTarget(context, info));
                action.setText(SceneUtils.describeAction(context, info));
            }
            // The delay text is set for every action, whichever branch above produced the name and
            // action.
            timeDely.setText(SceneUtils.describeDelay(info, context));
            // Both arrows are set on each bind. A holder created for a non-admin never shows them.
            if (isAdmin) {
                timeDelyIv.setVisibility(View.VISIBLE);
                actionIv.setVisibility(View.VISIBLE);
            }else {
                timeDelyIv.setVisibility(View.GONE);
                actionIv.setVisibility(View.GONE);
            }

        }

    }
}
