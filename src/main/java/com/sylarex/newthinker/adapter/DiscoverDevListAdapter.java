/*
 * Binds the rows of discovered devices: an icon from the main type and Sylarex subtype, the name
 * and IP, and a status line chosen by mDiscoverEnum. The update and MD5 states show their message
 * in the content text colour. The two home states also turn the name, IP and status red. Every
 * other state hides the status line.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DiscoverDeviceInfo;

import java.util.List;

public class DiscoverDevListAdapter extends CommonAdapter<DiscoverDeviceInfo> {

    /**
     * The context passed to the constructor, used here to look up colours and status strings.
     */
    protected Context mContext;

    public DiscoverDevListAdapter(Context context, int layoutResId, List<DiscoverDeviceInfo> datas) {
        super(context, layoutResId, datas);
        mContext = context;
    }

    /**
     * Icon comes from main type, then Sylarex subtype. Text colours and the status line are reset
     * on every bind because holders are reused.
     */
    @Override
    public void convert(ViewHolder holder, DiscoverDeviceInfo info, int position) {
        // The main type is matched first: SYLAREX devices go through a nested subtype switch,
        // GUOGEE has a single icon, and anything else falls to the default.
        switch (info.mMainType) {
            case SYLAREX:
                // mType is converted to a Sylarex subtype through DeviceUtils.toSylarexType before
                // matching.
                switch (DeviceUtils.toSylarexType(info.mType)) {
                    case THINKER:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_sylarex_thinker);
                        break;
                    case THINKER_PRO:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_sylarex_thinker_pro);
                        break;
                    case THINKER_MINI:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_sylarex_thinker_lite);
                        break;
                    case THINKER_MINI_86:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_thinker_mini_86);
                        break;
                    // The three plug kinds share the socket icon.
                    case PLUG:
                    case PLUG_POWER:
                    case PLUG_FOUR:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.socket_icon);
                        break;
                    case THINKER_485:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_sylarex_thinker_485);
                        break;
                    case SMART_PI:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_center_pi);
                        break;
                    case GAS_GUARD:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_gas_guard_icon);
                        break;
                    case RGBW_BULB:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_wifi_rgbw_bulb);
                        break;
                    case LOCATION_HOST:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_location_host);
                        break;
                    case AC_MANAGE:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_ac_icon);
                        break;
                    case WIFI_CURTAIN:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.curtain);
                        break;
                    // Feedback switches with one to four gangs each have their own icon.
                    case FEEDBACK_SWITCH_1:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_feedback_switch_1);
                        break;
                    case FEEDBACK_SWITCH_2:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_feedback_switch_2);
                        break;
                    case FEEDBACK_SWITCH_3:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_feedback_switch_3);
                        break;
                    case FEEDBACK_SWITCH_4:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.feedback_switch_4);
                        break;
                    case RGBW_LIGHT_STRIP:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_light_ws2801_strip);
                        break;
                    // 紫外线消毒
                    case UV_DISINFECTION:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_uv_disinfection);
                        break;
                    // Unlisted Sylarex subtypes use the standard thinker icon.
                    default:
                        holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_sylarex_thinker);
                        break;
                }
                break;
            // Every GUOGEE device gets one icon, whatever its subtype.
            case GUOGEE:
                holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.guge_icon);
                break;

            // Main types other than SYLAREX and GUOGEE use the standard thinker icon.
            default:
                holder.setBackgroundRes(R.id.discover_dev_icon, R.drawable.dev_sylarex_thinker);
                break;
        }
        // Name and IP are set on every row before any status handling.
        holder.setText(R.id.discover_dev_name, info.mName);
        holder.setText(R.id.device_ip, info.mIp);

        // These resets must come before the status switch, because the MY_HOME and OTHER_HOME
        // cases then override all three colours with red.
        holder.setTextColor(R.id.discover_dev_name, mContext.getResources().getColor(R.color.text_content_color));
        holder.setTextColor(R.id.device_ip, mContext.getResources().getColor(R.color.text_content_color));
        holder.setTextColor(R.id.device_log, mContext.getResources().getColor(R.color.text_content_color));

        // Each case that shows a message also sets the status line visible, undoing a GONE that
        // the default case may have left on a reused holder.
        switch (info.mDiscoverEnum) {
            // The three update states and the MD5 check state change only the message; their
            // colours stay at the reset values.
            case OLD_NEED_UPDATE:
                holder.setText(R.id.device_log, mContext.getString(R.string.text_device_update_need_new));
                holder.getView(R.id.device_log).setVisibility(View.VISIBLE);
                break;
            case OLD_NEED_NETWORK_TO_UPDATE:
                holder.setText(R.id.device_log, mContext.getString(R.string.text_device_update_need_network));
                holder.getView(R.id.device_log).setVisibility(View.VISIBLE);
                break;
            case OLD_IN_UPDATE:
                holder.setText(R.id.device_log, mContext.getString(R.string.text_device_update_ing));
                holder.getView(R.id.device_log).setVisibility(View.VISIBLE);
                break;
            case GETTING_MD5:
                holder.setText(R.id.device_log, mContext.getString(R.string.text_check_md5));
                holder.getView(R.id.device_log).setVisibility(View.VISIBLE);
                break;
            // MY_HOME and OTHER_HOME differ only in the message; both paint all three texts red.
            case MY_HOME:
                holder.setText(R.id.device_log, mContext.getString(R.string.text_add_dev_my_home));
                holder.getView(R.id.device_log).setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.device_log, mContext.getResources().getColor(R.color.red));
                holder.setTextColor(R.id.device_ip, mContext.getResources().getColor(R.color.red));
                holder.setTextColor(R.id.discover_dev_name, mContext.getResources().getColor(R.color.red));
                break;
            case OTHER_HOME:
                holder.setText(R.id.device_log, mContext.getString(R.string.text_add_dev_other_home));
                holder.getView(R.id.device_log).setVisibility(View.VISIBLE);
                holder.setTextColor(R.id.device_log, mContext.getResources().getColor(R.color.red));
                holder.setTextColor(R.id.device_ip, mContext.getResources().getColor(R.color.red));
                holder.setTextColor(R.id.discover_dev_name, mContext.getResources().getColor(R.color.red));
                break;
            // Any state not listed here hides the status line entirely.
            default:
                holder.getView(R.id.device_log).setVisibility(View.GONE);
                break;
        }

    }

}
