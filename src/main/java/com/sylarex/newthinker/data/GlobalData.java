/*
 * Static fields hold the state that the screens and SDK observers share: the SDK handle, the
 * account answers, the current and edited home, room, device, timer, scene and security objects,
 * and lists filled from SDK answers. Nothing here synchronises, validates or resets these fields.
 * Each reader depends on some other code having written the field first; TimezoneAty, for example,
 * reads editHost, currentHome and actInfo without checks. List fields given an initial value start
 * empty, and the rest start as null, false or 0 until something assigns them.
 */
package com.sylarex.newthinker.data;

import android.util.SparseBooleanArray;

import com.gl.ActionInfo;
import com.gl.AutoRuleInfo;
import com.gl.CenterLinkInfo;
import com.gl.CompanyType;
import com.gl.ConditionInfo;
import com.gl.CycleArmSetAck;
import com.gl.DeviceInfo;
import com.gl.DeviceStateRecord;
import com.gl.DiscoverDeviceInfo;
import com.gl.DoorLockAppPassword;
import com.gl.DoorLockPhysicalPassword;
import com.gl.DoorLockRecord;
import com.gl.DoorLockTempPassword;
import com.gl.DoorLockTempPasswordSet;
import com.gl.GSMModelInfo;
import com.gl.HomeInfo;
import com.gl.HomeQuickInfo;
import com.gl.KeyInfo;
import com.gl.LanguageType;
import com.gl.LightMultCtrlInfo;
import com.gl.LocationPartState;
import com.gl.LoginAckInfo;
import com.gl.MTSStateInfo;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.gl.MacroPanelInfo;
import com.gl.MemberInfo;
import com.gl.PirHistoryInfo;
import com.gl.PirTimeInfo;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugDelayBackInfo;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;
import com.gl.RecordInfo;
import com.gl.RegisterState;
import com.gl.RoomInfo;
import com.gl.SecurityDevInfo;
import com.gl.SecurityModeType;
import com.gl.SirenInfo;
import com.gl.SlaveDurationNotify;
import com.gl.SlaveUtil;
import com.gl.SmartPiTimerFull;
import com.gl.SmartPiTimerSimple;
import com.gl.SubRecordInfo;
import com.gl.TempHumInfo;
import com.gl.TimezoneActionInfo;
import com.gl.UserCmdState;
import com.gl.VerifyCodeState;
import com.gl.VerifyPasswordVcAckInfo;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.been.HomeQuickKeyInfo;
import com.sylarex.newthinker.been.UpdataDevInfo;
import com.sylarex.newthinker.camera.IotcCamera;
import com.sylarex.newthinker.handle.HandleManager;
import com.sylarex.newthinker.utils.OemUtils;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * State shared by the screens: the SDK, the home and device being shown or edited, and the
 * results the handle observers store before they broadcast.
 */
public class GlobalData {
    /**
     * TimezoneAty uses this as GlobalData.soLib.deviceHandle to send device commands. It stays
     * null until it is assigned, so any command sent before then throws.
     */
    public static HandleManager soLib;
    public static SlaveUtil slaveUtil;
    /**
     * Evaluated once, when the class is first initialised, so every reader in the process sees the
     * same value.
     */
    public static CompanyType companyType = OemUtils.getCompanyType();
    /**
     * English is only the default, and it holds until some code assigns another language.
     */
    public static LanguageType languageType = LanguageType.ENGLISH;
    public static String lastUserName;

    // Screen size in pixels; REAL_SCREEN_HEIGHT leaves out the status and tab bars.
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int REAL_SCREEN_WIDTH;
    public static int REAL_SCREEN_HEIGHT;

    // Cloud IR library settings from the app setting service.
    public static boolean CLOUD_IR_IS_2019;
    public static String CLOUD_IR_2019_BASE_URL;
    public static String CLOUD_IR_2019_CTRL_MAC;

    /**
     * These flags start false and pass screen state between activities. Nothing here clears them,
     * so a flag keeps its value until code assigns it again.
     */
    public static boolean isHotelSystem;
    public static boolean isOpenLoginAty;
    public static boolean mDialogActivity;
    public static boolean devErrorDialogShow;
    public static boolean sceneExecuting;
    public static boolean isAddScene;
    public static boolean isFromAddPage;
    public static boolean isReConfig;
    public static boolean isPlayInRoomFragment;

    // Account answers.
    public static LoginAckInfo loginAckInfo;
    public static VerifyCodeState verifyCodeState;
    public static VerifyPasswordVcAckInfo verifyPasswordVcAckInfo;
    public static RegisterState registerState;
    public static UserCmdState operateCommonState;
    public static List<String> phoneList;

    // Homes, rooms and members.
    public static List<HomeInfo> homeInfoList = new ArrayList<>();
    public static ArrayList<HomeInfo> inviteHomeList = new ArrayList<>();
    /**
     * TimezoneAty takes mHomeId from this when it sends a timezone command, so it must be set
     * before that screen opens.
     */
    public static HomeInfo currentHome;
    public static HomeInfo editHome;
    public static RoomInfo currentRoom;
    public static RoomInfo editRoom;
    public static List<RoomInfo> rooms;
    public static MemberInfo editMember;
    public static ArrayList<RecordInfo> homeRecordInfos;
    public static List<HomeQuickInfo> homeQuickInfoList = new ArrayList<>();
    public static List<HomeQuickInfo> editHomeQuickInfoList = new ArrayList<>();
    public static List<HomeQuickKeyInfo> homeQuickKeyInfos = new ArrayList<>();
    public static List<ControlBtnInfo> controlBtnInfoList = new ArrayList<>();

    // Devices.
    public static DeviceInfo editHost;
    public static DeviceInfo controlCenter;
    public static DeviceInfo addSlaveHost;
    public static DeviceInfo addDevThinker;
    public static DeviceInfo addActionDev;
    public static DeviceInfo boundAcPanel;
    public static DeviceInfo bindingSocket;
    public static DeviceInfo editCameraDevInfo;
    public static DiscoverDeviceInfo editDiscDevInfo;
    public static KeyInfo editKeyInfo;
    /**
     * On each "onDevTimezoneAction" broadcast, TimezoneAty checks mAction here against
     * TIMEZONE_ACTION_SET. If this is null when the broadcast arrives, the receiver throws.
     */
    public static TimezoneActionInfo actInfo;
    public static ArrayList<DeviceStateRecord> deviceStateRecordList;
    public static byte loadIndex;
    public static List<UpdataDevInfo> upgradeFirmwareList = new ArrayList<>();
    /**
     * SparseBooleanArray maps int keys to booleans without boxing them, and a key that was never
     * put reads as false.
     */
    public static SparseBooleanArray updatingArray = new SparseBooleanArray();
    public static List<IotcCamera> cameras = new ArrayList<>();
    public static List<EZDeviceInfo> ezDeviceInfoList = new ArrayList<>();
    public static EZDeviceInfo currentEZDeviceInfo;
    /**
     * A Stack, so pop and peek return the most recently pushed alarm first.
     */
    public static Stack<AlarmInfo> alarmList = new Stack<>();

    // Host features.
    public static List<MacroPanelInfo> panelInfoList = new ArrayList<>();
    public static List<SirenInfo> sirenInfoList = new ArrayList<>();
    public static List<SubRecordInfo> subRecordInfoList = new ArrayList<>();
    public static List<SlaveDurationNotify> slaveNotificationList = new ArrayList<>();
    public static SlaveDurationNotify editNotificationInfo;
    public static List<LightMultCtrlInfo> lightMutiCtrlInfoList = new ArrayList<>();
    public static LightMultCtrlInfo editLightMultCtrlInfo;
    public static List<CenterLinkInfo> linkInfos;
    public static List<LocationPartState> partStates = new ArrayList<>();
    public static GSMModelInfo gsmModelInfo;
    public static TempHumInfo tempHumOffsetInfo;
    public static List<MTSStateInfo> mtStateInfoList = new ArrayList<>();
    public static ArrayList<PirTimeInfo> priTimeInfoList;
    public static ArrayList<PirHistoryInfo> pirHistoryInfoList;

    // Door lock.
    public static ArrayList<DoorLockRecord> doorLockRecordInfoList;
    public static List<DoorLockAppPassword> appPasswordList;
    public static List<DoorLockTempPassword> passwordList;
    public static List<DoorLockPhysicalPassword> physicalPasswords;
    public static DoorLockTempPasswordSet editPasswordInfo;

    // Sockets and timers.
    public static List<PlugTimerInfo> timerList = new ArrayList<>();
    public static PlugTimerInfo editPlugTimerInfo;
    public static PlugTimerActionAckInfo timerActionAckInfo;
    public static List<PlugCycleArmInfo> cycleArmInfoList = new ArrayList<>();
    public static CycleArmSetAck cycleArmSetAck;
    public static PlugDelayBackInfo plugDelayBack;
    public static List<PlugActRecord> plugActRecords = new ArrayList<>();
    public static List<SmartPiTimerSimple> piTimerList;
    public static SmartPiTimerFull smartPiTimerFull;

    // Scenes.
    public static List<MacroInfo> macroInfoList;
    public static MacroInfo macroInfo;
    public static MacroFullInfo macroFullInfo;
    /**
     * Starts empty rather than null, so screens can add actions to it without creating it first.
     */
    public static List<ActionInfo> editActions = new ArrayList<>();
    public static ConditionInfo editConInfo;

    // Security.
    public static SecurityModeType securityModeType;
    public static SecurityModeType editSecurityModeType;
    public static List<SecurityDevInfo> securityDevInfoList = new ArrayList<>();
    public static List<ActionInfo> securityActions = new ArrayList<>();
    public static List<AutoRuleInfo> autoRuleInfoList = new ArrayList<>();
    public static AutoRuleInfo editRuleInfo;

    /**
     * A security alarm that has not been looked at yet.
     */
    public static class AlarmInfo {
        /**
         * Both are plain public fields with no checks, and they start as null and 0 until set.
         */
        public String homeId;
        public int deviceId;
    }
}
