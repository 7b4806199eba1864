/*
 * Drives one header row of the scene editor list, which update() turns into a delete button, a
 * copy button or a group title by comparing its position with delPosition and copyPosition.
 * update() records the mode in isDel and isCopy and the title's position in groupPosition, and
 * onClick reads them later, so update must run before clicks mean anything. Clicks act on
 * GlobalData.macroFullInfo within GlobalData.currentHome. Delete and copy send requests through
 * GlobalData.soLib.macroHandle, while a title click opens a condition or action list for result.
 * Non-admin users get no click handling.
 */
package com.sylarex.newthinker.adapter.holder;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloudSceneInfo;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.scene.MainConditionListActivity;
import com.sylarex.newthinker.scene.SceneActionListActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.MacroFullInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class ActionConditionTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String TAG = "ActionConditionTitleHol";

    private TextView titleType;
    /**
     * Adapter position of the last title bound; onClick maps it to a screen. Binding as delete or
     * copy leaves it unchanged.
     */
    private int groupPosition;
    private TextView tip;

    private TextView delBtn;
    /**
     * Set by update when the row is the admin delete button; onClick tests it before isCopy.
     */
    private boolean isDel;

    private TextView copyBtn;
    private boolean isCopy;

    private boolean isAdmin;
    private boolean isEdit;

    /**
     * isEdit hides the scene tip header and is later passed to the action list; isAdmin shows the
     * add item. The listener goes on the title container view, not on the row itself.
     */
    public ActionConditionTitleHolder(View itemView, boolean isEdit, boolean isAdmin) {
        super(itemView);
        titleType = itemView.findViewById(R.id.item_title);
        tip = itemView.findViewById(R.id.item_tip);
        delBtn = itemView.findViewById(R.id.item_title_dele);
        copyBtn = itemView.findViewById(R.id.item_title_copy);
        this.isAdmin = isAdmin;
        if (isEdit) {
            itemView.findViewById(R.id.title_tip_scene).setVisibility(View.GONE);
        } else {
            itemView.findViewById(R.id.title_tip_scene).setVisibility(View.VISIBLE);
        }
        if (isAdmin) {
            itemView.findViewById(R.id.action_add_item).setVisibility(View.VISIBLE);
        } else {
            itemView.findViewById(R.id.action_add_item).setVisibility(View.GONE);
        }
        RelativeLayout rl_title = itemView.findViewById(R.id.item_title_parent);
        rl_title.setOnClickListener(this);
        this.isEdit = isEdit;
    }

    /**
     * Request code 10 is shared with the action-list launches, so the host activity receives every
     * result under the same code.
     */
    private void startConditionList(AppCompatActivity activity, boolean isTrigger) {
        Intent intent = new Intent(activity, MainConditionListActivity.class);
        intent.putExtra("isTrigger", isTrigger);
        activity.startActivityForResult(intent, 10);
    }


    @Override
    public void onClick(View v) {
        if (!isAdmin) return;
        // The view's context must be an AppCompatActivity; any other context fails this cast.
        AppCompatActivity activity = ((AppCompatActivity) v.getContext());
        if (isDel) {
            Log.e("titleHolder", " 删除场景");
            // Deleting needs a control center in the home, and that center must not be offline.
            // Either failure shows a toast and sends nothing.
            if (!GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(activity, R.string.text_deletefailed_nocenter);
                return;
            }
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_offline_not_control);
                return;
            }
            // The delete request is sent without waiting for its outcome, and the widget's stored
            // list is pruned right after.
            GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.macroFullInfo);
            // The widget list is stored per home, under a key ending in the home id, and is only
            // touched when the widget flag is set.
            if (SharePrefUtil.getBoolean(activity, "WIDGET_SCENE_AVIRABLE", false)) {
                String jsonStr = SharePrefUtil.getString(activity, "WIDGET_SCENE_LIST" + GlobalData.currentHome.mHomeId, "");
                if (!TextUtils.isEmpty(jsonStr)) {
                    List<CloudSceneInfo> list = new Gson().fromJson(jsonStr, new TypeToken<List<CloudSceneInfo>>() {
                    }.getType());
                    // drop the deleted scene from the widget's list and refresh the widget
                    for (int i = 0; i < list.size(); i++) {
                        // The first entry with the same macro id is removed, the list is saved
                        // back and the widget service is started to refresh. Returning at once
                        // means the loop never steps past a removed index. If no entry matches,
                        // nothing is written.
                        if (GlobalData.macroFullInfo.mMacroId == list.get(i).macro_id) {
                            list.remove(i);
                            String jsonList = new Gson().toJson(list);
                            SharePrefUtil.putString(activity, "WIDGET_SCENE_LIST" + GlobalData.currentHome.mHomeId, jsonList);
                            Intent sceneServiceIntent = new Intent(activity, SceneCtrlService.class);
                            activity.startService(sceneServiceIntent);
                            return;
                        }
                    }
                }
            }
        } else if (isCopy) {
            // Copying makes the same center and online checks as deleting, then needs a loaded
            // scene.
            if (!GlobalData.soLib.homeHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(activity, R.string.text_copyfailed_nocenter);
                return;
            }

            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_offline_not_control);
                return;
            }

            if (GlobalData.macroFullInfo == null) {
                return;
            }

            // The UTF-8 length is counted in bytes, not characters. For example, a 30-byte name
            // plus the 5-byte suffix " copy" gives 35 bytes, over the limit of 32, so the copy
            // keeps the plain name.
            String copyname = GlobalData.macroFullInfo.mName + activity.getString(R.string.text_device_addforbid_tip_copy);
            if (copyname.getBytes(StandardCharsets.UTF_8).length > 32) {
                copyname = GlobalData.macroFullInfo.mName;
            }
            // The copy takes the current scene's icon, switches, members, triggers, additions,
            // actions and security type under the new name, and is sent as an INSERT request.
            MacroFullInfo macroFullInfo =
                    new MacroFullInfo(0, copyname, GlobalData.macroFullInfo.mIcon, GlobalData.macroFullInfo.mAutoOn, GlobalData.macroFullInfo.mPushOn, GlobalData.macroFullInfo.mMembers,
                            GlobalData.macroFullInfo.mTriggers, GlobalData.macroFullInfo.mAdditions, GlobalData.macroFullInfo.mActions, 0, GlobalData.macroFullInfo.mSecurityType);
            GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, macroFullInfo);
            // The loading message is shown only after the insert request has gone out.
            SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_copy_ing), true);
        } else {
            if (GlobalData.macroFullInfo == null) return;
            // For an automatic scene with triggers, groups 0, 1 and 2 open the trigger conditions,
            // the other conditions and the actions. Without triggers, group 0 opens the trigger
            // conditions and group 1 the actions. Other group numbers do nothing.
            if (GlobalData.macroFullInfo.mAutoOn) {
                if (GlobalData.macroFullInfo.mTriggers != null && !GlobalData.macroFullInfo.mTriggers.isEmpty()) {
                    switch (groupPosition) {
                        case 0:
                            startConditionList(activity, true);
                            break;
                        case 1:
                            startConditionList(activity, false);
                            break;
                        case 2:
                            Intent intentAction = new Intent(activity, SceneActionListActivity.class);
                            activity.startActivityForResult(intentAction, 10);
                            break;
                    }
                } else {
                    switch (groupPosition) {
                        case 0:
                            startConditionList(activity, true);
                            break;
                        case 1:
                            Intent intentAction = new Intent(activity, SceneActionListActivity.class);
                            activity.startActivityForResult(intentAction, 10);
                            break;
                    }
                }
            } else {
                // For a non-automatic scene any title opens the action list, which is given
                // isEdit.
                Intent intentAction = new Intent(activity, SceneActionListActivity.class);
                intentAction.putExtra("isEdit", isEdit);
                activity.startActivityForResult(intentAction, 10);
            }
        }
    }

    /**
     * Called on each bind, where the position decides the mode. It is checked against delPosition
     * first, so if both positions are equal the row becomes the delete button.
     */
    public void update(ActionConditionData data, int position, int delPosition, int copyPosition) {
        Log.e(TAG, "update: position = " + position + " ; delPosition = " + delPosition + " ; copyPosition = " + copyPosition);
        if (position == delPosition) {
            if (isAdmin) {
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
                copyBtn.setVisibility(View.GONE);
                isDel = true;
                this.itemView.setBackgroundColor(this.itemView.getContext().getResources().getColor(R.color.menu_item_bg));
            } else {
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.GONE);
                isDel = false;
                this.itemView.setVisibility(View.GONE);
            }

        } else if (position == copyPosition) {
            // Copy mode mirrors delete mode: admins see only the copy button, and others get the
            // whole row hidden.
            if (isAdmin) {
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.VISIBLE);
                isDel = false;
                isCopy = true;
                this.itemView.setBackgroundColor(this.itemView.getContext().getResources().getColor(R.color.menu_item_bg));
            } else {
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.GONE);
                isCopy = false;
                this.itemView.setVisibility(View.GONE);
            }
        } else {
            // Title mode clears both flags and makes the row visible again, since a recycled
            // holder may have been hidden as a non-admin delete or copy row.
            isDel = false;
            isCopy = false;
            this.itemView.setVisibility(View.VISIBLE);
            tip.setVisibility(View.VISIBLE);
            titleType.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.GONE);
            copyBtn.setVisibility(View.GONE);
            titleType.setText(data.titleName);
            tip.setText(data.tip);
            // onClick compares this raw adapter position with 0, 1 and 2. For example, the title
            // at position 1 of an automatic scene with triggers opens the non-trigger condition
            // list.
            this.groupPosition = position;
            this.itemView.setBackgroundColor(this.itemView.getContext().getResources().getColor(R.color.page_bg));
        }
    }
}
