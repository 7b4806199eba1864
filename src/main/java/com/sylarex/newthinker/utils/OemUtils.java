/*
 * Gathers per-company and per-build choices: which device types the add-device screens offer, room
 * keys, a request parameter, video SDK setup and Google Play checks. The company comes from
 * getCompanyType, which always returns the first CompanyType constant, so every company comparison
 * here resolves the same way for a given enum order. getDevTypeGroups combines that with
 * GlobalData.isHotelSystem, SystemUtils.isChineseSystem and APKUtils.isApkInDebug to build its
 * lists. isGooglePlayAvailable and isNoPlayStore both rely on hasPlayStore.
 */
package com.sylarex.newthinker.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.AddSceneBoardAty;
import com.sylarex.newthinker.addslave.AddBatteryDevAty;
import com.sylarex.newthinker.addslave.AddCallBackDoorAty;
import com.sylarex.newthinker.addslave.AddConnectModuleAty;
import com.sylarex.newthinker.addslave.AddDoorLockAty;
import com.sylarex.newthinker.addslave.AddDoorLockV2Aty;
import com.sylarex.newthinker.addslave.AddFB1ScanfAty;
import com.sylarex.newthinker.addslave.AddFeedbackSceneSwitchAty;
import com.sylarex.newthinker.addslave.AddIRSoundAlarmAty;
import com.sylarex.newthinker.addslave.AddManipulatorAty;
import com.sylarex.newthinker.addslave.AddPhysicalSecurity;
import com.sylarex.newthinker.addslave.AddSecurityRemoteAty;
import com.sylarex.newthinker.addslave.AddShakeSensorAty;
import com.sylarex.newthinker.addslave.AddSmokeSensorAty;
import com.sylarex.newthinker.addslave.AddTHISensorAty;
import com.sylarex.newthinker.addslave.AddWaterLeakSensorAty;
import com.sylarex.newthinker.config.AddCameraGuideAty;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.config.SocketConfig;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.hotel.music.AddHotelMusicPanelActivity;
import com.sylarex.newthinker.jdplay.JdPlayAddDeviceActivity;
import com.sylarex.newthinker.mt.ui.MtAirSwitchConfigActivity;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.gl.CompanyType;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixretro.pushlibrary.SharedUtils;
import com.ixretro.ui.AddDoorBellActivity;
import com.videogo.EzvizApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OemUtils {

    /**
     * Returns a new array of 56 activity classes on each call. The entries carry no key, so they
     * are told apart only by position, and inserting or removing one moves every later entry.
     * Several positions share one activity, such as SocketConfig and AddFB1ScanfAty.
     */
    public static Class[] getConfigActivities() {
        Class[] configClass = {
                SocketConfig.class,
                ThinkerConfig.class,
                ThinkerConfig.class,
                ThinkerConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                BleConfigAty.class,
                AddCameraGuideAty.class,
                JdPlayAddDeviceActivity.class,
                AddDoorBellActivity.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                SocketConfig.class,
                BleConfigAty.class,
                SocketConfig.class,
                MtAirSwitchConfigActivity.class,
                AddHotelMusicPanelActivity.class,
                SocketConfig.class,
                AddBatteryDevAty.class,
                AddFB1ScanfAty.class,
                AddFB1ScanfAty.class,
                AddSceneBoardAty.class,
                AddSceneBoardAty.class,
                AddSceneBoardAty.class,
                AddFB1ScanfAty.class,
                AddSecurityRemoteAty.class,
                AddFB1ScanfAty.class,
                AddFB1ScanfAty.class,
                AddIRSoundAlarmAty.class,
                AddCallBackDoorAty.class,
                AddIRSoundAlarmAty.class,
                AddDoorLockAty.class,
                AddDoorLockV2Aty.class,
                AddFB1ScanfAty.class,
                AddSmokeSensorAty.class,
                AddWaterLeakSensorAty.class,
                AddShakeSensorAty.class,
                AddTHISensorAty.class,
                AddManipulatorAty.class,
                AddFeedbackSceneSwitchAty.class,
                AddConnectModuleAty.class,
                AddFB1ScanfAty.class,
                AddPhysicalSecurity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class,
                AddRemoteControlActivity.class
        };
        return configClass;
    }

    /**
     * Builds ordered lists named mainDevList, bleDevList, irDevList and otherDevList, and the
     * order within each list follows the add calls. For ZHONG_HENG the result holds two lists: a
     * main list of only SmartPI and WiFiSocket, then the IR list. Every other company gets four,
     * in the order main, bleDevList, IR, other.
     */
    public static List<List<AddDevType>> getDevTypeGroups(Context context) {
        List<List<AddDevType>> all = new ArrayList<>();
        if (OemUtils.getCompanyType() == CompanyType.ZHONG_HENG) {
            List<AddDevType> mainDevList = new ArrayList<>();
            mainDevList.add(AddDevType.SmartPI);
            mainDevList.add(AddDevType.WiFiSocket);
            all.add(mainDevList);
        } else {
            List<AddDevType> mainDevList = new ArrayList<>();
            // ThinkerPro is left out for the five listed companies and added for any other.
            switch (OemUtils.getCompanyType()) {
                case ZONVE:
                case UOOOSMART:
                case QUEECLINK:
                case NEW_HONGCHEN:
                case SMART_MYER:
                    break;
                default:
                    mainDevList.add(AddDevType.ThinkerPro);
                    break;
            }
            mainDevList.add(AddDevType.Thinker);
            if (OemUtils.getCompanyType() != CompanyType.QUEECLINK) {
                mainDevList.add(AddDevType.ThinkerMini);
            }
            // Hotel mode adds Thinker485 here and drops Camera further down.
            if (GlobalData.isHotelSystem) {
                mainDevList.add(AddDevType.Thinker485);
            }
            // ThinkerMini86 appears only when SystemUtils.isChineseSystem is true. The same check
            // also gates MtAirSwitch, HotelMusicPanel, DoorLockV2 and CardModule.
            if (SystemUtils.isChineseSystem()) {
                mainDevList.add(AddDevType.ThinkerMini86);
            }
            mainDevList.add(AddDevType.SmartPI);
            mainDevList.add(AddDevType.WiFiSocket);
            mainDevList.add(AddDevType.USWiFiSocket);
            mainDevList.add(AddDevType.EUWiFiSocket);
            mainDevList.add(AddDevType.RelayWiFiSocket);
            mainDevList.add(AddDevType.WallWiFiSocket);
            if (OemUtils.getCompanyType() != CompanyType.OPTILINK) {
                mainDevList.add(AddDevType.LocationBase);
            }
            mainDevList.add(AddDevType.ColorBulb);
            mainDevList.add(AddDevType.LightStrip);
            mainDevList.add(AddDevType.AcManage);
            mainDevList.add(AddDevType.GasGuard);
            if (!GlobalData.isHotelSystem) {
                mainDevList.add(AddDevType.Camera);
            }
            mainDevList.add(AddDevType.BgmMusic);
            mainDevList.add(AddDevType.DoorBell);
            if (SystemUtils.isChineseSystem()) {
                mainDevList.add(AddDevType.MtAirSwitch);
                mainDevList.add(AddDevType.HotelMusicPanel);
            }
            mainDevList.add(AddDevType.UVDisinfection);
            // Debug builds, as reported by APKUtils.isApkInDebug, also get WiFiSwitch and
            // WiFiCurtain; the same check gates RegulateSwitch and ConnectModule in the next list.
            if (APKUtils.isApkInDebug(context)) {
                mainDevList.add(AddDevType.WiFiSwitch);
                mainDevList.add(AddDevType.WiFiCurtain);
            }
            all.add(mainDevList);
        }
        if (OemUtils.getCompanyType() != CompanyType.ZHONG_HENG) {
            List<AddDevType> bleDevList = new ArrayList<>();
            bleDevList.add(AddDevType.Extension);
            // OPTILINK loses the three feedback types here and Wall_MacroPanel below, as well as
            // LocationBase in the main list.
            if (OemUtils.getCompanyType() != CompanyType.OPTILINK) {
                bleDevList.add(AddDevType.FeedbackSwitch);
                bleDevList.add(AddDevType.FeedbackSceneSwitch);
                bleDevList.add(AddDevType.FbSocket);
            }
            // IOModel is offered only for QUEECLINK, which has neither ThinkerPro nor ThinkerMini
            // in the main list.
            if (OemUtils.getCompanyType() == CompanyType.QUEECLINK) {
                bleDevList.add(AddDevType.IOModel);
            }
            bleDevList.add(AddDevType.FbCurtain);
            bleDevList.add(AddDevType.DoorLock);
            if (SystemUtils.isChineseSystem()) {
                bleDevList.add(AddDevType.DoorLockV2);
            }
            bleDevList.add(AddDevType.MacroPanel_1);
            bleDevList.add(AddDevType.MacroPanel_4);
            if (OemUtils.getCompanyType() != CompanyType.OPTILINK) {
                bleDevList.add(AddDevType.Wall_MacroPanel);
            }
            bleDevList.add(AddDevType.SmartControl);
            bleDevList.add(AddDevType.MotionSensor);
            bleDevList.add(AddDevType.DoorSensor);
            bleDevList.add(AddDevType.SoundAlarm);
            bleDevList.add(AddDevType.ACPanel);
            bleDevList.add(AddDevType.WaterLeakSensor);
            bleDevList.add(AddDevType.SmokeSensor);
            bleDevList.add(AddDevType.ShakeSensor);
            bleDevList.add(AddDevType.ThiSensor);
            bleDevList.add(AddDevType.Manipulator);
            if(APKUtils.isApkInDebug(context)){
                bleDevList.add(AddDevType.RegulateSwitch);
                bleDevList.add(AddDevType.ConnectModule);
            }
            if(SystemUtils.isChineseSystem()){
                bleDevList.add(AddDevType.CardModule);
            }
            all.add(bleDevList);
        }
        // IR Device
        List<AddDevType> irDevList = new ArrayList<>();
        // The IR list is built for every company. OPTILINK gets OptiLinkSwitch first and no Light,
        // and GRATIA gets GratiaSwitch just before Custom.
        if (OemUtils.getCompanyType() == CompanyType.OPTILINK) {
            irDevList.add(AddDevType.OptiLinkSwitch);
        }
        irDevList.add(AddDevType.AirCondition);
        irDevList.add(AddDevType.TV);
        irDevList.add(AddDevType.STB);
        irDevList.add(AddDevType.IPTV);
        irDevList.add(AddDevType.Curtain);
        irDevList.add(AddDevType.Fan);
        irDevList.add(AddDevType.SoundBox);
        if (OemUtils.getCompanyType() != CompanyType.OPTILINK) {
            irDevList.add(AddDevType.Light);
        }
        irDevList.add(AddDevType.AC_FAN);
        irDevList.add(AddDevType.PROJECTOR);
        irDevList.add(AddDevType.AIR_PURIFIER);
        irDevList.add(AddDevType.ONE_KEY);
        if (OemUtils.getCompanyType() == CompanyType.GRATIA) {
            irDevList.add(AddDevType.GratiaSwitch);
        }
        irDevList.add(AddDevType.Custom);
        all.add(irDevList);

        // The single-item OtherSecurity list is skipped for ZHONG_HENG, just as bleDevList is.
        if (OemUtils.getCompanyType() != CompanyType.ZHONG_HENG) {
            List<AddDevType> otherDevList = new ArrayList<>();
            otherDevList.add(AddDevType.OtherSecurity);
            all.add(otherDevList);
        }

        return all;
    }

    public static String getCorpParam() {
        // Always produces "&corp=0". Locale.ENGLISH keeps the digit in ASCII form whatever the
        // device locale.
        return String.format(Locale.ENGLISH, "&corp=%d", 0);
    }

    public static CompanyType getCompanyType() {
        // Takes index 0 of the enum, so the result depends only on which constant CompanyType
        // declares first.
        return CompanyType.values()[0];
    }

    public static String[] getLocalizedStringArray(Context context) {
        return context.getResources().getStringArray(R.array.localized_isos);
    }

    public static String getFcmToken(Context context) {
        return SharedUtils.getString(context, "FCM_TOKEN");
    }

    /**
     * Returns 25 keys, or 33 for OPTILINK. The OPTILINK array has the same 25 keys in the same
     * order followed by eight optilink_ keys, so a shared key has the same index in both arrays.
     */
    public static String[] getRoomKeys() {
        String[] KEYS;
        if (getCompanyType() == CompanyType.OPTILINK) {
            KEYS = new String[]{"default_room", "livingroom",
                    "bedroom", "diningroom", "toilet", "bathroom", "kitchen", "childroom",
                    "babyroom", "medium", "relax", "activity", "office", "meeting", "study",
                    "cloakroom", "flower", "backyard", "corridor", "basement", "balcony", "attic", "pet", "toy",
                    "roof", "optilink_attic", "optilink_foyer", "optilink_front_entry", "optilink_garage",
                    "optilink_home_theater", "optilink_laundry_room", "optilink_stairs", "optilink_walk_in_closet"};
        } else {
            KEYS = new String[]{"default_room", "livingroom",
                    "bedroom", "diningroom", "toilet", "bathroom", "kitchen", "childroom",
                    "babyroom", "medium", "relax", "activity", "office", "meeting", "study",
                    "cloakroom", "flower", "backyard", "corridor", "basement", "balcony", "attic", "pet", "toy",
                    "roof"};
        }
        return KEYS;
    }

    /**
     * Returns a single IR list with no company, locale or build checks. It matches the IR list of
     * getDevTypeGroups minus OptiLinkSwitch and GratiaSwitch.
     */
    public static List<List<AddDevType>> getBasicDevTypeGroups() {
        List<List<AddDevType>> all = new ArrayList<>();
        // IR Device
        List<AddDevType> irDevList = new ArrayList<>();
        irDevList.add(AddDevType.AirCondition);
        irDevList.add(AddDevType.TV);
        irDevList.add(AddDevType.STB);
        irDevList.add(AddDevType.IPTV);
        irDevList.add(AddDevType.Curtain);
        irDevList.add(AddDevType.Fan);
        irDevList.add(AddDevType.SoundBox);
        irDevList.add(AddDevType.Light);
        irDevList.add(AddDevType.AC_FAN);
        irDevList.add(AddDevType.PROJECTOR);
        irDevList.add(AddDevType.AIR_PURIFIER);
        irDevList.add(AddDevType.ONE_KEY);
        irDevList.add(AddDevType.Custom);
        all.add(irDevList);

        return all;
    }

    /**
     * Works like getLocalizedStringArray but reads the localized_isos_remove_default resource
     * instead.
     */
    public static String[] getLocalizedStringArrayWithoutDefault(Context context) {
        return context.getResources().getStringArray(R.array.localized_isos_remove_default);
    }

    public static void initVideoSdk(Application application) {
        // The video SDK is set up only for SYLAREX and SYLAREX_STORE_VERSION, each with its own
        // key. Any other company skips it.
        switch (OemUtils.getCompanyType()) {
            case SYLAREX:
                EzvizApplication.initSDK(application, "YOUR_EZVIZ_APP_KEY");
                break;
            case SYLAREX_STORE_VERSION:
                EzvizApplication.initSDK(application, "YOUR_EZVIZ_STORE_APP_KEY");
                break;
            default:
                break;
        }
    }

    /**
     * True only when Google Play services reports SUCCESS and the Play Store app is installed,
     * enabled and launchable; if either check fails the result is false.
     */
    public static boolean isGooglePlayAvailable(Context context) {
        boolean isGooglePlayAvailable =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        return isGooglePlayAvailable && hasPlayStore(context);
    }

    /**
     * Looks up the com.android.vending package. A missing package throws NameNotFoundException,
     * which is logged and yields false, as does a disabled package or one without a launch intent.
     */
    private static boolean hasPlayStore(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            if (pm.getApplicationInfo("com.android.vending", 0).enabled
                    && pm.getLaunchIntentForPackage("com.android.vending") != null) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Negates only the Play Store check and never consults Google Play services. So isNoPlayStore
     * can be false while isGooglePlayAvailable is also false.
     */
    public static boolean isNoPlayStore(Context context) {
        return !hasPlayStore(context);
    }

    // 是否是特殊的品牌
    public static boolean isSpecialBrand() {
        // QUEECLINK always counts. Any other company depends on SystemUtils.isChineseSystem().
        if (getCompanyType() == CompanyType.QUEECLINK) {
            return true;
        } else {
            return SystemUtils.isChineseSystem();
        }
    }

}
