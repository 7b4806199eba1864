/*
 * Reads the doorbell's battery state from TOCOPlayer as JSON text with status and percent fields,
 * and turns it into either an icon or a text label. refreshBatteryIcon also reposts the given
 * runnable on the handler five seconds later on every call, so a runnable that calls it again
 * forms a polling loop; updateBatteryText reads only once. Both routes ignore empty replies, bad
 * JSON and status values of zero or below, leaving the views as they were.
 */
package com.sylarex.newthinker.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.ixretro.playlibrary.TOCOPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorbellUtil {

    public static void refreshBatteryIcon(long did, Handler handler, Runnable runnable, ImageView iv_main_battery_img, ImageView iv_main_battery_char, boolean isCharging) {
        // The player writes into a fixed 1024-byte buffer, and unused bytes stay zero. trim strips
        // them because it removes every leading and trailing char at or below U+0020, including
        // NUL, so an all-zero buffer becomes empty and parsing is skipped.
        byte[] batteryBuffer = new byte[1024];
        TOCOPlayer.getDeviceParam(did, TOCOPlayer.DEVICETYPE.DeviceType_low_battery, batteryBuffer);
        String batteryResult = new String(batteryBuffer).trim();
        Log.e("asdasdasd", "batteryResult Json : " + batteryResult);
        if (!TextUtils.isEmpty(batteryResult)) {
            try {
                JSONObject jsonObject = new JSONObject(batteryResult);
                // A missing or null field counts as 0, and optInt also yields 0 for a value that
                // is not a number, so a reply without a status changes nothing.
                int statusRes = !jsonObject.isNull("status") ? jsonObject.optInt("status") : 0;
                int percentRes = !jsonObject.isNull("percent") ? jsonObject.optInt("percent") : 0;
                Log.e("DoorbellUtil", "getBatteryStatus: status = " + statusRes + "  ; percent = " + percentRes);
                if (statusRes > 0) {
                    switch (statusRes) {
                        case 1:
                            setBatteryIcon(iv_main_battery_img, iv_main_battery_char, percentRes, false);
                            break;
                        case 2:
                            setBatteryIcon(iv_main_battery_img, iv_main_battery_char, percentRes, true);
                            break;
                        // Only status 2 (charging) shows the charging view; 1, 3 and 4 show a level
                        // icon from percent.
                        case 3:
                            setBatteryIcon(iv_main_battery_img, iv_main_battery_char, percentRes, false);
                            break;
                        case 4:
                            setBatteryIcon(iv_main_battery_img, iv_main_battery_char, percentRes, false);
                            break;
                        // A status above 4 shows the unknown icon; the charging image's visibility
                        // is left untouched in this case.
                        default:
                            iv_main_battery_img.setVisibility(View.VISIBLE);
                            iv_main_battery_img.setImageResource(R.drawable.icon_battery_unknown);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Posted outside the parse block, so the next refresh is scheduled even when the reply is
        // empty or unreadable.
        handler.postDelayed(runnable, 5000);
    }

    /**
     * Same read and parse as refreshBatteryIcon, but percent is only logged. The label depends on
     * status alone, and nothing is rescheduled.
     */
    public static void updateBatteryText(long did, TextView tv_battery) {
        byte[] batteryBuffer = new byte[1024];
        TOCOPlayer.getDeviceParam(did, TOCOPlayer.DEVICETYPE.DeviceType_low_battery, batteryBuffer);
        String batteryResult = new String(batteryBuffer).trim();
        Log.e("asdasdasd", "batteryResult Json : " + batteryResult);
        if (!TextUtils.isEmpty(batteryResult)) {
            try {
                JSONObject jsonObject = new JSONObject(batteryResult);
                int statusRes = !jsonObject.isNull("status") ? jsonObject.optInt("status") : 0;
                int percentRes = !jsonObject.isNull("percent") ? jsonObject.optInt("percent") : 0;
                Log.e("DoorbellUtil", "getBatteryStatus: status = " + statusRes + "  ; percent = " + percentRes);
                if (statusRes > 0) {
                    switch (statusRes) {
                        case 1:
                            tv_battery.setText(R.string.text_battery_100);
                            break;
                        case 2:
                            tv_battery.setText(R.string.text_battery_charging);
                            break;
                        case 3:
                            tv_battery.setText(R.string.text_battery_charged);
                            break;
                        case 4:
                            tv_battery.setText(R.string.text_battery_charging_error);
                            break;
                        default:
                            tv_battery.setText(R.string.text_battery_unknown);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 根据电量设置电池电量图标
     */
    public static void setBatteryIcon(ImageView iv_main_battery_img, ImageView iv_main_battery_char, int percentRes, boolean isCharging) {
        // After the call exactly one of the two views is visible: the charging view when charging,
        // otherwise the level image.
        if (isCharging) {
            iv_main_battery_img.setVisibility(View.GONE);
            iv_main_battery_char.setVisibility(View.VISIBLE);
        } else {
            iv_main_battery_img.setVisibility(View.VISIBLE);
            iv_main_battery_char.setVisibility(View.GONE);
            // Buckets are 20 wide up to 80, and 80 to 89 is the last bucket. For example, 85 gives
            // icon_battery80 and 90 gives icon_battery100.
            if (percentRes >= 0 && percentRes < 20) {
                iv_main_battery_img.setImageResource(R.drawable.icon_battery0);

            } else if (percentRes >= 20 && percentRes < 40) {
                iv_main_battery_img.setImageResource(R.drawable.icon_battery20);

            } else if (percentRes >= 40 && percentRes < 60) {
                iv_main_battery_img.setImageResource(R.drawable.icon_battery40);

            } else if (percentRes >= 60 && percentRes < 80) {
                iv_main_battery_img.setImageResource(R.drawable.icon_battery60);

            } else if (percentRes >= 80 && percentRes < 90) {
                iv_main_battery_img.setImageResource(R.drawable.icon_battery80);
            } else {
                // Also reached for negative values, since they fail every range above; -1 shows
                // the full icon.
                iv_main_battery_img.setImageResource(R.drawable.icon_battery100);
            }
        }
    }


}
