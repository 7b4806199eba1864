/*
 * Shows the quick-key shortcuts saved for the device being edited in the current home, each with
 * an icon, a label and a delete button, plus an add item that opens AddQucikkeyAty. onCreate runs
 * initView, which builds the two containers and four reusable item views once; each onResume runs
 * reloadShortcuts, which fetches the shortcut list from GlobalData.soLib.rcHandle and maps every
 * entry's key to an icon and label according to the edited device's main type and subtype. onClick
 * either deletes the tapped entry through GlobalData.soLib.roomHandle and reloads, or starts the
 * add screen with the current count as the new entry's order. The quickInfos list ties each delete
 * button's tag to its entry, and iconDrawables records every tinted drawable so the tint can be
 * removed on the next reload and on destroy.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.addquickbtn.AddQucikkeyAty;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.gl.ActionFullType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbIptvKeyType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.sylarex.newthinker.R;

import java.util.ArrayList;
import java.util.List;

public class ShortcutAty extends BaseActivity {

    /**
     * shortcutContainer holds the item views of the current shortcuts; addContainer holds the
     * single add item, which is hidden while four shortcuts exist and shown again when one of four
     * is deleted.
     */
    private LinearLayout shortcutContainer, addContainer;
    /**
     * Every drawable tinted during the last reload, kept so clearIconFilters can remove the tint
     * from each of them later.
     */
    private List<Drawable> iconDrawables;
    /**
     * Layout inflater obtained in initView and used both for the add item and for the four
     * shortcut item views.
     */
    private LayoutInflater inflater;
    /**
     * Shortcut list from the last reload; a delete button's tag indexes into it, and its size
     * decides whether the add item is hidden and which order a new shortcut gets.
     */
    private ArrayList<DeviceQuickInfo> quickInfos;
    /**
     * Four item views built once in addItemViews and reused on every reload; view i always shows
     * entry i of quickInfos, so a delete button's tag equals that entry's index.
     */
    private List<View> itemViews;

    /**
     * 清除所有图标的颜色
     */
    private void clearIconFilters() {
        // Drawables loaded from resources without mutate() can share their state, so a color
        // filter left in place could carry over to other uses of the same image; the filter is
        // removed here before the list is rebuilt and when the activity is destroyed.
        for (Drawable icon : iconDrawables) {
            icon.clearColorFilter();
        }
    }

    /**
     * 添加快捷键项视图
     */
    private void addItemViews() {
        // Four views are made because the screen hides the add item once four shortcuts exist, so
        // at most four positions ever need a view.
        int itemView_count = 4;
        for (int i = 0; i < itemView_count; i++) {
            // Inflated without a parent so the view can be detached and attached again to
            // shortcutContainer on each reload instead of being recreated.
            View itemView = inflater.inflate(2131493560, null);
            Button delete = (Button) itemView.findViewById(2131296907);
            // The tag is the slot position 0 to 3, read back in onClick as the index of the entry
            // to delete; for example the third view's button carries 2 and deletes
            // quickInfos.get(2).
            delete.setTag(i);
            // The activity itself handles the click; onClick treats any view other than the add
            // controls as a delete button, so only tagged buttons may be routed here.
            delete.setOnClickListener(this);
            itemViews.add(itemView);
        }
    }

    /**
     * 重新加载快捷键
     */
    private void reloadShortcuts() {
        // Tint is removed from the previous icons before they are dropped from iconDrawables,
        // otherwise those drawables would keep the filter with nothing left to clear it.
        clearIconFilters();
        iconDrawables.clear();
        // The reused item views must be detached first, because adding a view that still has a
        // parent throws IllegalStateException, and the list may also have shrunk since the last
        // reload.
        shortcutContainer.removeAllViews();
        // Replaces quickInfos with a fresh list for the current home and the edited device, so
        // entries added on the add screen or removed by a delete show up here.
        quickInfos = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Label array for the custom TV path, loaded at most once per reload and only when an
        // entry actually needs it.
        String[] cmdStr = null;
        for (int i = 0; i < quickInfos.size(); i++) {
            Drawable drawable = null;
            // Entry i uses item view i, so the fetched list is expected to hold at most four
            // entries; a fifth would have no view and get() would throw.
            View view = itemViews.get(i);
            shortcutContainer.addView(view);
            // Stays true only while the label comes from the default TV string array, which lets
            // the CTL_SET and CTL_MODE cases below replace it with their own label; a key name or
            // a non-TV custom subtype sets it to false.
            boolean textEmpty = true;
            ImageView icon = (ImageView) view.findViewById(R.id.icon);
            TextView text = (TextView) view.findViewById(2131297984);
            DeviceQuickInfo quickInfo = quickInfos.get(i);
            // The icon and label are chosen first by the device's main type, then by its subtype,
            // then by the shortcut key; an unmatched case at any level leaves drawable null so the
            // icon is cleared.
            switch (GlobalData.editHost.mMainType) {
                case DATABASE:
                    // mSubType is used as an ordinal of DatabaseType, so a value outside that enum
                    // throws ArrayIndexOutOfBoundsException.
                    switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                        case AC:
                            // For database air conditioners mKey is an AirKeyType ordinal; each of
                            // the six listed keys sets both icon and label, and any other key sets
                            // neither.
                            switch (AirKeyType.values()[quickInfo.mKey]) {
                                case AIR_SWITCH:
                                    drawable = getResources().getDrawable(2131234029);
                                    text.setText(2131756698);
                                    break;
                                case AIR_MODE:
                                    drawable = getResources().getDrawable(2131233917);
                                    text.setText(2131756696);
                                    break;
                                case AIR_TEMP_PLUS:
                                    drawable = getResources().getDrawable(2131234046);
                                    text.setText(2131757620);
                                    break;
                                case AIR_TEMP_MINUS:
                                    drawable = getResources().getDrawable(2131233857);
                                    text.setText(2131757615);
                                    break;
                                case AIR_WIN_SPEED:
                                    drawable = getResources().getDrawable(2131234054);
                                    text.setText(2131756695);
                                    break;
                                case AIR_WIN_DIR:
                                    drawable = getResources().getDrawable(2131233852);
                                    text.setText(2131756694);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case IPTV:
                            // For IPTV devices mKey is read as a DbIptvKeyType ordinal; power uses
                            // the same drawable and label resources as the air conditioner switch
                            // key.
                            switch (DbIptvKeyType.values()[quickInfo.mKey]) {
                                case IPTV_POWER:
                                    drawable = getResources().getDrawable(2131234029);
                                    text.setText(2131756698);
                                    break;
                                case IPTV_MENU:
                                    drawable = getResources().getDrawable(2131233925);
                                    text.setText(2131756278);
                                    break;
                                case IPTV_HOME:
                                    drawable = getResources().getDrawable(2131233882);
                                    text.setText(2131756277);
                                    break;
                                case IPTV_BACK:
                                    drawable = getResources().getDrawable(2131233995);
                                    text.setText(2131756270);
                                    break;
                                case IPTV_VOLPLUSE:
                                    drawable = getResources().getDrawable(2131233786);
                                    text.setText(2131756289);
                                    break;
                                case IPTV_VOLMINUS:
                                    drawable = getResources().getDrawable(2131233975);
                                    text.setText(2131756288);
                                    break;
                                case IPTV_STEEING:
                                    drawable = getResources().getDrawable(2131234005);
                                    text.setText(2131756286);
                                    break;
                                case IPTV_UP:
                                    drawable = getResources().getDrawable(2131234046);
                                    text.setText(2131755245);
                                    break;
                                case IPTV_DOWN:
                                    drawable = getResources().getDrawable(2131233857);
                                    text.setText(2131755241);
                                    break;
                                case IPTV_LEFT:
                                    drawable = getResources().getDrawable(2131233892);
                                    text.setText(2131755242);
                                    break;
                                case IPTV_RIGHT:
                                    drawable = getResources().getDrawable(2131234000);
                                    text.setText(2131755244);
                                    break;
                                case IPTV_OK:
                                    drawable = getResources().getDrawable(2131232632);
                                    text.setText(2131755243);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case STB:
                            // For set-top boxes mKey is a DbStbKeyType ordinal; the digit keys get
                            // a literal digit as their label, for example STB_7 shows "7", while
                            // the other keys use string resources.
                            switch (DbStbKeyType.values()[quickInfo.mKey]) {
                                case STB_WAIT:
                                    drawable = getResources().getDrawable(2131234029);
                                    text.setText(2131757569);
                                    break;
                                case STB_EXIT:
                                    drawable = getResources().getDrawable(2131233862);
                                    text.setText(2131756275);
                                    break;
                                case STB_RETURN:
                                    drawable = getResources().getDrawable(2131233995);
                                    text.setText(2131756270);
                                    break;
                                case STB_MENU:
                                    drawable = getResources().getDrawable(2131233915);
                                    text.setText(2131756278);
                                    break;
                                case STB_LOVE:
                                    drawable = getResources().getDrawable(2131233809);
                                    text.setText(2131756276);
                                    break;
                                case STB_SET:
                                    drawable = getResources().getDrawable(2131234005);
                                    text.setText(2131756286);
                                    break;
                                case STB_MUTE:
                                    drawable = getResources().getDrawable(2131233925);
                                    text.setText(2131756882);
                                    break;
                                case STB_SOUNDPLUS:
                                    drawable = getResources().getDrawable(2131233786);
                                    text.setText(2131756289);
                                    break;
                                case STB_SOUNDMINUS:
                                    drawable = getResources().getDrawable(2131233975);
                                    text.setText(2131756288);
                                    break;
                                case STB_CHPLUS:
                                    drawable = getResources().getDrawable(2131233781);
                                    text.setText(2131756272);
                                    break;
                                case STB_CHMINUS:
                                    drawable = getResources().getDrawable(2131233980);
                                    text.setText(2131756271);
                                    break;
                                case STB_UP:
                                    drawable = getResources().getDrawable(2131234046);
                                    text.setText(2131755245);
                                    break;
                                case STB_DOWN:
                                    drawable = getResources().getDrawable(2131233857);
                                    text.setText(2131755241);
                                    break;
                                case STB_LEFT:
                                    drawable = getResources().getDrawable(2131233892);
                                    text.setText(2131755242);
                                    break;
                                case STB_RIGHT:
                                    drawable = getResources().getDrawable(2131234000);
                                    text.setText(2131755244);
                                    break;
                                case STB_OK:
                                    drawable = getResources().getDrawable(2131232631);
                                    text.setText(2131755243);
                                    break;
                                case STB_0:
                                    drawable = getResources().getDrawable(2131232906);
                                    text.setText("0");
                                    break;
                                case STB_1:
                                    drawable = getResources().getDrawable(2131232907);
                                    text.setText("1");
                                    break;
                                case STB_2:
                                    drawable = getResources().getDrawable(2131232908);
                                    text.setText("2");
                                    break;
                                case STB_3:
                                    drawable = getResources().getDrawable(2131232909);
                                    text.setText("3");
                                    break;
                                case STB_4:
                                    drawable = getResources().getDrawable(2131232910);
                                    text.setText("4");
                                    break;
                                case STB_5:
                                    drawable = getResources().getDrawable(2131232911);
                                    text.setText("5");
                                    break;
                                case STB_6:
                                    drawable = getResources().getDrawable(2131232912);
                                    text.setText("6");
                                    break;
                                case STB_7:
                                    drawable = getResources().getDrawable(2131232913);
                                    text.setText("7");
                                    break;
                                case STB_8:
                                    drawable = getResources().getDrawable(2131232914);
                                    text.setText("8");
                                    break;
                                case STB_9:
                                    drawable = getResources().getDrawable(2131232915);
                                    text.setText("9");
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case TV:
                            // For TV devices mKey is a DbTvKeyType ordinal; the arrow, volume,
                            // channel and digit keys reuse the same drawable and label resources
                            // as the matching set-top box keys.
                            switch (DbTvKeyType.values()[quickInfo.mKey]) {
                                case TV_AVTV:
                                    drawable = getResources().getDrawable(2131234041);
                                    text.setText(2131757690);
                                    break;
                                case TV_POWER:
                                    drawable = getResources().getDrawable(2131234029);
                                    text.setText(2131756698);
                                    break;
                                case TV_MENU:
                                    drawable = getResources().getDrawable(2131233915);
                                    text.setText(2131756278);
                                    break;
                                case TV_DONE:
                                    drawable = getResources().getDrawable(2131232631);
                                    text.setText(2131755243);
                                    break;
                                case TV_BACK:
                                    drawable = getResources().getDrawable(2131233995);
                                    text.setText(2131756270);
                                    break;
                                case TV_SOUNDPLUS:
                                    drawable = getResources().getDrawable(2131233786);
                                    text.setText(2131756289);
                                    break;
                                case TV_SOUNDMINES:
                                    drawable = getResources().getDrawable(2131233975);
                                    text.setText(2131756288);
                                    break;
                                case TV_CHPLUS:
                                    drawable = getResources().getDrawable(2131233781);
                                    text.setText(2131756272);
                                    break;
                                case TV_CHMINUS:
                                    drawable = getResources().getDrawable(2131233980);
                                    text.setText(2131756271);
                                    break;
                                case TV_HOME:
                                    drawable = getResources().getDrawable(2131233882);
                                    text.setText(2131756277);
                                    break;
                                case TV_PINGXIAN:
                                    drawable = getResources().getDrawable(2131233917);
                                    text.setText(2131756285);
                                    break;
                                case TV_ZHISHI:
                                    drawable = getResources().getDrawable(2131234005);
                                    text.setText(2131756279);
                                    break;
                                case TV_SLEEP:
                                    drawable = getResources().getDrawable(2131234012);
                                    text.setText(2131756287);
                                    break;
                                case TV_MUTE:
                                    drawable = getResources().getDrawable(2131233925);
                                    text.setText(2131756882);
                                    break;
                                case TV_UP:
                                    drawable = getResources().getDrawable(2131234046);
                                    text.setText(2131755245);
                                    break;
                                case TV_DOWN:
                                    drawable = getResources().getDrawable(2131233857);
                                    text.setText(2131755241);
                                    break;
                                case TV_LEFT:
                                    drawable = getResources().getDrawable(2131233892);
                                    text.setText(2131755242);
                                    break;
                                case TV_RIGHT:
                                    drawable = getResources().getDrawable(2131234000);
                                    text.setText(2131755244);
                                    break;
                                case TV_0:
                                    drawable = getResources().getDrawable(2131232906);
                                    text.setText("0");
                                    break;
                                case TV_1:
                                    drawable = getResources().getDrawable(2131232907);
                                    text.setText("1");
                                    break;
                                case TV_2:
                                    drawable = getResources().getDrawable(2131232908);
                                    text.setText("2");
                                    break;
                                case TV_3:
                                    drawable = getResources().getDrawable(2131232909);
                                    text.setText("3");
                                    break;
                                case TV_4:
                                    drawable = getResources().getDrawable(2131232910);
                                    text.setText("4");
                                    break;
                                case TV_5:
                                    drawable = getResources().getDrawable(2131232911);
                                    text.setText("5");
                                    break;
                                case TV_6:
                                    drawable = getResources().getDrawable(2131232912);
                                    text.setText("6");
                                    break;
                                case TV_7:
                                    drawable = getResources().getDrawable(2131232913);
                                    text.setText("7");
                                    break;
                                case TV_8:
                                    drawable = getResources().getDrawable(2131232914);
                                    text.setText("8");
                                    break;
                                case TV_9:
                                    drawable = getResources().getDrawable(2131232915);
                                    text.setText("9");
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case SLAVE:
                    // Slave devices are mapped by GlobalData.slaveUtil from the subtype; only the
                    // air conditioner panel type has icons here, and every other slave type leaves
                    // the slot without an icon.
                    switch (GlobalData.slaveUtil.getSlaveType(GlobalData.editHost.mSubType)) {
                        case AIR_CON_PANEL:
                            // The panel uses the same AirKeyType ordinals as the database air
                            // conditioner but lists only five keys, so AIR_WIN_DIR and any other
                            // key leave the icon empty.
                            switch (AirKeyType.values()[quickInfo.mKey]) {
                                case AIR_SWITCH:
                                    drawable = getResources().getDrawable(2131234029);
                                    text.setText(2131756698);
                                    break;
                                case AIR_MODE:
                                    drawable = getResources().getDrawable(2131233917);
                                    text.setText(2131756696);
                                    break;
                                case AIR_TEMP_PLUS:
                                    drawable = getResources().getDrawable(2131234046);
                                    text.setText(2131757620);
                                    break;
                                case AIR_TEMP_MINUS:
                                    drawable = getResources().getDrawable(2131233857);
                                    text.setText(2131757615);
                                    break;
                                case AIR_WIN_SPEED:
                                    drawable = getResources().getDrawable(2131234054);
                                    text.setText(2131756695);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case CUSTOM:
                    KeyType keyType;
                    // Custom devices take the label from either the key list or a string array and
                    // then pick the icon in one shared switch on keyType.
                    switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                        case CUSTOM:
                            KeyInfo curKey = null;
                            // Fetches the device's whole key list for each custom shortcut, since
                            // the shortcut stores only the key id in mKey.
                            ArrayList<KeyInfo> keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                            // The loop does not stop at a match, so if several keys shared the id
                            // the last one would be used.
                            for (KeyInfo key : keyInfos) {
                                if (key.mKeyId == quickInfo.mKey) {
                                    curKey = key;
                                }
                            }
                            if (curKey == null) {
                                // The key no longer exists, so this slot is shown blank, with its
                                // delete button, and the reload goes on with the next shortcut.
                                text.setText("");
                                icon.setImageDrawable(null);
                                continue;
                            }
                            // The user's key name is shown and textEmpty becomes false, so the
                            // CTL_SET and CTL_MODE cases below keep this name instead of their
                            // default labels.
                            text.setText(curKey.mName);
                            textEmpty = false;
                            // The icon is chosen from the key's own stored icon type, not from its
                            // position.
                            keyType = curKey.mIcon;
                            break;
                        default:
                            // Marks the label as fixed before falling through into the TV case,
                            // which then sets the label and key type in the same way as for TV.
                            textEmpty = false;
                            // other custom types use the same key names as TV, without the default labels
                        case TV:
                            // The string array is loaded only on the first entry that reaches this
                            // case during a reload and then reused for the rest of the list.
                            if (cmdStr == null) {
                                cmdStr = getResources().getStringArray(2130903061);
                            }
                            // mKey is both the index into the label array and the KeyType ordinal;
                            // for example mKey 3 shows cmdStr[3] and selects KeyType.values()[3],
                            // and an mKey past either end throws ArrayIndexOutOfBoundsException.
                            text.setText(cmdStr[quickInfo.mKey]);
                            keyType = KeyType.values()[quickInfo.mKey];
                            break;
                    }
                    // keyType is set on every path that reaches here. The CUSTOM branch either
                    // assigns curKey.mIcon or skips the item, and every other subtype goes through
                    // the TV case.
                    switch (keyType) {
                        case CTL_RETURN:
                            drawable = getResources().getDrawable(2131233995);
                            break;
                        case CTL_EXIT:
                            drawable = getResources().getDrawable(2131233862);
                            break;
                        case CTL_VOL_UP:
                            drawable = getResources().getDrawable(2131233786);
                            break;
                        case CTL_VOL_DOWN:
                            drawable = getResources().getDrawable(2131233975);
                            break;
                        case CTL_CH_UP:
                            drawable = getResources().getDrawable(2131233781);
                            break;
                        case CTL_CH_DOWN:
                            drawable = getResources().getDrawable(2131233980);
                            break;
                        case CTL_SLEEP:
                            drawable = getResources().getDrawable(2131234012);
                            break;
                        case CTL_SWITCH:
                            drawable = getResources().getDrawable(2131234029);
                            break;
                        case CTL_SET:
                            // Only a TV-subtype entry, where textEmpty is still true, has its
                            // array label replaced by this default label; named custom keys keep
                            // their name.
                            if (textEmpty) {
                                text.setText(2131756279);
                            }
                            drawable = getResources().getDrawable(2131234005);
                            break;
                        case CTL_MENU:
                            drawable = getResources().getDrawable(2131233915);
                            break;
                        case CTL_MUTE:
                            drawable = getResources().getDrawable(2131233925);
                            break;
                        case CTL_HOME:
                            drawable = getResources().getDrawable(2131233882);
                            break;
                        case CTL_AVTV:
                            drawable = getResources().getDrawable(2131234041);
                            break;
                        case CTL_COLLECT:
                            drawable = getResources().getDrawable(2131233809);
                            break;
                        case CTL_1:
                            drawable = getResources().getDrawable(2131232907);
                            break;
                        case CTL_2:
                            drawable = getResources().getDrawable(2131232908);
                            break;
                        case CTL_3:
                            drawable = getResources().getDrawable(2131232909);
                            break;
                        case CTL_4:
                            drawable = getResources().getDrawable(2131232910);
                            break;
                        case CTL_5:
                            drawable = getResources().getDrawable(2131232911);
                            break;
                        case CTL_6:
                            drawable = getResources().getDrawable(2131232912);
                            break;
                        case CTL_7:
                            drawable = getResources().getDrawable(2131232913);
                            break;
                        case CTL_8:
                            drawable = getResources().getDrawable(2131232914);
                            break;
                        case CTL_9:
                            drawable = getResources().getDrawable(2131232915);
                            break;
                        // CTL_10 uses the same drawable resource as CTL_9.
                        case CTL_10:
                            drawable = getResources().getDrawable(2131232915);
                            break;
                        case CTL_0:
                            drawable = getResources().getDrawable(2131232906);
                            break;
                        // No drawable is chosen, so the icon is cleared and nothing is added to
                        // iconDrawables for this entry.
                        case CTL_CHANGE_BG:
                            break;
                        case CTL_COOL_WIND:
                            drawable = getResources().getDrawable(2131233804);
                            break;
                        case CTL_COOL:
                            drawable = getResources().getDrawable(2131233985);
                            break;
                        case CTL_HEAT:
                            drawable = getResources().getDrawable(2131233877);
                            break;
                        case CTL_WIND:
                            drawable = getResources().getDrawable(2131234062);
                            break;
                        case CTL_UP:
                            drawable = getResources().getDrawable(2131234046);
                            break;
                        case CTL_DOWN:
                            drawable = getResources().getDrawable(2131233857);
                            break;
                        case CTL_LEFT:
                            drawable = getResources().getDrawable(2131233892);
                            break;
                        case CTL_RIGHT:
                            drawable = getResources().getDrawable(2131234000);
                            break;
                        case CTL_OK:
                            drawable = getResources().getDrawable(2131232632);
                            break;
                        case CTL_DEL:
                            drawable = getResources().getDrawable(2131233842);
                            break;
                        case CTL_MOVE_OUT:
                            drawable = getResources().getDrawable(2131233957);
                            break;
                        case CTL_WIND_CLASS:
                            drawable = getResources().getDrawable(2131234054);
                            break;
                        case CTL_WIND_DIR:
                            drawable = getResources().getDrawable(2131233852);
                            break;
                        case CTL_PURITY:
                            drawable = getResources().getDrawable(2131233965);
                            break;
                        case CTL_RANDOM:
                            drawable = getResources().getDrawable(2131233970);
                            break;
                        case CTL_FORWARD:
                            drawable = getResources().getDrawable(2131233867);
                            break;
                        case CTL_BACKWARD:
                            drawable = getResources().getDrawable(2131234017);
                            break;
                        case CTL_REPEAT:
                            drawable = getResources().getDrawable(2131233990);
                            break;
                        case CTL_TIME:
                            drawable = getResources().getDrawable(2131234036);
                            break;
                        case CTL_LIGHT:
                            drawable = getResources().getDrawable(2131233904);
                            break;
                        case CTL_CURTAIN_OPEN:
                            drawable = getResources().getDrawable(2131233821);
                            break;
                        case CTL_CURTAIN_CLOSE:
                            drawable = getResources().getDrawable(2131233815);
                            break;
                        case CTL_CURTAIN_STOP:
                            drawable = getResources().getDrawable(2131233827);
                            break;
                        case CTL_PRE:
                            drawable = getResources().getDrawable(2131233930);
                            break;
                        case CTL_NEXT:
                            drawable = getResources().getDrawable(2131233791);
                            break;
                        case CTL_O2:
                            drawable = getResources().getDrawable(2131233938);
                            break;
                        case CTL_PLUG:
                            drawable = getResources().getDrawable(2131233950);
                            break;
                        case CTL_PLAY_STOP:
                            drawable = getResources().getDrawable(2131234024);
                            break;
                        case CTL_OUTLET:
                            drawable = getResources().getDrawable(2131234022);
                            break;
                        case CTL_LIGHT_ON:
                            drawable = getResources().getDrawable(2131233910);
                            break;
                        case CTL_LIGHT_OFF:
                            drawable = getResources().getDrawable(2131233907);
                            break;
                        case CTL_FRESH:
                            drawable = getResources().getDrawable(2131233872);
                            break;
                        case CTL_POWER_SAVE:
                            drawable = getResources().getDrawable(2131233962);
                            break;
                        case CTL_DEODORATE:
                            drawable = getResources().getDrawable(2131233844);
                            break;
                        case CTL_LED:
                            drawable = getResources().getDrawable(2131233887);
                            break;
                        case CTL_MODE:
                            // As with CTL_SET, the mode label replaces the array label only on the
                            // TV subtype path where textEmpty is still true.
                            if (textEmpty) {
                                text.setText(2131756285);
                            }
                            drawable = getResources().getDrawable(2131233917);
                            break;
                        case CTL_DRY:
                            drawable = getResources().getDrawable(2131233837);
                            break;
                        case CTL_AUTO:
                            drawable = getResources().getDrawable(2131233796);
                            break;
                        case CTL_WIND_SPEED:
                            drawable = getResources().getDrawable(2131234062);
                            break;
                        // Any key type not listed above still gets a drawable, so on the custom
                        // path only CTL_CHANGE_BG ends without an icon.
                        default:
                            drawable = getResources().getDrawable(2131233832);
                            break;

                    }
                    break;
                default:
                    break;
            }
            // A chosen drawable is tinted with the color resource and recorded, so
            // clearIconFilters can remove that tint on the next reload or on destroy.
            if (drawable != null) {
                drawable.setColorFilter(getResources().getColor(2131100046), PorterDuff.Mode.MULTIPLY);
                iconDrawables.add(drawable);
            }
            // Set even when drawable is null, which clears any icon a reused view still showed
            // from the previous reload.
            icon.setImageDrawable(drawable);
        }
        // With four shortcuts every item view is in use, so the add item is hidden; it is shown
        // again only in onClick, when one of four is deleted.
        if (quickInfos.size() == 4) {
            addContainer.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up both containers in it.
        this.setContentView(2131493634);
        // initView runs once here, before the first onResume, so the lists, containers and item
        // views exist when reloadShortcuts first uses them.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Tint is removed from the current icons before the activity goes away, so it does not
        // stay on drawables that may share state with other screens.
        clearIconFilters();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Rebuilt on every resume, including the return from the add screen, so a shortcut added
        // there is shown without any extra callback.
        reloadShortcuts();
        super.onResume();
    }

    @Override
    public void initView() {
        // Both containers come from the layout set in onCreate; findViewById returns null here if
        // initView runs before setContentView.
        shortcutContainer = (LinearLayout) findViewById(2131297572);
        addContainer = (LinearLayout) findViewById(2131297574);
        inflater = getLayoutInflater();
        // The add item is inflated and attached once; reloads only change its container's
        // visibility and never rebuild it.
        View addItemView = inflater.inflate(2131493087, null);
        addContainer.addView(addItemView);
        // Both lists are created before addItemViews, which adds the four views to itemViews and
        // would fail on a null list.
        iconDrawables = new ArrayList<>();
        itemViews = new ArrayList<>();
        addItemViews();
        // Both the add button and the whole add item route to onClick, and either id sends the
        // click down the add branch.
        addItemView.findViewById(R.id.add).setOnClickListener(this);
        addItemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view id picks the branch: the add button id or the second listed id opens the add
        // screen, and any other id is handled as a delete.
        int id = v.getId();
        if (id != R.id.add && id != 2131298577) {
            // any other click comes from a delete button tagged with its position
            if (quickInfos.size() == 4) {
                addContainer.setVisibility(View.VISIBLE);
            }
            // The tag set in addItemViews gives the slot position, which is also the entry's index
            // in quickInfos because reloadShortcuts fills view i from entry i.
            int index = (Integer) v.getTag();
            // Removes the chosen shortcut for the current home and the edited device, using the
            // entry object taken from the last reload's list.
            GlobalData.soLib.roomHandle.roomDeviceQuickSet(
                    GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId,
                    ActionFullType.DELETE,
                    quickInfos.get(index));
            // Reloads right away so the remaining shortcuts move up into the first slots and
            // quickInfos matches the stored list again.
            reloadShortcuts();
        } else {
            Intent intent = new Intent(context, AddQucikkeyAty.class);
            // The current count becomes the new entry's order, so it goes after the existing ones;
            // for example with two shortcuts the extra "order" is 2.
            intent.putExtra("order", quickInfos.size());
            startActivity(intent);
        }
    }
}
