/*
 * Turns the encoded values of macro actions and conditions into display text, and builds the
 * device lists that a condition or action picker shows. Each describer decodes a value string
 * through GlobalData.soLib.actionUtil or conditionUtil into a state object. It then joins string
 * resources from the passed Context with numbers from that state. describeAction and
 * describeMacroTriggers choose the describer by main type and sub type. The collect and load
 * methods read the shared GlobalData.macroFullInfo trigger and addition lists to flag devices the
 * macro already uses, and most methods read GlobalData.currentHome, so a home must be selected
 * before they run.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.gl.AcManageCtrlInfo;
import com.gl.AcPanelStateInfo;
import com.gl.ActionInfo;
import com.gl.CenterLinkInfo;
import com.gl.ColorBulbState;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.ConnectModuleConditionInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbAcCtrlInfo;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DoorLockPhysicalPassword;
import com.gl.SylarexType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.LightSwitchState;
import com.gl.MacroActionType;
import com.gl.MacroInfo;
import com.gl.PlugConditionInfo;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;
import com.gl.SwitchActionType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景动作或条件描述工具类
 */
public class SceneUtils {

    /**
     * Describes a colour bulb action. The state is decoded from actionInfo.mValue, so the action
     * must have actionInfo set. When the bulb is on and its mode equals one of the ten preset
     * BulbModeType modes, the text is that mode's label in square brackets followed by a suffix
     * resource. Any other mode falls to the colour branch, and an off bulb gives one fixed string.
     * The result is a SpannableStringBuilder so that a colour span can be attached further down.
     */
    public static SpannableStringBuilder describeColorBulbAction(MarcoActionInfo marcoInfo, Context mContext) {
        StringBuffer stringBuffer = new StringBuffer();
        ColorBulbState colorBulbState = GlobalData.soLib.actionUtil.getColorBulbActionInfo(marcoInfo.actionInfo.mValue);
        if (colorBulbState.mOnOff) {
            if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
                // The preset branches differ only in the label inside the brackets. The suffix
                // after the brackets is the same resource for all ten modes.
                stringBuffer.append("[").append(mContext.getString(2131756014)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756019)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756017)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756018)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756016)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756004)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756005)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756006)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756007)).append("]").append(mContext.getString(2131756696));
            } else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
                stringBuffer.append("[").append(mContext.getString(2131756008)).append("]").append(mContext.getString(2131756696));
            } else {
                // Reached for a mode that matches none of the presets. The RGB values are only
                // logged here; the colour can reach the text only through the span applied below,
                // never as numbers.
                Log.e("SpannableStringBuilder", "getColorBulbAction: " + "colorBulbState.mRed = " + colorBulbState.mRed + "colorBulbState.mGreen = " + colorBulbState.mGreen + "colorBulbState.mBlue = " + colorBulbState.mBlue);
                stringBuffer.append(mContext.getString(2131756010)).append("  ");
                // The brightness is appended as a bare number with no unit. For example,
                // mBrightness 80 gives the label followed by 80.
                stringBuffer.append(mContext.getResources().getString(2131756011)).append(colorBulbState.mBrightness);
            }
        } else {
            // An off bulb ignores mode, colour and brightness entirely.
            stringBuffer.append(mContext.getResources().getString(2131757056));
        }
        String string = stringBuffer.toString();
        SpannableStringBuilder textStr = new SpannableStringBuilder(string);
        // Only text that contains the ● character gets a span. indexOf finds the first one, so the
        // span covers that single character (start k, end k + 1) and any later ● stays uncoloured.
        // With mRed 255, mGreen 0 and mBlue 0, the span colour is Color.argb(0xff, 255, 0, 0),
        // which is opaque red. Text from the preset or off branches gets a span only if its
        // resources contain ●.
        if (string.contains("●")) {
            Log.e("SpannableStringBuilder", "getColorBulbAction: "+ string);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.argb(0xff, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue));
            textStr.setSpan(span, string.indexOf("●"), string.indexOf("●") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return textStr;
    }


    /**
     * Describes a database air-conditioner action, for either a macro action or a timer action. A
     * power state of 0 selects the mode-and-temperature text, and any other power state gives one
     * fixed string. For example, mPowerState 0, mMode 1 and mTemperature 26 give the prefix
     * resource, the mode-1 label and then 26°C.
     */
    public static String describeDbAcControl(MarcoActionInfo marcoInfo, Context mContext) {
        String powerStr = "";
        DbAcCtrlInfo acCtrlInfo;
        if (marcoInfo.actionInfo != null) {
            // actionInfo takes priority. timerAction is read only when actionInfo is null, so at
            // least one of the two must be set.
            acCtrlInfo = GlobalData.soLib.actionUtil.getDBACValue(marcoInfo.actionInfo.mValue);
        } else {
            acCtrlInfo = GlobalData.soLib.actionUtil.getDBACValue(marcoInfo.timerAction.mValue);
        }
        if (acCtrlInfo.mPowerState == 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(mContext.getResources().getString(2131757079));
            // Modes 0 to 4 each append a label. Any other mode appends nothing, so the text runs
            // straight from the prefix to the temperature.
            switch (acCtrlInfo.mMode) {
                case 0:
                    stringBuffer.append(mContext.getResources().getString(2131755757));
                    break;
                case 1:
                    stringBuffer.append(mContext.getResources().getString(2131755759));
                    break;
                case 2:
                    stringBuffer.append(mContext.getResources().getString(2131755758));
                    break;
                case 3:
                    stringBuffer.append(mContext.getResources().getString(2131755761));
                    break;
                case 4:
                    stringBuffer.append(mContext.getResources().getString(2131755760));
                    break;

                default:
                    break;
            }
            // The temperature is appended as a number followed by °C. For example, 26 gives 26°C.
            powerStr = stringBuffer.append(acCtrlInfo.mTemperature).append("°C").toString();
        } else {
            powerStr = mContext.getResources().getString(2131756101);
        }
        return powerStr;
    }

    /**
     * Describes an air-conditioner panel action. It reads only actionInfo, so the action passed
     * here must have actionInfo set. mPower true gives a prefix, a mode label and the temperature
     * with °C, while false gives one fixed string. Panel mode 0 reuses the label of database AC
     * mode 1, and panel mode 1 reuses that of database AC mode 4. Other panel modes add no label.
     */
    public static String describeAcPanelState(MarcoActionInfo marcoInfo, Context mContext) {
        String powerStr = "";
        AcPanelStateInfo acPanelInfo = GlobalData.soLib.actionUtil.acPanelState(marcoInfo.actionInfo.mValue);
        if (acPanelInfo.mPower) {
            StringBuffer panelStateSp = new StringBuffer();
            panelStateSp.append(mContext.getResources().getString(2131757080));
            switch (acPanelInfo.mMode) {
                case 0:
                    panelStateSp.append(mContext.getResources().getString(2131755759));
                    break;
                case 1:
                    panelStateSp.append(mContext.getResources().getString(2131755760));
                    break;

                default:
                    break;
            }
            powerStr = panelStateSp.append(acPanelInfo.mTemperature).append("°C").toString();
        } else {
            powerStr = mContext.getResources().getString(2131756102);
        }
        return powerStr;
    }

    /**
     * Builds a fixed label followed by the decoded curtain byte and a percent sign. For example,
     * state 40 gives the label, then 40%. StringBuilder has no byte overload, so the byte is
     * widened and written as a number. describeAction uses this method for the Sylarex
     * WIFI_CURTAIN case, while describeSlaveAction builds the same text inline for slave curtains.
     */
    public static String getCurtainStateText(MarcoActionInfo marcoInfo, Context mContext) {
        byte state = GlobalData.soLib.actionUtil.getCurtainState(marcoInfo.actionInfo.mValue);
        StringBuilder textStr = new StringBuilder();
        textStr.append(mContext.getResources().getString(2131757056)).append(state).append("%");
        return textStr.toString();
    }

    /**
     * Returns display text for one macro action by choosing a describer from the device main type
     * and sub type. Actions of type MACRO are handled first and never touch deviceInfo. Every
     * other action needs a non-null deviceInfo, because its mMainType is switched on. Each path
     * returns a non-null SpannableStringBuilder. Only the colour bulb path can carry a span; the
     * others wrap plain strings with valueOf.
     */
    public static SpannableStringBuilder describeAction(Context mContext, MarcoActionInfo marcoInfo) {
        ActionInfo actionInfo = marcoInfo.actionInfo;
        if (actionInfo != null && actionInfo.mType == MacroActionType.MACRO) {
            // A MACRO action whose value is exactly "0101" gets the first label, and any other
            // value gets the second. The whole string is compared, so "0100" or "101" take the
            // second label.
            if (actionInfo.mValue.equals("0101")) {
                return SpannableStringBuilder.valueOf(mContext.getString(2131755773));
            }
            return SpannableStringBuilder.valueOf(mContext.getString(2131755772));
        }
        // Only the main types listed here produce text. Any other main type ends at the default
        // break and gets the empty text at the end.
        switch (marcoInfo.deviceInfo.mMainType) {
            case SLAVE:
                // Slave sub types are resolved through slaveUtil. AIR_CON_PANEL and SIREN have
                // their own describers. Every other slave type goes to describeSlaveAction, which
                // returns empty text for types it does not handle.
                switch (GlobalData.slaveUtil.getSlaveType(marcoInfo.deviceInfo.mSubType)) {
                    case AIR_CON_PANEL:
                        return SpannableStringBuilder.valueOf(describeAcPanelState(marcoInfo, mContext));
                    case SIREN:
                        return SpannableStringBuilder.valueOf(describeSirenAction(marcoInfo, mContext));
                    default:
                        return SpannableStringBuilder.valueOf(describeSlaveAction(marcoInfo, mContext));
                }
            case DATABASE:
                // The sub type is used directly as a DatabaseType ordinal, so it must lie between
                // 0 and values().length - 1, or values()[...] throws
                // ArrayIndexOutOfBoundsException. Any database type other than AC, TV and STB is
                // described as an IPTV key.
                switch (DatabaseType.values()[marcoInfo.deviceInfo.mSubType]) {
                    case AC:
                        return SpannableStringBuilder.valueOf(describeDbAcControl(marcoInfo, mContext));
                    case TV:
                        return SpannableStringBuilder.valueOf(describeTvOrStbKey(marcoInfo, true, mContext));
                    case STB:
                        return SpannableStringBuilder.valueOf(describeTvOrStbKey(marcoInfo, false, mContext));
                    default:
                        return SpannableStringBuilder.valueOf(describeIptvKey(marcoInfo, mContext));
                }
            case SYLAREX:
                switch (DeviceUtils.toSylarexType(marcoInfo.deviceInfo.mSubType)) {
                    case THINKER_PRO:
                    case THINKER_MINI:
                        // THINKER_PRO and THINKER_MINI actions share the siren text: a duration
                        // decoded by getSirenSecond and followed by a seconds unit.
                        return SpannableStringBuilder.valueOf(describeSirenAction(marcoInfo, mContext));
                    case FEEDBACK_SWITCH_1:
                    case FEEDBACK_SWITCH_2:
                    case FEEDBACK_SWITCH_3:
                    case FEEDBACK_SWITCH_4:
                        // Feedback switch actions come back as a StringBuffer, which is turned
                        // into a String before wrapping.
                        return SpannableStringBuilder.valueOf(describeFeedbackSwitch(marcoInfo.actionInfo.mValue, mContext).toString());
                    case PLUG:
                    case PLUG_POWER:
                    // Plug actions look only at channel A. With mACtrl set, the text is one of two
                    // labels chosen by mAOn. With mACtrl clear, the text is empty, whatever the
                    // other channel flags hold.
                    case PLUG_FOUR: {
                        SwitchCtrlInfo socketInfo = GlobalData.soLib.actionUtil.getWiFiSocketActionInfo(marcoInfo.actionInfo.mValue);
                        if (socketInfo.mACtrl) {
                            if (socketInfo.mAOn) {
                                return SpannableStringBuilder.valueOf(mContext.getResources().getString(2131757064));
                            }
                            return SpannableStringBuilder.valueOf(mContext.getResources().getString(2131757056));
                        }
                        return SpannableStringBuilder.valueOf("");
                    }
                    case RGBW_BULB:
                    case RGBW_LIGHT_STRIP:
                        return describeColorBulbAction(marcoInfo, mContext);
                    case WIFI_CURTAIN:
                        return SpannableStringBuilder.valueOf(getCurtainStateText(marcoInfo, mContext));
                    // Air-conditioner manager actions are built as a group label plus either ": "
                    // and an on/off label, or a field label and a value. The switch covers the
                    // listed control types and sends every other control type to the
                    // frost-protection text in the default branch.
                    case AC_MANAGE: {
                        StringBuilder stringBuilder = new StringBuilder();
                        AcManageCtrlInfo acManageCtrlInfo = GlobalData.soLib.actionUtil.getAcManageActionInfo(marcoInfo.actionInfo.mValue);
                        switch (acManageCtrlInfo.mCtrlType) {
                            case AIR_CON_POWER:
                                // The power entries of all three groups end with one of the same
                                // two labels, chosen by mPower.
                                stringBuilder.append(mContext.getString(2131756057)).append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    stringBuilder.append(mContext.getString(2131756391));
                                } else {
                                    stringBuilder.append(mContext.getString(2131756386));
                                }
                                break;
                            case AIR_CON_MODE:
                                stringBuilder.append(mContext.getString(2131756057)).append(" ").append(mContext.getString(2131756704));
                                // Only COOLING, HEATING, DRYING and AIR_SUPPLY add a mode label.
                                // Any other mode leaves the text ending with the mode field label.
                                switch (acManageCtrlInfo.mAirConMode) {
                                    case COOLING:
                                        stringBuilder.append(mContext.getString(2131755759));
                                        break;
                                    case HEATING:
                                        stringBuilder.append(mContext.getString(2131755760));
                                        break;
                                    case DRYING:
                                        stringBuilder.append(mContext.getString(2131755758));
                                        break;
                                    case AIR_SUPPLY:
                                        stringBuilder.append(mContext.getString(2131755761));
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case AIR_CON_SPEED:
                                stringBuilder.append(mContext.getString(2131756057)).append(" ").append(mContext.getString(2131756705));
                                // Speed maps HIGH and MEDIUM to their own labels. Anything else,
                                // including values not named here, gets the third label.
                                switch (acManageCtrlInfo.mSpeed) {
                                    case HIGH:
                                        stringBuilder.append(mContext.getString(2131757858));
                                        break;
                                    case MEDIUM:
                                        stringBuilder.append(mContext.getString(2131757860));
                                        break;
                                    default:
                                        stringBuilder.append(mContext.getString(2131757859));
                                        break;
                                }
                                break;
                            case AIR_CON_TEMPERATURE:
                                stringBuilder.append(mContext.getString(2131756057)).append(" ").append(mContext.getString(2131757478));
                                // The temperature is appended as a bare number with no unit. For
                                // example, 24 gives the field label followed by 24.
                                stringBuilder.append(acManageCtrlInfo.mTemperature);
                                break;
                            case FRESH_POWER:
                                stringBuilder.append(mContext.getString(2131756058)).append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    stringBuilder.append(mContext.getString(2131756391));
                                } else {
                                    stringBuilder.append(mContext.getString(2131756386));
                                }
                                break;
                            case FRESH_MODE:
                                stringBuilder.append(mContext.getString(2131756058)).append(mContext.getString(2131756703));
                                // Fresh-air mode maps five named modes to labels. Any other mode
                                // appends a fallback label rather than nothing, unlike the
                                // air-conditioner mode switch above.
                                switch (acManageCtrlInfo.mFreshMode) {
                                    case AUTO:
                                        stringBuilder.append(mContext.getString(2131755757));
                                        break;
                                    case SAVING:
                                        stringBuilder.append(mContext.getString(2131757193));
                                        break;
                                    case SMART:
                                        stringBuilder.append(mContext.getString(2131757509));
                                        break;
                                    case STRONG:
                                        stringBuilder.append(mContext.getString(2131757576));
                                        break;
                                    case EXHAUST:
                                        stringBuilder.append(mContext.getString(2131756454));
                                        break;
                                    default:
                                        stringBuilder.append(mContext.getString(2131756065));
                                        break;
                                }
                                break;
                            case FRESH_SPEED:
                                stringBuilder.append(mContext.getString(2131756058)).append(mContext.getString(2131756705));
                                switch (acManageCtrlInfo.mSpeed) {
                                    case HIGH:
                                        stringBuilder.append(mContext.getString(2131757858));
                                        break;
                                    case MEDIUM:
                                        stringBuilder.append(mContext.getString(2131757860));
                                        break;
                                    default:
                                        stringBuilder.append(mContext.getString(2131757859));
                                        break;
                                }
                                break;
                            case HEATING_POWER:
                                stringBuilder.append(mContext.getString(2131756059)).append(": ");
                                if (acManageCtrlInfo.mPower) {
                                    stringBuilder.append(mContext.getString(2131756391));
                                } else {
                                    stringBuilder.append(mContext.getString(2131756386));
                                }
                                break;
                            case HEATING_TEMPERATURE:
                                // Here the group label and the field label are joined with no
                                // separator, and then the bare temperature number follows.
                                stringBuilder.append(mContext.getString(2131756057)).append(mContext.getString(2131757478));
                                stringBuilder.append(acManageCtrlInfo.mTemperature);
                                break;
                            default:
                                stringBuilder.append(mContext.getString(2131756531)).append(": ");
                                // Every control type not listed above lands here and is shown as
                                // the frost-protection flag, on or off.
                                if (acManageCtrlInfo.mFrostProtection) {
                                    stringBuilder.append(mContext.getString(2131756391));
                                } else {
                                    stringBuilder.append(mContext.getString(2131756386));
                                }
                                break;
                        }
                        return SpannableStringBuilder.valueOf(stringBuilder.toString());
                    }
                    // Other Sylarex subtypes, and other main types, give an empty text, never
                    // null.
                    default:
                        return SpannableStringBuilder.valueOf("");
                }
            case BGM:
                // Background-music actions show the stored voice text as it is, with no resource
                // lookup.
                return SpannableStringBuilder.valueOf(marcoInfo.actionInfo.mVoice);
            case MT:
                return SpannableStringBuilder.valueOf(describeMtAction(marcoInfo, mContext));
            case CUSTOM:
                return SpannableStringBuilder.valueOf(describeRemoteKey(marcoInfo, mContext));
            default:
                break;
        }
        // Reached by main types that the outer switch does not handle.
        return SpannableStringBuilder.valueOf("");
    }

    /**
     * Formats the action delay and treats the number as seconds. Zero gives a fixed string.
     * Otherwise the delay is split into hours, minutes and seconds, and the leading units are left
     * out while they are zero. For example, 45 gives the seconds form, 65 gives 1 minute 5
     * seconds, and 3725 gives 1 hour 2 minutes 5 seconds. Hours are not capped at 24, so 90000
     * gives 25 hours.
     */
    public static String describeDelay(MarcoActionInfo actionInfo, Context mContext) {
        String str = "";
        int delayTime = 0;
        // The delay is read from actionInfo when present and from timerAction otherwise, the same
        // priority the key and AC describers use.
        if (actionInfo.actionInfo != null) {
            delayTime = actionInfo.actionInfo.mDelay;
        } else {
            delayTime = actionInfo.timerAction.mDelay;
        }
        if (delayTime == 0) {
            str = mContext.getResources().getString(2131756447);
        } else {
            // Worked example for 3725: 3725 / 3600 = 1 hour, (3725 % 3600) / 60 = 125 / 60 = 2
            // minutes, and 3725 % 60 = 5 seconds.
            int hour = delayTime / 3600;
            int min = (delayTime % 3600) / 60;
            int sec = (delayTime % 60);
            // Once the hours are non-zero, minutes and seconds are printed even when they are
            // zero, so 3600 gives 1 hour 0 minutes 0 seconds. With zero hours but non-zero
            // minutes, only the hour unit is left out.
            if (hour == 0 && min == 0) {
                str = mContext.getResources().getString(2131756300) + sec + mContext.getResources().getString(2131757371) + mContext.getResources().getString(2131756448);
            } else if (hour == 0 && min != 0) {
                str = mContext.getResources().getString(2131756300) + min + mContext.getResources().getString(2131757353) + sec + mContext.getResources().getString(2131757371) + mContext.getResources().getString(2131756448);
            } else {
                str = mContext.getResources().getString(2131756300) + hour + mContext.getResources().getString(2131757349) + min + mContext.getResources().getString(2131757353) + sec + mContext.getResources().getString(2131757371) + mContext.getResources().getString(2131756448);
            }
        }
        return str;
    }

    /**
     * Joins a prefix, the decoded siren duration and a seconds unit. getSirenSecond reads
     * actionInfo.mValue, so actionInfo must be set. Each call also writes the result to the error
     * log.
     */
    private static CharSequence describeSirenAction(MarcoActionInfo marcoInfo, Context mContext){
        short sec = GlobalData.soLib.actionUtil.getSirenSecond(marcoInfo.actionInfo.mValue);
        StringBuffer stringBuffer = new StringBuffer();
        String textStr = stringBuffer.append(mContext.getResources().getString(2131755897)).append(sec).append(mContext.getResources().getString(2131757371)).toString();
        Log.e("getSirenAction", "getSirenAction: "+ textStr);
        return textStr;
    }

    /**
     * Gives a one-line summary of a macro's triggers. It returns the text of the first trigger
     * that can be described, a fallback when none can, or a fixed string when the macro is not
     * automatic (mAutoOn false). Conditions that name a device are resolved with
     * findConditionDevice. A trigger whose device is not found in the current home is passed over.
     */
    public static String describeMacroTriggers(Context mContext, MacroInfo sceneInfo) {
        StringBuffer stringBuffer = new StringBuffer();
        if (sceneInfo.mAutoOn) {
            // isUsed turns true as soon as one trigger has been described, and the loop then
            // stops, so at most one trigger contributes text.
            boolean isUsed = false;
            if (sceneInfo.mTriggers.size() > 0) {
                // i is the 1-based position of the current trigger. It is used to tell when the
                // last trigger has been reached.
                int i = 0;
                for (ConditionInfo condition : sceneInfo.mTriggers) {
                    i++;
                    // Each case appends text only when it can describe the trigger, and it sets
                    // isUsed itself. A case that finds no device leaves the buffer untouched.
                    switch (condition.mType) {
                        case TEMPERATURE:
                            DeviceInfo temperatureDevice = findConditionDevice(condition);
                            if (temperatureDevice != null) {
                                // getTempHumBigger picks one of two comparison labels, and the
                                // value is printed with ℃. For example, a device named Hall with
                                // bigger true and value 26 gives Hall, the temperature label, the
                                // bigger label and 26℃.
                                if (GlobalData.soLib.conditionUtil.getTempHumBigger(condition.mValue)) {
                                    stringBuffer.append(temperatureDevice.mName).append(mContext.getResources().getString(2131757612)).append(mContext.getResources().getString(2131755979)).append(GlobalData.soLib.conditionUtil.getTempHumValue(condition.mValue)).append("℃");
                                } else {
                                    stringBuffer.append(temperatureDevice.mName).append(mContext.getResources().getString(2131757612)).append(mContext.getResources().getString(2131757508)).append(GlobalData.soLib.conditionUtil.getTempHumValue(condition.mValue)).append("℃");
                                }
                                isUsed = true;
                            }
                            break;
                        case HUMIDITY:
                            DeviceInfo deviceInfo = findConditionDevice(condition);
                            if (deviceInfo != null) {
                                if (GlobalData.soLib.conditionUtil.getTempHumBigger(condition.mValue)) {
                                    // Humidity uses the same two comparison labels as temperature,
                                    // with a percent sign as the unit.
                                    stringBuffer.append(deviceInfo.mName).append(mContext.getResources().getString(2131756633)).append(mContext.getResources().getString(2131755979)).append(GlobalData.soLib.conditionUtil.getTempHumValue(condition.mValue)).append("%");
                                } else {
                                    stringBuffer.append(deviceInfo.mName).append(mContext.getResources().getString(2131756633)).append(mContext.getResources().getString(2131757508)).append(GlobalData.soLib.conditionUtil.getTempHumValue(condition.mValue)).append("%");
                                }
                                isUsed = true;
                            }
                            break;
                        case ILLUMINANCE:
                            DeviceInfo illuminanceDevice = findConditionDevice(condition);
                            if (illuminanceDevice != null) {
                                if (GlobalData.soLib.conditionUtil.getIlluminanceBigger(condition.mValue)) {
                                    // Illuminance has its own comparison and value getters, and
                                    // the unit LUX.
                                    stringBuffer.append(illuminanceDevice.mName).append(mContext.getResources().getString(2131756748)).append(mContext.getResources().getString(2131755979)).append(GlobalData.soLib.conditionUtil.getIlluminanceValue(condition.mValue)).append("LUX");
                                } else {
                                    stringBuffer.append(illuminanceDevice.mName).append(mContext.getResources().getString(2131756748)).append(mContext.getResources().getString(2131757508)).append(GlobalData.soLib.conditionUtil.getIlluminanceValue(condition.mValue)).append("LUX");
                                }
                                isUsed = true;
                            }
                            break;
                        // DEVICE and UNLOCK conditions share one path that switches on the matched
                        // device's main type. A matched device marks the trigger as described even
                        // when its type appends nothing, leaving the summary empty. This happens,
                        // for example, with an unlisted Sylarex type or a slave that is not a
                        // feedback switch. Only a security remote in safe mode with a road other
                        // than 3 is treated as not described.
                        case DEVICE:
                        case UNLOCK:
                            DeviceInfo deviceIt = findConditionDevice(condition);
                            if (deviceIt != null) {
                                // a safe-mode remote only counts for its third key
                                boolean ignoredRc = false;
                                switch (deviceIt.mMainType) {
                                    case SYLAREX:
                                        switch (DeviceUtils.toSylarexType(deviceIt.mSubType)) {
                                            case FEEDBACK_SWITCH_1:
                                            case FEEDBACK_SWITCH_2:
                                            case FEEDBACK_SWITCH_3:
                                            case FEEDBACK_SWITCH_4:
                                                // Sylarex feedback switches are described by their
                                                // controlled channels. Plugs show their power or
                                                // switch state, and gas guards show only their name.
                                                stringBuffer.append(describeFb1Condition(mContext, deviceIt, condition));
                                                break;
                                            case PLUG_FOUR:
                                            case PLUG:
                                            case PLUG_POWER:
                                                PlugConditionInfo socketConditionInfo = GlobalData.soLib.conditionUtil.getWiFiSocketConditionInfo(condition.mValue);
                                                stringBuffer.append(deviceIt.mName);
                                                    // In power mode the text depends on mIsPowerStart.
                                                    // Otherwise it shows channel A on or off from the
                                                    // embedded switch info.
                                                    if (socketConditionInfo.mIsPowerMode) {
                                                        if (socketConditionInfo.mIsPowerStart) {
                                                            stringBuffer.append(mContext.getResources().getString(2131757533));
                                                        } else {
                                                            stringBuffer.append(mContext.getResources().getString(2131757532));
                                                        }
                                                    } else {
                                                        if (socketConditionInfo.mSwitchCtrlInfo.mAOn) {
                                                            stringBuffer.append(mContext.getResources().getString(2131757064));
                                                        } else {
                                                            stringBuffer.append(mContext.getResources().getString(2131757056));
                                                        }
                                                    }

                                                break;
                                            case GAS_GUARD:
                                                stringBuffer.append(deviceIt.mName);
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    case RF315M:
                                        // RF315M triggers show the name and one fixed label,
                                        // ignoring the condition value.
                                        stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131757650));
                                        break;
                                    // Main types other than SYLAREX and RF315M are all resolved as
                                    // slave types through slaveUtil.
                                    default:
                                        SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(deviceIt.mSubType);
                                        switch (slaveType) {
                                            case DOOR_SENSOR:
                                                // Door, motion, smoke and water-leak sensors all
                                                // decode the value with getDoorMotionState and pick
                                                // one of two labels for their sensor type.
                                                if (GlobalData.soLib.conditionUtil.getDoorMotionState(condition.mValue)) {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756391));
                                                } else {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756386));
                                                }
                                                break;
                                            case DOOR_LOCK_V2:
                                                // Door lock text uses
                                                // AddDevUtils.getDeviceDisplayName rather than
                                                // mName. It is followed by the matching physical
                                                // password name and then the formatted condition
                                                // duration.
                                                stringBuffer.append(AddDevUtils.getDeviceDisplayName(mContext, deviceIt));
                                                stringBuffer.append(getPhysicalPasswordName(mContext, condition, deviceIt));
                                                stringBuffer.append(TimeUtils.formatDuration(mContext, condition.mDuration));
                                                break;
                                            case SHAKE_SENSOR:
                                                // Shake sensor conditions store a plain decimal
                                                // number: 0 picks one label and any other number
                                                // picks the other. The device name is not included.
                                                // A value that is not a decimal integer makes
                                                // parseInt throw NumberFormatException.
                                                int value = Integer.parseInt(condition.mValue);
                                                if (value == 0) {
                                                    stringBuffer.append(mContext.getResources().getString(2131757015));
                                                } else {
                                                    stringBuffer.append(mContext.getResources().getString(2131756581));
                                                }
                                                break;
                                            case MOTION_SENSOR:
                                                if (GlobalData.soLib.conditionUtil.getDoorMotionState(condition.mValue)) {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756579));
                                                } else {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756974));
                                                }
                                                break;
                                            case SMOKE_SENSOR:
                                                if (GlobalData.soLib.conditionUtil.getDoorMotionState(condition.mValue)) {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756582));
                                                } else {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756984));
                                                }
                                                break;
                                            case WATER_LEAK_SENSOR:
                                                if (GlobalData.soLib.conditionUtil.getDoorMotionState(condition.mValue)) {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756583));
                                                } else {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756995));
                                                }
                                                break;
                                            case SECURITY_RC:
                                                // The road number picks a key label. Roads 1, 2 and
                                                // 3 have their own labels, and any other value gets
                                                // a fourth. In macro-panel safe mode only road 3 is
                                                // described; other roads set ignoredRc, so the loop
                                                // moves on to the next trigger.
                                                byte road = GlobalData.soLib.conditionUtil.getMacroBoradRoad(condition.mValue);
                                                boolean isRcMode = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceIt.mDeviceId).mMacroPanelSafeMode;
                                                if (!isRcMode || road == 3) {
                                                    stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131757195)).append(road == 1 ? mContext.getResources().getString(2131757406) : (road == 2 ? mContext.getResources().getString(2131756095) : (road == 3 ? mContext.getResources().getString(2131756764) : mContext.getResources().getString(2131757543)))).append(mContext.getResources().getString(2131756726));
                                                } else {
                                                    ignoredRc = true;
                                                }
                                                break;
                                            case MACRO_KEY_1:
                                            case MACRO_KEY_4:
                                                byte bordRoad = GlobalData.soLib.conditionUtil.getMacroBoradRoad(condition.mValue);
                                                // Road numbers are 1-based and turned into letters.
                                                // Road 1 gives 'A', and road 3 gives (3 - 1) + 'A' =
                                                // 'C'.
                                                char road1 = (char) ((byte) (bordRoad - 1) + 'A');
                                                stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756801)).append(" ").append(road1).append(" ")
                                                        .append(mContext.getResources().getString(2131757195));
                                                break;
                                            default:
                                                if (GlobalData.slaveUtil.isFeedbackSwitch(slaveType)) {
                                                    // Values below 1000 are read as a key road and named
                                                    // by letter, as for the scene panels. Values of 1000
                                                    // or more are decoded as channel states by
                                                    // describeFb1Condition. parseInt needs a decimal
                                                    // string here as well.
                                                    if (Integer.parseInt(condition.mValue) < 1000) {//按键触发
                                                        byte bordRoad1 = GlobalData.soLib.conditionUtil.getMacroBoradRoad(condition.mValue);
                                                        char road2 = (char) ((byte) (bordRoad1 - 1) + 'A');
                                                        stringBuffer.append(deviceIt.mName).append(mContext.getResources().getString(2131756801)).append(" ").append(road2).append(" ").append(mContext.getResources().getString(2131757195));
                                                    } else {
                                                        stringBuffer.append(describeFb1Condition(mContext, deviceIt, condition));
                                                    }
                                                }
                                        }
                                        break;
                                }
                                // ignoredRc is set only in the security remote case, so every
                                // other matched device marks the trigger as described.
                                isUsed = !ignoredRc;
                            }
                            break;
                        case LOCATION:
                            // The location type picks the text. Types 0 and 3 each choose one of
                            // two labels from the event flag, type 1 has a single label, and type
                            // 2 needs its location device to be found. Other type values describe
                            // nothing, so the loop goes on.
                            byte location = GlobalData.soLib.conditionUtil.getLocationType(condition.mValue);
                            boolean state = GlobalData.soLib.conditionUtil.getLocationEvent(condition.mValue);
                            switch (location) {
                                case 0:
                                    if (state) {
                                        stringBuffer.append(mContext.getString(2131755913));
                                    } else {
                                        stringBuffer.append(mContext.getString(2131755914));
                                    }
                                    isUsed = true;
                                    break;
                                case 1:
                                    stringBuffer.append(mContext.getString(2131757540));
                                    isUsed = true;
                                    break;
                                case 2:
                                    // findConditionDevice searches the location part list for
                                    // LOCATION conditions, so this returns a location part rather
                                    // than an ordinary device.
                                    DeviceInfo chooseDev = findConditionDevice(condition);
                                    if (chooseDev != null) {
                                        stringBuffer.append(chooseDev.mName);
                                        if (state) {
                                            stringBuffer.append(mContext.getString(2131757108));
                                        } else {
                                            stringBuffer.append(mContext.getString(2131757109));
                                        }
                                        isUsed = true;
                                    }
                                    break;
                                case 3:
                                    if (state) {
                                        stringBuffer.append(mContext.getString(2131757541));
                                    } else {
                                        stringBuffer.append(mContext.getString(2131757542));
                                    }
                                    isUsed = true;
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            // Every other condition type, such as a timer, is described as its
                            // weekday set and clock time, with mWeek narrowed to a byte first.
                            // This branch always counts as described.
                            stringBuffer.append(TimeUtils.describeWeekdays((byte) condition.mWeek, mContext)).append(TimeUtils.formatMinutesAsClock(condition.mTime));

                            isUsed = true;
                            break;
                    }
                    // When the last trigger has been reached and none was described, the fallback
                    // string is appended. For example, with two triggers whose devices are both
                    // gone, the first pass has i = 1 and isUsed false. The second pass has i = 2,
                    // equal to the size, so the fallback is added.
                    if (!isUsed && i == sceneInfo.mTriggers.size()) {
                        stringBuffer.append(mContext.getResources().getString(2131756994));
                        isUsed = true;
                        break;
                    }
                    // only the first describable trigger is shown
                    if (isUsed) {
                        break;
                    }
                }
            } else {
                // mAutoOn true with an empty trigger list shows the same fixed string as a
                // non-automatic macro.
                stringBuffer.append(mContext.getResources().getString(2131756950));
            }
        } else {
            stringBuffer.append(mContext.getResources().getString(2131756950));
        }


        return stringBuffer.toString();

    }

    /**
     * 为了左表两侧边条的条件显示
     * 对条件表进行解析
     */
    public static Fb1ConditionAddDetial collectFb1ConditionStatus(ConditionDevInfo devInfo, boolean isSecond) {
        // Stays null until a matching condition is found, so the caller gets null when the device
        // is in neither list. A match needs the same md5 and the same sub id. Trigger matches set
        // isATriggerAdd and record their state in aOn or aOff. Addition matches set isALimitAdd
        // and record their state in bOn or bOff. When several conditions match, both the on and
        // off flag can end up set.
        Fb1ConditionAddDetial detial = null;

        // mTriggers is walked first and mAdditions second. A device can appear in both lists.
        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mTriggers) {
            if (conditionInfo.mMd5.equals(devInfo.md5) && conditionInfo.mSubId == devInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                detial.isATriggerAdd = true;
                if (GlobalData.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue)) {
                    detial.aOn = true;
                } else {
                    detial.aOff = true;
                }
            }
        }
        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mAdditions) {
            if (conditionInfo.mMd5.equals(devInfo.md5) && conditionInfo.mSubId == devInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                detial.isALimitAdd = true;
                if (GlobalData.soLib.conditionUtil.getDoorMotionState(conditionInfo.mValue)) {
                    detial.bOn = true;
                } else {
                    detial.bOff = true;
                }
            }
        }
        return detial;
    }

    /**
     * Builds per-channel flags for a feedback switch across the edited macro's triggers and
     * additions, leaving out the condition being edited. When editIsTax is true, current is a
     * position in mTriggers if isTrigger is true, or in mAdditions otherwise. That one entry is
     * skipped, so the edited condition does not count as already added. Returns null when nothing
     * matches.
     */
    public static Fb1ConditionAddDetial collectFb1TriggerDetail(ConditionDevInfo devInfo, boolean editIsTax, boolean isTrigger, int current) {
        Fb1ConditionAddDetial detial = null;
        int index = 0;
        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mTriggers) {
            // index counts every trigger, skipped or not, so current is a 0-based position. With
            // current 2, the third trigger is the one skipped.
            if (editIsTax && isTrigger && current == index) {
                index++;
                continue;
            }
            index++;
            if (conditionInfo.mMd5.equals(devInfo.md5) && conditionInfo.mSubId == devInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                SwitchCtrlInfo controlInfo = GlobalData.soLib.conditionUtil.getFBSConditionInfo(conditionInfo.mValue);
                // Only the first controlled channel is recorded, in the order A, B, C, D. A
                // condition that controls both B and C sets only the B flags. Trigger matches set
                // the is*TriggerAdd flags.
                if (controlInfo.mACtrl) {
                    detial.isATriggerAdd = true;
                    if (controlInfo.mAOn) {
                        detial.aOn = true;
                    } else {
                        detial.aOff = true;
                    }
                } else if (controlInfo.mBCtrl) {
                    detial.isBTriggerAdd = true;
                    if (controlInfo.mBOn) {
                        detial.bOn = true;
                    } else {
                        detial.bOff = true;
                    }
                } else if (controlInfo.mCCtrl) {
                    detial.isCTriggerAdd = true;
                    if (controlInfo.mCOn) {
                        detial.cOn = true;
                    } else {
                        detial.cOff = true;
                    }
                } else if (controlInfo.mDCtrl) {
                    detial.isDTriggerAdd = true;
                    if (controlInfo.mDOn) {
                        detial.dOn = true;
                    } else {
                        detial.dOff = true;
                    }
                }
            }
        }
        int additionIndex = 0;
        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mAdditions) {
            // additionIndex counts positions in mAdditions the same way. The skip applies here only when
            // isTrigger is false.
            if (editIsTax && !isTrigger && current == additionIndex) {
                additionIndex++;
                continue;
            }
            additionIndex++;
            if (conditionInfo.mMd5.equals(devInfo.md5) && conditionInfo.mSubId == devInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                SwitchCtrlInfo controlInfo = GlobalData.soLib.conditionUtil.getFBSConditionInfo(conditionInfo.mValue);
                // Additions set the is*LimitAdd flags but share the on/off flags with triggers. A
                // channel that is on in a trigger and off in an addition therefore ends with both
                // aOn and aOff set.
                if (controlInfo.mACtrl) {
                    detial.isALimitAdd = true;
                    if (controlInfo.mAOn) {
                        detial.aOn = true;
                    } else {
                        detial.aOff = true;
                    }
                } else if (controlInfo.mBCtrl) {
                    detial.isBLimitAdd = true;
                    if (controlInfo.mBOn) {
                        detial.bOn = true;
                    } else {
                        detial.bOff = true;
                    }
                } else if (controlInfo.mCCtrl) {
                    detial.isCLimitAdd = true;
                    if (controlInfo.mCOn) {
                        detial.cOn = true;
                    } else {
                        detial.cOff = true;
                    }
                } else if (controlInfo.mDCtrl) {
                    detial.isDLimitAdd = true;
                    if (controlInfo.mDOn) {
                        detial.dOn = true;
                    } else {
                        detial.dOff = true;
                    }
                }
            }
        }
        return detial;
    }

    /**
     * Unlike collectFb1TriggerDetail, every controlled channel is written, each as its letter and
     * one of two state labels. For example, A controlled and on plus C controlled and off gives
     * the name, A, the on label, C and the off label. With no channel controlled, only the device
     * name remains.
     */
    private static String describeFb1Condition(Context mContext, DeviceInfo doControlDevInfo, ConditionInfo condition) {
        StringBuffer fb1Description = new StringBuffer();
        SwitchCtrlInfo controlInfo = GlobalData.soLib.conditionUtil.getFBSConditionInfo(condition.mValue);
        fb1Description.append(doControlDevInfo.mName);
        if (controlInfo.mACtrl) {
            fb1Description.append("A");
            if (controlInfo.mAOn) {
                fb1Description.append(mContext.getResources().getString(2131757686));
            } else {
                fb1Description.append(mContext.getResources().getString(2131757684));
            }
        }
        if (controlInfo.mBCtrl) {
            fb1Description.append("B");
            if (controlInfo.mBOn) {
                fb1Description.append(mContext.getResources().getString(2131757686));
            } else {
                fb1Description.append(mContext.getResources().getString(2131757684));
            }
        }
        if (controlInfo.mCCtrl) {
            fb1Description.append("C");
            if (controlInfo.mCOn) {
                fb1Description.append(mContext.getResources().getString(2131757686));
            } else {
                fb1Description.append(mContext.getResources().getString(2131757684));

            }
        }
        if (controlInfo.mDCtrl) {
            fb1Description.append("D");
            if (controlInfo.mDOn) {
                fb1Description.append(mContext.getResources().getString(2131757686));
            } else {
                fb1Description.append(mContext.getResources().getString(2131757684));
            }
        }
        return fb1Description.toString();
    }

    /**
     * Sorts a plug's conditions into four buckets per list: A for plain on, B for power-mode
     * start, C for power-mode stop and D for off. Triggers are also counted in
     * socketTriggerAddNum, so two matching triggers give 2; additions are not counted. Returns
     * null when the plug has no matching condition.
     */
    public static Fb1ConditionAddDetial collectSocketConditionDetail(ConditionDevInfo devInfo) {
        Fb1ConditionAddDetial detial = null;
        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mTriggers) {
            if (conditionInfo.mMd5.equals(devInfo.md5) && conditionInfo.mSubId == devInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                detial.socketTriggerAddNum += 1;
                PlugConditionInfo socketConditionInfo = GlobalData.soLib.conditionUtil.getWiFiSocketConditionInfo(conditionInfo.mValue);

                // An off channel A goes to D whatever the power-mode flags hold. Power mode is
                // looked at only when mAOn is true.
                if (socketConditionInfo.mSwitchCtrlInfo.mAOn) {
                    if (socketConditionInfo.mIsPowerMode) {
                        if (socketConditionInfo.mIsPowerStart) {
                            //Power On
                            detial.isBTriggerAdd = true;
                        } else {
                            //Power OFF
                            detial.isCTriggerAdd = true;
                        }
                    } else {
                        //On
                        detial.isATriggerAdd = true;
                    }
                } else {
                    //Off
                    detial.isDTriggerAdd = true;
                }
            }
        }

        for (ConditionInfo conditionInfo : GlobalData.macroFullInfo.mAdditions) {
            if (conditionInfo.mMd5.equals(devInfo.md5) && conditionInfo.mSubId == devInfo.mSubId) {
                if (detial == null) {
                    detial = new Fb1ConditionAddDetial();
                }
                PlugConditionInfo socketConditionInfo = GlobalData.soLib.conditionUtil.getWiFiSocketConditionInfo(conditionInfo.mValue);
                if (socketConditionInfo.mSwitchCtrlInfo.mAOn) {
                    if (socketConditionInfo.mIsPowerMode) {
                        if (socketConditionInfo.mIsPowerStart) {
                            //Power On
                            detial.isBLimitAdd = true;
                        } else {
                            //Power OFF
                            detial.isCLimitAdd = true;
                        }
                    } else {
                        //On
                        detial.isALimitAdd = true;
                    }
                } else {
                    //Off
                    detial.isDLimitAdd = true;
                }
            }
        }
        return detial;
    }

    /**
     * Describes a feedback switch action. In mRockBack mode the controlled channel letters are
     * written together and followed by one label; for example, A and C give AC and the label. A
     * fixed string stands in when no channel is controlled. Otherwise each controlled channel is
     * written as its letter and an on or off label. The StringBuffer itself is returned, and
     * describeSlaveAction adopts it as its own buffer.
     */
    public static StringBuffer describeFeedbackSwitch(String value, Context mContext) {
        StringBuffer stringBuffer = new StringBuffer();
        SwitchCtrlInfo switchInfo = GlobalData.soLib.actionUtil.getFeedbackSwicthActionInfo(value);
        if (switchInfo.mRockBack) {
            // A rock-back value with no channel flag gets the fixed string instead of an empty
            // letter list.
            if (switchInfo.mACtrl || switchInfo.mBCtrl || switchInfo.mCCtrl || switchInfo.mDCtrl) {
                if (switchInfo.mACtrl) {
                    stringBuffer.append("A");
                }
                if (switchInfo.mBCtrl) {
                    stringBuffer.append("B");
                }
                if (switchInfo.mCCtrl) {
                    stringBuffer.append("C");
                }
                if (switchInfo.mDCtrl) {
                    stringBuffer.append("D");
                }
                stringBuffer.append(mContext.getResources().getString(2131757564));
            } else {
                stringBuffer.append(mContext.getResources().getString(2131757028));
            }
        } else {
            if (switchInfo.mACtrl) {
                stringBuffer.append("A");
                if (switchInfo.mAOn) {
                    stringBuffer.append(mContext.getResources().getString(2131757064));
                } else {
                    stringBuffer.append(mContext.getResources().getString(2131757056));
                }
            }
            if (switchInfo.mBCtrl) {
                stringBuffer.append("B");
                if (switchInfo.mBOn) {
                    stringBuffer.append(mContext.getResources().getString(2131757064));
                } else {
                    stringBuffer.append(mContext.getResources().getString(2131757056));
                }
            }
            if (switchInfo.mCCtrl) {
                stringBuffer.append("C");
                if (switchInfo.mCOn) {
                    stringBuffer.append(mContext.getResources().getString(2131757064));
                } else {
                    stringBuffer.append(mContext.getResources().getString(2131757056));
                }
            }
            if (switchInfo.mDCtrl) {
                stringBuffer.append("D");
                if (switchInfo.mDOn) {
                    stringBuffer.append(mContext.getResources().getString(2131757064));
                } else {
                    stringBuffer.append(mContext.getResources().getString(2131757056));
                }
            }
        }
        return stringBuffer;
    }

    /**
     * Takes the key code from actionInfo, or from timerAction when actionInfo is null, and uses it
     * directly as a DbIptvKeyType ordinal. It must be within the enum range, or values()[key]
     * throws ArrayIndexOutOfBoundsException; a negative byte also throws. Keys without a case give
     * an empty string.
     */
    public static String describeIptvKey(MarcoActionInfo marcoInfo, Context mContext) {
        byte key;
        if (marcoInfo.actionInfo != null) {
            key = GlobalData.soLib.actionUtil.getRCKey(marcoInfo.actionInfo.mValue);
        } else {
            key = GlobalData.soLib.actionUtil.getRCKey(marcoInfo.timerAction.mValue);
        }
        StringBuffer stringBuffer = new StringBuffer();
        switch (DbIptvKeyType.values()[key]) {
            case IPTV_POWER:
                stringBuffer.append(mContext.getResources().getString(2131756698));
                break;
            case IPTV_VOLPLUSE:
                stringBuffer.append(mContext.getResources().getString(2131756289));
                break;
            case IPTV_VOLMINUS:
                stringBuffer.append(mContext.getResources().getString(2131756288));
                break;
            case IPTV_MENU:
                stringBuffer.append(mContext.getResources().getString(2131756278));
                break;
            case IPTV_STEEING:
                stringBuffer.append(mContext.getResources().getString(2131756286));
                break;
            case IPTV_HOME:
                stringBuffer.append(mContext.getResources().getString(2131755934));
                break;
            case IPTV_BACK:
                stringBuffer.append(mContext.getResources().getString(2131756270));
                break;
            case IPTV_UP:
                stringBuffer.append(mContext.getResources().getString(2131755245));
                break;
            case IPTV_DOWN:
                stringBuffer.append(mContext.getResources().getString(2131755241));
                break;
            case IPTV_LEFT:
                stringBuffer.append(mContext.getResources().getString(2131755242));
                break;
            case IPTV_RIGHT:
                stringBuffer.append(mContext.getResources().getString(2131755244));
                break;
            case IPTV_OK:
                stringBuffer.append(mContext.getResources().getString(2131755243));
                break;
            default:
                break;
        }
        return stringBuffer.toString();
    }

    /**
     * isTv picks DbTvKeyType or DbStbKeyType for the same key code, so one code can name different
     * keys. Direction, OK, volume, channel and menu keys share label resources across the two
     * enums. Digit keys are written as literal digits, and unlisted keys give an empty string. The
     * code must be a valid ordinal of the chosen enum.
     */
    public static String describeTvOrStbKey(MarcoActionInfo marcoInfo, boolean isTv, Context mContext) {
        byte key;
        if (marcoInfo.actionInfo != null) {
            key = GlobalData.soLib.actionUtil.getRCKey(marcoInfo.actionInfo.mValue);
        } else {
            key = GlobalData.soLib.actionUtil.getRCKey(marcoInfo.timerAction.mValue);
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (isTv) {
            switch (DbTvKeyType.values()[key]) {
                case TV_MUTE:
                    stringBuffer.append(mContext.getResources().getString(2131756882));
                    break;
                case TV_AVTV:
                    stringBuffer.append(mContext.getResources().getString(2131757690));
                    break;
                case TV_POWER:
                    stringBuffer.append(mContext.getResources().getString(2131756698));
                    break;
                case TV_SOUNDPLUS:
                    stringBuffer.append(mContext.getResources().getString(2131756289));
                    break;
                case TV_SOUNDMINES:
                    stringBuffer.append(mContext.getResources().getString(2131756288));
                    break;
                case TV_CHPLUS:
                    stringBuffer.append(mContext.getResources().getString(2131756272));
                    break;
                case TV_CHMINUS:
                    stringBuffer.append(mContext.getResources().getString(2131756271));
                    break;
                case TV_MENU:
                    stringBuffer.append(mContext.getResources().getString(2131756278));
                    break;
                case TV_PINGXIAN:
                    stringBuffer.append(mContext.getResources().getString(2131756285));
                    break;
                case TV_ZHISHI:
                    stringBuffer.append(mContext.getResources().getString(2131756279));
                    break;
                case TV_SLEEP:
                    stringBuffer.append(mContext.getResources().getString(2131756287));
                    break;
                case TV_LEFT:
                    stringBuffer.append(mContext.getResources().getString(2131755242));
                    break;
                case TV_RIGHT:
                    stringBuffer.append(mContext.getResources().getString(2131755244));
                    break;
                case TV_UP:
                    stringBuffer.append(mContext.getResources().getString(2131755245));
                    break;
                case TV_DOWN:
                    stringBuffer.append(mContext.getResources().getString(2131755241));
                    break;
                case TV_DONE:
                    stringBuffer.append(mContext.getResources().getString(2131755243));
                    break;
                case TV_0:
                    stringBuffer.append("0");
                    break;
                case TV_1:
                    stringBuffer.append("1");
                    break;
                case TV_2:
                    stringBuffer.append("2");
                    break;
                case TV_3:
                    stringBuffer.append("3");
                    break;
                case TV_4:
                    stringBuffer.append("4");
                    break;
                case TV_5:
                    stringBuffer.append("5");
                    break;
                case TV_6:
                    stringBuffer.append("6");
                    break;
                case TV_7:
                    stringBuffer.append("7");
                    break;
                case TV_8:
                    stringBuffer.append("8");
                    break;
                case TV_9:
                    stringBuffer.append("9");
                    break;

                default:
                    break;
            }
        } else {
            switch (DbStbKeyType.values()[key]) {
                case STB_MUTE:
                    stringBuffer.append(mContext.getResources().getString(2131756882));
                    break;
                case STB_CHPLUS:
                    stringBuffer.append(mContext.getResources().getString(2131756272));
                    break;
                case STB_CHMINUS:
                    stringBuffer.append(mContext.getResources().getString(2131756271));
                    break;
                case STB_SOUNDPLUS:
                    stringBuffer.append(mContext.getResources().getString(2131756289));
                    break;
                case STB_SOUNDMINUS:
                    stringBuffer.append(mContext.getResources().getString(2131756288));
                    break;
                case STB_MENU:
                    stringBuffer.append(mContext.getResources().getString(2131756278));
                    break;
                case STB_LOVE:
                    stringBuffer.append(mContext.getResources().getString(2131756276));
                    break;
                case STB_SET:
                    stringBuffer.append(mContext.getResources().getString(2131756286));
                    break;
                case STB_WAIT:
                    stringBuffer.append(mContext.getResources().getString(2131757569));
                    break;
                case STB_EXIT:
                    stringBuffer.append(mContext.getResources().getString(2131756275));
                    break;
                case STB_RETURN:
                    stringBuffer.append(mContext.getResources().getString(2131756270));
                    break;
                case STB_LEFT:
                    stringBuffer.append(mContext.getResources().getString(2131755242));
                    break;
                case STB_RIGHT:
                    stringBuffer.append(mContext.getResources().getString(2131755244));
                    break;
                case STB_UP:
                    stringBuffer.append(mContext.getResources().getString(2131755245));
                    break;
                case STB_DOWN:
                    stringBuffer.append(mContext.getResources().getString(2131755241));
                    break;
                case STB_OK:
                    stringBuffer.append(mContext.getResources().getString(2131755243));
                    break;
                case STB_0:
                    stringBuffer.append("0");
                    break;
                case STB_1:
                    stringBuffer.append("1");
                    break;
                case STB_2:
                    stringBuffer.append("2");
                    break;
                case STB_3:
                    stringBuffer.append("3");
                    break;
                case STB_4:
                    stringBuffer.append("4");
                    break;
                case STB_5:
                    stringBuffer.append("5");
                    break;
                case STB_6:
                    stringBuffer.append("6");
                    break;
                case STB_7:
                    stringBuffer.append("7");
                    break;
                case STB_8:
                    stringBuffer.append("8");
                    break;
                case STB_9:
                    stringBuffer.append("9");
                    break;

                default:
                    break;
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Looks up the lock's physical passwords in the current home and takes the first whose id
     * equals the condition's mUnlockPWDID. That password contributes its note if the note is not
     * empty, or else ID: and the number. The bracketed label is appended in every case. For
     * example, id 5 with an empty note gives ID:5 and then the label in brackets. No matching
     * password gives only the bracketed label.
     */
    public static String getPhysicalPasswordName(Context mContext, ConditionInfo namecon, DeviceInfo device) {
        StringBuilder stringBuffer = new StringBuilder();
        List<DoorLockPhysicalPassword> passwordList = GlobalData.soLib.slaveDoorLock.getPhysicalPasswordList(GlobalData.currentHome.mHomeId, device.mDeviceId);
        for (DoorLockPhysicalPassword userPassword : passwordList) {
            if (userPassword.mPasswordId == namecon.mUnlockPWDID) {
                if (TextUtils.isEmpty(userPassword.mNote)) {
                    stringBuffer.append("ID:").append(userPassword.mPasswordId);
                } else {
                    stringBuffer.append(userPassword.mNote);
                }
                break;
            }
        }
        stringBuffer.append("(").append(mContext.getString(2131757084)).append(")");
        return stringBuffer.toString();
    }

    /**
     * For a learned CUSTOM remote, the key name comes from that remote's own key list. The first
     * key whose id equals the code is returned directly, or a fallback string if none does. Other
     * remote sub types map the code through KeyType. The device sub type must be a valid
     * CustomType ordinal.
     */
    public static String describeRemoteKey(MarcoActionInfo marcoInfo, Context context) {
        String remotekeystr = "";
        if (CustomType.values()[marcoInfo.deviceInfo.mSubType] == CustomType.CUSTOM) {
            List<KeyInfo> keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, marcoInfo.deviceInfo.mDeviceId);
            byte key;
            if (marcoInfo.actionInfo != null) {
                key = GlobalData.soLib.actionUtil.getRCKey(marcoInfo.actionInfo.mValue);
            } else {
                key = GlobalData.soLib.actionUtil.getRCKey(marcoInfo.timerAction.mValue);
            }
            for (KeyInfo info : keyInfoList) {
                if (info.mKeyId == key) {
                    return info.mName;
                }
            }
            remotekeystr = context.getString(2131757705);

        } else {
            //通用遥控器
            boolean isTv = false;
            // isTv is true only for the TV sub type. Every other non-CUSTOM sub type uses the
            // non-TV labels for CTL_SET and CTL_MODE, the only two keys that depend on it.
            if (CustomType.values()[marcoInfo.deviceInfo.mSubType] == CustomType.TV) {
                isTv = true;
            }
            byte key;
            if (marcoInfo.actionInfo != null) {
                key = GlobalData.soLib.actionUtil.getRCKey(marcoInfo.actionInfo.mValue);
            } else {
                key = GlobalData.soLib.actionUtil.getRCKey(marcoInfo.timerAction.mValue);
            }
            // Key codes are 1-based, while KeyType ordinals start at 0. Code 1 maps to
            // KeyType.values()[0], and code 0 falls out of range and gets the fallback string.
            // Because the key is a byte, codes above 127 arrive negative and also get the
            // fallback.
            int keyIndex = key - 1;
            if (keyIndex >= 0 && keyIndex < KeyType.values().length) {
                StringBuffer stringBuffer = new StringBuffer();
                switch (KeyType.values()[keyIndex]) {
                    case CTL_AUTO:
                        stringBuffer.append(context.getResources().getString(2131755757));
                        break;
                    case CTL_SWITCH:
                        stringBuffer.append(context.getResources().getString(2131756698));
                        break;
                    case CTL_WIND_SPEED:
                        stringBuffer.append(context.getResources().getString(2131756695));
                        break;
                    case CTL_O2:
                        stringBuffer.append(context.getResources().getString(2131756697));
                        break;
                    case CTL_WIND_DIR:
                        stringBuffer.append(context.getResources().getString(2131756694));
                        break;
                    case CTL_TIME:
                        stringBuffer.append(context.getResources().getString(2131756202));
                        break;
                    case CTL_WIND_CLASS:
                        stringBuffer.append(context.getResources().getString(2131756693));
                        break;
                    case CTL_COOL:
                        stringBuffer.append(context.getResources().getString(2131755759));
                        break;
                    case CTL_DRY:
                        stringBuffer.append(context.getResources().getString(2131755758));
                        break;
                    case CTL_WIND:
                        stringBuffer.append(context.getResources().getString(2131755761));
                        break;
                    case CTL_HEAT:
                        stringBuffer.append(context.getResources().getString(2131755760));
                        break;
                    case CTL_SLEEP:
                        stringBuffer.append(context.getResources().getString(2131756287));
                        break;
                    case CTL_AVTV:
                        stringBuffer.append(context.getResources().getString(2131757690));
                        break;
                    case CTL_MENU:
                        stringBuffer.append(context.getResources().getString(2131756278));
                        break;
                    case CTL_VOL_UP:
                        stringBuffer.append(context.getResources().getString(2131756289));
                        break;
                    case CTL_VOL_DOWN:
                        stringBuffer.append(context.getResources().getString(2131756288));
                        break;
                    case CTL_CH_UP:
                        stringBuffer.append(context.getResources().getString(2131756272));
                        break;
                    case CTL_CH_DOWN:
                        stringBuffer.append(context.getResources().getString(2131756271));
                        break;
                    case CTL_RETURN:
                        stringBuffer.append(context.getResources().getString(2131756270));
                        break;
                    case CTL_EXIT:
                        stringBuffer.append(context.getResources().getString(2131756275));
                        break;
                    case CTL_COLLECT:
                        stringBuffer.append(context.getResources().getString(2131756276));
                        break;
                    case CTL_DEL:
                        stringBuffer.append(context.getResources().getString(2131756274));
                        break;
                    case CTL_MOVE_OUT:
                        stringBuffer.append(context.getResources().getString(2131756280));
                        break;
                    case CTL_ROUND_BTN:
                        stringBuffer.append(context.getResources().getString(2131756284));
                        break;
                    case CTL_COOL_WIND:
                        stringBuffer.append(context.getResources().getString(2131756262));
                        break;
                    case CTL_LEFT:
                        stringBuffer.append(context.getResources().getString(2131755242));
                        break;
                    case CTL_RIGHT:
                        stringBuffer.append(context.getResources().getString(2131755244));
                        break;
                    case CTL_UP:
                        stringBuffer.append(context.getResources().getString(2131755245));
                        break;
                    case CTL_DOWN:
                        stringBuffer.append(context.getResources().getString(2131755241));
                        break;
                    case CTL_OK:
                        stringBuffer.append(context.getResources().getString(2131755243));
                        break;
                    case CTL_MUTE:
                        stringBuffer.append(context.getResources().getString(2131756882));
                        break;
                    case CTL_SET:
                        if (isTv) {
                            stringBuffer.append(context.getResources().getString(2131756279));
                        } else {
                            stringBuffer.append(context.getResources().getString(2131756286));
                        }
                        break;

                    case CTL_MODE:
                        if (isTv) {

                            stringBuffer.append(context.getResources().getString(2131756285));
                        } else {
                            stringBuffer.append(context.getResources().getString(2131756696));
                        }

                        break;
                    case CTL_PLAY_STOP:
                        stringBuffer.append(context.getResources().getString(2131757160));
                        break;
                    case CTL_PRE:
                        stringBuffer.append(context.getResources().getString(2131757194));
                        break;
                    case CTL_NEXT:
                        stringBuffer.append(context.getResources().getString(2131756938));
                        break;
                    case CTL_FORWARD:
                        stringBuffer.append(context.getResources().getString(2131756522));
                        break;
                    case CTL_BACKWARD:
                        stringBuffer.append(context.getResources().getString(2131755970));
                        break;
                    case CTL_RANDOM:
                        stringBuffer.append(context.getResources().getString(2131756282));
                        break;
                    case CTL_REPEAT:
                        stringBuffer.append(context.getResources().getString(2131756283));
                        break;
                    case CTL_CHANGE_BG:
                        stringBuffer.append(context.getResources().getString(2131756692));
                        break;
                    case CTL_PLUG:
                        // CTL_PLUG and CTL_LIGHT are written as a plus and a minus sign, with no
                        // resource lookup.
                        stringBuffer.append("+");
                        break;
                    case CTL_LIGHT:
                        stringBuffer.append("-");
                        break;
                    case CTL_LED:
                        stringBuffer.append(context.getResources().getString(2131756217));
                        break;
                    case CTL_HOME:
                        stringBuffer.append(context.getResources().getString(2131755934));
                        break;
                    case CTL_CURTAIN_OPEN:
                        stringBuffer.append(context.getResources().getString(2131756243));
                        break;
                    case CTL_CURTAIN_CLOSE:
                        stringBuffer.append(context.getResources().getString(2131756241));
                        break;
                    case CTL_CURTAIN_STOP:
                        stringBuffer.append(context.getResources().getString(2131756246));
                        break;
                    case CTL_LIGHT_OFF:
                        stringBuffer.append(context.getResources().getString(2131756749));
                        break;
                    case CTL_LIGHT_ON:
                        stringBuffer.append(context.getResources().getString(2131756750));
                        break;
                    case CTL_PURITY:
                        stringBuffer.append(context.getResources().getString(2131756219));
                        break;
                    case CTL_DEODORATE:
                        stringBuffer.append(context.getResources().getString(2131756214));
                        break;
                    case CTL_FRESH:
                        stringBuffer.append(context.getResources().getString(2131756215));
                        break;
                    case CTL_POWER_SAVE:
                        stringBuffer.append(context.getResources().getString(2131756218));
                        break;
                    case CTL_0:
                        stringBuffer.append("0");
                        break;
                    case CTL_1:
                        stringBuffer.append("1");
                        break;
                    case CTL_2:
                        stringBuffer.append("2");
                        break;
                    case CTL_3:
                        stringBuffer.append("3");
                        break;
                    case CTL_4:
                        stringBuffer.append("4");
                        break;
                    case CTL_5:
                        stringBuffer.append("5");
                        break;
                    case CTL_6:
                        stringBuffer.append("6");
                        break;
                    case CTL_7:
                        stringBuffer.append("7");
                        break;
                    case CTL_8:
                        stringBuffer.append("8");
                        break;
                    case CTL_9:
                        stringBuffer.append("9");
                        break;
                    default:
                        break;
                }
                remotekeystr = stringBuffer.toString();
            } else {
                remotekeystr = context.getString(2131757705);
            }
        }
        return remotekeystr;
    }

    /**
     * Names what an action acts on. A MACRO action is named after the macro in the current home
     * whose id equals mCtrlMacro, or gets a fallback label if no such macro exists. A device
     * action is the device name with its room in brackets. For air-conditioner manager devices, a
     * sub-unit count and a group label follow.
     */
    public static String describeActionTarget(Context mContext, MarcoActionInfo action) {
        StringBuilder stringBuffer = new StringBuilder();
        if (action.actionInfo != null && action.actionInfo.mType == MacroActionType.MACRO) {
            boolean isLain = false;
            // The macro list is loaded through macroHandle on every call and searched in order by
            // id.
            List<MacroInfo> lists = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
            for (MacroInfo inf : lists) {
                if (inf.mMacroId == action.actionInfo.mCtrlMacro) {
                    stringBuffer.append(inf.mName);
                    isLain = true;
                    break;
                }
            }
            if (!isLain) {
                stringBuffer.append(mContext.getString(2131756802));
            }
        } else {
            DeviceInfo dev = action.deviceInfo;
            stringBuffer.append(dev.mName);
            // Devices in room 0 get the default-room label instead of a room lookup.
            if (dev.mRoomId == 0) {
                stringBuffer.append("(").append(mContext.getResources().getString(2131756267)).append(")");
            } else {
                // A room id with no matching room adds nothing, so the name stands alone.
                List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                for (RoomInfo info : roomList) {
                    if (dev.mRoomId == info.mRoomId) {
                        stringBuffer.append("(").append(info.mName).append(")");
                        break;
                    }
                }
            }
            // The AC manager extras apply only to Sylarex devices whose sub type maps to
            // AC_MANAGE. Every other device stops after the room.
            if (dev.mMainType == DeviceMainType.SYLAREX && DeviceUtils.toSylarexType(dev.mSubType) == SylarexType.AC_MANAGE) {
                stringBuffer.append(" ");
                // The count is the size of mSubIdList. A count of 0 gives a separate label;
                // otherwise the number and a unit label follow, so 3 sub ids give 3 and the unit
                // label. This reads action.actionInfo, so an AC_MANAGE target needs actionInfo
                // set.
                int actionNum = action.actionInfo.mSubIdList.size();
                if (actionNum == 0) {
                    stringBuffer.append(mContext.getString(2131755325));
                } else {
                    stringBuffer.append(actionNum).append(mContext.getString(2131757701));
                }
                AcManageCtrlInfo acManageCtrlInfo = GlobalData.soLib.actionUtil.getAcManageActionInfo(action.actionInfo.mValue);
                // The group label follows the control type. The four AIR_CON_ types share one
                // group label and the three FRESH_ types another. The heating types share a third
                // with any other type.
                switch (acManageCtrlInfo.mCtrlType) {
                    case AIR_CON_POWER:
                    case AIR_CON_MODE:
                    case AIR_CON_SPEED:
                    case AIR_CON_TEMPERATURE:
                        stringBuffer.append(mContext.getString(2131756057));
                        break;
                    case FRESH_POWER:
                    case FRESH_MODE:
                    case FRESH_SPEED:
                        stringBuffer.append(mContext.getString(2131756058));
                        break;
                    case HEATING_POWER:
                    case HEATING_TEMPERATURE:
                    default:
                        stringBuffer.append(mContext.getString(2131756059));
                        break;
                }
            }

        }
        return stringBuffer.toString();
    }

    /**
     * Builds the picker entry for a device, or returns null when the device cannot be used in the
     * given context. Sylarex feedback switches need isTimerCondition false, while gas guards,
     * smoke sensors and shake sensors need it true. Security remotes, scene panels, door locks and
     * RF315M devices need isTimerCondition or isAction. Accessories need isAction. A null device
     * also gives null.
     */
    public static ConditionDevInfo createConditionDevInfo(Context mContext, DeviceInfo deviceInfo, boolean isTimerCondition, boolean isAction) {
        ConditionDevInfo info = null;
        if (deviceInfo != null) {
            switch (deviceInfo.mMainType) {
                case SYLAREX:
                    SylarexType type = DeviceUtils.toSylarexType(deviceInfo.mSubType);
                    switch (type) {
                        case THINKER:
                        case THINKER_MINI:
                        // The host types get sub id 0 instead of the device's own. They are
                        // offered as HUMANDTEM entries with the same title resource that
                        // RELAY_BETTER uses.
                        case RESERVE:
                        case THINKER_PRO:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = 0;
                            info.title = mContext.getResources().getString(2131756142);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.type = ConditionDevType.HUMANDTEM;
                            info.subType = deviceInfo.mSubType;
                            break;
                        case FEEDBACK_SWITCH_1:
                        case FEEDBACK_SWITCH_2:
                        case FEEDBACK_SWITCH_3:
                        case FEEDBACK_SWITCH_4:
                            if (!isTimerCondition) {  // 非定时条件
                                info = new ConditionDevInfo();
                                info.mMainType = deviceInfo.mMainType;
                                info.md5 = deviceInfo.mMd5;
                                info.mSubId = deviceInfo.mSubId;
                                info.title = mContext.getResources().getString(2131756465);
                                info.name = deviceInfo.mName;
                                info.roomId = deviceInfo.mRoomId;
                                // devId is filled only for feedback switches, gas guards, switch
                                // panels and door locks. Every other entry leaves devId at its
                                // default.
                                info.devId = deviceInfo.mDeviceId;
                                info.subType = deviceInfo.mSubType;
                                info.type = ConditionDevType.SWITCH;
                            }
                            break;
                        case ACCESSORY:
                            if (isAction) {
                                info = new ConditionDevInfo();
                                info.mMainType = deviceInfo.mMainType;
                                // An accessory entry carries only its main type, sub type and
                                // type, with no md5, name or room.
                                info.type = ConditionDevType.LOCATION;
                                info.subType = deviceInfo.mSubType;
                            }
                            break;
                        case GAS_GUARD:
                            Log.e("GAS_GUARD", "getConditionDevInfo: ");
                            if (isTimerCondition) {
                                info = new ConditionDevInfo();
                                info.mMainType = deviceInfo.mMainType;
                                info.md5 = deviceInfo.mMd5;
                                info.mSubId = deviceInfo.mSubId;
                                info.title = mContext.getResources().getString(2131756540);
                                info.name = deviceInfo.mName;
                                info.roomId = deviceInfo.mRoomId;
                                info.devId = deviceInfo.mDeviceId;
                                info.subType = deviceInfo.mSubType;
                                info.type = ConditionDevType.GAS_GUARD;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    SlaveType sType = GlobalData.slaveUtil.getSlaveType(deviceInfo.mSubType);
                    switch (sType) {
                        case DOOR_SENSOR:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = deviceInfo.mSubId;
                            info.title = mContext.getResources().getString(2131756396);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.type = ConditionDevType.DOOR_SINER;
                            info.subType = deviceInfo.mSubType;
                            break;
                        case WATER_LEAK_SENSOR:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = deviceInfo.mSubId;
                            info.title = mContext.getResources().getString(2131757506);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.type = ConditionDevType.WATERLEAK_SINER;
                            info.subType = deviceInfo.mSubType;
                            break;
                        case SMOKE_SENSOR:
                            if (isTimerCondition) {
                                info = new ConditionDevInfo();
                                info.mMainType = deviceInfo.mMainType;
                                info.md5 = deviceInfo.mMd5;
                                info.mSubId = deviceInfo.mSubId;
                                info.title = mContext.getResources().getString(2131757503);
                                info.name = deviceInfo.mName;
                                info.roomId = deviceInfo.mRoomId;
                                info.type = ConditionDevType.SMOKE_SINER;
                                info.subType = deviceInfo.mSubType;
                            }
                            break;
                        case CONNECT_MODULE:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = deviceInfo.mSubId;
                            info.title = mContext.getResources().getString(2131757483);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.type = ConditionDevType.CONNECT_MODILE;
                            info.subType = deviceInfo.mSubType;
                            break;
                        case SHAKE_SENSOR:
                            if (isTimerCondition) {
                                info = new ConditionDevInfo();
                                info.mMainType = deviceInfo.mMainType;
                                info.md5 = deviceInfo.mMd5;
                                info.mSubId = deviceInfo.mSubId;
                                info.title = mContext.getResources().getString(2131757502);
                                info.name = deviceInfo.mName;
                                info.roomId = deviceInfo.mRoomId;
                                info.type = ConditionDevType.SHAKE_SENSOR;
                                info.subType = deviceInfo.mSubType;
                            }
                            break;
                        case MOTION_SENSOR:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = deviceInfo.mSubId;
                            info.title = mContext.getResources().getString(2131756688);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.type = ConditionDevType.IR_SINER;
                            info.subType = deviceInfo.mSubType;
                            break;
                        case SECURITY_RC:
                            if (isTimerCondition || isAction) {
                                info = new ConditionDevInfo();
                                info.mMainType = deviceInfo.mMainType;
                                info.md5 = deviceInfo.mMd5;
                                info.mSubId = deviceInfo.mSubId;
                                info.title = mContext.getResources().getString(2131757379);
                                info.name = deviceInfo.mName;
                                info.roomId = deviceInfo.mRoomId;
                                info.type = ConditionDevType.RC_REMOTE;
                                info.subType = deviceInfo.mSubType;
                                // When mSafeRCMode is false, building this entry also sends a
                                // macro panel check request through thinkerHandle, each time it is
                                // built. isRcMode copies mSafeRCMode, while the scene panel
                                // entries below copy mMacroPanelSafeMode instead.
                                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                if (!stateInfo.mSafeRCMode) {
                                    GlobalData.soLib.thinkerHandle.thinkerMacroPanelCheckReq(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                }
                                info.isRcMode = stateInfo.mSafeRCMode;
                            }
                            break;
                        case MACRO_KEY_1:
                        case MACRO_KEY_4:
                            if (isTimerCondition || isAction) {
                                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                                info = new ConditionDevInfo();
                                info.mMainType = deviceInfo.mMainType;
                                info.md5 = deviceInfo.mMd5;
                                info.mSubId = deviceInfo.mSubId;
                                info.title = mContext.getResources().getString(2131757355);
                                info.name = deviceInfo.mName;
                                info.roomId = deviceInfo.mRoomId;
                                info.subType = deviceInfo.mSubType;
                                info.type = ConditionDevType.SCENE_PANNEL;
                                info.subType = deviceInfo.mSubType;
                                info.isRcMode = stateInfo.mMacroPanelSafeMode;
                            }
                            break;
                        case FEEDBACK_OUTLET:
                        case FB1_1:
                        case FB1_NEUTRAL_1:
                        case CARD_MODULE:
                        case FB1_2:
                        case FB1_NEUTRAL_2:
                        case FB1_3:
                        case FB1_NEUTRAL_3:
                        case IO_MODULAR_NEUTRAL:
                        case IO_MODULAR:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = deviceInfo.mSubId;
                            info.title = mContext.getResources().getString(2131756465);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.devId = deviceInfo.mDeviceId;
                            info.subType = deviceInfo.mSubType;
                            info.type = ConditionDevType.SWITCH;
                            break;
                        case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                        case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                        case FEEDBACK_SWITCH_4_SCENARIO_2:
                        case FBE_LIVE_1:
                        case FBE_LIVE_2:
                        case FBE_LIVE_3:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = deviceInfo.mSubId;
                            info.title = mContext.getResources().getString(2131756466);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.devId = deviceInfo.mDeviceId;
                            info.subType = deviceInfo.mSubType;
                            info.type = ConditionDevType.SWITCH_PANNEL;
                            break;
                        case DOOR_LOCK_V2:
                            if (isTimerCondition || isAction) {
                                info = new ConditionDevInfo();
                                info.mMainType = deviceInfo.mMainType;
                                info.md5 = deviceInfo.mMd5;
                                info.devId = deviceInfo.mDeviceId;
                                info.mSubId = deviceInfo.mSubId;
                                info.title = mContext.getResources().getString(2131756387);
                                info.name = deviceInfo.mName;
                                info.roomId = deviceInfo.mRoomId;
                                info.subType = deviceInfo.mSubType;
                                info.type = ConditionDevType.DOOR_LOCK_V2;
                                info.subType = deviceInfo.mSubType;
                            }
                            break;
                        case RELAY_BETTER:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = deviceInfo.mSubId;
                            info.title = mContext.getResources().getString(2131756142);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.type = ConditionDevType.HUMANDTEM;
                            info.subType = deviceInfo.mSubType;
                            break;

                        case THI_SENSOR:
                            info = new ConditionDevInfo();
                            info.mMainType = deviceInfo.mMainType;
                            info.md5 = deviceInfo.mMd5;
                            info.mSubId = deviceInfo.mSubId;
                            info.title = mContext.getResources().getString(2131757505);
                            info.name = deviceInfo.mName;
                            info.roomId = deviceInfo.mRoomId;
                            info.type = ConditionDevType.THI_SENSOR;
                            info.subType = deviceInfo.mSubType;
                            break;

                        default:
                            break;
                    }
                    break;
                case RF315M:
                    if (isTimerCondition || isAction) {
                        info = new ConditionDevInfo();
                        info.mMainType = deviceInfo.mMainType;
                        info.md5 = deviceInfo.mMd5;
                        info.mSubId = deviceInfo.mSubId;
                        info.title = mContext.getResources().getString(2131757650);
                        info.name = deviceInfo.mName;
                        info.roomId = deviceInfo.mRoomId;
                        info.type = ConditionDevType.RF315;
                        info.subType = deviceInfo.mSubType;
                    }
                    break;
                default:
                    break;
            }
        }
        return info;
    }

    /**
     * 只查条件/动作设备
     */
    public static void loadConditionDevices(Context mContext, boolean isTimerCondition, List<ConditionDevInfo> mAddDevices, Handler handler) {
        // Gathers condition devices for the macro editor. Candidates come from
        // listControllableDevices and are filtered by createConditionDevInfo with isAction false.
        // As a result accessories never appear, and security remotes, scene panels, door locks and
        // RF315M devices appear only in timer context. mAddDevices is cleared first and refilled.
        // Message 1 is sent to the handler once the list, its flags and its room names are
        // complete.
        List<DeviceInfo> list = listControllableDevices();
        List<ConditionDevInfo> mDevices = new ArrayList<>();
        mAddDevices.clear();
        for (DeviceInfo myDeviceInfo : list) {
            ConditionDevInfo conditonDevInfo = createConditionDevInfo(mContext, myDeviceInfo, isTimerCondition, false);
            if (conditonDevInfo != null) {
                mDevices.add(conditonDevInfo);
            }
        }
        // Timer context adds a TIMER entry, and other contexts add a VALID_TIME entry. Neither has
        // an md5 or room, so both are matched by condition type further down.
        if (isTimerCondition) {
            ConditionDevInfo ti = new ConditionDevInfo();
            ti.title = mContext.getResources().getString(2131757662);
            ti.name = mContext.getResources().getString(2131757667);
            ti.type = ConditionDevType.TIMER;
            mDevices.add(ti);
        } else {
            ConditionDevInfo ti = new ConditionDevInfo();
            ti.title = mContext.getResources().getString(2131757662);
            ti.type = ConditionDevType.VALID_TIME;
            ti.name = mContext.getResources().getString(2131757753);
            mDevices.add(ti);
        }

        // The security mode entry exists only outside timer context. The location entry exists
        // only in timer context, and only when the home has at least one location part.
        if (!isTimerCondition) {
            ConditionDevInfo sec = new ConditionDevInfo();
            sec.title = mContext.getResources().getString(2131757380);
            sec.name = mContext.getResources().getString(2131757380);
            sec.type = ConditionDevType.SECURITY_MODE;
            mDevices.add(sec);
        }
        if (isTimerCondition) {
            if (GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId).size() != 0) {
                ConditionDevInfo loca = new ConditionDevInfo();
                loca.title = mContext.getResources().getString(2131756144);
                loca.type = ConditionDevType.LOCATION;
                loca.name = mContext.getResources().getString(2131756144);
                mDevices.add(loca);
            }
        }

        // Reorders the entries by ConditionDevType ordinal, one pass per type, keeping the
        // original order within each type. For example, two SWITCH devices stay in list order and
        // come after all types declared before SWITCH. Every entry built above has its type set,
        // which the ordinal() call relies on.
        for (int i = 0; i < ConditionDevType.values().length; i++) {
            for (ConditionDevInfo dev : mDevices) {
                if (dev.type.ordinal() == i) {
                    mAddDevices.add(dev);
                }
            }
        }
        // Marks devices already used as triggers. TIMER and LOCATION entries are matched by
        // condition type. All others are matched by equal md5 and sub id, which also sets
        // isTriggerAdd. THI_SENSOR entries are never marked, so they stay selectable.
        if (GlobalData.macroFullInfo.mTriggers.size() != 0) {
            for (ConditionDevInfo dev : mAddDevices) {
                //触发标记
                if (dev.type == ConditionDevType.THI_SENSOR) {
                    continue;
                }
                for (ConditionInfo decon : GlobalData.macroFullInfo.mTriggers) {
                    if (decon.mType == ConditionType.TIMER && dev.type == ConditionDevType.TIMER) {
                        dev.hasAdd = true;
                    } else if (decon.mType == ConditionType.LOCATION && dev.type == ConditionDevType.LOCATION) {
                        dev.hasAdd = true;
                    } else {
                        if (decon.mMd5.equals(dev.md5)) {
                            if (decon.mSubId == dev.mSubId) {
                                dev.hasAdd = true;
                                dev.isTriggerAdd = true;
                            }
                        }
                    }
                }
            }
        }

        // Applies the same marking for additions. VALID_TIME, SECURITY_MODE and LOCATION entries
        // are matched by type, and device matches set isLimitAdd. hasAdd is shared by both passes,
        // so it cannot tell trigger use from addition use.
        if (GlobalData.macroFullInfo.mAdditions.size() != 0) {
            for (ConditionDevInfo dev : mAddDevices) {
                //限制标记
                if (dev.type == ConditionDevType.THI_SENSOR) {
                    continue;
                }
                for (ConditionInfo incon : GlobalData.macroFullInfo.mAdditions) {
                    if (incon.mType == ConditionType.VALID_TIME && dev.type == ConditionDevType.VALID_TIME) {
                        dev.hasAdd = true;
                    } else if (incon.mType == ConditionType.SECURITY_MODE && dev.type == ConditionDevType.SECURITY_MODE) {
                        dev.hasAdd = true;
                    } else if (incon.mType == ConditionType.LOCATION && dev.type == ConditionDevType.LOCATION) {
                        dev.hasAdd = true;
                    } else {
                        if (incon.mMd5.equals(dev.md5)) {
                            if (incon.mSubId == dev.mSubId) {
                                dev.hasAdd = true;
                                dev.isLimitAdd = true;
                            }
                        }
                    }
                }
            }
        }

        if (mAddDevices.size() > 0) {
            List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            // Puts a room-0 entry with the default-room label at the front, so devices without a
            // room get that name. This modifies the list returned by getRoomList in place. Entries
            // with no matching room keep roomName unset.
            roomList.add(0, new RoomInfo(0, mContext.getResources().getString(2131756267), 1, "", 0));
            for (ConditionDevInfo tinfo : mAddDevices) {
                for (RoomInfo roomInfo : roomList) {
                    if (tinfo.roomId == roomInfo.mRoomId) {
                        tinfo.roomName = roomInfo.mName;
                        break;
                    }
                }
            }
        }

        // Message 1 is the only signal the handler gets. It is sent after mAddDevices is fully
        // built, so the list is complete when the message is handled.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);

    }

    /**
     * Resolves a condition to a device by sub id and md5, taking the first match. Returns null
     * when no home is selected or nothing matches. LOCATION conditions are looked up among the
     * home's location parts, and every other type among all its devices.
     */
    public static DeviceInfo findConditionDevice(ConditionInfo condInfo) {
        DeviceInfo deviceInfo = null;
        if (GlobalData.currentHome == null) {
            return deviceInfo;
        }
        List<DeviceInfo> list;
        if (condInfo.mType == ConditionType.LOCATION) {
            list = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        } else {
            list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        }
        for (DeviceInfo deviceIt : list) {
            // The sub id is compared first, and the md5 string only for devices with the same sub
            // id.
            if (deviceIt.mSubId == condInfo.mSubId) {
                if (deviceIt.mMd5.equals(condInfo.mMd5)) {
                    deviceInfo = deviceIt;
                    break;
                }
            }
        }
        return deviceInfo;
    }

    /**
     * Describes only the first channel, in order A to G, whose state is not INVALID. It is written
     * as its label, two spaces and an on or off label, and any non-ON state shows the off label.
     * If A to G are all INVALID, channel H is described without being checked, so an INVALID H
     * still shows the H label and the off label.
     */
    public static String describeConnectModuleCondition(Context mContext, ConnectModuleConditionInfo conditionInfo) {
        StringBuilder stateStr = new StringBuilder();
        if (conditionInfo.mA != SwitchActionType.INVALID) {
            stateStr.append(mContext.getResources().getString(2131757597)).append("  ");
            if (conditionInfo.mA == SwitchActionType.ON) {
                stateStr.append(mContext.getResources().getString(2131757064));
            } else {
                stateStr.append(mContext.getResources().getString(2131757056));
            }
        } else if (conditionInfo.mB != SwitchActionType.INVALID) {
            stateStr.append(mContext.getResources().getString(2131757599)).append("  ");
            if (conditionInfo.mB == SwitchActionType.ON) {
                stateStr.append(mContext.getResources().getString(2131757064));
            } else {
                stateStr.append(mContext.getResources().getString(2131757056));
            }
        } else if (conditionInfo.mC != SwitchActionType.INVALID) {
            stateStr.append(mContext.getResources().getString(2131757600)).append("  ");
            if (conditionInfo.mC == SwitchActionType.ON) {
                stateStr.append(mContext.getResources().getString(2131757064));
            } else {
                stateStr.append(mContext.getResources().getString(2131757056));
            }
        } else if (conditionInfo.mD != SwitchActionType.INVALID) {
            stateStr.append(mContext.getResources().getString(2131757601)).append("  ");
            if (conditionInfo.mD == SwitchActionType.ON) {
                stateStr.append(mContext.getResources().getString(2131757064));
            } else {
                stateStr.append(mContext.getResources().getString(2131757056));
            }
        } else if (conditionInfo.mE != SwitchActionType.INVALID) {
            stateStr.append(mContext.getResources().getString(2131757602)).append("  ");
            if (conditionInfo.mE == SwitchActionType.ON) {
                stateStr.append(mContext.getResources().getString(2131757064));
            } else {
                stateStr.append(mContext.getResources().getString(2131757056));
            }
        } else if (conditionInfo.mF != SwitchActionType.INVALID) {
            stateStr.append(mContext.getResources().getString(2131757603)).append("  ");
            if (conditionInfo.mF == SwitchActionType.ON) {
                stateStr.append(mContext.getResources().getString(2131757064));
            } else {
                stateStr.append(mContext.getResources().getString(2131757056));
            }
        } else if (conditionInfo.mG != SwitchActionType.INVALID) {
            stateStr.append(mContext.getResources().getString(2131757604)).append("  ");
            if (conditionInfo.mG == SwitchActionType.ON) {
                stateStr.append(mContext.getResources().getString(2131757064));
            } else {
                stateStr.append(mContext.getResources().getString(2131757056));
            }
        } else {
            stateStr.append(mContext.getResources().getString(2131757605)).append("  ");
            if (conditionInfo.mH == SwitchActionType.ON) {
                stateStr.append(mContext.getResources().getString(2131757064));
            } else {
                stateStr.append(mContext.getResources().getString(2131757056));
            }
        }
        return stateStr.toString();
    }

    /**
     * 得到指定类型的DeviceAllInfo列表
     * @param mContext         上下文环境
     * @param isAllAction      true：全动作，false：单条件/动作
     * @param actionType       device类型
     * @param detailtype       具体类型，只筛选单动作/条件时有效
     */
    public static List<DeviceAllInfo> listSelectableDevices(Context mContext, boolean isAllAction, DeviceMainType actionType, SlaveType detailtype) {
        // Builds picker entries for one device main type. With isAllAction and SLAVE, multi-road
        // feedback switches and modules are expanded into one entry per road. Without isAllAction,
        // only DOOR_SENSOR or MOTION_SENSOR devices equal to detailtype are listed, one entry
        // each. For DATABASE only AC devices are listed, and other main types give an empty list.
        // Reads currentHome without a null check.
        List<DeviceAllInfo> selectableDevices = new ArrayList<>();
        List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : deviceList) {
            // A control center with mSubType 1 restricts the list to devices of that host. Any
            // other center, or none, lists devices of every host.
            if (GlobalData.controlCenter != null && GlobalData.controlCenter.mSubType == 1) {
                if (!info.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                    continue;
                }
            }
            switch (actionType) {
                case SLAVE:
                    if (info.mMainType == DeviceMainType.SLAVE) {
                        if (isAllAction) {
                            int iconRid = 0;
                            int roadNum = 0;
                            // One all-false control info is shared by every entry built for this
                            // device, so changing the ctrlInfo of one road changes it for its
                            // sibling roads too.
                            SwitchCtrlInfo mSwitchCtrlInfo = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
                            SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(info.mSubType);
                            // Slave types not listed here keep roadNum 0, and the loop below then
                            // adds no entry for them. They are therefore left out of the
                            // all-action list.
                            switch (slaveType) {
                                case FEEDBACK_SWITCH_WITH_SCENARIO_1:
                                case FBE_LIVE_1:
                                    iconRid = 2131231889;
                                    roadNum = 1;
                                    break;

                                case FEEDBACK_SWITCH_WITH_SCENARIO_2:
                                case FBE_LIVE_2:
                                    iconRid = 2131231910;
                                    roadNum = 2;
                                    break;

                                case FEEDBACK_SWITCH_WITH_SCENARIO_3:
                                case FBE_LIVE_3:
                                    iconRid = 2131231915;
                                    roadNum = 3;
                                    break;

                                case FEEDBACK_SWITCH_4_SCENARIO_2:
                                    // This pass adds road indices 0 to 3. Together with the loop
                                    // after the switch, the device gets eight entries, two per
                                    // road.
                                    for (int m = 0; m < 4; m++) {
                                        DeviceAllInfo allInfo = buildDeviceAllInfo(mContext, info, 2131232003, m, true);
                                        allInfo.ctrlInfo = mSwitchCtrlInfo;
                                        selectableDevices.add(allInfo);
                                    }
                                    // the four roads are then listed again with the four-road icon
                                    iconRid = 2131231927;
                                    roadNum = 4;
                                    break;

                                case FEEDBACK_OUTLET:
                                case FB1_NEUTRAL_1:
                                case FB1_1:
                                case CARD_MODULE:
                                    iconRid = 2131231891;
                                    roadNum = 1;
                                    break;

                                case IO_MODULAR_NEUTRAL:
                                case IO_MODULAR:
                                    iconRid = 2131231927;
                                    roadNum = 4;
                                    break;

                                case FB1_NEUTRAL_2:
                                case FB1_2:
                                    iconRid = 2131231896;
                                    roadNum = 2;
                                    break;

                                case FB1_NEUTRAL_3:
                                case FB1_3:
                                    iconRid = 2131231905;
                                    roadNum = 3;
                                    break;
                            }
                            // A one-road device gets a single entry for road 0, the same result
                            // the loop would give.
                            if (roadNum == 1) {
                                DeviceAllInfo allInfo = buildDeviceAllInfo(mContext, info, iconRid, 0, true);
                                allInfo.ctrlInfo = mSwitchCtrlInfo;
                                selectableDevices.add(allInfo);
                            } else {
                                for (int m = 0; m < roadNum; m++) {
                                    DeviceAllInfo allInfo = buildDeviceAllInfo(mContext, info, iconRid, m, true);
                                    allInfo.ctrlInfo = mSwitchCtrlInfo;
                                    selectableDevices.add(allInfo);
                                }
                            }
                        } else {
                            SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(info.mSubType);
                            // detailtype is used only here; with isAllAction true it is ignored.
                            if (slaveType == detailtype) {
                                int iconRid = 0;
                                switch (detailtype) {
                                    case DOOR_SENSOR:  //门磁
                                        iconRid = 2131231952;
                                        selectableDevices.add(buildDeviceAllInfo(mContext, info, iconRid, 0, false));
                                        break;

                                    case MOTION_SENSOR: //红外
                                        iconRid = 2131231964;
                                        selectableDevices.add(buildDeviceAllInfo(mContext, info, iconRid, 0, false));
                                        break;
                                }
                            }
                        }
                    }
                    break;

                case DATABASE:
                    if (info.mMainType == DeviceMainType.DATABASE) {
                        // The database sub type is used as a DatabaseType ordinal, so it must be a
                        // valid one.
                        if (DatabaseType.values()[info.mSubType] == DatabaseType.AC) {
                            selectableDevices.add(buildDeviceAllInfo(mContext, info, 2131231949, 0, false));
                        }
                    }
                    break;
            }
        }
        if (selectableDevices.size() > 0) {
            List<RoomInfo> roomList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
            roomList.add(0, new RoomInfo(0, mContext.getResources().getString(2131756267), 1, "", 0));
            for (DeviceAllInfo tinfo : selectableDevices) {
                for (RoomInfo roomInfo : roomList) {
                    if (tinfo.dev.mRoomId == roomInfo.mRoomId) {
                        tinfo.room = roomInfo.mName;
                        break;
                    }
                }
            }
        }
        return selectableDevices;
    }

    /**
     * roadNum is a 0-based road index here, while getSwitchNoteName is asked for road roadNum + 1.
     * Without a stored note, the name is a label followed by the road letter, so road index 2
     * gives the label and C. Entries that are not feedback switches get no roadName.
     */
    private static DeviceAllInfo buildDeviceAllInfo(Context mContext, DeviceInfo info, int rid, int roadNum, boolean isFeedbackSWitch) {
        DeviceAllInfo device = new DeviceAllInfo();
        device.dev = info;
        device.drawable = rid;
        device.fb1Road = roadNum;
        device.isFb1 = isFeedbackSWitch;
        if (isFeedbackSWitch) {
            String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, info.mDeviceId, roadNum + 1);
            if (TextUtils.isEmpty(name)) {
                name = mContext.getResources().getString(2131756489) + (char) ((roadNum) + 'A');
                device.roadName = name;
            } else {
                device.roadName = name;
            }
        }
        return device;

    }

    /**
     * Empty or null members gives one label, and the exact string admin gives another. Otherwise
     * the text is the number of comma-separated names plus a unit label, so a,b,c gives 3.
     * String.split drops trailing empty parts, so a,b, counts 2.
     */
    public static String describeMemberRange(Context mContext, String members) {
        if (TextUtils.isEmpty(members)) {
            return mContext.getString(2131755911);
        }
        if (TextUtils.equals(members, "admin")) {
            return mContext.getString(2131755885);
        }
        return members.split(",").length + mContext.getString(2131756826);
    }

    /**
     * Lists the road numbers joined by commas, then a label, then an on or off label chosen by
     * getMTSActionInfoIsOn. For example, roads 1 and 3 with isOn true give the first label, 1,3, a
     * space, the second label and the on label. An empty road list leaves the first label directly
     * followed by the space. Reads only actionInfo, so it must be set.
     */
    public static String describeMtAction(MarcoActionInfo marcoInfo, Context mContext) {
        boolean isOn = GlobalData.soLib.actionUtil.getMTSActionInfoIsOn(marcoInfo.actionInfo.mValue);
        ArrayList<Integer> roadList = GlobalData.soLib.actionUtil.getMTSActionInfoRoadList(marcoInfo.actionInfo.mValue);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(mContext.getString(2131756868));
        for (int i = 0; i < roadList.size(); i++) {
            stringBuffer.append(roadList.get(i));
            if (i < roadList.size() - 1) {
                stringBuffer.append(",");
            }
        }
        stringBuffer.append(" ");
        stringBuffer.append(mContext.getString(2131757469));
        if (isOn) {
            stringBuffer.append(mContext.getString(2131756852));
        } else {
            stringBuffer.append(mContext.getString(2131756851));
        }
        return stringBuffer.toString();
    }

    /**
     * Collects slave, Sylarex and RF315M devices of the current home. Devices of the current host
     * are always included; devices of other hosts only when listed in GlobalData.linkInfos.
     * mSubType is compared with SylarexType ordinals, so the enum order must match the sub type
     * numbering. GlobalData.controlCenter must be set.
     */
    private static List<DeviceInfo> listControllableDevices() {
        List<DeviceInfo> list = new ArrayList<>();
        // Only SLAVE, SYLAREX and RF315M devices are considered. DATABASE, CUSTOM and the other
        // main types are never returned.
        for (DeviceInfo deviceInfo : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            switch (deviceInfo.mMainType) {
                case SLAVE:
                case SYLAREX:
                case RF315M:
                    // A device of the current host is added, and the break then leaves the switch,
                    // so it is not also checked against the linked hosts.
                    if (deviceInfo.mMd5.equals(GlobalData.controlCenter.mMd5)) {
                        list.add(deviceInfo);
                        break;
                    }
                    // devices of linked hosts are only offered when the current host is not a mini host
                    if (GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI.ordinal()
                            && GlobalData.controlCenter.mSubType != SylarexType.THINKER_MINI_86.ordinal()) {
                        // Each device is added at most once, because the inner break stops at the
                        // first linked host with the same md5.
                        for (CenterLinkInfo linkInfo : GlobalData.linkInfos) {
                            if (deviceInfo.mMd5.equals(linkInfo.mMd5)) {
                                list.add(deviceInfo);
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return list;
    }

    /**
     * Describes actions of slaves that have no describer of their own in describeAction. Curtains
     * give a label and a percentage, and manipulators one of two labels. Feedback switches reuse
     * describeFeedbackSwitch, and any other slave type gives an empty string.
     */
    public static String describeSlaveAction(MarcoActionInfo marcoInfo, Context mContext) {
        StringBuffer stringBuffer = new StringBuffer();
        SlaveType slaveType = GlobalData.slaveUtil.getSlaveType(marcoInfo.deviceInfo.mSubType);
        switch (slaveType) {
            case CURTAIN:
                byte curtainState = GlobalData.soLib.actionUtil.getCurtainState(marcoInfo.actionInfo.mValue);
                stringBuffer.append(mContext.getResources().getString(2131757056));
                stringBuffer.append(curtainState);
                stringBuffer.append("%");
                break;
            case DIMMER_SWITCH:
                LightSwitchState lightSwitchState = GlobalData.soLib.actionUtil.getLightSwitchActionInfo(marcoInfo.actionInfo.mValue);
                // With mCtrlOnOff set, the action is a plain switch and only an on or off label is
                // written. Otherwise it sets a level, written as a label and the percentage, so
                // mLight 60 gives the label and 60%.
                if (lightSwitchState.mCtrlOnOff) {
                    stringBuffer.append(mContext.getResources().getString(lightSwitchState.mOnOff ? 2131756750 : 2131756749));
                    break;
                }
                stringBuffer.append(mContext.getResources().getString(2131756391));
                stringBuffer.append(lightSwitchState.mLight);
                stringBuffer.append("%");
                break;
            case MANIPULATOR:
                if (GlobalData.soLib.actionUtil.getManipulatorActionOnOff(marcoInfo.actionInfo.mValue)) {
                    stringBuffer.append(mContext.getResources().getString(2131757686));
                } else {
                    stringBuffer.append(mContext.getResources().getString(2131757684));
                }
                break;
            default:
                if (GlobalData.slaveUtil.isFeedbackSwitch(slaveType)) {
                    // The returned buffer replaces the empty local one, so its text is what
                    // toString gives at the end.
                    stringBuffer = describeFeedbackSwitch(marcoInfo.actionInfo.mValue, mContext);
                }
                break;
        }
        return stringBuffer.toString();
    }
}
