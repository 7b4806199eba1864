/*
 * Shows the keys of a remote as a grid of icon-and-name cells, with an optional trailing cell for
 * adding a key. getItemCount counts that extra position only when needAddView is set and edit mode
 * is off, and onBindViewHolder draws it for any position past the data. setEdit switches edit mode
 * and rebinds every cell. In edit mode each cell starts one shared shake animation when it is
 * attached to the window.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.KeyInfo;

import java.util.List;

public class CustomKeyAadapter extends CommonAdapter<KeyInfo> {

    /**
     * Kept for loading the animation and the add cell's label.
     */
    private Context context;
    /**
     * Loaded on first use, then shared by every cell.
     */
    private Animation shake;

    /**
     * Set at construction; when false, no add cell is ever counted.
     */
    private boolean needAddView;
    /**
     * Edit mode hides the add cell and makes each cell shake when it is attached.
     */
    private boolean isEdit;

    public CustomKeyAadapter(Context context, int layoutResId, List<KeyInfo> datas, boolean needAddView) {
        super(context, layoutResId, datas);
        this.context = context;
        this.needAddView = needAddView;
    }

    /**
     * Loads the shake animation only once, with fill-after so each cell keeps the animation's
     * final transform, then starts it on the holder's root view.
     */
    private void startAnima(ViewHolder holder) {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_aminations);
            shake.reset();
            shake.setFillAfter(true);
        }
        holder.itemView.startAnimation(shake);
    }

    @Override
    public int getItemCount() {
        // With 5 keys, needAddView true and edit mode off, the count is 6, the sixth position
        // being the add cell; in edit mode, or without needAddView, it stays 5.
        if (isEdit || !needAddView) {
            return mDatas.size();
        }
        return mDatas.size() + 1;
    }

    /**
     * Changes the item count and rebinds all cells, so the add cell appears or vanishes at once.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, KeyInfo key, int position) {
        // Only CTL_HEAT and CTL_HOT_WIND keep this starting icon, because their case leaves icon
        // unchanged; icon kinds with no case get the generic key icon from the default branch.
        int icon = R.drawable.dev_setting_done;
        // Maps the key's mIcon to a drawable, one case per control kind.
        switch (key.mIcon) {
            case CTL_SWITCH:
                icon = R.drawable.remote_switch;
                break;
            case CTL_AVTV:
                icon = R.drawable.remote_av;
                break;
            case CTL_EXIT:
                icon = R.drawable.remote_exit;
                break;
            case CTL_RETURN:
                icon = R.drawable.remote_return;
                break;
            case CTL_VOL_UP:
                icon = R.drawable.remote_vol_up;
                break;
            case CTL_VOL_DOWN:
                icon = R.drawable.remote_vol_down;
                break;
            case CTL_CH_UP:
                icon = R.drawable.remote_ch_up;
                break;
            case CTL_CH_DOWN:
                icon = R.drawable.remote_ch_down;
                break;
            case CTL_MUTE:
                icon = R.drawable.remote_mute;
                break;
            case CTL_FORWARD:
                icon = R.drawable.remote_forward;
                break;
            case CTL_BACKWARD:
                icon = R.drawable.remote_backward;
                break;
            case CTL_NEXT:
                icon = R.drawable.remote_next;
                break;
            case CTL_PRE:
                icon = R.drawable.remote_pre;
                break;
            case CTL_PLAY_STOP:
                icon = R.drawable.remote_play_stop;
                break;
            case CTL_REPEAT:
                icon = R.drawable.remote_repeat;
                break;
            case CTL_RANDOM:
                icon = R.drawable.remote_random;
                break;
            case CTL_MOVE_OUT:
                icon = R.drawable.remote_move_out;
                break;
            case CTL_MENU:
                icon = R.drawable.remote_menu;
                break;
            case CTL_COLLECT:
                icon = R.drawable.remote_collect;
                break;
            case CTL_SET:
                icon = R.drawable.remote_set;
                break;
            case CTL_DEL:
                icon = R.drawable.remote_del;
                break;
            case CTL_ROUND_BTN:
                icon = R.drawable.remote_round_btn;
                break;
            case CTL_AUTO:
                icon = R.drawable.remote_auto;
                break;
            case CTL_COOL:
                icon = R.drawable.remote_cool;
                break;
            case CTL_COOL_WIND:
                icon = R.drawable.remote_cool_wind;
                break;
            case CTL_WIND_SPEED:
                icon = R.drawable.remote_wind_frequency;
                break;
            case CTL_O2:
                icon = R.drawable.remote_o2;
                break;
            case CTL_WIND_DIR:
                icon = R.drawable.remote_wind_direct;
                break;
            case CTL_TIME:
                icon = R.drawable.remote_time;
                break;
            case CTL_WIND_CLASS:
                icon = R.drawable.remote_wind_classs;
                break;
            case CTL_DRY:
                icon = R.drawable.remote_dry;
                break;
            case CTL_HEAT:
            case CTL_HOT_WIND:
                break;
            case CTL_WIND:
                icon = R.drawable.remote_wind;
                break;
            case CTL_MODE:
                icon = R.drawable.remote_mode;
                break;
            case CTL_SLEEP:
                icon = R.drawable.remote_sleep;
                break;
            case CTL_LIGHT:
                icon = R.drawable.remote_light;
                break;
            case CTL_CURTAIN_OPEN:
                icon = R.drawable.remote_curtain_open;
                break;
            case CTL_CURTAIN_CLOSE:
                icon = R.drawable.remote_curtain_close;
                break;
            case CTL_CURTAIN_STOP:
                icon = R.drawable.remote_curtain_stop;
                break;
            case CTL_OUTLET:
                icon = R.drawable.remote_outlet;
                break;
            case CTL_PLUG:
                icon = R.drawable.remote_plug;
                break;
            case CTL_OK:
                icon = R.drawable.remote_ok;
                break;
            case CTL_UP:
                icon = R.drawable.remote_up;
                break;
            case CTL_DOWN:
                icon = R.drawable.remote_down;
                break;
            case CTL_LEFT:
                icon = R.drawable.remote_left;
                break;
            case CTL_RIGHT:
                icon = R.drawable.remote_right;
                break;
            case CTL_0:
                icon = R.drawable.remote_0;
                break;
            case CTL_1:
                icon = R.drawable.remote_1;
                break;
            case CTL_2:
                icon = R.drawable.remote_2;
                break;
            case CTL_3:
                icon = R.drawable.remote_3;
                break;
            case CTL_4:
                icon = R.drawable.remote_4;
                break;
            case CTL_5:
                icon = R.drawable.remote_5;
                break;
            case CTL_6:
                icon = R.drawable.remote_6;
                break;
            case CTL_7:
                icon = R.drawable.remote_7;
                break;
            case CTL_8:
                icon = R.drawable.remote_8;
                break;
            case CTL_9:
                icon = R.drawable.remote_9;
                break;
            case CTL_LIGHT_ON:
                icon = R.drawable.remote_light_on;
                break;
            case CTL_LIGHT_OFF:
                icon = R.drawable.remote_light_off;
                break;
            case CTL_FRESH:
                icon = R.drawable.remote_fresh;
                break;
            case CTL_DEODORATE:
                icon = R.drawable.remote_deodorate;
                break;
            case CTL_HOME:
                icon = R.drawable.remote_home;
                break;
            case CTL_PURITY:
                icon = R.drawable.remote_purity;
                break;
            case CTL_POWER_SAVE:
                icon = R.drawable.remote_power_save;
                break;
            case CTL_LED:
                icon = R.drawable.remote_led;
                break;
            default:
                icon = R.drawable.key_dev_key;
                break;
        }
        ((ImageView) holder.getView(R.id.remote_icon)).setBackgroundResource(icon);
        holder.setText(R.id.remote_key_name, key.mName);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions past the data belong to the add cell, which getItemCount counts only when
        // needAddView is set and editing is off; with 5 keys that is position 5. Real keys are
        // drawn by convert.
        if (position >= mDatas.size()) {
            holder.setBackgroundRes(R.id.remote_icon, R.drawable.remote_key_add);
            holder.setText(R.id.remote_key_name, context.getResources().getString(R.string.text_add));
        } else {
            convert(holder, mDatas.get(position), position);
        }
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        // The base handling runs first; the shake then starts only if edit mode is on when the
        // cell becomes attached.
        super.onViewAttachedToWindow(holder);
        if (isEdit) {
            startAnima(holder);
        }
    }
}
